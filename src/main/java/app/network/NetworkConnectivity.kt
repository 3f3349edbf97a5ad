/*
 * Reports whether the active network uses Wi-Fi, cellular, Ethernet or Bluetooth transport,
 * reaching a ConnectivityManager through the given Context. isConnected decodes a service name
 * with StringDecoder2, looks up that system service and inspects the active network's
 * capabilities. Along the way it rewrites static counters here and in StringDecoder2, each kept
 * within 0..127 by modulo 128, so these counters are process-wide shared state.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.analytics.strings.StringDecoder2

class NetworkConnectivity(val context: Context) {
    companion object
    {
        // Sequence counters advanced on every call
        @JvmField
        var sequenceSeed: Int = 1
        @JvmField
        var sequenceIndex: Int = 0
    }


    /**
     * Check whether the active network uses Wi-Fi, cellular, Ethernet or Bluetooth transport
     *
     * @return Boolean True if such a network is active; false otherwise
     */
    fun isConnected(): Boolean {
        // Writes the shared index from the seed; for example seed 1 gives (1 + 77) % 128 = 78.
        sequenceIndex = (sequenceSeed + 77) % 128

        // The length argument of the decoder depends on the sign of the zoom controls timeout
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val serviceNameOut = arrayOfNulls<Any>(1)
        // compareTo yields -1, 0 or 1, so the length argument is 14, 13 or 12; the decoded text
        // lands in serviceNameOut[0].
        StringDecoder2.decode("", 13 - zoomControlsTimeout.compareTo(0L), serviceNameOut)
        var connected = false
        // The cast throws if decode left the slot null or holding a non-String.
        val service = context.getSystemService((serviceNameOut[0] as String).intern())

        if (service != null) {
            val cm = service as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            if (activeNetwork == null) {
                val step = StringDecoder2.sequenceSeed + 35
                StringDecoder2.sequenceIndex = step % 128
                // An odd step skips this return and falls through to return connected, which is
                // still false, so a missing active network always gives false.
                if (step % 2 == 0) {
                    return false
                }
            } else {
                val capabilities = cm.getNetworkCapabilities(activeNetwork)
                // Transports are checked in this order and the first match wins; null capabilities
                // leaves connected false.
                when {
                    capabilities == null -> {
                        val step = StringDecoder2.sequenceIndex + 83
                        StringDecoder2.sequenceSeed = step % 128
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> connected = true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        val step = StringDecoder2.sequenceSeed + 97
                        StringDecoder2.sequenceIndex = step % 128
                        connected = true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        val step = StringDecoder2.sequenceSeed + 47
                        StringDecoder2.sequenceIndex = step % 128
                        connected = true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                        var step = StringDecoder2.sequenceIndex
                        val next = step + 111
                        StringDecoder2.sequenceSeed = next % 128
                        connected = true
                        step += 47
                        StringDecoder2.sequenceSeed = step % 128
                    }
                }
            }
            sequenceSeed = (sequenceIndex + 117) % 128
            return connected
        }

        val messageOut = arrayOfNulls<Any>(1)
        StringDecoder2.decode("", View.combineMeasuredStates(0, 0) + 68, messageOut)
        // Reached only when getSystemService returned null; the message text is decoded the same
        // way.
        throw NullPointerException((messageOut[0] as String).intern())
    }
}
