/*
 * Registers the Bluetooth and location receivers on the test context, sends the system broadcasts
 * they listen for, and checks what reaches the app through LocalBroadcastManager. The Bluetooth
 * test counts DeviceStateMonitor callbacks. The location test collects the status extra of each
 * locationStateChange broadcast.
 */
package device.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import io.alsavel.core.sdk.receiver.BleStateChangeReceiver;
import io.alsavel.core.sdk.receiver.LocationStateReceiver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system state receivers MainActivity registers, as DeviceStateMonitor hears them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateReceiversTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void bluetoothOnAndOffReachTheMonitorButTurningStatesDoNot() {
        context.registerReceiver(new BleStateChangeReceiver(),
                new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        // A one-slot array, because a Java lambda can only capture effectively final locals.
        int[] changes = {0};
        new DeviceStateMonitor(LocalBroadcastManager.getInstance(context)).startListening(() -> changes[0]++);

        // These are Android's BluetoothAdapter states: 12 is on, 11 turning on, 13 turning off and
        // 10 off. Only 12 and 10 should count, which gives 2.
        for (int state : new int[] {12, 11, 13, 10}) {
            context.sendBroadcast(new Intent("android.bluetooth.adapter.action.STATE_CHANGED")
                    .putExtra("android.bluetooth.adapter.extra.STATE", state));
            // Idling after each send delivers it, along with any local rebroadcast it makes,
            // before the next state goes out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, changes[0]);
    }

    @Test
    public void locationChangeSendsWhetherLocationIsOn() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With location off, a reported false matches the device's current setting.
        shadowOf(locationManager).setLocationEnabled(false);
        context.registerReceiver(new LocationStateReceiver(), new IntentFilter("android.location.PROVIDERS_CHANGED"));
        List<Boolean> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // True is the default, so a broadcast without the extra could not pass the
                // assertFalse below.
                statuses.add(intent.getBooleanExtra("status", true));
            }
        }, new IntentFilter("locationStateChange"));

        context.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, statuses.size());
        assertFalse(statuses.get(0));
    }
}
