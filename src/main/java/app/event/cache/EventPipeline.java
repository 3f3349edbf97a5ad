/*
 * Holds a key builder and a dispatcher; the dispatcher is built from the given event and logger
 * plus a new CacheRouter, so each pipeline gets its own router.
 */
package app.event.cache;

import com.google.android.gms.internal.measurement.x4_2;

import oh.b_2;
import origo.ip.j_2;

public final class EventPipeline implements EventSink {

    public final AttributesClients keyBuilder;
    public final j_2 dispatcher;

    public EventPipeline(PrefixedKeyBuilder keyBuilder, x4_2 event, b_2 logger) {
        j_2 builder = new j_2(event, logger, new CacheRouter());
        this.keyBuilder = keyBuilder;
        this.dispatcher = builder;
    }
}
