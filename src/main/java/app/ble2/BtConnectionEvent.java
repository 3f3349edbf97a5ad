/*
 * Immutable pair of flags reporting a connection outcome: whether the link is up and whether an
 * error occurred. Equality, hashing and the text form all use both flags together.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtConnectionEvent {
    public final boolean isConnected;
    public final boolean error;

    public BtConnectionEvent(boolean z, boolean z2) {
        this.isConnected = z;
        this.error = z2;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtConnectionEvent)) {
            return false;
        }
        BtConnectionEvent btConnectionEvent = (BtConnectionEvent) obj;
        return this.isConnected == btConnectionEvent.isConnected && this.error == btConnectionEvent.error;
    }

    @Override
    public final int hashCode() {
        // Weights isConnected by 31 so the four flag combinations hash apart. Connected without
        // error gives 31, error while disconnected gives 1, both gives 32 and neither gives 0.
        return (this.isConnected ? 1 : 0) * 31 + (this.error ? 1 : 0);
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("BtConnectionEvent(isConnected=");
        sb.append(this.isConnected);
        sb.append(", error=");
        return sb.append(this.error).append(")").toString();
    }
}
