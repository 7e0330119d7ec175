/*
 * Serialises a Jira workflow's descriptor to XML, parses it into a fresh Searcher, and returns the
 * matching 'arg' nodes.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import com.atlassian.jira.workflow.JiraWorkflow

class SearcherByWorkflow {
    List<FindedArg> search(JiraWorkflow workflow, String searchText, boolean ignoreCase) {
        final searcher = new Searcher()
        searcher.xml = new Parser().parseXml(workflow.descriptor.asXML())

        searcher.searchByWorkflow(searchText, ignoreCase)
    }
}
