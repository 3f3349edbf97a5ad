/*
 * Holds a Gson-serialized request with three string fields (type, sessionId, version) and provides
 * component, copy, getter, setter, equals, hashCode and toString members for it. Most of these
 * members advance two counters shared in the companion object by adding a constant and reducing
 * modulo 128, and several throw instead of returning when the parity of that sum comes out one
 * way. toString builds its text from four segments produced by decodeString, which resolves its
 * helper methods by reflection, names them through decodeName and caches them in ReflectionCache.
 * Because the counters are companion state, what a call does depends on the order of earlier calls
 * on any instance.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.google.android.gms.internal.measurement.v_2
import com.strings.decoder.DecodeState3

import app.codec.StringHelpers

import app.dispatch.HashCombiner

import java.lang.reflect.Method

import com.google.gson.annotations.SerializedName

import reflection.ReflectionCache

class GoogleWallet(
    @field:SerializedName("type")
    private var type: String,
    @field:SerializedName("sessionId")
    private var sessionId: String,
    @field:SerializedName("version")
    private var version: String
) {
    /**
     * Companion members are shared by every instance, so counter changes made through one object
     * affect the branches taken by all others.
     */
    companion object {
        /**
         * Byte table read by decodeName when it builds names longer than one byte.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Counters that drive the branch selection in the decoding routine.
        private var decodeState = 0
        private var decodeStep = 0

        // Counters that drive the branch selection in the accessors.
        private var flowState = 0
        private var flowStep = 0

        /**
         * Characters that decodeString first maps through a reflective method and then indexes by
         * row and column; a null table skips the mapping.
         */
        private var charTable: CharArray? = null
        private var charKey = '\u0000'

        /**
         * Runs once when the class is loaded; initNameData must run before any reflective lookup,
         * because decodeName reads nameBytes.
         */
        init {
            initNameData()
            decodeState = 0
            decodeStep = 1
            flowState = 0
            flowStep = 1
            charTable = charArrayOf()
            charKey = '\u2aae'
        }

        @JvmStatic
        fun initNameData() {
            nameBytes = byteArrayOf()
            nameSeed = 11
        }

        /**
         * Decodes an encoded string with the shared character table and stores the result in out[0].
         */
        private fun decodeString(key: Byte, length: Int, encoded: String?, out: Array<Any?>) {
            // encoded may be null, so chars is null too and any later chars!! access throws
            // NullPointerException.
            val chars = encoded?.toCharArray()
            val state = DecodeState3()
            var table = charTable
            var index = 0
            // Each table character is replaced by the result of a reflective static method; with
            // the empty table set in init, the loop body never runs.
            if (table != null) {
                val i2 = decodeStep + 83
                decodeState = i2 % 128
                val size = table.size
                val mapped = CharArray(size)
                while (index < size) {
                    val ch = table[index]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(ch.code)
                        val cache = ReflectionCache.methodCache
                        // The Method is resolved once, stored under this integer key and reused on
                        // later calls, so the class load and name building happen only on a cache
                        // miss.
                        var method = cache.get(888871159)
                        if (method == null) {
                            val i4 = TextUtils.indexOf("", '0', 0, 0) + 1087
                            val i5 = (android.os.Process.myTid() shr 22) + 20
                            val cls = ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() shr 16).toChar(), i4, i5) as Class<*>
                            val seed: Byte = 0
                            val offset = (seed + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(seed, offset.toInt(), (offset - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache.put(888871159, method)
                        }
                        // A null receiver means a static method is called; its result must be a
                        // Char or the cast throws.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original exception to the caller.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                    index++
                }
                table = mapped
            }
            // charKey goes through the same cached method, and keyValue.code becomes the row width
            // used in every table index below.
            val keyChar = charKey
            val keyValue: Char
            try {
                val args = arrayOf<Any?>(keyChar.code)
                val cache = ReflectionCache.methodCache
                var method = cache.get(888871159)
                if (method == null) {
                    val i2 = 1086 - TextUtils.getOffsetBefore("", 0)
                    val i3 = 20 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val cls = ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), i2, i3) as Class<*>
                    val seed: Byte = 0
                    val offset = (seed + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(seed, offset.toInt(), (offset - 1).toByte().toShort(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache.put(888871159, method)
                }
                keyValue = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = CharArray(length)
            val limit: Int
            // An odd length leaves one unpaired character. In the branch where limit is length -
            // 1, that last character is decoded alone by subtracting key, and the pair loop covers
            // the rest; for length 5, limit is 4, result[4] comes from chars[4], and the loop
            // handles positions 0–1 and 2–3.
            if (length % 2 != 0) {
                val i3 = decodeState + 97
                decodeStep = i3 % 128
                if (i3 % 2 == 0) {
                    limit = length + 79
                    result[limit] = (chars!![limit].code - key).toChar()
                } else {
                    limit = length - 1
                    result[limit] = (chars!![limit].code - key).toChar()
                }
            } else {
                limit = length
            }
            // Pairs are decoded two characters at a time, with the current position and both
            // characters kept in state for the reflective helpers to read.
            if (limit > 1) {
                val i3 = decodeState + 125
                decodeStep = i3 % 128
                var position = 0
                while (true) {
                    state.position = position
                    val current = state.position
                    if (current >= limit) {
                        break
                    }
                    val first = chars!![current]
                    state.first = first
                    val next = current + 1
                    val second = chars[next]
                    state.second = second
                    // When the two characters of a pair are equal and decodeState + 31 is odd,
                    // each one is reduced by key independently.
                    if (first == second) {
                        val i7 = decodeState + 31
                        decodeStep = i7 % 128
                        if (i7 % 2 == 0) {
                            result[current] = (first.code * key).toChar()
                            result[current % 0] = (second.code / key).toChar()
                        } else {
                            result[current] = (first.code - key).toChar()
                            result[next] = (second.code - key).toChar()
                        }
                    } else {
                        val intValue: Int
                        try {
                            // The argument order must match the parameter types array built on a
                            // cache miss (Object, Object, int, …); a mismatch makes getMethod or
                            // invoke throw.
                            val args = arrayOf<Any?>(
                                state, state, keyValue.code, state, state, keyValue.code, state,
                                state, keyValue.code, state, state, keyValue.code, state
                            )
                            val cache = ReflectionCache.methodCache
                            var method = cache.get(-64870448)
                            if (method == null) {
                                val i7 = AndroidCharacter.getMirror('0').code + 958
                                val i8 = 19 - KeyEvent.getModifierMetaStateMask().toByte()
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val cls = ReflectionCache.loadClass(
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                    i7, i8
                                ) as Class<*>
                                val offset = (-nameBytes!![2]).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, offset.toInt(), (offset - 2).toByte().toShort(), nameOut)
                                val name = nameOut[0] as String
                                val intType = Int::class.javaPrimitiveType
                                val types = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java
                                )
                                method = cls.getMethod(name, *types)
                                cache.put(-64870448, method)
                            }
                            intValue = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val firstColumn = state.firstColumn
                        // When the helper's result equals state.firstColumn, the first character
                        // comes from the index returned by a second reflective call, and the
                        // second comes from row secondRow, column firstColumn, laid out as row *
                        // width + column; with width 5, secondRow 2 and firstColumn 3, the index
                        // is 13.
                        if (intValue == firstColumn) {
                            val i7 = decodeStep + 19
                            decodeState = i7 % 128
                            val intValue1: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, keyValue.code, keyValue.code, state, state,
                                    keyValue.code, keyValue.code, state, keyValue.code, state
                                )
                                val cache = ReflectionCache.methodCache
                                var method = cache.get(-330103791)
                                if (method == null) {
                                    val i9 = 732 - Color.blue(0)
                                    val i10 = 18 - TextUtils.indexOf("", '0', 0, 0)
                                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val cls = ReflectionCache.loadClass(
                                        (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                                        i9, i10
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 0, nameOut)
                                    val name = nameOut[0] as String
                                    val intType = Int::class.javaPrimitiveType
                                    val types = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType,
                                        Any::class.java
                                    )
                                    method = cls.getMethod(name, *types)
                                    cache.put(-330103791, method)
                                }
                                intValue1 = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val i9 = state.secondRow * keyValue.code + state.firstColumn
                            val pos = state.position
                            result[pos] = table!![intValue1]
                            result[pos + 1] = table[i9]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // When both characters fall in the same row, new column values come
                            // from v_2.a, are written back into state, and are used to index the
                            // table within each row.
                            if (firstRow == secondRow) {
                                val i7 = v_2.a(state.secondColumn, keyValue.code, 1, keyValue.code)
                                state.secondColumn = i7
                                val i8 = v_2.a(firstColumn, keyValue.code, 1, keyValue.code)
                                state.firstColumn = i8
                                val pos = state.position
                                result[pos] = table!![firstRow * keyValue.code + i7]
                                result[pos + 1] = table[secondRow * keyValue.code + i8]
                            } else {
                                val i7 = secondRow * keyValue.code + state.secondColumn
                                val pos = state.position
                                result[pos] = table!![firstRow * keyValue.code + firstColumn]
                                result[pos + 1] = table[i7]
                            }
                        }
                    }
                    // The position is re-read from state before it advances by two, so any change
                    // a helper made to state.position carries over to the next pair.
                    position = state.position + 2
                }
            }
            // Every slot up to length, including any left unset by the branches above, is XORed
            // with the same constant before the string is built.
            for (i3 in 0 until length) {
                result[i3] = (result[i3].code xor 0x359a).toChar()
            }
            // out acts as an output parameter; callers read out[0] and cast it to String.
            out[0] = String(result)
        }

        /**
         * Builds a method name from the name byte table and stores it in out[0].
         */
        private fun decodeName(seed: Byte, offset: Int, start: Short, out: Array<Any?>) {
            // The first byte is 71 - offset, and each later byte adds the next source byte, read
            // from index 4 - 2 * start, to the running value. The size is 1 - 3 * seed, so every
            // call here passes seed 0, gets a one-byte name and reads no source byte.
            var index = 4 - start * 2
            var value = 71 - offset
            val size = 1 - seed * 3
            val source = nameBytes
            val bytes = ByteArray(size)
            var count: Int
            // With no table, value is bumped by the starting index once; when size is 1 the loop
            // still returns before touching the null source.
            if (source == null) {
                value += index++
                count = 0
            } else {
                count = 0
            }
            while (true) {
                bytes[count] = value.toByte()
                if (++count == size) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val b = source!![index]
                index++
                value = b + value
            }
        }
    }

    /**
     * Supports destructuring. Starting from flowStep 1, i is 6, which is even, so the first check
     * passes; step then becomes 74, also even, and type is returned. An odd sum at either check
     * throws NullPointerException.
     */
    operator fun component1(): String {
        var step = flowStep
        val i = step + 5
        flowState = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        val type = this.type
        step += 73
        flowState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return type
    }

    /**
     * Starting from flowState 0, i is 99, which is odd, so sessionId is returned and flowStep
     * becomes 99.
     */
    operator fun component2(): String {
        val i = flowState + 99
        flowStep = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return sessionId
    }

    /**
     * flowStep is written twice and only the second value, flowState + 97, survives; an even sum
     * throws after version has already been read.
     */
    operator fun component3(): String {
        val state = flowState
        val i = state + 5
        flowStep = i % 128
        val version = this.version
        val i2 = state + 97
        flowStep = i2 % 128
        if (i2 % 2 == 0) {
            throw NullPointerException()
        }
        return version
    }

    /**
     * The defaults keep the current values. The new instance is built before the parity check, so
     * a throw discards it.
     */
    fun copy(
        type: String = this.type,
        sessionId: String = this.sessionId,
        version: String = this.version
    ): GoogleWallet {
        val wallet = GoogleWallet(type, sessionId, version)
        val i = flowState + 59
        flowStep = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return wallet
    }

    /**
     * Both counter updates use the same snapshot of flowStep, so flowState ends as (step + 59) %
     * 128; from flowStep 1 that is 60, which is even, so sessionId is returned.
     */
    fun getSessionId(): String {
        val step = flowStep
        val i = step + 83
        flowState = i % 128
        val sessionId = this.sessionId
        val i2 = step + 59
        flowState = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return sessionId
    }

    /**
     * The only accessor here that never throws; it leaves flowState at (flowStep + 89) % 128.
     */
    fun getType(): String {
        val step = flowStep
        val i = step + 5
        flowState = i % 128
        val type = this.type
        val i2 = step + 89
        flowState = i2 % 128
        return type
    }

    /**
     * Starting from flowState 0, i is 7, which is odd, so version is returned.
     */
    fun getVersion(): String {
        val i = flowState + 7
        flowStep = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return version
    }

    /**
     * The assignment happens before the parity check, so the new sessionId is kept even when
     * ArithmeticException is thrown; from flowState 0, i2 is 42, which is even, and the method
     * returns normally.
     */
    fun setSessionId(sessionId: String) {
        val i = flowState + 21
        flowStep = i % 128
        this.sessionId = sessionId
        val i2 = flowStep + 21
        flowState = i2 % 128
        if (i2 % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    /**
     * Both branches assign type first, so a NullPointerException on an even sum still leaves the
     * field updated.
     */
    fun setType(type: String) {
        val i = flowState + 79
        flowStep = i % 128
        if (i % 2 == 0) {
            this.type = type
            throw NullPointerException()
        }
        this.type = type
        val i1 = flowState + 51
        flowStep = i1 % 128
    }

    /**
     * As in setType, version is stored on both paths and the odd-sum path then throws.
     */
    fun setVersion(version: String) {
        val i = flowStep + 45
        flowState = i % 128
        if (i % 2 != 0) {
            this.version = version
            throw NullPointerException()
        }
        this.version = version
    }

    /**
     * Two GoogleWallet objects are equal when type, sessionId and version are all equal, compared
     * in that order. For any other argument, including null, the result is whether flowState + 47
     * is even.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val i = flowStep + 37
            flowState = i % 128
            val i3 = flowState + 47
            flowStep = i3 % 128
            if (i3 % 2 == 0) {
                throw NullPointerException()
            }
            return true
        }
        if (other is GoogleWallet) {
            if (type != other.type) {
                val i = flowStep + 19
                flowState = i % 128
                return false
            }
            if (sessionId != other.sessionId) {
                return false
            }
            if (version != other.version) {
                return false
            }
            return true
        }
        val i = flowState + 47
        flowStep = i % 128
        return i % 2 == 0
    }

    /**
     * The branch depends on the parity of flowStep + 47. Int shifts use only the low five bits of
     * the distance, so shl 93 acts as shl 29 and shl 60 as shl 28. The odd branch divides by
     * version.hashCode(), so a version whose hash is zero throws ArithmeticException there.
     */
    override fun hashCode(): Int {
        val i = flowStep + 47
        flowState = i % 128
        val result: Int
        if (i % 2 == 0) {
            val typeHash = type.hashCode() * 31
            val combined = HashCombiner.combine(sessionId, typeHash, 31)
            result = version.hashCode() + combined
        } else {
            val typeHash = type.hashCode() shl 93
            result = ((sessionId.hashCode() * typeHash) shl 60) / version.hashCode()
        }
        val i2 = flowState + 65
        flowStep = i2 % 128
        return result
    }

    /**
     * The text interleaves four decoded segments with the fields: segment one, type, segment two,
     * sessionId, segment three, version, then StringHelpers.appendAndBuild with segment four. Each
     * key and length comes from a platform call combined with a constant, and 89 is only the
     * builder's starting capacity.
     */
    override fun toString(): String {
        val type = this.type
        val sessionId = this.sessionId
        val version = this.version
        val builder = StringBuilder(89)
        val key1 = (MotionEvent.axisFromString("") + 15).toByte()
        val length1 = 18 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val out1 = arrayOfNulls<Any>(1)
        decodeString(key1, length1, "", out1)
        // intern() returns the canonical String instance for the decoded text, so equal segments
        // share one object.
        val builder1 = builder.append((out1[0] as String).intern()).append(type)
        val key2 = (KeyEvent.getModifierMetaStateMask().toByte() + 112).toByte()
        val length2 = 12 - View.MeasureSpec.getMode(0)
        val out2 = arrayOfNulls<Any>(1)
        decodeString(key2, length2, "", out2)
        val builder2 = builder1.append((out2[0] as String).intern()).append(sessionId)
        val key3 = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 17).toByte()
        val length3 = 10 - Color.argb(0, 0, 0, 0)
        val out3 = arrayOfNulls<Any>(1)
        decodeString(key3, length3, "", out3)
        val builder3 = builder2.append((out3[0] as String).intern()).append(version)
        val key4 = (44 - View.MeasureSpec.getSize(0)).toByte()
        val length4 = 1 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val out4 = arrayOfNulls<Any>(1)
        decodeString(key4, length4, "", out4)
        val text = StringHelpers.appendAndBuild(out4[0] as String, builder3)
        // Only flowState changes here; toString never throws on the counter's parity.
        val i4 = flowStep + 63
        flowState = i4 % 128
        return text
    }
}
