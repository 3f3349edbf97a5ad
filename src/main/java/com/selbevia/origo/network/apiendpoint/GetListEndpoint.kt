/*
 * Builds the request path for a GET list endpoint and passes it to the OrigoApiEndpoint
 * constructor with the HTTP method and the user GUID list. buildPath makes two passes over an
 * encoded character array. In the first pass, one reflected static method turns each character
 * into a long, which is stored after an XOR with seed, and a second reflected method advances the
 * shared DecodeState. In the second pass, each stored long is narrowed to a char, and the
 * characters become a format pattern that receives baseObjectRequests. Reflected methods are
 * looked up once per key in ReflectionCache.cache, and their names come from
 * UGetListEndpoint_decode, which reads cipherBytes.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.decoder.core.DecodeState
import java.lang.reflect.Method
import reflection.ReflectionCache
import textutil.CharArrays

/**
 * buildPath runs while the superclass constructor arguments are evaluated, before any instance
 * state exists, so it can only use companion fields.
 */
class GetListEndpoint(
    baseObjectRequests: String,
    userGuids: ArrayList<Any?>
) : OrigoApiEndpoint(
    buildPath(baseObjectRequests), OrigoApiEndpoint.HttpMethod.GET, userGuids
) {
    companion object {
        /**
         * Byte source for UGetListEndpoint_decode; a null value sends that method down its
         * alternate start, and initCipherBytes replaces it on every call.
         */
        @JvmField
        var cipherBytes: ByteArray? = null

        /**
         * Rewritten modulo 128 by buildPath and shared across calls, so each call continues from
         * the values the previous call left.
         */
        @JvmField
        var rotatingIndex = 0

        @JvmField
        var rotatingOffset = 0

        @JvmField
        val seed: Long

        /**
         * initCipherBytes runs first, so cipherBytes is set before seed is assigned and before any
         * constructor can reach a decode.
         */
        init {
            initCipherBytes()
            rotatingIndex = 0
            rotatingOffset = 1
            seed = 2896052604349288511L
        }

        @JvmStatic
        fun initCipherBytes() {
            cipherBytes = ByteArray(0)
        }

        // Every character is hashed through methods resolved by reflection and cached by key.
        private fun buildPath(baseObjectRequests: String): String {
            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
            // The sign of elapsedRealtimeNanos is -1, 0 or 1, so stateSeed is 46149, 46148 or
            // 46147; the boot clock counts up, so the usual value is 46147.
            val stateSeed = 46148 - (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1)
            val start = rotatingOffset + 121
            // Example: rotatingOffset 1 gives start 122, so rotatingIndex becomes 122.
            rotatingIndex = start % 128
            val startParity = start % 2
            val encoded = "".toCharArray()
            val decodeState = DecodeState()
            decodeState.seed = stateSeed
            val length = encoded.size
            val values = LongArray(length)
            decodeState.index = 0
            // The index lives in decodeState, and the loop body never increments it, so the loop
            // moves on only because the reflected call at the end of each pass advances it.
            while (decodeState.index < encoded.size) {
                val index = decodeState.index
                val step = rotatingIndex + 91
                // Example: rotatingIndex 122 gives step 213, so rotatingOffset becomes 85.
                rotatingOffset = step % 128
                val stepParity = step % 2
                val c = encoded[index]
                val cache = ReflectionCache.cache
                val hashed = try {
                    // The method is memoised under a fixed int key, so findClass and getMethod run
                    // only on the first character ever processed.
                    var method = cache[-1118805687]
                    if (method == null) {
                        val classIndex = 1276 - TextUtils.getOffsetBefore("", 0)
                        val elapsed = SystemClock.elapsedRealtime()
                        val classLength = (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 16
                        method = (ReflectionCache.findClass(
                            (ImageFormat.getBitsPerPixel(0) + 52869).toChar(), classIndex, classLength
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-1118805687] = method
                    }
                    (method as Method).invoke(null, c.code, decodeState, decodeState) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps callee failures in InvocationTargetException; rethrowing
                    // the cause surfaces the callee's own exception and falls back to the wrapper
                    // when there is none.
                    throw e.cause ?: e
                }
                // seed XOR the fixed long is the same for every character, so each stored value is
                // the hash under one constant mask.
                values[index] = hashed xor (seed xor 0x9968523b407fe684uL.toLong())
                try {
                    var method = cache[-1001046297]
                    if (method == null) {
                        val classIndex = 652 - Color.argb(0, 0, 0, 0)
                        val classLength = TextUtils.indexOf("", '0', 0, 0) + 18
                        val targetClass = ReflectionCache.findClass(
                            (17075 - View.combineMeasuredStates(0, 0)).toChar(), classIndex, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // All-zero seeds name the advance method; the second pass uses the same
                        // seeds and the same key, so both passes resolve to one cached method.
                        UGetListEndpoint_decode(0, 0, 0, name)
                        method = targetClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Narrowing keeps only the low 16 bits, so a stored value of 0x10041 becomes char
            // 0x41.
            val chars = CharArray(length)
            decodeState.index = 0
            while (decodeState.index < encoded.size) {
                val index = decodeState.index
                val step = rotatingOffset + 49
                rotatingIndex = step % 128
                val stepParity = step % 2
                chars[index] = values[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.cache
                    // This key is the same as in the first pass, so a method cached there is
                    // reused; otherwise it is found again with findClass arguments built from
                    // different platform calls.
                    var method = cache[-1001046297]
                    if (method == null) {
                        val classIndex = (ViewConfiguration.getLongPressTimeout() shr 16) + 652
                        val classLength = 17 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val targetClass = ReflectionCache.findClass(
                            (KeyEvent.getDeadChar(0, 0) + 17075).toChar(), classIndex, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UGetListEndpoint_decode(0, 0, 0, name)
                        method = targetClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // String.format treats the decoded characters as a pattern, so a specifier inside them
            // decides where baseObjectRequests is placed.
            return String.format(CharArrays.asString(chars), baseObjectRequests)
        }

        /** Builds a string from [cipherBytes] using the given seeds and stores it in `out[0]`. */
        @JvmStatic
        fun UGetListEndpoint_decode(
            indexSeed: Int, lengthSeed: Short, valueSeed: Short,
            out: Array<Any?>
        ) {
            // With all seeds zero, position is 4, size is 1 and value is 77, so the loop writes
            // one byte and returns before it reads cipherBytes.
            var position = indexSeed * 4 + 4
            val size = lengthSeed * 2 + 1
            var value = valueSeed * 4 + 77
            val bytes = ByteArray(size)
            val last = size - 1
            val source = cipherBytes
            var written: Int
            // This branch is taken only when cipherBytes is null; it subtracts value from position
            // and advances position before the first write.
            if (source == null) {
                value = position + -value
                position++
                written = 0
            } else {
                written = 0
            }
            // Each pass writes the current value and then subtracts the next source byte, so each
            // output byte is the previous one minus a byte of cipherBytes.
            while (true) {
                bytes[written] = value.toByte()
                val next = written + 1
                if (written == last) {
                    // Masking with 0xFF maps every byte to a char in 0..255, so negative bytes
                    // become upper Latin-1 codes rather than negative ones.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                value += -source!![position]
                position++
                written = next
            }
        }
    }
}
