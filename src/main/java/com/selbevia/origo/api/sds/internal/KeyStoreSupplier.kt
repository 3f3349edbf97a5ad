/*
 * Supplies a KeyStore as a zero-argument function. invoke advances two counters, reads a static
 * field of a reflectively resolved class, then calls SecureKeyStore.loadKeyStore and returns the
 * store it created. Each call also updates SecureKeyStore's keyStoreGuard pair, and the parity of
 * these counters picks the branches taken.
 */
package com.selbevia.origo.api.sds.internal

import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.analytics.strings.ClassResolver
import java.security.KeyStore
import kotlin.jvm.internal.Lambda

internal object KeyStoreSupplier : Lambda<KeyStore>(0), Function0<KeyStore> {

    @JvmField
    var flowState = 0

    @JvmField
    var flowSeed = 1

    init {
        val state = flowState
        // The bit expression equals flowState + 0x69, so with flowState 0 flowSeed starts at 105.
        val next = (((state xor 0x69) or (state and 0x69)) shl 1) -
            (-((state.inv() and 0x69) or (state and 0x69.inv()))).inv() - 1
        flowSeed = next % 128
    }

    override fun invoke(): KeyStore {
        val seed = flowSeed
        val first = seed + 51 - 1 - 1
        flowState = first % 128
        val second = seed + 35 - 1
        // second.inv() plus twice second equals second - 1, so flowState ends as (flowSeed + 33) %
        // 128; from seed 105 that gives 10.
        val third = second.inv() + ((second and 0.inv()) shl 1)
        flowState = third % 128
        val classKey = (42974 - Color.alpha(0)).toChar()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // Reads a static field of a reflectively resolved class before loading.
        (ClassResolver.resolve(
            classKey,
            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 37,
            View.resolveSize(0, 0) + 66
        ) as Class<*>).getField("").get(null)
        val entry = SecureKeyStore.keyStoreGuard + 79
        SecureKeyStore.keyStoreGuardSeed = entry % 128
        if (entry % 2 == 0) {
            SecureKeyStore.loadKeyStore()
            throw NullPointerException()
        }
        val store = SecureKeyStore.loadKeyStore()
        val exit = SecureKeyStore.keyStoreGuardSeed + 9
        SecureKeyStore.keyStoreGuard = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        val state = flowState
        val masked = state and 0x35
        // These steps reduce to flowSeed = (flowState + 53) % 128 and flowState = (flowSeed + 11)
        // % 128. From state 10 they give 63 and then 74, and the even 74 returns the store.
        val mixed = masked - ((state xor 0x35) or masked).inv() - 1
        val mixedSeed = mixed % 128
        flowSeed = mixedSeed
        val widened = (mixedSeed and 0xc) + (mixedSeed or 0xc)
        val result = widened.inv() + ((widened and 0.inv()) shl 1)
        flowState = result % 128
        if (result % 2 == 0) {
            return store
        }
        @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
        val trap = 77 / 0
        return store
    }
}
