/*
 * A serializable Gson response model holds three strings (blob, cardInstanceId and deepLinkId) and
 * compares them by value. Its companion fills a byte table and three static keys once, when the
 * class loads. toString rebuilds its field labels at run time by calling decodeString four times.
 * decodeString finds its per-character steps by reflection through ReflectionCache and names those
 * methods with decodeBytes, which reads methodNameBytes, so initTables has to run before either
 * decoder does; the companion init runs it first.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.codec.state.DecodeState5

import app.codec.StringHelpers

import app.dispatch.HashCombiner

import java.io.Serializable
import java.lang.reflect.Method

import com.google.gson.annotations.SerializedName

import text.StringAppender

import reflection.ReflectionCache

data class GoogleWallet(
    @field:SerializedName("blob") var blob: String,
    @field:SerializedName("cardInstanceId") var cardInstanceId: String,
    @field:SerializedName("deepLinkId") var deepLinkId: String,
) : Serializable {
    companion object {
        /**
         * This is the step table that decodeBytes walks. While it is null, decodeBytes takes
         * another starting value.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed = 0
        private var intKey = 0
        private var charKey = '\u0000'
        private var longKey = 0L
        /**
         * decodeString XORs each of longKey, intKey and charKey with this mask before mixing them
         * into an output character.
         */
        private val XOR_MASK = 0x8aa38227e7d7e3cdUL.toLong()

        /**
         * initTables runs before the three keys are assigned, so the table and seed exist before
         * any key is set.
         */
        init {
            initTables()
            intKey = -405281843
            charKey = '\ue3cd'
            longKey = -4500002246901856884L
        }

        @JvmStatic
        fun initTables() {
            // An empty table means decodeBytes can only finish a name without indexing it when
            // count is 0, because then the first written byte is also the last.
            methodNameBytes = byteArrayOf()
            methodNameSeed = 15
        }

        // Decodes an obfuscated string; the per-character steps are resolved reflectively and cached.
        @JvmStatic
        private fun decodeString(source: String?, mask: Char, target: String?, key: String?, offset: Int, out: Array<Any?>) {
            try {
                val desArr = key?.toCharArray()
                val targetArr = target?.toCharArray()
                val sourceArr = source?.toCharArray()
                val dsp = DecodeState5()
                val desCopy = desArr!!.copyOf(desArr.size)
                val sourceCopy = sourceArr!!.copyOf(sourceArr.size)
                desCopy[0] = (desCopy[0].code xor mask.code).toChar()
                sourceCopy[2] = sourceCopy[2] + offset
                val dbArr = CharArray(targetArr!!.size)
                dsp.index = 0
                while (dsp.index < dbArr.size) {
                    val cache = ReflectionCache.cache
                    val first: Int
                    try {
                        var method = cache[868111226]
                        if (method == null) {
                            val length = TextUtils.indexOf("", '0', 0) + 714
                            val limit = (ViewConfiguration.getScrollBarSize() shr 8) + 19
                            val cls = ReflectionCache.lookup((TextUtils.lastIndexOf("", '0') + 17965).toChar(), length, limit) as Class<*>
                            // The seed keeps only the bits of methodNameSeed that are set in 0x16.
                            // Passing count 0 makes decodeBytes return a one-character name.
                            val seed = (methodNameSeed and 0x16).toByte()
                            val count: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(seed, count.toShort(), (count - 1).toByte().toShort(), nameOut)
                            // The resolved Method is stored under a fixed cache key, so the name
                            // is built and looked up once and later loops reuse it.
                            method = cls.getMethod(nameOut[0] as String, Any::class.java)
                            cache[868111226] = method
                        }
                        // This call, and the next one, return indexes into sourceCopy and desCopy
                        // for this step. Both read dsp, whose index field drives the loop.
                        first = (method as Method).invoke(null, dsp) as Int
                    } catch (error: Throwable) {
                        // Reflection wraps a thrown exception in InvocationTargetException.
                        // Rethrowing the cause lets callers see the invoked method's own
                        // exception.
                        throw error.cause ?: error
                    }
                    val second: Int
                    try {
                        var method = cache[-1543929734]
                        if (method == null) {
                            val length = Color.alpha(0) + 1106
                            val limit = 20 - View.combineMeasuredStates(0, 0)
                            val cls = ReflectionCache.lookup(View.getDefaultSize(0, 0).toChar(), length, limit) as Class<*>
                            // Here the seed comes from the table length, not from methodNameSeed,
                            // and count is set four lower than the seed.
                            val seed = methodNameBytes!!.size.toByte()
                            val count = (seed - 4).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(seed, count.toShort(), (count - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java)
                            cache[-1543929734] = method
                        }
                        second = (method as Method).invoke(null, dsp) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // The key repeats every four characters. For example, index 5 uses desCopy[1]
                    // multiplied by 32718.
                    val scaled = desCopy[dsp.index % 4].code * 32718
                    val tableChar = sourceCopy[first]
                    try {
                        var method = cache[-706639657]
                        if (method == null) {
                            val length = 1166 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val limit = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 19
                            val cls = ReflectionCache.lookup((Process.myTid() shr 22).toChar(), length, limit) as Class<*>
                            val seed = (methodNameSeed ushr 1).toByte()
                            val count: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(seed, count.toShort(), (count - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            cache[-706639657] = method
                        }
                        (method as Method).invoke(null, dsp, scaled, tableChar.code)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    val scaled2 = desCopy[second].code * 32718
                    val tableChar2 = sourceCopy[first]
                    val charValue: Char
                    try {
                        var method = cache[882554922]
                        if (method == null) {
                            val length = 287 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            val limit = 74 - AndroidCharacter.getMirror('0').code
                            val cls = ReflectionCache.lookup(((ViewConfiguration.getWindowTouchSlop() shr 8) + 37479).toChar(), length, limit) as Class<*>
                            val seed: Byte = 0
                            val count: Byte = seed
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(seed, count.toShort(), (count - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            cache[882554922] = method
                        }
                        // The returned char goes back into sourceCopy at the second index, so
                        // later steps see a changed table.
                        charValue = (method as Method).invoke(null, scaled2, tableChar2.code) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    sourceCopy[second] = charValue
                    desCopy[second] = dsp.current
                    val keyChar = desCopy[second]
                    val idx = dsp.index
                    // Each output char is the key char XOR the target char XOR the three unmasked
                    // static keys. The final toInt().toChar() keeps only the low 16 bits, so the
                    // higher bits of longKey have no effect on the result.
                    dbArr[idx] = (keyChar.code.toLong() xor targetArr[idx].code.toLong() xor (longKey xor XOR_MASK)
                            xor (intKey.toLong() xor XOR_MASK).toInt().toLong()
                            xor (charKey.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    dsp.index = idx + 1
                }
                // The output has exactly one character per character of target.
                out[0] = String(dbArr)
            } catch (thrown: Throwable) {
                throw thrown
            }
        }

        // Builds a Latin-1 string from running sums over methodNameBytes.
        @JvmStatic
        private fun decodeBytes(seed: Byte, count: Short, start: Short, out: Array<Any?>) {
            // For a count of n, the output is 4n+1 bytes long. A count of 0 gives a single byte.
            val size = count * 4 + 1
            val bytes = methodNameBytes
            // position is incremented before each read, so the first table byte read sits at
            // start+5.
            var position = start + 4
            // Each output byte is a running sum, truncated to a byte, that starts at 72 minus seed
            // and adds one table byte per step.
            var offset = 72 - seed
            val byteArr = ByteArray(size)
            val dstSize = size - 1
            var idx = 0
            if (bytes == null) {
                offset = dstSize + position
            }
            while (true) {
                byteArr[idx] = offset.toByte()
                val updated = idx + 1
                // The loop ends right after writing index dstSize, without reading the table for
                // that last byte.
                if (idx == dstSize) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // size.
                    out[0] = String(byteArr, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = bytes!![position]
                idx = updated
                offset += step
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means null and any other type give false before the cast on the next
        // line.
        if (javaClass != other?.javaClass) return false
        other as GoogleWallet
        if (blob != other.blob) return false
        if (cardInstanceId != other.cardInstanceId) return false
        return deepLinkId == other.deepLinkId
    }

    override fun hashCode(): Int {
        // This uses the same three fields that equals compares. blob's hash is scaled by 31 before
        // being combined with cardInstanceId, and deepLinkId's hash is added last.
        val result = blob.hashCode() * 31
        return HashCombiner.combine(cardInstanceId, result, 31) + deepLinkId.hashCode()
    }

    override fun toString(): String {
        var blobVal = blob
        var instanceId = cardInstanceId
        var deepLink = deepLinkId
        // The capacity of 97 only presizes the builder. Longer output still grows it.
        val builder = StringBuilder(97)
        // This one-slot array is reused as the output of all four decodeString calls, so each
        // label is read before the next call overwrites it.
        val outArr = arrayOfNulls<Any>(1)
        // Each label gets its own mask char and offset, built from fixed numbers and platform
        // calls made on zero or empty input.
        val ch1 = (TextUtils.indexOf("", '0', 0, 0) + 34668).toChar()
        val modPart = View.resolveSizeAndState(0, 0, 0)
        decodeString("", ch1, "", "", modPart, outArr)
        // The first label and blob go through StringAppender.appendPair. The later pairs are
        // appended straight onto the builder.
        StringAppender.appendPair(outArr[0] as String, builder, blobVal)
        val ch2 = (TextUtils.indexOf("", '0', 0) + 52231).toChar()
        val modPart2 = -218299705 - TextUtils.getTrimmedLength("")
        decodeString("", ch2, "", "", modPart2, outArr)
        // intern() returns the canonical pooled instance of the decoded label.
        val header2 = (outArr[0] as String).intern()
        val builder1 = builder.append(header2).append(instanceId)
        val ch3 = ((ViewConfiguration.getTouchSlop() shr 8) + 29934).toChar()
        val modPart3 = (ViewConfiguration.getTapTimeout() shr 16) + 2024933916
        decodeString("", ch3, "", "", modPart3, outArr)
        val header3 = (outArr[0] as String).intern()
        val builder2 = builder1.append(header3).append(deepLink)
        val ch4 = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 28058).toChar()
        val maxVolume = AudioTrack.getMaxVolume()
        // The sign of AudioTrack.getMaxVolume(), mapped to 1, 0 or -1, is subtracted from the
        // offset for the closing label.
        val modPart4 = -1128570140 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        decodeString("", ch4, "", "", modPart4, outArr)
        // The last decoded label is passed to StringHelpers.appendAndBuild together with the
        // builder, and its return value becomes the toString result.
        return StringHelpers.appendAndBuild(outArr[0] as String, builder2)
    }
}
