/*
 * Room database that exposes SdsDao through a lazily created, process-wide singleton. getDatabase
 * uses a volatile INSTANCE with a second check inside synchronized(this), and it gets the file
 * name from decodeDatabaseName. That decoder maps a char table through reflective helpers and
 * derives an offset from hashSeed through another helper. It then builds the name from a byte
 * table while a third helper advances a shared DecodeState4. The companion counters are rewritten
 * mod 128 on each call, and the parity of the new value decides whether a NullPointerException is
 * thrown.
 */
package com.selbevia.origo.api.sds.internal

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.room.RoomDatabase
import com.decode.state.DecodeState4
import d6.r_2
import java.lang.reflect.Method
import reflection.MethodCache

abstract class OrigoSdsDatabase : RoomDatabase() {
    /**
     * Room generates the implementation that returns the DAO.
     */
    abstract fun sdsDao(): SdsDao

    companion object {
        /**
         * It is volatile so that a thread reading outside the lock sees a fully published
         * instance.
         */
        @Volatile
        @JvmField
        var INSTANCE: OrigoSdsDatabase? = null

        /**
         * stateA and stateB feed each other: each update reads one of them and writes the other.
         */
        @JvmField
        var stateA = 0

        @JvmField
        var stateB = 1

        @JvmField
        var decodeKey: ByteArray? = null

        /**
         * callCounter and nextCounter play the same paired role inside decodeDatabaseName.
         */
        @JvmField
        var callCounter = 0

        @JvmField
        var nextCounter = 1

        /**
         * It is passed to a reflective Int-to-Int helper, and the result is subtracted from each
         * decoded char.
         */
        @JvmField
        val hashSeed = -1833118060

        @JvmField
        val isEnabledFlag = true

        /**
         * When it is non-null, each entry is remapped through a reflective helper before it is
         * used as the lookup table.
         */
        @JvmField
        val decodeChars: CharArray? = CharArray(0)

        @JvmField
        val hasDecodeFlag = true

        /**
         * initDecodeKey runs first so that decodeMethodName has a table when later calls need one.
         */
        init {
            initDecodeKey()
            val start = stateA
            // ((a or b) shl 1) - (a xor b) equals a + b, so sum is stateA + 110; with stateA 0
            // that is 110.
            val sum = ((start or 0x6e) shl 1) - (start xor 0x6e)
            // (sum or -1) is -1, so mixed is sum - 1. Here 110 gives 109, stateB becomes 109, and
            // because 109 is odd the branch below is skipped.
            val mixed = (sum and 0.inv()) + (sum or 0xffffffff.toInt())
            stateB = mixed % 128
            if ((if (mixed % 2 == 0) 82 else 24) != 24) {
                val quotient = 25 / 0
            }
        }

        /**
         * Returns the shared database, creating it on first use.
         */
        fun getDatabase(context: Context): OrigoSdsDatabase {
            val p = stateB
            // By the same identity, sum is stateB + 101. With stateB 109 that is 210, stateA
            // becomes 82, and because 210 is even no exception is thrown.
            val sum = (((p xor 0x65) or (p and 0x65)) shl 1) - ((p and 0x65.inv()) or (p.inv() and 0x65))
            stateA = sum % 128
            if ((if (sum % 2 != 0) 70 else 92) == 70) {
                throw NullPointerException()
            }
            val existing = INSTANCE
            // This is the fast path without locking once the instance exists.
            if (existing != null) {
                return existing
            }
            val database: OrigoSdsDatabase
            synchronized(this) {
                // The instance is checked again under the lock because another thread may have
                // created it while this one waited.
                INSTANCE?.let { return it }
                // Using the application context keeps the singleton from holding a shorter-lived
                // context such as an Activity.
                val applicationContext = context.applicationContext
                // View.resolveSize(0, 0) returns 0 under an UNSPECIFIED spec, so the name index is
                // 127.
                val nameIndex = View.resolveSize(0, 0) + 127
                val nameOut = arrayOfNulls<Any>(1)
                decodeDatabaseName(nameIndex, nameOut)
                // The chained result is cast to OrigoSdsDatabase, and any other type throws
                // ClassCastException.
                database = r_2.a(
                    applicationContext,
                    OrigoSdsDatabase::class.java,
                    (nameOut[0] as String).intern()
                ).a() as OrigoSdsDatabase
                val masked = p and 0x55
                // This reduces to (p and 0x55) + (p or 0x55), which is p + 85. With p 109 that is
                // 194, so stateA becomes 66 and the even value sets parity to 1.
                val next = masked - (-(-((p xor 0x55) or masked))).inv() - 1
                stateA = next % 128
                val parity = if (next % 2 == 0) 1 else 0
                // INSTANCE is set before the parity check, so even if this call throws, later
                // calls return the stored database.
                INSTANCE = database
                if (parity != 1) {
                    throw NullPointerException()
                }
            }
            return database
        }

        /**
         * Decodes the database file name and stores it in out[0].
         */
        @JvmStatic
        fun decodeDatabaseName(encIndex: Int, out: Array<Any?>) {
            // With nextCounter at 1 this is 116, which is stored in callCounter; because it is
            // even, the method continues.
            val counter = nextCounter + 115
            callCounter = counter % 128
            if ((if (counter % 2 != 0) 1 else 0) != 0) {
                "".toByteArray(Charsets.ISO_8859_1)
                throw NullPointerException()
            }
            // The byte table holds indexes into chars, and each index is shifted by encIndex.
            val bytes = "".toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState4()

            var chars = decodeChars
            if (chars != null) {
                val length = chars.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val ch = chars[i]
                    val charValue: Char = try {
                        val cache = MethodCache.cache
                        var method = cache[947494422]
                        if (method == null) {
                            val offset = (ViewConfiguration.getPressedStateDuration() shr 16) + 86
                            val count = 18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                            val helperClass = MethodCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(), offset, count) as Class<*>
                            val keyOffset: Byte = -1
                            val size = (keyOffset + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // count 0 asks decodeMethodName for a one-byte name starting from 115
                            // - 1 = 114.
                            decodeMethodName(size.toInt(), keyOffset.toShort(), (size + 1).toByte().toShort(), nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache[947494422] = method
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                }
                chars = mapped
            }

            val seed = hashSeed
            // intValue is computed once and subtracted from every output char.
            val intValue: Int = try {
                val cache = MethodCache.cache
                var method = cache[-1596037560]
                if (method == null) {
                    val offset = 1026 - View.MeasureSpec.getSize(0)
                    val count = (ViewConfiguration.getJumpTapTimeout() shr 16) + 20
                    val helperClass = MethodCache.loadClass((TextUtils.getCapsMode("", 0, 0) + 4204).toChar(), offset, count) as Class<*>
                    val keyOffset: Byte = -1
                    val size = (keyOffset + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    // start is 0 here, so the single name byte starts from 115.
                    decodeMethodName(size.toInt(), keyOffset.toShort(), size.toShort(), nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache[-1596037560] = method
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (hasDecodeFlag) {
                state.length = bytes.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    val length = state.length
                    // The 4/78 choice restates index < length, and the only normal exit stores the
                    // name and returns.
                    if ((if (index < length) 4 else 78) != 4) {
                        out[0] = String(decoded)
                        return
                    }
                    val step = callCounter + 45
                    // Each char updates nextCounter: with callCounter at 116, step is 161 and
                    // nextCounter becomes 33.
                    nextCounter = step % 128
                    // The lookup position in bytes comes from c_2.a applied to step, length and
                    // index. A Char minus an Int is a Char in Kotlin, so intValue shifts the table
                    // entry.
                    decoded[index] = chars!![bytes[androidx.compose.ui.platform.c_2.a(step, 2, length, -1, index)] + encIndex] - intValue
                    // The loop has no increment of its own, so it ends only if this helper
                    // advances state.index.
                    try {
                        val cache = MethodCache.cache
                        var method = cache[1832922137]
                        if (method == null) {
                            val offset = TextUtils.lastIndexOf("", '0', 0) + 714
                            val count = TextUtils.lastIndexOf("", '0') + 20
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val helperClass = MethodCache.loadClass(
                                ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 17964).toChar(),
                                offset,
                                count
                            ) as Class<*>
                            val keyOffset: Byte = -1
                            val size = (keyOffset + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // start 2 gives a first name byte of 113.
                            decodeMethodName(size.toInt(), keyOffset.toShort(), (size + 2).toByte().toShort(), nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[1832922137] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // This is reached only when hasDecodeFlag is false, since the loop above exits only by
            // returning or by an exception.
            if (!isEnabledFlag) {
                throw NullPointerException()
            }
            val step = callCounter + 21
            nextCounter = step % 128
            if ((if (step % 2 == 0) 3 else 15) != 3) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

        /**
         * Decodes a reflective method name from [decodeKey] and stores it in out[0].
         */
        @JvmStatic
        fun decodeMethodName(count: Int, keyOffset: Short, start: Short, out: Array<Any?>) {
            // count must be 0 or below: 0 gives size 1, while any positive count makes the size
            // negative and ByteArray throws NegativeArraySizeException.
            val size = 1 - count * 2
            var value = 115 - start
            // keyIndex is incremented before each write, so the first key byte read is at
            // keyOffset + 5.
            var keyIndex = keyOffset + 4
            val bytes = ByteArray(size)
            val last = size - 1
            val key = decodeKey
            var pos: Int
            if (key == null) {
                // Without a key table, the starting value becomes keyIndex - last instead of 115 -
                // start.
                value = keyIndex + -last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                keyIndex++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each later byte is the running value minus the next key byte.
                val keyByte = key!![keyIndex]
                pos++
                value += -keyByte
            }
        }

        @JvmStatic
        fun initDecodeKey() {
            // This replaces any earlier table, and decodeMethodName reads this array from then on.
            decodeKey = ByteArray(0)
        }
    }
}
