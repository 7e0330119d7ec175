/*
 * Clears every entry of the cache named after the SearchExecutor class once, when Spring
 * constructs this component; nothing in this class clears it again afterwards.
 */
package com.calviria.jira.plugins.serachbyworkflows.utils;

import com.atlassian.cache.CacheManager;
import com.calviria.jira.plugins.serachbyworkflows.SearchExecutor;

import org.springframework.stereotype.Component;

@Component
public class CacheCleaner {

    private final CacheManager cacheManager;

    public CacheCleaner(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
        cacheManager.getCache(SearchExecutor.class.getName()).removeAll();
    }
}
