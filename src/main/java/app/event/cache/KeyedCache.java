/*
 * Stores events in a concurrent map under a key that the KeyExtractor pulls from each event; a
 * repeated key replaces the earlier event, and a null key makes ConcurrentHashMap throw.
 */
package app.event.cache;

import java.util.concurrent.ConcurrentHashMap;

import lh.d_2;

public final class KeyedCache<T> implements Store {

    public final ConcurrentHashMap entries = new ConcurrentHashMap();

    public final KeyExtractor<T> keyExtractor;

    public KeyedCache(KeyExtractor<T> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final void store(d_2 event) {
        entries.put(keyExtractor.extract(event), event);
    }

    public interface KeyExtractor<T> {

        T extract(d_2 event);
    }
}
