/*
 * Registers three receivers on a local broadcast manager, one each for the bleStateChange,
 * locationStateChange and nfcStateChange actions, and routes each such broadcast to a single
 * Listener. The receivers read the listener field on every delivery, so clearing it in
 * stopListening silences them. startListening must run before stopListening, because unregistering
 * uses the receiver fields that startListening sets.
 */
package device.status;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceStateMonitor {

    public final LocalBroadcastManager broadcaster;
    public Listener listener;

    public BleStateReceiver bleReceiver;
    public LocationStateReceiver2 locationReceiver;
    public HceStateReceiver hceReceiver;

    public DeviceStateMonitor(LocalBroadcastManager broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * This replaces any earlier listener, and all three receivers reach it through this monitor.
     */
    public void startListening(Listener listener) {
        this.listener = listener;

        bleReceiver = new BleStateReceiver(this);
        IntentFilter bleIntentFilter = new IntentFilter("bleStateChange");
        broadcaster.registerReceiver(bleReceiver, bleIntentFilter);

        locationReceiver = new LocationStateReceiver2(this);
        IntentFilter locationIntentFilter = new IntentFilter("locationStateChange");
        broadcaster.registerReceiver(locationReceiver, locationIntentFilter);

        hceReceiver = new HceStateReceiver(this);
        IntentFilter hceIntentFilter = new IntentFilter("nfcStateChange");
        broadcaster.registerReceiver(hceReceiver, hceIntentFilter);
    }

    public void stopListening() {
        broadcaster.unregisterReceiver(bleReceiver);
        broadcaster.unregisterReceiver(locationReceiver);
        broadcaster.unregisterReceiver(hceReceiver);

        listener = null;
    }

    public interface Listener {
        void onStateChanged();
    }
}
