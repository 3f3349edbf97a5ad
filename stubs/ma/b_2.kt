// Stand-in: com.google.android.gms.location.GeofencingEvent under its lost name ma.b_2 (a = error code,
// b = transition, c = triggering geofences, d = triggering location); the real event's constructor is private.
package ma

import android.location.Location
import com.google.android.gms.location.Geofence

class b_2(
    @JvmField val a: Int,
    @JvmField val b: Int,
    @JvmField val c: List<Geofence>?,
    @JvmField val d: Location?
)
