/* Stand-in for the host's cache settings: of these, the stand-in cache honours maxEntries. */
package com.atlassian.cache;

public class CacheSettings {

    private final Integer maxEntries;

    CacheSettings(Integer maxEntries) {
        this.maxEntries = maxEntries;
    }

    public Integer getMaxEntries() {
        return maxEntries;
    }
}
