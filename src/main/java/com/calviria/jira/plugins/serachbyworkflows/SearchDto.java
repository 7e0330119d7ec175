/*
 * Carries the JSON body of the search REST call: the text to find, whether case is ignored, which
 * set of workflows to scan, and the workflow names used for the Selected choice. JAXB fills the
 * annotated fields after creating the object through the public no-argument constructor, and it
 * maps searchBy by enum constant name.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SearchDto {
    @XmlElement
    private String searchText;

    @XmlElement
    private Boolean caseIgnore;

    @XmlElement
    private SearchBy searchBy;

    /**
     * Read only when searchBy is Selected; SearchExecutor drops names that match no workflow.
     */
    @XmlElement
    private List<String> selectedWorkflows;

    public SearchDto() {
    }

    public SearchDto(String searchText, Boolean caseIgnore, SearchBy searchBy, List<String> selectedWorkflows) {
        this.searchText = searchText;
        this.caseIgnore = caseIgnore;
        this.searchBy = searchBy;
        this.selectedWorkflows = selectedWorkflows;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Boolean getCaseIgnore() {
        return caseIgnore;
    }

    public void setCaseIgnore(Boolean caseIgnore) {
        this.caseIgnore = caseIgnore;
    }

    public SearchBy getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(SearchBy searchBy) {
        this.searchBy = searchBy;
    }

    public List<String> getSelectedWorkflows() {
        return selectedWorkflows;
    }

    public void setSelectedWorkflows(List<String> selectedWorkflows) {
        this.selectedWorkflows = selectedWorkflows;
    }
}
