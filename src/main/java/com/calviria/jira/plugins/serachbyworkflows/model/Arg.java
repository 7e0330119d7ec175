package com.calviria.jira.plugins.serachbyworkflows.model;

import java.io.Serializable;

/**
 * One argument of a workflow function; isFinded marks the argument that matched the search.
 */
public class Arg implements Serializable {

    private String name;
    private String value;
    private boolean isFinded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getIsFinded() {
        return isFinded;
    }

    public void setIsFinded(boolean isFinded) {
        this.isFinded = isFinded;
    }
}
