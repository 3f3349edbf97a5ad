/*
 * Key extractor that keys an event by its d0 field.
 */
package app.event.cache;

import lh.d_2;

public final class SecondaryKeyExtractor implements KeyedCache.KeyExtractor {

    @Override
    public final Object extract(d_2 event) {
        return event.d0;
    }
}
