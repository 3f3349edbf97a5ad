/*
 * Produces a lowercase hex digest of a string, taking both the charset name and the digest
 * algorithm name from decodeString rather than from literals. decodeString maps each character of
 * table through a method found by reflection, then builds its output from the encoded bytes, an
 * offset and a second reflectively resolved value, and returns it through out[0]. decodeName
 * builds the method names used in those lookups from nameBytes. Each looked-up Method is stored in
 * MethodResolver.methodCache under a fixed integer key, so the class loading and name building
 * happen only on a cache miss.
 */
package app.lifecycle2

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.decoder.core.DecodeState4
import reflection.MethodResolver

import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object DigestHelper {
    @JvmField
    var nameBytes: ByteArray? = null

    /**
     * The init block runs after the nameBytes initializer because it comes later in the file, so
     * initKeys leaves nameBytes non-null. Moving this block above the field would let the field's
     * null initializer overwrite it.
     */
    init {
        initKeys()
    }

    /**
     * Counter and seed fields are reassigned modulo 128 on each call that touches them, so from
     * non-negative seeds they stay in 0..127.
     */
    @JvmField
    var decodeCounter = 0

    @JvmField
    var decodeSeed = 1

    @JvmField
    var digestCounter = 0

    @JvmField
    var digestSeed = 1

    /**
     * Passed through a reflectively resolved method in decodeString; the result is subtracted from
     * every output character.
     */
    @JvmField
    val charOffset = -1833118120

    @JvmField
    val fallbackFlag = true

    @JvmField
    val table = charArrayOf()

    @JvmField
    val enabled = true

    @JvmField
    val seedInt = -405281843

    @JvmField
    val seedChar = '\u6589'

    @JvmField
    val seedLong = -8456772567366638643L

    // Hashes the input and returns the digest as lowercase hex.
    @JvmStatic
    fun digestHex(input: String): String {
        val seed = digestSeed + 71
        digestCounter = seed % 128
        val result = try {
            val charsetOffset = ExpandableListView.getPackedPositionChild(0L) + 128
            val charsetOut = arrayOfNulls<Any>(1)
            decodeString(charsetOffset, "", charsetOut)
            // intern() returns the canonical String instance. Charset.forName throws for an
            // unknown or unsupported name, and the catch below turns that into a RuntimeException.
            val charset = Charset.forName((charsetOut[0] as String).intern())
            val data = input.toByteArray(charset)
            val digestOffset = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeString(digestOffset, "", algorithmOut)
            // MessageDigest.getInstance throws NoSuchAlgorithmException for an unknown name, which
            // is also rethrown as a RuntimeException.
            val digest = MessageDigest.getInstance((algorithmOut[0] as String).intern()).digest(data)
            val hex = HexUtils.toHex(digest)!!
            // The lowercase result follows the device's default locale, so the same digest bytes
            // can give different text on different locales.
            hex.lowercase(Locale.getDefault())
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        val check = digestSeed + 91
        digestCounter = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    // Decodes an obfuscated string and stores it in out[0].
    @JvmStatic
    fun decodeString(offset: Int, encoded: String, out: Array<Any?>) {
        val step = decodeSeed + 57
        decodeCounter = step % 128
        val next = decodeCounter + 5
        decodeSeed = next % 128
        val bytes = encoded.toByteArray(Charsets.ISO_8859_1)
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        val state = DecodeState4()
        var chars = table
        val decodedTable = CharArray(chars.size)
        // Builds a translated copy of table. Each character code goes through a static method that
        // takes an int, and the returned Char takes the same slot, so indexes line up with the
        // original table.
        for (index in chars.indices) {
            val current = chars[index]
            val charValue = try {
                val args = arrayOf<Any?>(current.code)
                val cache = MethodResolver.methodCache
                // On a miss, the class comes from MethodResolver.loadClass and the method name
                // from decodeName. The Method is then cached under this key, and later calls go
                // straight to invoke.
                var method = cache.get(947494422)
                if (method == null) {
                    val start = 86 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    val length = 17 - TextUtils.lastIndexOf("", '0')
                    val type = MethodResolver.loadClass(Color.green(0).toChar(), start, length) as Class<*>
                    val one: Byte = 1
                    val minusOne = (-one).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(minusOne, (minusOne + 1).toByte(), one.toShort(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache.put(947494422, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException, so
                // the original cause is rethrown. Errors from lookup itself have no cause and are
                // rethrown unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            decodedTable[index] = charValue
        }
        chars = decodedTable
        // Resolves the value subtracted from each output character, using the same cache-or-lookup
        // pattern under its own key.
        val offsetValue = try {
            val args = arrayOf<Any?>(charOffset)
            val cache = MethodResolver.methodCache
            var method = cache.get(-1596037560)
            if (method == null) {
                val start = View.getDefaultSize(0, 0) + 1026
                val length = TextUtils.indexOf("", '0', 0) + 21
                val type = MethodResolver.loadClass((4204 - KeyEvent.getDeadChar(0, 0)).toChar(), start, length) as Class<*>
                val zero: Byte = 0
                val minusOne = (zero - 1).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(minusOne, (minusOne + 1).toByte(), zero.toShort(), nameOut)
                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                cache.put(-1596037560, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        if (enabled) {
            state.count = bytes.size
            val result = CharArray(state.count)
            state.position = 0
            while (true) {
                // The loop never increments state.position itself. Only the reflective call below,
                // which receives state, can move it forward toward state.count.
                val position = state.position
                val count = state.count
                if (position < count) {
                    val last = count - 1
                    // Bytes are read from the end: with count 3, position 0 reads bytes[2] and
                    // position 2 reads bytes[0], so the output is in reverse byte order. Bytes are
                    // signed, so offset must keep bytes[i] + offset inside chars.
                    result[position] = (chars[bytes[last - position] + offset].code - offsetValue).toChar()
                    // Advances the decode state through the resolved helper.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = MethodResolver.methodCache
                        var method = cache.get(1832922137)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val start = 713 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                            val length = Color.rgb(0, 0, 0) + 16777235
                            val type = MethodResolver.loadClass((TextUtils.indexOf("", "") + 17964).toChar(), start, length) as Class<*>
                            val two: Byte = 2
                            val minusOne = (two - 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(minusOne, (minusOne + 1).toByte(), two.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(1832922137, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    continue
                }
                // Reached once position is no longer below count, and the finished characters are
                // published to the caller through out[0].
                out[0] = String(result)
                return
            }
        }
        if (fallbackFlag) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun initKeys() {
        nameBytes = byteArrayOf()
    }

    // Builds a method name from the key bytes and stores it in out[0].
    @JvmStatic
    fun decodeName(start: Byte, half: Byte, shift: Short, out: Array<Any?>) {
        // The output has half * 2 + 1 bytes. The first byte is 115 - shift. Each later byte
        // subtracts the next nameBytes entry, starting at index start + 5, from the previous byte.
        var value = 115 - shift
        var index = start + 4
        val length = half * 2 + 1
        val result = ByteArray(length)
        val last = length - 1
        val source = nameBytes
        var position = 0
        if (source == null) {
            value = -index + value
        }
        while (true) {
            // With start -1 and half 0, as every caller here passes, length is 1. The loop writes
            // one byte and returns before nameBytes is indexed.
            index++
            result[position] = value.toByte()
            if (position == last) {
                // ISO-8859-1 maps each byte to exactly one character, so the string length equals
                // length.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            position++
            value = -source!![index] + value
        }
    }
}
