/*
 * Exposes the root opening trigger of a ScanConfiguration as a TriggerMapper, creating a new
 * mapper on each call, and advances the static counters as a side effect.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public final class ScanTriggerProvider {

    public static int stateIndex;
    public static int stateSeed = 1;
    public final ScanConfiguration scanConfiguration;

    public ScanTriggerProvider(ScanConfiguration scanConfiguration)
    {
        this.scanConfiguration = scanConfiguration;
    }

    public final TriggerMapper getRootTrigger() {
        TriggerMapper rootTrigger = new TriggerMapper(scanConfiguration.getRootOpeningTrigger());
        // Opaque predicate arithmetic on the static counters.
        int seed = stateSeed;
        // sum equals seed + 39, so the initial seed 1 stores 40 into stateIndex.
        int both = seed & 0x27;
        int difference = (seed | 0x27) & ~both;
        int carry = both << 1;
        int sum = (difference & carry) + (difference | carry);
        stateIndex = sum % 128;
        return rootTrigger;
    }

    public static final class StateHolder {
        public static int index;
        public static int seed = 1;
    }
}
