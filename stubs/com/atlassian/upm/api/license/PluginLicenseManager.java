/*
 * Stand-in for UPM's license manager. It has no license to hand out: getLicense always answers
 * none, so every license check refuses.
 */
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginLicenseManager {

    public Option<PluginLicense> getLicense() {
        return Option.none();
    }
}
