/*
 * Wraps an optional request object and reads latitude and longitude from its location. Either
 * value is 0.0 whenever the request or its location is null.
 */
package geofence;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class GeofenceRequestHelper {
    public final ma.b_2 request;

    public GeofenceRequestHelper(ma.b_2 request) {
        this.request = request;
    }

    public final void joinZoneIds() {
        ma.b_2 req = this.request;
        if (req != null) {
            int type = req.b;
            ArrayList splitted = new ArrayList<>();
            // The cast is unchecked, so an element that is not a Geofence fails with
            // ClassCastException during iteration.
            for (com.google.android.gms.location.Geofence geofence : (List<com.google.android.gms.location.Geofence>) req.c) {
                splitted.add(geofence.getRequestId());
            }
            TextUtils.join(", ", splitted);
        }
    }

    public final double getLatitude() {
        ma.b_2 request = this.request;
        if (request != null) {
            Location location = request.d;
            if (location != null) {
                return location.getLatitude();
            }
        }
        // A missing request or location yields 0.0, which is also a real latitude on the equator.
        return .0;
    }

    public final double getLongitude() {
        ma.b_2 request = this.request;
        if (request != null) {
            Location location = request.d;
            if (location != null) {
                return location.getLongitude();
            }
        }
        // Same fallback as getLatitude: 0.0 when either the request or its location is null.
        return .0;
    }
}
