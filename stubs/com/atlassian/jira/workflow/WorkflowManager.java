/*
 * Stand-in for Jira's workflow manager: every NAME.xml file of a folder is the workflow NAME, read
 * once so each call hands out the same instances; the active ones are named in a comma-separated
 * list.
 */
package com.atlassian.jira.workflow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WorkflowManager {

    private final Map<String, JiraWorkflow> workflows = new TreeMap<>();
    private final List<JiraWorkflow> active = new ArrayList<>();

    public WorkflowManager(File folder, String activeNames) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null) throw new IOException("No workflow folder " + folder);
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - 4);
            workflows.put(name, new JiraWorkflow(name, Files.readString(file.toPath())));
        }
        for (String name : Arrays.asList(activeNames.split("\\s*,\\s*"))) {
            if (workflows.containsKey(name)) active.add(workflows.get(name));
        }
    }

    public Collection<JiraWorkflow> getWorkflows() {
        return new ArrayList<>(workflows.values());
    }

    public Collection<JiraWorkflow> getActiveWorkflows() {
        return new ArrayList<>(active);
    }

    public JiraWorkflow getWorkflow(String name) {
        return workflows.get(name);
    }
}
