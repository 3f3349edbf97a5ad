/*
 * Holds an identifier and a status string that the serializer maps through their JsonField names,
 * with value equality over both fields and a toString that joins them with three labels produced
 * at runtime. Each label comes from the companion's decode, which mixes a key string and a data
 * string one character at a time. To do this it calls four helper methods that it finds by
 * reflection and keeps in ReflectionCache.methods under fixed integer keys. The helpers' names
 * come from decodeName, which reads the key byte array that initKey sets when the companion
 * initializes. Every call to equals, hashCode, toString or decode updates the shared counters,
 * modulo 128.
 */
package app.provisioning

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoding.state.CharCipherState
import runtime.ReflectionCache
import serialization.JsonField
import app.codec.StringHelpers
import java.lang.reflect.Method

/**
 * Both fields are private and start as empty strings, and nothing in this class assigns them
 * later, so their values depend on whatever fills the JsonField-mapped properties.
 */
class IdentityStatus {
    /**
     * Serialized under the identifier key and compared first in equals.
     */
    @JsonField("identifier")
    private var identifier: String = ""

    @JsonField("status")
    private var status: String = ""

    /**
     * Returns true for the same reference, and true for another IdentityStatus whose identifier
     * and status are both equal; any other type gives false.
     */
    override fun equals(thing: Any?): Boolean {
        // Adding then taking the remainder by 128 keeps the counter in 0..127; for example, a
        // counter of 120 gives 135 % 128 = 7.
        val start = flowCounter + 15
        val next = start % 128
        flowCounterAlt = next
        if (this === thing) {
            flowCounter = (next + 9) % 128
            return true
        }
        // A null argument is not an IdentityStatus, so it skips this block and reaches the false
        // return at the end.
        if (thing is IdentityStatus) {
            if (identifier != thing.identifier) {
                val step = flowCounter + 85
                flowCounterAlt = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return false
            }
            // The identifiers already match here, so the status alone decides the result.
            return status == thing.status
        }
        flowCounter = (next + 49) % 128
        return false
    }

    override fun hashCode(): Int {
        val start = flowCounter + 71
        flowCounterAlt = start % 128
        // The branch depends on the counter's parity: a counter of 0 gives start 71, which is odd,
        // so the result is identifier.hashCode() * 31 + status.hashCode().
        val result = if (start % 2 != 0) {
            identifier.hashCode() * 31 + status.hashCode()
        } else {
            identifier.hashCode() / 58 / status.hashCode()
        }
        val step = flowCounterAlt + 31
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds label, identifier, label, status, then a closing label. The builder is pre-sized to
     * 72 chars so that short values don't force it to grow.
     */
    override fun toString(): String {
        val currentIdentifier = identifier
        val currentStatus = status
        val builder = StringBuilder(72)
        // Each label's key char and offset combine a platform call on fixed arguments with a
        // numeric constant, and the pair is passed to decode.
        val firstKey = (View.resolveSizeAndState(0, 0, 0) + 7291).toChar()
        val firstOffset = TextUtils.indexOf("", '0', 0) + 1
        val first = arrayOfNulls<Any>(1)
        // decode returns nothing directly; it writes the finished string into slot 0 of the
        // one-element array.
        decode(firstKey, "", "", firstOffset, first)
        // Interning makes repeated toString calls share one String instance for each label's
        // content.
        val withIdentifier = builder.append((first[0] as String).intern()).append(currentIdentifier)
        val secondKey = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
        val secondOffset = KeyEvent.getModifierMetaStateMask().toByte() + 1161721606
        val second = arrayOfNulls<Any>(1)
        decode(secondKey, "", "", secondOffset, second)
        val withStatus = withIdentifier.append((second[0] as String).intern()).append(currentStatus)
        val thirdKey = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 7578).toChar()
        val thirdOffset = TextUtils.getOffsetBefore("", 0) + 1020907593
        val third = arrayOfNulls<Any>(1)
        decode(thirdKey, "", "", thirdOffset, third)
        // The closing label and the builder go to StringHelpers.appendAndBuild, whose result is
        // returned unchanged.
        val result = StringHelpers.appendAndBuild(third[0] as String, withStatus)
        val step = flowCounter + 103
        flowCounterAlt = step % 128
        return result
    }

    /**
     * key must be set before decodeName reads it, which is why the init block sits right after its
     * declaration.
     */
    companion object {
        @JvmField
        var key: ByteArray? = null

        /**
         * Runs when the companion is initialized, before any static call can reach decode or
         * decodeName.
         */
        init {
            initKey()
        }

        /**
         * This pair is touched only by decode, while the flow pair below is shared by the instance
         * methods.
         */
        @JvmField
        var decodeCounter: Int = 0

        @JvmField
        var decodeCounterAlt: Int = 1

        @JvmField
        var flowCounter: Int = 0

        @JvmField
        var flowCounterAlt: Int = 1

        /**
         * In decode, these seeds are combined with the 64-bit mask into a fixed term that is XORed
         * into every output char.
         */
        const val INT_SEED: Int = -405281843
        const val CHAR_SEED: Char = '\ud941'
        const val LONG_SEED: Long = -8456772567366638643L

        /**
         * Produces a string of data.length chars. Each output char is the data char XORed with a
         * char taken from an evolving key array and with the fixed seed term.
         */
        @JvmStatic
        fun decode(keyChar: Char, data: String, keyText: String, offset: Int, out: Array<Any?>) {
            val entry = decodeCounter + 59
            var step = entry % 128
            decodeCounterAlt = step
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            step += 45
            decodeCounter = step % 128
            // keyText supplies the key stream; state.index % 4 later indexes its first four chars,
            // so it needs at least four.
            val keyChars = keyText.toCharArray()
            decodeCounter = (decodeCounterAlt + 21) % 128
            val check = decodeCounterAlt + 9
            decodeCounter = check % 128
            if (check % 2 != 0) {
                data.toCharArray()
                throw NullPointerException()
            }
            val dataChars = data.toCharArray()
            decodeCounterAlt = (decodeCounter + 39) % 128
            val tableChars = "".toCharArray()
            // state is passed to the reflective helpers as their object argument, and its index
            // field drives the loop.
            val state = CharCipherState()
            // The working copies are changed on every iteration (see the writes after the helper
            // calls), while keyChars and tableChars stay as read.
            val mixKey = keyChars.copyOf()
            val mixTable = tableChars.copyOf()
            // keyChar perturbs only the first key slot, and offset only table slot 2, so different
            // labels can share the same key and table text.
            mixKey[0] = (mixKey[0].code xor keyChar.code).toChar()
            mixTable[2] = (mixTable[2].code + offset.toChar().code).toChar()
            val decoded = CharArray(dataChars.size)
            // The unsigned literal is reinterpreted bit for bit as a signed Long, so no bits are
            // lost.
            val mask = 0x8aa38227e7d7e3cdUL.toLong()
            state.index = 0
            while (state.index < dataChars.size) {
                decodeCounterAlt = (decodeCounter + 17) % 128
                // Each helper is resolved at most once per cache key. On a miss, the class comes
                // from ReflectionCache.loadClass and the name from decodeName, and the Method is
                // then stored so that later iterations and calls skip the lookup.
                val cache = ReflectionCache.methods
                // The first helper's Int result selects the table char used in the next two steps.
                val first = try {
                    var method = cache[868111226]
                    if (method == null) {
                        val position = ExpandableListView.getPackedPositionForChild(0, 0)
                        val classIndex = 712 - (if (position < 0L) -1 else if (position == 0L) 0 else 1)
                        val classLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 19
                        val cls = ReflectionCache.loadClass(
                            (Gravity.getAbsoluteGravity(0, 0) + 17964).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's own exception in its cause, so rethrowing the
                    // cause surfaces the original error; a failure without a cause, such as a
                    // failed lookup, is rethrown as it is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The second helper's Int result picks which key and table slots are read and then
                // overwritten in this iteration.
                val second = try {
                    var method = cache[-1543929734]
                    if (method == null) {
                        val classIndex = 1106 - (ViewConfiguration.getTouchSlop() shr 8)
                        val classLength = Color.green(0) + 20
                        val friction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(
                            ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 3, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The key char at index % 4 is scaled by 32718; for example, a char code of 2
                // gives 65436, which is passed with the table char to the third helper.
                val keyProduct = mixKey[state.index % 4].code * 32718
                val tableChar = mixTable[first]
                try {
                    var method = cache[-706639657]
                    if (method == null) {
                        val classIndex = TextUtils.getCapsMode("", 0, 0) + 1166
                        val classLength = 18 - (ViewConfiguration.getTapTimeout() shr 16)
                        val cls = ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val secondProduct = mixKey[second].code * 32718
                val secondTableChar = mixTable[first]
                // The fourth helper takes only the two Ints and returns the Char stored back into
                // the table.
                val mixed = try {
                    var method = cache[882554922]
                    if (method == null) {
                        val classIndex = (android.os.Process.myTid() shr 22) + 287
                        val classLength = TextUtils.lastIndexOf("", '0', 0) + 27
                        val cls = ReflectionCache.loadClass(
                            (TextUtils.indexOf("", '0', 0, 0) + 37480).toChar(),
                            classIndex,
                            classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 7, 0, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writing back into mixTable and mixKey makes each later output char depend on the
                // ones before it.
                mixTable[second] = mixed
                mixKey[second] = state.output
                val outChar = mixKey[second]
                val index = state.index
                // The Int and Char seed terms are truncated after masking, so only their low 32
                // and 16 bits reach the result.
                val value = outChar.code.toLong() xor dataChars[index].code.toLong() xor
                    (LONG_SEED xor mask) xor
                    (INT_SEED.toLong() xor mask).toInt().toLong() xor
                    (CHAR_SEED.code.toLong() xor mask).toInt().toChar().code.toLong()
                // Only the low 16 bits of the combined Long survive the conversion to Char.
                decoded[index] = value.toInt().toChar()
                // decode advances the index itself after each char, so the loop always ends after
                // data.length iterations.
                state.index = index + 1
            }
            out[0] = String(decoded)
        }

        /**
         * Writes 1 - shift * 4 bytes, where shift 0 gives one byte. The first byte is start + 65,
         * and each later byte subtracts the next key byte, starting at position 4 - base * 4.
         */
        @JvmStatic
        fun decodeName(shift: Int, start: Short, base: Short, out: Array<Any?>) {
            var position = 4 - base * 4
            var value = start + 65
            val size = 1 - shift * 4
            val bytes = ByteArray(size)
            val last = size - 1
            val source = key
            var index: Int
            // With no key, the position and start value are adjusted first; with size 1, last is
            // 0, so the value itself is unchanged.
            if (source == null) {
                position++
                index = 0
                value = -last + value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val following = index + 1
                // Every call shown passes shift 0, so the loop returns after writing the first
                // byte and never indexes key.
                if (index == last) {
                    // Same result as String(bytes, 0)
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                val delta = source!![position]
                position++
                index = following
                value = -delta + value
            }
        }

        /**
         * Assigns a new array to key each time it runs, and the companion init runs it once.
         */
        @JvmStatic
        fun initKey() {
            key =
                byteArrayOf()
        }
    }
}
