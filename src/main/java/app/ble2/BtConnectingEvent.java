/*
 * Immutable marker event for a Bluetooth connection attempt in progress, compared, hashed and
 * printed by its single connecting flag.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtConnectingEvent {
    public final boolean connecting;

    public BtConnectingEvent() {
        this(0);
    }

    /**
     * Both constructors end here and set connecting to true, and the int argument is never read.
     * As a result every instance equals every other and all of them hash to 1.
     */
    public BtConnectingEvent(int i) {
        this.connecting = true;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtConnectingEvent)) {
            return false;
        }
        BtConnectingEvent btConnectingEvent = (BtConnectingEvent) obj;
        return this.connecting == btConnectingEvent.connecting;
    }

    @Override
    public final int hashCode() {
        return this.connecting ? 1 : 0;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("BtConnectingEvent(connecting=").append(this.connecting).append(")").toString();
    }
}
