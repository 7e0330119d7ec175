/* Stand-in for the host's cache loader: makes the value of a key the cache lacks. */
package com.atlassian.cache;

public interface CacheLoader<K, V> {
    V load(K key);
}
