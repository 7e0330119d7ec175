/*
 * Stand-in for Jira's static component access: application properties are the JVM's system
 * properties (jira.baseurl).
 */
package com.atlassian.jira.component;

public class ComponentAccessor {

    public static ApplicationProperties getApplicationProperties() {
        return new ApplicationProperties();
    }

    public static class ApplicationProperties {
        public String getString(String key) {
            return System.getProperty(key);
        }
    }
}
