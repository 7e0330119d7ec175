package com.calviria.jira.plugins.serachbyworkflows.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A workflow action (transition) with the functions that matched the search.
 */
public class Action implements Serializable {

    private String id;
    private String name;
    private List<Function> functions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Function> getFunctions() {
        return functions;
    }

    /**
     * Counts the functions, the rows this action spans in the result table.
     */
    public int getCountChild() {
        return functions.size();
    }

    /**
     * Actions are the same when id and name are; their functions are left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Action action = (Action) o;
        return Objects.equals(id, action.id) && Objects.equals(name, action.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
