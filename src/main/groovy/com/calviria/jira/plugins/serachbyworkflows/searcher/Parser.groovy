/*
 * Parses text into a GPathResult tree using XmlSlurper backed by the lenient TagSoup parser.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import groovy.util.slurpersupport.GPathResult

class Parser {
    GPathResult parseXml(String string) {
        return new XmlSlurper(new org.ccil.cowan.tagsoup.Parser()).parseText(string)
    }
}
