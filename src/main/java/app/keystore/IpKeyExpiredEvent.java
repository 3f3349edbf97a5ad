/*
 * Represents an expired IP key as a statistics event by passing IP_KEY_EXPIRED to its base
 * constructor.
 */
package app.keystore;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class IpKeyExpiredEvent extends com.selbevia.origo.statistics.c_2 {
    public IpKeyExpiredEvent() {
        super(StatisticsEvent.EventType.IP_KEY_EXPIRED);
    }
}
