/*
 * Holds an integer type and a list of LocationReading entries under the JsonField names type and
 * location, with equality and hashing over both fields. toString joins the fields with three
 * labels produced by the companion's decode. For each input char, decode gets a Long from one
 * reflective helper, masks it with fixed constants, and calls a second helper that receives the
 * shared LongCipherState. A second pass then narrows the stored values to chars. Both helpers are
 * resolved once and kept in ReflectionCache.methods. The name of the second helper comes from
 * decodeName, which reads the key array set by initKey.
 */
package app.provisioning

import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.decoding.state.LongCipherState
import runtime.ReflectionCache
import serialization.JsonField
import app.codec.StringHelpers
import java.lang.reflect.Method

/**
 * The locations field keeps the same list reference that the caller passes in, so later changes to
 * that ArrayList show up in equals, hashCode and toString.
 */
class LocationInfo constructor(type: Int, locations: ArrayList<LocationReading>) {
    @JsonField("type")
    private var type: Int = type
    @JsonField("location")
    private var locations: List<LocationReading> = locations

    /**
     * Returns true for the same reference and false for null or any other type.
     */
    override fun equals(thing: Any?): Boolean {
        if (this === thing) {
            return true
        }
        if (thing !is LocationInfo) {
            return false
        }
        if (type != thing.type) {
            val step = flowCounter + 13
            flowCounterAlt = step % 128
            return step % 2 == 0
        }
        // List equality compares the elements pairwise, in order.
        if (locations == thing.locations) {
            return true
        }
        flowCounterAlt = (flowCounter + 89) % 128
        return false
    }

    /**
     * Combines the field hashes with the usual 31 multiplier; for example, type 2 and a list hash
     * of 5 give 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
        flowCounter = (flowCounterAlt + 5) % 128
        val typeHash = type.hashCode()
        val result = 31 * typeHash + locations.hashCode()
        val step = flowCounter + 73
        flowCounterAlt = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Appends label, type, label, list and closing label. The list is appended through its own
     * toString, so each reading's toString shows up inside the result.
     */
    override fun toString(): String {
        val currentType = type
        val currentLocations = locations
        val builder = StringBuilder(74)
        val firstSeed = TextUtils.indexOf("", '0', 0, 0) + 7742
        val first = arrayOfNulls<Any>(1)
        decode("", firstSeed, first)
        val withType = builder.append((first[0] as String).intern()).append(currentType)
        val secondSeed = 28703 - View.MeasureSpec.getSize(0)
        val second = arrayOfNulls<Any>(1)
        decode("", secondSeed, second)
        val withLocations = withType.append((second[0] as String).intern()).append(currentLocations)
        val friction = ViewConfiguration.getScrollFriction()
        // The sign of the scroll friction adds 1, 0 or -1, and that amount is subtracted from
        // 61002 to form the third seed.
        val thirdSeed = 61002 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
        val third = arrayOfNulls<Any>(1)
        decode("", thirdSeed, third)
        // StringHelpers.appendAndBuild receives the closing label and the builder, and its result
        // is returned.
        val config = StringHelpers.appendAndBuild(third[0] as String, withLocations)
        flowCounterAlt = (flowCounter + 109) % 128
        return config
    }

    companion object {
        @JvmField
        var key: ByteArray? = null

        init {
            initKey()
        }

        @JvmField
        var flowCounter: Int = 0

        @JvmField
        var flowCounterAlt: Int = 1

        const val LONG_SEED: Long = -430970993735000176L

        /**
         * The output always has as many chars as text; an empty text returns an empty string
         * without calling any helper.
         */
        @JvmStatic
        fun decode(text: String, seed: Int, out: Array<Any?>) {
            val chars = text.toCharArray()
            val state = LongCipherState()
            // The seed is stored in state.key before any helper receives the state.
            state.key = seed
            val length = chars.size
            // The first pass keeps a full Long for each char; the second pass narrows them only
            // after every helper call has been made.
            val values = LongArray(length)
            val mask = 0x9968523b407fe684UL.toLong()
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val current = chars[index]
                val cache = ReflectionCache.methods
                // The helper receives the char code plus the state twice, as both of its object
                // arguments, and returns a Long.
                val value = try {
                    var method = cache[-1118805687]
                    if (method == null) {
                        val classIndex = View.resolveSize(0, 0) + 1276
                        val classLength = TextUtils.indexOf("", "") + 17
                        method = (ReflectionCache.loadClass(
                            (52868 - View.resolveSize(0, 0)).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-1118805687] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // XOR with the masked seed leaves the low 16 bits as the char that the second pass
                // extracts.
                values[index] = value xor (LONG_SEED xor mask)
                // decode never writes state.index inside this loop, so moving on to the next char
                // depends on this helper call.
                try {
                    var method = cache[-1001046297]
                    if (method == null) {
                        val classIndex = TextUtils.lastIndexOf("", '0') + 653
                        val classLength = 17 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val cls = ReflectionCache.loadClass(
                            (17075 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The second pass runs the same state-advancing helper once per char, so the state
            // goes through it twice per char in total.
            val carray = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // toInt then toChar keeps only the low 16 bits of each stored Long.
                carray[index] = values[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.methods
                    var method = cache[-1001046297]
                    if (method == null) {
                        val classIndex = 652 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val distance = PointF.length(0.0f, 0.0f)
                        val classLength = 17 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1)
                        val cls = ReflectionCache.loadClass(
                            (17075 - KeyEvent.keyCodeFromString("")).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(carray)
        }

        @JvmStatic
        fun decodeName(count: Byte, start: Int, base: Short, out: Array<Any?>) {
            val size = count * 4 + 1
            var position = start * 2 + 4
            var value = 77 - base * 2
            val bytes = ByteArray(size)
            val source = key
            var index: Int
            if (source == null) {
                val step = position
                index = 0
                position++
                value += -step
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                // With count 0, size is 1, so the loop returns here after the first byte and never
                // reads key.
                if (++index == size) {
                    // Same result as String(bytes, 0)
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                val delta = source!![position]
                position++
                value += -delta
            }
        }

        /**
         * Replaces key with a new array; the companion init calls it once.
         */
        @JvmStatic
        fun initKey() {
            key =
                byteArrayOf()
        }
    }
}
