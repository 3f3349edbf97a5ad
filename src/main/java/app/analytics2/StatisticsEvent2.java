/*
 * Holds an event type and a parameter map built from key/value entries; a later entry with the
 * same key overwrites an earlier one.
 */
package app.analytics2;

import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEvent2 {
    public final HashMap params = new HashMap<>();
    public final StatisticsMelEvent$EventType type;

    /**
     * Each entry key must be a String or the cast throws; values, including null, are stored as
     * given.
     */
    public StatisticsEvent2(StatisticsMelEvent$EventType type, Map.Entry<String, Object>... entries) {
        this.type = type;
        int length = entries.length;
        int shifted;
        int masked;
        // the update clause advances index by one
        for (int index = 0; index < length; index = ((shifted ^ 0xfffffff5 | masked) << 1) - ~-(~masked & (shifted | 0xfffffff5)) - 1) {
            Map.Entry entry = entries[index];
            params.put((String) entry.getKey(), entry.getValue());
            int xor = index ^ 0xc;
            int carry = -(-((index & 0xc) << 1));
            // The sum of AND and OR equals the plain sum, so shifted is index + 12.
            shifted = (xor & carry) + (carry | xor);
            masked = shifted & ~0xa;
        }
    }

    public StatisticsEvent2(StatisticsMelEvent$EventType type) {
        this.type = type;
    }
}
