/*
 * Gives a device description (capabilities, type, manufacturer, model and OS version) that Gson
 * maps by the serialized field names, and a toString that builds its text from decoded labels.
 * Each label comes from one of two private decoders in the companion object. They look up helper
 * methods by reflection once, keep them in the shared ReflectionCache.methods map, and call them
 * for each character. decodeShifted applies an offset, a reflected per-character step, an optional
 * left rotation and an optional reversal. decodeKeyed mixes characters against a four-character
 * header and a long key. resolveName builds the short helper-method names both decoders need on
 * the first lookup.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.strings.decoding.CharHolder
import com.strings.decoding.StringDecoder
import java.lang.reflect.Method
import reflection.ReflectionCache
import com.google.gson.annotations.SerializedName
import app.codec.StringHelpers

data class DeviceProperties(
    @field:SerializedName("capabilities")
    var capabilities: Capabilities,

    @field:SerializedName("deviceType")
    var deviceType: String,

    @field:SerializedName("manufacturer")
    var manufacturer: String,

    @field:SerializedName("model")
    var model: String,

    @field:SerializedName("osversion")
    var osVersion: String
) {

    /**
     * Reads each property once into a local, then alternates decoded label and value in the order
     * capabilities, deviceType, manufacturer, model, osVersion, and ends with a sixth decoded
     * piece.
     */
    override fun toString(): String {
        val capabilities = this.capabilities
        val deviceType = this.deviceType
        val manufacturer = this.manufacturer
        val model = this.model
        val osVersion = this.osVersion
        val builder = StringBuilder(159)

        val firstLength = TextUtils.indexOf("", "") + 30
        val complexToFloat = TypedValue.complexToFloat(0)
        // Each sign test maps a platform value to -1, 0 or 1 and adds it to a base constant, so
        // the decoder argument depends on that runtime value; for example, complexToFloat(0) gives
        // 0.0f, which selects 0 and leaves the base unchanged.
        val firstOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 131
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val firstRotation = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 7
        val firstOut = arrayOfNulls<Any>(1)
        // Decoders return through a one-slot array instead of a return value, so the caller must
        // read slot 0 right after the call and cast it to String.
        decodeShifted(true, firstLength, "", firstOffset, firstRotation, firstOut)
        // The decoded label is interned before appending, so repeated toString calls append the
        // pooled instance.
        val withCapabilities = builder.append((firstOut[0] as String).intern()).append(capabilities)

        val threadTime = SystemClock.currentThreadTimeMillis()
        val secondOffset = if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1
        val secondOut = arrayOfNulls<Any>(1)
        // Only the second label goes through the keyed decoder; its offset is the sign of the
        // thread CPU time compared with -1.
        decodeKeyed("", secondOffset, secondOut)
        val withDeviceType = withCapabilities.append((secondOut[0] as String).intern()).append(deviceType)

        val thirdLength = 15 - (Process.myTid() shr 22)
        val thirdOffset = Drawable.resolveOpacity(0, 0) + 126
        val maxVolume = AudioTrack.getMaxVolume()
        val thirdRotation = 15 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val thirdOut = arrayOfNulls<Any>(1)
        decodeShifted(false, thirdLength, "", thirdOffset, thirdRotation, thirdOut)
        val withManufacturer = withDeviceType.append((thirdOut[0] as String).intern()).append(manufacturer)

        val fourthLength = 8 - TextUtils.getTrimmedLength("")
        val fourthOffset = 114 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val fourthRotation = 7 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
        val fourthOut = arrayOfNulls<Any>(1)
        decodeShifted(true, fourthLength, "", fourthOffset, fourthRotation, fourthOut)
        val withModel = withManufacturer.append((fourthOut[0] as String).intern()).append(model)

        val fifthLength = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 12
        val fifthOffset = -16777093 - Color.rgb(0, 0, 0)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val fifthRotation = 11 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val fifthOut = arrayOfNulls<Any>(1)
        decodeShifted(false, fifthLength, "", fifthOffset, fifthRotation, fifthOut)
        val withOsVersion = withModel.append((fifthOut[0] as String).intern()).append(osVersion)

        val sixthLength = -TextUtils.lastIndexOf("", '0')
        val sixthOffset = 72 - (Process.myTid() shr 22)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val sixthRotation = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
        val sixthOut = arrayOfNulls<Any>(1)
        decodeShifted(false, sixthLength, "", sixthOffset, sixthRotation, sixthOut)
        // The final text comes from StringHelpers.appendAndBuild, which receives the last decoded
        // piece together with the builder that holds every earlier label and value.
        return StringHelpers.appendAndBuild(sixthOut[0] as String, withOsVersion)
    }

    companion object {
        /**
         * Read only by resolveName; it is nullable and reassignable, and resolveName indexes into
         * it from the second output byte onward.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        private val tableSeed = 124
        /**
         * flowCounter and flowToggle are companion-wide state that every decoder call updates, so
         * calls from any instance change them.
         */
        private var flowCounter = 0
        private var flowToggle = 1
        private val charKey = 778793604
        private val longKey = 7073604682690496133L

        // Rebuilds a string from shifted characters, optionally rotated and reversed.
        private fun decodeShifted(
            reverse: Boolean,
            length: Int,
            source: String?,
            offset: Int,
            rotation: Int,
            out: Array<Any?>
        ) {
            // The parity of flowToggle + 85 decides whether decoding continues, and the remainder
            // modulo 128 is saved in flowCounter for later updates.
            val step = flowToggle + 85
            var state = step % 128
            flowCounter = state
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val chars: CharArray?
            if (source != null) {
                state += 119
                flowToggle = state % 128
                chars = source.toCharArray()
            } else {
                chars = null
            }
            val cursor = CharHolder()
            // Holds the working characters; the rotation and reversal steps later rewrite it in
            // place or swap it for a new array.
            var result = CharArray(length)
            cursor.index = 0
            // This loop never increments cursor.index itself; it moves forward only through the
            // reflected call that receives cursor as both arguments.
            while (cursor.index < length) {
                flowToggle = (flowCounter + 63) % 128
                val index = cursor.index
                // Reads source by cursor.index, so length must not exceed the source length.
                cursor.current = chars!![index]
                // The offset is added to the char code and truncated back to a 16-bit char, so
                // offsets wrap modulo 65536.
                val shifted = (offset + cursor.current.code).toChar()
                result[index] = shifted
                val methods = ReflectionCache.methods
                val decoded: Char
                try {
                    // The method is loaded and looked up only while the cache entry under this
                    // integer key is empty; after that, every character reuses the stored Method.
                    var method = methods[740402885]
                    if (method == null) {
                        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                        val nameOffset = Color.rgb(0, 0, 0) + 16777233
                        val owner = ReflectionCache.loadClass(
                            (TextUtils.indexOf("", "", 0) + 14076).toChar(),
                            packedPositionType,
                            nameOffset
                        ) as Class<*>
                        method = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        methods[740402885] = method
                    }
                    // The shifted code and charKey are passed to a static method, and the Char it
                    // returns replaces the shifted value in result.
                    decoded = (method as Method).invoke(null, shifted.code, charKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown and callers see the
                    // original exception type.
                    throw e.cause ?: e
                }
                result[index] = decoded
                try {
                    var method = methods[1847850377]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val nameOffset =
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 478
                        val nameLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 27
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 43168).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>
                        val seed: Byte = -1
                        val shift = (seed + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // The -1 seed gives a shift of 0, and resolveName's size is 1 minus three
                        // times the length key, so both zero arguments produce a one-byte name.
                        resolveName(seed.toShort(), shift.toInt(), shift.toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods[1847850377] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation positions. For example, with length 5, "abcde" and rotation
            // 2, the first two characters move to the end and the rest shift to the front, giving
            // "cdeab".
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                // Both copies read from the snapshot copy, because copying within result would
                // overwrite characters that have not yet been moved.
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            // Reversal runs after rotation, so a reversed, rotated "abcde" with rotation 2 becomes
            // "baedc".
            if (reverse) {
                flowToggle = (flowCounter + 75) % 128
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    flowToggle = (flowCounter + 39) % 128
                    val index = cursor.index
                    // Mirrors the index, so position 0 takes the last character; as in the first
                    // loop, index advances only through the reflected call on cursor.
                    reversed[index] = result[length - index - 1]
                    try {
                        val methods = ReflectionCache.methods
                        var method = methods[1847850377]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val nameOffset = 480 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                            val nameLength = MotionEvent.axisFromString("") + 28
                            val owner = ReflectionCache.loadClass(
                                (43167 - TextUtils.indexOf("", '0', 0)).toChar(),
                                nameOffset,
                                nameLength
                            ) as Class<*>
                            val seed: Byte = -1
                            val shift = (seed + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            resolveName(seed.toShort(), shift.toInt(), shift.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            methods[1847850377] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                flowToggle = (flowCounter + 89) % 128
                result = reversed
            }
            // The decoded String is built from whichever array result points to, which is the
            // reversed copy when reverse is true.
            out[0] = String(result)
        }

        // Rebuilds a string whose characters are mixed with a long key; the first four characters are a header.
        private fun decodeKeyed(source: String?, offset: Int, out: Array<Any?>) {
            val chars = source?.toCharArray()
            val decoder = StringDecoder()
            // The XOR of the two long constants is passed to StringDecoder.prepare together with
            // the source characters and offset, and the returned array holds the header followed
            // by the payload.
            val result = StringDecoder.prepare(longKey xor 0x38869b755d6c1ba6L, chars, offset)
            // Decoding starts at index 4 because indices 0 to 3 are the header that each payload
            // character is mixed with.
            decoder.index = 4
            while (decoder.index < result.size) {
                flowToggle = (flowCounter + 125) % 128
                val index = decoder.index
                decoder.offset = index - 4
                // Each payload character is XORed with the header character at index % 4; for
                // example, index 6 uses header character 2 and index 9 uses header character 1.
                val mixed = (result[index].code xor result[index % 4].code).toLong()
                // Position counts from the end of the header, so index 4 is position 0. The
                // reflected method receives it along with the mixed value and longKey.
                val position = (index - 4).toLong()
                val methods = ReflectionCache.methods
                val decoded: Char
                try {
                    var method = methods[-1895170189]
                    if (method == null) {
                        val nameOffset = 1166 - Drawable.resolveOpacity(0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val nameLength =
                            19 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.loadClass(
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameOut = arrayOfNulls<Any>(1)
                        resolveName(seed.toShort(), (seed.toInt() and 0xd).toByte().toInt(), 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        methods[-1895170189] = method
                    }
                    // The returned Char overwrites the character in place, so later indices still
                    // read the original header characters at positions 0 to 3.
                    decoded = (method as Method).invoke(null, mixed, position, longKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[index] = decoded
                try {
                    var method = methods[1149586404]
                    if (method == null) {
                        val nameOffset = 835 - TextUtils.indexOf("", "")
                        val nameLength = Color.blue(0) + 19
                        val owner = ReflectionCache.loadClass(
                            (44773 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameOut = arrayOfNulls<Any>(1)
                        resolveName(seed.toShort(), (seed.toInt() and 9).toByte().toInt(), 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods[1149586404] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The header is left out of the result. A prepared array of n characters yields n - 4
            // characters, so preparation must produce at least four.
            val decodedText = String(result, 4, result.size - 4)
            val step = flowCounter + 67
            flowToggle = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = decodedText
        }

        // Builds a short method name from the byte table.
        private fun resolveName(seed: Short, shift: Int, lengthKey: Int, out: Array<Any?>) {
            // Copies the byte table reference once, so the loop indexes that same array even if
            // byteTable is reassigned during the call.
            val table = byteTable
            var value = 120 - shift
            // The output size is 1 - 3 * lengthKey, so only a lengthKey of zero or less gives a
            // positive size.
            val size = 1 - lengthKey * 3
            var position = seed + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            // When the table is null, the first byte starts at 120 - shift plus last instead of
            // 120 - shift.
            if (table == null) {
                value += last
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // Each byte is the running value truncated to 8 bits, and the name is later read
                // as ISO-8859-1, so every byte maps to exactly one char.
                bytes[index] = value.toByte()
                position++
                val next = index + 1
                // The check comes before the table read, so a one-byte name returns without
                // touching the table.
                if (index == last) {
                    out[0] = String(bytes, 0, bytes.size, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte adds the table entry at position, which starts at seed + 4 and
                // rises by one for each byte written.
                value += table!![position]
                index = next
            }
        }
    }
}
