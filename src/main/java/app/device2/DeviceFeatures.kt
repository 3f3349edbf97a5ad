/*
 * Answers device questions: a screen size label and two PackageManager feature checks, where each
 * label or feature name is produced at runtime by decode instead of being written inline. decode
 * turns its input into a char array through StringDecoder.prepare. It then rewrites each char with
 * a method found by reflection and moves the decoder forward with a second reflected method. Both
 * methods are resolved once and kept in ReflectionCache.cache, and their names come from
 * buildMethodName reading methodNameTable. Each call also rewrites the shared companion counters
 * (flowSeed/flowState, decodeSeed/decodeState), so which branch runs depends on how many calls
 * came before.
 */
package app.device2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.runtime.strings.StringDecoder
import reflection.ReflectionCache
import java.lang.reflect.Method

class DeviceFeatures {

    companion object {

        // Source bytes for the reflected method names
        @JvmField
        var methodNameTable: ByteArray? = null

        // Rolling counters that pick the branches below
        @JvmField
        var decodeState = 0

        @JvmField
        var decodeSeed = 1

        @JvmField
        var flowSeed = 0

        @JvmField
        var flowState = 1

        /**
         * Used twice per decode: XORed with a fixed constant to make the key for
         * StringDecoder.prepare, and passed unchanged as the third argument of the reflected char
         * method.
         */
        const val DECODE_KEY = 2847063257166723617L

        /**
         * Runs when the companion is first loaded, so methodNameTable is set before any decode
         * call can reach buildMethodName.
         */
        init {
            initMethodNameTable()
        }

        @JvmStatic
        fun getScreenSizeLabel(context: Context): String {
            // Adding a constant and reducing mod 128 keeps flowState in 0..127 while flowSeed is
            // non-negative, and the parity of the sum picks the branch: with flowSeed 0 the sum is
            // 113, which is odd, so the first branch runs and flowState becomes 113.
            val seed = flowSeed + 113
            flowState = seed % 128
            if (seed % 2 != 0) {
                // Masking with 0xf keeps the SCREENLAYOUT_SIZE bits of the configuration, so
                // values 3 and above are the LARGE and XLARGE size classes.
                if ((context.resources.configuration.screenLayout and 0xf) >= 3) {
                    val decoded = arrayOfNulls<Any>(1)
                    decode("", -TextUtils.lastIndexOf("", '0', 0), decoded)
                    // intern returns the canonical instance, so repeated calls hand back the same
                    // String object for the same label.
                    return (decoded[0] as String).intern()
                }
            } else {
                if ((context.resources.configuration.screenLayout xor 1) >= 5) {
                    val decoded = arrayOfNulls<Any>(1)
                    decode("", -TextUtils.lastIndexOf("", '0', 0), decoded)
                    return (decoded[0] as String).intern()
                }
            }
            val fallback = arrayOfNulls<Any>(1)
            decode("", 1 - KeyEvent.normalizeMetaState(0), fallback)
            val label = (fallback[0] as String).intern()
            // Writes flowSeed from the flowState set above, so the next call of any of the three
            // feature methods starts from a different counter.
            val next = flowState + 23
            flowSeed = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return label
        }

        @JvmStatic
        fun hasSystemFeature(context: Context): Boolean {
            val seed = flowSeed + 117
            flowState = seed % 128
            // Both branches differ only in the seed expression given to decode, and each returns
            // PackageManager.hasSystemFeature for the decoded name.
            return if (seed % 2 == 0) {
                val packageManager = context.packageManager
                val featureName = arrayOfNulls<Any>(1)
                decode("", 0 / TextUtils.getOffsetAfter("", 1), featureName)
                packageManager.hasSystemFeature((featureName[0] as String).intern())
            } else {
                val packageManager = context.packageManager
                val featureName = arrayOfNulls<Any>(1)
                decode("", 1 - TextUtils.getOffsetAfter("", 0), featureName)
                packageManager.hasSystemFeature((featureName[0] as String).intern())
            }
        }

        @JvmStatic
        fun hasTimingFeature(context: Context): Boolean {
            val seed = flowSeed + 61
            flowState = seed % 128
            val packageManager: PackageManager
            val featureCompat = arrayOfNulls<Any>(1)
            // The branch picks only the decode seed, which comes from comparing
            // SystemClock.elapsedRealtime against 1 or 0. The PackageManager lookup is the same
            // either way.
            if (seed % 2 == 0) {
                packageManager = context.packageManager
                decode("", SystemClock.elapsedRealtime().compareTo(1L), featureCompat)
            } else {
                packageManager = context.packageManager
                decode("", SystemClock.elapsedRealtime().compareTo(0L), featureCompat)
            }
            val hasFeature = packageManager.hasSystemFeature((featureCompat[0] as String).intern())
            val next = flowState + 43
            flowSeed = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return hasFeature
        }

        // Decodes an encoded string and stores the result in out[0]
        @JvmStatic
        fun decode(encoded: String, seed: Int, out: Array<Any?>) {
            // StringDecoder.prepare returns an array whose first four chars act as a mixing
            // header, so decoding starts at index 4 and the result leaves those four out.
            val chars = encoded.toCharArray()
            val decoder = StringDecoder()
            val key = DECODE_KEY
            val decoded = StringDecoder.prepare(0x38869b755d6c1ba6L xor key, chars, seed)
            decoder.position = 4
            val counter = decodeSeed + 125
            decodeState = counter % 128
            while (true) {
                val position = decoder.position
                if (position >= decoded.size) {
                    out[0] = String(decoded, 4, decoded.size - 4)
                    return
                }
                val step = decodeState + 41
                decodeSeed = step % 128
                val offset = position - 4
                decoder.offset = offset
                // Each char is XORed with a header char chosen by position % 4. For example,
                // position 9 uses header index 1.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val cache = ReflectionCache.cache
                val charValue: Char
                try {
                    // Resolved lazily: the first decode loads the owner class through
                    // ReflectionCache.loadClass and gets the name from buildMethodName, then
                    // stores the Method under this key so later chars and calls skip reflection.
                    var charMethod = cache[-1895170189]
                    if (charMethod == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        // The sign of the minimum volume (-1, 0 or 1) is added to the base value
                        // to form the class id passed to loadClass.
                        val classId = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1166
                        val nameLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 18
                        val ownerClass = ReflectionCache.loadClass(
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(), classId, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        buildMethodName(zero, one.toInt(), (one - 1).toByte().toShort(), methodName)
                        val longType = Long::class.java
                        charMethod = ownerClass.getMethod(methodName[0] as String, longType, longType, longType)
                        cache[-1895170189] = charMethod
                    }
                    // Called statically with the mixed value, the offset from the start of the
                    // data, and the key, and the returned Char is written back into the same slot.
                    charValue = (charMethod as Method).invoke(null, mixed, offset.toLong(), key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the target's exception in InvocationTargetException, so the
                    // cause is rethrown. When there is no cause, the failure came from the lookup
                    // itself and is rethrown as is.
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                try {
                    var advanceMethod = cache[1149586404]
                    if (advanceMethod == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val classId = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 835
                        val nameLength = TextUtils.indexOf("", "", 0) + 19
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val ownerClass = ReflectionCache.loadClass(
                            ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 44773).toChar(),
                            classId,
                            nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val methodName = arrayOfNulls<Any>(1)
                        buildMethodName(zero, zero.toInt(), zero.toShort(), methodName)
                        // Takes two Object parameters and receives the decoder twice. The loop
                        // ends only once this call has moved decoder.position to decoded.size or
                        // past it.
                        advanceMethod = ownerClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        cache[1149586404] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Builds a method name from the table and stores it in out[0]
        @JvmStatic
        fun buildMethodName(offsetSeed: Byte, valueSeed: Int, lengthSeed: Short, out: Array<Any?>) {
            // The start index is 3 - 4·offsetSeed, the length is 2·lengthSeed + 1, and the first
            // byte is 111 - 4·valueSeed. For example, lengthSeed 2 gives 5 bytes, and lengthSeed 0
            // gives a single byte that is returned before the table is read.
            var index = 3 - offsetSeed * 4
            val length = lengthSeed * 2 + 1
            var value = 111 - valueSeed * 4
            val bytes = ByteArray(length)
            val table = methodNameTable
            if (table == null) {
                // With no table, the first byte becomes length minus the start index instead of
                // the value derived from valueSeed.
                value = -index + length
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                position++
                index++
                if (position == length) {
                    // Each byte maps straight to one char
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // index is incremented before this read, so the first table entry used sits one
                // past the start index, and each byte is the previous byte minus that entry.
                value = -table!![index] + value
            }
        }

        @JvmStatic
        fun initMethodNameTable() {
            // Replaces the table on every call. The companion init calls it once at load time.
            methodNameTable = byteArrayOf()
        }
    }
}
