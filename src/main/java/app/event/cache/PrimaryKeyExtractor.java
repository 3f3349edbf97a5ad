/*
 * Key extractor that keys an event by its c0 field.
 */
package app.event.cache;

import lh.d_2;

public final class PrimaryKeyExtractor implements KeyedCache.KeyExtractor {

    @Override
    public final Object extract(d_2 event) {
        return event.c0;
    }
}
