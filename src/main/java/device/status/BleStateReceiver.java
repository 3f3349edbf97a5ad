/*
 * Forwards each bleStateChange broadcast to the listener of its DeviceStateMonitor. It ignores the
 * intent's contents and does nothing while no listener is set.
 */
package device.status;

import android.content.Context;
import android.content.Intent;

import io.alsavel.core.sdk.receiver.BleStateChangeReceiver;

public final class BleStateReceiver extends BleStateChangeReceiver {

    public final DeviceStateMonitor monitor;

    public BleStateReceiver(DeviceStateMonitor monitor) {
        super();

        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceStateMonitor.Listener listener = monitor.listener;
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
