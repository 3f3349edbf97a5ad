/*
 * Holds one OrigoSSOErrorCode as the outcome of creating a pass and gives it the members of a
 * one-property data class. Every member reads or writes statusValue and also steps the shared
 * companion counters accessCounter and accessParity, which % 128 keeps in 0..127. toString builds
 * its text around the status from two pieces made by decodeString. decodeString maps each char
 * through a method loaded by reflection, then may rotate and reverse the result. decodeName
 * supplies the name of the method that steps the index.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.codec.state.CharHolder
import com.selbevia.origo.api.internal.OrigoSSOErrorCode

import app.codec.StringHelpers

import java.lang.reflect.Method

import reflection.ReflectionCache

class CreatePassResponse(status: OrigoSSOErrorCode) {

    private var statusValue: OrigoSSOErrorCode = status

    var status: OrigoSSOErrorCode
        get() {
            // Before the check, accessParity is advanced from accessCounter. The getter returns
            // statusValue only when accessCounter + 37 is odd and throws NullPointerException
            // otherwise. With accessCounter at its initial 0, next is 37, so that read returns.
            val next = accessCounter + 37
            accessParity = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return statusValue
        }
        set(value) {
            // statusValue is assigned on both paths, so the new status is stored even when
            // accessParity + 89 is odd and the setter throws. With accessParity at its initial 1,
            // next is 90 and the setter returns normally.
            val next = accessParity + 89
            accessCounter = next % 128
            if (next % 2 != 0) {
                statusValue = value
                throw NullPointerException()
            }
            statusValue = value
        }

    companion object {
        private var nameKey: ByteArray? = null
        private var nameSeed: Int = 0

        /**
         * Companion initialisers run in textual order, so this block sets nameKey and nameSeed
         * after their declarations and before the counters and lookupKey below are assigned.
         */
        init {
            initKeys()
        }

        private var decodeCounter: Int = 0
        private var decodeParity: Int = 1
        private var accessCounter: Int = 0
        private var accessParity: Int = 1
        /**
         * Passed as the second argument to every per-char reflective call in decodeString.
         */
        private var lookupKey: Int = 778793515

        @JvmStatic
        fun initKeys() {
            nameKey = ByteArray(0)
            nameSeed = 183
        }

        /**
         * Returns exactly length chars. Each char of encoded is shifted by shift, then replaced by
         * what the reflective method returns for it and lookupKey. The array is then rotated left
         * by rotation and, if reverse is set, reversed. encoded must hold at least length chars,
         * since chars!! is indexed at every position.
         */
        private fun decodeString(reverse: Boolean, length: Int, encoded: String?, shift: Int, rotation: Int): String {
            val start = decodeParity
            decodeCounter = (start + 105) % 128
            val chars: CharArray?
            if (encoded != null) {
                val next = start + 75
                decodeCounter = next % 128
                if (next % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val holder = CharHolder()
            var output = CharArray(length)
            holder.index = 0
            while (holder.index < length) {
                val index = holder.index
                decodeParity = (decodeCounter + 3) % 128
                val source = chars!![index]
                holder.current = source
                // The sum is truncated to 16 bits as a Char. For example, 'A' (65) with shift 3
                // gives code 68 before the reflective mapping.
                val shifted = (shift + source.code).toChar()
                output[index] = shifted
                val cache = ReflectionCache.cache
                val charValue = try {
                    // The class load and getMethod happen only when this cache slot is empty.
                    // After that, every char reuses the cached Method.
                    var method = cache[740402885]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        // The if-chain is a sign function, so classOffset is 1 minus the sign of
                        // the thread time. The same pattern appears in the other class offsets and
                        // lengths below.
                        val classOffset = 1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        val classLength = 17 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val decoderClass = ReflectionCache.loadClass((Color.blue(0) + 14076).toChar(), classOffset, classLength) as Class<*>
                        method = decoderClass.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[740402885] = method
                    }
                    (method as Method).invoke(null, shifted.code, lookupKey) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps whatever the target throws in InvocationTargetException,
                    // so rethrowing the cause surfaces the target's own exception. Failures in
                    // loading or lookup have no cause and are rethrown as t.
                    throw t.cause ?: t
                }
                output[index] = charValue
                // The loop ends only once this call has moved holder.index forward
                try {
                    // The reverse loop uses the same cache key, so whichever loop runs first
                    // resolves the stepping method and the other reuses it.
                    var method = cache[1847850377]
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val classOffset = 478 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val classLength = 28 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
                        val stepClass = ReflectionCache.loadClass((View.combineMeasuredStates(0, 0) + 43168).toChar(), classOffset, classLength) as Class<*>
                        val zero: Byte = 0
                        method = stepClass.getMethod(decodeName(zero.toShort(), zero.toInt(), zero), Any::class.java, Any::class.java)
                        cache[1847850377] = method
                    }
                    (method as Method).invoke(null, holder, holder)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates left: the first rotation chars move to the end. For example, length 5 and
            // rotation 2 turn abcde into cdeab. rotation must not exceed length, or
            // System.arraycopy throws IndexOutOfBoundsException.
            if (rotation > 0) {
                holder.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                val offset = holder.offset
                System.arraycopy(copy, 0, output, length - offset, offset)
                val rest = holder.offset
                System.arraycopy(copy, rest, output, 0, length - rest)
            }
            // Reversal runs after rotation, so in the example above cdeab becomes baedc.
            if (reverse) {
                decodeCounter = (decodeParity + 101) % 128
                val reversed = CharArray(length)
                holder.index = 0
                // As in the first loop, only the reflective call on holder advances holder.index.
                while (holder.index < length) {
                    val index = holder.index
                    reversed[index] = output[length - index - 1]
                    try {
                        val cache = ReflectionCache.cache
                        var method = cache[1847850377]
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            val classOffset = (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 478
                            val classLength = 26 - ExpandableListView.getPackedPositionChild(0L)
                            val stepClass = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0) + 43169).toChar(), classOffset, classLength) as Class<*>
                            val zero: Byte = 0
                            method = stepClass.getMethod(decodeName(zero.toShort(), zero.toInt(), zero), Any::class.java, Any::class.java)
                            cache[1847850377] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    decodeParity = (decodeCounter + 123) % 128
                }
                output = reversed
            }
            return String(output)
        }

        /**
         * The first byte is 3 * base + 120, lowered by keyIndex when nameKey is null. Each later
         * byte subtracts the next nameKey byte, starting at index 4 - 4 * keyStep, from the
         * running value. toByte keeps only the low 8 bits of each value.
         */
        private fun decodeName(keyStep: Short, base: Int, sizeStep: Byte): String {
            var keyIndex = 4 - keyStep * 4
            val size = 1 - sizeStep * 2
            var value = base * 3 + 120
            val key = nameKey
            // The size is 1 - 2 * sizeStep, so any positive sizeStep gives a negative size and
            // NegativeArraySizeException here. With sizeStep 0 the size is 1, the loop never runs
            // and nameKey is never indexed.
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (key == null) {
                var nextIndex = keyIndex
                nextIndex++
                position = 0
                value = -keyIndex + value
                keyIndex = nextIndex
            } else {
                position = 0
            }
            bytes[position] = value.toByte()
            while (position != last) {
                position++
                val keyByte = key!![keyIndex]
                keyIndex++
                value = -keyByte + value
                bytes[position] = value.toByte()
            }
            // Every byte becomes one char with a zero high byte
            return String(CharArray(bytes.size) { index -> (bytes[index].toInt() and 0xff).toChar() })
        }
    }

    /**
     * Reads the backing field rather than the status getter, so destructuring never meets the
     * getter's throw. Both counter updates write accessParity, and the second overwrites the
     * first.
     */
    operator fun component1(): OrigoSSOErrorCode {
        val counter = accessCounter
        val next = counter + 67
        accessParity = next % 128
        val current = statusValue
        val after = counter + 59
        accessParity = after % 128
        return current
    }

    /**
     * The default argument also reads the backing field and bypasses the getter. The new instance
     * holds the same status object.
     */
    fun copy(status: OrigoSSOErrorCode = this.statusValue): CreatePassResponse {
        val response = CreatePassResponse(status)
        val next = accessParity + 5
        accessCounter = next % 128
        return response
    }

    /**
     * Status comparison is by reference (===), so two responses are equal only when they hold the
     * same OrigoSSOErrorCode instance.
     */
    override fun equals(other: Any?): Boolean {
        val next = accessParity + 115
        var step = next % 128
        accessCounter = step
        if (this === other) {
            return true
        }
        if (other !is CreatePassResponse) {
            return false
        }
        if (statusValue === other.statusValue) {
            return true
        }
        step += 95
        accessParity = step % 128
        return false
    }

    override fun hashCode(): Int {
        val next = accessCounter + 21
        accessParity = next % 128
        // This agrees with equals, because reference-equal statuses always produce the same hash.
        val hash = statusValue.hashCode()
        val after = accessParity + 13
        accessCounter = after % 128
        return hash
    }

    /**
     * The output is the first decoded piece, then the status's own toString, then the second piece
     * appended by StringHelpers.appendAndGet. The capacity of 43 only presizes the builder.
     */
    override fun toString(): String {
        val current = statusValue
        val builder = StringBuilder(43)
        val prefixLength = 26 - TextUtils.indexOf("", "")
        val prefixShift = 277 - Drawable.resolveOpacity(0, 0)
        val prefixRotation = 21 - android.os.Process.getGidForName("")
        val prefix = decodeString(false, prefixLength, "", prefixShift, prefixRotation)
        // intern() returns the pooled instance, so equal prefixes from repeated calls share one
        // String.
        val builderWithStatus = builder.append(prefix.intern()).append(current)
        val suffixLength = 1 - View.MeasureSpec.getSize(0)
        val suffixShift = 217 - Color.argb(0, 0, 0, 0)
        val suffixRotation = 1 - (ViewConfiguration.getTouchSlop() shr 8)
        val suffix = decodeString(false, suffixLength, "", suffixShift, suffixRotation)
        val result = StringHelpers.appendAndGet(suffix, builderWithStatus)
        val next = accessCounter + 113
        accessParity = next % 128
        return result
    }
}
