/*
 * Reports connectivity changes from ConnectivityManager: onAvailable forwards true and onLost
 * forwards false to the listener kept in callbackListener, which is reached through
 * ListenerHolder.getListener. callbackListener has to be assigned before the callback is
 * registered, otherwise each callback throws UninitializedPropertyAccessException. Both callbacks
 * also remix the companion counters modulo 128.
 */
package app.lifecycle2

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    companion object {
        @JvmField
        var callbackListener: NetworkListener? = null

        @JvmField
        var callbackState = 0

        @JvmField
        var callbackSeed = 55
    }

    override fun onAvailable(network: Network) {
        val seed = callbackSeed
        val low = seed and 0x67
        // The bit expression equals seed + 0x67. With the starting seed 55, that is 55 + 103 =
        // 158, and 158 % 128 = 30.
        val mixed = (((seed xor 0x67) or low) shl 1) - ((seed or 0x67) and low.inv())
        callbackState = mixed % 128
        ListenerHolder.getListener().onNetworkChanged(true)
        val state = callbackState
        val high = state or 0x43
        val next = (high shl 1) - ((state and 0x43).inv() and high)
        callbackSeed = next % 128
    }

    override fun onLost(network: Network) {
        val seed = callbackSeed
        // Subtracting inv(x) and then 1 adds x, so this is (seed and 0x25) + (seed or 0x25) = seed
        // + 0x25. With seed 55, the result is 92.
        val mixed = (seed and 0x25) - (seed or 0x25).inv() - 1
        callbackState = mixed % 128
        ListenerHolder.getListener().onNetworkChanged(false)
        val current = callbackSeed
        val next = ((((current xor 0x4d) or (current and 0x4d)) shl 1)
                - ((current.inv() and 0x4d) or (current and 0x4d.inv())))
        callbackState = next % 128
    }

    object ListenerHolder {
        @JvmField
        var holderState = 0

        @JvmField
        var holderSeed = 1

        // Returns the registered listener; fails like an unset lateinit property when none was set.
        @JvmStatic
        fun getListener(): NetworkListener {
            val seed = holderSeed
            val low = seed and 0x37
            val mixed = low - ((seed xor 0x37) or low).inv() - 1
            holderState = mixed % 128
            // The field is read on every call, so a listener swapped in later is picked up by the
            // next callback.
            val listener = NetworkStateCallback.callbackListener
            if (listener != null) {
                val state = holderState
                val next = (state xor 0x75) + ((state and 0x75) shl 1)
                holderSeed = next % 128
                return listener
            }
            throw UninitializedPropertyAccessException("")
        }
    }

    interface NetworkListener {
        fun onNetworkChanged(isConnected: Boolean)
    }
}
