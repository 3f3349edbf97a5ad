/*
 * Registers and removes geofences through the Play services geofencing client and routes
 * transition events to a broadcast receiver. setContext must run first, because it stores the
 * context and creates the client. addGeofences and removeGeofences throw IllegalArgumentException
 * while the context is null. Both methods build the same PendingIntent, so a removal matches the
 * geofences added earlier. Each outcome reaches the supplied callback later, through the listeners
 * on the returned task.
 */
package geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import io.alsavel.Receiver.GeofenceTransitionsReceiver;

/**
 * Handler for registering geofences with the device and receiving geofence events using a
 * BroadcastReceiver.
 */
public final class GeofenceHandler implements GeofenceManager {

    // Context used to get the PendingIntent
    public Context context;
    /**
     * Assigned in setContext together with the context, from that same context.
     */
    public GeofencingClient client;

    public final void setContext(Context context) {
        this.context = context;
        client = LocationServices.getGeofencingClient(context);
    }

    @Override
    public final void addGeofences(GeofencingRequest geofencingRequest, GeofenceCallback callback) {
        // Checking only the context is enough when both fields are set through setContext, which
        // assigns them together.
        if (context == null) {
            throw new IllegalArgumentException("Context must be set first using GeofenceHandler.setContext()");
        }
        PendingIntent pendingIntent = getPendingIntent();
        // Returns at once; the callback's onSuccess or onFailure fires when the returned task
        // completes.
        client.addGeofences(geofencingRequest, pendingIntent)
                .addOnSuccessListener(result -> callback.onSuccess())
                .addOnFailureListener(callback::onFailure);
    }

    @Override
    public final void removeGeofences(GeofenceCallback l) {
        if (context == null) {
            throw new IllegalArgumentException("Context must be set first using GeofenceHandler.setContext()");
        }
        PendingIntent pendingIntent = getPendingIntent();
        // Removes the geofences registered under a matching PendingIntent, so it relies on
        // getPendingIntent rebuilding the same intent that addGeofences used.
        client.removeGeofences(pendingIntent)
                .addOnSuccessListener(result -> l.onSuccess())
                .addOnFailureListener(l::onFailure);
    }

    public final PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, GeofenceTransitionsReceiver.class);
        intent.setAction("io.alsavel.receiver.action.PROCESS_UPDATES");
        // From API level S a PendingIntent must declare its mutability, and a mutable one lets the
        // system add geofencing event extras. The two flags are distinct bits, so adding them
        // equals OR-ing them.
        int pendingFlag =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_MUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 and the fixed action make every call yield a matching PendingIntent, and
        // FLAG_UPDATE_CURRENT updates that one rather than creating another.
        return PendingIntent.getBroadcast(context, 0, intent, pendingFlag);
    }
}
