/*
 * Serves the web form that starts a workflow search. The form values are bound through the
 * setters, doValidation rejects blank search text, and doExecute checks the licence, hands the
 * values to SearchExecutor and redirects to the result view with the task id it returns. The
 * search itself runs in the background, so this action never waits for matches.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.calviria.jira.plugins.serachbyworkflows.licence.LicenseService;
import com.calviria.jira.plugins.serachbyworkflows.licence.LicenseStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SupportedMethods({RequestMethod.GET})
public class SearchByWorkflowsAction extends JiraWebActionSupport {

    private final SearchExecutor searchExecutor;
    private final WorkflowManager workflowManager;
    private String searchText;
    private String searchBy;
    // Starts as an empty string rather than null, so doExecute can split it even when no value was
    // bound.
    private String selectedWorkflows = "";
    private String ignoreCase;
    // Read once per action instance, when the field is initialised, from the jira.baseurl
    // application property.
    private final String baseUrl = ComponentAccessor.getApplicationProperties().getString("jira.baseurl");
    private final LicenseService licenseService;

    public SearchByWorkflowsAction(SearchExecutor searchExecutor, WorkflowManager workflowManager, LicenseService licenseService) {
        this.searchExecutor = searchExecutor;
        this.workflowManager = workflowManager;
        this.licenseService = licenseService;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseService.getLicenseStatus();
    }

    public String getSelectedWorkflows() {
        return selectedWorkflows;
    }

    public void setSelectedWorkflows(String selectedWorkflows) {
        this.selectedWorkflows = selectedWorkflows;
    }

    public String getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(String searchBy) {
        this.searchBy = searchBy;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(String ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String doDefault() {
        // Returns the input view without starting a search.
        return "input";
    }

    @Override
    @SupportedMethods({RequestMethod.POST})
    protected String doExecute() {
        licenseService.checkLicense();
        // Boolean.valueOf yields true only for "true" in any letter case; null or any other text,
        // such as "on", gives false.
        boolean caseIgnore = Boolean.valueOf(ignoreCase);
        // The selection is split on a comma followed by one space, so "A, B" becomes [A, B] while
        // "A,B" stays one name, and the default empty string gives [""]. SearchBy.valueOf needs
        // the exact constant name, such as "Active", and throws otherwise.
        final String taskId = searchExecutor.searchByWorkflows(searchText, caseIgnore, SearchBy.valueOf(searchBy), Arrays.asList(selectedWorkflows.split(", ")));
        // Only the task id travels in the redirect; the result view uses it to look up progress in
        // the cache.
        return getRedirect("calviriaSearchByWorkflowsView!default.jspa?taskId=" + taskId);
    }

    @Override
    protected void doValidation() {
        // Text that is null, empty or whitespace only adds an error message; the base class
        // validation still runs afterwards.
        if (searchText == null || searchText.isEmpty() || searchText.trim().isEmpty()) {
            addErrorMessage(getText("com.calviria.jira.plugins.simplenotifications.message.validation.error.type")); //TODO: change message
        }
        super.doValidation();
    }

    // Collects the name of every workflow the workflow manager returns, in its iteration order.
    public List<String> getAllWorkflows() {
        List<String> all = new ArrayList<String>();
        for (JiraWorkflow workflow : workflowManager.getWorkflows()) {
            all.add(workflow.getName());
        }
        return all;
    }
}
