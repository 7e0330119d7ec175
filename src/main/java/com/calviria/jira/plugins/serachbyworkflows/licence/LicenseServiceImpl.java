/*
 * Decides whether the addon is licensed by reading the plugin license from the license manager and
 * turning it into a LicenseStatus that holds a validity flag and, when invalid, a localized
 * message. checkLicense builds on getLicenseStatus and turns an invalid status into a
 * SecurityException carrying that message, so callers can either inspect the status or let the
 * exception stop their work. Each invalid outcome is also logged as a warning.
 */
package com.calviria.jira.plugins.serachbyworkflows.licence;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenseServiceImpl implements LicenseService {

    private final Logger log = LoggerFactory.getLogger(LicenseServiceImpl.class);
    private final PluginLicenseManager pluginLicenseManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    @Autowired
    public LicenseServiceImpl(PluginLicenseManager pluginLicenseManager, JiraAuthenticationContext jiraAuthenticationContext) {
        this.pluginLicenseManager = pluginLicenseManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public void checkLicense() throws SecurityException {
        LicenseStatus licenseStatus = getLicenseStatus();
        if (!licenseStatus.isValid()) {
            throw new SecurityException(licenseStatus.getErrorMessage());
        }
    }

    @Override
    public LicenseStatus getLicenseStatus() {
        // There are three outcomes: no license at all gives the REQUIRED message; a license marked
        // invalid gives a message keyed by its error, or the INVALID message when no error is
        // attached; a valid license gives a valid status with a null message.
        Option<PluginLicense> licenseOption = pluginLicenseManager.getLicense();
        if (licenseOption.isDefined()) {
            PluginLicense license = licenseOption.get();
            if (!license.isValid()) {
                Option<LicenseError> licenseErrorOption = license.getError();
                if (licenseErrorOption.isDefined()) {
                    LicenseError licenseError = licenseErrorOption.get();
                    // The i18n key ends with the error's enum constant name, so each kind of
                    // license error is looked up under its own key suffix.
                    String message = jiraAuthenticationContext.getI18nHelper()
                            .getText("com.calviria.jira.plugins.searchbyworkflow.license.error." + licenseError.name());
                    log.warn(message);
                    return new LicenseStatus(false, message);
                }
                String message = jiraAuthenticationContext.getI18nHelper().getText("com.calviria.jira.plugins.searchbyworkflow.license.error.INVALID");
                log.warn(message);
                return new LicenseStatus(false, message);
            } else {
                return new LicenseStatus(true, null);
            }
        } else {
            String message = jiraAuthenticationContext.getI18nHelper().getText("com.calviria.jira.plugins.searchbyworkflow.license.error.REQUIRED");
            log.warn(message);
            return new LicenseStatus(false, message);
        }
    }
}
