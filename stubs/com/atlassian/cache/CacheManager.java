/*
 * Stand-in for the host's cache manager: one in-memory cache per name; asking with a loader and
 * settings gives the cache of that name that loader and those settings.
 */
package com.atlassian.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheManager {

    private final Map<String, Cache<?, ?>> caches = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <K, V> Cache<K, V> getCache(String name) {
        return (Cache<K, V>) caches.computeIfAbsent(name, Cache::new);
    }

    public synchronized <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings) {
        Cache<K, V> cache = getCache(name);
        cache.configure(loader, settings);
        return cache;
    }

    public synchronized Collection<ManagedCache> getManagedCaches() {
        return new ArrayList<>(caches.values());
    }
}
