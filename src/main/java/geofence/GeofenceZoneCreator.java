/*
 * Turns a list of property zones into geofences at construction time and collects each one that
 * builds in the geofences list. A zone's request id is its property name, or "property" plus a
 * counter when the name is null, empty or longer than 99 characters. Zones with a zero radius,
 * latitude or longitude are skipped. The rest get a radius scaled by 1600 and enter and exit
 * transitions that never expire. An IllegalArgumentException from building is logged locally and
 * remotely, and that zone is left out.
 */
package geofence;

import app.log.BugfenderLogger;

import app.property.model.PropertyGeofence;

import com.google.android.gms.internal.location.zzdh;
import com.google.android.gms.location.Geofence;

import io.alsavel.core.logs.Logger;

import java.util.ArrayList;
import java.util.List;

public final class GeofenceZoneCreator {
    /**
     * Filled only by the constructor, with each built Geofence cast to zzdh.
     */
    public final ArrayList<zzdh> geofences = new ArrayList<>();
    // Used to generate a request ID when the property name is null, empty or longer than 99 chars
    public int nameCounter = 1;
    public final List<PropertyGeofence> zones;

    public GeofenceZoneCreator(List<PropertyGeofence> zones) {
        this.zones = zones;
        // A null list leaves geofences empty instead of throwing.
        if (zones != null) {
            for (PropertyGeofence zone : zones) {
                float radius = zone.getRadius();
                double geofenceLatitude = zone.getLatitude();
                double geofenceLongitude = zone.getLongitude();

                String requestName = zone.getPropertyName();
                // Only names longer than 99 characters are replaced, so a 99-character name is
                // kept.
                if (requestName == null || requestName.isEmpty() || requestName.length() > 99) {
                    requestName = "property" + nameCounter;
                    // The counter advances only for generated names. For zones named null, "A" and
                    // "" the ids are property1, A and property2, and the counter advances even if
                    // that zone is later skipped.
                    nameCounter++;
                }
                zzdh builtGeofence = null;
                // The exact-zero checks treat any zero component as unset, so a zone lying exactly
                // on the equator or the prime meridian is skipped as well.
                if (radius != 0.0F && geofenceLatitude != 0.0 && geofenceLongitude != 0.0) {
                    BugfenderLogger.log(
                            "GeofenceZoneCreator",
                            "Trying to build geofence with coordinates: " + geofenceLatitude + "," + geofenceLongitude + ". Radius: " + radius
                    );
                    // Scale the radius (roughly miles to metres)
                    float geofenceRadius = radius * 1600.0F;
                    // For example, a stored radius of 0.5 becomes 800 when passed to
                    // setCircularRegion.
                    try {
                        Geofence.Builder builder = new Geofence.Builder();
                        builder.setRequestId(requestName);
                        // Set the circular region of this geofence.
                        builder.setCircularRegion(geofenceLatitude, geofenceLongitude, geofenceRadius);
                        // Set the expiration duration of the geofence.
                        builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
                        // Set the transition types of interest.
                        builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
                        // build throws IllegalArgumentException when a required value is missing
                        // or invalid; the catch below keeps one bad zone from ending the loop.
                        builtGeofence = (zzdh) builder.build();

                        BugfenderLogger.log(
                                "GeofenceZoneCreator",
                                ("Built geofence with coordinates: " + geofenceLatitude + "," + geofenceLongitude + ". " +
                                        "Radius: " + geofenceRadius)
                        );
                    } catch (IllegalArgumentException e) {
                        Logger.logException(e);
                        BugfenderLogger.logRemote(
                                "GeofenceZoneCreator",
                                e.getMessage() + " Throwable: " + e
                        );
                    }
                }
                // Null here means either the zero check skipped the zone or its build threw.
                if (builtGeofence != null) {
                    geofences.add(builtGeofence);
                }
            }
        }
    }

}
