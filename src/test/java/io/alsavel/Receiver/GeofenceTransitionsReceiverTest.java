/*
 * Checks that GeofenceTransitionsReceiver, given an intent shaped like a Play services geofence
 * broadcast, records the uuid of the stored property an enter falls in, and keeps it across a
 * later exit. transition() builds that intent. The test seeds the encrypted preferences with two
 * properties and the norvaTra mode, then feeds an enter and an exit to two separate receiver
 * instances. The name survives between them because it is read through the receiver's companion
 * getLastGeofenceName().
 */
package io.alsavel.Receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import app.prefs.CryptoPreferenceManager;
import app.property.model.PropertyGeofence;
import application.FakeAndroidKeyStore;
import application.MobileApplication;
import com.google.android.gms.internal.location.zzdh;
import com.google.android.gms.location.Geofence;
import io.alsavel.core.utils.LocationUtils;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A geofence transition reaches the receiver as the system delivers it (parcelled geofences);
 * in the recommended access mode an enter also starts the SDK's scanning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class GeofenceTransitionsReceiverTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    /**
     * Builds one geofence with request id "Harbour Office", the same text as the stored property's
     * name, and a 100 m circle around the given point.
     */
    private static Intent transition(int type, double lat, double lon) {
        Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId("Harbour Office");
        builder.setCircularRegion(lat, lon, 100f);
        builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
        builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
        // The geofence is written into a Parcel and marshalled to bytes before recycle(), since
        // recycling first would leave nothing to marshall.
        Parcel parcel = Parcel.obtain();
        ((zzdh) builder.build()).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        Location at = new Location("test");
        at.setLatitude(lat);
        at.setLongitude(lon);
        // The types 1 and 2 passed in are Geofence.GEOFENCE_TRANSITION_ENTER and EXIT, and the
        // triggering location repeats the fence centre.
        return new Intent("io.alsavel.receiver.action.PROCESS_UPDATES")
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at);
    }

    @Test
    public void anEnterNamesTheStoredPropertyItFallsIn() {
        ArrayList<PropertyGeofence> stored = new ArrayList<>();
        stored.add(new PropertyGeofence(1, "far-uuid", 10.0, 10.0, 0.1f, "Far"));
        stored.add(new PropertyGeofence(2, "harbour-uuid", 53.55, 9.99, 0.1f, "Harbour Office"));
        CryptoPreferenceManager.sharedPreferences.edit()
                .putString("jsonLocationsString", LocationUtils.toJson(stored))
                .putString("norvaTra", "apRecommended").commit();

        // The enter point lies 0.0001 degrees from Harbour Office at 53.55, 9.99 on each axis, and
        // about 43.5 degrees of latitude from Far at 10, 10, so only Harbour Office's uuid fits.
        new GeofenceTransitionsReceiver().onReceive(MobileApplication.application, transition(1, 53.5501, 9.9901));
        assertEquals("harbour-uuid", GeofenceTransitionsReceiver.Companion.getLastGeofenceName());

        // an exit far outside every property keeps the name of the last enter
        new GeofenceTransitionsReceiver().onReceive(MobileApplication.application, transition(2, 0.5, 0.5));
        assertEquals("harbour-uuid", GeofenceTransitionsReceiver.Companion.getLastGeofenceName());
    }
}
