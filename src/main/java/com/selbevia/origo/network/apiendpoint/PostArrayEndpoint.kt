/*
 * Builds a fixed request path for a POST endpoint that sends postObjects under appId; the caller
 * supplies no part of the path. buildPath first reads each character from emptyChars and runs it
 * through three reflected methods. The first hashes it, the second mixes the hash with its
 * position, seed and a sign value before the result is stored, and the third advances the
 * ClickThrottle index. A second pass narrows the stored longs to chars. Each reflected method is
 * resolved once per key into ReflectionCache.cache, with its name produced by
 * UPostArrayEndpoint_decode from cipherBytes.
 */
package com.selbevia.origo.network.apiendpoint

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.core.ClickThrottle
import java.lang.reflect.Method
import reflection.ReflectionCache
import textutil.CharArrays

/**
 * buildPath takes no arguments, so every instance gets the same path, and only appId and
 * postObjects differ between instances.
 */
class PostArrayEndpoint(
    appId: String,
    postObjects: ArrayList<Any?>
) : OrigoApiEndpoint(
    buildPath(),
    OrigoApiEndpoint.HttpMethod.POST,
    appId,
    postObjects
) {
    companion object {
        @JvmField
        var cipherBytes: ByteArray? = null

        /**
         * Set to 1 in init; buildPath copies it into local counters and never writes it.
         */
        @JvmField
        val rotatingOffset: Int

        /**
         * Characters read by buildPath at charOffset + index; assigned once in init.
         */
        @JvmField
        val emptyChars: CharArray

        /**
         * Passed unchanged as the key argument of the mixing method for every character.
         */
        @JvmField
        val seed: Long

        init {
            initCipherBytes()
            rotatingOffset = 1
            emptyChars = CharArray(0)
            seed = -6794880893326453240L
        }

        @JvmStatic
        fun initCipherBytes() {
            cipherBytes = ByteArray(0)
        }

        // Every character is mixed through methods resolved by reflection and cached by key.
        private fun buildPath(): String {
            // getOffsetAfter at the end of an empty string returns that offset, 0, so length is 12
            // and the path has 12 characters.
            val length = TextUtils.getOffsetAfter("", 0) + 12
            val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // Converting 0 quarter-seconds gives 0.0 degrees, so sign is char 0, and its code
            // becomes the int argument of the mixing call.
            val sign = (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1).toChar()
            // The key repeat delay is a millisecond count far below 65536, so shifting right by 16
            // gives 0 and reads start at emptyChars[0].
            val charOffset = ViewConfiguration.getKeyRepeatDelay() shr 16
            val state = ClickThrottle()
            val values = LongArray(length)
            state.index = 0
            val offset = rotatingOffset
            val counter = offset + 89
            val counterIndex = counter % 128
            val counterParity = counter % 2
            // state.index only changes inside the third reflected call, so the loop relies on that
            // call to advance it.
            while (state.index < length) {
                val index = state.index
                val encoded = emptyChars[charOffset + index]
                val cache = ReflectionCache.cache
                val hashed = try {
                    // The hash method takes an int char code and returns a long; its name comes
                    // from decoding with seeds -1, 0, 2.
                    var method = cache[-1596305679]
                    if (method == null) {
                        val classIndex = KeyEvent.getModifierMetaStateMask().toByte() + 1027
                        val classLength = TextUtils.indexOf("", '0', 0) + 21
                        val targetClass = ReflectionCache.findClass(
                            (4204 - Gravity.getAbsoluteGravity(0, 0)).toChar(), classIndex, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UPostArrayEndpoint_decode(-1, 0, 2, name)
                        method = targetClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache[-1596305679] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val key = seed
                val mixed = try {
                    var method = cache[-748119529]
                    if (method == null) {
                        val classIndex = TextUtils.getOffsetBefore("", 0) + 713
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val classLength = 20 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
                        val targetClass = ReflectionCache.findClass(
                            (17964 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UPostArrayEndpoint_decode(-1, 0, 0, name)
                        val longType = Long::class.javaPrimitiveType
                        // The signature is three primitive longs and an int, matching the invoke
                        // order hash, position, key and sign code; Method.invoke unboxes the boxed
                        // arguments.
                        method = targetClass.getMethod(
                            name[0] as String,
                            longType, longType, longType, Int::class.javaPrimitiveType
                        )
                        cache[-748119529] = method
                    }
                    (method as Method).invoke(null, hashed, position, key, sign.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only the mixed value is kept; the raw hash is discarded after mixing.
                values[index] = mixed
                try {
                    // The advance method receives the same ClickThrottle as both arguments and is
                    // named by decoding with seeds -1, 0, 1; the second pass reuses this key.
                    var method = cache[-651387255]
                    if (method == null) {
                        val classIndex = 86 - View.resolveSizeAndState(0, 0, 0)
                        val cpuTime = Process.getElapsedCpuTime()
                        val classLength = (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 17
                        val targetClass = ReflectionCache.findClass(
                            KeyEvent.keyCodeFromString("").toChar(), classIndex, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UPostArrayEndpoint_decode(-1, 0, 1, name)
                        method = targetClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val step = offset + 51
                val stepIndex = step % 128
                val stepParity = step % 2
                // Narrowing keeps the low 16 bits, so a mixed value of -1 becomes char 0xFFFF.
                chars[index] = values[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[-651387255]
                    if (method == null) {
                        val classIndex = 86 - (ViewConfiguration.getScrollBarSize() shr 8)
                        // Thread priorities span -20..19, so adding 20 and shifting right by 6
                        // gives 0 and classLength 18.
                        val classLength = 18 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val targetClass = ReflectionCache.findClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UPostArrayEndpoint_decode(-1, 0, 1, name)
                        method = targetClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // String.format still parses the text as a pattern even without arguments, so %%
            // collapses to one percent sign and a lone specifier throws.
            return String.format(CharArrays.asString(chars))
        }

        /** Builds a string from [cipherBytes] using the given seeds and stores it in `out[0]`. */
        @JvmStatic
        fun UPostArrayEndpoint_decode(
            indexSeed: Byte, lengthSeed: Short, valueSeed: Short,
            out: Array<Any?>
        ) {
            // With the seeds buildPath uses (-1, 0 and 0..2), size is 1, so the loop stores one
            // byte and returns before it reads cipherBytes.
            var value = 110 - valueSeed * 2
            var position = indexSeed + 4
            val size = lengthSeed * 2 + 1
            val bytes = ByteArray(size)
            var written = -1
            val last = size - 1
            val source = cipherBytes
            // When cipherBytes is null, value becomes last minus value before the first write.
            if (source == null) {
                value = last + -value
            }
            while (true) {
                written++
                position++
                bytes[written] = value.toByte()
                if (written == last) {
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // Longer outputs subtract successive bytes starting at indexSeed + 5, because
                // position is incremented before each read.
                value += -source!![position]
            }
        }
    }
}
