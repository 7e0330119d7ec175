/*
 * Backs the page that shows search progress and earlier searches by reading the cache that
 * SearchExecutor fills under its class name. getSearchResult returns the entry for the requested
 * taskId. The three map getters list every cached task with its search text, its start date text
 * or its percentage, and the percentage map is ordered by start time. hasResults gates the map
 * getters, which return empty maps when it is false.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.ManagedCache;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.calviria.jira.plugins.serachbyworkflows.licence.LicenseService;
import com.calviria.jira.plugins.serachbyworkflows.licence.LicenseStatus;
import com.calviria.jira.plugins.serachbyworkflows.model.SearchByWorkflowResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SupportedMethods({RequestMethod.GET})
public class ViewSearchResultAction extends JiraWebActionSupport {

    private final CacheManager cacheManager;
    private String taskId;
    private final LicenseService licenseService;

    public ViewSearchResultAction(CacheManager cacheManager, LicenseService licenseService) {
        this.cacheManager = cacheManager;
        this.licenseService = licenseService;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String doDefault() {
        return "input";
    }

    public LicenseStatus getLicenseStatus() {
        return licenseService.getLicenseStatus();
    }

    // Looks for the executor's cache among the managed caches before calling getCache, and returns
    // the entry only when taskId is a key in it. A null or empty taskId, a missing cache or a
    // missing key all give null.
    public Object getSearchResult() {
        if (taskId == null || taskId.isEmpty()) return null;

        Collection<ManagedCache> managedCaches = cacheManager.getManagedCaches();
        for (ManagedCache managedCache : managedCaches) {
            if (managedCache.getName().equals(SearchExecutor.class.getName())) {
                Cache<String, SearchByWorkflowResult> cache = getCache();
                if(cache.containsKey(taskId)) {
                    return cache.get(taskId);
                }
            }
        }

        return null;
    }

	// Fetches by name, giving the cache that SearchExecutor set up under the same name.
	private Cache<String, SearchByWorkflowResult> getCache(){
		return cacheManager.getCache(SearchExecutor.class.getName());
	}

    // True for two or more keys; with exactly one key, the key set's text form is checked as well.
    public boolean hasResults(){
        Cache<String, SearchByWorkflowResult> cache = getCache();

        if(cache.getKeys().size() > 1){
            return true;
        }

        if(cache.getKeys().size() == 1 && !cache.getKeys().toString().equals("[]")){
            return true;
        }
        return false;
    }

    // Maps each task id to its search text, in HashMap order rather than by start time.
    public Map<String, String> getMapTaskSearch(){
        if(!hasResults()){
            return Collections.emptyMap();
        }
        Map<String, String> results = new HashMap<String, String>();
        Cache<String, SearchByWorkflowResult> cache = getCache();

        for(String taskId: cache.getKeys()){
            // containsKey and the null check skip keys that expire between getKeys listing them
            // and the read.
            if(cache.containsKey(taskId)){
                SearchByWorkflowResult searchByWorkflowResult = cache.get(taskId);
                if(searchByWorkflowResult != null){
                    results.put(taskId, searchByWorkflowResult.getSearchText());
                }
            }
        }

        return results;
    }

    // Walks the keys the same way as getMapTaskSearch but maps each task id to the start date text
    // from SearchByWorkflowResult.
    public Map<String, String> getMapTaskDate(){
        if(!hasResults()){
            return Collections.emptyMap();
        }
        Map<String, String> results = new HashMap<String, String>();
        Cache<String, SearchByWorkflowResult> cache = getCache();

        for(String taskId: cache.getKeys()){
            if(cache.containsKey(taskId)){
                SearchByWorkflowResult searchByWorkflowResult = cache.get(taskId);
                if(searchByWorkflowResult != null){
                    results.put(taskId, searchByWorkflowResult.getStringStartDate());
                }
            }
        }

        return results;
    }

    // Returns task id to percentage, oldest search first. The keys are copied into a list, sorted
    // by each entry's start date, and the LinkedHashMap keeps that order.
    public Map<String, Integer> getAllSearchResults() {
        if(!hasResults()){
            return Collections.emptyMap();
        }
        Map<String, Integer> results = new LinkedHashMap<String, Integer>();
        final Cache<String, SearchByWorkflowResult> cache = getCache();
        List<String> keys = new ArrayList<String>(cache.getKeys());
        // Null keys, missing entries and missing start dates all sort before real ones. For two
        // dated entries, Date.compareTo puts the earlier start first, so a search begun before
        // another is listed above it.
        Comparator<String> byStartDate = new Comparator<String>(){
            @Override
            public int compare(String o1, String o2) {
                if(o1 == null && o2 == null){
                    return 0;
                }
                if(o1 == null){
                    return -1;
                }
                if(o2 == null){
                    return 1;
                }
                // Each comparison reads both entries from the cache again, so the order reflects
                // what the cache holds while sorting.
                SearchByWorkflowResult o1result = cache.get(o1);
                SearchByWorkflowResult o2result = cache.get(o2);

                if(o1result == null && o2result == null){
                    return 0;
                }
                if(o1result == null){
                    return -1;
                }
                if(o2result == null){
                    return 1;
                }

                Date o1date = o1result.getStartDate();
                Date o2date = o2result.getStartDate();

                if(o1date == null && o2date == null){
                    return 0;
                }
                if(o1date == null){
                    return -1;
                }
                if(o2date == null){
                    return 1;
                }

                return o1date.compareTo(o2date);
            }

        };
        keys.sort(byStartDate);
        for(String taskId: keys){
            // An entry can expire between sorting and this read; such keys are left out of the
            // map.
            if(cache.containsKey(taskId)){
                SearchByWorkflowResult searchByWorkflowResult = cache.get(taskId);
                if(searchByWorkflowResult != null){
                    results.put(taskId, searchByWorkflowResult.getPercent());
                }
            }
        }

        return results;
    }
}
