/*
 * Searches a parsed workflow descriptor for nodes whose text or any attribute value contains the
 * given text (lower-casing both sides when ignoreCase is set), or that PluginSearcher matches. It
 * then keeps only nodes named 'arg' and wraps each in a FindedArg. The xml field must be set
 * before searchByWorkflow is called.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import groovy.util.slurpersupport.GPathResult
import groovy.util.slurpersupport.NodeChild

class Searcher {
    private PluginSearcher pluginSearcher = new PluginSearcher()

    /**
     * Read by search, so it must be assigned before any search call.
     */
    GPathResult xml

    List<FindedArg> searchByWorkflow(String text, boolean ignoreCase) {
        searchByWorkflowArgs(text, ignoreCase).collect { new FindedArg().init(it) }
    }

    private List<GPathResult> searchByWorkflowArgs(String text, boolean ignoreCase) {
        // Because text() includes descendant text, ancestor nodes can match too, and this filter
        // keeps only 'arg' nodes.
        search(text, ignoreCase).findAll { node -> node.name() in ['arg'] } as List
    }

    private List<NodeChild> search(String  text, boolean ignoreCase) throws Exception {
        // '**' walks every node of the workflow descriptor depth-first
        xml.'**'.findAll { node ->
            if (ignoreCase) {
                (node.text()?.toLowerCase()?.contains(text.toLowerCase()) ||
                    node.attributes().find {it.value?.toLowerCase()?.contains(text.toLowerCase()) }) ||
                    pluginSearcher.find(node, text, true)
            } else {
                (node.text()?.contains(text) ||
                        node.attributes().find {it.value?.contains(text)}) ||
                        pluginSearcher.find(node, text, false)
            }
        }
    }
}
