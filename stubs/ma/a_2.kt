// Stand-in: com.google.android.gms.location.Geofence under its lost name ma.a_2; a_3 is Geofence.Builder
// (fields a = request id, b = transition types, c = expiration; b(lat, lng, radius) = setCircularRegion, a() = build).
package ma

import com.google.android.gms.internal.location.zzdh
import com.google.android.gms.location.Geofence

class a_2 private constructor() {

    class a_3 {
        @JvmField var a: String? = null
        @JvmField var b: Int = 0
        @JvmField var c: Long = 0L
        private var latitude = 0.0
        private var longitude = 0.0
        private var radius = 0f

        fun b(latitude: Double, longitude: Double, radius: Float) = apply {
            this.latitude = latitude
            this.longitude = longitude
            this.radius = radius
        }

        fun a(): zzdh = Geofence.Builder()
            .setRequestId(a!!)
            .setTransitionTypes(b)
            .setExpirationDuration(c)
            .setCircularRegion(latitude, longitude, radius)
            .build() as zzdh
    }
}
