/*
 * Holds an error reply read by Gson, with four string fields that are compared, hashed and printed
 * together. equals and hashCode go through the fields in the order statusCode, errorCode, url,
 * traceId. Both also advance the shared companion counters stateCounter and stateFlag, so some of
 * their results depend on the parity of those counters. toString gets each label text from
 * decodeProgress. decodeProgress maps a character table through a method looked up by reflection,
 * subtracts a shift returned by a second looked-up method, and writes the result into a
 * one-element out array. decodeMethodName builds the names for those lookups from dataTable, which
 * the companion init fills.
 */
package app.provisioning

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.codec.StringHelpers
import com.decode.state.DecodeState4
import app.dispatch.HashCombiner
import com.google.gson.annotations.SerializedName
import reflection.ReflectionCache
import text.StringAppender
import java.lang.reflect.Method

/**
 * Every field defaults to an empty string, and Gson builds the object with the no-argument
 * constructor, so a key missing from the JSON leaves that field empty rather than null.
 */
class ErrorResponse {
    /**
     * The annotation fixes the JSON key, so renaming the Kotlin property does not change the wire
     * format.
     */
    @field:SerializedName("statusCode")
    private var statusCode: String = ""

    @field:SerializedName("errorCode")
    private var errorCode: String = ""

    @field:SerializedName("url")
    private var url: String = ""

    @field:SerializedName("traceId")
    private var traceId: String = ""

    override fun equals(other: Any?): Boolean {
        // The selector is 0 only for the same reference, and that path returns true after stepping
        // the counters.
        if ((if (this === other) 0 else 1) != 1) {
            // With stateCounter 0, stateFlag becomes 61 and stateCounter becomes (61+37)%128 = 98;
            // the parity values are computed but not read.
            val step = stateCounter + 61
            stateFlag = step % 128
            val flag = stateFlag
            val parity = step % 2
            val next = flag + 37
            stateCounter = next % 128
            val nextParity = next % 2
            return true
        }
        // For a different type, the result is true only when stateCounter+77 is even; with
        // stateCounter 0 that sum is 77, so it returns false.
        if ((if (other !is ErrorResponse) 1 else 0) != 0) {
            val step = stateCounter + 77
            stateFlag = step % 128
            return step % 2 == 0
        }
        val errorResponse = other as ErrorResponse
        // Comparison continues only on a statusCode match, where the selector gives 94; any
        // mismatch falls through to the final false.
        if ((if (statusCode != errorResponse.statusCode) 60 else 94) != 60) {
            val sameErrorCode = errorCode == errorResponse.errorCode
            val marker = 23
            if ((if (!sameErrorCode) 68 else 23) != 68) {
                // A url match selects marker (23) and goes on to traceId; a url mismatch steps the
                // counters by 3 and ends in false.
                if ((if (url != errorResponse.url) 50 else marker) != 50) {
                    // If traceId differs, the answer is whether stateCounter+121 is even, so with
                    // stateCounter 0 the sum is 121 and the result is false; if all four fields
                    // match, it returns true.
                    if (traceId != errorResponse.traceId) {
                        val step = stateCounter + 121
                        stateFlag = step % 128
                        return step % 2 == 0
                    }
                    return true
                }
                val step = stateCounter + 3
                stateFlag = step % 128
                val parity = step % 2
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // The parity of stateCounter+55 picks the formula: an odd sum, such as 55 when
        // stateCounter is 0, takes the 31-multiplier chain, and an even sum takes the shift mix.
        val step = stateCounter + 55
        stateFlag = step % 128
        val result: Int
        if ((if (step % 2 == 0) 64 else 44) != 64) {
            // Folds statusCode, errorCode, url and traceId in that order, carrying the running
            // value through HashCombiner.combine with factor 31.
            val base = statusCode.hashCode() * 31
            val withErrorCode = HashCombiner.combine(errorCode, base, 31)
            val withUrl = HashCombiner.combine(url, withErrorCode, 31)
            result = traceId.hashCode() + withUrl
        } else {
            // Kotlin shl uses only the low five bits of its distance, so each hash code acts as a
            // shift of 0 to 31. The % 51 keeps mixed between -50 and 50.
            val mixed = ((((statusCode.hashCode() % 10) shl errorCode.hashCode()) * 35) shl url.hashCode()) % 51
            result = traceId.hashCode() * mixed
        }
        // stateFlag moves again after result is fixed, so the returned value is unaffected.
        val next = stateCounter + 121
        stateFlag = next % 128
        if ((if (next % 2 == 0) 0 else 1) != 1) {
            val trap = 24 / 0
        }
        return result
    }

    override fun toString(): String {
        // The fields are copied into locals first, and the builder only reads those copies.
        val statusCode = this.statusCode
        val errorCode = this.errorCode
        val url = this.url
        val traceId = this.traceId
        // 123 is just the starting capacity; longer text makes the builder grow.
        val builder = StringBuilder(123)
        // The offset is 127 plus the sign of the minimum volume as -1, 0 or 1, so a positive
        // minimum gives 128.
        val minVolume = AudioTrack.getMinVolume()
        val firstOffset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
        val first = arrayOfNulls<Any>(1)
        // decodeProgress writes into first[0]; the String cast below needs that slot to be filled
        // before the call returns.
        decodeProgress(firstOffset, "", first)
        // The first label and statusCode go through StringAppender.appendPair; the later labels
        // are interned and appended directly, each followed by its field.
        StringAppender.appendPair(first[0] as String, builder, statusCode)
        val secondOffset = TextUtils.indexOf("", "", 0) + 127
        val second = arrayOfNulls<Any>(1)
        decodeProgress(secondOffset, "", second)
        val builder1 = builder.append((second[0] as String).intern()).append(errorCode)
        val thirdOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 127
        val third = arrayOfNulls<Any>(1)
        decodeProgress(thirdOffset, "", third)
        val builder2 = builder1.append((third[0] as String).intern()).append(url)
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // This offset is 128 minus the sign, so a positive elapsedRealtimeNanos gives 127.
        val fourthOffset = 128 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
        val fourth = arrayOfNulls<Any>(1)
        decodeProgress(fourthOffset, "", fourth)
        val builder3 = builder2.append((fourth[0] as String).intern()).append(traceId)
        val complexToFloat = TypedValue.complexToFloat(0)
        val fifthOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 127
        val fifth = arrayOfNulls<Any>(1)
        decodeProgress(fifthOffset, "", fifth)
        // StringHelpers.appendAndBuild adds the last decoded text and returns the finished string.
        val string = StringHelpers.appendAndBuild(fifth[0] as String, builder3)
        // stateCounter is recomputed from stateFlag+47 before the return.
        val step = stateFlag + 47
        stateCounter = step % 128
        if ((if (step % 2 != 0) 54 else 5) == 54) {
            throw NullPointerException()
        }
        return string
    }

    companion object {
        /**
         * decodeMethodName reads this array, and every reflective lookup seeds its name from index
         * 1.
         */
        @JvmField
        var dataTable: ByteArray? = null

        /**
         * Only decodeProgress writes these two, always as a value modulo 128.
         */
        @JvmField
        var decodeCounter = 0

        @JvmField
        var decodeFlag = 1

        /**
         * These belong to the companion, so every instance shares them; equals, hashCode and
         * toString all write them.
         */
        @JvmField
        var stateCounter = 0

        @JvmField
        var stateFlag = 1

        /**
         * Passed as the single Int argument to the looked-up shift method; the Int it returns is
         * subtracted from every mapped char.
         */
        @JvmField
        val charShiftKey = -1833117849

        @JvmField
        val throwFlag = true

        /**
         * decodeProgress maps each entry through a looked-up method before indexing into it with
         * input bytes.
         */
        @JvmField
        val charTable: CharArray = charArrayOf()

        @JvmField
        val decodeEnabled = true

        /**
         * Runs on first use of the companion, so dataTable is assigned before any static decode
         * call.
         */
        init {
            initData()
        }

        @JvmStatic
        fun initData() {
            dataTable = byteArrayOf()
        }

        /**
         * Decodes [encoded] through the character table, shifted by [offset];
         * the resulting string is stored in out[0].
         */
        @JvmStatic
        fun decodeProgress(offset: Int, encoded: String, out: Array<Any?>) {
            val entry = decodeFlag + 13
            decodeCounter = entry % 128
            if ((if (entry % 2 != 0) 62 else 18) != 18) {
                val trap = 91 / 0
            }
            val bytes = (encoded as java.lang.String).getBytes("")
            // Carries position and limit for the decoding loop and is passed to a reflected method
            // each round.
            val state = DecodeState4()
            var table: CharArray = charTable
            // charTable is declared non-null, so hasTable is 1 and the mapping block always runs.
            val hasTable = if (table != null) 1 else 0
            val data = dataTable
            if (hasTable == 1) {
                val step = decodeCounter + 109
                decodeFlag = step % 128
                val length: Int
                val mapped: CharArray
                var index: Int
                // An odd decodeCounter+109 starts mapping at index 0, and an even sum starts at 1,
                // which leaves mapped[0] as the zero char.
                if ((if (step % 2 == 0) 1 else 0) != 1) {
                    length = table.size
                    mapped = CharArray(length)
                    index = 0
                } else {
                    length = table.size
                    mapped = CharArray(length)
                    index = 1
                }
                while ((if (index < length) 35 else 68) != 68) {
                    val round = decodeCounter + 95
                    decodeFlag = round % 128
                    // Both branches map table[index] through the method cached under 947494422.
                    // They differ in how the class-lookup arguments are computed and in how index
                    // moves afterwards.
                    if (round % 2 == 0) {
                        val ch = table[index]
                        val value: Char
                        try {
                            val args = arrayOf<Any?>(ch.code)
                            val cache = ReflectionCache.cache
                            // The Method is stored in ReflectionCache.cache under a fixed key, so
                            // the class load and name decoding happen only on the first call.
                            var method: Any? = cache.get(947494422)
                            if (method == null) {
                                val nameOffset = 86 - TextUtils.indexOf("", "", 0)
                                val nameLength = 18 - (ViewConfiguration.getTouchSlop() shr 8)
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                                    nameOffset,
                                    nameLength
                                ) as Class<*>
                                // The name comes from decodeMethodName, seeded with dataTable[1]
                                // and that value minus one.
                                val seed = data!![1]
                                val seedLow = (seed - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(seed, seedLow.toShort(), seedLow.toShort(), name)
                                // The target must be public and static, since it is invoked with a
                                // null receiver; it takes one int, and its result is cast to Char.
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache.put(947494422, method)
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (e1: Throwable) {
                            val cause = e1.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e1
                        }
                        mapped[index] = value
                        index = index shl 0
                        continue
                    }
                    val ch = table[index]
                    val value: Char
                    try {
                        val args = arrayOf<Any?>(ch.code)
                        val cache = ReflectionCache.cache
                        var method: Any? = cache.get(947494422)
                        if (method == null) {
                            val nameOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 87
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val nameLength =
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 17
                            val owner = ReflectionCache.loadClass(
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                nameOffset,
                                nameLength
                            ) as Class<*>
                            val seed = data!![1]
                            val seedLow = (seed - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seed, seedLow.toShort(), seedLow.toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(947494422, method)
                        }
                        value = (method as Method).invoke(null, *args) as Char
                    } catch (e1: Throwable) {
                        val cause = e1.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e1
                    }
                    mapped[index] = value
                    index++
                }
                // From here on, table refers to the mapped copy, and charTable itself is left
                // unchanged.
                table = mapped
            }
            val shiftKey = charShiftKey
            val shift: Int
            try {
                val args = arrayOf<Any?>(shiftKey)
                val cache = ReflectionCache.cache
                // A separate cache key, so this lookup also runs once; its Int result becomes
                // shift.
                var method: Any? = cache.get(-1596037560)
                if (method == null) {
                    val nameOffset = 1025 - TextUtils.lastIndexOf("", '0', 0, 0)
                    val nameLength = 20 - (Process.myTid() shr 22)
                    val owner = ReflectionCache.loadClass(
                        (TextUtils.getOffsetAfter("", 0) + 4204).toChar(),
                        nameOffset,
                        nameLength
                    ) as Class<*>
                    val seedLow = (data!![1] - 1).toByte()
                    val seed = seedLow
                    val name = arrayOfNulls<Any>(1)
                    // Both seeds here are dataTable[1]-1, unlike the char mapping, whose first
                    // seed was dataTable[1].
                    decodeMethodName(seed, seedLow.toShort(), seed.toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache.put(-1596037560, method)
                }
                shift = (method as Method).invoke(null, *args) as Int
            } catch (e1: Throwable) {
                val cause = e1.cause
                if (cause != null) {
                    throw cause
                }
                throw e1
            }
            if (decodeEnabled) {
                val step = decodeCounter + 11
                decodeFlag = step % 128
                val parity = step % 2
                // limit starts at the byte count and position at 0, and decoded holds one char per
                // input byte.
                state.limit = bytes.size
                val decoded = CharArray(state.limit)
                state.position = 0
                while (true) {
                    val position = state.position
                    var limit = state.limit
                    if ((if (position < limit) 1 else 0) != 0) {
                        // Reads bytes from the end: with 3 bytes and position 0, limit-position is
                        // 2, so decoded[0] comes from bytes[2]. offset is added to the signed byte
                        // before indexing.
                        limit--
                        decoded[position] = (table[bytes[limit - position] + offset].code - shift).toChar()
                        // Nothing in this loop changes position directly; the reflected call on
                        // (state, state) is what advances it toward limit.
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = state
                            args[0] = state
                            val cache = ReflectionCache.cache
                            var method: Any? = cache.get(1832922137)
                            if (method == null) {
                                val nameOffset = ExpandableListView.getPackedPositionChild(0L) + 714
                                val nameLength = 19 - Gravity.getAbsoluteGravity(0, 0)
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val owner = ReflectionCache.loadClass(
                                    ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 17963).toChar(),
                                    nameOffset,
                                    nameLength
                                ) as Class<*>
                                val seedLow = (data!![1] - 1).toByte()
                                val seed = seedLow
                                val name = arrayOfNulls<Any>(1)
                                // Here the first seed is dataTable[1]+1, and the method takes two
                                // Object parameters.
                                decodeMethodName((seed + 2).toByte(), seedLow.toShort(), seed.toShort(), name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache.put(1832922137, method)
                            }
                            (method as Method).invoke(null, *args)
                            // continue goes back to re-read position and limit from state.
                            continue
                        } catch (e1: Throwable) {
                            val cause = e1.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e1
                        }
                    }
                    // Once position reaches limit, the chars decoded so far become the string in
                    // out[0].
                    out[0] = String(decoded)
                    return
                }
            }
            if (!throwFlag) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

        /**
         * Builds a method name from the data table; the result is stored in out[0].
         */
        @JvmStatic
        fun decodeMethodName(seed: Byte, start: Short, countSeed: Short, out: Array<Any?>) {
            // The byte count is 1 - 2*countSeed, so countSeed -5 gives 11 bytes.
            val count = 1 - countSeed * 2
            // Reading starts at dataTable[2*start+4], so start 3 begins at index 10.
            var position = start * 2 + 4
            // The first byte is 115 - seed, and each later byte subtracts the next dataTable byte
            // from the running value: seed 5 gives 110, then a delta of 3 gives 107.
            var current = 115 - seed
            val bytes = ByteArray(count)
            val data = dataTable
            var index: Int
            if (data == null) {
                current = -current + position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                // toByte keeps only the low 8 bits of current, which may drift past the byte range
                // as deltas accumulate.
                bytes[index] = current.toByte()
                if (next == count) {
                    // Each byte becomes the char with the same low 8 bits
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = data!![position]
                position++
                current = -delta + current
                index = next
            }
        }
    }
}
