/*
 * Stand-in for Jira's webwork action base: execute validates, answers the input view when error
 * messages were added and runs doExecute otherwise; getRedirect records the address.
 */
package com.atlassian.jira.web.action;

import com.atlassian.jira.util.I18nHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JiraWebActionSupport {

    private final List<String> errorMessages = new ArrayList<>();
    private String redirect;

    public String execute() throws Exception {
        doValidation();
        if (hasAnyErrors()) return "input";
        return doExecute();
    }

    public String doDefault() throws Exception {
        return "input";
    }

    protected String doExecute() throws Exception {
        return "success";
    }

    protected void doValidation() {
    }

    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    public Collection<String> getErrorMessages() {
        return errorMessages;
    }

    public boolean hasAnyErrors() {
        return !errorMessages.isEmpty();
    }

    public String getText(String key) {
        return new I18nHelper().getText(key);
    }

    public String getRedirect(String url) {
        redirect = url;
        return "none";
    }

    public String getRedirectUrl() {
        return redirect;
    }
}
