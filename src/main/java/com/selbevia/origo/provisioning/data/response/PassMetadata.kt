/*
 * PassMetadata is a Gson-mapped, Java-serializable record of eleven strings that describe a pass's
 * look and contact details. Its toString builds a text that pairs every field with a label made at
 * runtime instead of written as a literal. Labels come from two companion routines. decodeLabel
 * reads a length and then characters from the companion byte or short tables. decodeBlock
 * transforms a character array two characters at a time over sixteen rounds. Both call helper
 * methods that are found by reflection, cached in ReflectionCache.methods under integer keys and
 * named by methodName, and each routine writes its result into slot 0 of a one-element array from
 * the caller.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.DecodeState
import com.decoder.state.CharDecodeState
import formatting.StringAppender
import app.codec.StringHelpers
import com.google.gson.annotations.SerializedName
import reflection.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Every property is a mutable var whose SerializedName key equals its Kotlin name. The data class
 * supplies equals, hashCode and copy, but toString is overridden below.
 */
data class PassMetadata (

    @SerializedName("backgroundColor") var backgroundColor : String,
    @SerializedName("backgroundImageId") var backgroundImageId : String,
    @SerializedName("description") var description : String,
    @SerializedName("emailAddress") var emailAddress : String,
    @SerializedName("fontColor") var fontColor : String,
    @SerializedName("iconId") var iconId : String,
    @SerializedName("logoId") var logoId : String,
    @SerializedName("privacyPolicyUrl") var privacyPolicyUrl : String,
    @SerializedName("supportPhoneNumber") var supportPhoneNumber : String,
    @SerializedName("termsOfServiceUrl") var termsOfServiceUrl : String,
    @SerializedName("websiteUrl") var websiteUrl : String

) : Serializable {
    /**
     * Keys and tables shared by the three decoding routines; none of them is reassigned after
     * initialisation.
     */
    companion object {
        /**
         * Values are XORed with this long and then narrowed, so only its low 8 or 16 bits affect a
         * decoded byte or short.
         */
        private const val BYTE_MASK = -0x7e105eded1e99b2aL
        private const val CHAR_MASK = 0x2c78b07c27c0edfaL
        /**
         * Read only by methodName, and only when that routine is asked for more than one byte.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * Used by decodeLabel's short branches, which are chosen only when byteTable is null.
         */
        private val shortTable: ShortArray? = null
        private val indexKey = 773219500
        private val offsetKey = -1308441786
        /**
         * Non-null, so decodeLabel takes its byte-table branches and reads characters from here.
         */
        private val byteTable: ByteArray? = byteArrayOf()
        private val charKey = -847701323
        /**
         * The two mix keys are XORed with CHAR_MASK in decodeBlock before use, while the two round
         * keys are passed to the round helper as they are.
         */
        private val firstMixKey = '\u88b5'
        private val secondRoundKey = '\u3e60'
        private val secondMixKey = '\u1870'
        private val firstRoundKey = '\u8935'

        // Decodes a label from the byte table, resolving the helper methods by reflection.
        private fun decodeLabel(seed: Int, shift: Short, position: Int, lengthSeed: Int, mask: Byte, out: Array<Any?>) {
            // The state object carries index, current, previous and count across the reflective
            // helper call and the character loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthKey = indexKey
            // The length comes from a two-int helper called with lengthSeed and indexKey. After
            // the first lookup, the Method sits in the cache under this key, so class loading and
            // getMethod run only once per key.
            var length = try {
                val cache = ReflectionCache.methods
                var method = cache.get(-1118461677)
                if (method == null) {
                    // Platform values and constants make up the offset, count and char that
                    // ReflectionCache.loadClass takes, and the result is cast to Class.
                    val offset = 1166 - (ViewConfiguration.getTouchSlop() shr 8)
                    val count = (ViewConfiguration.getTouchSlop() shr 8) + 18
                    val cls = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16).toChar(), offset, count) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    // methodName fills name[0]; getMethod then needs a public method with two int
                    // parameters, and invoke(null, …) requires it to be static.
                    methodName(42, 0, (-1).toShort(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache.put(-1118461677, method)
                }
                (method as Method).invoke(null, lengthSeed, lengthKey) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
            // A length of -1 means the length must be read from the tables, and the same flag
            // later moves the start index up by one.
            val missing = if (length == -1) 1 else 0
            if (missing != 0) {
                // Each byte of a copy of byteTable goes through a one-int helper into a new array
                // of the same size; an empty table gives an empty array.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var at = 0
                    while (at < size) {
                        val raw = table[at]
                        val value = try {
                            val cache = ReflectionCache.methods
                            var method = cache.get(-297201932)
                            if (method == null) {
                                val offset = 1046 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                val count = 19 - MotionEvent.axisFromString("")
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val cls = ReflectionCache.loadClass(((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1683).toChar(), offset, count) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                methodName(45, 0, (-1).toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-297201932, method)
                            }
                            (method as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) throw cause
                            throw e
                        }
                        decoded[at] = value
                        at++
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = byteTable
                    val offsetValue = offsetKey
                    // A helper maps position and offsetKey to the table index where the length
                    // byte is stored.
                    val at = try {
                        val cache = ReflectionCache.methods
                        var method = cache.get(-1118461677)
                        if (method == null) {
                            val offset = View.MeasureSpec.getSize(0) + 1166
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val count = (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 17
                            val cls = ReflectionCache.loadClass((-16777216 - Color.rgb(0, 0, 0)).toChar(), offset, count) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(42, 0, (-1).toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache.put(-1118461677, method)
                        }
                        (method as Method).invoke(null, position, offsetValue) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) throw cause
                        throw e
                    }
                    // The stored byte is XORed with the mask and narrowed, a masked indexKey term
                    // is added, and the sum is narrowed to a byte again, so length always falls
                    // within -128..127. For example, a masked byte of 5 plus a key term of 3 gives
                    // 8.
                    length = ((source!![at].toLong() xor BYTE_MASK).toInt().toByte() + (indexKey.toLong() xor BYTE_MASK).toInt()).toByte().toInt()
                } else {
                    // The short-table form indexes directly at position plus the masked offsetKey
                    // and keeps 16 bits instead of 8.
                    length = ((shortTable!![position + (offsetKey.toLong() xor BYTE_MASK).toInt()].toLong() xor BYTE_MASK).toInt().toShort() + (indexKey.toLong() xor BYTE_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below skips decoding, so out[0] receives an empty string.
            if (length > 0) {
                // Characters are read from this index backwards, because state.index is
                // decremented after each read.
                val start = position + length - 2 + (offsetKey.toLong() xor BYTE_MASK).toInt()
                val extra = if (missing == 0) 0 else 1
                state.index = start + extra
                val key = charKey
                // The first character comes from a four-argument helper given the state, seed,
                // charKey and builder. Its return value is cast to StringBuilder and state.current
                // is appended to it, so the helper must return a StringBuilder and leave the first
                // character in state.current.
                val first = try {
                    val cache = ReflectionCache.methods
                    var method = cache.get(-26226656)
                    if (method == null) {
                        val offset = 947 - TextUtils.indexOf("", '0')
                        val count = 19 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass(((if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1) + 9442).toChar(), offset, count) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(49, 0, (-1).toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        cache.put(-26226656, method)
                    }
                    (method as Method).invoke(null, state, seed, key, builder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
                (first as StringBuilder).append(state.current)
                state.previous = state.current
                // The XORed copy decides only fromBytes, which selects the byte table when
                // byteTable is non-null and the short table otherwise.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var at = 0
                    while (at < size) {
                        decoded[at] = (table[at].toLong() xor BYTE_MASK).toInt().toByte()
                        at++
                    }
                    table = decoded
                }
                val fromBytes = if (table != null) 1 else 0
                state.count = 1
                // The count starts at 1 because the first character is already appended, so
                // exactly length characters are produced.
                while (state.count < length) {
                    if (fromBytes != 0) {
                        val raw = (byteTable!![state.index--].toLong() xor BYTE_MASK).toInt().toByte()
                        // Each character is the previous code plus ((raw + shift), narrowed, XOR
                        // mask). With previous 97, raw 2, shift 0 and mask 0 the result is 99. The
                        // narrowing wraps, so 127 + 1 becomes -128.
                        state.current = (state.previous.code + ((raw + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val raw = (shortTable!![state.index--].toLong() xor BYTE_MASK).toInt().toShort()
                        // The short variant uses the same rule with 16-bit wrapping of raw +
                        // shift.
                        state.current = (state.previous.code + ((raw + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // out[0] is always set, even when no characters were decoded.
            out[0] = builder.toString()
        }

        // Decodes an enciphered text two characters at a time, in 16 rounds per pair.
        private fun decodeBlock(encoded: String?, length: Int, out: Array<Any?>) {
            // A null encoded throws NullPointerException at the !! on the next line.
            val chars = encoded?.toCharArray()
            val state = CharDecodeState()
            // The result has the size of the input, and only its first length characters become
            // the output string.
            val result = CharArray(chars!!.size)
            state.index = 0
            val pair = CharArray(2)
            // Nothing in this loop advances state.index; the helper invoked at the end of each
            // pass must do so for the loop to reach the input's end.
            while (true) {
                var at = state.index
                if (at >= chars.size) {
                    out[0] = String(result, 0, length)
                    return
                }
                // Input is taken in pairs, so an odd number of characters makes chars[at] read
                // past the end.
                pair[0] = chars[at]
                at++
                pair[1] = chars[at]
                // sum starts at 58224 and falls by 40503 per round, to 17721 after the first round
                // and -22782 after the second.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // mixed combines left + sum with left shifted left by 4 plus the masked first
                    // mix key; shifted is left unsigned-shifted right by 5. Both go with the right
                    // half to the round helper.
                    val mixed = (left.code + sum) xor ((left.code shl 4) + (firstMixKey.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val roundKey = firstRoundKey
                    val cache = ReflectionCache.methods
                    val first = try {
                        var method = cache.get(759755869)
                        if (method == null) {
                            val offset = 873 - Color.argb(0, 0, 0, 0)
                            val count = 19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val cls = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0) + 1).toChar(), offset, count) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 0, (-1).toShort(), name)
                            val intType = Int::class.javaPrimitiveType
                            method = cls.getMethod(name[0] as String, intType, intType, intType, intType)
                            cache.put(759755869, method)
                        }
                        (method as Method).invoke(null, right.code, mixed, shifted, roundKey.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) throw cause
                        throw e
                    }
                    // The second half-round uses the updated right value, so doing the two halves
                    // in the other order would change every output pair.
                    pair[1] = first
                    val left2 = pair[0]
                    val mixed2 = (first.code + sum) xor ((first.code shl 4) + (secondMixKey.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                    val shifted2 = first.code ushr 5
                    val roundKey2 = secondRoundKey
                    val second = try {
                        var method = cache.get(759755869)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val offset = 874 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            val count = 19 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val cls = ReflectionCache.loadClass(TextUtils.getTrimmedLength("").toChar(), offset, count) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 0, (-1).toShort(), name)
                            val intType = Int::class.javaPrimitiveType
                            method = cls.getMethod(name[0] as String, intType, intType, intType, intType)
                            cache.put(759755869, method)
                        }
                        (method as Method).invoke(null, left2.code, mixed2, shifted2, roundKey2.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) throw cause
                        throw e
                    }
                    pair[0] = second
                    // sum is a plain Int, so repeated subtraction goes negative and is never
                    // wrapped back into range.
                    sum -= 40503
                }
                val index = state.index
                // Each transformed pair is written back at the same two positions it was read
                // from.
                result[index] = pair[0]
                result[index + 1] = pair[1]
                try {
                    val cache = ReflectionCache.methods
                    var method = cache.get(-470179232)
                    if (method == null) {
                        val offset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1166
                        val count = 18 - (ViewConfiguration.getTouchSlop() shr 8)
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = ReflectionCache.loadClass(((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toChar(), offset, count) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(55, 0, (-1).toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(-470179232, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
            }
        }

        // Builds the name of a reflectively called helper method.
        private fun methodName(base: Int, count: Int, start: Short, out: Array<Any?>) {
            // index starts at start + 4, which is 3 for the start of -1 that every caller passes.
            // value starts at base + 67, and the array holds count * 4 + 1 bytes.
            var index = start + 4
            var value = base + 67
            val table = nameTable
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            // Without a name table the first value is mirrored to last - value.
            if (table == null) {
                value = -value + last
            }
            var pos = 0
            // With count 0, as in every call here, last is 0, so the loop writes one byte and
            // returns before nameTable is read. For example, a base of 10 gives the single byte
            // 77.
            while (true) {
                bytes[pos] = value.toByte()
                index++
                if (pos == last) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte to a char code 0..255 taken from its unsigned value.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each later byte is the running value minus the next table entry, read from index
                // 4 onward.
                val next = table!![index]
                pos++
                value = -next + value
            }
        }
    }



    /**
     * The fields are copied into locals first, so all of them are read once before any label is
     * decoded. The builder starts with room for 358 characters.
     */
    override fun toString(): String {

        val backgroundColor = this.backgroundColor
        val backgroundImageId = this.backgroundImageId
        val description = this.description
        val emailAddress = this.emailAddress
        val fontColor = this.fontColor
        val iconId = this.iconId
        val logoId = this.logoId
        val privacyPolicyUrl = this.privacyPolicyUrl
        val supportPhoneNumber = this.supportPhoneNumber
        val termsOfServiceUrl = this.termsOfServiceUrl
        val websiteUrl = this.websiteUrl
        val builder = StringBuilder(358)

        // Each label's five arguments mix constants with platform calls. The resulting values
        // decide which text decodeLabel produces, so changing any constant or call changes that
        // label.
        val seed1 = TextUtils.indexOf("", "") + 479232493
        val maxVolume = AudioTrack.getMaxVolume()
        val shift1 = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toShort()
        val position1 = AndroidCharacter.getMirror('0').code + 1676367936
        val lengthSeed1 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 93
        val mask1 = View.MeasureSpec.getMode(0).toByte()
        val label1 = arrayOfNulls<Any>(1)
        decodeLabel(seed1, shift1, position1, lengthSeed1, mask1, label1)
        // intern returns the canonical String instance for the decoded label before it is
        // appended.
        builder.append((label1[0] as String).intern())
        builder.append(backgroundColor)

        val length2 = ExpandableListView.getPackedPositionChild(0L) + 21
        val label2 = arrayOfNulls<Any>(1)
        // decodeBlock is given an empty input and a length computed from a platform call.
        decodeBlock("", length2, label2)
        builder.append((label2[0] as String).intern())
        builder.append(backgroundImageId)

        val seed3 = 479232457 - Color.alpha(0)
        val shift3 = Color.argb(0, 0, 0, 0).toShort()
        val position3 = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1676368012
        val lengthSeed3 = -108 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val mask3 = (ViewConfiguration.getLongPressTimeout() shr 16).toByte()
        val label3 = arrayOfNulls<Any>(1)
        decodeLabel(seed3, shift3, position3, lengthSeed3, mask3, label3)
        builder.append((label3[0] as String).intern())
        builder.append(description)

        val seed4 = Gravity.getAbsoluteGravity(0, 0) + 479232457
        val shift4 = (ViewConfiguration.getTapTimeout() shr 16).toShort()
        val position4 = 1676368025 - TextUtils.indexOf("", "", 0)
        val lengthSeed4 = -107 - KeyEvent.keyCodeFromString("")
        val mask4 = (ViewConfiguration.getJumpTapTimeout() shr 16).toByte()
        val label4 = arrayOfNulls<Any>(1)
        decodeLabel(seed4, shift4, position4, lengthSeed4, mask4, label4)
        builder.append((label4[0] as String).intern())
        builder.append(emailAddress)

        val maxVolume2 = AudioTrack.getMaxVolume()
        val seed5 = 479232458 - (if (maxVolume2 > 0.0f) 1 else if (maxVolume2 == 0.0f) 0 else -1)
        val shift5 = (ViewConfiguration.getTapTimeout() shr 16).toShort()
        val position5 = 1676368038 - KeyEvent.getModifierMetaStateMask().toByte()
        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val lengthSeed5 = -109 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)
        val mask5 = (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte()
        val label5 = arrayOfNulls<Any>(1)
        decodeLabel(seed5, shift5, position5, lengthSeed5, mask5, label5)
        builder.append((label5[0] as String).intern())
        builder.append(fontColor)

        val minVolume = AudioTrack.getMinVolume()
        val seed6 = 479232457 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        val shift6 = TextUtils.indexOf("", "", 0).toShort()
        val position6 = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1676368050
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val lengthSeed6 = -112 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
        val mask6 = KeyEvent.normalizeMetaState(0).toByte()
        val label6 = arrayOfNulls<Any>(1)
        decodeLabel(seed6, shift6, position6, lengthSeed6, mask6, label6)
        builder.append((label6[0] as String).intern())
        builder.append(iconId)

        val length7 = 9 - Drawable.resolveOpacity(0, 0)
        val label7 = arrayOfNulls<Any>(1)
        decodeBlock("", length7, label7)
        // The label, the builder and logoId are handed to StringAppender.appendField instead of
        // being appended here.
        StringAppender.appendField(label7[0] as String, builder, logoId)

        val seed8 = 479232457 - TextUtils.indexOf("", "", 0)
        val shift8 = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toShort()
        val position8 = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1676368058
        val lengthSeed8 = TextUtils.indexOf("", '0') - 102
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val mask8 = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toByte()
        val label8 = arrayOfNulls<Any>(1)
        decodeLabel(seed8, shift8, position8, lengthSeed8, mask8, label8)
        // privacyPolicyUrl is added through appendField in the same way as logoId.
        StringAppender.appendField(label8[0] as String, builder, privacyPolicyUrl)

        val length9 = 20 - TextUtils.lastIndexOf("", '0', 0, 0)
        val label9 = arrayOfNulls<Any>(1)
        decodeBlock("", length9, label9)
        // StringBuilder.append returns the same builder, so supportBuilder, termsBuilder and
        // websiteBuilder are all the object created above.
        val supportBuilder = builder.append((label9[0] as String).intern()).append(supportPhoneNumber)

        val seed10 = (ViewConfiguration.getLongPressTimeout() shr 16) + 479232457
        val shift10 = (TextUtils.indexOf("", '0', 0, 0) + 1).toShort()
        val position10 = 1676368076 - View.resolveSizeAndState(0, 0, 0)
        val lengthSeed10 = -102 - TextUtils.indexOf("", "", 0, 0)
        val mask10 = TextUtils.getOffsetAfter("", 0).toByte()
        val label10 = arrayOfNulls<Any>(1)
        decodeLabel(seed10, shift10, position10, lengthSeed10, mask10, label10)
        // The terms-of-service label is followed directly by its value on the same builder.
        val termsBuilder = supportBuilder.append((label10[0] as String).intern()).append(termsOfServiceUrl)

        val seed11 = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 479232457
        val shift11 = (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort()
        val friction = ViewConfiguration.getScrollFriction()
        val position11 = 1676368096 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
        val lengthSeed11 = -109 - TextUtils.getOffsetAfter("", 0)
        val mask11 = (MotionEvent.axisFromString("") + 1).toByte()
        val label11 = arrayOfNulls<Any>(1)
        decodeLabel(seed11, shift11, position11, lengthSeed11, mask11, label11)
        // The website label and value are the last pair appended before the closing label.
        val websiteBuilder = termsBuilder.append((label11[0] as String).intern()).append(websiteUrl)

        val seed12 = AndroidCharacter.getMirror('0').code + 479232406
        val shift12 = (ViewConfiguration.getTouchSlop() shr 8).toShort()
        val position12 = TextUtils.indexOf("", "", 0) + 1676368107
        val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val lengthSeed12 = -122 - (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1)
        val mask12 = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toByte()
        val label12 = arrayOfNulls<Any>(1)
        decodeLabel(seed12, shift12, position12, lengthSeed12, mask12, label12)
        // The final label and the builder go to StringHelpers.finish, whose return value is the
        // result of toString.
        return StringHelpers.finish(label12[0] as String, websiteBuilder)
    }

}
