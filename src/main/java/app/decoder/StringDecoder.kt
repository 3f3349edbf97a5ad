/*
 * Turns the tables and seeds held in this object into strings through three routines. decodeString
 * builds a string one char at a time from encodedBytes. decryptInts runs a sixteen-round
 * Feistel-style loop over pairs of packed ints, using encodedInts as round keys. unpackString
 * derives short strings from saltBytes. Each step outside this object is reached by reflection: a
 * class is loaded from three computed arguments, its method name comes from unpackString, and the
 * Method is cached under an int key so later calls skip the lookup. branchState and branchSeed act
 * as add-then-mod-128 counters, and their parity steers several branches.
 */
package app.decoder

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoding.state.BlockCipher
import com.decoding.state.DecodeState
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import java.lang.reflect.Method
import logging.Logger2
import reflection.ReflectionCache
import secure.LoggerFactory
import app.service.ServiceLocator

object StringDecoder {
    // 0x81efa1212e1664d6 as a signed long
    private const val XOR_MASK = -0x7E105EDED1E99B2AL

    /**
     * Passed with seedKey to the shared position method in decodeString, and xor'd with XOR_MASK
     * to shift the starting read index; set by initTables.
     */
    @JvmField
    var seedB = 0
    /**
     * Passed with lengthOrSeed to get the char count, and also feeds the adjust term when that
     * count has to be derived from the table.
     */
    @JvmField
    var seedC = 0
    /**
     * Passed as the third argument of the reflective call that yields the first char in
     * decodeString.
     */
    @JvmField
    var seedD = 0
    /**
     * Source of every char after the first in decodeString, read backwards from state.index, so
     * any start index must lie within its bounds; the fallback count is also read from it.
     */
    @JvmField
    var encodedBytes: ByteArray? = null
    /**
     * Round keys for decryptInts, copied into subkeySource after a reflective per-entry transform;
     * the rounds read entries 0 to 17, so it must hold at least 18 values, and initTables supplies
     * exactly 18.
     */
    @JvmField
    var encodedInts: IntArray? = null
    /**
     * unpackString subtracts these bytes one by one between output bytes, and its null check on
     * this field changes the first byte; its size is also the start argument for one method name
     * in decryptInts.
     */
    @JvmField
    var saltBytes: ByteArray? = null

    /**
     * Together with branchSeed, updated as (other + constant) % 128 at many points; several
     * branches test the parity of the sum before the modulo, so the path taken depends on earlier
     * calls.
     */
    @JvmField
    var branchState = 0
    @JvmField
    var branchSeed = 0
    /**
     * Touched only in the init block.
     */
    @JvmField
    var staticSeed = 0
    @JvmField
    var staticState = 0

    /**
     * Logger from the LoggerFactory service, named after the fully qualified name of the imported
     * health callback class; assigned once in init.
     */
    @JvmField
    val healthCallbackType: Logger2

    /**
     * Runs once when the object is first used. initSalt comes first so unpackString sees a
     * non-null salt, and initTables must precede any decode because both decode routines
     * dereference the tables.
     */
    init {
        initSalt()
        branchState = 0
        branchSeed = 1
        staticSeed = 0
        staticState = 1
        initTables()
        // The located service is cast to LoggerFactory; any other type throws ClassCastException
        // here, and the object then fails to initialize.
        val factory = ServiceLocator.getService()
        val name = OrigoWalletHealthCallback::class.java.name
        healthCallbackType = (factory as LoggerFactory).getLogger(name)
        // With staticSeed just set to 0, next is 71 and staticState becomes 71; since 71 is odd,
        // the branch below is skipped.
        val next = staticSeed + 71
        staticState = next % 128
        if (next % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 3 / 0
        }
    }

    /**
     * Fills the seeds and both encoded tables; calling it again assigns fresh arrays holding the
     * same values.
     */
    @JvmStatic
    fun initTables() {
        seedC = 773219479
        seedB = 923553645
        encodedBytes = byteArrayOf(
            36, 51, 32, 51, 55, 41, 11, 57, 60, 46, 6, 33, 39, 59, 13, 46, 38, -51, 24, 43, 47, 79, 60, 59,
            41, 15, 59, -23, 126, 61, 51, 57, 34, 49, -28, 24, 43, 47, 114, 54, 34, 33, 62, 63, -30, 78, 45, 51, 58,
            33, 32, 32, 63, 44, 63, 51, -43, 55, 37, 56, 42, 2, 45, 35, 39, 9, -36, 36, 60, 53, -41, 39, -62, 4,
            -41, 43, 75, 56, 39, -43, 11, 39, -107, 122, 57, 63, 37, 46, 61, -32, 4, -41, 43, 126, 50, 46, 45, 58,
            59, -18, 74, 41, 63, 38, 45, 44, 45, -28, -14, -29, -32, -28, -27, -8, -29, -15, -24, -18, -30, -12,
            -101, -29, -5, -16, -31, -106, -13, -15, -17, -99, -2, -7, -75, -61, -110, -106, 54, -25, -30, -112,
            -10, -30, 80, 57, -28, -6, -32, -19, -8, -81, -61, -110, -106, 61, -15, -19, -24, -7, -26, -83, 9, -108,
            -6, -27, -24, -21
        )
        seedD = 146272010
        encodedInts = intArrayOf(
            -630013045, -2031181333, 347959768, -2018533547, -396812165, -690958356, -1268117085, 285420059,
            -450521793, 1104996323, -2008194567, -1697781888, -130701739, -1228104452, 1440297429, -1444754729,
            902747851, -204491609
        )
    }

    @JvmStatic
    fun initSalt() {
        saltBytes = byteArrayOf(102, 92, 31, 75)
    }

    /**
     * Writes into out[0] a string of magic chars. magic is the count returned by a reflective call
     * on lengthOrSeed and seedC; a result of -1 makes it derive the count from encodedBytes
     * instead, and a count of zero or less gives the empty string. The first char comes from a
     * second reflective call, and the rest come from walking encodedBytes backwards.
     */
    @JvmStatic
    fun decodeString(
        offset: Int,
        shiftKey: Short,
        seedKey: Int,
        lengthOrSeed: Int,
        flags: Byte,
        out: Array<Any?>
    ) {
        // Carries the read index, char count and the current and previous chars between the
        // reflective call and the loop below.
        val state = DecodeState()
        val builder = StringBuilder()
        val seed = seedC
        var magic: Int
        try {
            val args = arrayOfNulls<Any>(2)
            args[1] = seed
            args[0] = lengthOrSeed
            // Lookup pattern used throughout: on a cache miss, a class is loaded from a char and
            // two ints computed from platform calls, the method name is built by unpackString, and
            // the Method is stored under the same key. invoke receives a null receiver, so each
            // target must be static.
            val cache = ReflectionCache.methodCache
            // This key is shared with the two position lookups further down; whichever runs first
            // fills it, and the others reuse that Method.
            var method = cache.get(-1118461677)
            if (method == null) {
                // getThreadPriority returns a value from -20 to 19, so adding 20 and shifting
                // right by 6 gives 0 and start is 1166; lastIndexOf on an empty string returns -1,
                // making size 18.
                val start = ((Process.getThreadPriority(0) + 20) shr 6) + 1166
                val size = 17 - TextUtils.lastIndexOf("", '0')
                val type = ReflectionCache.loadClass(TextUtils.getTrimmedLength("").toChar(), start, size) as Class<*>
                val zero: Byte = 0
                val name = arrayOfNulls<Any>(1)
                unpackString((zero.toInt() or 0xc).toByte(), zero.toInt(), zero.toInt(), name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                cache.put(-1118461677, method)
            }
            magic = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // invoke wraps an exception thrown by the target in InvocationTargetException;
            // rethrowing its cause lets callers see the target's own exception, while errors
            // raised by the lookup itself propagate unchanged.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }

        // Set to 1 only when the count was -1; it later adds 1 to the start index and selects the
        // extra counter update.
        val wasNegative = if (magic == -1) 1 else 0
        if (wasNegative != 0) {
            val step = branchSeed + 113
            branchState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // Each table byte is passed through a one-int reflective method under its own cache
            // key; the packed position for group 0 is 0, so start evaluates to 1046 on a miss.
            var bytes = encodedBytes
            if (bytes != null) {
                val length = bytes.size
                val decoded = ByteArray(length)
                for (index in 0 until length) {
                    val raw = bytes[index]
                    val value: Byte
                    try {
                        val args = arrayOf<Any?>(raw.toInt())
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(-297201932)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val start = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1046
                            val size = (ViewConfiguration.getScrollBarSize() shr 8) + 20
                            val type = ReflectionCache.loadClass(
                                (1684 - TextUtils.indexOf("", "", 0, 0)).toChar(), start, size
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            unpackString((zero.toInt() or 9).toByte(), zero.toInt(), zero.toInt(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(-297201932, method)
                        }
                        value = (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                }
                val next = branchSeed + 69
                branchState = next % 128
                bytes = decoded
            }
            bytes!!
            // The parity of branchSeed + 47 picks one of two ways to read a replacement count;
            // both fetch a table position from the shared method with seedKey and seedB.
            val pick = branchSeed + 47
            branchState = pick % 128
            val current: Byte
            val adjust: Long
            if (pick % 2 != 0) {
                val table = encodedBytes
                val key = seedB
                val position: Int
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = seedKey
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-1118461677)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        // getMinVolume returns 0.0f, so start is 1166, the same value the first
                        // lookup for this key computes.
                        val start = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1166
                        val size = 18 - TextUtils.indexOf("", "", 0, 0)
                        val type = ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0).toChar(), start, size
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        unpackString((zero.toInt() or 0xc).toByte(), zero.toInt(), zero.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(-1118461677, method)
                    }
                    position = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Indexes the table directly, so the returned position must lie within
                // encodedBytes; after toInt().toByte(), only the low eight bits of the or survive.
                current = (table!![position].toLong() or XOR_MASK).toInt().toByte()
                // seedC is far smaller in magnitude than the divisor, so this quotient is 0 and
                // the byte read above is the whole count; for example, 773219479 /
                // -9083864759503788842 is 0.
                adjust = seedC.toLong() / -9083864759503788842L
            } else {
                val table = encodedBytes
                val key = seedB
                val position: Int
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = seedKey
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-1118461677)
                    if (method == null) {
                        val start = 1166 - View.resolveSizeAndState(0, 0, 0)
                        val size = 18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val type = ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0).toChar(), start, size) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        unpackString((zero.toInt() or 0xc).toByte(), zero.toInt(), zero.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(-1118461677, method)
                    }
                    position = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                current = (table!![position].toLong() xor XOR_MASK).toInt().toByte()
                // toInt keeps the low 32 bits of the xor, and only its low byte counts once the
                // sum below is narrowed.
                adjust = seedC.toLong() xor XOR_MASK
            }
            // Narrowing to a byte wraps the sum into -128..127, so a derived count is at most 127
            // chars, and a value of 0 or below yields the empty string.
            magic = (current + adjust.toInt()).toByte().toInt()
        }

        if (magic > 0) {
            // Start index into encodedBytes: seedKey, plus the count, minus 2, plus the low 32
            // bits of seedB xor XOR_MASK, plus 1 when the count was derived.
            val base = seedKey + magic - 2 + (seedB.toLong() xor XOR_MASK).toInt()
            val extra: Int
            if (wasNegative != 0) {
                val next = branchSeed + 1
                branchState = next % 128
                extra = 1
            } else {
                extra = 0
            }
            state.index = base + extra
            val key = seedD
            val result: Any?
            try {
                // The arguments are state, offset, seedD and the builder; the returned object is
                // cast to StringBuilder, and state.current is appended to it as the first char.
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = key
                args[1] = offset
                args[0] = state
                val cache = ReflectionCache.methodCache
                var method = cache.get(-26226656)
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // getGlobalActionKeyTimeout is positive, so start is 948; getBitsPerPixel(0)
                    // returns -1, making size 19.
                    val start = 949 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                    val size = ImageFormat.getBitsPerPixel(0) + 20
                    val type = ReflectionCache.loadClass(
                        (AndroidCharacter.getMirror('0').code + 9394).toChar(), start, size
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    unpackString((zero + 5).toByte(), zero.toInt(), zero.toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    cache.put(-26226656, method)
                }
                result = (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            (result as StringBuilder).append(state.current)
            // previous seeds the recurrence in the loop below, where each char is built on the one
            // before it.
            state.previous = state.current

            // The masked copy only serves the null check that follows: available is 1 exactly when
            // encodedBytes is non-null, and the loop reads encodedBytes itself.
            var bytes = encodedBytes
            if (bytes != null) {
                val length = bytes.size
                val decoded = ByteArray(length)
                var index = 0
                while (index < length) {
                    decoded[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    index++
                }
                bytes = decoded
            }
            val available: Int
            if (bytes != null) {
                val next = branchState + 61
                branchSeed = next % 128
                available = 1
            } else {
                available = 0
            }

            state.count = 1
            // count starts at 1 because the first char is already appended, so the loop adds magic
            // - 1 chars; with magic 3, it appends two more, reading state.index and then
            // state.index - 1.
            while (state.count < magic) {
                if (available == 0) {
                    state.index--
                    throw NullPointerException()
                }
                // The post-decrement reads at state.index and then moves left, so the start index
                // must be at least magic - 2 and below the table length.
                val next = (encodedBytes!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                // Adds to the previous char code the masked table byte plus shiftKey, wrapped to a
                // byte and xor'd with flags. For example, previous 'a' (97), byte 5, shiftKey 2
                // and flags 0 give 7 and the char 'h' (104); byte 120 plus shiftKey 10 wraps to
                // -126 and lowers the code.
                state.current = (state.previous.code + ((next + shiftKey).toByte().toInt() xor flags.toInt())).toChar()
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        // Set on every return path, including the empty string when the count is not positive.
        out[0] = builder.toString()
    }

    /**
     * Decrypts encoded, read as consecutive pairs of ints, into chars and writes the first len of
     * them to out[0]. Each int carries two 16-bit chars, so encoded must have an even size, and
     * len can be at most encoded.size * 2.
     */
    @JvmStatic
    fun decryptInts(
        encoded: IntArray,
        len: Int,
        out: Array<Any?>
    ) {
        // Holds the running left and right halves and the pair index block.block, and is passed by
        // reference to each reflective call.
        val block = BlockCipher()
        // Scratch space for the four 16-bit chars of the current pair, overwritten on unpack and
        // again on output.
        val bytes = CharArray(4)
        val result = CharArray(encoded.size * 2)
        // Each entry is run through a one-int reflective method; the resulting array is used only
        // for its length, which sets how many keys are copied into subkeySource.
        var keys = encodedInts
        val cacheKey = -1377888255
        if (keys != null) {
            val source: IntArray = keys
            val seed = branchSeed
            val first = seed + 45
            branchState = first % 128
            val length = source.size
            val transformed = IntArray(length)
            val second = seed + 1
            branchState = second % 128
            var index = 0
            while (true) {
                if (index >= length) {
                    keys = transformed
                    break
                }
                val step = branchState + 91
                branchSeed = step % 128
                val raw = source[index]
                val value: Int
                try {
                    val args = arrayOf<Any?>(raw)
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(cacheKey)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val start = 892 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                        val size = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 19
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ReflectionCache.loadClass(
                            (26244 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                            start,
                            size
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        unpackString((zero + 3).toByte(), zero.toInt(), zero.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache.put(cacheKey, method)
                    }
                    value = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                transformed[index] = value
                index++
            }
        }
        val length = keys!!.size
        val subkeySource = IntArray(length)
        // A second pass over encodedInts through the same cached method; this result supplies the
        // key values copied into subkeySource.
        var rawKey = encodedInts
        if (rawKey != null) {
            val source: IntArray = rawKey
            val sourceLength = source.size
            val transformed = IntArray(sourceLength)
            var index = 0
            while (index < sourceLength) {
                val step = branchState + 71
                branchSeed = step % 128
                if (step % 2 == 0) {
                    val raw = source[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(raw)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(cacheKey)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val start = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 891
                            val scrollFrictionAgain = ViewConfiguration.getScrollFriction()
                            val size = 20 - (if (scrollFrictionAgain > 0.0f) 1 else if (scrollFrictionAgain == 0.0f) 0 else -1)
                            val type = ReflectionCache.loadClass(
                                (26243 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(), start, size
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            unpackString((zero + 3).toByte(), zero.toInt(), zero.toInt(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(cacheKey, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                    index *= 1
                } else {
                    val raw = source[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(raw)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(cacheKey)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val start = 893 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                            val size = Color.green(0) + 19
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 26243).toChar(), start, size
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            unpackString((zero + 3).toByte(), zero.toInt(), zero.toInt(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache.put(cacheKey, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                    index++
                }
            }
            rawKey = transformed
        }
        // Copies length entries, the size of the first transformed array, so rawKey must be at
        // least that long; both come from encodedInts and match.
        System.arraycopy(rawKey, 0, subkeySource, 0, length)

        // block.block indexes encoded by int, starting from the first pair.
        block.block = 0
        while (true) {
            var position = block.block
            if (position >= encoded.size) {
                break
            }
            // shr 16 sign-extends, but toChar keeps only the low 16 bits, so the high char is
            // exact even for negative ints; for example, 0x12345678 gives 0x1234 and 0x5678.
            val first = encoded[position]
            val leftHigh = (first shr 16).toChar().also { bytes[0] = it }
            val leftLow = first.toChar().also { bytes[1] = it }
            position++
            val second = encoded[position]
            val rightHigh = (second shr 16).toChar().also { bytes[2] = it }
            val rightLow = second.toChar().also { bytes[3] = it }

            // Reassembles each int from its two chars, so left and right equal encoded[i] and
            // encoded[i + 1] exactly.
            block.left = (leftHigh.code shl 16) + leftLow.code
            block.right = (rightHigh.code shl 16) + rightLow.code

            // Called with the key array before the rounds and again after each pair is written
            // out.
            BlockCipher.process(subkeySource)
            val step = branchState + 85
            branchSeed = step % 128

            // Sixteen Feistel-style rounds. In each one, left is xor'd with the round key and
            // passed through BlockCipher.mix, the reflective call combines that with the block to
            // give the new right, and the old right becomes the left. Round r reads
            // subkeySource[r], so entries 0 to 15 are used here.
            for (round in 0 until 16) {
                block.left = block.left xor subkeySource[round]
                val mixed = BlockCipher.mix(block.left)
                val next: Int
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = block
                    args[2] = block
                    args[1] = mixed
                    args[0] = block
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-2061445437)
                    if (method == null) {
                        val start = (ViewConfiguration.getTouchSlop() shr 8) + 211
                        val size = 25 - TextUtils.indexOf("", "")
                        val type = ReflectionCache.loadClass(
                            (39764 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(), start, size
                        ) as Class<*>
                        val zero: Byte = 0
                        // The salt length is the start argument, so this name depends on saltBytes
                        // having been set.
                        val saltLength = saltBytes!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        unpackString(saltLength, zero.toInt(), zero.toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        cache.put(-2061445437, method)
                    }
                    next = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                block.left = block.right
                block.right = next
            }

            // Uses the halves as the last round left them, so these two xors also undo that
            // round's swap; keys 16 and 17 are the last two of the 18 required.
            val left = block.left
            val right = block.right
            val newRight = left xor subkeySource[16]
            block.right = newRight
            val newLeft = right xor subkeySource[17]
            block.left = newLeft
            (newLeft.ushr(16).toChar()).also { bytes[0] = it }
            (newLeft.toChar()).also { bytes[1] = it }
            (newRight.ushr(16).toChar()).also { bytes[2] = it }
            (newRight.toChar()).also { bytes[3] = it }

            BlockCipher.process(subkeySource)
            // Each int yields two chars and each pair holds two ints, so the pair at ints 2 and 3
            // fills chars 4 through 7 of result.
            val offset = block.block * 2
            result[offset] = bytes[0]
            result[offset + 1] = bytes[1]
            result[offset + 2] = bytes[2]
            result[offset + 3] = bytes[3]

            // advances block.block to the next pair
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = block
                args[0] = block
                val cache = ReflectionCache.methodCache
                var method = cache.get(1576711864)
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val start = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 751
                    val size = Color.blue(0) + 19
                    val minVolume = AudioTrack.getMinVolume()
                    val type = ReflectionCache.loadClass(
                        (47902 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(), start, size
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    unpackString(zero, zero.toInt(), zero.toInt(), name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    cache.put(1576711864, method)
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
        // Chars past len are dropped; a len above encoded.size * 2 throws an
        // IndexOutOfBoundsException.
        out[0] = String(result, 0, len)
    }

    /**
     * Builds a string in out[0] whose first byte is 121 - start and whose each later byte is the
     * previous one minus the next salt byte. Every call in this object passes 0 for offset and
     * lengthKey, which gives a one-byte result and no salt reads.
     */
    @JvmStatic
    fun unpackString(start: Byte, offset: Int, lengthKey: Int, out: Array<Any?>) {
        var value = 121 - start
        // Index of the first salt byte to subtract; offset 2 starts at 6.
        var position = offset * 3 + 4
        // Output length: lengthKey 0 gives 1 and -1 gives 3, while any positive lengthKey makes
        // the size negative and throws NegativeArraySizeException.
        val size = 1 - lengthKey * 2
        val bytes = ByteArray(size)
        val last = size - 1
        // A null salt changes the first byte to last minus position instead of 121 - start and
        // bumps position by one, so the result depends on initSalt having run.
        val salt = saltBytes
        var index: Int
        if (salt == null) {
            var next = position
            next++
            value = -position + last
            index = 0
            position = next
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            val following = index + 1
            // The check comes after the store, so a size-1 array returns on the first pass without
            // touching the salt.
            if (index == last) {
                // each byte becomes the char with the same unsigned value
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            // Reached only for sizes above 1; a null salt then fails here, and position must stay
            // inside saltBytes.
            val step = salt!![position]
            position++
            index = following
            // For example, value 100 and salt byte 7 give 93 for the next byte; toByte keeps the
            // low eight bits, so values outside the byte range wrap.
            value = -step + value
        }
    }
}
