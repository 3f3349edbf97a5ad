/*
 * Produces a string on demand from a Lazy. invoke resolves the wrapped object through
 * LazyAccess.resolve, calls a method c on it that it finds by reflection, and returns that result
 * when it is a non-blank string. Otherwise it builds a fallback string one char at a time from
 * encodedData. The char count, the start index and the first char all come from static methods
 * that are found through ReflectionCache and cached there under integer keys. Helper method names
 * come from decodeString, which needs keyBytes set by the companion initializer first. The
 * companion counters and LazyAccess.flowIndex/flowState are shared process-wide state; they are
 * rewritten on each call and read back to choose between pairs of branches.
 */
package com.selbevia.origo.analytics.decode

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoding.core.DecodeState
import com.selbevia.origo.analytics.dynamic.DynamicLoader
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda
import reflection.ReflectionCache
import text.TextChecks

/**
 * Extending Lambda with arity 0 and implementing Function0 lets an instance be passed wherever a
 * () -> Any? is expected; lazyTarget is resolved anew each time it is needed, once or twice per
 * invoke.
 */
class LazyStringDecoder(@JvmField val lazyTarget: Lazy<Any>) : Lambda<Any?>(0), Function0<Any?> {

    companion object {

        /**
         * Key bytes read by decodeString; stays null until initKeyBytes runs, and decodeString
         * only completes with a null key when the requested length is 1.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Companion initializers run in textual order, so this block must stay after the keyBytes
         * declaration; placed before it, the null initializer would run second and wipe the key.
         */
        init {
            initKeyBytes()
        }

        /**
         * Branch counters kept modulo 128: each step adds a constant to one of them, stores the
         * remainder in the other, and the parity of that sum picks which of two code paths runs.
         */
        @JvmField
        var switchCounter = 0

        @JvmField
        var switchState = 1

        /**
         * Passed as the second int to the reflective two-int lookup: firstSeed when asking for the
         * count, secondSeed when asking for the index into encodedData; firstSeed also enters the
         * count formulas and secondSeed the start index.
         */
        @JvmField
        val firstSeed = 773219583

        @JvmField
        val secondSeed = 466014618

        /**
         * Source bytes for the fallback string; every index derived from the reflective calls must
         * stay within these seven entries or the read throws ArrayIndexOutOfBoundsException.
         */
        @JvmField
        val encodedData = byteArrayOf(8, 33, -34, -41, -43, 43, 47)

        @JvmField
        val builderSeed = -410509841

        /**
         * Sets the four-byte key; it runs from the companion init, and calling it again replaces
         * the array with an equal fresh one.
         */
        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf(84, -111, 49, -54)
        }

        // Builds a string from a start value and the running sums of the key bytes; the result goes to out[0].
        @JvmStatic
        fun decodeString(lengthCode: Byte, startCode: Short, keyOffset: Short, out: Array<Any?>) {
            // Length is 1 - 4 * lengthCode, so 0 gives 1 byte, -1 gives 5, and any positive code
            // gives a negative size and a NegativeArraySizeException; every call in this file
            // passes 0.
            val length = 1 - lengthCode * 4
            // Key reads start at 3 * keyOffset + 4 and advance by one per further byte, so a
            // string of n bytes reads n - 1 key entries from there.
            var keyIndex = keyOffset * 3 + 4
            // The first byte is 116 - startCode cut to a byte; each later byte adds the next key
            // delta to the running value.
            var value = 116 - startCode
            val bytes = ByteArray(length)
            val lastIndex = length - 1
            val key = keyBytes
            var position: Int
            // With no key, the start value is replaced by lastIndex plus the original key index;
            // this only completes when lastIndex is 0, since the loop dereferences the key for any
            // second byte.
            if (key == null) {
                val previousIndex = keyIndex
                keyIndex++
                position = 0
                value = lastIndex + previousIndex
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                // The check comes after the write, so the last byte is stored before the string is
                // emitted; for length 1 the loop writes once and returns without touching the key.
                if (position == lastIndex) {
                    // ISO_8859_1 maps each byte to exactly one char in 0..255, so the string
                    // length equals the byte count.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Deltas are signed bytes, so a negative key entry lowers the next value; toByte
                // later keeps only its low eight bits.
                val delta = key!![keyIndex]
                keyIndex++
                position = next
                value += delta
            }
        }
    }

    // Returns the string of the lazily resolved object, or a decoded string when that one is null or blank.
    override fun invoke(): Any? {
        // Advances the shared LazyAccess counters, by 107 before resolving and by 1 after, each
        // wrapped modulo 128.
        val entryFlow = LazyAccess.flowIndex + 107
        LazyAccess.flowState = entryFlow % 128
        val entryParity = entryFlow % 2
        val lazy = this.lazyTarget
        val target = LazyAccess.resolve(lazy)
        val exitFlow = LazyAccess.flowState + 1
        LazyAccess.flowIndex = exitFlow % 128
        val exitParity = exitFlow % 2
        // The lookup of method c is cached in DynamicLoader.methodCache under 981973196, the same
        // key the non-blank path uses below, so a later lookup can skip loadClass.
        val loaderCache = DynamicLoader.methodCache
        val value: Any? = try {
            var method = loaderCache.get(981973196)
            if (method == null) {
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                // The loadClass arguments come from framework calls with fixed inputs; the
                // returned Class must expose a public no-argument method c, or getMethod throws
                // NoSuchMethodException.
                method = (DynamicLoader.loadClass(
                    (-1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                    MotionEvent.axisFromString("") + 34,
                    33 - Color.blue(0)
                ) as Class<*>).getMethod("c")
                loaderCache.put(981973196, method)
            }
            (method as Method).invoke(target)
        } catch (e: Throwable) {
            // Reflection wraps failures of the called method in InvocationTargetException;
            // rethrowing its cause surfaces the original exception, and a throwable with no cause
            // is rethrown as is.
            throw e.cause ?: e
        }
        // A result that is not a CharSequence fails here with ClassCastException; a null result
        // and a blank one both take the fallback branch.
        val sequence = value as CharSequence?
        val text: String?
        if (sequence == null || TextChecks.isBlank(sequence)) {
            // These locals feed the fallback: lengthBase and lengthArg are first arguments of the
            // two-int lookups, multiplier and mask shape each later char, and builderOffset goes
            // to the builder call.
            val builderOffset = TextUtils.getOffsetBefore("", 0) + 912361244
            val multiplier = View.resolveSize(0, 0).toShort()
            val lengthBase = (KeyEvent.getMaxKeyCode() shr 16) - 902870348
            val lengthArg = TextUtils.getCapsMode("", 0, 0) - 42
            val mask = (-1 - TextUtils.lastIndexOf("", '0')).toByte()
            val seed = firstSeed
            val state = DecodeState()
            val builder = StringBuilder()
            // count is the number of chars to produce, taken from a static (int, int) -> Int
            // method whose name decodeString yields as a one-char string; a result of -1 means
            // count must be derived from encodedData instead.
            var count: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = lengthArg
                val methodCache = ReflectionCache.methodCache
                // Key -1118461677 is shared with the two index lookups below, so whichever call
                // runs first fills the cache entry for the others.
                var method = methodCache.get(-1118461677)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val classIndex = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1166
                    val classLength = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 18
                    val cls = ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0).toChar(), classIndex, classLength) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(zero, (zero.toInt() or 7).toByte().toShort(), zero.toShort(), nameOut)
                    val methodName = nameOut[0] as String
                    val types = arrayOfNulls<Class<*>>(2)
                    types[0] = Int::class.javaPrimitiveType
                    types[1] = types[0]
                    method = cls.getMethod(methodName, *types)
                    methodCache.put(-1118461677, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // missing records whether count had to be derived; it is also added to the start index
            // below, shifting it by one.
            val missing = if (count == -1) {
                1
            } else {
                0
            }
            val second = secondSeed
            val data = encodedData
            if (missing != 0) {
                val copied: ByteArray?
                if (data != null) {
                    // Each byte of encodedData is passed through a static int -> Byte method
                    // cached under -297201932 and written into copied; the parity of switchCounter
                    // + 19 picks the first slot.
                    val flow = switchCounter + 19
                    switchState = flow % 128
                    var position: Int
                    val length: Int
                    if ((if (flow % 2 == 0) 35 else 69) != 69) {
                        length = data.size
                        copied = ByteArray(length)
                        position = 1
                    } else {
                        length = data.size
                        copied = ByteArray(length)
                        position = 0
                    }
                    while (position < length) {
                        val stepFlow = switchCounter + 73
                        switchState = stepFlow % 128
                        val stepParity = stepFlow % 2
                        val key = keyBytes
                        if (stepParity == 0) {
                            val source = data[position]
                            val byteValue: Byte = try {
                                val args = arrayOf<Any?>(source.toInt())
                                val methodCache = ReflectionCache.methodCache
                                var method = methodCache.get(-297201932)
                                if (method == null) {
                                    val classIndex = 1045 - MotionEvent.axisFromString("")
                                    val classLength = 20 - Drawable.resolveOpacity(0, 0)
                                    val cls = ReflectionCache.loadClass(
                                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 1684).toChar(),
                                        classIndex,
                                        classLength
                                    ) as Class<*>
                                    val keyLength = key!!.size.toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeString(0, keyLength.toShort(), (keyLength - 4).toByte().toShort(), nameOut)
                                    // The method name is the one-char string built from the key
                                    // size, so changing the length of keyBytes changes which
                                    // method is looked up.
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    methodCache.put(-297201932, method)
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            copied[position] = byteValue
                            position = position shr 1
                        } else {
                            val source = data[position]
                            val byteValue: Byte = try {
                                val args = arrayOf<Any?>(source.toInt())
                                val methodCache = ReflectionCache.methodCache
                                var method = methodCache.get(-297201932)
                                if (method == null) {
                                    val classIndex = 1046 - View.MeasureSpec.makeMeasureSpec(0, 0)
                                    val classLength = TextUtils.indexOf("", '0') + 21
                                    val cls = ReflectionCache.loadClass(
                                        ((ViewConfiguration.getScrollBarSize() shr 8) + 1684).toChar(),
                                        classIndex,
                                        classLength
                                    ) as Class<*>
                                    val keyLength = key!!.size.toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeString(0, keyLength.toShort(), (keyLength - 4).toByte().toShort(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    methodCache.put(-297201932, method)
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            copied[position] = byteValue
                            position++
                        }
                    }
                } else {
                    copied = data
                }
                // A null copy throws NullPointerException before any index into encodedData is
                // read.
                if ((if (copied != null) 74 else 55) == 55) {
                    throw NullPointerException()
                }
                // The parity of switchCounter + 45 picks one of two formulas; both read
                // encodedData at the index returned by the (lengthBase, secondSeed) call and
                // combine it with firstSeed.
                val indexFlow = switchCounter + 45
                switchState = indexFlow % 128
                val decoded: Int
                if ((if (indexFlow % 2 == 0) 0 else 1) != 0) {
                    val index: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = second
                        args[0] = lengthBase
                        val methodCache = ReflectionCache.methodCache
                        var method = methodCache.get(-1118461677)
                        if (method == null) {
                            val classIndex = 1166 - View.combineMeasuredStates(0, 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val classLength = 18 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val cls = ReflectionCache.loadClass(View.MeasureSpec.getMode(0).toChar(), classIndex, classLength) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(zero, (zero.toInt() or 7).toByte().toShort(), zero.toShort(), nameOut)
                            val methodName = nameOut[0] as String
                            val types = arrayOfNulls<Class<*>>(2)
                            types[0] = Int::class.javaPrimitiveType
                            types[1] = types[0]
                            method = cls.getMethod(methodName, *types)
                            methodCache.put(-1118461677, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Byte plus Int promotes to Int; only the low byte survives when the sum
                    // becomes count.
                    decoded = (data[index].toLong() xor -0x7E105EDED1E99B2AL).toInt().toByte() +
                        (seed.toLong() xor -0x7E105EDED1E99B2AL).toInt()
                } else {
                    val index: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = second
                        args[0] = lengthBase
                        val methodCache = ReflectionCache.methodCache
                        var method = methodCache.get(-1118461677)
                        if (method == null) {
                            val classIndex = 1214 - AndroidCharacter.getMirror('0').code
                            val classLength = Color.red(0) + 18
                            val cls = ReflectionCache.loadClass(TextUtils.getTrimmedLength("").toChar(), classIndex, classLength) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(zero, (zero.toInt() or 7).toByte().toShort(), zero.toShort(), nameOut)
                            val methodName = nameOut[0] as String
                            val types = arrayOfNulls<Class<*>>(2)
                            types[0] = Int::class.javaPrimitiveType
                            types[1] = types[0]
                            method = cls.getMethod(methodName, *types)
                            methodCache.put(-1118461677, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded = (data[index].toLong() / -9083864759503788842L).toInt().toByte().toInt() ushr
                        (seed.toLong() + -9083864759503788842L).toInt()
                }
                // Truncating to a byte keeps the derived count in -128..127.
                count = decoded.toByte().toInt()
            }
            // For count > 0 the builder gets the first char from the four-argument call and count
            // - 1 more from the loop; for 0 or below nothing is appended and text becomes the
            // empty string.
            if ((if (count > 0) 0 else 1) != 1) {
                val startFlow = switchState + 53
                switchCounter = startFlow % 128
                val start: Int
                val extra: Int
                // The parity of switchState + 53 picks the start formula; both mix lengthBase +
                // count with secondSeed, and missing adds one more.
                if (startFlow % 2 != 0) {
                    start = (lengthBase + count) * 2 shl (second.toLong() * -9083864759503788842L).toInt()
                    extra = if (missing == 0) {
                        0
                    } else {
                        1
                    }
                } else {
                    start = (second.toLong() xor -0x7E105EDED1E99B2AL).toInt() + (lengthBase + count - 2)
                    extra = if (missing == 0) {
                        0
                    } else {
                        1
                    }
                }
                // state.index is the read cursor into encodedData for the loop below; each further
                // char moves it by one, forward or backward.
                state.index = start + extra
                val third = builderSeed
                // The static method at key -26226656 takes (state, builderOffset, builderSeed,
                // builder) and returns a StringBuilder, to which state.current is then appended as
                // the first char.
                val appended: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = third
                    args[1] = builderOffset
                    args[0] = state
                    val methodCache = ReflectionCache.methodCache
                    var method = methodCache.get(-26226656)
                    if (method == null) {
                        val classIndex = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 948
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val classLength = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 19
                        val cls = ReflectionCache.loadClass((9442 - Color.blue(0)).toChar(), classIndex, classLength) as Class<*>
                        val zero: Byte = 0
                        val offset: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(zero, offset.toShort(), offset.toShort(), nameOut)
                        val methodName = nameOut[0] as String
                        val types = arrayOfNulls<Class<*>>(4)
                        types[0] = Any::class.java
                        types[1] = Int::class.javaPrimitiveType
                        types[2] = types[1]
                        types[3] = Any::class.java
                        method = cls.getMethod(methodName, *types)
                        methodCache.put(-26226656, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                // previous carries the last emitted char, because each new char is computed as an
                // offset from it.
                state.previous = state.current
                val masked: ByteArray?
                if (data != null) {
                    val length = data.size
                    masked = ByteArray(length)
                    var j = 0
                    while (j < length) {
                        masked[j] = (data[j].toLong() xor -0x7E105EDED1E99B2AL).toInt().toByte()
                        j++
                        val maskFlow = switchCounter + 69
                        switchState = maskFlow % 128
                        val maskParity = maskFlow % 2
                    }
                } else {
                    masked = data
                }
                // hasMasked only gates the loop: if masked were null, the first pass would step
                // the cursor back and throw NullPointerException.
                val hasMasked = if (masked != null) 1 else 0
                var step = 1
                // state.counter holds the step, and the loop stops once it reaches count; count 3
                // runs steps 1 and 2, which with the first char gives three chars.
                while (true) {
                    state.counter = step
                    if (step >= count) {
                        break
                    }
                    if (hasMasked == 0) {
                        state.index--
                        throw NullPointerException()
                    }
                    val charFlow = switchState + 49
                    switchCounter = charFlow % 128
                    // The parity of switchState + 49 decides for each char whether the cursor
                    // advances after the read and the delta is subtracted, or retreats and the
                    // delta is added.
                    if ((if (charFlow % 2 != 0) 1 else 0) != 0) {
                        val decodedByte = (data[state.index++].toLong() xor -0x7E105EDED1E99B2AL).toInt().toByte()
                        // The delta is the XORed source byte times multiplier, cut to a byte, then
                        // XORed with mask; toChar keeps the low 16 bits of the difference.
                        state.current = (state.previous.code - ((decodedByte * multiplier).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val decodedByte = (data[state.index--].toLong() xor -0x7E105EDED1E99B2AL).toInt().toByte()
                        state.current = (state.previous.code + ((decodedByte + multiplier).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    // builder is the instance handed to the four-argument call; the loop appends
                    // to it directly, after the first char.
                    builder.append(state.current)
                    state.previous = state.current
                    step = state.counter + 1
                }
            }
            // intern returns the pooled canonical String, so repeated fallbacks with equal text
            // share one instance.
            text = builder.toString().intern()
        } else {
            val valueFlow = LazyAccess.flowIndex + 107
            LazyAccess.flowState = valueFlow % 128
            val valueParity = valueFlow % 2
            // This path resolves the Lazy and calls c again instead of reusing value, so c runs
            // twice on this path and the second result is returned.
            val resolved = LazyAccess.resolve(lazy)
            val doneFlow = LazyAccess.flowState + 1
            LazyAccess.flowIndex = doneFlow % 128
            val doneParity = doneFlow % 2
            text = try {
                // Same cache key as the first lookup; on a miss the class is loaded with arguments
                // computed from other fixed framework calls.
                var method = loaderCache.get(981973196)
                if (method == null) {
                    val classKey = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                    val classIndex = 32 - TextUtils.indexOf("", '0', 0, 0)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (DynamicLoader.loadClass(
                        classKey,
                        classIndex,
                        33 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                    ) as Class<*>).getMethod("c")
                    loaderCache.put(981973196, method)
                }
                (method as Method).invoke(resolved) as String?
            } catch (e: Throwable) {
                // As above, the cause of a reflective failure is rethrown; a result that is not a
                // String raises ClassCastException.
                throw e.cause ?: e
            }
        }
        return text
    }
}
