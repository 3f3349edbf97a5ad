/*
 * Immutable holder for a single signal strength reading. Two readings are equal when their integer
 * values match, and the text form shows that value.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtRssiReadEvent {
    public final int rssi;

    public BtRssiReadEvent(int i) {
        this.rssi = i;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtRssiReadEvent)) {
            return false;
        }
        BtRssiReadEvent btRssiReadEvent = (BtRssiReadEvent) obj;
        return this.rssi == btRssiReadEvent.rssi;
    }

    @Override
    public final int hashCode() {
        // Uses the reading itself as the hash, so a reading of -60 hashes to -60 and equal
        // readings always share a hash.
        return this.rssi;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("BtRssiReadEvent(rssi=").append(this.rssi).append(")").toString();
    }
}
