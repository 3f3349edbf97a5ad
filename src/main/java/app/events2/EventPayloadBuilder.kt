/*
 * Builds one analytics event as a JSONObject, then either hands it to the hub's dispatcher or
 * saves it through EventStorage. invoke runs collect, which checks the storage limit on
 * Dispatchers.IO and then fills the payload in this order: event name and timestamp, a duration
 * from a stored start time, session values, optional device properties, reflected device values,
 * stored JSON values and caller attributes. Because of that order, later puts overwrite earlier
 * keys with the same name. The companion holds flowSeed/flowStep counters, which advance modulo
 * 128 alongside the matching counters of EventHub, EventStorage, SessionSettings and
 * DeviceInfoCollector, and the string decoding helpers that supply every payload key.
 */
package app.events2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.platform.c_2
import com.decoder.state.DecodeState4
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.event.payload.device.BasicInfoProvider
import com.selbevia.origo.analytics.event.payload.device.DerivedPropertySupplier
import com.selbevia.origo.analytics.event.payload.device.DeviceInfoCollector
import com.selbevia.origo.analytics.event.payload.device.EventDispatchTask
import com.selbevia.origo.analytics.event.payload.device.EventDispatcher
import com.selbevia.origo.analytics.event.payload.device.ExtendedInfoProvider
import com.selbevia.origo.analytics.event.payload.device.HardwarePropertySupplier
import com.selbevia.origo.analytics.event.payload.device.PlatformPropertySupplier
import com.selbevia.origo.analytics.event.payload.device.SoftwarePropertySupplier
import com.selbevia.origo.analytics.strings.ClassResolver
import errorinfo.ErrorDetails
import java.lang.reflect.Method
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONException
import org.json.JSONObject
import reflection.ReflectionCache
import session.SessionSettings
import storage.EventStorage
import storage.StorageLimitCheck

/**
 * A suspend function over a CoroutineScope, holding the hub, the event name, optional attributes
 * and whether device properties are added; each invoke builds and routes one event.
 */
class EventPayloadBuilder(
    val hub: EventHub,
    val eventName: String,
    val attributes: Map<String, Any?>?,
    val includeDeviceInfo: Boolean
) : suspend (CoroutineScope) -> Unit {

    /**
     * Advances the companion counters, awaits collect, then advances them again; if flowSeed + 27
     * is even after collect returns, a NullPointerException is thrown before flowSeed is updated.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val seed = flowSeed
        flowStep = (seed + 1) % 128
        flowStep = (seed + 101) % 128
        flowStep = (flowSeed + 41) % 128
        collect()
        val next = flowSeed + 27
        var step = next % 128
        flowStep = step
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        step += 117
        flowSeed = step % 128
    }

    /**
     * Does all the work of building and routing the event; it returns early without storing
     * anything when the storage limit is reached and the hub config does not allow overflow.
     */
    private suspend fun collect() {
        val entryStep = flowStep + 87
        flowSeed = entryStep % 128
        val settings = hub.settings
        val sessionSeed = SessionSettings.flowSeed + 67
        val sessionStep = sessionSeed % 128
        SessionSettings.flowStep = sessionStep
        val sessionNext = sessionStep + 15
        SessionSettings.flowSeed = sessionNext % 128
        // The parity of the shared SessionSettings counter decides whether this throws; for
        // example a seed of 20 gives 87, then 102, which is even and throws.
        if (sessionNext % 2 == 0) {
            throw NullPointerException()
        }
        // A new IO-dispatcher scope runs the limit check off the caller's thread; collect suspends
        // on await until the check finishes.
        val ioScope = CoroutineScope(Dispatchers.IO)
        @Suppress("UNCHECKED_CAST")
        val limitCheck = StorageLimitCheck(settings.limit, null) as suspend CoroutineScope.() -> Boolean
        val limitReached = ioScope.async(block = limitCheck).await()
        val storageStep = EventStorage.flowSeed + 67
        EventStorage.flowStep = storageStep % 128
        if (storageStep % 2 != 0) {
            throw NullPointerException()
        }

        // When storage is full, the event is dropped unless config.isOverflowAllowed() is true; in
        // that case building continues as if the limit were not reached.
        if (limitReached) {
            val checkStep = flowSeed + 53
            flowStep = checkStep % 128
            val hubStep = EventHub.flowSeed + 117
            EventHub.flowStep = hubStep % 128
            val config = hub.config
            if (hubStep % 2 != 0) {
                throw NullPointerException()
            }
            if (!config.isOverflowAllowed()) {
                val callback = hub.errorCallback
                // The error callback is optional; without one the event is dropped silently.
                if (callback != null) {
                    val code = MelErrorCode.MEL_DATA_STORAGE_LIMIT_REACHED
                    callback.invoke(ErrorDetails(code.name, code.message))
                    val reportedStep = flowStep + 85
                    flowSeed = reportedStep % 128
                }
                return
            }
        }

        // The random id and the wall-clock millis are reused by the dispatch task or saveEvent
        // call at the end.
        val eventId = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val hubStep = EventHub.flowStep + 51
        val hubSeed = hubStep % 128
        EventHub.flowSeed = hubSeed
        val hubNext = hubSeed + 53
        EventHub.flowStep = hubNext % 128
        if (hubNext % 2 != 0) {
            throw NullPointerException()
        }
        val sessionId = hub.settings.sessionId()
        DeviceInfoCollector.seedChar
        val context = hub.context
        // Wrapped in a Lazy, so the provider's value is computed at most once and is shared by the
        // four lookups below that pass it to DeviceInfoCollector.basicInfo.
        val basicInfo = lazy(BasicInfoProvider(context))
        val payload = JSONObject()
        // Every key in the payload comes from decryptedKey or decodedKey rather than from a
        // literal.
        payload.put(decryptedKey("", 7 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)), eventName)
        payload.put(decodedKey("", 1 - (ViewConfiguration.getTouchSlop() shr 8)), timestamp)

        // Start times stored under a prefixed key, keyed here by event name.
        val startTimes = HashMap<String, Long>()
        // Scans every stored preference; each key that starts with the decoded marker adds one
        // start time, keyed by the key with the prefix removed.
        val iterator = EventStorage.preferences(EventStorage.context()).all.entries.iterator()
        val scanStep = EventStorage.flowSeed + 75
        EventStorage.flowStep = scanStep % 128
        while (iterator.hasNext()) {
            val loopStep = EventStorage.flowSeed + 67
            EventStorage.flowStep = loopStep % 128
            val entry = iterator.next()
            val key = entry.key
            // The marker is decoded again on each iteration, so the scan costs one decode per
            // stored entry.
            val markerSeed = (View.getDefaultSize(0, 0) + 31).toByte()
            val markerLength = 16 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val marker = arrayOfNulls<Any>(1)
            EventStorage.decode(markerSeed, markerLength, "", marker)
            if (key.startsWith((marker[0] as String).intern(), false)) {
                val matchStep = EventStorage.flowSeed + 7
                EventStorage.flowStep = matchStep % 128
                if (matchStep % 2 != 0) {
                    entry.value
                    throw NullPointerException()
                }
                // Null values are skipped; a value whose text is not a number makes toLong throw
                // NumberFormatException, which aborts the build.
                if (entry.value != null) {
                    val valueStep = EventStorage.flowStep + 113
                    EventStorage.flowSeed = valueStep % 128
                    val prefixSeed = (TextUtils.lastIndexOf("", '0', 0) + 32).toByte()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val prefixLength = 16 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                    val prefix = arrayOfNulls<Any>(1)
                    EventStorage.decode(prefixSeed, prefixLength, "", prefix)
                    // When two keys reduce to the same name, the entry the iterator returns last
                    // wins.
                    startTimes[key.removePrefix((prefix[0] as String).intern())] = entry.value.toString().toLong()
                }
            }
        }
        // A matching start time makes the event a timed one: a start of 1000 and a timestamp of
        // 4500 put "3500". Removing the stored key afterwards leaves the next event of this name
        // untimed.
        val startTime = startTimes[eventName]
        if (startTime != null) {
            payload.put(decryptedKey("", (ViewConfiguration.getTouchSlop() shr 8) + 10), (timestamp - startTime).toString())
            // The key to remove is rebuilt from its own decoded prefix plus the event name, not
            // taken from the scanned entry.
            val markerKey = StringBuilder()
                .append(decryptedKey("", (android.os.Process.myTid() shr 22) + 16))
                .append(eventName)
                .toString()
            val removeStep = EventStorage.flowSeed + 97
            EventStorage.flowStep = removeStep % 128
            EventStorage.context()
            // apply commits the removal to memory at once and writes it to disk in the background.
            EventStorage.editor().remove(markerKey).apply()
            val removedStep = EventStorage.flowSeed + 101
            EventStorage.flowStep = removedStep % 128
            if (removedStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        val storedValueKey = decodedKey("", 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16))
        payload.put(storedValueKey, EventStorage.getString(decodedKey("", View.combineMeasuredStates(0, 0) + 1), ""))
        payload.put(decryptedKey("", (ViewConfiguration.getTouchSlop() shr 8) + 7), sessionId)
        val elapsed = SystemClock.elapsedRealtime()
        // The sign of elapsedRealtime selects the decode length for this key.
        val constantKey = decodedKey("", if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
        payload.put(constantKey, decodedKey("", (KeyEvent.getMaxKeyCode() shr 16) + 1))

        // Device properties are added only on request; each supplier sits in a Lazy, so a property
        // is computed when its value is read below, and derivedProperty reuses the same
        // extendedInfo Lazy.
        if (includeDeviceInfo) {
            val extendedInfo = lazy(ExtendedInfoProvider(context))
            val hardwareProperty = lazy(HardwarePropertySupplier.INSTANCE)
            val softwareProperty = lazy(SoftwarePropertySupplier.INSTANCE)
            val derivedProperty = lazy(DerivedPropertySupplier(extendedInfo))
            val platformProperty = lazy(PlatformPropertySupplier.INSTANCE)

            val derivedKey = decryptedKey("", 6 - (ViewConfiguration.getScrollDefaultDelay() shr 16))
            val derivedStep = DeviceInfoCollector.flowSeed + 89
            DeviceInfoCollector.flowStep = derivedStep % 128
            // Each property value is cast to String, so a supplier returning another type fails
            // here with ClassCastException.
            val derivedValue = derivedProperty.value as String
            val derivedNext = DeviceInfoCollector.flowSeed + 81
            DeviceInfoCollector.flowStep = derivedNext % 128
            payload.put(derivedKey, derivedValue)

            val hardwareKey = decryptedKey("", 5 - ((android.os.Process.getThreadPriority(0) + 20) shr 6))
            val hardwareStep = DeviceInfoCollector.flowStep + 107
            DeviceInfoCollector.flowSeed = hardwareStep % 128
            val hardwareValue = hardwareProperty.value as String
            // Parity of the DeviceInfoCollector counter decides whether this throws before the
            // hardware value is put.
            if (hardwareStep % 2 == 0) {
                throw NullPointerException()
            }
            val hardwareNext = DeviceInfoCollector.flowSeed + 57
            DeviceInfoCollector.flowStep = hardwareNext % 128
            payload.put(hardwareKey, hardwareValue)

            // Zero quarter-seconds convert to 0.0 degrees, so the sign expression gives 0 and the
            // length passed is 1.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val softwareKey = decodedKey("", (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1)
            val softwareStep = DeviceInfoCollector.flowSeed + 81
            DeviceInfoCollector.flowStep = softwareStep % 128
            val softwareValue = softwareProperty.value as String
            val softwareNext = DeviceInfoCollector.flowSeed + 113
            DeviceInfoCollector.flowStep = softwareNext % 128
            payload.put(softwareKey, softwareValue)

            val fixedKey = decodedKey("", (android.os.Process.myPid() shr 22) + 1)
            payload.put(fixedKey, decryptedKey("", 7 - (KeyEvent.getMaxKeyCode() shr 16)))

            val platformKey = decodedKey("", -android.os.Process.getGidForName(""))
            // The platform value is stored with a decoded string placed in front of it.
            val platformBuilder = StringBuilder().append(decryptedKey("", 8 - KeyEvent.getDeadChar(0, 0)))
            val platformStep = DeviceInfoCollector.flowSeed + 5
            DeviceInfoCollector.flowStep = platformStep % 128
            val platformValue = platformProperty.value as String
            if (platformStep % 2 != 0) {
                throw NullPointerException()
            }
            payload.put(platformKey, platformBuilder.append(platformValue).toString())

            val extendedKey = decryptedKey("", 6 - TextUtils.indexOf("", ""))
            // The extended flag comes from a reflected no-argument method invoked on the object
            // that DeviceInfoCollector.extendedInfo returns, and its result is cast to Boolean.
            val extendedTarget = DeviceInfoCollector.extendedInfo(extendedInfo)
            val extendedFlag = invokeResolved(981971274, extendedTarget) {
                val length = PointF.length(0.0f, 0.0f)
                val kind = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                val start = 81 - AndroidCharacter.getMirror('0').code
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                ClassResolver.loadClass(kind, start, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 33)
            } as Boolean
            payload.put(extendedKey, extendedFlag)
            val extendedStep = DeviceInfoCollector.flowSeed + 119
            DeviceInfoCollector.flowStep = extendedStep % 128
        }

        val firstFlagKey = decodedKey("", 1 - Color.green(0))
        val firstFlagTarget = DeviceInfoCollector.basicInfo(basicInfo)
        // The four lookups in this block all call methods on the basic-info object; each method is
        // cached under its own key, so its class is resolved only on the first build.
        val firstFlag = invokeResolved(981974157, firstFlagTarget) {
            ClassResolver.loadClass(
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                33 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 33
            )
        } as Boolean
        payload.put(firstFlagKey, firstFlag)

        val objectKey = decryptedKey("", KeyEvent.keyCodeFromString("") + 8)
        val objectTarget = DeviceInfoCollector.basicInfo(basicInfo)
        val objectValue = invokeResolved(981975118, objectTarget) {
            ClassResolver.loadClass(
                TextUtils.indexOf("", "", 0, 0).toChar(),
                AndroidCharacter.getMirror('0').code - 15,
                Color.blue(0) + 33
            )
        }
        payload.put(objectKey, objectValue)

        val numberKey = decodedKey("", Gravity.getAbsoluteGravity(0, 0) + 1)
        val numberTarget = DeviceInfoCollector.basicInfo(basicInfo)
        // This result is cast to Int, unlike the Boolean flags around it; a mismatch throws
        // ClassCastException.
        val numberValue = invokeResolved(981978962, numberTarget) {
            ClassResolver.loadClass(
                (android.os.Process.myPid() shr 22).toChar(),
                33 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 33
            )
        } as Int
        payload.put(numberKey, numberValue)

        val maxVolume = AudioTrack.getMaxVolume()
        val secondFlagKey = decryptedKey("", 6 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1))
        val secondFlagTarget = DeviceInfoCollector.basicInfo(basicInfo)
        val secondFlag = invokeResolved(981972235, secondFlagTarget) {
            ClassResolver.loadClass(
                (android.os.Process.myPid() shr 22).toChar(),
                32 - TextUtils.indexOf("", '0', 0, 0),
                TextUtils.getOffsetAfter("", 0) + 33
            )
        } as Boolean
        payload.put(secondFlagKey, secondFlag)

        // Values stored as JSON are copied into the payload.
        val storedJsonKey = decryptedKey("", 16 - View.combineMeasuredStates(0, 0))
        // The !! makes a null from storage fail with NullPointerException; the default value is
        // also decoded.
        val storedJson = EventStorage.getString(
            storedJsonKey,
            decryptedKey("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 2)
        )!!
        // Stored text that is not valid JSON makes this constructor throw JSONException, which is
        // not caught here.
        val stored = JSONObject(storedJson)
        val storedKeys = stored.keys()
        val keysStep = DeviceInfoCollector.flowSeed + 73
        DeviceInfoCollector.flowStep = keysStep % 128
        // A key is copied when the counter sum is odd. When it is even, the key is skipped and the
        // loop ends with NullPointerException. A JSONException while copying only prints its trace
        // and moves on to the next key.
        while (storedKeys.hasNext()) {
            val nextStep = DeviceInfoCollector.flowStep + 95
            DeviceInfoCollector.flowSeed = nextStep % 128
            try {
                if (nextStep % 2 != 0) {
                    val key = storedKeys.next() as String
                    payload.put(key, stored.get(key))
                    continue
                }
                storedKeys.next()
            } catch (e: JSONException) {
                e.printStackTrace()
                continue
            }
            throw NullPointerException()
        }

        // Caller attributes are put after the stored values, so they overwrite any earlier key
        // with the same name, including decoded ones; a null map adds nothing.
        val extra = if (attributes != null) {
            JSONObject(attributes)
        } else {
            JSONObject()
        }
        val extraKeys = extra.keys()
        val extraStep = DeviceInfoCollector.flowSeed + 59
        DeviceInfoCollector.flowStep = extraStep % 128
        while (extraKeys.hasNext()) {
            try {
                val key = extraKeys.next() as String
                payload.put(key, extra.get(key))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Two parity checks on the EventHub counter come before the routing decision, and either
        // one can throw.
        var hubValue = EventHub.flowSeed
        val queueCheck = hubValue + 19
        EventHub.flowStep = queueCheck % 128
        val queueEnabled = hub.queueEnabled
        if (queueCheck % 2 != 0) {
            throw NullPointerException()
        }
        hubValue += 33
        EventHub.flowStep = hubValue % 128
        if (hubValue % 2 != 0) {
            throw NullPointerException()
        }
        // If queueing is enabled and storage holds a non-empty value under the decoded key, the
        // event is scheduled for dispatch and not saved; otherwise it falls through to saveEvent.
        if (queueEnabled) {
            val queueStep = flowStep + 83
            flowSeed = queueStep % 128
            val queueKey = arrayOfNulls<Any>(1)
            decodeMessage(TextUtils.indexOf("", "") + 127, "", queueKey)
            val queued = EventStorage.findString((queueKey[0] as String).intern())
            if (!queued.isNullOrEmpty()) {
                val dispatcher = hub.dispatcher
                // The task carries the same id, payload and timestamp that saveEvent would
                // otherwise receive.
                val task = EventDispatchTask(eventId, payload, timestamp, dispatcher)
                dispatcher.scheduler.schedule(task)
                val dispatchStep = EventDispatcher.flowSeed + 99
                EventDispatcher.flowStep = dispatchStep % 128
                return
            }
        }
        val storageKey = arrayOfNulls<Any>(1)
        decodeMessage((ViewConfiguration.getLongPressTimeout() shr 16) + 127, "", storageKey)
        // Events that are not dispatched are saved with their id, payload, timestamp and a decoded
        // string.
        EventStorage.saveEvent(eventId, payload, timestamp, (storageKey[0] as String).intern())
    }

    /**
     * State here is process-wide, so every builder instance and thread advances the same counters
     * and reads the same decode inputs.
     */
    companion object {
        @JvmField
        var decodeKey: ByteArray? = null

        @JvmField
        var decodeShift = 0

        /**
         * Companion properties and init blocks run in declaration order, so this runs after
         * decodeKey and decodeShift get their initial values, and the values initDecoder assigns
         * are the ones that stay.
         */
        init {
            initDecoder()
        }

        @JvmField
        var decodeSeed = 0

        @JvmField
        var decodeStep = 1

        @JvmField
        var flowSeed = 0

        @JvmField
        var flowStep = 1

        /**
         * Passed through a reflected Int-to-Int method in decodeMessage; the result is the mask
         * subtracted from every decoded char.
         */
        @JvmField
        val decodeSalt = -1833118130

        @JvmField
        val fallbackGuard = true

        /**
         * Non-null, so decodeMessage always takes its table-mapping branch, which with an empty
         * table yields an empty mapped array.
         */
        @JvmField
        val decodeTable: CharArray? = charArrayOf()

        @JvmField
        val useTable = true

        /**
         * Sets decodeKey to an empty array and decodeShift to 122; decodeName reads the key by
         * index, and decodeMessage uses the low three bits of the shift.
         */
        @JvmStatic
        fun initDecoder() {
            decodeKey = byteArrayOf()
            decodeShift = 122
        }

        // Decodes an obfuscated string through the reflected table lookups.
        @JvmStatic
        fun decodeMessage(offset: Int, encoded: String, result: Array<Any?>) {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes = (encoded as java.lang.String).getBytes("")
            val first = decodeSeed + 117
            decodeStep = first % 128
            // DecodeState4 carries index and length; the loop never increments index itself, so
            // the reflected call that receives the state twice must advance it.
            val state = DecodeState4()
            var table = decodeTable
            // Each table char is mapped through a reflected Int-to-Char method into a new array,
            // which leaves decodeTable unchanged.
            if (table != null) {
                val second = decodeSeed + 29
                decodeStep = second % 128
                val mapped = CharArray(table.size)
                for (position in table.indices) {
                    val original = table[position]
                    val converted = try {
                        val cache = ReflectionCache.methodCache
                        // The reflected method is resolved once and kept in
                        // ReflectionCache.methodCache under this key; later calls skip the class
                        // load and name decode.
                        var method = cache[947494422]
                        if (method == null) {
                            val start = 86 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val length = 18 - (ViewConfiguration.getTapTimeout() shr 16)
                            val owner = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionType(0L).toChar(), start, length
                            ) as Class<*>
                            val firstByte: Byte = 1
                            // firstByte 1 gives secondByte -1 and a third argument of 0, so
                            // decodeName builds a one-character name.
                            val secondByte = (-firstByte).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(firstByte, secondByte, (secondByte + 1).toByte(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[947494422] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException; rethrowing the
                        // cause surfaces the underlying exception, or the throwable itself when it
                        // has no cause.
                        throw e.cause ?: e
                    }
                    mapped[position] = converted
                }
                table = mapped
            }
            val salt = decodeSalt
            val mask = try {
                val cache = ReflectionCache.methodCache
                var method = cache[-1596037560]
                if (method == null) {
                    val start = MotionEvent.axisFromString("") + 1027
                    val length = 19 - ImageFormat.getBitsPerPixel(0)
                    val owner = ReflectionCache.loadClass(
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 4204).toChar(), start, length
                    ) as Class<*>
                    // firstByte 0 gives secondByte -1 and a third argument of 0, so this name is
                    // also one character long.
                    val firstByte: Byte = 0
                    val secondByte = (firstByte - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(firstByte, secondByte, (secondByte + 1).toByte(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache[-1596037560] = method
                }
                (method as Method).invoke(null, salt) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val shift = decodeShift
            // Only this branch produces a result; every path past it ends in a
            // NullPointerException.
            if (useTable) {
                state.length = bytes.size
                val chars = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    val length = state.length
                    if (index < length) {
                        val step = decodeStep + 59
                        decodeSeed = step % 128
                        // Each output char is the mapped table entry at the chosen byte plus
                        // offset, minus the mask, converted back to a char.
                        chars[index] = (table!![bytes[c_2.a(step, 2, length, -1, index)] + offset].code - mask).toChar()
                        try {
                            val cache = ReflectionCache.methodCache
                            var method = cache[1832922137]
                            if (method == null) {
                                val start = 713 - Color.blue(0)
                                val size = ExpandableListView.getPackedPositionType(0L) + 19
                                val owner = ReflectionCache.loadClass(
                                    (17964 - View.combineMeasuredStates(0, 0)).toChar(), start, size
                                ) as Class<*>
                                // shift and 7 keeps the low three bits; with decodeShift 122 that
                                // is 2, so secondByte is -1 and the name has length 1.
                                val firstByte = (shift and 7).toByte()
                                val secondByte = (firstByte - 3).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(firstByte, secondByte, (secondByte + 1).toByte(), name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache[1832922137] = method
                            }
                            (method as Method).invoke(null, state, state)
                            continue
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The decoded string is returned through result[0], the same out-parameter
                    // convention the callers cast and intern.
                    result[0] = String(chars)
                    return
                }
            }
            if (!fallbackGuard) {
                throw NullPointerException()
            }
            val last = decodeStep + 5
            decodeSeed = last % 128
            throw NullPointerException()
        }

        // Builds a method name from the decode key, one byte per character.
        @JvmStatic
        fun decodeName(first: Byte, second: Byte, third: Byte, result: Array<Any?>) {
            // index is incremented before each byte, so the first key byte read is at second + 5.
            var index = second + 4
            // An odd length follows from third: 0 gives 1 character, 1 gives 3.
            val length = third * 2 + 1
            var value = 115 - first
            val bytes = ByteArray(length)
            val key = decodeKey
            var position = 0
            // With no key, the starting value becomes index minus value instead.
            if (key == null) {
                value = -value + index
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (++position == length) {
                    // Each byte is read as unsigned, 0 to 255, and widened to a char.
                    result[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each following char subtracts the next key byte from the running value; a key
                // too short for the length throws ArrayIndexOutOfBoundsException, and a null key
                // with length above 1 throws NullPointerException.
                value = -key!![index] + value
            }
        }

        /**
         * Adapts DeviceInfoCollector.decrypt's out-parameter call to a return value and interns
         * the result; the cast fails if decrypt leaves anything but a String.
         */
        private fun decryptedKey(encoded: String, length: Int): String {
            val result = arrayOfNulls<Any>(1)
            DeviceInfoCollector.decrypt(encoded, length, result)
            return (result[0] as String).intern()
        }

        /**
         * Same adapter over DeviceInfoCollector.decode, used for the other half of the payload
         * keys.
         */
        private fun decodedKey(encoded: String, length: Int): String {
            val result = arrayOfNulls<Any>(1)
            DeviceInfoCollector.decode(encoded, length, result)
            return (result[0] as String).intern()
        }

        /**
         * Resolves a public no-argument method on the class the owner lambda returns, caches it
         * under cacheKey in ClassResolver.methodCache and invokes it on target; the lambda runs
         * only on a cache miss.
         */
        private fun invokeResolved(cacheKey: Int, target: Any?, owner: () -> Any?): Any? {
            try {
                val cache = ClassResolver.methodCache
                var method = cache[cacheKey]
                if (method == null) {
                    method = (owner() as Class<*>).getMethod("")
                    cache[cacheKey] = method
                }
                return (method as Method).invoke(target)
            } catch (e: Throwable) {
                // Unwraps reflection wrappers so callers see the exception the invoked method
                // actually threw.
                throw e.cause ?: e
            }
        }
    }
}
