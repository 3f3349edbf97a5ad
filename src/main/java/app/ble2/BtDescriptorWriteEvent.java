/*
 * Immutable result of a descriptor write that holds only an error flag. Instances with the same
 * flag are equal and share a hash, so a failed write and a successful write are the only two
 * distinct values.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BtDescriptorWriteEvent {
    public final boolean error;

    public BtDescriptorWriteEvent(boolean z) {
        this.error = z;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtDescriptorWriteEvent)) {
            return false;
        }
        BtDescriptorWriteEvent btDescriptorWriteEvent = (BtDescriptorWriteEvent) obj;
        return this.error == btDescriptorWriteEvent.error;
    }

    @Override
    public final int hashCode() {
        // Returns 1 for a failed write and 0 for success, matching equals, which compares only
        // error.
        return this.error ? 1 : 0;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("BtDescriptorWriteEvent(error=").append(this.error).append(")").toString();
    }
}
