/*
 * Holds a Gson-mapped pair of strings, `type` and `sdkVersion`, with value equality and a
 * `toString` that places both between three labels decoded at runtime. The companion's
 * `decryptString` builds each label. It reads a source backwards through a substitution table
 * whose characters pass through a method found by reflection, and it subtracts a seed derived the
 * same way. Each reflective `Method` is resolved once, through `ReflectionCache.loadClass` and
 * `decodeName`, and is then stored in `ReflectionCache.cache` under a fixed integer key. The
 * companion `init` sets `keyData` before anything reads it.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.DecodeState4
import java.lang.reflect.Method
import kotlin.math.sign
import reflection.ReflectionCache
import com.google.gson.annotations.SerializedName
import app.codec.StringHelpers

/**
 * Both properties are mutable `var`s, so changing one after the object is put in a hash-based set
 * or map changes its hash code and can leave it unfindable there.
 */
data class IdentityPositioning(
    @field:SerializedName("type")
    var type: String,
    @field:SerializedName("sdkVersion")
    var sdkVersion: String
) {
    /**
     * Equality is by content of both strings: reference identity short-circuits, and any other
     * type, including null, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdentityPositioning) return false
        return type == other.type && sdkVersion == other.sdkVersion
    }

    /**
     * For example, a `type` hash of 97 and an `sdkVersion` hash of 98 give 97 * 31 + 98 = 3105,
     * which keeps this consistent with `equals`.
     */
    override fun hashCode(): Int = type.hashCode() * 31 + sdkVersion.hashCode()

    /**
     * The order is fixed: label, `type`, label, `sdkVersion`, then a closing label joined by
     * `StringHelpers.appendAndBuild`. Each label comes back through a one-slot array and is
     * interned.
     */
    override fun toString(): String {
        val type = this.type
        val sdkVersion = this.sdkVersion
        val builder = StringBuilder(71)
        val first = arrayOfNulls<Any>(1)
        decryptString(null, 127 - TextUtils.getTrimmedLength(""), null, "", first)
        builder.append((first[0] as String).intern()).append(type)
        val minVolume = AudioTrack.getMinVolume()
        val second = arrayOfNulls<Any>(1)
        // The three-way sign test yields -1, 0 or 1, so the offset passed is 126, 127 or 128.
        decryptString(null, (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127, null, "", second)
        builder.append((second[0] as String).intern()).append(sdkVersion)
        val third = arrayOfNulls<Any>(1)
        decryptString(null, 127 - KeyEvent.keyCodeFromString(""), null, "", third)
        return StringHelpers.appendAndBuild(third[0] as String, builder)
    }

    companion object {

        private var keyOffset = 0

        /**
         * These are the step bytes that `decodeName` subtracts one by one when a name is longer
         * than one byte.
         */
        private var keyData: ByteArray? = null

        /**
         * This is passed through `deriveSeed` on every `decryptString` call; the result is
         * subtracted from each table character.
         */
        private var keySeed = 0

        /**
         * `decodeBytes` is tested first, so this flag matters only when `decodeBytes` is false.
         */
        private var decodeChars = false

        /**
         * This is the raw substitution table, which is rebuilt through `transformTableChar` on
         * each decode.
         */
        private var alphabet: CharArray? = null

        private var decodeBytes = false

        init {
            // This must run before any `decodeName` call, since `decodeName` indexes into
            // `keyData`.
            initKeyData()
            keySeed = -1833118135
            decodeChars = true
            alphabet = charArrayOf()
            decodeBytes = true
        }

        @JvmStatic
        fun initKeyData() {
            keyData = byteArrayOf()
            keyOffset = 77
        }

        // Decodes an obfuscated string from a byte, char or int source through the substitution table.
        @JvmStatic
        private fun decryptString(codes: IntArray?, offset: Int, text: String?, encoded: String?, out: Array<Any?>) {
            val key = encoded?.toByteArray(charset(""))
            val ct = text?.toCharArray()
            val state = DecodeState4()
            // The table is built anew on every call, with one reflective invoke per entry.
            val table = alphabet?.let { source ->
                CharArray(source.size) { index ->
                    transformTableChar(source[index])
                }
            }
            val seed = deriveSeed(keySeed)
            // The branch is chosen by flags: bytes of `encoded` when `decodeBytes` is set;
            // otherwise chars of `text` when `decodeChars` is set; otherwise `codes`. Every path
            // reads its source in reverse, so for length 3, output slots 0, 1 and 2 take source
            // indices 2, 1 and 0.
            if (!decodeBytes) {
                if (decodeChars) {
                    state.length = ct!!.size
                    val keyChars = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        val last = state.length - 1
                        keyChars[state.index] = (table!![ct[last - state.index].code - offset].code - seed).toChar()
                        // `state.index` is not incremented here. The loop ends only because the
                        // reflectively invoked method moves it forward, and the lambda that loads
                        // the class runs only on a cache miss.
                        advanceIndex(state) {
                            val start = 713 - TextUtils.getOffsetBefore("", 0)
                            val length = TextUtils.indexOf("", "") + 19
                            ReflectionCache.loadClass(
                                (17963 - ExpandableListView.getPackedPositionChild(0L)).toChar(), start, length
                            )
                        }
                    }
                    out[0] = String(keyChars)
                    return
                }
                // The int path advances its own local `position` and mirrors it into `state.index`
                // without calling `advanceIndex`.
                state.length = codes!!.size
                val keyChars = CharArray(state.length)
                var position = 0
                while (true) {
                    state.index = position
                    if (position >= state.length) {
                        out[0] = String(keyChars)
                        return
                    }
                    val last = state.length - 1
                    keyChars[position] = (table!![codes[last - position] - offset].code - seed).toChar()
                    position++
                }
            }
            state.length = key!!.size
            val keyChars = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val last = state.length - 1
                // Unlike the other paths, the signed byte has the offset added rather than
                // subtracted before it indexes the table.
                keyChars[state.index] = (table!![key[last - state.index] + offset].code - seed).toChar()
                advanceIndex(state) {
                    val start = 713 - KeyEvent.keyCodeFromString("")
                    val length = SystemClock.uptimeMillis().sign + 18
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    ReflectionCache.loadClass(
                        (17964 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(), start, length
                    )
                }
            }
            out[0] = String(keyChars)
        }

        @JvmStatic
        private fun transformTableChar(ch: Char): Char {
            try {
                // On a cache miss, the owning class is loaded and the method name is decoded, and
                // the result is stored under this key so that later calls skip both steps.
                var method = ReflectionCache.cache[947494422]
                if (method == null) {
                    val start = 86 - Color.red(0)
                    val length = (android.os.Process.myTid() shr 22) + 18
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), start, length
                    ) as Class<*>
                    val nameByte: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameByte.toShort(), nameByte, nameByte + 1, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[947494422] = method
                }
                return (method as Method).invoke(null, ch.code) as Char
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in a wrapper, so this rethrows the
                // underlying cause when there is one, and callers see the invoked method's own
                // exception.
                throw e.cause ?: e
            }
        }

        @JvmStatic
        private fun deriveSeed(seed: Int): Int {
            try {
                var method = ReflectionCache.cache[-1596037560]
                if (method == null) {
                    val start = (android.os.Process.myTid() shr 22) + 1026
                    val length = 20 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    val type = ReflectionCache.loadClass(
                        (4205 - ViewConfiguration.getGlobalActionKeyTimeout().sign).toChar(), start, length
                    ) as Class<*>
                    val nameByte: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    // The three lookups pass bases 1, 0 and 2 to `decodeName`, which changes the
                    // starting byte value and therefore the name that is produced.
                    decodeName(nameByte.toShort(), nameByte, nameByte.toInt(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-1596037560] = method
                }
                return (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Moves the decoding state on to the next position; the class is only loaded on a cache miss.
        @JvmStatic
        private fun advanceIndex(state: DecodeState4, loadType: () -> Any?) {
            try {
                var method = ReflectionCache.cache[1832922137]
                if (method == null) {
                    val type = loadType() as Class<*>
                    val nameByte: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameByte.toShort(), nameByte, nameByte + 2, name)
                    // The resolved method takes two `Object` parameters, and the same state object
                    // is passed as both.
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache[1832922137] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        @JvmStatic
        private fun decodeName(dataStart: Short, lengthKey: Byte, base: Int, out: Array<Any?>) {
            // `size` is 1 - `lengthKey` * 4, so a `lengthKey` of 0 gives one byte and -1 gives
            // five. The first byte is 115 - `base`, and each later byte is the previous value
            // minus the next `data` byte.
            var dataIndex = dataStart * 2 + 4
            val data = keyData
            val size = 1 - lengthKey * 4
            var value = 115 - base
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (data == null) {
                value = last + -dataIndex
                dataIndex++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                // The exit check comes after the write and before any read of `data`, so a
                // one-byte name reads no data at all.
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has `size`
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = data!![dataIndex]
                position++
                value += -step
                dataIndex++
            }
        }
    }
}
