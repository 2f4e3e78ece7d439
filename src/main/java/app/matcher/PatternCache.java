/*
 * Compiles regular expressions on demand and keeps up to maxEntries of them in a
 * least-recently-used map, so a repeated pattern string reuses one compiled Pattern.
 */
package app.matcher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    private LruCache<String, Pattern> cache;

    public PatternCache(int maxEntries) {
        cache = new LruCache<>(maxEntries);
    }

    public Pattern getPattern(String pattern) {
        // get and put are locked separately, so two threads can both compile the same string; the
        // later put replaces the earlier entry.
        Pattern compiled = cache.get(pattern);
        if (compiled == null) {
            compiled = Pattern.compile(pattern);
            cache.put(pattern, compiled);
        }
        return compiled;
    }

    private static class LruCache<K, V> {
        private int capacity;
        private LinkedHashMap<K, V> map;

        public LruCache(int capacity) {
            this.capacity = capacity;
            // Access order (true) moves an entry to the end on get, and removeEldestEntry evicts
            // the least recently used entry once size exceeds capacity. The initial size lets
            // capacity entries fit under the 0.75 load factor: 100 gives 134.
            map = new LinkedHashMap<K, V>(capacity * 4 / 3 + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > LruCache.this.capacity;
                }
            };
        }

        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void put(K key, V value) {
            map.put(key, value);
        }
    }
}
