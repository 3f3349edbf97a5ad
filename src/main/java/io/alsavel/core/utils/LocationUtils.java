/*
 * Converts geofence lists to and from JSON with Gson, and opens this app's details page in system
 * settings. Both JSON methods treat empty input as empty. A null or empty string reads as an empty
 * list, and an empty list writes as an empty string. The type field of a TypeCapture subclass
 * gives Gson the generic list type it needs.
 */
package io.alsavel.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.alsavel.core.logs.Logger;
import app.property.model.PropertyGeofence;
import app.types.TypeCapture;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationUtils {
    public final Context context;

    public LocationUtils(Context context) {
        this.context = context;
    }

    public static List<PropertyGeofence> fromJson(String json) {
        Type type = new TypeCapture<List<PropertyGeofence>>() {}.type;
        List<PropertyGeofence> geofenceList;
        if (json != null && !json.isEmpty()) {
            try {
                Gson gson = new Gson();
                geofenceList = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                Logger.logException(e);
                // Malformed JSON is logged and returned as an immutable empty list, so callers
                // must not add to the result.
                geofenceList = Collections.emptyList();
            }
        } else {
            geofenceList = Collections.emptyList();
        }
        return geofenceList;
    }


    /**
     * The list is raw. Its elements are serialized as PropertyGeofence through the type from
     * LocationUtils$2.
     */
    public static String toJson(ArrayList  list) {
        Type type = new LocationUtils$2().type;
        String json;
        if (!list.isEmpty()) {
            Gson gson = new Gson();
            json = gson.toJson(list,  type);
        } else {
            json = "";
        }
        return json;
    }



    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app's own package selects which app's details page opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
