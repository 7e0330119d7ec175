/*
 * Stand-in for Jira's i18n helper: texts come from the i18n resource that the plug-in's
 * atlassian-plugin.xml declares; a missing key is answered with the key itself.
 */
package com.atlassian.jira.util;

import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class I18nHelper {

    private static ResourceBundle bundle;

    private static synchronized ResourceBundle bundle() throws Exception {
        if (bundle != null) return bundle;
        NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(I18nHelper.class.getResourceAsStream("/atlassian-plugin.xml")).getElementsByTagName("resource");
        for (int i = 0; i < resources.getLength(); i++) {
            Element resource = (Element) resources.item(i);
            if ("i18n".equals(resource.getAttribute("type"))) bundle = ResourceBundle.getBundle(resource.getAttribute("location"));
        }
        return bundle;
    }

    public String getText(String key) {
        try {
            return bundle().getString(key);
        } catch (Exception e) {
            return key;
        }
    }
}
