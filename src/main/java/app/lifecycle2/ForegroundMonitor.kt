/*
 * Tracks activity lifecycle events to keep a foreground flag and to tell a listener when an
 * activity resumes for the first time. A pause marks the app as in background, cancels any earlier
 * queued check and posts a new one on a main-thread handler 500 ms later. A resume clears the flag
 * and cancels that queued check, so a quick pause and resume between activities leaves nothing
 * pending. Log texts and the logger tag are built at runtime by two companion decoders, which find
 * their helper methods by reflection through a shared cache keyed by integers. Static counters,
 * shared by every instance and both decoders, are stepped modulo 128 by many of the calls.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState3
import com.cipher.state.DecodeState5
import com.google.android.gms.internal.measurement.v_2
import tasks.worker.CardFragment
import java.lang.reflect.Method
import logfactory.DefaultLoggerFactory
import logging.Logger2
import logsetup.LogManager
import ui.vector.cache.ReflectionCache

/**
 * Works as Application.ActivityLifecycleCallbacks, so the framework calls each override on the
 * main thread. The listener gets onForegroundState from onActivityResumed.
 */
class ForegroundMonitor(
    @JvmField val listener: ForegroundMonitor.ForegroundListener,
    @JvmField val context: Context
) : Application.ActivityLifecycleCallbacks {
    /**
     * Bound to the main looper in init, so the delayed check posted from onActivityPaused runs on
     * the same thread as the lifecycle callbacks.
     */
    @JvmField
    val handler: Handler
    @JvmField
    val logger: Logger2
    /**
     * Set to true in init, so before any activity resumes the app counts as background. After that
     * it is true after each pause and false after each resume.
     */
    @JvmField
    var inBackground: Boolean
    /**
     * The runnable most recently posted by onActivityPaused, or null before the first pause. Each
     * pause and each resume removes it from the handler queue first, so at most one check is
     * queued at a time. A resume removes it but does not null it, and removing a runnable that has
     * already run does nothing.
     */
    @JvmField
    var pendingCheck: CardFragment? = null
    /**
     * Becomes true on the first resume and is never reset in this class, so the notification
     * branch of onActivityResumed can only be taken on that first resume.
     */
    @JvmField
    var resumed: Boolean = false

    /**
     * Does no lifecycle work. It only steps the shared callback counters and throws when the
     * second sum is even. For example, starting from callbackTick 0, the sums are 89 and then 11,
     * so it does not throw.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val step = callbackTick + 89
        callbackTock = step % 128
        val next = callbackTick + 11
        callbackTock = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only steps callbackTick from callbackTock. For example, callbackTock 1 gives 100, which is
     * even, so it does not throw.
     */
    override fun onActivityDestroyed(activity: Activity) {
        val step = callbackTock + 99
        callbackTick = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Both branches do the same work: they read the class name, set the flag and drop the old
     * check. Only the counter parity tells them apart.
     */
    override fun onActivityPaused(activity: Activity) {
        val step = callbackTock + 61
        callbackTick = step % 128
        val handler = this.handler
        val localClassName: String
        if (step % 2 != 0) {
            localClassName = activity.localClassName
            inBackground = true
            pendingCheck?.let { handler.removeCallbacks(it) }
        } else {
            localClassName = activity.localClassName
            inBackground = true
            pendingCheck?.let { handler.removeCallbacks(it) }
        }
        // A new runnable is made for each pause, built from code 3, this monitor and the paused
        // activity's local class name. It is queued for 500 ms, and a resume within that window
        // removes it before it runs.
        val pending = CardFragment(3, this, localClassName)
        pendingCheck = pending
        handler.postDelayed(pending, 500L)
        // A second counter step after the post. It can throw only after the check has already been
        // queued.
        val next = callbackTock + 77
        callbackTick = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Clears the background flag, cancels the pending check, and then either notifies the listener
     * or only logs.
     */
    override fun onActivityResumed(activity: Activity) {
        inBackground = false
        val notifyForeground: Boolean
        // Notification needs both a first-ever resume and an odd counter sum. Later resumes always
        // take the plain debug log at the end.
        if (!resumed) {
            val step = callbackTick + 83
            callbackTock = step % 128
            notifyForeground = step % 2 != 0
        } else {
            notifyForeground = false
        }
        resumed = true
        // Cancelling here means that when one activity of the app pauses and another resumes
        // within 500 ms, the queued check never runs.
        val pendingCheck2 = pendingCheck
        if (pendingCheck2 != null) {
            handler.removeCallbacks(pendingCheck2)
        }
        val logger3 = logger
        if (notifyForeground) {
            val step = callbackTick + 15
            callbackTock = step % 128
            // The shift and length for the decoder come from framework calls with fixed arguments.
            // The decoded debug message takes the activity's local class name as its argument.
            val shift = (128 - AndroidCharacter.getMirror('0').code).toByte()
            val length = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
            val out = arrayOfNulls<Any>(1)
            decodeGridText(shift, length, "", out)
            logger3.debug((out[0] as String).intern(), activity.localClassName)
            // An exception from the listener is caught and logged with the decoded error text
            // instead of reaching the framework callback. Both paths return, so the second debug
            // log below is skipped.
            try {
                listener.onForegroundState()
                return
            } catch (e: Exception) {
                val errorShift = (93 - TextUtils.indexOf("", "", 0, 0)).toByte()
                val errorLength = 32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val errorOut = arrayOfNulls<Any>(1)
                decodeGridText(errorShift, errorLength, "", errorOut)
                logger3.error((errorOut[0] as String).intern(), e)
                return
            }
        }
        // Reached when no notification is due. It logs a different decoded message with the class
        // name.
        val shift = (97 - View.MeasureSpec.getSize(0)).toByte()
        val length = 19 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val out = arrayOfNulls<Any>(1)
        decodeGridText(shift, length, "", out)
        logger3.debug((out[0] as String).intern(), activity.localClassName)
    }

    /**
     * Does nothing except step the shared counters twice.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val step = callbackTock + 31
        callbackTick = step % 128
        val next = callbackTock + 73
        callbackTick = next % 128
    }

    /**
     * Only steps the counters, throwing when the second sum is odd.
     */
    override fun onActivityStarted(activity: Activity) {
        val step = callbackTick + 15
        callbackTock = step % 128
        val next = callbackTock + 21
        callbackTick = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only steps callbackTick. It throws when the sum is odd, for example when callbackTock is 0,
     * giving 9.
     */
    override fun onActivityStopped(activity: Activity) {
        val step = callbackTock + 9
        callbackTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Offsets added together in buildKeyName. The companion init sets it to an empty array.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Kotlin runs companion initializers in declaration order, so this block runs after the
         * keyBytes initializer and replaces its null value.
         */
        init {
            initKeyBytes()
        }

        /**
         * Stepped by both decoders. Each update takes a non-negative sum modulo 128, so the values
         * stay in 0..127.
         */
        @JvmField
        var decodeTick: Int = 0
        @JvmField
        var decodeTock: Int = 1
        /**
         * Stepped by the lifecycle callbacks and read before every parity test there. It is shared
         * by all instances of the class.
         */
        @JvmField
        var callbackTick: Int = 0
        @JvmField
        var callbackTock: Int = 1
        /**
         * The three xor keys are each XORed with XOR_MASK and narrowed before decryptText folds
         * them into every output char.
         */
        @JvmField
        val xorIntKey: Int = -405281843
        @JvmField
        val xorCharKey: Char = '\ue3cd'
        @JvmField
        val xorLongKey: Long = 4328849066084017851L
        /**
         * The grid alphabet for decodeGridText. It is mapped char by char before use and indexed
         * as row * width + column.
         */
        @JvmField
        val cipherAlphabet: CharArray = charArrayOf()
        /**
         * Passed through the same reflective mapping as the alphabet chars to give the grid width.
         */
        @JvmField
        val gridWidthSeed: Char = '\u2aad'

        // 0x8aa38227e7d7e3cd as a signed long
        private const val XOR_MASK = -0x755c7dd818281c33L

        /**
         * Called from the companion init. Any later call replaces keyBytes with a new empty array.
         */
        @JvmStatic
        fun initKeyBytes() {
            keyBytes = ByteArray(0)
        }

        /**
         * Builds a string of 2 * halfLength + 1 chars into out[0]: halfLength 0 gives one char and
         * halfLength 2 gives five. The first byte is 72 - offset, and each later byte is the
         * previous value plus the next keyBytes entry, read from index 4 - 2 * step.
         */
        @JvmStatic
        fun buildKeyName(halfLength: Byte, step: Int, offset: Short, out: Array<Any?>) {
            val size = (halfLength * 2) + 1
            val base = 4 - (step * 2)
            var start = 72 - offset
            val names = ByteArray(size)
            val maxIndex = size - 1
            val keyBytes2 = keyBytes
            var base2 = 0
            var srcIndex: Int = base
            // When keyBytes is null, the read index moves up by one and the start value is raised
            // by base before the loop.
            if (keyBytes2 == null) {
                srcIndex++
                start += base
                base2 = 0
            }
            while (true) {
                // The end check comes after the write and before any keyBytes read. So a one-char
                // name reads no offset at all, which is why an empty keyBytes still works for
                // halfLength 0.
                names[base2] = start.toByte()
                if (base2 == maxIndex) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(names.size) { (names[it].toInt() and 0xff).toChar() })
                    return
                }
                // start is kept as an Int and only its low 8 bits are written. For example, a
                // running value of 300 is stored as byte 44.
                start = keyBytes2!![srcIndex] + start
                base2++
                srcIndex++
            }
        }

        // Decodes an obfuscated string into out[0]
        @JvmStatic
        fun decryptText(seedChar: Char, seedStr: String, keyStr: String, shift: Int, out: Array<Any?>) {
            val firstStep = decodeTick + 9
            decodeTock = firstStep % 128
            val keyChars = keyStr.toCharArray()
            val secondStep = decodeTick + 109
            decodeTock = secondStep % 128
            val textChars = seedStr.toCharArray()
            val thirdStep = decodeTock + 103
            decodeTick = thirdStep % 128
            // The parity of the third counter step decides whether decoding goes ahead at all.
            if (thirdStep % 2 != 0) {
                "".toCharArray()
                throw NullPointerException()
            }
            val tableChars = "".toCharArray()
            val decoder = DecodeState5()
            val keyLength = keyChars.size
            val key = CharArray(keyLength)
            val tableLength = tableChars.size
            val table = CharArray(tableLength)
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // Only key[0] is mixed with seedChar and only table[2] with shift. The rest of both
            // arrays keeps the values copied from the inputs.
            key[0] = (key[0].code xor seedChar.code).toChar()
            table[2] = (table[2].code + shift).toChar()
            val textLength = textChars.size
            val decoded = CharArray(textLength)
            decoder.position = 0
            // decoder.position is the loop index, and it is also the state passed to the
            // reflective helpers, so they always see the index of the char being decoded.
            while (decoder.position < textLength) {
                val loopStep = decodeTock + 93
                decodeTick = loopStep % 128
                // Each helper is looked up in ReflectionCache.cache under a fixed integer key. On
                // first use the owner class comes from ReflectionCache.loadClass and the method
                // name from buildKeyName, and the Method is then stored, so later chars and calls
                // skip the lookup.
                val firstIndex: Int = try {
                    val cache = ReflectionCache.cache
                    var method = cache[868111226]
                    if (method == null) {
                        val nameOffset = (ViewConfiguration.getTouchSlop() shr 8) + 713
                        val nameLength = 18 - ImageFormat.getBitsPerPixel(0)
                        val owner = ReflectionCache.loadClass((TextUtils.getTrimmedLength("") + 17964).toChar(), nameOffset, nameLength) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        buildKeyName(zero, zero.toInt(), (zero.toInt() or 6).toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, decoder) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException, so rethrowing the cause brings up the helper's
                    // own exception. An exception with no cause is rethrown as it is.
                    throw e.cause ?: e
                }
                val secondIndex: Int = try {
                    val cache = ReflectionCache.cache
                    var method = cache[-1543929734]
                    if (method == null) {
                        val nameOffset = (android.os.Process.myPid() shr 22) + 1106
                        val nameLength = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                            nameOffset, nameLength
                        ) as Class<*>
                        val keyLengthByte = keyBytes!!.size.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildKeyName(0, (keyLengthByte - 4).toByte().toInt(), keyLengthByte.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, decoder) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only key[0] to key[3] feed this helper, chosen by position % 4 and scaled by
                // 32718.
                val keyMix = key[decoder.position % 4].code * 32718
                val tableChar = table[firstIndex]
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[-706639657]
                    if (method == null) {
                        val nameOffset = 1166 - (android.os.Process.myTid() shr 22)
                        val nameLength = 18 - ExpandableListView.getPackedPositionGroup(0L)
                        val owner = ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0).toChar(), nameOffset, nameLength) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        buildKeyName(zero, zero.toInt(), (zero.toInt() or 7).toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Int::class.java, Int::class.java)
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, decoder, keyMix, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyMix2 = key[secondIndex].code * 32718
                val tableChar2 = table[firstIndex]
                // The mixed char is built from key[secondIndex] and table[firstIndex] and written
                // back into table[secondIndex]. So every step changes the table that later steps
                // read.
                val mixedChar: Char = try {
                    val cache = ReflectionCache.cache
                    var method = cache[882554922]
                    if (method == null) {
                        val nameOffset = TextUtils.indexOf("", '0', 0, 0) + 288
                        val nameLength = 25 - TextUtils.indexOf("", '0', 0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            (37480 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                            nameOffset, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        buildKeyName(zero, zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, keyMix2, tableChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                table[secondIndex] = mixedChar
                // The decoder's current char is stored into key[secondIndex] as feedback and also
                // goes into this position's output.
                val feedback = decoder.currentChar
                key[secondIndex] = feedback
                val position = decoder.position
                // XORing each constant with XOR_MASK before narrowing means the int key is first
                // cut to 32 bits and the char key to 16 bits. The final toInt().toChar() keeps
                // only the low 16 bits of the combined value.
                decoded[position] = (feedback.code.toLong() xor textChars[position].code.toLong()
                        xor (xorLongKey xor XOR_MASK)
                        xor (xorIntKey.toLong() xor XOR_MASK).toInt().toLong()
                        xor (xorCharKey.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                decoder.position = position + 1
            }
            out[0] = String(decoded)
        }

        // Decodes an obfuscated string, two chars at a time over a character grid, into out[0]
        @JvmStatic
        fun decodeGridText(shift: Byte, length: Int, text: String, out: Array<Any?>) {
            // The counter parity decides whether decoding goes ahead. text must have at least
            // length chars, because chars are read by index up to length - 1.
            val firstStep = decodeTick + 9
            decodeTock = firstStep % 128
            var index = 0
            if (firstStep % 2 == 0) {
                throw NullPointerException()
            }
            val textChars = text.toCharArray()
            val grid = DecodeState3()
            var alphabet = cipherAlphabet
            // Every alphabet char goes through the helper stored under key 888871159. Width uses
            // the same key, so whichever place resolves the method first, the other reuses it.
            if (alphabet != null) {
                val alphabetLength = alphabet.size
                val mapped = CharArray(alphabetLength)
                while (index < alphabetLength) {
                    val loopStep = decodeTock + 23
                    decodeTick = loopStep % 128
                    // The two branches map the char the same way. They differ only in the
                    // framework calls used for a first-time lookup and in how index is advanced
                    // afterwards.
                    if (loopStep % 2 == 0) {
                        val source = alphabet[index]
                        val mappedChar: Char = try {
                            val cache = ReflectionCache.cache
                            var method = cache[888871159]
                            if (method == null) {
                                val nameOffset = 1086 - Color.alpha(0)
                                val nameLength = 19 - android.os.Process.getGidForName("")
                                val owner = ReflectionCache.loadClass((KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(), nameOffset, nameLength) as Class<*>
                                val zero: Byte = 0
                                val two = (zero + 2).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                buildKeyName(zero, (two - 2).toByte().toInt(), two.toShort(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.java)
                                cache[888871159] = method
                            }
                            (method as Method).invoke(null, source.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = mappedChar
                        index++
                        continue
                    }
                    val source = alphabet[index]
                    val mappedChar: Char = try {
                        val cache = ReflectionCache.cache
                        var method = cache[888871159]
                        if (method == null) {
                            val nameOffset = 1086 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val nameLength = 19 - MotionEvent.axisFromString("")
                            val owner = ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0).toChar(), nameOffset, nameLength) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildKeyName(zero, (two - 2).toByte().toInt(), two.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            cache[888871159] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index = index ushr 1
                }
                alphabet = mapped
            }
            // The mapped seed is the grid width, so a cell at row r and column c is alphabet[r *
            // width + c].
            val gridSeed = gridWidthSeed
            val width: Char = try {
                val cache = ReflectionCache.cache
                var method = cache[888871159]
                if (method == null) {
                    val nameOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1086
                    val nameLength = ExpandableListView.getPackedPositionGroup(0L) + 20
                    val owner = ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0).toChar(), nameOffset, nameLength) as Class<*>
                    val zero: Byte = 0
                    val two = (zero + 2).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    buildKeyName(zero, (two - 2).toByte().toInt(), two.toShort(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.java)
                    cache[888871159] = method
                }
                (method as Method).invoke(null, gridSeed.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // With an odd length the last char is decoded alone by subtracting shift, and pairs
            // cover the rest. For example, length 7 gives pairedLength 6: char 6 is shifted, and
            // the pairs are (0,1), (2,3) and (4,5).
            val decoded = CharArray(length)
            val pairedLength: Int
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (textChars[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            // A length of 0 or 1 skips the pair loop, leaving only the tail char, if any, for the
            // final XOR pass.
            if (pairedLength > 1) {
                var position = 0
                while (true) {
                    // grid.index is set before the exit check, so the helpers and the writes at
                    // pairIndex see the start of the current pair.
                    grid.index = position
                    if (position >= pairedLength) {
                        break
                    }
                    val first = textChars[position]
                    grid.firstChar = first
                    val next = position + 1
                    val second = textChars[next]
                    grid.secondChar = second
                    // A pair of identical chars is only shifted back by shift and does not touch
                    // the grid.
                    if (first == second) {
                        decoded[position] = (first.code - shift).toChar()
                        decoded[next] = (second.code - shift).toChar()
                    } else {
                        // The helper gets the grid and width and returns a value compared with
                        // grid.secondColumn. The branches below read the row and column fields of
                        // grid only after this call.
                        val columnCheck: Int = try {
                            val cache = ReflectionCache.cache
                            var method = cache[-64870448]
                            if (method == null) {
                                val nameOffset = View.MeasureSpec.getMode(0) + 1006
                                val nameLength = Color.rgb(0, 0, 0) + 16777236
                                val owner = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0) + 1).toChar(), nameOffset, nameLength) as Class<*>
                                val zero: Byte = 0
                                val three = (zero + 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                buildKeyName(zero, (three - 3).toByte().toInt(), three.toShort(), nameOut)
                                method = owner.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java
                                )
                                cache[-64870448] = method
                            }
                            (method as Method).invoke(
                                null,
                                grid, grid, width.code,
                                grid, grid, width.code,
                                grid, grid, width.code,
                                grid, grid, width.code,
                                grid
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = grid.secondColumn
                        // A match selects the column case. Here the first output char comes from
                        // an index returned by another helper, and the second from the second
                        // char's own row and column.
                        if (columnCheck == secondColumn) {
                            val sameColumnIndex: Int = try {
                                val cache = ReflectionCache.cache
                                var method = cache[-330103791]
                                if (method == null) {
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val nameOffset = 732 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                    val nameLength = TextUtils.lastIndexOf("", '0', 0) + 20
                                    val owner = ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), nameOffset, nameLength) as Class<*>
                                    val zero: Byte = 0
                                    val one = (zero + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    buildKeyName(zero, (one - 1).toByte().toInt(), one.toShort(), nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java
                                    )
                                    cache[-330103791] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    grid, grid, width.code, width.code,
                                    grid, grid, width.code, width.code,
                                    grid, width.code, grid
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, width 5, secondRow 2 and secondColumn 3 give alphabet
                            // index 2 * 5 + 3 = 13.
                            val secondIndex = grid.secondRow * width.code + grid.secondColumn
                            val pairIndex = grid.index
                            decoded[pairIndex] = alphabet[sameColumnIndex]
                            decoded[pairIndex + 1] = alphabet[secondIndex]
                        } else {
                            val firstRow = grid.firstRow
                            val secondRow = grid.secondRow
                            // Same-row case: both columns go through v_2.a with the width and 1.
                            // The results are stored back into grid and used with each char's own
                            // row.
                            if (firstRow == secondRow) {
                                val step = decodeTock + 103
                                decodeTick = step % 128
                                val firstColumn = v_2.a(grid.firstColumn, width.code, 1, width.code)
                                grid.firstColumn = firstColumn
                                val shiftedSecondColumn = v_2.a(secondColumn, width.code, 1, width.code)
                                grid.secondColumn = shiftedSecondColumn
                                val pairIndex = grid.index
                                decoded[pairIndex] = alphabet[firstRow * width.code + firstColumn]
                                decoded[pairIndex + 1] = alphabet[secondRow * width.code + shiftedSecondColumn]
                            } else {
                                // Remaining case: each char takes the other char's column within
                                // its own row. For example, width 5 with the first char at (1,4)
                                // and the second at (3,0) reads alphabet[5] and alphabet[19].
                                val secondIndex = secondRow * width.code + grid.firstColumn
                                val pairIndex = grid.index
                                decoded[pairIndex] = alphabet[firstRow * width.code + secondColumn]
                                decoded[pairIndex + 1] = alphabet[secondIndex]
                            }
                        }
                    }
                    // The next pair starts two after grid.index, so the pairs do not overlap.
                    position = grid.index + 2
                }
            }
            // Every one of the length chars is XORed with 0x359a at the end, including the odd
            // tail and identical pairs that were only shifted.
            for (position in 0 until length) {
                val step = decodeTick + 111
                decodeTock = step % 128
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
            }
            out[0] = String(decoded)
        }
    }

    /**
     * Runs when the object is built. It creates the main-thread handler and a logger whose tag is
     * decoded by decryptText and interned.
     */
    init {
        val mainLooper = Looper.getMainLooper()
        this.handler = Handler(mainLooper)
        val factory = LogManager.getFactory()
        val tagChar = (ExpandableListView.getPackedPositionGroup(0L) + 4966).toChar()
        val tagShift = ViewConfiguration.getWindowTouchSlop() shr 8
        val tagOut = arrayOfNulls<Any>(1)
        decryptText(tagChar, "", "", tagShift, tagOut)
        val tag = (tagOut[0] as String).intern()
        // The factory from LogManager is cast to DefaultLoggerFactory, so a factory of any other
        // type makes this constructor throw ClassCastException.
        logger = (factory as DefaultLoggerFactory).getLogger(tag)
        // Starts in background until the first onActivityResumed clears the flag.
        inBackground = true
    }

    /**
     * Receives the state changes. Within this class only onForegroundState is called, from the
     * first resume, and an exception it throws is logged and not rethrown.
     */
    interface ForegroundListener {
        fun onForegroundState()

        fun onBackgroundState()
    }
}
