/*
 * Holds one reader connection parameters object in a final field; the two static counters are
 * never read or changed here.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams;

public final class ConnectionParamsHolder {
    public static int lastState;
    public static int state = 1;
    public final ReaderConnectionParams params;

    public ConnectionParamsHolder(ReaderConnectionParams readerConnectionParams) {
        this.params = readerConnectionParams;
    }
}
