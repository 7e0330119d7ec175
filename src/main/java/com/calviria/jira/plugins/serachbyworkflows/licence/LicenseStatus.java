package com.calviria.jira.plugins.serachbyworkflows.licence;

/**
 * The license state: valid, or not with a message for the user.
 */
public class LicenseStatus {

    private final boolean valid;
    private final String errorMessage;

    public LicenseStatus(boolean valid, String errorMessage) {
        this.valid = valid;
        this.errorMessage = errorMessage;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
