/*
 * Gson-mapped geofence around a property, holding a centre point, a radius in miles, a name and
 * two identifiers. Equality and hashing use only latitude, longitude, radius and name. Two records
 * with a different id or uuid but the same circle and name therefore count as one, which matters
 * when they are stored in sets or used as map keys.
 */
package app.property.model;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class PropertyGeofence {
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;
    /**
     * Gson binds JSON keys through SerializedName, so the key id fills geofenceId even though the
     * names differ.
     */
    @SerializedName("id")
    private final int geofenceId;
    @SerializedName("uuid")
    private final String uuid;
    @SerializedName("propertyName")
    private final String propertyName;
    @SerializedName("radius")
    private final float radius;

    public PropertyGeofence(int id, String u, double lat, double lon, float r, String name) {
        this.geofenceId = id;
        this.uuid = u;
        this.latitude = lat;
        this.longitude = lon;
        this.radius = r;
        this.propertyName = name;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final float getRadiusInMeters() {
        // Converts miles to meters with a flat factor of 1600; for example, a radius of 0.5 gives
        // 800.
        return radius * 1600f; // 1600 meters are roughly 1 mile
    }

    public final String getPropertyName() {
        return this.propertyName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PropertyGeofence that = (PropertyGeofence) o;
        // Double.compare and Float.compare treat NaN as equal to itself and tell 0.0 apart from
        // -0.0, unlike the == operator. geofenceId and uuid are deliberately left out of the
        // comparison.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && Float.compare(that.radius, radius) == 0
                && Objects.equals(propertyName, that.propertyName);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal geofences always produce
        // equal hashes.
        return Objects.hash(latitude, longitude, radius, propertyName);
    }

    @Override
    public final String toString() {
        // Prints the raw radius, which is in miles, not the meter value from getRadiusInMeters.
        return propertyName + ": lat=" + latitude +
               " lon=" + longitude + " radiusMiles=" + radius;
    }

    public final String getUuid() {
        return uuid;
    }
}
