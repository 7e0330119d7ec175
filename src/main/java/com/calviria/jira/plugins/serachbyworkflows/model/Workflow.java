/*
 * Describes one workflow in a search result: its name, the matching actions, a list of FindedArg
 * row data and an optional error text. Serialization uses the same explicit field-by-field write
 * and read order as the result type, and toString renders the object as JSON. getFirst consumes
 * the action list from the front, so the counting methods report fewer actions after each call.
 */
package com.calviria.jira.plugins.serachbyworkflows.model;

import com.google.gson.Gson;
import com.calviria.jira.plugins.serachbyworkflows.searcher.FindedArg;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Workflow implements Serializable {

    @XmlElement
    private String name;
    @XmlElement
    private List<Action> actions = new ArrayList<>();
    private List<FindedArg> rowData = new ArrayList<>();
    @XmlElement
    private String error;

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(name);
        oos.writeObject(actions);
        oos.writeObject(rowData);
        oos.writeObject(error);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        this.name = (String) ois.readObject();
        this.actions = (List<Action>) ois.readObject();
        this.rowData = (List<FindedArg>) ois.readObject();
        this.error = (String) ois.readObject();
    }

    /**
     * Removes and returns the first action, or returns null when the list is empty. It changes the
     * same list that getActions returns.
     */
    public Action getFirst() {
        if (actions.size() > 0) {
            Action action = actions.get(0);
            actions.remove(0);
            return action;
        }
        return null;
    }

    public List<FindedArg> getRowData() {
        return rowData;
    }

    public void setRowData(List<FindedArg> rowData) {
        this.rowData = rowData;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public int getCountChild() {
        return this.actions.size();
    }

    /**
     * Adds up getCountChild of every action, so actions with 2 and 3 children give 5, while this
     * workflow's own getCountChild counts only the actions.
     */
    public int getAllCountChild() {
        int i = 0;

        for (Action action : actions) {
            i = i + action.getCountChild();
        }

        return i;
    }

    /**
     * error is left out of equals and hashCode, so workflows that differ only in error text
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Workflow workflow = (Workflow) o;
        return Objects.equals(name, workflow.name) &&
                Objects.equals(actions, workflow.actions) &&
                Objects.equals(rowData, workflow.rowData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, actions, rowData);
    }
}
