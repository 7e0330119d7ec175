/*
 * Stand-in for the host's cache: in memory, at most maxEntries entries (the oldest go first),
 * values loaded through the CacheLoader when one was given.
 */
package com.atlassian.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cache<K, V> implements ManagedCache {

    private final String name;
    private CacheLoader<K, V> loader;
    private Integer maxEntries;
    /**
     * Entries here never expire, unlike the host's cache built with expireAfterWrite; only
     * maxEntries limits them, dropping the earliest inserted first.
     */
    private final Map<K, V> values = new LinkedHashMap<K, V>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return maxEntries != null && size() > maxEntries;
        }
    };

    Cache(String name) {
        this.name = name;
    }

    synchronized void configure(CacheLoader<K, V> loader, CacheSettings settings) {
        this.loader = loader;
        this.maxEntries = settings.getMaxEntries();
    }

    @Override
    public String getName() {
        return name;
    }

    public synchronized V get(K key) {
        if (loader != null && !values.containsKey(key)) values.put(key, loader.load(key));
        return values.get(key);
    }

    public synchronized void put(K key, V value) {
        values.put(key, value);
    }

    public synchronized boolean containsKey(K key) {
        return values.containsKey(key);
    }

    public synchronized Collection<K> getKeys() {
        return new ArrayList<>(values.keySet());
    }

    public synchronized void removeAll() {
        values.clear();
    }
}
