/*
 * Decodes a standard Base64 string into text using the platform default charset.
 */
package com.calviria.jira.plugins.serachbyworkflows.utils;

import java.util.Base64;

public class Base64Utils {
    public static String decode(String base64String) {
        return new String(Base64.getDecoder().decode(base64String));
    }
}
