/*
 * Returns the device manufacturer from Build.MANUFACTURER, and only when that is null produces a
 * replacement by decoding a string embedded in decodeString. The decoder runs a per-character loop
 * whose index arithmetic and mixing steps are methods found by reflection: their classes come from
 * ReflectionCache.resolveClass, their names from decodeName, and each Method is cached in
 * ReflectionCache.cache under a fixed key. The init block runs initNameBytes before anything can
 * call decodeName, and initKeys sets the fields that the final XOR of each character uses.
 * decodeSeq/decodeState and invokeSeq/invokeState are counters stepped modulo 128 on each call.
 */
package com.selbevia.origo.analytics.decode

import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.state.DecodeState5
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import reflection.ReflectionCache
import java.lang.reflect.Method

// Supplies android.os.Build.MANUFACTURER, falling back to an encoded default
// string when the platform reports none.
object ManufacturerName : Lambda<String>(0), Function0<String> {
    // 0x8aa38227e7d7e3cd as a signed long
    private const val MIX_MASK = -0x755c7dd818281c33L

    /**
     * mixLong, mixInt and mixChar are each XORed with MIX_MASK in decodeString before they take
     * part, so the decoded output depends on their exact values as set by initKeys.
     */
    @JvmField var mixLong: Long = 0
    @JvmField var mixInt: Int = 0
    @JvmField var mixChar: Char = '\u0000'
    /**
     * Delta table for decodeName; it is read only when a name longer than one character is built,
     * and its size also feeds the arguments of one decodeName call.
     */
    @JvmField var nameBytes: ByteArray? = null
    @JvmField var decodeSeq = 0
    @JvmField var decodeState = 0
    @JvmField var invokeSeq = 0
    @JvmField var invokeState = 0

    init {
        initNameBytes()
        decodeSeq = 0
        decodeState = 1
        invokeSeq = 0
        invokeState = 1
        initKeys()
        val next = invokeSeq + 81
        invokeState = next % 128
        if (next % 2 == 0) {
            88 / 0
        }
    }

    @JvmStatic
    fun initKeys() {
        mixInt = -405281843
        mixChar = '\u2363'
        mixLong = -8456772567366638643L
    }

    @JvmStatic
    fun initNameBytes() {
        nameBytes = byteArrayOf(75, -63, 3, 91)
    }

    // Decodes the embedded string; the per-character steps are resolved
    // reflectively and cached in ReflectionCache.
    @JvmStatic
    fun decodeString(seed: Char, offset: Int, out: Array<Any?>) {
        val keyChars = "\u2672\uef64\ucc57\u7ee4".toCharArray()
        val start = decodeSeq + 17
        decodeState = start % 128
        if (start % 2 == 0) {
            "\u35e8\u35b4\ud0d2\u54c7\u36f7\u174d\u9434".toCharArray()
            throw NullPointerException()
        }
        val encoded = "\u35e8\u35b4\ud0d2\u54c7\u36f7\u174d\u9434".toCharArray()
        val zeros = "\u0000\u0000\u0000\u0000".toCharArray()
        val state = DecodeState5()
        val key = CharArray(keyChars.size)
        val shift = CharArray(zeros.size)
        System.arraycopy(keyChars, 0, key, 0, keyChars.size)
        System.arraycopy(zeros, 0, shift, 0, zeros.size)
        // seed and offset enter only here: seed flips bits of key[0], and offset is added to
        // shift[2], wrapping within 16 bits on toChar.
        key[0] = (key[0].code xor seed.code).toChar()
        shift[2] = (shift[2].code + offset).toChar()
        val length = encoded.size
        val decoded = CharArray(length)
        // state carries the loop index and the value the reflected steps produce, and the same
        // object is passed to every reflected call for a character, so they all see one index.
        state.index = 0
        while (state.index < length) {
            val step = decodeState + 51
            decodeSeq = step % 128
            val cache = ReflectionCache.cache
            val firstIndex = try {
                // Each of the four lookups follows one pattern: resolve a class, build the method
                // name with decodeName, call getMethod and cache the result under a fixed key;
                // after that, only cache.get runs.
                var method = cache.get(868111226)
                if (method == null) {
                    val code = Color.red(0) + 713
                    val size = 19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                    val type = ReflectionCache.resolveClass(
                        ((ViewConfiguration.getScrollBarSize() shr 8) + 17964).toChar(), code, size
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 6, 0, name)
                    method = type.getMethod(name[0] as String, Any::class.java)
                    cache.put(868111226, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // unwrap reflection wrappers
                throw e.cause ?: e
            }
            // firstIndex indexes shift and secondIndex indexes key, both four long, so each must
            // be in 0..3 or the array access throws.
            val secondIndex = try {
                var method = cache.get(-1543929734)
                if (method == null) {
                    val code = TextUtils.indexOf("", '0') + 1107
                    val size = 68 - AndroidCharacter.getMirror('0').code
                    val type = ReflectionCache.resolveClass(
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(), code, size
                    ) as Class<*>
                    val tableLength = nameBytes!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, tableLength, (tableLength - 4).toByte().toShort(), name)
                    method = type.getMethod(name[0] as String, Any::class.java)
                    cache.put(-1543929734, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // state.index % 4 cycles through the four key chars as decoding advances; the result
            // of the third reflected call is discarded, so any effect it has goes through state.
            val keyProduct = key[state.index % 4].code * 32718
            val shiftChar = shift[firstIndex]
            try {
                var method = cache.get(-706639657)
                if (method == null) {
                    val code = 1165 - MotionEvent.axisFromString("")
                    val size = Color.argb(0, 0, 0, 0) + 18
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    val type = ReflectionCache.resolveClass(
                        ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1).toChar(), code, size
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 7, 0, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Integer.TYPE, Integer.TYPE)
                    cache.put(-706639657, method)
                }
                (method as Method).invoke(null, state, keyProduct, shiftChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val secondProduct = key[secondIndex].code * 32718
            val shiftAgain = shift[firstIndex]
            val mixed = try {
                var method = cache.get(882554922)
                if (method == null) {
                    val code = KeyEvent.getDeadChar(0, 0) + 287
                    val size = KeyEvent.normalizeMetaState(0) + 26
                    val type = ReflectionCache.resolveClass(
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 37479).toChar(), code, size
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                    cache.put(882554922, method)
                }
                (method as Method).invoke(null, secondProduct, shiftAgain.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The char returned by the fourth method replaces shift[secondIndex], and
            // key[secondIndex] takes whatever state.value holds after the reflected calls, so both
            // arrays change from one character to the next.
            shift[secondIndex] = mixed
            key[secondIndex] = state.value
            val current = key[secondIndex]
            val index = state.index
            // Each output char is the key char XOR the encoded char XOR the three mix values after
            // each is XORed with MIX_MASK; mixInt's masked value is cut to its low 32 bits and
            // mixChar's to its low 16, and the final toInt().toChar() keeps the low 16 bits of the
            // whole XOR.
            decoded[index] = (current.code.toLong() xor encoded[index].code.toLong()
                    xor (mixLong xor MIX_MASK)
                    xor (mixInt.toLong() xor MIX_MASK).toInt().toLong()
                    xor (mixChar.code.toLong() xor MIX_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = index + 1
        }
        val result = String(decoded)
        val next = decodeSeq + 29
        decodeState = next % 128
        // The result is returned through out[0] rather than as a return value, so callers pass a
        // one-element array.
        out[0] = result
    }

    // Builds a reflected method name from the deltas in nameBytes.
    @JvmStatic
    fun decodeName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
        // first sets the length (1 - 3 * first), second sets the first byte (72 - second) and
        // third sets the start in nameBytes (third * 2 + 4); every call here passes first 0, so
        // the length is 1 and the loop stores one byte and returns without reading nameBytes.
        var position = third * 2 + 4
        val size = 1 - first * 3
        var value = 72 - second
        val bytes = ByteArray(size)
        val last = size - 1
        val table = nameBytes
        var index: Int
        // With nameBytes null the starting value comes from last and position instead of second.
        if (table == null) {
            value = last + position
            position++
            index = 0
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                // each byte becomes the char with the same low 8 bits
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            index++
            val delta = table!![position]
            position++
            value += delta
        }
    }

    override fun invoke(): String {
        val seq = invokeSeq
        invokeState = (seq + 39) % 128
        invokeState = (seq + 9) % 128
        // Decoding runs only when the platform value is null, and the decoded string is interned
        // so every fallback returns the same String instance.
        var result: String? = Build.MANUFACTURER
        if (result == null) {
            val next = invokeState + 77
            invokeSeq = next % 128
            val marker = SystemClock.currentThreadTimeMillis()
            if (next % 2 != 0) {
                val offset = Color.argb(0, 0, 1, 1) + 1475306534
                val out = arrayOfNulls<Any>(1)
                decodeString((0 - (if (marker < -1L) -1 else if (marker == -1L) 0 else 1)).toChar(), offset, out)
                result = out[0] as String
            } else {
                val offset = 1475306534 - Color.argb(0, 0, 0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeString((1 - (if (marker < -1L) -1 else if (marker == -1L) 0 else 1)).toChar(), offset, out)
                result = out[0] as String
            }
            result = result.intern()
        }
        val last = invokeSeq + 43
        invokeState = last % 128
        if (last % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }
}
