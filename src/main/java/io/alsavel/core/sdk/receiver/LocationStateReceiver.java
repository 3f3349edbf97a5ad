package io.alsavel.core.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registered by MainActivity for the system location providers broadcast; passes whether location
 * is on as the local "locationStateChange" broadcast (extra "status"). DeviceStateMonitor listens
 * for it.
 */
public class LocationStateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      Intent stateIntent = new Intent("locationStateChange");
      stateIntent.putExtra("status", locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager));
      LocalBroadcastManager.getInstance(context).sendBroadcast(stateIntent);
    }
  }
}
