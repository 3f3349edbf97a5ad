/*
 * Builds the statistics event reported when an invalid date or time is detected, attaching the
 * caller's error text as the value of one entry. The entry's key is not stored as text;
 * buildEntries computes it from a four-word table, using the keys table from the companion's init
 * blocks. Some steps of that work call static methods found by reflection, and each such Method is
 * kept in ReflectionCache under an integer id. Method names come from decodeString, which reads
 * nameBytes. So both tables must be set before buildEntries runs, and the companion's init blocks
 * do this.
 */
package events2

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.crypto.cipher.BlockCipher
import com.selbevia.origo.statistics.BaseKeyFragment
import com.selbevia.origo.statistics.StatisticsEvent
import reflection.ReflectionCache
import java.lang.reflect.Method
import java.util.AbstractMap

/**
 * Passes the event type and a one-entry array to BaseKeyFragment. buildEntries runs before the
 * superclass constructor, so it can only use companion state, not instance fields.
 */
class InvalidDateTimeEvent(
    error: String
) : BaseKeyFragment(
    StatisticsEvent.EventType.IP_INVALID_DATE_TIME_DETECTED,
    buildEntries(error)
) {
    /**
     * Init blocks and property initializers run in the order they are written: nameBytes is filled
     * first, then seed is set, then keys.
     */
    companion object {
        @JvmField
        var keys: IntArray? = null

        @JvmField
        var nameBytes: ByteArray? = null

        init {
            initNameBytes()
        }

        @JvmField
        val seed = 1

        init {
            initKeys()
            ViewConfiguration.getMaximumFlingVelocity()
        }

        /**
         * Returns a single-slot array holding one entry that maps the computed key to error. Any
         * exception from a reflective call is rethrown unwrapped and stops construction.
         */
        private fun buildEntries(error: String): Array<Map.Entry<String, String>?> {
            val entries = arrayOfNulls<Map.Entry<String, String>>(1)
            // Four packed words, handled two per block. Each word holds two 16-bit chars.
            val encrypted = intArrayOf(-1266441743, 1822704961, -2098733951, 1585214262)
            val nameLength = Gravity.getAbsoluteGravity(0, 0) + 7
            val cipher = BlockCipher()
            val dest = CharArray(4)
            val destArr = CharArray(8)
            val methodKey = -1377888255

            // Key words are transformed through a reflectively resolved method, cached by id
            var firstKeys = keys
            // keys is only null if initKeys has not run. In that case the !! two lines below
            // throws a NullPointerException.
            if (firstKeys != null) {
                val size = firstKeys.size
                val decoded = IntArray(size)
                for (idx in 0 until size) {
                    decoded[idx] = try {
                        val args = arrayOf<Any?>(firstKeys[idx])
                        val cache = ReflectionCache.cache
                        // The first lookup resolves the class and method and stores them. Later
                        // iterations, and the second loop below, which uses the same methodKey,
                        // get the cached Method.
                        var method = cache.get(methodKey)
                        if (method == null) {
                            val start = ExpandableListView.getPackedPositionChild(0L) + 893
                            val shift = ViewConfiguration.getFadingEdgeLength() shr 16
                            val cls = ReflectionCache.resolveClass(
                                (View.MeasureSpec.getSize(0) + 26243).toChar(),
                                start,
                                19 - shift
                            ) as Class<*>
                            val out = arrayOfNulls<Any>(1)
                            decodeString(0, 1, 0, out)
                            method = cls.getMethod(out[0] as String, Int::class.javaPrimitiveType)
                            cache.put(methodKey, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException. Rethrowing its cause gives the caller the
                        // original exception, or the throwable itself when there is no cause.
                        throw t.cause ?: t
                    }
                }
                firstKeys = decoded
            }
            // Only the length of this transformed copy is used, to size intKeys. The values copied
            // into intKeys come from the second copy.
            val keyCount = firstKeys!!.size
            val intKeys = IntArray(keyCount)

            var secondKeys = keys
            if (secondKeys != null) {
                val size = secondKeys.size
                val decoded = IntArray(size)
                for (idx in 0 until size) {
                    decoded[idx] = try {
                        val args = arrayOf<Any?>(secondKeys[idx])
                        val cache = ReflectionCache.cache
                        var method = cache.get(methodKey)
                        if (method == null) {
                            val start = KeyEvent.keyCodeFromString("") + 892
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            // The sign of the scroll friction (1, 0 or -1) is subtracted from 20.
                            // A positive friction gives a count of 19.
                            val count = 20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                            val cls = ReflectionCache.resolveClass(
                                (Color.argb(0, 0, 0, 0) + 26243).toChar(),
                                start,
                                count
                            ) as Class<*>
                            val out = arrayOfNulls<Any>(1)
                            decodeString(0, 1, 0, out)
                            method = cls.getMethod(out[0] as String, Int::class.javaPrimitiveType)
                            cache.put(methodKey, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                secondKeys = decoded
            }
            // Both copies come from the same keys array, so they have the same length and the copy
            // fills intKeys.
            System.arraycopy(secondKeys!!, 0, intKeys, 0, keyCount)

            // Decrypts the entry key two words per block; the block index is advanced reflectively
            cipher.blockIndex = 0
            // blockIndex changes only inside the reflective call at the end of the loop body.
            // Whether the loop ends depends on that call.
            while (cipher.blockIndex < 4) {
                var readIndex = cipher.blockIndex
                val high = encrypted[readIndex]
                // Each 32-bit word is split into chars. shr 16 gives the upper half, and toChar
                // keeps the low 16 bits. For example, 0x00010002 gives chars 1 and 2.
                dest[0] = (high shr 16).toChar()
                dest[1] = high.toChar()
                readIndex++
                val low = encrypted[readIndex]
                dest[2] = (low shr 16).toChar()
                dest[3] = low.toChar()

                // Rebuilds the word from its two chars: (1 shl 16) + 2 = 65538 = 0x00010002.
                cipher.left = dest[0].code
                    .shl(16)
                    .plus(dest[1].code)

                cipher.right = dest[2].code
                    .shl(16)
                    .plus(dest[3].code)

                // The 16 rounds use intKeys[0..15] and the final step uses [16] and [17], so
                // intKeys needs at least 18 entries. The table in initKeys has 18.
                BlockCipher.mixKeys(intKeys)
                for (k in 0..15) {
                    cipher.left = cipher.left xor intKeys[k]
                    // Each round XORs the left half with that round's key and passes the result
                    // through roundFunction. The output and the cipher object are then given to
                    // the reflectively resolved method.
                    val mixed = BlockCipher.roundFunction(cipher.left)

                    val funcResult = try {
                        val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
                        val cache = ReflectionCache.cache
                        var method = cache.get(-2061445437)
                        if (method == null) {
                            val start = Color.argb(0, 0, 0, 0) + 211
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            // The sign of the converted degrees value (1, 0 or -1) is added to 25
                            // to get the length passed to resolveClass.
                            val count = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 25
                            val cls = ReflectionCache.resolveClass(
                                (39764 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                start,
                                count
                            ) as Class<*>
                            val out = arrayOfNulls<Any>(1)
                            decodeString(0, 0, 0, out)
                            method = cls.getMethod(
                                out[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            cache.put(-2061445437, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }

                    // Swaps the halves: the old right half becomes the left, and the reflective
                    // result becomes the new right.
                    cipher.left = cipher.right
                    cipher.right = funcResult
                }
                val left = cipher.left
                val right = cipher.right
                // After the rounds, the halves are exchanged once more, and each is XORed with one
                // of the last two key words.
                val newRight = left xor intKeys[16]
                cipher.right = newRight
                val newLeft = right xor intKeys[17]
                cipher.left = newLeft

                // ushr shifts in zeros from the left, so each char gets just the upper 16 bits of
                // the half.
                dest[0] = (newLeft ushr 16).toChar()
                dest[1] = newLeft.toChar()
                dest[2] = (newRight ushr 16).toChar()
                dest[3] = newRight.toChar()
                BlockCipher.mixKeys(intKeys)

                for (l in 0..3) {
                    // The four chars of this block are written into destArr starting at offset
                    // blockIndex * 2.
                    destArr[l + cipher.blockIndex * 2] = dest[l]
                }

                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    val cache = ReflectionCache.cache
                    var method = cache.get(1576711864)
                    if (method == null) {
                        val start = 751 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val count = TextUtils.indexOf("", '0', 0, 0) + 20
                        val cls = ReflectionCache.resolveClass(
                            (TextUtils.getOffsetBefore("", 0) + 47902).toChar(),
                            start,
                            count
                        ) as Class<*>
                        // Relies on initNameBytes having run. The count passed to decodeString is
                        // derived from the length of nameBytes.
                        val nameSize = nameBytes!!.size.toByte()
                        val out = arrayOfNulls<Any>(1)
                        decodeString(0, nameSize.toInt(), (nameSize - 4).toByte().toInt(), out)
                        method = cls.getMethod(out[0] as String, Any::class.java, Any::class.java)
                        cache.put(1576711864, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }

            // Only the first nameLength chars of destArr form the key. The key is interned, and
            // error becomes the value.
            entries[0] = AbstractMap.SimpleEntry(String(destArr, 0, nameLength).intern(), error)
            return entries
        }

        @JvmStatic
        fun initKeys() {
            // Eighteen key words, matching the indices 0 to 17 used by buildEntries.
            keys = intArrayOf(
                1956277412, 423458765, 606551402, -1466994152, 2114897604, -1306878719, 253398456, 1626711319,
                -1593468030, -933099918, 1911325100, 1660340397, -95328983, -877789672, 945251860, 1528337108,
                1546449128, 1483270844
            )
        }

        /**
         * Builds a string of count * 2 + 1 bytes and stores it in out[0]. The first byte is start
         * + 117. Each later byte is the previous value minus the next nameBytes entry, read from
         * index 4 - shift * 2 onward. Bytes are decoded as ISO-8859-1, which maps each byte to one
         * char. With count 0 only the first byte is produced and nameBytes is never read.
         */
        @JvmStatic
        fun decodeString(
            shift: Short,
            start: Int,
            count: Int,
            out: Array<Any?>
        ) {
            val size = count * 2 + 1
            var index = 4 - shift * 2
            var value = start + 117
            val bytes = ByteArray(size)
            val source = nameBytes
            var pos: Int
            // In the null branch the first value is lowered by the starting index and the read
            // position moves one step. Any later byte would still read from source.
            if (source == null) {
                var next = index
                next++
                pos = 0
                value = -index + value
                index = next
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                // The result is finished once pos reaches size. This check comes before any read
                // from source, so a single-byte result never reads from it.
                if (++pos == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val b = source!![index]
                index++
                value = -b + value
            }
        }

        @JvmStatic
        fun initNameBytes() {
            // The byte table that decodeString subtracts from when it produces bytes after the
            // first.
            nameBytes = byteArrayOf(
                89, -116, 33, -15
            )
        }

    }

}
