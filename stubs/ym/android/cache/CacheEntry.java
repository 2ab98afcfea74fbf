// Stands in for the maker's cache entry type (ym.android.cache.CacheEntry).
package ym.android.cache;

public class CacheEntry {
}
