/*
 * Runs one search in the background over a fixed collection of workflows, searching each in turn
 * and recording progress in a shared cache entry keyed by the task id. SearchExecutor must put
 * that entry in the cache before the task runs. Each step reads the entry, appends any match, sets
 * the percentage and writes it back. A failing workflow search is logged and converted together
 * with its error, and a missing cache entry is logged for that workflow without stopping the loop.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import com.atlassian.cache.Cache;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.calviria.jira.plugins.serachbyworkflows.model.SearchByWorkflowResult;
import com.calviria.jira.plugins.serachbyworkflows.model.Workflow;
import com.calviria.jira.plugins.serachbyworkflows.searcher.FindedArg;
import com.calviria.jira.plugins.serachbyworkflows.searcher.SearcherByWorkflow;
import com.calviria.jira.plugins.serachbyworkflows.utils.WorkflowSearchUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchByWorkflowsTask implements Runnable {
    private static Logger log = LoggerFactory.getLogger(SearchByWorkflowsTask.class.getName());

    private Collection<JiraWorkflow> workflows;
    private String text;
    private Cache<String, SearchByWorkflowResult> cache;
    private String taskId;
    private boolean ignoreCase;

    public SearchByWorkflowsTask(Collection<JiraWorkflow> workflows, String text, boolean ignoreCase, Cache<String, SearchByWorkflowResult> cache, String taskId) {
        this.text = text;
        this.workflows = workflows;
        this.cache = cache;
        this.taskId = taskId;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public void run() {
        // Counts every element, null ones included, so skipped entries still advance the
        // percentage.
        int i = 0;
        for (JiraWorkflow workflow : workflows) {
            i++;
            if (workflow == null) {
                continue;
            }

            // Integer division rounds down to whole tens. With 7 workflows the third gives 3*10/7
            // = 4, times 10 = 40, and the seventh gives 70/7 = 10, times 10 = 100.
            int percent = (i * 10 / workflows.size()) * 10;//calculate percent
            try {
                Workflow result = searchByWorkflow(workflow, text, ignoreCase);

                // If the cache holds nothing for this task, the exception below is caught and
                // logged, and the loop moves on to the next workflow.
                SearchByWorkflowResult searchByWorkflowResult = cache.get(taskId);
                if (searchByWorkflowResult == null) {
                    throw new Exception("Search by workflows: searchByWorkflowResult is empty, please send it vendor.");
                }
                // A null conversion result only advances the percentage; nothing is added to the
                // result list.
                if (result == null) {
                    searchByWorkflowResult.setPercent(percent);
                    cache.put(taskId, searchByWorkflowResult);
                    continue;
                }
                searchByWorkflowResult.getResult().add(result);
                searchByWorkflowResult.setPercent(percent);
                // Writing the object back stores the new result and percentage under the same task
                // id for later readers.
                cache.put(taskId, searchByWorkflowResult);
            } catch (Exception e) {
                log.error(e.toString());
            }
        }
    }

    /**
     * Uses a fresh SearcherByWorkflow for each workflow. On failure the match list stays empty,
     * and the exception is passed to the converter along with the workflow name.
     */
    private Workflow searchByWorkflow(JiraWorkflow workflow, String searchText, boolean ignoreCase) {
        SearcherByWorkflow searcherByWorkflow = new SearcherByWorkflow();
        List<FindedArg> findedArgs = new ArrayList<>();
        Exception error = null;
        try {
            findedArgs = searcherByWorkflow.search(workflow, searchText, ignoreCase);
        } catch (Exception e) {
            error = e;
            log.error(e.toString());
        }
        return WorkflowSearchUtils.convertSearchResultToWorkflow(findedArgs, workflow.getName(), error);
    }
}
