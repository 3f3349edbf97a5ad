/*
 * Runs positioning and geofencing through two SDK handles and exposes them as a start, stop and
 * active service. Construction reads a tag from SecurePrefs and builds both handles with this
 * object as their listener. start builds a debug message from keyData through helper methods
 * looked up by reflection, logs it, and calls release to fetch settings and synchronize location
 * data with the stored keys. It then starts both handles and marks the service running. stop
 * undoes this, cancels the settings callbacks and, when a reflective check reports the other
 * LocationService2 class running, calls its prepare. Every method advances shared static counters
 * modulo 128, and each reflective lookup is resolved once and cached under an integer key.
 */
package app.sds

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protect.strings.StringDecoder
import com.protect.strings.DecodeState
import com.selbevia.origo.api.sds.internal.SecurePrefs
import com.selbevia.origo.analytics.strings.ClassResolver
import com.selbevia.origo.ip.OrigoLocationHandle
import com.selbevia.origo.ip.LocationReceiver
import com.polestar.naosdk.api.external.NAOGeofenceListener
import com.polestar.naosdk.api.external.NAOGeofencingHandle
import com.polestar.naosdk.api.external.NAOGeofencingListener
import com.polestar.naosdk.api.external.NAOLocationHandle
import com.polestar.naosdk.api.external.NAOLocationListener
import com.polestar.naosdk.api.external.NAOSensorsListener
import com.polestar.naosdk.api.external.NAOSyncListener
import app.logging.LoggerFactoryImpl
import app.runtime.ReflectionTable
import app.service.ServiceLocator
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Implements the handle interface and the SDK listener interfaces itself, so init passes this same
 * instance as the listener to each handle it creates.
 */
class LocationService2(
    private val context: Context, settingsParam: SyncService
) : OrigoLocationHandle, NAOGeofenceListener, NAOLocationListener, NAOSensorsListener {

    /**
     * Everything here is static, so the counters, nameData and keyData are shared by every
     * instance and by both decoding routines.
     */
    companion object {

        /**
         * Set only by initNameData. decodeName reads bytes from it, and decrypt uses its size to
         * choose the arguments it gives decodeName.
         */
        @JvmField
        var nameData: ByteArray? = null

        init {
            // Runs in the class's static initializer, so nameData is set before any instance's
            // property initializers call decrypt.
            initNameData()
        }

        // Counters whose parity steers the guarded branches of this class.
        @JvmField
        var evenCounter = 0

        /**
         * Starts at 1 while evenCounter starts at 0. decrypt and start each take one counter, add
         * a step and store the result modulo 128 in the other.
         */
        @JvmField
        var oddCounter = 1

        /**
         * A second pair of counters, written only by isActive, release, start and stop and kept
         * apart from the pair used while decoding.
         */
        @JvmField
        var stateEvenCounter = 0

        @JvmField
        var stateOddCounter = 1

        /**
         * Passed to the per-character reflective call in decrypt, and xored with a second constant
         * to seed StringDecoder.prepare.
         */
        const val CHAR_SEED = 3748073210456639417L

        /**
         * Second argument of the reflective length lookup in start, and also added into the
         * derived length there after xoring with BYTE_MASK.
         */
        const val LENGTH_KEY = 773219471

        /**
         * Given with indexSeed to the same lookup to pick a keyData position, and xored with
         * BYTE_MASK into the cursor base.
         */
        const val INDEX_KEY = 549251363

        /**
         * Byte source for the message built in start. It is read from the cursor downward, one
         * byte for each character after the first.
         */
        @JvmField
        val keyData: ByteArray? = byteArrayOf()

        /**
         * Passed with textSeed to the reflective call whose result receives the first character of
         * the message.
         */
        const val TEXT_KEY = -1429066501

        // 0x81efa1212e1664d6
        private const val BYTE_MASK = -0x7e105eded1e99b2aL

        @JvmStatic
        fun initNameData() {
            nameData = byteArrayOf()
        }

        /**
         * Decodes in place. The first four prepared chars act as a repeating key: each later char
         * is xored with key char index % 4, then passed with its offset and CHAR_SEED to a
         * reflective helper whose result replaces it.
         */
        @JvmStatic
        fun decrypt(encoded: String, mode: Int): String {
            val source = encoded.toCharArray()
            // With oddCounter at 1, evenCounter becomes (1 + 125) % 128 = 126.
            val entry = oddCounter + 125
            evenCounter = entry % 128
            val decoder = StringDecoder()
            val chars = StringDecoder.prepare(CHAR_SEED xor 0x38869b755d6c1ba6L, source, mode)
            // Decoding starts after the four key chars, and position counts from zero at the first
            // payload char.
            decoder.index = 4
            while (decoder.index < chars.size) {
                val index = decoder.index
                val tick = evenCounter + 99
                oddCounter = tick % 128
                val position = index - 4
                decoder.position = position
                // For index 6 the key char is chars[2] and position is 2.
                val mixed = (chars[index].code xor chars[index % 4].code).toLong()
                val cache = ReflectionTable.methodCache
                val decoded: Char = try {
                    // Resolved once per process. Later iterations and later calls find the Method
                    // in the shared cache.
                    var method = cache[-1895170189]
                    if (method == null) {
                        val owner = ReflectionTable.resolveClass(KeyEvent.keyCodeFromString("").toChar(),
                            TextUtils.indexOf("", '0', 0) + 1167,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 18) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        cache[-1895170189] = method
                    }
                    (method as Method).invoke(null, mixed, position.toLong(), CHAR_SEED) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the helper's exception, so its cause is rethrown to give
                    // callers the original type.
                    throw e.cause ?: e
                }
                chars[index] = decoded
                // The second helper receives the decoder twice. Nothing else in the loop changes
                // decoder.index, so the loop only advances through this call.
                try {
                    var method = cache[1149586404]
                    if (method == null) {
                        val owner = ReflectionTable.resolveClass(
                            (44772 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            835 - (android.os.Process.myTid() shr 22),
                            18 - TextUtils.indexOf("", '0')) as Class<*>
                        // The size of nameData, cut to a byte, sets both numeric arguments that
                        // decodeName uses for this method's name.
                        val length = nameData!!.size.toByte()
                        method = owner.getMethod(decodeName(length.toInt(), (length - 4).toByte().toInt(), 0),
                            Any::class.java, Any::class.java)
                        cache[1149586404] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val tock = oddCounter + 71
                evenCounter = tock % 128
            }
            // Drops the four key chars, so a prepared array of exactly four chars yields an empty
            // string.
            return String(chars, 4, chars.size - 4)
        }

        /**
         * Produces halfLength * 2 + 1 bytes, read as ISO-8859-1. The first byte is seed + 107, and
         * each later byte is the previous value minus the next nameData byte, starting at index 4
         * - offset * 3. With halfLength 0 it returns after one byte and never reads nameData.
         */
        @JvmStatic
        fun decodeName(seed: Int, halfLength: Int, offset: Int): String {
            var dataIndex = 4 - offset * 3
            var value = seed + 107
            val length = halfLength * 2 + 1
            val data = nameData
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            // Without nameData, the first value is mirrored around the last index and reading
            // starts one entry later.
            if (data == null) {
                value = -value + last
                position = -1
                dataIndex++
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes the char with the same low 8 bits.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // The running value stays an Int and is narrowed only when stored, so each byte
                // keeps just its low 8 bits.
                value = -data!![dataIndex] + value
                dataIndex++
            }
        }
    }

    /**
     * Used by release to fetch updates and keys, and by stop to fetch updates and cancel
     * callbacks.
     */
    private val settings = settingsParam

    /**
     * Initialized before the init block below, so decrypt runs for the logger name before
     * preferences are read.
     */
    private val logger = (ServiceLocator.getLoggerFactory() as LoggerFactoryImpl)
        .getLogger(decrypt("", 1 - KeyEvent.getDeadChar(0, 0)).intern())

    /**
     * Set true only after both handles start and set false in stop. isActive returns it.
     */
    private var running = false

    private val locationHandle: NAOLocationHandle

    private val geofenceHandle: NAOGeofencingHandle

    /**
     * Both handles get the same tag and receiver class. The !! throws if SecurePrefs returns null.
     */
    init {
        val tag = SecurePrefs.PrefsOps.getString(decrypt("", 1 - Color.alpha(0)).intern(), "")
        LinkedHashSet<String>()
        locationHandle = NAOLocationHandle(context,
            LocationReceiver::class.java, tag!!, this, this)
        geofenceHandle = NAOGeofencingHandle(context,
            LocationReceiver::class.java, tag!!, this as NAOGeofencingListener, this)
    }

    /**
     * Example: with stateEvenCounter at 0, stateOddCounter becomes 117 and stateEvenCounter
     * becomes (117 + 25) % 128 = 14.
     */
    override fun isActive(): Boolean {
        val entry = stateEvenCounter + 117
        val odd = entry % 128
        stateOddCounter = odd
        val active = running
        val exit = odd + 25
        stateEvenCounter = exit % 128
        return active
    }

    /**
     * Fetches updates first, so the key list copied into a new ArrayList is current when it goes,
     * with a fresh SyncListener, to the location handle.
     */
    override fun release() {
        settings.fetchUpdates()
        locationHandle.synchronizeData(SyncListener(), ArrayList(settings.getKeys()))
        val step = stateOddCounter + 45
        stateEvenCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The message is only logged. The handles start whatever it contains, after release has
     * synchronized the keys.
     */
    override fun start() {
        val entry = stateOddCounter + 5
        stateEvenCounter = entry % 128
        val logger = this.logger
        // These seeds come from static platform calls with fixed arguments, so they are the same
        // on each call.
        val textSeed = 2067511330 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val shift = (115 - TextUtils.lastIndexOf("", '0', 0)).toShort()
        val indexSeed = -246058485 - View.combineMeasuredStates(0, 0)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val lengthSeed = -91 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val mask = (85 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)).toByte()
        val state = DecodeState()
        val builder = StringBuilder()
        // A cached reflective helper maps lengthSeed and LENGTH_KEY to the message length. A
        // result of -1 makes start derive the length from keyData instead.
        var length: Int = try {
            val cache = ReflectionTable.methodCache
            var method = cache[-1118461677]
            if (method == null) {
                val owner = ReflectionTable.resolveClass((ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    1166 - View.getDefaultSize(0, 0), Drawable.resolveOpacity(0, 0) + 18) as Class<*>
                method = owner.getMethod(decodeName(2, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                cache[-1118461677] = method
            }
            (method as Method).invoke(null, lengthSeed, LENGTH_KEY) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val derived: Boolean
        if (length == -1) {
            val tick = evenCounter + 97
            oddCounter = tick % 128
            derived = true
        } else {
            derived = false
        }
        if (derived) {
            var data = keyData
            if (data != null) {
                val decoded = ByteArray(data.size)
                for (position in data.indices) {
                    val value = data[position]
                    decoded[position] = try {
                        val cache = ReflectionTable.methodCache
                        var method = cache[-297201932]
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionTable.resolveClass(
                                ((if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 1684).toChar(),
                                1046 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 20) as Class<*>
                            method = owner.getMethod(decodeName(5, 0, 0), Int::class.javaPrimitiveType)
                            cache[-297201932] = method
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                data = decoded
            }
            if (data == null) {
                throw NullPointerException()
            }
            val source = keyData
            // Uses the same cache key as the length lookup, so whichever lookup resolves first
            // fixes the Method. Here it maps indexSeed and INDEX_KEY to the keyData position that
            // holds the length.
            val index: Int = try {
                val cache = ReflectionTable.methodCache
                var method = cache[-1118461677]
                if (method == null) {
                    val owner = ReflectionTable.resolveClass(TextUtils.indexOf("", "").toChar(),
                        1166 - Gravity.getAbsoluteGravity(0, 0), TextUtils.indexOf("", "", 0) + 18) as Class<*>
                    method = owner.getMethod(decodeName(2, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-1118461677] = method
                }
                (method as Method).invoke(null, indexSeed, INDEX_KEY) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both terms are xored with BYTE_MASK and narrowed, and the sum is cut to a byte. The
            // derived length is therefore in -128..127, and only positive values produce text.
            length = ((source!![index].toLong() xor BYTE_MASK).toInt().toByte()
                    + (LENGTH_KEY.toLong() xor BYTE_MASK).toInt()).toByte().toInt()
        }
        // A length of zero or less leaves the builder empty, so an empty string is logged.
        if (length > 0) {
            val step = oddCounter + 85
            var parity = step % 128
            evenCounter = parity
            // The cursor base is the result of c_2.a plus INDEX_KEY xored with BYTE_MASK. In the
            // derived case, counter parity may add one.
            val base = androidx.compose.ui.platform.c_2.a(step, 2, indexSeed, length, 2) +
                    (INDEX_KEY.toLong() xor BYTE_MASK).toInt()
            val adjust: Int
            if (derived) {
                parity += 45
                oddCounter = parity % 128
                adjust = if (parity % 2 == 0) 0 else 1
            } else {
                adjust = 0
            }
            state.cursor = base + adjust
            // The result is cast to StringBuilder and state.current is appended as the first
            // character. The cast throws unless the helper returns a StringBuilder.
            val target: Any? = try {
                val cache = ReflectionTable.methodCache
                var method = cache[-26226656]
                if (method == null) {
                    val owner = ReflectionTable.resolveClass((9442 - Color.argb(0, 0, 0, 0)).toChar(),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 948,
                        TextUtils.getOffsetBefore("", 0) + 19) as Class<*>
                    method = owner.getMethod(decodeName(9, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Any::class.java)
                    cache[-26226656] = method
                }
                (method as Method).invoke(null, state, textSeed, TEXT_KEY, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (target as StringBuilder).append(state.current)
            // previous seeds the chain of character deltas in the loop below.
            state.previous = state.current
            var data = keyData
            if (data != null) {
                val decoded = ByteArray(data.size)
                var position = 0
                while (position < data.size) {
                    val tick = oddCounter + 123
                    evenCounter = tick % 128
                    if (tick % 2 != 0) {
                        decoded[position] = (data[position].toLong() % BYTE_MASK).toInt().toByte()
                        position = position shl 1
                        continue
                    }
                    decoded[position] = (BYTE_MASK xor data[position].toLong()).toInt().toByte()
                    position++
                }
                data = decoded
            }
            val hasData: Boolean
            if (data != null) {
                val tick = oddCounter + 97
                evenCounter = tick % 128
                hasData = true
            } else {
                hasData = false
            }
            // Characters 1 to length - 1 are each the previous char plus ((byte + shift) as a
            // byte) xor mask. For example, a previous code of 100 and a delta of 5 give code 105.
            var position = 1
            while (true) {
                state.step = position
                if (position >= length) {
                    break
                }
                if (!hasData) {
                    state.cursor--
                    throw NullPointerException()
                }
                // The cursor is read and then decremented, so keyData is taken from the cursor
                // downward.
                val value = (keyData!![state.cursor--].toLong() xor BYTE_MASK).toInt().toByte()
                state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                val current = state.current
                val tick = evenCounter + 67
                oddCounter = tick % 128
                builder.append(current)
                state.previous = state.current
                // The loop index is taken back from state.step, so the counter and the state field
                // stay equal.
                position = state.step + 1
            }
        }
        // Logging and release come before the handles start. running is set last, so isActive
        // stays false if any earlier step throws.
        val text = builder.toString()
        val exit = oddCounter + 121
        evenCounter = exit % 128
        logger.debug(text.intern())
        release()
        locationHandle.start()
        geofenceHandle.start()
        running = true
        val done = stateEvenCounter + 67
        stateOddCounter = done % 128
    }

    /**
     * Fetches updates only when the checked preference is absent, then stops both handles and
     * cancels settings callbacks before clearing running.
     */
    override fun stop() {
        logger.debug(decrypt("", 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern())
        if (!SecurePrefs.PrefsOps.contains(decrypt("", 1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())) {
            val tick = stateOddCounter + 5
            stateEvenCounter = tick % 128
            settings.fetchUpdates()
        }
        locationHandle.stop()
        geofenceHandle.stop()
        settings.cancelCallbacks()
        running = false
        val step = stateEvenCounter + 45
        stateOddCounter = step % 128
        val serviceRunning: Boolean
        // Both branches resolve the same cached method under one key. They differ only in how the
        // class-lookup arguments are computed, and the first branch taken fixes the cached Method.
        if (step % 2 == 0) {
            serviceRunning = try {
                val cache = ClassResolver.methodCache
                var method = cache[-21966386]
                if (method == null) {
                    method = (ClassResolver.resolveClass((ExpandableListView.getPackedPositionGroup(0L) + 15947).toChar(),
                        Color.blue(0) + 23, Color.green(0) + 104) as Class<*>)
                        .getMethod("", Context::class.java, Class::class.java)
                    cache[-21966386] = method
                }
                (method as Method).invoke(null, context, com.selbevia.origo.ip.LocationService2::class.java) as Boolean
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            25 / 0
        } else {
            serviceRunning = try {
                val cache = ClassResolver.methodCache
                var method = cache[-21966386]
                if (method == null) {
                    val edgeChar = ((ViewConfiguration.getEdgeSlop() shr 16) + 15947).toChar()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    method = (ClassResolver.resolveClass(edgeChar,
                        (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 22,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 104) as Class<*>)
                        .getMethod("", Context::class.java, Class::class.java)
                    cache[-21966386] = method
                }
                (method as Method).invoke(null, context, com.selbevia.origo.ip.LocationService2::class.java) as Boolean
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // When the helper reports the other LocationService2 class running for this context, that
        // class's prepare is called with the same context.
        if (serviceRunning) {
            val tick = stateEvenCounter + 87
            stateOddCounter = tick % 128
            com.selbevia.origo.ip.LocationService2.prepare(context)
        }
    }

    /**
     * A new instance is created for each synchronizeData call in release, and it declares no
     * members of its own.
     */
    class SyncListener : NAOSyncListener
}
