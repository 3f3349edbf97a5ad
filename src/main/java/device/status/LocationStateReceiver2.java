/*
 * Forwards each locationStateChange broadcast to the listener of its DeviceStateMonitor. It
 * ignores the intent's contents and does nothing while no listener is set.
 */
package device.status;

import android.content.Context;
import android.content.Intent;

import io.alsavel.core.sdk.receiver.LocationStateReceiver;

public final class LocationStateReceiver2 extends LocationStateReceiver {

    public final DeviceStateMonitor monitor;

    public LocationStateReceiver2(DeviceStateMonitor monitor) {
        super();

        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reading the field into a local once keeps the null check and the call on the same
        // reference.
        DeviceStateMonitor.Listener listener = monitor.listener;
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
