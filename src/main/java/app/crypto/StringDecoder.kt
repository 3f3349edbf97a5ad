/*
 * Holds lookup tables and turns encoded data into strings at run time, which then serve as a
 * logger name, time-zone ids, date patterns and a log message in a few time and scan helpers.
 * decodeString maps char pairs through a table grid and then XORs every char, decodeBlock runs a
 * 16-round Feistel pass over packed int pairs, and decodeBytes rebuilds short names by summing
 * byte-table deltas. The first two resolve helper methods by reflection, naming them through
 * decodeBytes and caching each Method in ReflectionCache.methods under a fixed int key. The init
 * block must fill the tables before any decode runs, and currentTimestamp and parseTimestamp call
 * into each other on the parse-failure path.
 */
package app.crypto

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.codec.cipher.BlockCipher
import com.codec.cipher.DecodeState3

import com.google.android.gms.internal.measurement.v_2

import app.ble.trigger.ReaderWrapper

import textutil.StringSearch

import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import loggingsetup.Logging

import reflection.ReflectionCache

import logging.Logger2

object StringDecoder {
    @JvmField
    var charTable: CharArray? = null

    @JvmField
    var charKey: Char = '\u0000'

    @JvmField
    var intTable: IntArray? = null

    @JvmField
    var byteTable: ByteArray? = null

    @JvmField
    var decoderFlowState: Int = 0

    @JvmField
    var decoderFlowSeed: Int = 0

    @JvmField
    var controlFlowState: Int = 0

    @JvmField
    var controlFlowSeed: Int = 0

    @JvmField
    val logger: Logger2

    /**
     * Order matters: decodeBytes reads byteTable and decodeString reads charTable and charKey, so
     * both table setups run before the logger name is decoded.
     */
    init {
        initByteTable()
        decoderFlowState = 0
        decoderFlowSeed = 1
        controlFlowState = 0
        controlFlowSeed = 1
        initCharAndIntTables()
        SystemClock.uptimeMillis()
        TextUtils.lastIndexOf("", '0', 0, 0)
        View.getDefaultSize(0, 0)
        val factory = Logging.provider()
        val nameOffset = (View.MeasureSpec.getSize(0) + 80).toByte()
        val nameLength = ((Process.getThreadPriority(0) + 20) shr 6) + 7
        val nameOut = arrayOfNulls<Any>(1)
        decodeString(nameOffset, nameLength, "", nameOut)
        // intern() makes equal decoded names share one String instance; the cast relies on
        // decodeString always storing a String in out[0].
        logger = factory.getLogger((nameOut[0] as String).intern())
        val next = controlFlowSeed + 15
        controlFlowState = next % 128
    }

    /**
     * Parses raw with the given pattern in a zone whose id is decoded on each call and returns
     * epoch milliseconds; Locale.ENGLISH keeps month and day names independent of the device
     * locale.
     */
    @JvmStatic
    fun parseTimestamp(raw: String, pattern: String): Long {
        val formatter: DateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        val zoneOffset = (63 - TextUtils.indexOf("", "", 0)).toByte()
        val zoneLength = 3 - TextUtils.indexOf("", "", 0)
        val zoneOut = arrayOfNulls<Any>(1)
        decodeString(zoneOffset, zoneLength, "", zoneOut)
        formatter.timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())
        // On a ParseException the raw text is appended to a decoded prefix, logged at debug level
        // and replaced by the current time, so callers never see the exception; currentTimestamp
        // reparses its own output through this method, so its format and parse patterns must agree
        // for that fallback to end.
        val date: Date = try {
            formatter.parse(raw)
        } catch (e: ParseException) {
            val builder = StringBuilder(60)
            val messageOffset = (TextUtils.getOffsetBefore("", 0) + 6).toByte()
            val messageLength = 44 - KeyEvent.getDeadChar(0, 0)
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(messageOffset, messageLength, "", messageOut)
            val message = builder.append((messageOut[0] as String).intern()).append(raw).toString()
            logger.debug(message)
            return currentTimestamp()
        }
        val first = controlFlowState + 65
        controlFlowSeed = first % 128
        val second = controlFlowSeed + 43
        controlFlowState = second % 128
        // date.time is milliseconds since the epoch; the zone set above only affected how raw was
        // read.
        val time = date.time
        val third = controlFlowSeed + 19
        controlFlowState = third % 128
        return time
    }

    /**
     * Scans the optional scan-response bytes of the wrapped reader for the first entry whose
     * header byte matches and returns its payload decoded as UTF-8, or an empty string when there
     * is no data or no entry matches. Each header packs its payload length in the low four bits.
     */
    @JvmStatic
    fun extractLocalName(scanResult: ReaderWrapper): String {
        var name = ""
        val stepped = ReaderWrapper.flowCounter + 78
        // (x and -1) + (x or -1) equals x + (-1), so flowState becomes (flowCounter + 77) % 128;
        // e.g. flowCounter 60 gives 137 % 128 = 9.
        val mixed = (stepped and 0.inv()) + (stepped or -1)
        ReaderWrapper.flowState = mixed % 128
        val data = scanResult.reader.optionalScanResponseData
        val state = ReaderWrapper.flowState
        val masked = state and 0x2b
        // (a and b) + ((a xor b) or (a and b)) equals (a and b) + (a or b), which is a + b, so
        // next is flowState + 43.
        val next = masked + ((state xor 0x2b) or masked)
        ReaderWrapper.flowCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        if (data == null) {
            val exit = controlFlowSeed + 61
            controlFlowState = exit % 128
            return ""
        }
        // ByteBuffer.wrap shares data without copying, so moving buf's position walks the array in
        // place.
        val buf = ByteBuffer.wrap(data)
        while (buf.hasRemaining()) {
            // controlFlowSeed is not changed inside the loop, so step has the same parity on every
            // pass and one header test applies to the whole scan.
            val step = controlFlowSeed + 119
            controlFlowState = step % 128
            val header: Byte
            if (step % 2 == 0) {
                header = buf.get()
                // For a non-negative header this tests the high nibble: 0x23 gives 0x20 ushr 4 = 2
                // and matches with a 3-byte payload, while 0x13 gives 1 and its 3 bytes are
                // skipped.
                if (((header.toInt() and 0xf.inv()) ushr 4).toByte().toInt() != 2) {
                    (buf as Buffer).position(buf.position() + minOf(buf.remaining(), header.toInt() and 0xf))
                    continue
                }
            } else {
                header = buf.get()
                // This test matches only the header byte 0xCD, since 0xCD xor 0x32 is 0xFF and
                // adding 4 wraps to 3; other entries are skipped by their low nibble as in the
                // other branch.
                if (((header.toInt() xor 0x32) + 4).toByte().toInt() != 3) {
                    (buf as Buffer).position(buf.position() + minOf(buf.remaining(), header.toInt() and 0xf))
                    continue
                }
            }
            // The payload length is the header's low nibble, 0 to 15.
            var length = (header.toInt() and 0xf).toByte().toInt()
            val nameBuf = buf.slice()
            val remaining = nameBuf.limit()
            // The length is clamped to what follows the header: a header 0x25 with only 2 bytes
            // left yields a 2-byte name.
            if (remaining <= length) {
                length = remaining
            }
            (nameBuf as Buffer).limit(length)
            (buf as Buffer).position(buf.position() + length)
            val bytes = ByteArray(nameBuf.remaining())
            nameBuf.get(bytes)
            // The String constructor replaces malformed UTF-8 sequences instead of throwing.
            name = String(bytes, Charsets.UTF_8)
            val exit = controlFlowSeed + 105
            controlFlowState = exit % 128
            // Only the first matching entry is returned; later entries are not read.
            break
        }
        return name
    }

    /**
     * Drops the first 5 and last 4 chars of container and trims the rest with StringSearch.trim;
     * e.g. a 12-char input keeps chars 5 to 7. Inputs shorter than 9 chars make substring throw
     * StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun unwrapTrimmed(container: String): String {
        val entry = controlFlowSeed + 73
        controlFlowState = entry % 128
        val inner = container.substring(5, container.length - 4)
        val result = StringSearch.trim(inner).toString()
        val exit = controlFlowState + 81
        controlFlowSeed = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns the current instant after a format-and-reparse round trip: now is formatted with one
     * decoded pattern in a decoded zone, then parsed back through parseTimestamp with a second
     * decoded pattern, so the result keeps only the fields those patterns carry.
     */
    @JvmStatic
    fun currentTimestamp(): Long {
        val calendar = Calendar.getInstance()
        // The calendar zone set below does not change the instant returned by calendar.time, so
        // now is simply the moment of this call.
        calendar.time = Date()
        val zoneOffset = (63 - TextUtils.getOffsetBefore("", 0)).toByte()
        val zoneLength = KeyEvent.normalizeMetaState(0) + 3
        val zoneOut = arrayOfNulls<Any>(1)
        decodeString(zoneOffset, zoneLength, "", zoneOut)
        calendar.timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())
        val now = calendar.time
        val cpuTime = Process.getElapsedCpuTime()
        val formatLength = 20 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
        val formatOut = arrayOfNulls<Any>(1)
        decodeBlock(intArrayOf(), formatLength, formatOut)
        val formatPattern = (formatOut[0] as String).intern()
        // SimpleDateFormat(pattern) uses the default locale, while parseTimestamp fixes
        // Locale.ENGLISH, so any text names produced here must also be readable there.
        val timeFormat: DateFormat = SimpleDateFormat(formatPattern)
        val utcOffset = (View.resolveSize(0, 0) + 63).toByte()
        val utcLength = Color.blue(0) + 3
        val utcOut = arrayOfNulls<Any>(1)
        decodeString(utcOffset, utcLength, "", utcOut)
        timeFormat.timeZone = TimeZone.getTimeZone((utcOut[0] as String).intern())
        val formatted: String = timeFormat.format(now)
        val parseLength = 19 - (ViewConfiguration.getTapTimeout() shr 16)
        val parseOut = arrayOfNulls<Any>(1)
        decodeBlock(intArrayOf(), parseLength, parseOut)
        val timestamp = parseTimestamp(formatted, (parseOut[0] as String).intern())
        val exit = controlFlowState + 41
        controlFlowSeed = exit % 128
        if (exit % 2 != 0) {
            return timestamp
        }
        @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
        val never = 38 / 0
        return timestamp
    }

    /**
     * Installs charTable, charKey and intTable; it must run before decodeString or decodeBlock,
     * which read them on every call.
     */
    @JvmStatic
    fun initCharAndIntTables() {
        charTable = charArrayOf()
        charKey = '\u2aae'
        intTable = intArrayOf()
    }

    // Decodes the given characters with the char table and key, storing the text in out[0].
    @JvmStatic
    fun decodeString(offset: Byte, length: Int, source: String, out: Array<Any?>) {
        // chars is indexed directly by position, so source must hold at least length chars.
        val chars = source.toCharArray()
        val state = DecodeState3()
        var table = charTable
        // When charTable is set, each entry goes through a reflected int-to-char method and the
        // results replace table for this call only; charTable itself is left as it was.
        if (table != null) {
            val size = table.size
            val mapped = CharArray(size)
            for (index in 0 until size) {
                val value = table[index]
                val converted = try {
                    val args = arrayOf<Any?>(value.code)
                    val cache = ReflectionCache.methods
                    // The Method is resolved once and kept in ReflectionCache.methods under this
                    // key; the key lookup below uses the same slot, so whichever runs first fills
                    // it for both.
                    var method = cache[888871159]
                    if (method == null) {
                        val classId = ExpandableListView.getPackedPositionGroup(0L) + 1086
                        val nameLength = 19 - ExpandableListView.getPackedPositionChild(0L)
                        val owner = ReflectionCache.loadClass(Color.red(0).toChar(), classId, nameLength) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes((zero.toInt() or 0x33).toByte(), zero.toInt(), zero.toShort(), nameOut)
                        // getMethod finds only public methods, and invoke with a null receiver
                        // requires the method to be static.
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[888871159] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException; rethrowing its cause hands callers the original
                    // exception, while errors without a cause are rethrown as they are.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[index] = converted
            }
            table = mapped
        }
        val key = charKey
        val keyValue = try {
            val args = arrayOf<Any?>(key.code)
            val cache = ReflectionCache.methods
            var method = cache[888871159]
            if (method == null) {
                val distance = PointF.length(0.0f, 0.0f)
                val classId = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 1086
                val nameLength = 20 - (ViewConfiguration.getTouchSlop() shr 8)
                val owner = ReflectionCache.loadClass(
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(), classId, nameLength
                ) as Class<*>
                val zero: Byte = 0
                val nameOut = arrayOfNulls<Any>(1)
                decodeBytes((zero.toInt() or 0x33).toByte(), zero.toInt(), zero.toShort(), nameOut)
                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                cache[888871159] = method
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val result = CharArray(length)
        val count: Int
        // An odd length leaves one char without a partner; when step is odd it is decoded alone by
        // subtracting offset and count drops to length - 1, so length 7 decodes index 6 here and
        // pairs 0-1, 2-3 and 4-5 below.
        if (length % 2 != 0) {
            val step = decoderFlowState + 81
            decoderFlowSeed = step % 128
            if (step % 2 != 0) {
                count = length - 1
                result[count] = (chars[count].code - offset).toChar()
            } else {
                count = length + 3
                result[count] = (chars[count].code / offset).toChar()
            }
        } else {
            count = length
        }
        // Pairs are read through state.index, which advances by 2 at the end of each pass; a count
        // of 0 or 1 leaves everything to the final XOR.
        if (count > 1) {
            val step = decoderFlowState + 59
            decoderFlowSeed = step % 128
            state.index = 0
            while (true) {
                val position = state.index
                if (position >= count) {
                    break
                }
                val first = chars[position]
                state.firstChar = first
                val next = position + 1
                val second = chars[next]
                state.secondChar = second
                // A doubled char is not looked up in the grid; both copies are only shifted down
                // by offset.
                if (first == second) {
                    result[position] = (first.code - offset).toChar()
                    result[next] = (second.code - offset).toChar()
                    val pass = decoderFlowSeed + 39
                    decoderFlowState = pass % 128
                } else {
                    // The lookup result is compared with state.firstColumn, which is read after
                    // state has been handed to the reflected call, so that call's effect on state
                    // decides the branch.
                    val cache = ReflectionCache.methods
                    val lookup = try {
                        val args = arrayOf<Any?>(
                            state, state, keyValue.code,
                            state, state, keyValue.code,
                            state, state, keyValue.code,
                            state, state, keyValue.code,
                            state
                        )
                        var method = cache[-64870448]
                        if (method == null) {
                            val classId = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1006
                            val nameLength = (KeyEvent.getMaxKeyCode() shr 16) + 20
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar(), classId, nameLength
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes((zero.toInt() or 0x34).toByte(), zero.toInt(), zero.toShort(), nameOut)
                            val methodName = nameOut[0] as String
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(
                                methodName,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java, Any::class.java, intType,
                                Any::class.java
                            )
                            cache[-64870448] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val column = state.firstColumn
                    // On a match the first output comes from an index returned by another
                    // reflected call and the second from the cell at secondRow and firstColumn;
                    // with width 5, row 2 and column 3 that index is 2 * 5 + 3 = 13.
                    if (lookup == column) {
                        val firstIndex = try {
                            val args = arrayOf<Any?>(
                                state, state, keyValue.code, keyValue.code,
                                state, state, keyValue.code, keyValue.code,
                                state, keyValue.code, state
                            )
                            var method = cache[-330103791]
                            if (method == null) {
                                val classId = View.resolveSize(0, 0) + 732
                                val nameLength = 18 - TextUtils.lastIndexOf("", '0', 0)
                                val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.loadClass(
                                    (1 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)).toChar(),
                                    classId, nameLength
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes((zero.toInt() or 0x32).toByte(), zero.toInt(), zero.toShort(), nameOut)
                                val methodName = nameOut[0] as String
                                val intType = Int::class.javaPrimitiveType
                                method = owner.getMethod(
                                    methodName,
                                    Any::class.java, Any::class.java, intType, intType,
                                    Any::class.java, Any::class.java, intType, intType,
                                    Any::class.java, intType, Any::class.java
                                )
                                cache[-330103791] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        val secondIndex = state.secondRow * keyValue.code + state.firstColumn
                        val target = state.index
                        result[target] = table!![firstIndex]
                        result[target + 1] = table[secondIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        // Both chars on one row: the columns are updated through v_2.a and written
                        // back to state, and each output takes the other char's new column on its
                        // own row.
                        if (firstRow == secondRow) {
                            val shiftedSecond = v_2.a(state.secondColumn, keyValue, 1, keyValue)
                            state.secondColumn = shiftedSecond
                            val shiftedFirst = v_2.a(column, keyValue, 1, keyValue)
                            state.firstColumn = shiftedFirst
                            val target = state.index
                            result[target] = table!![firstRow * keyValue.code + shiftedSecond]
                            result[target + 1] = table[secondRow * keyValue.code + shiftedFirst]
                        } else {
                            val secondIndex = secondRow * keyValue.code + state.secondColumn
                            val target = state.index
                            result[target] = table!![firstRow * keyValue.code + column]
                            result[target + 1] = table[secondIndex]
                        }
                    }
                }
                state.index += 2
            }
        }
        // The XOR with 0x359a runs after all pair handling and over every output char, including
        // an odd trailing one, so it is the last decoding step.
        for (index in 0 until length) {
            result[index] = (result[index].code xor 0x359a).toChar()
        }
        // The stored String has exactly length chars.
        out[0] = String(result)
    }

    // Deciphers the given int blocks with the int table and stores the first length chars in out[0].
    @JvmStatic
    fun decodeBlock(source: IntArray, length: Int, out: Array<Any?>) {
        // cipher carries the running half-blocks and the block index between this method and the
        // BlockCipher and reflected round helpers; block holds the four 16-bit chars of the
        // current block.
        val cipher = BlockCipher()
        val block = CharArray(4)
        // Each int in source holds two chars, so the output buffer has room for source.size * 2
        // chars and length must not exceed that.
        val decoded = CharArray(source.size * 2)
        var keys = intTable
        val methodKey = -1377888255
        val bytes = byteTable
        // This first remapping pass through a reflected int-to-int method only fixes keyCount
        // below; the subkeys actually used come from the second pass.
        if (keys != null) {
            val step = decoderFlowSeed + 49
            decoderFlowState = step % 128
            val mapped: IntArray
            var index: Int
            val size: Int
            if (step % 2 != 0) {
                size = keys.size
                mapped = IntArray(size)
                index = 1
            } else {
                size = keys.size
                mapped = IntArray(size)
                index = 0
            }
            while (index < size) {
                val value = keys[index]
                val converted = try {
                    val args = arrayOf<Any?>(value)
                    val cache = ReflectionCache.methods
                    // Same cache slot as the second pass, so the Method resolved here is reused
                    // there.
                    var method = cache[methodKey]
                    if (method == null) {
                        val classId = 892 - View.MeasureSpec.getSize(0)
                        val nameLength = TextUtils.indexOf("", '0', 0) + 20
                        val owner = ReflectionCache.loadClass((Color.green(0) + 26243).toChar(), classId, nameLength) as Class<*>
                        val zero: Byte = 0
                        val nameOffset = bytes!![3]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(nameOffset, zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[methodKey] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[index] = converted
                index++
            }
            val done = decoderFlowState + 73
            decoderFlowSeed = done % 128
            keys = mapped
        }
        // keyCount is intTable's size, and work is read up to index 17, so at least 18 words are
        // needed.
        val keyCount = keys!!.size
        val work = IntArray(keyCount)
        var copy = intTable
        if (copy != null) {
            val step = decoderFlowSeed + 69
            decoderFlowState = step % 128
            val size = copy.size
            val mapped = IntArray(size)
            for (index in 0 until size) {
                val pass = decoderFlowSeed + 113
                decoderFlowState = pass % 128
                val value = copy[index]
                val converted = try {
                    val args = arrayOf<Any?>(value)
                    val cache = ReflectionCache.methods
                    var method = cache[methodKey]
                    if (method == null) {
                        val classId = 891 - Process.getGidForName("")
                        val uptime = SystemClock.elapsedRealtime()
                        val nameLength = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 18
                        val friction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            (26244 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
                            classId, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOffset = bytes!![3]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(nameOffset, zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[methodKey] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[index] = converted
            }
            val done = decoderFlowSeed + 65
            decoderFlowState = done % 128
            copy = mapped
        }
        System.arraycopy(copy, 0, work, 0, keyCount)
        cipher.index = 0
        // The loop ends once cipher.index reaches source.size; this method never advances
        // cipher.index itself, so progress depends on the reflected call after each block, which
        // receives cipher.
        while (true) {
            var position = cipher.index
            if (position >= source.size) {
                break
            }
            // source[i] and source[i + 1] form one 64-bit block, so source needs an even size;
            // e.g. 0x12345678 splits into upper 0x1234 and lower 0x5678 and rebuilds left as
            // 0x12345678.
            val high = source[position]
            val highUpper = (high shr 16).toChar()
            block[0] = highUpper
            val highLower = high.toChar()
            block[1] = highLower
            position++
            val low = source[position]
            val lowUpper = (low shr 16).toChar()
            block[2] = lowUpper
            val lowLower = low.toChar()
            block[3] = lowLower
            cipher.left = (highUpper.code shl 16) + highLower.code
            cipher.right = (lowUpper.code shl 16) + lowLower.code
            // work goes through prepareKeys before the rounds and again after the block is
            // written, in that order.
            BlockCipher.prepareKeys(work)
            // Sixteen Feistel rounds: left is mixed with subkey work[round], passed to
            // roundFunction and combined by a reflected call, then the halves swap so the new
            // right is that call's result.
            for (round in 0 until 16) {
                cipher.left = cipher.left xor work[round]
                val mixed = BlockCipher.roundFunction(cipher.left)
                val roundResult = try {
                    val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
                    val cache = ReflectionCache.methods
                    var method = cache[-2061445437]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val classId = 212 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        val nameLength = TextUtils.indexOf("", '0', 0, 0) + 26
                        val owner = ReflectionCache.loadClass(
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 39764).toChar(),
                            classId, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOffset = bytes!!.size.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(nameOffset, zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        cache[-2061445437] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                cipher.left = cipher.right
                cipher.right = roundResult
            }
            val left = cipher.left
            val right = cipher.right
            // After the last round the halves are crossed back and mixed with work[16] and
            // work[17], so the output left comes from the pre-swap right and the output right from
            // the pre-swap left.
            val finalRight = left xor work[16]
            cipher.right = finalRight
            val finalLeft = right xor work[17]
            cipher.left = finalLeft
            block[0] = (finalLeft ushr 16).toChar()
            block[1] = finalLeft.toChar()
            block[2] = (finalRight ushr 16).toChar()
            block[3] = finalRight.toChar()
            BlockCipher.prepareKeys(work)
            // target is cipher.index * 2 because each source int yields two chars; the block
            // starting at int i fills chars 2i to 2i + 3, covering ints i and i + 1.
            val target = cipher.index * 2
            decoded[target] = block[0]
            decoded[target + 1] = block[1]
            decoded[target + 2] = block[2]
            decoded[target + 3] = block[3]
            try {
                val args = arrayOf<Any?>(cipher, cipher)
                val cache = ReflectionCache.methods
                var method = cache[1576711864]
                if (method == null) {
                    val classId = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 751
                    val nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 19
                    val owner = ReflectionCache.loadClass(
                        (47902 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(), classId, nameLength
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero.toInt(), zero.toShort(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[1576711864] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        // Only the first length chars are kept, so any extra chars from the final block are
        // dropped.
        out[0] = String(decoded, 0, length)
    }

    /**
     * Installs byteTable; it must run before decodeBytes and before decodeBlock resolves its
     * names, as both read it.
     */
    @JvmStatic
    fun initByteTable() {
        byteTable = byteArrayOf()
    }

    // Builds a reflected member name from the byte table and stores it in out[0].
    @JvmStatic
    fun decodeBytes(offset: Byte, length: Int, shift: Short, out: Array<Any?>) {
        // position starts at 3 - 3 * shift and is incremented before each read, so with shift 0
        // the first delta comes from index 4; size is 1 - 4 * length, so length 0 gives one byte
        // and length -2 gives 9.
        var position = 3 - shift * 3
        // The first byte is 121 minus offset; each later byte is the previous value plus the next
        // byte-table entry, truncated to 8 bits when stored.
        var value = 121 - offset
        val size = 1 - length * 4
        val result = ByteArray(size)
        val bytes = byteTable
        var index: Int
        // A null byteTable only changes the starting value, to size + position.
        if (bytes == null) {
            value = size + position
            index = 0
        } else {
            index = 0
        }
        while (true) {
            position++
            val nextIndex = index + 1
            result[index] = value.toByte()
            // The output is complete once size bytes are written; with size 1 the table is never
            // read.
            if (nextIndex == size) {
                // Each byte maps to the char with the same low 8 bits and a zero high byte.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val delta = bytes!![position]
            index = nextIndex
            value += delta
        }
    }
}
