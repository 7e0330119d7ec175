package com.calviria.jira.plugins.serachbyworkflows.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A condition, validator or post function of a workflow action, with its arguments.
 */
public class Function implements Serializable {

    private FunctionType type;
    private List<Arg> args = new ArrayList<>();

    public FunctionType getType() {
        return type;
    }

    public void setType(FunctionType type) {
        this.type = type;
    }

    public List<Arg> getArgs() {
        return args;
    }
}
