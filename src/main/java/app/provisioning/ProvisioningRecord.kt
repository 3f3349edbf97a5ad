/*
 * Holds one provisioning record: an id, a set of site ids and synchronization data, which Gson
 * maps to and from JSON fields. Equality and hashing use all three fields. toString joins four
 * labels with the field values, and none of the labels appears as a literal. Each label comes from
 * DefaultStringInterpolationTransforms.getString, which reads a fixed byte table and calls helper
 * methods it finds by reflection and keeps in ReflectionCache.cache. The object fills its key
 * table while it initializes, before getDescription ever reads it to build the method names for
 * those lookups.
 */
package app.provisioning

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.model.DecodeState
import com.selbevia.origo.provisioning.data.response.OrigoProvisioningSynchronization
import reflection.ReflectionCache
import com.google.gson.annotations.SerializedName
import app.codec.StringHelpers
import java.lang.reflect.Method

class ProvisioningRecord(
    @field:SerializedName("id") private val id: String,
    @field:SerializedName("siteIds") val siteIds: Set<String>,
    @field:SerializedName("synchronization") val synchronization: OrigoProvisioningSynchronization
) {
    override fun toString(): String {
        // 103 is only the starting capacity, and the builder grows if the labels and values need
        // more room.
        val builder = StringBuilder(103)
        // Every argument is arithmetic over Android platform calls, and getString turns those
        // numbers into the label text.
        val idLabel = DefaultStringInterpolationTransforms.getString(
            Gravity.getAbsoluteGravity(0, 0) + 519216529,
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toShort(),
            -2133981706 + PointF.length(0.0F, 0.0F).compareTo(0.0F),
            -18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            (26 - TypedValue.complexToFraction(0, 0.0F, 0.0F).compareTo(0.0F)).toByte()
        )
        // intern() returns the pooled instance of the label. The label goes in first and the id
        // value follows it.
        builder.append(idLabel.intern()).append(id)
        val siteIdsLabel = DefaultStringInterpolationTransforms.getString(
            519216494 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            TextUtils.getOffsetBefore("", 0).toShort(),
            AndroidCharacter.getMirror('0').code - 2133981728,
            (Process.myTid() shr 22) - 18,
            (-89 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
        )
        // siteIds is written through its own toString, so the element order follows the iteration
        // order of the Set implementation.
        builder.append(siteIdsLabel.intern()).append(siteIds)
        val synchronizationLabel = DefaultStringInterpolationTransforms.getString(
            519216493 - ExpandableListView.getPackedPositionChild(0L),
            Color.alpha(0).toShort(),
            -2133981671 - MotionEvent.axisFromString(""),
            ExpandableListView.getPackedPositionGroup(0L) - 18,
            (MotionEvent.axisFromString("") - 64).toByte()
        )
        builder.append(synchronizationLabel.intern()).append(synchronization)
        val suffix = DefaultStringInterpolationTransforms.getString(
            519216491 - View.resolveSize(0, 0),
            (1 - ViewConfiguration.getScrollFriction().compareTo(0.0F)).toShort(),
            -2133981652 - (KeyEvent.getMaxKeyCode() shr 16),
            TextUtils.indexOf("", '0', 0, 0) - 17,
            (MotionEvent.axisFromString("") - 63).toByte()
        )
        // The closing suffix and the builder go to StringHelpers.appendAndBuild, and its return
        // value becomes the result.
        return StringHelpers.appendAndBuild(suffix, builder)
    }

    override fun hashCode(): Int {
        // Combines the field hashes with multiplier 31, in the same order that equals compares the
        // fields, so equal records hash alike. For example, field hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        return (id.hashCode() * 31 + siteIds.hashCode()) * 31 + synchronization.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The is-check also rejects null. Kotlin classes are final by default, so no subclass can
        // make equals asymmetric.
        if (other !is ProvisioningRecord) {
            return false
        }
        if (id != other.id) {
            return false
        }
        // Set equality ignores order, so the same site ids held in a different order still match.
        if (siteIds != other.siteIds) {
            return false
        }
        if (synchronization != other.synchronization) {
            return false
        }
        return true
    }
}

/**
 * Kotlin initializes this object on its first access and runs the property initializers and the
 * init block in the order they are written.
 */
private object DefaultStringInterpolationTransforms {
    /**
     * A masked value keeps only part of MASK when it is narrowed: toByte keeps the low 8 bits and
     * toInt keeps the low 32 bits.
     */
    private val MASK = 0x81EF_A121_2E16_64D6uL.toLong()
    /**
     * The null default must come before the init block so that buildKeys can overwrite it. If the
     * two were swapped, key would stay null.
     */
    var key: ByteArray? = null

    init {
        buildKeys()
    }

    val stringSeed = 773219527
    val offsetSeed = 1361551068
    val stringData = byteArrayOf(
        0xDF.toByte(),
        0x15,
        0x37,
        0x8D.toByte(),
        0x79,
        0xCB.toByte(),
        0xC7.toByte(),
        0x34,
        0x39,
        0xCA.toByte(),
        0xC5.toByte(),
        0xCD.toByte(),
        0x33,
        0x3F,
        0xE3.toByte(),
        0x12,
        0x3D,
        0xDF.toByte(),
        0x31,
        0x38,
        0xD7.toByte(),
        0x2A,
        0xC4.toByte(),
        0x32,
        0x3B,
        0xEF.toByte(),
        0x2F,
        0xBB.toByte(),
        0x7E,
        0x6A,
        0x95.toByte(),
        0x80.toByte(),
        0x7A,
        0x87.toByte(),
        0x22,
        0x85.toByte(),
        0xD7.toByte(),
        0xA6.toByte(),
        0x96.toByte(),
        0x6F,
        0x9C.toByte(),
        0x7A,
        0x8E.toByte(),
        0x78,
        0x92.toByte(),
        0x96.toByte(),
        0x94.toByte(),
        0x63,
        0x6C,
        0x9C.toByte(),
        0x9C.toByte(),
        0x6F,
        0x3A,
        0x9D.toByte(),
        0x26
    )
    val builderSeed = -820312472

    /**
     * Stores a new four-byte array in key. getString reads its size and getDescription reads its
     * entries.
     */
    fun buildKeys() {
        this.key = byteArrayOf(0x4A, 0x92.toByte(), 0x1D, 0xB4.toByte())
    }

    // Builds a short name by walking the key table from a start value.
    fun getDescription(charOffset: Byte, lengthSeed: Byte, indexSeed: Byte): String {
        // Each call in this object passes lengthSeed 0, so length = 1 - 0*4 = 1. The loop stores
        // one byte from charOffset and returns before it reads the table. A positive lengthSeed
        // makes length negative, and ByteArray then throws.
        var index = indexSeed * 3 + 4
        var value = 116 - charOffset
        val length = 1 - lengthSeed * 4
        val bytes = ByteArray(length)
        val table = key
        var position: Int
        // When key is null, the start value and the index are shifted before the loop starts.
        if (table == null) {
            value += -length
            position = 0
            index++
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == length) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has exactly length
                // chars.
                return String(bytes, Charsets.ISO_8859_1)
            }
            // Each later byte is the running value minus the next key entry, and only its low 8
            // bits are stored.
            value += -table!![index]
            position = next
            index++
        }
    }

    // Decodes a label from stringData with the help of reflectively resolved methods.
    fun getString(seed: Int, addend: Short, offset: Int, lengthSeed: Int, mask: Byte): String {
        // state carries the read position, the current and previous chars and the char count
        // between the reflective step and the loop below.
        val state = DecodeState()
        val builder = StringBuilder()
        // The first reflective call turns lengthSeed and stringSeed into a count. The value -1
        // selects the table path, and zero or less ends with an empty string.
        var count: Int = try {
            @Suppress("UNCHECKED_CAST")
            val cache = ReflectionCache.cache as HashMap<Any, Any>
            // Each method is cached under a fixed integer key, so the class lookup and
            // getDescription run only once per key. The offset lookup below uses this same key.
            var method = cache[-1118461677]
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                    TextUtils.indexOf("", '0') + 1167,
                    17 - MotionEvent.axisFromString("")
                ) as Class<*>
                method = type.getMethod(getDescription(7, 0, 0), Int::class.java, Int::class.java)
                cache[-1118461677] = method
            }
            (method as Method).invoke(null, lengthSeed, stringSeed) as Int
        } catch (throwable: Throwable) {
            // Method.invoke wraps a thrown error in InvocationTargetException, and rethrowing the
            // cause lets callers see the underlying exception. A throwable with no cause is
            // rethrown unchanged.
            throw throwable.cause ?: throwable
        }
        val fromTable = count == -1
        if (fromTable) {
            // Each stringData byte goes through a cached method that takes one Int, and the Byte
            // result is stored at the same position.
            val transformed = ByteArray(stringData.size)
            for (position in stringData.indices) {
                val value = stringData[position]
                transformed[position] = try {
                    @Suppress("UNCHECKED_CAST")
                    val cache = ReflectionCache.cache as HashMap<Any, Any>
                    var method = cache[-297201932]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (1684 - Color.alpha(0)).toChar(),
                            Color.rgb(0, 0, 0) + 16778262,
                            (Process.myTid() shr 22) + 20
                        ) as Class<*>
                        // The lookup name is built from the size of key. With four bytes, shifted
                        // is 0, so the name again has one character.
                        val tableSize = key!!.size.toByte()
                        val shifted = (tableSize - 4).toByte()
                        method = type.getMethod(getDescription(tableSize, shifted, shifted), Int::class.java)
                        cache[-297201932] = method
                    }
                    (method as Method).invoke(null, value.toInt()) as Byte
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            // The shared method turns offset and offsetSeed into a position in stringData. A
            // position outside the array throws ArrayIndexOutOfBoundsException.
            val index = try {
                @Suppress("UNCHECKED_CAST")
                val cache = ReflectionCache.cache as HashMap<Any, Any>
                var method = cache[-1118461677]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        1166 - View.getDefaultSize(0, 0),
                        TextUtils.lastIndexOf("", '0') + 19
                    ) as Class<*>
                    method = type.getMethod(getDescription(7, 0, 0), Int::class.java, Int::class.java)
                    cache[-1118461677] = method
                }
                (method as Method).invoke(null, offset, offsetSeed) as Int
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
            // The table byte and the seed are each XORed with MASK, added and cut to a signed
            // byte, so count falls in -128..127.
            count = ((stringData[index].toLong() xor MASK).toByte() + (stringSeed.toLong() xor MASK).toInt()).toByte().toInt()
        }
        if (count > 0) {
            // The start position comes from offset, count and the masked offsetSeed, plus one on
            // the table path. The loop reads backward from there.
            state.index = offset + count - 2 + (offsetSeed.toLong() xor MASK).toInt() + (if (fromTable) 1 else 0)
            val result = try {
                @Suppress("UNCHECKED_CAST")
                val cache = ReflectionCache.cache as HashMap<Any, Any>
                var method = cache[-26226656]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        (9442 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                        ViewConfiguration.getScrollFriction().compareTo(0.0F) + 947,
                        18 - TextUtils.lastIndexOf("", '0', 0)
                    ) as Class<*>
                    // The method receives state, seed, builderSeed and builder. Its result is cast
                    // to StringBuilder, and state.current is then appended to it as the first
                    // char.
                    method = type.getMethod(
                        getDescription(0, 0, 0),
                        Any::class.java,
                        Int::class.java,
                        Int::class.java,
                        Any::class.java
                    )
                    cache[-26226656] = method
                }
                (method as Method).invoke(null, state, seed, builderSeed, builder)
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
            (result as StringBuilder).append(state.current)
            // counter starts at 1 because one char is already written. The loop stops when counter
            // reaches count.
            state.previous = state.current
            state.counter = 1
            while (state.counter < count) {
                // The post-decrement reads stringData backward. Each byte is XORed with the low
                // byte of MASK.
                val value = (stringData[state.index--].toLong() xor MASK).toByte()
                // Each char equals the code of the previous char plus (the byte plus addend, cut
                // to a byte) XOR mask, so the chars form a running sum. For example, previous 100,
                // byte plus addend 5 and mask 0 give 105.
                state.current = (state.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                builder.append(state.current)
                state.previous = state.current
                state.counter = state.counter + 1
            }
        }
        // If count was zero or less, nothing was appended and the method returns an empty string.
        return builder.toString()
    }
}
