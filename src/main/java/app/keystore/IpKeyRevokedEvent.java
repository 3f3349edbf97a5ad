/*
 * Represents a revoked IP key as a statistics event by passing IP_KEY_REVOKED to its base
 * constructor.
 */
package app.keystore;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class IpKeyRevokedEvent extends com.selbevia.origo.statistics.c_2 {
    public IpKeyRevokedEvent() {
        super(StatisticsEvent.EventType.IP_KEY_REVOKED);
    }
}
