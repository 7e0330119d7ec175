package com.calviria.jira.plugins.serachbyworkflows.licence;

/**
 *  Supplies the license strategy of the addon.
 */
public interface LicenseService {

    /**
     *  Will check according the license strategy.
     *
     * @throws SecurityException with a message for the user that he doesn't have a valid license
     */
    void checkLicense() throws SecurityException;

    /**
     * Reports the license state without throwing; a valid status carries a null message.
     */
    LicenseStatus getLicenseStatus();
}
