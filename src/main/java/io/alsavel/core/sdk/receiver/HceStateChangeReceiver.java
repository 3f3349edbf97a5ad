/*
 * Relays NFC adapter state changes as a local nfcStateChange broadcast whose boolean status extra
 * is false for off and true for on.
 */
package io.alsavel.core.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class HceStateChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Intent stateIntent = new Intent("nfcStateChange");
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

    if ("android.nfc.action.ADAPTER_STATE_CHANGED".equals(action)) {

      // NfcAdapter uses 1 for off and 3 for on; the transitional states 2 and 4 fall through the
      // switch and send nothing, and a missing extra defaults to 1, reported as off.
      int state = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1);

      switch (state) {
        case 1:
          stateIntent.putExtra("status", false);
          broadcastManager.sendBroadcast(stateIntent);
          break;
        case 3:
          stateIntent.putExtra("status", true);
          broadcastManager.sendBroadcast(stateIntent);
          break;
      }
    }
  }
}
