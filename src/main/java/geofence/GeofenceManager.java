package geofence;

public interface GeofenceManager {
    void addGeofences(ma.c_2 geofencingRequest, Radar.AddGeofencesCallback callback);

    void removeGeofences(Radar.LocationUpdateCallback l);

    /**
     * Reports the outcome of a geofence operation; onFailure carries the cause.
     */
    interface GeofenceCallback {
        void onSuccess();

        void onFailure(Throwable e);
    }
}
