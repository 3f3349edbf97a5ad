/*
 * Defines a statistics event with no state of its own that passes KEY_UPDATED from
 * StatisticsMelEvent$EventType to the StatisticsEvent2 base.
 */
package app.keystore;

import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;

import app.analytics2.StatisticsEvent2;

public final class KeyUpdatedEvent extends StatisticsEvent2 {
    public KeyUpdatedEvent() {
        super(StatisticsMelEvent$EventType.KEY_UPDATED);
    }
}
