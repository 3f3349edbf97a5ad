package app.event.cache;

import lh.d_2;

/**
 * Routes each event to exactly one of the two caches, picked by its primary key; a null primary
 * key throws NullPointerException
 */
public final class CacheRouter implements Store {

    public final KeyedCache<Integer> intCache = new KeyedCache<>(new SecondaryKeyExtractor());
    public final KeyedCache<String> stringCache = new KeyedCache<>(new PrimaryKeyExtractor());

    @Override
    public final void store(d_2 event) {
        KeyedCache<String> stringCache = this.stringCache;

        // Entries whose primary key is "001" are stored by their secondary key instead
        if (!stringCache.keyExtractor.extract(event).equals("001")) {
            stringCache.store(event);
        } else {
            intCache.store(event);
        }
    }
}
