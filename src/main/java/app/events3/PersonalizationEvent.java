/*
 * Statistics event with no payload, tagged with the PERSONALIZATION event type through the base
 * constructor.
 */
package app.events3;

public final class PersonalizationEvent extends com.selbevia.origo.statistics.c_2 {

    public PersonalizationEvent() {
        super(com.selbevia.origo.statistics.StatisticsEvent.EventType.PERSONALIZATION);
    }
}
