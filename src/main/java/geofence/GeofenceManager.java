/*
 * Abstracts adding and removing geofences and reports each asynchronous outcome through a callback
 * that has a success method and a failure method.
 */
package geofence;

import com.google.android.gms.location.GeofencingRequest;

public interface GeofenceManager {
    void addGeofences(GeofencingRequest geofencingRequest, GeofenceCallback callback);

    void removeGeofences(GeofenceCallback l);

    interface GeofenceCallback {
        void onSuccess();

        void onFailure(Throwable e);
    }
}
