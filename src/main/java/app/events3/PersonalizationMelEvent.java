/*
 * Statistics event built on StatisticsEvent2, tagged with the StatisticsMelEvent PERSONALIZATION
 * type and carrying no extra payload.
 */
package app.events3;

import app.analytics2.StatisticsEvent2;

import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;

public final class PersonalizationMelEvent extends StatisticsEvent2 {

    public PersonalizationMelEvent() {
        super(StatisticsMelEvent$EventType.PERSONALIZATION);
    }
}
