/*
 * Checks that LicenseServiceImpl turns each licence state into the message for it from the
 * searchbyworkflows bundle, using map-coerced licences that are installed but never valid. A
 * missing licence, a licence with no error and each LicenseError constant are covered, as is
 * checkLicense throwing that message.
 */
package com.calviria.jira.plugins.serachbyworkflows.licence

import com.atlassian.jira.security.JiraAuthenticationContext
import com.atlassian.upm.api.license.PluginLicenseManager
import com.atlassian.upm.api.license.entity.LicenseError
import com.atlassian.upm.api.license.entity.PluginLicense
import com.atlassian.upm.api.util.Option
import org.junit.Test

import static org.junit.Assert.*

class LicenseServiceImplTest {
    static final ResourceBundle BUNDLE = ResourceBundle.getBundle('searchbyworkflows')

    /** A manager holding an installed licence that is never valid. */
    static LicenseService withInvalidLicence(LicenseError error) {
        // A null error gives Option.none, the case that should report INVALID.
        PluginLicense licence = [isValid: { false }, getError: { error ? Option.some(error) : Option.none() }] as PluginLicense
        new LicenseServiceImpl([getLicense: { Option.some(licence) }] as PluginLicenseManager, new JiraAuthenticationContext())
    }

    static String message(String name) {
        BUNDLE.getString('com.calviria.jira.plugins.searchbyworkflow.license.error.' + name)
    }

    @Test
    void eachRefusalHasItsBundleMessage() {
        // The licence manager holds no licence here, which should give REQUIRED.
        LicenseStatus required = new LicenseServiceImpl(new PluginLicenseManager(), new JiraAuthenticationContext()).licenseStatus
        assertFalse(required.valid)
        assertEquals(message('REQUIRED'), required.errorMessage)
        assertEquals(message('INVALID'), withInvalidLicence(null).licenseStatus.errorMessage)
        // Each LicenseError constant needs a bundle key ending in its own name.
        LicenseError.values().each { assertEquals(message(it.name()), withInvalidLicence(it).licenseStatus.errorMessage) }
    }

    @Test
    void checkLicenseThrowsTheMessage() {
        try {
            withInvalidLicence(LicenseError.EXPIRED).checkLicense()
            // fail() throws an AssertionError, which the catch below does not take, so the test
            // fails if nothing is thrown.
            fail()
        } catch (SecurityException e) {
            assertEquals(message('EXPIRED'), e.message)
        }
    }
}
