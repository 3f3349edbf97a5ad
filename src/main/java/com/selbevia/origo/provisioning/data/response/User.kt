/*
 * Holds a serializable user record made of a display name and a Name, with data-class style
 * destructuring, copy, equality, hashing and a toString whose fixed text is rebuilt at runtime.
 * Every member steps one or both companion counters, which stay in 0–127, and several members
 * throw when a step lands on a particular parity. toString calls decryptText three times for a
 * prefix, separator and suffix around the two fields. decryptText resolves helper methods by
 * reflection and caches them in ReflectionCache.methodCache under integer keys, calling
 * decodeLiteral for one method name. The companion state is shared by all instances.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.codec.runtime.CharHolder
import format.StringAppender
import java.io.Serializable
import java.lang.reflect.Method
import reflection.ReflectionCache
import serialization.JsonField
import strings.StringFinisher

/**
 * The constructor arguments go straight into the backing fields without running the setters, so
 * constructing a User steps no counter.
 */
class User(
    displayName: String,
    name: Name,
) : Serializable {

    companion object {
        /**
         * Starts empty but not null; with all-zero arguments decodeLiteral's size is 1, so its
         * loop ends after the first byte and never reads this array.
         */
        private var cipherBytes: ByteArray? = byteArrayOf()
        private var cipherSeed: Int = 168
        private var lastIndex: Int = 0
        private var indexBase: Int = 1
        private var primaryCounter: Int = 0
        private var secondaryCounter: Int = 1
        private var lookupKey: Int = 778793617

        /**
         * Writes a string of length chars into result[0]: each char is shifted by shift, mapped
         * with lookupKey through the helper cached under 740402885, then the helper cached under
         * 1847850377 is invoked with the holder; rotation by offset and optional reversal follow.
         */
        @JvmStatic
        private fun decryptText(
            reverse: Boolean,
            length: Int,
            text: String?,
            shift: Int,
            offset: Int,
            result: Array<Any?>
        ) {
            val chars = text?.toCharArray()
            val holder = CharHolder()
            var out = CharArray(length)
            holder.index = 0
            // The index is advanced by the reflectively resolved method, not by this loop.
            while (holder.index < length) {
                lastIndex = (indexBase + 63) % 128
                lastIndex % 2

                val index = holder.index
                holder.current = chars!![index]
                out[index] = (shift + holder.current.code).toChar()
                val encodedChar = out[index]

                val cache = ReflectionCache.methodCache
                val decoded = try {
                    // The owner class and method are resolved only on a cache miss, so later
                    // characters and later calls reuse the cached Method.
                    var method = cache[740402885]
                    if (method == null) {
                        val classOffset = ViewConfiguration.getPressedStateDuration() shr 16
                        val classLength = View.resolveSizeAndState(0, 0, 0) + 17
                        val ownerClass = ReflectionCache.resolveClass(
                            (14076 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        method = ownerClass.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[740402885] = method
                    }
                    (method as Method).invoke(null, encodedChar.code, lookupKey) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so the helper's own exception propagates; a
                    // throwable with no cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                out[index] = decoded

                try {
                    var method = cache[1847850377]
                    if (method == null) {
                        val classOffset = KeyEvent.getModifierMetaStateMask().toByte() + 480
                        val classLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 27
                        val ownerClass = ReflectionCache.resolveClass(
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 43168).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        // The one-slot array receives the method name from decodeLiteral, because
                        // that method returns nothing.
                        decodeLiteral(0, 0, 0, methodName)
                        method = ownerClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        cache[1847850377] = method
                    }
                    (method as Method).invoke(null, holder, holder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                lastIndex = (indexBase + 73) % 128
                lastIndex % 2
            }
            // Rotates left by offset: for "abcde" with offset 2, "ab" goes to the end and "cde" to
            // the front, giving "cdeab"; offset must not exceed length or arraycopy gets a
            // negative length.
            if (offset > 0) {
                holder.rotation = offset
                val rotated = CharArray(length)
                System.arraycopy(out, 0, rotated, 0, length)
                System.arraycopy(rotated, 0, out, length - holder.rotation, holder.rotation)
                System.arraycopy(rotated, holder.rotation, out, 0, length - holder.rotation)
            }
            // The parity of indexBase + 5 picks the start index; with the initial indexBase of 1
            // the seed is 6, which is even, so copying starts at 0.
            if (reverse) {
                val seed = indexBase + 5
                lastIndex = seed % 128
                val reversed: CharArray
                if (seed % 2 != 0) {
                    reversed = CharArray(length)
                    holder.index = 1
                } else {
                    reversed = CharArray(length)
                    holder.index = 0
                }
                // Each pass sets reversed[i] to out[length - i - 1], so with length 3 slot 0 takes
                // out[2]; the loop advances only through the reflective helper, as in the first
                // loop.
                while (holder.index < length) {
                    reversed[holder.index] = out[length - holder.index - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1847850377]
                        if (method == null) {
                            val classOffset = Color.green(0) + 479
                            val classLength = ExpandableListView.getPackedPositionChild(0L) + 28
                            val ownerClass = ReflectionCache.resolveClass(
                                (43168 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                classOffset,
                                classLength
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeLiteral(0, 0, 0, methodName)
                            method = ownerClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            cache[1847850377] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                // Replacing out makes the reversed chars, not the rotated ones, reach result[0].
                out = reversed
            }

            result[0] = String(out)
        }

        /**
         * Builds size = 1 - third * 4 bytes into result[0]; the first byte comes from 120 - first
         * * 2 and each later byte subtracts the next cipherBytes entry, read from position 4 -
         * second * 4 onward, so third must be 0 or negative for the array to hold at least one
         * byte.
         */
        @JvmStatic
        private fun decodeLiteral(first: Int, second: Short, third: Int, result: Array<Any?>) {
            var value = 120 - first * 2
            var position = 4 - second * 4
            val size = 1 - third * 4
            val encoded = cipherBytes
            val decoded = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no cipherBytes the starting value is taken from position and last instead of
            // from first.
            if (encoded == null) {
                val start = position
                position++
                value = start + -last
                index = -1
            }
            while (true) {
                index++
                decoded[index] = value.toByte()
                if (index == last) {
                    // High byte 0: each byte becomes one character.
                    result[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                // Each step is subtracted from the running value, so a value of 10 and a step of
                // -3 give 13 for the next byte.
                val step = encoded!![position]
                position++
                value += -step
            }
        }
    }

    @field:JsonField("displayName")
    var displayName: String = displayName
        get() {
            // Starting from the initial counters this sets primaryCounter to 26 and then
            // secondaryCounter to 67, which is odd, so the value is returned.
            primaryCounter = (secondaryCounter + 25) % 128
            primaryCounter % 2
            return (field).also {
                secondaryCounter = (primaryCounter + 41) % 128
                if (secondaryCounter % 2 == 0) {
                    throw ArithmeticException()
                }
            }
        }
        set(value) {
            // The new value is stored before the parity check, so a throw here still leaves the
            // field changed.
            secondaryCounter = (primaryCounter + 59) % 128
            secondaryCounter % 2
            (field) = value
            secondaryCounter = (primaryCounter + 67) % 128
            if (secondaryCounter % 2 == 0) {
                throw ArithmeticException()
            }
        }

    @field:JsonField("name")
    var name: Name = name
        get() {
            // The check comes before the read; from the initial counters it gives 99, which is
            // odd, so no exception.
            secondaryCounter = (primaryCounter + 99) % 128
            if (secondaryCounter % 2 == 0) {
                throw NullPointerException()
            }
            return (field).also {
                secondaryCounter = (primaryCounter + 45) % 128
                secondaryCounter % 2
            }
        }
        set(value) {
            // Also assigns before checking; from the initial counters primaryCounter becomes 50,
            // even, so no exception.
            primaryCounter = (secondaryCounter + 9) % 128
            primaryCounter % 2
            (field) = value
            primaryCounter = (secondaryCounter + 49) % 128
            if (primaryCounter % 2 != 0) {
                throw NullPointerException()
            }
        }

    operator fun component1(): String {
        // The counter is captured once so both steps use the same base, even though reading
        // displayName through its getter moves the counters in between.
        val counter = secondaryCounter
        primaryCounter = (counter + 59) % 128
        if (primaryCounter % 2 != 0) {
            throw NullPointerException()
        }
        val value = displayName
        primaryCounter = (counter + 35) % 128
        primaryCounter % 2
        return value
    }

    operator fun component2(): Name {
        // From the initial secondaryCounter of 1 the two steps give 108 and 90, both even, so the
        // value is returned.
        val counter = secondaryCounter
        primaryCounter = (counter + 107) % 128
        if (primaryCounter % 2 != 0) {
            throw NullPointerException()
        }
        val value = name
        primaryCounter = (counter + 89) % 128
        if (primaryCounter % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * The new User is built before the parity check, and the default arguments are read through
     * the getters, which step the counters themselves.
     */
    fun copy(displayName: String = this.displayName, name: Name = this.name): User {
        val user = User(displayName, name)
        primaryCounter = (secondaryCounter + 117) % 128
        if (primaryCounter % 2 != 0) {
            throw ArithmeticException()
        }
        return user
    }

    override fun equals(other: Any?): Boolean {
        // This check runs before the identity test, so even comparing an object with itself can
        // throw.
        secondaryCounter = (primaryCounter + 101) % 128
        if (secondaryCounter % 2 == 0) {
            throw ArithmeticException()
        }
        if (this === other) return true
        if (other !is User) return false
        // Both fields are read through their getters, so every comparison also moves the counters.
        if (displayName != other.displayName) {
            primaryCounter = (secondaryCounter + 123) % 128
            primaryCounter % 2
            return false
        }
        if (name != other.name) {
            secondaryCounter = (primaryCounter + 19) % 128
            if (secondaryCounter % 2 == 0) {
                throw ArithmeticException()
            }
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        secondaryCounter = (primaryCounter + 95) % 128
        secondaryCounter % 2
        // Combines the same two fields that equals compares, as 31 times the display name hash
        // plus the name hash, so equal users hash alike.
        var result = displayName.hashCode()
        result = 31 * result + name.hashCode()
        primaryCounter = (secondaryCounter + 21) % 128
        primaryCounter % 2
        return result
    }

    override fun toString(): String {
        val displayName = this.displayName
        val name = this.name
        // 57 is only the starting capacity; the builder grows if the fields are longer.
        val builder = StringBuilder(57)
        val prefix = arrayOfNulls<Any>(1)
        // The sign expressions map the elapsed-time readings to -1, 0 or 1, so they move offset or
        // shift by at most one.
        decryptText(
            false,
            17 - View.MeasureSpec.makeMeasureSpec(0, 0),
            "",
            Color.blue(0) + 107,
            15 - (Process.getElapsedCpuTime().let { if (it < 0) -1 else if (it == 0L) 0 else 1 }),
            prefix
        )
        StringAppender.append(prefix[0] as String, builder, displayName)
        val separator = arrayOfNulls<Any>(1)
        decryptText(
            true,
            -16777209 - Color.rgb(0, 0, 0),
            "",
            (SystemClock.elapsedRealtimeNanos().let { if (it < 0) -1 else if (it == 0L) 0 else 1 }) + 88,
            2 - Color.argb(0, 0, 0, 0),
            separator
        )
        // The separator is interned before being placed between the display name and the name.
        val withName = builder.append((separator[0] as String).intern()).append(name)
        val suffix = arrayOfNulls<Any>(1)
        decryptText(
            false,
            1 - TextUtils.indexOf("", "", 0, 0),
            "",
            51 - Drawable.resolveOpacity(0, 0),
            KeyEvent.keyCodeFromString("") + 1,
            suffix
        )
        // The suffix and the assembled builder go to StringFinisher, whose result is returned
        // after the last counter step.
        val text = StringFinisher.finish(suffix[0] as String, withName)
        secondaryCounter = (primaryCounter + 37) % 128
        secondaryCounter % 2
        return text
    }
}
