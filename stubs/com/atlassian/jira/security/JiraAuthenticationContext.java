/*
 * Stand-in for Jira's authentication context: the host sets the user of the request it serves;
 * sign-in itself is not rebuilt.
 */
package com.atlassian.jira.security;

import com.atlassian.jira.util.I18nHelper;

public class JiraAuthenticationContext {

    private volatile String user;

    public void setLoggedInUser(String user) {
        this.user = user;
    }

    public boolean isLoggedInUser() {
        return user != null;
    }

    public I18nHelper getI18nHelper() {
        return new I18nHelper();
    }
}
