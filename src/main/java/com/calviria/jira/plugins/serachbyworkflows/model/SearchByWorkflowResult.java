/*
 * Holds the state of one search by workflows: the matching workflows, a percent value, the search
 * text, the SearchBy value, the selected workflow names and the start time. The fields are exposed
 * through JAXB annotations, toString renders the object as JSON with Gson, and Java serialization
 * uses hand-written writeObject and readObject methods that must stay in step field by field.
 */
package com.calviria.jira.plugins.serachbyworkflows.model;

import com.google.gson.Gson;
import com.calviria.jira.plugins.serachbyworkflows.SearchBy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SearchByWorkflowResult implements Serializable {

    @XmlElement
    private List<Workflow> result = new ArrayList<>();
    @XmlElement
    private int percent;
    @XmlElement
    private String searchText;
    @XmlElement
    private SearchBy searchBy;
    @XmlElement
    private List<String> searchByWorkflows;
    @XmlElement
    private Date startDate;

    /**
     * After defaultWriteObject, each field is written again in a fixed order that readObject reads
     * back in the same order, so adding a field means changing both methods together. startDate is
     * stored as epoch milliseconds through getTime(), so it must be set before serializing.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(result);
        oos.writeInt(percent);
        oos.writeObject(searchText);
        oos.writeObject(searchBy);
        oos.writeObject(searchByWorkflows);
        oos.writeLong(this.startDate.getTime());
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        this.result = (List<Workflow>) ois.readObject();
        this.percent = ois.readInt();
        this.searchText = (String) ois.readObject();
        this.searchBy = (SearchBy) ois.readObject();
        this.searchByWorkflows = (List<String>) ois.readObject();
        // The date is rebuilt from the stored milliseconds, so it does not depend on how Date
        // itself serializes.
        this.startDate = new Date(ois.readLong());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStringStartDate() {
        // A new SimpleDateFormat is created on each call because that class is not thread-safe. It
        // formats in the JVM default time zone with a 24-hour clock, and startDate must not be
        // null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(startDate);
    }

    public List<Workflow> getResult() {
        return result;
    }

    public void setResult(List<Workflow> result) {
        this.result = result;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public SearchBy getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(SearchBy searchBy) {
        this.searchBy = searchBy;
    }

    public List<String> getSearchByWorkflows() {
        return searchByWorkflows;
    }

    public void setSearchByWorkflows(List<String> searchByWorkflows) {
        this.searchByWorkflows = searchByWorkflows;
    }

    /**
     * startDate is left out of equals and hashCode, so two results that differ only in start time
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchByWorkflowResult that = (SearchByWorkflowResult) o;
        return percent == that.percent &&
                Objects.equals(result, that.result) &&
                Objects.equals(searchText, that.searchText) &&
                searchBy == that.searchBy &&
                Objects.equals(searchByWorkflows, that.searchByWorkflows);
    }

    @Override
    public int hashCode() {
        return Objects.hash(result, percent, searchText, searchBy, searchByWorkflows);
    }
}
