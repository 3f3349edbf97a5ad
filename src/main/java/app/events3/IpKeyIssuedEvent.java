/*
 * Statistics event with no payload, tagged IP_KEY_ISSUED through the base constructor.
 */
package app.events3;

public final class IpKeyIssuedEvent extends com.selbevia.origo.statistics.c_2 {
    public IpKeyIssuedEvent() {
        super(com.selbevia.origo.statistics.StatisticsEvent.EventType.IP_KEY_ISSUED);
    }
}
