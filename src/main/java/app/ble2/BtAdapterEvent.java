/*
 * Immutable value reporting whether the Bluetooth adapter is on. Two instances are equal exactly
 * when their isOn flags match, so any two events carrying the same adapter state compare and hash
 * alike.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtAdapterEvent {
    public final boolean isOn;

    public BtAdapterEvent(boolean z) {
        this.isOn = z;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtAdapterEvent)) {
            return false;
        }
        BtAdapterEvent btAdapterEvent = (BtAdapterEvent) obj;
        return this.isOn == btAdapterEvent.isOn;
    }

    @Override
    public final int hashCode() {
        // Maps true to 1 and false to 0, which stays consistent with equals because equals
        // compares only isOn.
        return this.isOn ? 1 : 0;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("BtAdapterEvent(isOn=").append(this.isOn).append(")").toString();
    }
}
