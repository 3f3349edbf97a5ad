/*
 * Passes KEY_UPDATED from StatisticsEvent.EventType to the c_2 base and adds no state of its own.
 */
package app.keystore;

import com.selbevia.origo.statistics.StatisticsEvent;

public final class KeyUpdatedStatisticsEvent extends com.selbevia.origo.statistics.c_2 {
    public KeyUpdatedStatisticsEvent() {
        super(StatisticsEvent.EventType.KEY_UPDATED);
    }
}
