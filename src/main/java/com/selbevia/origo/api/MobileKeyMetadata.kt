/*
 * Reads a MobileKey's numbered additional-metadata fields and keeps one result, the hex text of
 * field 15, as keyId. The constructor hex-encodes field 17 and compares it with a marker built by
 * decodeChars; the match result, isPrimary, picks which of two charset-name sources decodeString
 * uses for the text fields 13, 14 and 18. Strings needed at run time (markers, per-byte format
 * patterns, separators, charset names, method names) come from decodeChars, decodeName and
 * StringDecoder. Helper methods are found by reflection and memoized in ReflectionCache.cache
 * under fixed integer keys. Most methods advance the shared companion counters modulo 128, and the
 * parity of each step picks a branch, so calls interleave through that shared state.
 */
package com.selbevia.origo.api

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKey
import com.cipher.state.DecodeState3
import com.cipher.state.DecodeState5
import com.google.android.gms.internal.measurement.v_2
import org.bouncycastle.util.encoders.Base64
import reflection.ReflectionCache
import strings.StringDecoder
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * The MobileKey passed in is only read during init and is not stored; keyId is the single value
 * the instance keeps.
 */
class MobileKeyMetadata(key: MobileKey) {

    @JvmField
    val keyId: String

    init {
        // Defaults to false, so a key without field 17 always takes the second charset path in
        // decodeString.
        var isPrimary = false

        if (key.getAdditionalMetadata(17) != null) {
            val hex = bytesToHex(key.getAdditionalMetadata(17))
            // KeyEvent.getMaxKeyCode() is far below 65536, so the shift gives 0 and the decode key
            // is 25.
            val markerKey = ((KeyEvent.getMaxKeyCode() shr 16) + 25).toByte()
            // MeasureSpec.getSize(0) is 0, so the marker is decoded with length 2.
            val markerLength = View.MeasureSpec.getSize(0) + 2
            val marker = arrayOfNulls<Any>(1)
            decodeChars(markerKey, markerLength, "", marker)
            // Kotlin == on strings compares content, so the match depends only on the characters,
            // not on interning.
            isPrimary = hex == (marker[0] as String).intern()
        }

        // Fields 13 and 14 go through the same isPrimary charset choice that field 18 uses below.
        decodeString(key.getAdditionalMetadata(13), isPrimary)
        decodeString(key.getAdditionalMetadata(14), isPrimary)

        val publicKey = key.getAdditionalMetadata(12)
        // Snapshot of the shared round counter; the steps below derive turn from it rather than
        // from a fresh read.
        var counter = round
        val publicKeyStep = counter + 123
        turn = publicKeyStep % 128
        // When field 12 is present, either branch Base64-encodes it and leaves the labeled block
        // early, so the counter update that follows runs only when field 12 is null.
        run check@{
            if (publicKeyStep % 2 == 0) {
                if (publicKey != null) {
                    Base64.toBase64String(publicKey)
                    return@check
                }
            } else {
                val trap = 55 / 0
                if (publicKey != null) {
                    Base64.toBase64String(publicKey)
                    return@check
                }
            }
            // Reached only when field 12 is null; it advances turn from the local snapshot, not
            // from the current shared value.
            counter += 119
            turn = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Field 15 becomes keyId; if it is null, bytesToHex takes its null path and keyId ends up
        // as an empty string.
        val keyIdBytes = key.getAdditionalMetadata(15)
        val idStep = round + 57
        turn = idStep % 128
        val hexId = bytesToHex(keyIdBytes)
        val checkStep = round + 105
        turn = checkStep % 128
        if (checkStep % 2 != 0) {
            throw NullPointerException()
        }
        // A val must be assigned exactly once in init, so the hex text is held in a local until
        // the counter step above has passed.
        keyId = hexId

        // Field 18 is decoded with the same isPrimary choice and then split into parts by a
        // decoded separator.
        val info = decodeString(key.getAdditionalMetadata(18), isPrimary)
        // TextUtils.getCapsMode with required modes 0 returns 0, so the separator key is 51.
        val separatorKey = (TextUtils.getCapsMode("", 0, 0) + 51).toByte()
        val separatorLength = 2 - TextUtils.indexOf("", "", 0, 0)
        val separator = arrayOfNulls<Any>(1)
        decodeChars(separatorKey, separatorLength, "", separator)
        // Regex split that drops trailing empty parts, like String.split
        val parts = Pattern.compile((separator[0] as String).intern()).split(info)
        // Indexes 0 through 3 are each checked; checkPart reads an index only if the split
        // produced more parts than that index, so a short split is tolerated.
        checkPart(parts, 0)
        checkPart(parts, 1)
        checkPart(parts, 2)
        checkPart(parts, 3)
    }

    /**
     * Returns the same value as the keyId field, after advancing turn and round as a side effect.
     */
    fun getKeyId(): String {
        val step = round + 3
        turn = step % 128
        val next = turn + 63
        round = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return keyId
    }

    companion object {
        /**
         * Source characters for the decodeChars grid; each one is passed through a reflected
         * int-to-char method before use.
         */
        @JvmField
        var alphabet: CharArray? = null

        /**
         * Converted through the same reflected method in decodeChars; the result is used as the
         * grid width (characters per row).
         */
        @JvmField
        var alphabetKey: Char = '\u0000'

        /**
         * Bytes that decodeName subtracts, one per output byte after the first.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * Set to 230 by initNameBytes; decodeChars masks it with 0xb to get name offsets.
         */
        @JvmField
        var nameSeed: Int = 0

        // Control-flow counters: the parity of each step selects a branch.
        @JvmField
        var decodeTurn: Int = 0

        @JvmField
        var decodeRound: Int = 0

        /**
         * turn and round are shared by the constructor, getKeyId, bytesToHex, checkPart and
         * decodeString, and each write keeps them in 0..127 through % 128.
         */
        @JvmField
        var turn: Int = 0

        @JvmField
        var round: Int = 0

        /**
         * Runs once, on first use of the class, before any decode, so nameBytes and alphabet are
         * set before decodeChars or decodeName read them.
         */
        init {
            nameSeed = 0
            // Overrides the 0 written just above: after this call nameSeed is 230.
            initNameBytes()
            decodeTurn = 0
            decodeRound = 1
            turn = 0
            round = 1
            initAlphabet()
            Color.green(0)
            TextUtils.indexOf("", '0')
            val step = turn + 15
            round = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray?): String {
            if (bytes != null) {
                val sb = StringBuilder()
                for (b in bytes) {
                    val zeroLength = PointF.length(0F, 0F)
                    // PointF.length(0, 0) is 0, so the sign term is 0 and the decode key is 74.
                    val key = ((if (zeroLength > 0F) 1 else if (zeroLength == 0F) 0 else -1) + 74).toByte()
                    // MeasureSpec.getSize(0) is 0, so the pattern has length 4.
                    val length = View.MeasureSpec.getSize(0) + 4
                    val kr = arrayOfNulls<Any>(1)
                    decodeChars(key, length, "", kr)

                    // Masking with 0xFF passes the unsigned value, for example byte -1 is
                    // formatted as 255, not -1.
                    sb.append(String.format((kr[0] as String).intern(), b.toInt() and 0xFF))
                    val step = round + 63
                    turn = step % 128
                }
                return sb.toString()
            }
            // Null input skips the loop and, after the counter step, returns an empty string.
            val step = round + 19
            turn = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return ""
        }

        @JvmStatic
        fun initAlphabet() {
            alphabet = charArrayOf()
            alphabetKey = '\u2aa8'
        }

        @JvmStatic
        fun checkPart(data: Array<String>?, number: Int) {
            var counter = round
            val first = counter + 73
            turn = first % 128
            if (first % 2 != 0) {
                throw NullPointerException()
            }
            if (data != null) {
                val second = counter + 67
                turn = second % 128
                if (second % 2 != 0) {
                    val size = data.size
                    val trap = 76 / 0
                    if (size > number) {
                        val part = data[number]
                        return
                    }
                } else if (data.size > number) {
                    val part = data[number]
                    return
                }
                counter += 93
                turn = counter % 128
            }
        }

        @JvmStatic
        fun decodeString(data: ByteArray?, isPrimary: Boolean): String {
            if (data != null) {
                var counter = turn
                val entry = counter + 109
                round = entry % 128
                if (entry % 2 == 0) {
                    throw NullPointerException()
                }
                // Primary keys get their charset name from StringDecoder.decodeName; other keys
                // get it from the per-character loop below.
                if (isPrimary) {
                    counter += 37
                    round = counter % 128
                    val decoderTable = StringDecoder.table
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    // elapsedRealtimeNanos counts up from boot and is positive, so the sign is 1
                    // and nameKey is 127.
                    val nameKey = 128 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)
                    val charsetName = arrayOfNulls<Any>(1)
                    StringDecoder.decodeName(nameKey, "", charsetName)
                    // Charset.forName throws for an illegal or unsupported name, so a bad decoded
                    // name fails the constructor.
                    val charset = Charset.forName((charsetName[0] as String).intern())
                    // The String(bytes, Charset) constructor replaces malformed or unmappable
                    // input with the charset's replacement character instead of throwing.
                    val decoded = String(data, charset)
                    val step = StringDecoder.charsetCounter + 75
                    StringDecoder.charsetToggle = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    return decoded
                }

                val decoderTable = StringDecoder.table
                // Thread priorities lie in -20..19, so adding 20 gives 0..39 and shifting by 6
                // gives 0; the XOR below then leaves the first key character unchanged.
                val xorKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                // indexOf on an empty string returns -1, so shift is -757831474; toChar keeps only
                // its low 16 bits when it is added to the table character.
                val shift = TextUtils.indexOf("", '0') - 757831473
                val cipherStep = StringDecoder.cipherCounter + 111
                StringDecoder.cipherToggle = cipherStep % 128
                val keyChars = "".toCharArray()
                val encodedChars = "".toCharArray()
                val cipherStep2 = StringDecoder.cipherToggle + 65
                StringDecoder.cipherCounter = cipherStep2 % 128
                val tableChars = "".toCharArray()
                // Holds the loop position in index and the next key character in value; the
                // reflected helpers below read and update it.
                val state = DecodeState5()
                // Working copies, so changes to the key and table during the loop do not touch the
                // source arrays.
                val keyCopy = CharArray(keyChars.size)
                val tableCopy = CharArray(tableChars.size)
                System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
                System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
                keyCopy[0] = (xorKey.code xor keyCopy[0].code).toChar()
                tableCopy[2] = tableCopy[2] + shift.toChar().code
                val decodedChars = CharArray(encodedChars.size)
                state.index = 0
                // Produces one output character per encoded character; state.index is advanced at
                // the end of each pass, not by the helpers.
                while (state.index < encodedChars.size) {
                    val cache = ReflectionCache.cache
                    val tableIndex: Int = try {
                        val args = arrayOf<Any?>(state)
                        // Each helper is looked up once: the class comes from
                        // ReflectionCache.resolveClass, the name from
                        // StringDecoder.decodeMethodName, and the Method is cached under this key
                        // so later passes reuse it.
                        var method = cache[868111226]
                        if (method == null) {
                            val classId = 713 - View.getDefaultSize(0, 0)
                            val zeroLength = PointF.length(0F, 0F)
                            val classLength = (if (zeroLength > 0F) 1 else if (zeroLength == 0F) 0 else -1) + 19
                            val type = ReflectionCache.resolveClass(
                                (17963 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                                classId, classLength
                            ) as Class<*>
                            val marker: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            StringDecoder.decodeMethodName(marker, (marker + 1).toByte(), 49.toByte(), name)
                            method = type.getMethod(name[0] as String, Any::class.java)
                            cache[868111226] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException;
                        // rethrowing the cause brings back the original exception. Lookup failures
                        // that carry a cause are unwrapped the same way.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val slot: Int = try {
                        val args = arrayOf<Any?>(state)
                        var method = cache[-1543929734]
                        if (method == null) {
                            val classId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1106
                            val classLength = 20 - TextUtils.getCapsMode("", 0, 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.resolveClass(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                                classId, classLength
                            ) as Class<*>
                            val marker: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            StringDecoder.decodeMethodName(marker, (marker + 1).toByte(), 47.toByte(), name)
                            method = type.getMethod(name[0] as String, Any::class.java)
                            cache[-1543929734] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Key characters are taken cyclically by index % 4, so the key needs at least
                    // four characters once index reaches 3.
                    val rotated = keyCopy[state.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    try {
                        val args = arrayOf<Any?>(state, rotated, tableChar.code)
                        var method = cache[-706639657]
                        if (method == null) {
                            val zeroLength = PointF.length(0F, 0F)
                            val classId = 1166 - (if (zeroLength > 0F) 1 else if (zeroLength == 0F) 0 else -1)
                            val classLength = 18 - (android.os.Process.myPid() shr 22)
                            val type = ReflectionCache.resolveClass(
                                View.MeasureSpec.getSize(0).toChar(), classId, classLength
                            ) as Class<*>
                            val marker: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            StringDecoder.decodeMethodName(marker, (marker + 1).toByte(), 50.toByte(), name)
                            val methodName = name[0] as String
                            val parameterTypes = arrayOf<Class<*>?>(
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            method = type.getMethod(methodName, *parameterTypes)
                            cache[-706639657] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // slot comes from the second helper and picks the key and table positions that
                    // are overwritten below.
                    val slotRotated = keyCopy[slot].code * 32718
                    val slotTableChar = tableCopy[tableIndex]
                    val mixed: Char = try {
                        val args = arrayOf<Any?>(slotRotated, slotTableChar.code)
                        var method = cache[882554922]
                        if (method == null) {
                            val classId = ExpandableListView.getPackedPositionChild(0L) + 288
                            val maxVolume = AudioTrack.getMaxVolume()
                            val classLength = (if (maxVolume > 0F) 1 else if (maxVolume == 0F) 0 else -1) + 25
                            val type = ReflectionCache.resolveClass(
                                (37479 - (android.os.Process.myPid() shr 22)).toChar(), classId, classLength
                            ) as Class<*>
                            val marker: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            StringDecoder.decodeMethodName(marker, (marker + 1).toByte(), 43.toByte(), name)
                            val methodName = name[0] as String
                            val parameterTypes = arrayOf<Class<*>?>(
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            method = type.getMethod(methodName, *parameterTypes)
                            cache[882554922] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The table and key are updated at slot on every pass, so later characters
                    // depend on earlier ones and the passes must run in order.
                    tableCopy[slot] = mixed
                    keyCopy[slot] = state.value
                    val keyChar = keyCopy[slot]
                    val index = state.index
                    // Each mask is XORed with the same 64-bit constant before use; the second and
                    // third masks are cut to 32 and 16 bits, and only the low 16 bits of the
                    // combined value become the output character.
                    decodedChars[index] = ((keyChar.code xor encodedChars[index].code).toLong()
                            xor (StringDecoder.firstMask xor 0x8aa38227e7d7e3cduL.toLong())
                            xor (StringDecoder.secondMask xor 0x8aa38227e7d7e3cduL.toLong()).toInt().toLong()
                            xor (StringDecoder.thirdMask xor 0x8aa38227e7d7e3cduL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index = index + 1
                }
                // The decoded characters form the charset name, which Charset.forName resolves in
                // the same way as on the primary path.
                val charset = Charset.forName(String(decodedChars).intern())
                val decoded = String(data, charset)
                val step = StringDecoder.charsetCounter + 29
                StringDecoder.charsetToggle = step % 128
                return decoded
            }

            // Null data skips decoding and returns an empty string after the counter step.
            val step = turn + 119
            round = step % 128
            return ""
        }

        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 230
        }

        @JvmStatic
        fun decodeChars(key: Byte, length: Int, encoded: String, result: Array<Any?>) {
            val entry = decodeRound + 45
            decodeTurn = entry % 128
            val chars = encoded.toCharArray()
            val state = DecodeState3()
            // When alphabet is set, every character is converted through the reflected helper into
            // a new array that replaces the grid for this call only.
            var table = alphabet
            if (table != null) {
                val step = decodeTurn + 81
                var stepMod = step % 128
                decodeRound = stepMod
                val size: Int
                val mapped: CharArray
                var position: Int
                if (step % 2 == 0) {
                    size = table.size
                    mapped = CharArray(size)
                    position = 1
                } else {
                    size = table.size
                    mapped = CharArray(size)
                    position = 0
                }
                stepMod += 15
                decodeTurn = stepMod % 128
                while (position < size) {
                    val loopStep = decodeRound + 103
                    decodeTurn = loopStep % 128
                    if (loopStep % 2 != 0) {
                        val source = table[position]
                        val converted: Char = try {
                            val args = arrayOf<Any?>(source.code)
                            val cache = ReflectionCache.cache
                            var method = cache[888871159]
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val classId = 1087 - (if (maxVolume > 0F) 1 else if (maxVolume == 0F) 0 else -1)
                                val classLength = 19 - TextUtils.lastIndexOf("", '0', 0, 0)
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val type = ReflectionCache.resolveClass(
                                    (1 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toChar(),
                                    classId, classLength
                                ) as Class<*>
                                val one: Byte = 1
                                val minusOne = (-one).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(minusOne, one.toShort(), (minusOne + 1).toByte().toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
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
                        mapped[position] = converted
                        position *= 0
                        continue
                    }
                    // Converts the current character and moves on one position, so the whole
                    // alphabet from the start position is mapped.
                    val source = table[position]
                    val converted: Char = try {
                        val args = arrayOf<Any?>(source.code)
                        val cache = ReflectionCache.cache
                        var method = cache[888871159]
                        if (method == null) {
                            val classId = 1086 - TextUtils.indexOf("", "", 0)
                            val classLength = 20 - KeyEvent.getDeadChar(0, 0)
                            val fraction = TypedValue.complexToFraction(0, 0F, 0F)
                            val type = ReflectionCache.resolveClass(
                                (if (fraction > 0F) 1 else if (fraction == 0F) 0 else -1).toChar(),
                                classId, classLength
                            ) as Class<*>
                            val one: Byte = 1
                            val minusOne = (-one).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(minusOne, one.toShort(), (minusOne + 1).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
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
                    mapped[position] = converted
                    position++
                }
                table = mapped
            }

            // The converted key character is the grid width: a cell at row r and column c sits at
            // table index r * width + c.
            val keySource = alphabetKey
            val keyValue: Char = try {
                val args = arrayOf<Any?>(keySource.code)
                val cache = ReflectionCache.cache
                var method = cache[888871159]
                if (method == null) {
                    val classId = TextUtils.getTrimmedLength("") + 1086
                    val classLength = 20 - ExpandableListView.getPackedPositionType(0L)
                    val type = ReflectionCache.resolveClass(
                        TextUtils.indexOf("", "", 0).toChar(), classId, classLength
                    ) as Class<*>
                    val one: Byte = 1
                    val minusOne = (-one).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(minusOne, one.toShort(), (minusOne + 1).toByte().toShort(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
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

            // For an odd length the last character has no partner, so it is decoded alone by
            // subtracting key; for example length 5 gives pairEnd 4, with pairs (0,1) and (2,3)
            // and index 4 done here.
            val decoded = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (chars[pairEnd].code - key).toChar()
            } else {
                pairEnd = length
            }
            // Lengths 0 and 1 have no pair and skip the pair loop; they still get the XOR pass
            // below.
            if (pairEnd > 1) {
                state.position = 0
                val step = decodeTurn + 3
                decodeRound = step % 128
                while (true) {
                    val position = state.position
                    if (position >= pairEnd) {
                        break
                    }
                    val first = chars[position]
                    state.firstChar = first
                    val next = position + 1
                    val second = chars[next]
                    state.secondChar = second
                    // Two equal characters cannot be placed as a distinct pair, so each is decoded
                    // like a single character by subtracting key.
                    if (first == second) {
                        decoded[position] = (first.code - key).toChar()
                        decoded[next] = (second.code - key).toChar()
                        val pairStep = decodeTurn + 3
                        decodeRound = pairStep % 128
                    } else {
                        val cache = ReflectionCache.cache
                        // The code after this call reads firstRow, secondRow, firstColumn and
                        // secondColumn from state, so these must hold the pair's grid positions by
                        // then; the returned int is compared with secondColumn.
                        val column: Int = try {
                            val args = arrayOf<Any?>(
                                state, state, keyValue.code, state, state, keyValue.code,
                                state, state, keyValue.code, state, state, keyValue.code, state
                            )
                            var method = cache[-64870448]
                            if (method == null) {
                                val classId = 1006 - Color.blue(0)
                                val packed = ExpandableListView.getPackedPositionForGroup(0)
                                val classLength = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 20
                                val type = ReflectionCache.resolveClass(
                                    View.resolveSize(0, 0).toChar(), classId, classLength
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(minusOne, zero.toShort(), (minusOne + 1).toByte().toShort(), name)
                                val methodName = name[0] as String
                                val intType = Int::class.javaPrimitiveType
                                val parameterTypes = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = type.getMethod(methodName, *parameterTypes)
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
                        val secondColumn = state.secondColumn
                        // Same column: the first output comes from the lookup helper and the
                        // second from the cell at secondRow and secondColumn.
                        if (column == secondColumn) {
                            val columnStep = decodeRound + 55
                            decodeTurn = columnStep % 128
                            val lookup: Int = try {
                                val args = arrayOf<Any?>(
                                    state, state, keyValue.code, keyValue.code, state, state,
                                    keyValue.code, keyValue.code, state, keyValue.code, state
                                )
                                var method = cache[-330103791]
                                if (method == null) {
                                    val classId = View.resolveSizeAndState(0, 0, 0) + 732
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val classLength = (if (maxVolume > 0F) 1 else if (maxVolume == 0F) 0 else -1) + 18
                                    val type = ReflectionCache.resolveClass(
                                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                        classId, classLength
                                    ) as Class<*>
                                    // 230 and 0xb is 2, so offset is 2 and start is -1.
                                    val offset = (nameSeed and 0xb).toByte()
                                    val start = (offset - 3).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(start, offset.toShort(), (start + 1).toByte().toShort(), name)
                                    val methodName = name[0] as String
                                    val intType = Int::class.javaPrimitiveType
                                    val parameterTypes = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = type.getMethod(methodName, *parameterTypes)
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
                            // With width 5, secondRow 2 and secondColumn 3, the index is 2 * 5 + 3
                            // = 13.
                            val secondIndex = state.secondRow * keyValue.code + state.secondColumn
                            val target = state.position
                            decoded[target] = table!![lookup]
                            decoded[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: both columns are recomputed by v_2.a from the width and a
                            // step of 1, and the rows are kept.
                            if (firstRow == secondRow) {
                                state.firstColumn = v_2.a(state.firstColumn, keyValue.code, 1, keyValue.code)
                                val firstColumn = state.firstColumn
                                state.secondColumn = v_2.a(secondColumn, keyValue.code, 1, keyValue.code)
                                val shiftedColumn = state.secondColumn
                                val target = state.position
                                decoded[target] = table!![firstRow * keyValue.code + firstColumn]
                                decoded[target + 1] = table[secondRow * keyValue.code + shiftedColumn]
                            } else {
                                val secondIndex = secondRow * keyValue.code + state.firstColumn
                                val target = state.position
                                decoded[target] = table!![firstRow * keyValue.code + secondColumn]
                                decoded[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    state.position += 2
                }
            }
            // Every output character, whether paired, single or repeated, is finally XORed with
            // 0x359a.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            result[0] = String(decoded)
        }

        @JvmStatic
        fun decodeName(start: Byte, offset: Short, half: Short, result: Array<Any?>) {
            var index = start + 4
            val size = half * 2 + 1
            var value = offset + 69
            val bytes = ByteArray(size)
            val table = nameBytes
            var written: Int
            if (table == null) {
                // Without a table, the first byte becomes start + 4 minus (offset + 69) instead of
                // offset + 69.
                value = index + -value
                written = 0
            } else {
                written = 0
            }
            while (true) {
                // Only the low 8 bits of the running value are stored, so underflow from the
                // subtractions wraps around.
                bytes[written] = value.toByte()
                written++
                index++
                if (written == size) {
                    // With hibyte 0, this String constructor maps each byte to the char with the
                    // same unsigned value, 0..255.
                    result[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // With half 0 the size is 1, so the method returns after the first byte and never
                // reads the table.
                value += -table!![index]
            }
        }
    }
}
