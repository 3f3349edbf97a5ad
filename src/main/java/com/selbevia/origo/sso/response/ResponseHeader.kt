/*
 * Holds a response's status code, message and sub-status code as a serializable value, with
 * equality, hashing and a text form built on those three strings. equals compares all three
 * fields, while hashCode picks one of two ways to mix statusCode and statusMessage from the parity
 * of a shared companion counter and then adds subStatusCode's hash. toString builds its text from
 * four label strings made by the companion's decode, each followed by one field except the last.
 * The companion's init block runs initTables when the class loads, so decodeTable is set before
 * any decode or decodeName call.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.codec.state.CharHolder
import app.dispatch.HashCombiner
import java.io.Serializable
import java.lang.reflect.Method
import reflection.ReflectionCache
import app.codec.StringHelpers

/**
 * Serializable lets instances go through Java serialization; equals, hashCode and toString below
 * replace the data class's generated ones.
 */
data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String
) : Serializable {
    /**
     * The same instance gives true at once; otherwise other must be a ResponseHeader whose
     * statusCode, statusMessage and subStatusCode all match by String equality, checked in that
     * order and stopping at the first mismatch. Null or any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ResponseHeader) {
                val responseHeader: ResponseHeader = other
                if (statusCode != responseHeader.statusCode) {
                    return false
                } else if (statusMessage != responseHeader.statusMessage) {
                    val i2 = guardCounterA + 117
                    guardCounterD = i2 % 128
                    val i3 = i2 % 2
                    return false
                } else if (subStatusCode == responseHeader.subStatusCode) {
                    return true
                } else {
                    return false
                }
            }
            return false
        }
        val i = guardCounterD + 67
        guardCounterA = i % 128
        val i1 = i % 2
        return true
    }

    /**
     * Example: with guardCounterA at 1, i is 66 and even, so the HashCombiner branch runs with
     * statusCode.hashCode() * 31 and 31. An odd i uses the modulo expression instead, and both
     * branches add subStatusCode's hash.
     */
    override fun hashCode(): Int {
        val i = guardCounterA + 65
        guardCounterD = i % 128
        val i1: Int
        if (i % 2 != 0) {
            i1 = (statusCode.hashCode() + 25) % statusMessage.hashCode() % 82
        } else {
            i1 = HashCombiner.combine(statusMessage, statusCode.hashCode() * 31, 31)
        }
        return subStatusCode.hashCode() + i1
    }

    override fun toString(): String {
        // 107 only presizes the builder, which still grows if the pieces are longer.
        val sb = StringBuilder(107)

        // decode hands back its text through a one-element array, so each label is read from index
        // 0 and cast to String.
        val first = arrayOfNulls<Any>(1)
        // These timeouts are small millisecond values, so each shr 16 gives 0, and the call
        // reduces to length 26, offset 242 and rotation 24.
        decode(
            true,
            26 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            "",
            242 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 24,
            first
        )
        sb.append((first[0] as String).intern()).append(statusCode)

        // The sign of the thread time sets the rotation: a positive reading gives 1 + 15 = 16,
        // zero gives 15, and anything below -1 gives 14.
        val threadTime = SystemClock.currentThreadTimeMillis()
        val second = arrayOfNulls<Any>(1)
        decode(
            false,
            16 - Gravity.getAbsoluteGravity(0, 0),
            "",
            238 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 15,
            second
        )
        sb.append((second[0] as String).intern()).append(statusMessage)

        // In the same way, a positive CPU time makes the offset 236 and zero makes it 235.
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val third = arrayOfNulls<Any>(1)
        decode(
            true,
            16 - View.MeasureSpec.makeMeasureSpec(0, 0),
            "",
            (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 235,
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 4,
            third
        )
        sb.append((third[0] as String).intern()).append(subStatusCode)

        // complexToFloat(0) is 0.0f, so the length is 1; a process id below 2^22 shifts to 0,
        // which makes the rotation 1.
        val complexToFloat = TypedValue.complexToFloat(0)
        val cpuTime1 = android.os.Process.getElapsedCpuTime()
        val fourth = arrayOfNulls<Any>(1)
        decode(
            true,
            1 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
            "",
            (if (cpuTime1 < 0L) -1 else if (cpuTime1 == 0L) 0 else 1) + 183,
            (android.os.Process.myPid() shr 22) + 1,
            fourth
        )
        // The last label and the builder go to appendAndBuild, whose return value becomes the
        // final text.
        val obj = StringHelpers.appendAndBuild(fourth[0] as String, sb)
        val i = guardCounterA + 51
        guardCounterD = i % 128
        val i1 = i % 2
        return obj
    }

    companion object {
        /**
         * initTables sets this to an empty array, and decodeName reads from it only after its
         * first byte.
         */
        private var decodeTable: ByteArray? = null
        private var decodeBase = 0
        /**
         * These counters belong to the companion and so are shared by every instance. equals,
         * hashCode, toString and decode all write them, and guardCounterA's parity chooses
         * hashCode's branch.
         */
        private var loopCounterA = 0
        private var loopCounterB = 1
        private var guardCounterD = 0
        private var guardCounterA = 1
        /**
         * Passed as the second int argument to the cached per-char transform for every character.
         */
        private val cipherKey = 778793492

        /**
         * Runs once when the companion class loads, before any decode call.
         */
        init {
            initTables()
        }

        /**
         * Decodes an obfuscated string into out[0]: shifts every char by [offset], maps it through a
         * reflectively loaded transform, then optionally rotates and reverses the result.
         */
        private fun decode(
            reverse: Boolean,
            length: Int,
            encoded: String,
            offset: Int,
            rotation: Int,
            out: Array<Any?>
        ) {
            // Chars are read at state.index for index values up to length, so encoded must hold at
            // least length chars.
            val source = encoded.toCharArray()
            // state carries the index, the current char and the rotation, and the reflective step
            // receives it so it can move the index.
            val state = CharHolder()
            var result = CharArray(length)
            state.index = 0
            val i2 = loopCounterB + 117
            loopCounterA = i2 % 128
            val i3 = i2 % 2
            @Suppress("UNCHECKED_CAST")
            val cache = ReflectionCache.methodCache as HashMap<Any, Any>
            while (state.index < length) {
                val index = state.index
                state.value = source[index]
                // Example: with offset 242, a source char with code 10 becomes code 252 before the
                // transform.
                val shifted = (offset + state.value.code).toChar()
                result[index] = shifted
                val charValue = try {
                    var method = cache[740402885]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (14076 - Drawable.resolveOpacity(0, 0)).toChar(),
                            android.os.Process.myTid() shr 22,
                            Color.rgb(0, 0, 0) + 16777233
                        ) as Class<*>
                        method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[740402885] = method
                    }
                    (method as Method).invoke(null, shifted.code, cipherKey) as Char
                } catch (t: Throwable) {
                    // InvocationTargetException wraps the target's own exception, so its cause is
                    // rethrown when present and other failures are rethrown as they are.
                    throw t.cause ?: t
                }
                // The transformed char overwrites the shifted one that was stored just above.
                result[index] = charValue
                // The loop body never changes state.index itself, so the loop ends only through
                // this call.
                try {
                    var method = cache[1847850377]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (43167 - TextUtils.indexOf("", '0')).toChar(),
                            479 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 27
                        ) as Class<*>
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        // With b = 0, decodeName's size is 1 - 0 = 1, so the method name it builds
                        // is a single char.
                        decodeName(b, b1.toShort(), (b1 + 1).toByte().toShort(), names)
                        method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        cache[1847850377] = method
                    }
                    // Advances state.index
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates left by rotation: copy from rotation onward moves to the front, and the
            // first rotation chars move to the end. Example: length 4 and rotation 1 turn abcd
            // into bcda. A rotation larger than length gives a negative arraycopy length, which
            // throws IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val r1 = state.rotation
                System.arraycopy(copy, 0, result, length - r1, r1)
                val r2 = state.rotation
                System.arraycopy(copy, r2, result, 0, length - r2)
            }
            // Fills a new array from the end of result, so bcda becomes adcb, and the same cached
            // method under key 1847850377 moves state.index here as well.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val i4 = loopCounterB + 109
                    loopCounterA = i4 % 128
                    val i5 = i4 % 2
                    val index = state.index
                    reversed[index] = result[length - index - 1]
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val methods = ReflectionCache.methodCache as HashMap<Any, Any>
                        var method = methods[1847850377]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 43168).toChar(),
                                (KeyEvent.getMaxKeyCode() shr 16) + 479,
                                26 - ImageFormat.getBitsPerPixel(0)
                            ) as Class<*>
                            val b: Byte = 0
                            val b1 = (b - 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeName(b, b1.toShort(), (b1 + 1).toByte().toShort(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            methods[1847850377] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val i6 = loopCounterA + 19
                    loopCounterB = i6 % 128
                    val i7 = i6 % 2
                }
                result = reversed
            }
            // The final chars, rotated and reversed as requested, go into out[0] as a new String.
            out[0] = String(result)
        }

        /**
         * Builds out[0] from 1 - 2*b bytes. The first byte is s1*3 + 120, or s + 4 + s1*3 + 120
         * when table is null. Each later byte adds table[i] to the running value, with i starting
         * at s + 5.
         */
        private fun decodeName(
            b: Byte,
            s: Short,
            s1: Short,
            out: Array<Any?>
        ) {
            val table = decodeTable
            var i = s + 4
            var i1 = s1 * 3 + 120
            val size = 1 - b * 2
            val bytes = ByteArray(size)
            val last = size - 1
            val pos: Int
            if (table == null) {
                pos = 0
                i1 = i + i1
            } else {
                pos = 0
            }
            var position = pos
            while (true) {
                // toByte keeps only the low eight bits of the running sum.
                bytes[position] = i1.toByte()
                if (position == last) {
                    // Each byte becomes a char with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                i++
                i1 = table!![i] + i1
            }
        }

        @JvmStatic
        fun initTables() {
            // Called from the companion's init; it sets the table to an empty array and decodeBase
            // to 230.
            decodeTable = byteArrayOf()
            decodeBase = 230
        }
    }
}
