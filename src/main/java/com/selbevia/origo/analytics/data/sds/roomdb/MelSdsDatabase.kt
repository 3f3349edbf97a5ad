/*
 * A Room database base class whose single shared instance is built lazily under a name produced by
 * a runtime string decoder. StringDecoder.getDatabase returns MelSdsDatabase.instance when it is
 * set; otherwise it builds the database under a lock, naming it with the output of decodeString.
 * decodeString maps characters through static methods found by reflection. Each method is resolved
 * once through ClassResolver and cached in ClassResolver.methodCache under a fixed integer key,
 * and its name is built by decodeName from decodeTable. Two counter pairs, stateSeed/stateCounter
 * and decodeSeed/decodeCounter, are rewritten modulo 128 along the way, and parity checks on them
 * can throw NullPointerException.
 */
package com.selbevia.origo.analytics.data.sds.roomdb

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.room.RoomDatabase
import builder.RoomHelper
import com.decode.common.IndexHolder
import app.sds.query.EntityRepository
import loader.ClassResolver
import java.lang.reflect.Method

/**
 * Abstract, so callers never construct it: the builder in getDatabase produces the concrete
 * database, and keyDao exposes its EntityRepository.
 */
abstract class MelSdsDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile, so the write made inside getDatabase's lock is seen by threads that read
         * instance without taking the lock.
         */
        @Volatile
        @JvmField
        var instance: MelSdsDatabase? = null

        @JvmField
        var stateSeed = 1

        @JvmField
        val decoder: StringDecoder = StringDecoder()

        @JvmField
        var stateCounter = 0

        /**
         * The mix reduces to stateSeed + (stateSeed or 0x49). With stateSeed 1 that is 74, which
         * is even, so class loading stores stateCounter 74 and does not throw; an odd result would
         * make class initialization fail.
         */
        init {
            val seed = stateSeed
            val i = seed or 0x49
            val i1 = i shl 1
            val i2 = -((seed and 0x49).inv() and i)
            val i3 = ((i1 or i2) shl 1) - (i2 xor i1)
            stateCounter = i3 % 128
            if ((if (i3 % 2 != 0) 23 else 16) != 16) {
                throw NullPointerException()
            }
        }
    }

    abstract fun keyDao(): EntityRepository

    /**
     * Keeps the decoding state in its companion and offers getDatabase as an instance method. The
     * companion init fills keyBase, decodeTable and encodedChars, which decodeString and
     * decodeName read.
     */
    class StringDecoder {
        companion object {
            @JvmField
            var decodeTable: ByteArray? = null

            @JvmField
            var keyBase = 0

            @JvmField
            var decodeCounter = 0

            @JvmField
            var decodeSeed = 0

            @JvmField
            val encodedChars: CharArray

            /**
             * Runs once on first use of the companion. initKeys sets decodeTable and keyBase
             * first, then the counters start at 0 and 1, and encodedChars is assigned last.
             */
            init {
                keyBase = 0
                initKeys()
                decodeCounter = 0
                decodeSeed = 1
                encodedChars = charArrayOf()
            }

            // Decodes an encoded string described by params and stores it in out[0].
            @JvmStatic
            fun decodeString(params: IntArray, out: Array<Any?>) {
                val bytes: ByteArray? = "".toByteArray(Charsets.ISO_8859_1)
                val holder = IndexHolder()
                var i = 0
                // params must hold at least four values, read as offset, length, shift and
                // rotation. A shorter array throws ArrayIndexOutOfBoundsException here, before any
                // shared counter changes.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                val base = keyBase
                var source: CharArray? = encodedChars
                // First stage: every char of encodedChars goes through a reflected static method
                // that takes an int and returns a Char. The results go into a new array, so
                // encodedChars keeps its contents between calls.
                if (source != null) {
                    val size = source.size
                    val mapped = CharArray(size)
                    while (i < size) {
                        val c = source[i]
                        val charValue = try {
                            val args = arrayOf<Any?>(c.code)
                            val cache = ClassResolver.methodCache
                            // The Method is resolved only on a cache miss and then stored under
                            // this key. Later characters and later calls skip the class and name
                            // lookup, so the inputs to resolveClass and decodeName are computed
                            // only on that miss.
                            var method = cache.get(1383571807)
                            if (method == null) {
                                val nameOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 422
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val nameLength =
                                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 18
                                val clazz = ClassResolver.resolveClass(
                                    (KeyEvent.keyCodeFromString("") + 59241).toChar(), nameOffset, nameLength
                                ) as Class<*>
                                val b = (base - 3).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName((b.toInt() or 6).toByte(), (base - 4).toByte(), b.toShort(), name)
                                method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache.put(1383571807, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[i] = charValue
                        i++
                    }
                    source = mapped
                }
                // The second stage works on source[offset, offset + length). A negative length
                // throws when chars is allocated, and a slice running past the end of source makes
                // arraycopy throw.
                var chars = CharArray(length)
                System.arraycopy(source, offset, chars, 0, length)
                if (bytes != null) {
                    val step = decodeSeed + 81
                    decodeCounter = step % 128
                    val decoded: CharArray
                    var key: Char
                    // The parity of decodeSeed + 81 picks both the starting key and the starting
                    // position. With decodeSeed 1 the sum is 82, which is even, so key is 0 and
                    // decoding starts at index 0. An odd sum starts at index 1 with key 1 and
                    // leaves decoded[0] as the zero char.
                    if ((if (step % 2 != 0) 32 else 77) != 77) {
                        decoded = CharArray(length)
                        key = '\u0001'
                    } else {
                        decoded = CharArray(length)
                        key = '\u0000'
                    }
                    holder.index = key.code
                    while (true) {
                        val position = holder.index
                        // Runs while holder.index is below length. Nothing else in this loop
                        // changes holder.index, so the reflected call at the end of each pass is
                        // what moves it on.
                        if ((if (position < length) 70 else 19) != 19) {
                            val next = decodeSeed + 89
                            decodeCounter = next % 128
                            val parity = next % 2
                            // bytes[position] chooses which of two reflected (int, int) -> Char
                            // methods decodes this char; both receive the char code and the
                            // current key.
                            if (bytes[position] == 1.toByte()) {
                                val current = chars[position]
                                val charValue = try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = key.code
                                    args[0] = current.code
                                    val cache = ClassResolver.methodCache
                                    var method = cache.get(140772692)
                                    if (method == null) {
                                        val nameOffset = 104 - View.resolveSizeAndState(0, 0, 0)
                                        val nameLength = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19
                                        val clazz = ClassResolver.resolveClass(
                                            TextUtils.getCapsMode("", 0, 0).toChar(), nameOffset, nameLength
                                        ) as Class<*>
                                        val b = (base - 3).toByte()
                                        val b1 = (b + 2).toByte()
                                        val name = arrayOfNulls<Any>(1)
                                        decodeName(b1, (b1 - 3).toByte(), b.toShort(), name)
                                        val methodName = name[0] as String
                                        method = clazz.getMethod(
                                            methodName, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                        )
                                        cache.put(140772692, method)
                                    }
                                    (method as Method).invoke(null, *args) as Char
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                decoded[position] = charValue
                            } else {
                                val current = chars[position]
                                val charValue = try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = key.code
                                    args[0] = current.code
                                    val cache = ClassResolver.methodCache
                                    var method = cache.get(-1188699739)
                                    if (method == null) {
                                        val nameOffset = TextUtils.getTrimmedLength("") + 211
                                        val nameLength = 25 - TextUtils.getOffsetBefore("", 0)
                                        val clazz = ClassResolver.resolveClass(
                                            (39764 - KeyEvent.keyCodeFromString("")).toChar(), nameOffset, nameLength
                                        ) as Class<*>
                                        val b = (base - 3).toByte()
                                        val b1 = b
                                        val name = arrayOfNulls<Any>(1)
                                        decodeName(b1, (b1 - 1).toByte(), b.toShort(), name)
                                        val methodName = name[0] as String
                                        method = clazz.getMethod(
                                            methodName, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                        )
                                        cache.put(-1188699739, method)
                                    }
                                    (method as Method).invoke(null, *args) as Char
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                decoded[position] = charValue
                            }
                            // Chaining: the char just decoded becomes the key for the next
                            // position, so a change at one position alters every later output
                            // char.
                            key = decoded[holder.index]
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = holder
                                args[0] = holder
                                val cache = ClassResolver.methodCache
                                // This method receives the same IndexHolder as both arguments;
                                // after it returns, the loop continues and rereads holder.index.
                                var method = cache.get(33837334)
                                if (method == null) {
                                    val nameOffset = 159 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                    val nameLength = 26 - (Process.myPid() shr 22)
                                    val clazz = ClassResolver.resolveClass(
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), nameOffset, nameLength
                                    ) as Class<*>
                                    val b = (base - 3).toByte()
                                    val b1 = (b + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(b1, (-b1).toByte(), b.toShort(), name)
                                    method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                    cache.put(33837334, method)
                                }
                                (method as Method).invoke(null, *args)
                                continue
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        }
                        // Once the index reaches length, decoded replaces chars for the steps that
                        // follow.
                        chars = decoded
                        break
                    }
                }
                if (rotation > 0) {
                    val rotated = CharArray(length)
                    com.google.gson.internal.bind.c_2.f(
                        chars, 0, rotated, 0, length, length, rotation, rotated, 0, chars, rotation, rotated,
                        rotation, chars, 0
                    )
                }
                val afterRotation = decodeCounter + 87
                decodeSeed = afterRotation % 128
                val rotationParity = afterRotation % 2
                // Copies chars back to front, so for length 3 "abc" becomes "cba"; holder.index is
                // kept equal to j throughout.
                val reversed = CharArray(length)
                var j = 0
                while (true) {
                    holder.index = j
                    if (j >= length) {
                        break
                    }
                    reversed[j] = chars[length - j - 1]
                    j++
                }
                // Subtracts params[2] from each char code, so with shift 3 the char 'd' (100)
                // becomes 'a' (97). A shift of zero or less leaves the reversed chars as they are.
                if (shift > 0) {
                    val beforeShift = decodeCounter + 85
                    decodeSeed = beforeShift % 128
                    val shiftParity = beforeShift % 2
                    holder.index = 0
                    while (true) {
                        var position = holder.index
                        if ((if (position < length) 1 else 0) == 0) {
                            break
                        }
                        reversed[position] = (reversed[position].code - params[2]).toChar()
                        position++
                        holder.index = position
                        val afterShift = decodeSeed + 21
                        decodeCounter = afterShift % 128
                        val afterShiftParity = afterShift % 2
                    }
                }
                out[0] = String(reversed)
            }

            // Builds a reflected member name from the decode table and stores it in out[0].
            @JvmStatic
            fun decodeName(first: Byte, second: Byte, count: Short, out: Array<Any?>) {
                // value starts at 104 - first and the table cursor at second + 4. Because size is
                // 1 - count * 4, count must be zero or negative: for example, count -2 gives a
                // 9-byte name.
                var value = 104 - first
                var tableIndex = second + 4
                val size = 1 - count * 4
                val result = ByteArray(size)
                var position = -1
                val last = size - 1
                val table = decodeTable
                // Without a table, the first byte comes from last - tableIndex instead of 104 -
                // first.
                if (table == null) {
                    value = -tableIndex + last
                    position = -1
                }
                // Each pass writes value as a byte, keeping only its low 8 bits, then subtracts
                // the next table byte. The cursor is advanced before the first read, so the first
                // table byte used is at second + 5.
                while (true) {
                    position++
                    tableIndex++
                    result[position] = value.toByte()
                    if (position == last) {
                        // Each byte becomes one char with a zero high byte.
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    value = -table!![tableIndex] + value
                }
            }

            /**
             * Called from the companion init before the counters and encodedChars are set. It
             * replaces decodeTable and sets keyBase to 3; decodeString derives its decodeName
             * arguments from keyBase.
             */
            @JvmStatic
            fun initKeys() {
                decodeTable = byteArrayOf()
                keyBase = 3
            }
        }

        /**
         * Returns the shared MelSdsDatabase, building it on first use. It first mixes stateSeed
         * through d_2.d and throws NullPointerException when the result is odd, then returns
         * instance without locking if one exists. Otherwise it locks on this StringDecoder
         * instance, so only calls through the same decoder, such as MelSdsDatabase.decoder, are
         * serialized. Inside the lock it decodes the name, builds the database and publishes it to
         * instance.
         */
        fun getDatabase(context: Context): MelSdsDatabase {
            val seed = MelSdsDatabase.stateSeed
            val mixed = androidx.appcompat.widget.d_2.d(seed and 6, seed or 6, 0, -1)
            MelSdsDatabase.stateCounter = mixed % 128
            if ((if (mixed % 2 != 0) 59 else 81) == 59) {
                throw NullPointerException()
            }
            val current = MelSdsDatabase.instance
            val counter = MelSdsDatabase.stateCounter
            // Reduces to stateCounter + 91 (0x5b), so a stateCounter of 10 gives stateSeed 101.
            val i = ((counter and 0x5b.inv()) or (counter.inv() and 0x5b)) + ((counter and 0x5b) shl 1)
            MelSdsDatabase.stateSeed = i % 128
            val i1 = i % 2
            if (current != null) {
                return current
            }
            val database = synchronized(this) {
                // Using the application context keeps the long-lived singleton from holding a
                // shorter-lived caller Context such as an Activity.
                val applicationContext: Context = context.applicationContext
                val params = intArrayOf()
                val name = arrayOfNulls<Any>(1)
                decodeString(params, name)
                val created = RoomHelper.databaseBuilder(
                    applicationContext, MelSdsDatabase::class.java, (name[0] as String).intern()
                ).build() as MelSdsDatabase
                val seed1 = MelSdsDatabase.stateSeed
                // Adds 91 to stateSeed, and the later steps add 89 (0x59). For example, stateSeed
                // 5 gives stateCounter 96, then stateSeed 185 % 128 = 57.
                val i2 = (seed1 xor 0x5b) + ((seed1 and 0x5b) shl 1)
                MelSdsDatabase.stateCounter = i2 % 128
                val i3 = i2 % 2
                MelSdsDatabase.instance = created
                val counter1 = MelSdsDatabase.stateCounter
                val i4 = (counter1 and 0x59.inv()) or (counter1.inv() and 0x59)
                val i5 = (counter1 and 0x59) shl 1
                val i6 = (i4 and i5) + (i5 or i4)
                MelSdsDatabase.stateSeed = i6 % 128
                val i7 = i6 % 2
                created
            }
            return database
        }
    }
}
