/*
 * Turns a table of characters into a format string for a GET endpoint URL, then fills it with the
 * device id. getUrl reads each character, passes it through two reflectively loaded static
 * helpers, and keeps each result. A third helper advances the shared CounterCursor after each
 * step. A second pass narrows the stored longs to chars. decodeName builds the helper method names
 * from keyBytes. ReflectionCache.methods holds each resolved Method under a fixed int key, so the
 * class lookup and name decoding run only on a cache miss.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.CounterCursor
import reflection.ReflectionCache
import text.CharText
import java.lang.reflect.Method

/**
 * The URL is computed in the supertype call, so getUrl runs again for every new instance; only the
 * Method lookups are reused from the cache.
 */
class GetApiEndpoint(
    deviceId: String?
) : OrigoApiEndpoint(
    getUrl(deviceId),
    OrigoApiEndpoint.HttpMethod.GET
) {
    companion object {
        /**
         * Starts null, but the init block below sets it to an empty array when the companion
         * initializes, so decodeName normally takes its non-null branch.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        init {
            initKeyBytes()
        }

        @JvmField
        val charTable: CharArray = charArrayOf()

        /**
         * Passed unchanged as the third argument of the per-character mixing helper.
         */
        const val seed = 1016587278469544281L

        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
        }

        // Builds a reflective method name from the key bytes; each byte becomes one Latin-1 character.
        @JvmStatic
        fun decodeName(base: Int, length: Short, offset: Short, out: Array<Any?>) {
            // offset 0 makes the starting key index 4; it is only read if the name is longer than
            // one byte.
            var index = offset * 4 + 4
            // length 0 gives a one-byte name; length 1 gives -2, and ByteArray then throws
            // NegativeArraySizeException; negative lengths give longer names.
            val size = 1 - length * 3
            // First byte when keyBytes is set: base 0, 1 and 2 give 110, 108 and 106, the three
            // values getUrl uses.
            val start = 110 - base * 2
            val bytes = ByteArray(size)
            val key = keyBytes
            var pos: Int
            var value: Int
            // Without a key the first byte is size plus the starting index, and index then moves
            // past that slot.
            if (key == null) {
                pos = 0
                value = size + index++
            } else {
                pos = 0
                value = start
            }
            // Each later byte is the previous value plus the next key byte, cut to 8 bits when
            // stored; with size 1 this returns after one pass and never reads key.
            while (true) {
                val next = pos + 1
                bytes[pos] = value.toByte()
                if (next == size) {
                    // Masking with 0xff maps negative bytes to 128–255, so each byte becomes one
                    // char.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val b = key!![index]
                index++
                pos = next
                value = b + value
            }
        }

        // Decodes the endpoint path format from the character table through reflective helpers.
        private fun getUrl(deviceId: String?): String {
            // Sets how many characters are read, and the size of both decoded and chars.
            val length = TextUtils.indexOf("", "", 0, 0) + 7
            val mirrorKey = (AndroidCharacter.getMirror('0').code + 14774).toChar()
            val offsetBefore = TextUtils.getOffsetBefore("", 0)
            // Neither loop increments cursor.index itself; the helper called at the end of each
            // iteration must advance it, or the loop never ends.
            val cursor = CounterCursor()
            val decoded = LongArray(length)
            cursor.index = 0
            while (true) {
                val index = cursor.index
                if (index >= length) {
                    break
                }
                val c = charTable[offsetBefore + index]
                val value = try {
                    val args = arrayOf<Any?>(c.code)
                    val cache = ReflectionCache.methods
                    // On a miss the owner class is loaded from computed arguments, the name comes
                    // from decodeName(2, …), and the Method is cached for every later character
                    // and call.
                    var method = cache[-1596305679]
                    if (method == null) {
                        val start = 1026 - (KeyEvent.getMaxKeyCode() shr 16)
                        val count = KeyEvent.normalizeMetaState(0) + 20
                        val owner = ReflectionCache.loadClass(
                            (TextUtils.getOffsetBefore("", 0) + 4204).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(2, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache[-1596305679] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException;
                    // rethrowing its cause surfaces the helper's own error, and errors without a
                    // cause are rethrown as they are.
                    throw e.cause ?: e
                }
                val position = cursor.index.toLong()
                val mixed = try {
                    // The position is read before the cursor advances, so it matches the slot
                    // written below.
                    val args = arrayOf<Any?>(value, position, seed, mirrorKey.code)
                    val cache = ReflectionCache.methods
                    var method = cache[-748119529]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val start = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 712
                        val count = 19 - Drawable.resolveOpacity(0, 0)
                        val owner = ReflectionCache.loadClass(
                            (17963 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        val longType = Long::class.javaPrimitiveType
                        method = owner.getMethod(
                            name[0] as String,
                            longType,
                            longType,
                            longType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-748119529] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = mixed
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val cache = ReflectionCache.methods
                    // Passes the cursor as both arguments; this step moves cursor.index on.
                    var method = cache[-651387255]
                    if (method == null) {
                        val start = TextUtils.indexOf("", "") + 86
                        val count = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            // Resets the shared counter so the second pass starts at slot 0.
            cursor.index = 0
            while (true) {
                val index = cursor.index
                if (index >= length) {
                    break
                }
                // toInt().toChar() keeps the low 16 bits, e.g. 65601 becomes char code 65.
                chars[index] = decoded[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val cache = ReflectionCache.methods
                    // Same key as the advance step in the first loop, so once that loop has run
                    // the cached Method is used and the lines below are skipped.
                    var method = cache[-651387255]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val start = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 86
                        val count = 18 - Color.blue(0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The decoded text is the format string, and deviceId is its only argument.
            return String.format(CharText.fromChars(chars), *arrayOf<Any?>(deviceId))
        }
    }
}
