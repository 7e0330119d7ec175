/*
 * Stand-in for Jira's workflow: a name and the descriptor's XML, read by WorkflowManager.
 */
package com.atlassian.jira.workflow;

public class JiraWorkflow {

    /** The workflow descriptor, which writes itself as XML. */
    public interface Descriptor {
        String asXML();
    }

    private final String name;
    private final String xml;

    public JiraWorkflow(String name, String xml) {
        this.name = name;
        this.xml = xml;
    }

    public String getName() {
        return name;
    }

    public Descriptor getDescriptor() {
        return () -> xml;
    }
}
