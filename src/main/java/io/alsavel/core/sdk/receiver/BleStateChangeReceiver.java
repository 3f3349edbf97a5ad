package io.alsavel.core.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registered by MainActivity for the system Bluetooth state broadcast; passes the adapter's on/off
 * state on as the local "bleStateChange" broadcast (extra "status"), as HceStateChangeReceiver does
 * for NFC. DeviceStateMonitor listens for it.
 */
public class BleStateChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
      // 10 and 12 are BluetoothAdapter.STATE_OFF and STATE_ON; the turning states send nothing.
      int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10);
      if (state == 10 || state == 12) {
        Intent stateIntent = new Intent("bleStateChange");
        stateIntent.putExtra("status", state == 12);
        LocalBroadcastManager.getInstance(context).sendBroadcast(stateIntent);
      }
    }
  }
}
