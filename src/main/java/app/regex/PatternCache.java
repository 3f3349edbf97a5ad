/*
 * Caches compiled regular expressions by their source string. Entries live in a size-bounded,
 * access-ordered map, and every read or write goes through a lock on the LruMap.
 */
package app.regex;

import app.adapters.ClickThrottle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class PatternCache {
	public final LruMap<String, Pattern> patterns;

	public PatternCache(int size) {
		this.patterns = new LruMap<>(size);
	}

	public final Pattern getPattern(String regex) {
		LruMap<String, Pattern> map = this.patterns;
		Pattern pattern;
		synchronized (map) {
			pattern = map.entries.get(regex);
		}
		// Compiling happens outside the lock, so two threads missing on the same regex may both
		// compile, and the later put replaces the earlier one. An invalid regex throws from
		// Pattern.compile, and nothing is stored.
		if (pattern == null) {
			pattern = Pattern.compile(regex);
			synchronized (map) {
				map.entries.put(regex, pattern);
			}
		}
		return pattern;
	}

	public static final class LruMap<K, V> {
		public final int maxSize;
		public final LinkedHashMap<K, V> entries;

		public LruMap(int maxSize2) {
			this.maxSize = maxSize2;
			// Access order is on, so get() moves an entry to the newest end and the eldest entry
			// is the least recently used. Example: with maxSize 2, put a and b, get a, then put c;
			// size 3 exceeds 2, so b is evicted.
			this.entries = new LinkedHashMap<K, V>(ClickThrottle.capacityFor(maxSize2, 4, 3, 1), 0.75f, true) {
				@Override // java.util.LinkedHashMap
				public final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
					return size() > LruMap.this.maxSize;
				}
			};
		}
	}
}
