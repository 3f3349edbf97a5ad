/*
 * TypeCapture of a list of PropertyGeofence, which LocationUtils.toJson passes to Gson.
 */
package io.alsavel.core.utils;

import java.util.List;

import app.property.model.PropertyGeofence;
import app.types.TypeCapture;

class LocationUtils$2 extends TypeCapture<List<PropertyGeofence>> {
    public LocationUtils$2() {}
}
