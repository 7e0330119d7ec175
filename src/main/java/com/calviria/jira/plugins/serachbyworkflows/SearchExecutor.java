/*
 * Starts workflow searches and keeps their progress. Each call creates a result entry under a
 * random task id in a shared Atlassian cache, picks the workflows for the requested SearchBy, and
 * submits a SearchByWorkflowsTask to a single worker thread. The cache is created on the first
 * search. The task keeps updating the entry, and ViewSearchResultAction reads it back under the
 * same cache name.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheLoader;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettings;
import com.atlassian.cache.CacheSettingsBuilder;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.calviria.jira.plugins.serachbyworkflows.model.SearchByWorkflowResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SearchExecutor implements DisposableBean {

    /**
     * A single thread, so submitted searches run one at a time in submission order and a later
     * search waits for earlier ones to finish.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private final WorkflowManager workflowManager;
    private final CacheManager cacheManager;
    private final int EXPIRE_AFTER_ACCESS_MINUTES = 60;
    private final int EXPIRE_AFTER_WRITE_MINUTES = 60;

    /**
     * ViewSearchResultAction looks the cache up by this same class name, so both sides depend on
     * it matching.
     */
    private final String CACHE_NAME = SearchExecutor.class.getName();
    private Cache<String, SearchByWorkflowResult> cache;
    /**
     * At most 30 task entries are kept in the cache.
     */
    private int MAX_ENTRIES_DEFAULT = 30;

    @Autowired
    public SearchExecutor(WorkflowManager workflowManager, CacheManager cacheManager) {
        this.workflowManager = workflowManager;
        this.cacheManager = cacheManager;
    }

    public String searchByWorkflows(String text, boolean ignoreCase, SearchBy searchBy, List<String> selectedWorkflows) {
        // The cache must exist before the entry is stored; initCache returns at once after its
        // first successful call.
        initCache();
        String taskId = generateTaskId();

        SearchByWorkflowResult searchByWorkflowResult = new SearchByWorkflowResult();
        searchByWorkflowResult.setSearchText(text);
        searchByWorkflowResult.setSearchBy(searchBy);
        searchByWorkflowResult.setStartDate(new Date());

        // Stored before submission so the task finds its entry on its first step.
        cache.put(taskId, searchByWorkflowResult);

        if (searchBy.equals(SearchBy.All)) {
            executorService.submit(new SearchByWorkflowsTask(workflowManager.getWorkflows(), text, ignoreCase, cache, taskId));
        } else if (searchBy.equals(SearchBy.Active)) {
            executorService.submit(new SearchByWorkflowsTask(workflowManager.getActiveWorkflows(), text, ignoreCase, cache, taskId));
        } else if (searchBy.equals(SearchBy.Inactive)) {
            // Inactive means every workflow missing from the active collection; contains compares
            // them with the workflows' equals.
            List<JiraWorkflow> inactive = new ArrayList<JiraWorkflow>();
            Collection<JiraWorkflow> workflows = workflowManager.getWorkflows();
            Collection<JiraWorkflow> activeWorkflows = workflowManager.getActiveWorkflows();

            for (JiraWorkflow workflow : workflows) {
                if (!activeWorkflows.contains(workflow)) {
                    inactive.add(workflow);
                }
            }
            executorService.submit(new SearchByWorkflowsTask(inactive, text, ignoreCase, cache, taskId));
        } else if (searchBy.equals(SearchBy.Selected)) {
            List<JiraWorkflow> selected = new ArrayList<JiraWorkflow>();
            // Names without a matching workflow are skipped, so a selection with no known names
            // submits a task over an empty list.
            for (String workflowName : selectedWorkflows) {
                JiraWorkflow workflow = workflowManager.getWorkflow(workflowName);
                if (workflow != null) {
                    selected.add(workflow);
                }
            }
            executorService.submit(new SearchByWorkflowsTask(selected, text, ignoreCase, cache, taskId));
        }
        // Returned at once while the search continues on the worker thread.
        return taskId;
    }

    /** Stops the worker thread when the plug-in is disabled or reloaded. */
    @Override
    public void destroy() {
        executorService.shutdownNow();
    }

    private String generateTaskId() {
        return UUID.randomUUID().toString();
    }

    private void initCache() {
        if (this.cache != null) return;
        // Entries expire 60 minutes after their last write and at most 30 are kept; remote() asks
        // for a cache shared across cluster nodes.
        CacheSettings cacheSettings = new CacheSettingsBuilder()
                .remote()
                .expireAfterWrite(EXPIRE_AFTER_WRITE_MINUTES, TimeUnit.MINUTES)
                .flushable()
                .maxEntries(MAX_ENTRIES_DEFAULT)
                .build();
        // On a miss, the loader supplies an empty result for the requested key.
        CacheLoader<String, SearchByWorkflowResult> cacheLoader = new CacheLoader<String, SearchByWorkflowResult>() {
            @Nonnull
            @Override
            public SearchByWorkflowResult load(@Nonnull String key) {
                return new SearchByWorkflowResult();
            }
        };
        this.cache = cacheManager.getCache(CACHE_NAME, cacheLoader, cacheSettings);
    }
}
