/*
 * Exposes the workflow search as a JSON POST endpoint under /search. The body is bound to
 * SearchDto, and inside a RestExecutor the licence is checked, callers who are not logged in are
 * refused, and SearchExecutor starts the background search. The response carries a TaskDto holding
 * the new task id, which the caller can use to read progress later.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.calviria.jira.plugins.serachbyworkflows.licence.LicenseService;
import com.calviria.jira.plugins.serachbyworkflows.rest.RestExecutor;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.springframework.stereotype.Component;

@Path("/search")
@Produces({"application/json"})
@Component
public class SearchByWorkflowsRest {

    private final SearchExecutor searchExecutor;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final LicenseService licenseService;

    public SearchByWorkflowsRest(SearchExecutor searchExecutor, JiraAuthenticationContext jiraAuthenticationContext, LicenseService licenseService) {
        this.searchExecutor = searchExecutor;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.licenseService = licenseService;
    }

    @POST
    public Response runSearch(final SearchDto searchDto) {
        return new RestExecutor<TaskDto>() {
            @Override
            protected TaskDto doAction() {
                licenseService.checkLicense();
                // The licence check runs before the login check; a caller who is not logged in
                // gets a SecurityException thrown out of doAction.
                if (!jiraAuthenticationContext.isLoggedInUser()) {
                    throw new SecurityException();
                }
                // Unlike the web form, searchBy and selectedWorkflows arrive already typed.
                // caseIgnore is unboxed to boolean here, so the body must include it.
                String taskId = searchExecutor.searchByWorkflows(searchDto.getSearchText(), searchDto.getCaseIgnore(), searchDto.getSearchBy(), searchDto.getSelectedWorkflows());
                return new TaskDto(taskId);
            }
        }.getResponse();
    }
}
