/*
 * Immutable event telling whether a Bluetooth scan is running. Equality, hashing and the text form
 * all depend only on isScanning.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtScanningEvent {
    public final boolean isScanning;

    public BtScanningEvent(boolean z) {
        this.isScanning = z;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtScanningEvent)) {
            return false;
        }
        BtScanningEvent btScanningEvent = (BtScanningEvent) obj;
        return this.isScanning == btScanningEvent.isScanning;
    }

    @Override
    public final int hashCode() {
        // True hashes to 1 and false to 0, giving exactly one hash value per scan state.
        return this.isScanning ? 1 : 0;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("BtScanningEvent(isScanning=").append(this.isScanning).append(")").toString();
    }
}
