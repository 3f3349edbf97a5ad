/*
 * Wraps a library Reader and exposes its address, signal strength, application-specific range flag
 * and the Reader itself. Each getter reads the underlying Reader on every call. Each getter also
 * steps the static state/lastState pair. In getRssi and isInAppRange, one parity branch raises an
 * exception after the Reader has already been queried.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.Reader;

public final class ReaderWrapper {
    public static int lastState;
    public static int state = 1;
    public boolean closed = false;
    public final Reader reader;

    public ReaderWrapper(Reader reader2) {
        this.reader = reader2;
    }

    public final String getAddress() {
        int i = lastState;
        int i2 = i ^ 115;
        int i3 = -(-((i & 115) << 1));
        int i4 = (i2 & i3) + (i3 | i2);
        // i4 equals lastState + 115, and the step after the read adds 23 to lastState in the same
        // way.
        state = i4 % 128;
        int i5 = i4 % 2;
        String address = this.reader.address();
        int i6 = lastState;
        int i7 = ((i6 ^ 23) | (i6 & 23)) << 1;
        int i8 = -((~i6 & 23) | (i6 & ~23));
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        state = i9 % 128;
        int i10 = i9 % 2;
        return address;
    }

    public final int getRssi() {
        int i = state;
        // i2 equals state + 99. From the initial 1 it is 100, which is even, so the else branch
        // reads rssi without dividing by zero.
        int i2 = (i ^ 99) + ((i & 99) << 1);
        lastState = i2 % 128;
        int rssi;
        if (i2 % 2 != 0) {
            rssi = this.reader.rssi();
            int i3 = 57 / 0;
        } else {
            rssi = this.reader.rssi();
        }
        int i4 = state;
        int i5 = ((i4 | 19) << 1) - (i4 ^ 19);
        lastState = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 48 / 0;
        }
        return rssi;
    }

    public final boolean isInAppRange() {
        int i = state;
        int i2 = i ^ 103;
        int i3 = ((i & 103) | i2) << 1;
        int i4 = -i2;
        // i3 is (i | 103) << 1 and i4 is -(i ^ 103), so i5 equals state + 103. An odd result
        // throws after querying the range flag.
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        lastState = i5 % 128;
        if (i5 % 2 != 0) {
            this.reader.isInApplicationSpecificRange();
            throw null;
        }
        return this.reader.isInApplicationSpecificRange();
    }

    public final Reader getReader() {
        int i = state;
        int i2 = i & 19;
        int i3 = (i | 19) & ~i2;
        int i4 = i2 << 1;
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        // i5 equals state + 19. The same value goes to lastState and i6, and the next step sets
        // state to that value plus 67.
        int i6 = lastState = i5 % 128;
        int i7 = i5 % 2;
        int i8 = i6 + 68 - 1;
        state = i8 % 128;
        int i9 = i8 % 2;
        return this.reader;
    }
}
