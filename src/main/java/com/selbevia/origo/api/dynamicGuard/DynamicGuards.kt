/*
 * Creates a class-level logger for DynamicGuards and holds StringDecoder, a set of static routines
 * that rebuild strings and pass detections on to a RootDetectionCallback. When DynamicGuards is
 * loaded, it first constructs a StringDecoder, which runs that class's companion initializer and
 * fills the byte tables and fixed keys. It then gets a factory from ServiceLocator, casts it to
 * AppLoggerFactory and creates a logger named after the class. decryptChars transforms characters
 * in a loop whose steps are reflectively loaded methods; each Method is cached in ReflectionCache
 * and named by decodeTable from methodNameTable. runCallback and invokeCallback call the callback
 * while stepping two counters kept modulo 128.
 */
package com.selbevia.origo.api.dynamicGuard

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.codec.core.CipherState
import logging.AppLogger
import provider.AppLoggerFactory
import reflection.ReflectionCache
import app.service.ServiceLocator
import java.lang.reflect.Method

abstract class DynamicGuards {

    companion object {
        /**
         * Assigned once in the companion init. The cast throws ClassCastException if
         * ServiceLocator returns an object that is not an AppLoggerFactory.
         */
        @JvmField
        val logger: AppLogger

        init {
            // Constructing an instance forces StringDecoder's companion initializer to run, so its
            // tables and keys are set before anything reads them.
            StringDecoder()
            val factory = ServiceLocator.getService()
            val simpleName = DynamicGuards::class.java.simpleName
            logger = (factory as AppLoggerFactory).getLogger(simpleName)
        }
    }

    /**
     * Holds only companion state and static helpers, so callers reach everything through the class
     * name.
     */
    class StringDecoder {
        companion object {
            /**
             * decodeBytes reads this table. When it is null, the starting byte is shifted by the
             * initial index.
             */
            @JvmField
            var auxKeyTable: ByteArray? = null

            /**
             * decodeTable reads this table to build the names of the reflectively resolved cipher
             * methods.
             */
            @JvmField
            var methodNameTable: ByteArray? = null

            /**
             * decryptChars steps these two counters in alternation, keeping each modulo 128.
             */
            @JvmField
            var cipherState: Int = 0

            @JvmField
            var cipherStateNext: Int = 0

            /**
             * runCallback and invokeCallback update these counters.
             */
            @JvmField
            var callbackState: Int = 0

            @JvmField
            var callbackStateNext: Int = 0

            /**
             * decryptChars XORs each of these keys with the same constant and then folds them into
             * every output character.
             */
            @JvmField
            val keyInt: Int

            @JvmField
            val keyChar: Char

            @JvmField
            val keyLong: Long

            /**
             * Both tables are assigned before any key. Every field is set by the time the class's
             * static methods can be reached.
             */
            init {
                initMethodNameTable()
                cipherState = 0
                cipherStateNext = 1
                initAuxKeyTable()
                callbackState = 0
                callbackStateNext = 1
                keyInt = -405281843
                keyChar = '\u3490'
                keyLong = -8456772567366638643L
            }

            @JvmStatic
            fun invokeCallback(callback: RootDetectionCallback, first: Int, second: Int) {
                // Equal arguments only add one extra counter update. onDetected is called once
                // either way, and callbackStateNext ends as (callbackState + 3) % 128 in both
                // cases.
                if (first == second) {
                    val i2 = callbackState + 113
                    callbackStateNext = i2 % 128
                    val i3 = i2 % 2
                }
                callback.onDetected()
                val i4 = callbackState + 3
                callbackStateNext = i4 % 128
                val i5 = i4 % 2
            }

            @JvmStatic
            fun decodeBytes(base: Int, count: Short, start: Short, os: Array<Any?>) {
                // index starts at start * 4 + 4, and the output holds count * 4 + 1 bytes. For
                // count 0 the single byte is base + 97 and the loop returns without reading the
                // table. For count 1 and start 0, the four later bytes add auxKeyTable[4] through
                // auxKeyTable[7] cumulatively.
                var index = start * 4 + 4
                val size = count * 4 + 1
                var value = base + 97
                val bs = ByteArray(size)
                val last = size - 1
                val table = auxKeyTable
                var pos: Int
                // A null table shifts the first byte by index and moves index on by one. Any byte
                // after the first still reads the table.
                if (table == null) {
                    value += index
                    index++
                    pos = 0
                } else {
                    pos = 0
                }
                while (true) {
                    bs[pos] = value.toByte()
                    if (pos == last) {
                        os[0] = String(bs, Charsets.ISO_8859_1)
                        return
                    }
                    pos++
                    value += table!![index]
                    index++
                }
            }

            /** Decrypts [data] with [key]; the cipher steps are resolved reflectively and cached. */
            @JvmStatic
            fun decryptChars(
                keyMask: Char,
                data: String,
                key: String,
                tableOffset: Int,
                os: Array<Any?>,
            ) {
                val i1 = cipherStateNext + 39
                cipherState = i1 % 128
                val i2 = i1 % 2
                val cs = key.toCharArray()
                val i3 = cipherState + 5
                cipherStateNext = i3 % 128
                if (i3 % 2 == 0) {
                    data.toCharArray()
                    throw NullPointerException()
                }
                val cs1 = data.toCharArray()
                val i4 = cipherStateNext + 109
                cipherState = i4 % 128
                if (i4 % 2 != 0) {
                    "".toCharArray()
                    throw NullPointerException()
                }
                val cs2 = "".toCharArray()
                val bVar = CipherState()
                val length = cs.size
                val cs3 = CharArray(length)
                val length1 = cs2.size
                val cs4 = CharArray(length1)
                // cs3 is a working copy of the key and cs4 a copy of the second char array, so the
                // loop can mutate both without touching the sources. Before the loop, cs3[0] is
                // XORed with keyMask and cs4[2] is raised by tableOffset's char code.
                System.arraycopy(cs, 0, cs3, 0, length)
                System.arraycopy(cs2, 0, cs4, 0, length1)
                cs3[0] = (cs3[0].code xor keyMask.code).toChar()
                cs4[2] = (cs4[2].code + tableOffset.toChar().code).toChar()
                val length2 = cs1.size
                val cs5 = CharArray(length2)
                bVar.index = 0
                // The loop makes one pass per data character. Only the assignment at the end of
                // each pass advances bVar.index.
                while (bVar.index < length2) {
                    val i5 = cipherState + 105
                    cipherStateNext = i5 % 128
                    val i6 = i5 % 2
                    val intValue: Int
                    try {
                        // The Int returned here indexes cs4, and the next call's result indexes
                        // both cs3 and cs4. Both values must fall within those arrays' bounds.
                        val args = arrayOf<Any?>(bVar)
                        val cache = ReflectionCache.cache
                        var method = cache[868111226]
                        if (method == null) {
                            val i7 = TextUtils.getOffsetAfter("", 0) + 713
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val i8 = 18 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                            val cls = ReflectionCache.loadClass(
                                (ExpandableListView.getPackedPositionGroup(0L) + 17964).toChar(),
                                i7,
                                i8
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val names = arrayOfNulls<Any>(1)
                            // The four method names are built with count 0 and start 0, so each is
                            // a single byte and they differ only by base: 1, 3, 0 and 7.
                            decodeTable(b1.toInt(), (b2 + 1).toByte().toInt(), b2.toShort(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java)
                            cache.put(868111226, method)
                        }
                        intValue = (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    val intValue1: Int
                    try {
                        val args = arrayOf<Any?>(bVar)
                        val cache = ReflectionCache.cache
                        var method = cache[-1543929734]
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val i7 = 1107 -
                                    (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val i8 = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 19
                            val cls = ReflectionCache.loadClass(KeyEvent.keyCodeFromString("").toChar(), i7, i8) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val names = arrayOfNulls<Any>(1)
                            decodeTable(b1.toInt(), (b2 + 3).toByte().toInt(), b2.toShort(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java)
                            cache.put(-1543929734, method)
                        }
                        intValue1 = (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    // The key character is picked by index modulo 4; index 5, for example, reads
                    // cs3[1]. Once data has four or more characters, the key must therefore be at
                    // least four characters long.
                    val i7 = cs3[bVar.index % 4].code * 32718
                    val c2 = cs4[intValue]
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = c2.code
                        args[1] = i7
                        args[0] = bVar
                        val cache = ReflectionCache.cache
                        var method = cache[-706639657]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val i8 = 1167 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                            val i9 = View.resolveSizeAndState(0, 0, 0) + 18
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                i8,
                                i9
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val names = arrayOfNulls<Any>(1)
                            decodeTable(b1.toInt(), b2.toInt(), b2.toShort(), names)
                            method = cls.getMethod(
                                names[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            cache.put(-706639657, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    val i8 = cs3[intValue1].code * 32718
                    val c3 = cs4[intValue]
                    val charValue: Char
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = c3.code
                        args[0] = i8
                        val cache = ReflectionCache.cache
                        var method = cache[882554922]
                        if (method == null) {
                            val i9 = 287 - KeyEvent.normalizeMetaState(0)
                            val i10 = 26 - (ViewConfiguration.getTapTimeout() shr 16)
                            val cls = ReflectionCache.loadClass(
                                (37479 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                i9,
                                i10
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val names = arrayOfNulls<Any>(1)
                            decodeTable(b1.toInt(), (b2.toInt() or 7).toByte().toInt(), b2.toShort(), names)
                            method = cls.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            cache.put(882554922, method)
                        }
                        // The value comes back boxed and is unboxed by the cast to Char. It then
                        // replaces a cs4 entry.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    // Updating cs4 and cs3 at intValue1 carries state from one character to the
                    // next, so each output depends on every earlier step.
                    cs4[intValue1] = charValue
                    val c4 = bVar.value
                    cs3[intValue1] = c4
                    val index = bVar.index
                    // Each key is XORed with one shared constant. The keyInt and keyChar terms are
                    // cut to Int and Char before widening, so only their low 32 and 16 bits count,
                    // and the final toChar keeps only the low 16 bits.
                    cs5[index] = ((c4.code xor cs1[index].code).toLong() xor
                            (keyLong xor 0x8aa38227e7d7e3cduL.toLong()) xor
                            (keyInt.toLong() xor 0x8aa38227e7d7e3cduL.toLong()).toInt().toLong() xor
                            (keyChar.code.toLong() xor 0x8aa38227e7d7e3cduL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    bVar.index = index + 1
                }
                // The result is passed back through os[0].
                os[0] = String(cs5)
            }

            @JvmStatic
            fun runCallback(callback: RootDetectionCallback, first: Int, second: Int) {
                // This steps callbackState and then hands off to invokeCallback. Starting from
                // callbackStateNext 0, the state becomes 57.
                val i2 = callbackStateNext + 57
                callbackState = i2 % 128
                val i3 = if (i2 % 2 != 0) 1 else 0
                invokeCallback(callback, first, second)
                if (i3 != 0) {
                    val i4 = 74 / 0
                }
            }

            /** Builds a reflective method name from the method name table. */
            @JvmStatic
            fun decodeTable(count: Int, base: Int, start: Short, os: Array<Any?>) {
                // index starts at start * 2 + 4, the output holds count * 2 + 1 bytes, and the
                // first byte is base + 65. For count 1 and start 0, the second and third bytes add
                // methodNameTable[4] and methodNameTable[5] in turn.
                var index = start * 2 + 4
                val size = count * 2 + 1
                var value = base + 65
                val bs = ByteArray(size)
                val table = methodNameTable
                var pos: Int
                if (table == null) {
                    // A null table replaces the first byte with index + size and moves index on.
                    // Any later byte still reads the table.
                    value = index + size
                    pos = 0
                    index++
                } else {
                    pos = 0
                }
                while (true) {
                    bs[pos] = value.toByte()
                    // The pre-increment lets count 0 return after one byte without touching the
                    // table.
                    if (++pos == size) {
                        os[0] = String(bs, Charsets.ISO_8859_1)
                        return
                    }
                    value += table!![index]
                    index++
                }
            }

            @JvmStatic
            fun initAuxKeyTable() {
                // The table is created empty, so only names that need no table lookups decode
                // without an index error.
                auxKeyTable = ByteArray(0)
            }

            @JvmStatic
            fun initMethodNameTable() {
                methodNameTable = ByteArray(0)
            }
        }
    }
}
