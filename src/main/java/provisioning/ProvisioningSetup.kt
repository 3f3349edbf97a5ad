/*
 * Builds and sends a provisioning request for a mobile-keys endpoint, and turns the server's reply
 * into setup callbacks. provision checks connectivity and collects device capabilities,
 * identifiers and the fixed strings held in the instance fields. It serializes a
 * ProvisonDataRequest with Gson and passes it, with one header, to ApiClient together with a
 * ProvisioningCallback that wraps this instance. handleProvisionResult reads the reply's response
 * header and, on a main-thread coroutine, either starts provisioning again or clears the stored
 * environment and reports a SetupStatus chosen by sub-status code. Most log text, header values,
 * status codes and wallet fields are produced at run time by the companion's decoders, which read
 * tables that the companion init block must fill first.
 */
package provisioning

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.decoder.state.DecodeState5
import com.decoder.state.IndexHolder
import com.decoder.state.StringDecoder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.MobileKeysFacade
import com.selbevia.origo.api.OrigoApplicationProperty
import com.selbevia.origo.network.apiendpoint.PostApiEndpoint
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.GoogleWallet
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.ProvisonDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionErrorResponse
import com.selbevia.origo.provisioning.data.response.ResponseHeader
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback

import app.codec.StringHelpers
import app.device2.DeviceFeatures
import app.service.ServiceLocator
import logging.Logger2
import network.ApiClient
import origo.provisioning.ProvisioningCallback
import provisioning2.ProvisionCallback
import reflection.ReflectionCache

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.lang.reflect.Method

/**
 * The context is used only for system services and device-feature checks. Every public instance
 * field is decoded once, when the instance is constructed. Kotlin runs the companion
 * initialisation before any instance initialiser, so the decode tables are already filled at that
 * point.
 */
class ProvisioningSetup(@JvmField val context: Context) {
    /**
     * Shared state for every decoder. The four mutable fields are read on every decode call, so
     * changing them at run time changes every string decoded afterwards, including member names
     * that have not yet been looked up by reflection.
     */
    companion object {
        @JvmField
        var decodeKey: Long = 0L
        @JvmField
        var charTable: CharArray? = null
        @JvmField
        var nameBytes: ByteArray? = null
        @JvmField
        var nameSeed: Int = 0

        /**
         * This block must stay after the field declarations above. Companion initialisers run in
         * text order, so moving the declarations below it would reset the tables to their initial
         * values after they were filled. It also runs before logger is created.
         */
        init {
            initNameTable()
            initDecodeKey()
        }

        /**
         * Tagged with the class's simple name. It is shared by handleProvisionResult,
         * reportEndpointError and provision.
         */
        @JvmField
        val logger: Logger2 = ServiceLocator.getService().getLogger(ProvisioningSetup::class.simpleName)

        /**
         * Handles the provisioning reply in two ways. A non-null status is reported directly and
         * responseJson is ignored. Otherwise the JSON is parsed for its response header, and the
         * sub-status code picks between restarting provisioning and reporting one of several
         * SetupStatus values. All callbacks and environment changes happen inside MainScope
         * coroutines, so this method returns before any of them run.
         */
        @JvmStatic
        fun handleProvisionResult(responseJson: String, callback: OrigoEndPointSetupCallback?, status: SetupStatus?) {
            // The cast throws ClassCastException if the facade holds any other MobileKeys
            // implementation. That exception is thrown before either branch runs.
            val origoMobileKeysImpl = MobileKeysFacade.getInstance().getMobileKeys() as OrigoMobileKeysImpl
            if (status != null) {
                // The early path still clears the stored environment before it reports the status.
                // The return stops parsing, so a caller that passes a status never has its JSON
                // read.
                MainScope().launch {
                    origoMobileKeysImpl.clearLastStoredEnvironment()
                    callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(status))
                }
                return
            }
            // This stays null when the JSON is malformed or has no header. The null case falls
            // through to the UNKNOWN_ERROR branch below.
            var responseHeader: ResponseHeader? = null
            try {
                // This is a separately configured Gson instance, used only for parsing. It differs
                // from the plain Gson() used to serialize the request in provision.
                val builder = com.google.gson.c_2()
                builder.g = true
                val gson = (builder.a().c(OrigoProvisionErrorResponse::class.java, responseJson) as OrigoProvisionErrorResponse?)?.responseHeader
                responseHeader = gson
                // Logs the server's status message, or a decoded fallback when the header or its
                // message is missing. The fallback seed is the sign of the elapsed CPU time: -1, 0
                // or 1.
                ProvisioningSetup.logger.debug(gson?.statusMessage ?: run {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val out = arrayOfNulls<Any>(1)
                    decodeString("", if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1, out)
                    (out[0] as String).intern()
                })
            } catch (jse: JsonSyntaxException) {
                // A JsonSyntaxException is only logged, and control goes on with a null header.
                // Any other exception from parsing propagates to the caller.
                ProvisioningSetup.logger.debug(jse.message)
            }
            // Each call creates a fresh MainScope, and nothing keeps it for cancelling. The
            // callback therefore runs on the main dispatcher after this method has returned.
            MainScope().launch {
                with(responseHeader) {
                    if (this != null) {
                        // Kotlin tests the when branches in order with equals and stops at the
                        // first match. Each branch's decoded code is computed only when control
                        // reaches that branch. The first matching code restarts provisioning
                        // without calling the callback and without clearing the environment.
                        when (subStatusCode) {
                            run {
                                val out = arrayOfNulls<Any>(1)
                                SetupStatusHandler.decodeWithPrefix((30733 - TextUtils.lastIndexOf("", '0', 0)).toChar(), "", "", KeyEvent.getMaxKeyCode() shr 16, out)
                                (out[0] as String).intern()
                            } -> {
                                origoMobileKeysImpl.initProvision()
                            }
                            else -> {
                                // Every sub-status other than the restart code clears the stored
                                // environment before the callback is told, including codes that
                                // match nothing below.
                                origoMobileKeysImpl.clearLastStoredEnvironment()
                                // Five decoded codes map one-to-one, in order, to
                                // UNSUPPORTED_REQUEST, INVALID_ISSUANCE_TOKEN,
                                // ISSUANCE_TOKEN_EXPIRED, INVALID_APPLICATION_ID and
                                // MULTIPLE_WALLET_NOT_SUPPORTED. Any other code, and a null code,
                                // gives UNKNOWN_ERROR.
                                when (subStatusCode) {
                                    run {
                                        val out = arrayOfNulls<Any>(1)
                                        SetupStatusHandler.decodeWithPrefix((-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(), "", "", ViewConfiguration.getDoubleTapTimeout() shr 16, out)
                                        (out[0] as String).intern()
                                    } -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.UNSUPPORTED_REQUEST))
                                    }
                                    run {
                                        val out = arrayOfNulls<Any>(1)
                                        SetupStatusHandler.decodeWithPrefix(ExpandableListView.getPackedPositionGroup(0L).toChar(), "", "", ViewConfiguration.getFadingEdgeLength() shr 16, out)
                                        (out[0] as String).intern()
                                    } -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.INVALID_ISSUANCE_TOKEN))
                                    }
                                    run {
                                        val out = arrayOfNulls<Any>(1)
                                        SetupStatusHandler.decodeWithPrefix(Gravity.getAbsoluteGravity(0, 0).toChar(), "", "", -1 - TextUtils.lastIndexOf("", '0'), out)
                                        (out[0] as String).intern()
                                    } -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.ISSUANCE_TOKEN_EXPIRED))
                                    }
                                    run {
                                        val out = arrayOfNulls<Any>(1)
                                        SetupStatusHandler.decodeWithPrefix(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), "", "", ViewConfiguration.getMaximumFlingVelocity() shr 16, out)
                                        (out[0] as String).intern()
                                    } -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.INVALID_APPLICATION_ID))
                                    }
                                    run {
                                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                        val out = arrayOfNulls<Any>(1)
                                        SetupStatusHandler.decodeWithPrefix(TextUtils.getOffsetBefore("", 0).toChar(), "", "",
                                            1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1), out)
                                        (out[0] as String).intern()
                                    } -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED))
                                    }
                                    else -> {
                                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR))
                                    }
                                }
                            }
                        }
                    } else {
                        // A missing header reports UNKNOWN_ERROR but does not clear the stored
                        // environment, unlike every failure inside the non-null branch.
                        callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR))
                    }
                }
            }
        }

        /**
         * Sets the key that decodeString reads, and replaces charTable with a new array. It is run
         * from the companion init block, after initNameTable.
         */
        @JvmStatic
        fun initDecodeKey() {
            decodeKey = 4915291756092303587L
            charTable = charArrayOf()
        }

        /**
         * Logs a decoded message with setupId as its argument, then reports UNKNOWN_ERROR on the
         * main dispatcher. The stored environment is left as it is.
         */
        @JvmStatic
        fun reportEndpointError(setupId: String, callback: OrigoEndPointSetupCallback?) {
            val out = arrayOfNulls<Any>(1)
            decodeString("", 1 - TextUtils.getCapsMode("", 0, 0), out)
            logger.debug((out[0] as String).intern(), setupId)
            MainScope().launch { callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR)) }
        }

        /**
         * Sets the step table and seed that decodeBytes and decodeWithKey read when they build
         * helper member names.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 78
        }

        // Decodes an obfuscated string into out[0]; helper methods are resolved by reflection and cached under fixed keys.
        @JvmStatic
        fun decodeString(encoded: String, seed: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val decoder = StringDecoder()
            val decoded = StringDecoder.unscramble(decodeKey xor 0x38869b755d6c1ba6L, chars, seed)
            decoder.position = 4
            while (true) {
                val position = decoder.position
                if (position >= decoded.size) {
                    out[0] = String(decoded, 4, decoded.size - 4)
                    return
                }
                val offset = position - 4
                decoder.offset = offset
                // Cycles over the four block characters: position 4 uses index 0, 5 uses 1, 7 uses
                // 3 and 9 uses 1 again.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val cache = ReflectionCache.cache
                val charValue = try {
                    val args = arrayOf<Any?>(mixed, offset.toLong(), decodeKey)
                    // The helper Method is resolved only on the first call and then stored under a
                    // fixed integer key. The cache is shared by all decoders, so every key must
                    // stay distinct or a call will reach the wrong helper.
                    var method = cache[-1895170189]
                    if (method == null) {
                        val classOffset = (android.os.Process.myPid() shr 22) + 1166
                        val classLength = TextUtils.indexOf("", '0', 0) + 19
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.resolveClass(
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                            classOffset, classLength
                        ) as Class<*>
                        // The helper name depends on the size of nameBytes, truncated to a byte.
                        // For example, a size of 10 gives a length seed of 6 and a cursor seed of
                        // 5.
                        val tableLength = nameBytes!!.size.toByte()
                        val nameStart = (tableLength - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameStart.toInt(), tableLength.toShort(), (nameStart - 1).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        cache[-1895170189] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps what a helper throws in InvocationTargetException.
                    // Rethrowing the cause lets callers see the helper's own exception, and errors
                    // that carry no cause are rethrown as they are.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The decoded character is written back in place, so the final String includes it.
                decoded[position] = charValue
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    // This is the helper that moves the loop forward by updating decoder.position.
                    // If it is removed or its cache key changes, the loop never ends.
                    var method = cache[1149586404]
                    if (method == null) {
                        val classOffset = 834 - TextUtils.lastIndexOf("", '0')
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val classLength = 20 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.resolveClass(
                            ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 44772).toChar(),
                            classOffset, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, -1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[1149586404] = method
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
        }

        // Decodes an obfuscated string from the character table, laid out as start, count, shift and rotation.
        @JvmStatic
        fun decodeWithKey(reverse: Boolean, encoded: String, layout: IntArray, out: Array<Any?>) {
            val bytes = encoded.toByteArray(charset(""))
            val indexHolder = IndexHolder()
            var tableIndex = 0
            val start = layout[0]
            val count = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                // Works on a fresh copy, so charTable itself is never changed by decoding.
                while (tableIndex < length) {
                    val tableChar = table[tableIndex]
                    val charValue = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        val cache = ReflectionCache.cache
                        var method = cache[1383571807]
                        if (method == null) {
                            val classOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 422
                            val classLength = 19 - Color.green(0)
                            val cls = ReflectionCache.resolveClass((59241 - Color.argb(0, 0, 0, 0)).toChar(), classOffset, classLength) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 13, -1, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[1383571807] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[tableIndex] = charValue
                    tableIndex++
                }
                table = mapped
            }
            var chars = CharArray(count)
            // Requires start + count to be within the mapped table. Otherwise arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, count)
            if (bytes != null) {
                val transformed = CharArray(count)
                indexHolder.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = indexHolder.index
                    if (index >= count) {
                        chars = transformed
                        break
                    }
                    val current = chars[index]
                    // The byte at the same index picks the helper. For bytes 0, 1, 0, indexes 0
                    // and 2 use the first helper and index 1 uses the second. bytes needs at least
                    // count entries.
                    if (bytes[index].toInt() != 1) {
                        transformed[index] = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            val cache = ReflectionCache.cache
                            var method = cache[-1188699739]
                            if (method == null) {
                                val classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 212
                                val classLength = 25 - View.MeasureSpec.getMode(0)
                                val cls = ReflectionCache.resolveClass(((ViewConfiguration.getScrollDefaultDelay() shr 16) + 39764).toChar(), classOffset, classLength) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(0, 7, -1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                cache[-1188699739] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        transformed[index] = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            val cache = ReflectionCache.cache
                            var method = cache[140772692]
                            if (method == null) {
                                val classOffset = View.resolveSizeAndState(0, 0, 0) + 104
                                val classLength = 19 - TextUtils.indexOf("", "", 0)
                                val cls = ReflectionCache.resolveClass(TextUtils.getCapsMode("", 0, 0).toChar(), classOffset, classLength) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(0, 9, -1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                cache[140772692] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    // Each output character becomes the previous argument for the next index, so
                    // every character depends on the one before it. Index 0 is paired with the NUL
                    // character.
                    previous = transformed[indexHolder.index]
                    // The index moves forward only through this helper, which receives indexHolder
                    // twice. The loop ends when that helper brings the index to count.
                    try {
                        val args = arrayOf<Any?>(indexHolder, indexHolder)
                        val cache = ReflectionCache.cache
                        var method = cache[33837334]
                        if (method == null) {
                            val classOffset = 159 - TextUtils.getOffsetBefore("", 0)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val classLength = 26 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                            val cls = ReflectionCache.resolveClass((ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), classOffset, classLength) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            // The value seed is nameSeed masked with 0x38, so this helper's name
                            // depends on initNameTable having run first.
                            decodeBytes(0, (nameSeed and 0x38).toByte().toShort(), -1, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[33837334] = method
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
            }
            if (rotation > 0) {
                val rotated = CharArray(count)
                com.google.gson.internal.bind.c_2.f(chars, 0, rotated, 0, count, count, rotation, rotated, 0, chars, rotation, rotated, rotation, chars, 0)
            }
            // Reverses the count characters into a new array. For example, abc with count 3
            // becomes cba.
            if (reverse) {
                val reversed = CharArray(count)
                indexHolder.index = 0
                while (true) {
                    var index = indexHolder.index
                    if (index >= count) {
                        break
                    }
                    reversed[index] = chars[count - index - 1]
                    // Only the local copy is incremented. Writing it back to indexHolder is what
                    // moves the loop forward.
                    index++
                    indexHolder.index = index
                }
                chars = reversed
            }
            // Lowers every character code by shift. For example, d with a shift of 3 becomes a. A
            // shift of zero or less leaves the characters unchanged.
            if (shift > 0) {
                var index = 0
                while (true) {
                    indexHolder.index = index
                    if (index >= count) {
                        break
                    }
                    // Unlike the other passes, this one changes chars in place.
                    chars[index] = (chars[index].code - shift).toChar()
                    index++
                }
            }
            // For a count of zero, the result is an empty string.
            out[0] = String(chars)
        }

        // Builds a reflection member name from the name table into out[0].
        @JvmStatic
        fun decodeBytes(lengthSeed: Int, valueSeed: Short, cursorSeed: Short, out: Array<Any?>) {
            var cursor = cursorSeed + 4
            var value = 111 - valueSeed
            val length = 1 - lengthSeed * 3
            val bytes = ByteArray(length)
            val last = length - 1
            val table = nameBytes
            var index = 0
            if (table == null) {
                value = last + -value
            }
            while (true) {
                // The cursor moves forward before each byte is written, so the last table entry
                // read is the one that fed the final byte.
                cursor++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte is widened as an unsigned value rather than decoded through a
                    // charset. A negative byte therefore becomes a character from 128 to 255.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                value += -table!![cursor]
            }
        }
    }

    /**
     * The header name that provision pairs with a decoded value and the SDK version. The seed is 1
     * minus combineMeasuredStates(0, 0).
     */
    @JvmField
    val headerKey: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeString("", 1 - View.combineMeasuredStates(0, 0), out)
        (out[0] as String).intern()
    }
    /**
     * The first of the three wallet subtypes. provision puts it first in walletSubTypes.
     */
    @JvmField
    val firstKey: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeWithKey(false, "", intArrayOf(), out)
        (out[0] as String).intern()
    }
    /**
     * The second wallet subtype. It uses the same decode path as firstKey.
     */
    @JvmField
    val secondKey: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeWithKey(false, "", intArrayOf(), out)
        (out[0] as String).intern()
    }
    /**
     * The third wallet subtype. It is decoded with reversal turned on.
     */
    @JvmField
    val thirdKey: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeWithKey(true, "", intArrayOf(), out)
        (out[0] as String).intern()
    }
    /**
     * Used twice in provision: as the last GoogleWallet argument and as the second
     * IdentityPositioning argument. The seed is the sign of the global-action key timeout.
     */
    @JvmField
    val walletName: String = run {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val out = arrayOfNulls<Any>(1)
        decodeString("", if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1, out)
        (out[0] as String).intern()
    }
    /**
     * A decoded prefix followed directly by the Android release string, with no separator added
     * here. The builder's capacity of 24 is only a starting size and does not limit the length.
     */
    @JvmField
    val userAgent: String = run {
        val release = Build.VERSION.RELEASE
        val builder = StringBuilder(24)
        val out = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1, out)
        builder.append((out[0] as String).intern()).append(release).toString()
    }
    /**
     * The first GoogleWallet argument in provision.
     */
    @JvmField
    val walletProvider: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeWithKey(false, "", intArrayOf(), out)
        (out[0] as String).intern()
    }
    /**
     * The first IdentityPositioning argument in provision.
     */
    @JvmField
    val positioningId: String = run {
        val out = arrayOfNulls<Any>(1)
        decodeWithKey(true, "", intArrayOf(), out)
        (out[0] as String).intern()
    }

    /**
     * Sends one provisioning request, or reports NETWORK_ERROR when there is no connected network.
     * Success or failure of the request itself is handled later by the ProvisioningCallback
     * created here, which gets this instance, the setup callback and provisioningCallback.
     */
    fun provision(
        setupId: String,
        callback: OrigoEndPointSetupCallback?,
        properties: Array<OrigoApplicationProperty>,
        provisioningCallback: ProvisionCallback
    ) {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val serviceName = arrayOfNulls<Any>(1)
        // The system service name is decoded at run time. Its seed is the sign of the scroll
        // friction, and the result is cast to ConnectivityManager.
        decodeString("", if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1, serviceName)
        val cm = context.getSystemService((serviceName[0] as String).intern()) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, which counts as offline.
        val isOnline = cm.activeNetworkInfo?.isConnected ?: false
        // Unlike handleProvisionResult, this error is reported at once on the caller's thread,
        // with no coroutine, and the stored environment is not touched.
        if (!isOnline) {
            val message = arrayOfNulls<Any>(1)
            decodeString("", View.combineMeasuredStates(0, 0) + 1, message)
            logger.debug((message[0] as String).intern())
            callback?.onEndpointSetupError(OrigoEndpointSetupErrorResponse(SetupStatus.NETWORK_ERROR))
            return
        }
        // Uses the value of the first property whose key is PUSH_ID. When there is none, an empty
        // string is sent.
        val pushId = (properties.find { it.key() == OrigoApplicationProperty.Key.PUSH_ID })?.value() ?: ""
        val apiClient = ApiClient.getInstance()
        val isBleSupported = BleSupportHelper.hardwareSupportsBle(context)
        val isBlePowersaverSupported = DeviceFeatures.isBlePowersaverSupported(context)
        val isNfcSupported = DeviceFeatures.isNfcSupported(context)
        // The third argument is always true, and the BLE power-saver result is passed as both the
        // fourth and fifth arguments.
        val deviceCapabilities = Capabilities(
            isBleSupported,
            isNfcSupported,
            true,
            isBlePowersaverSupported,
            isBlePowersaverSupported
        )
        val deviceProperties = DeviceProperties(
            deviceCapabilities,
            DeviceFeatures.getDeviceIdentifier(context),
            Build.MANUFACTURER,
            Build.MODEL,
            userAgent
        )
        val wallet = GoogleWallet(walletProvider, "", walletName)
        val identityPositioning = IdentityPositioning(positioningId, walletName)
        // The order of the three subtypes is fixed here and is serialized in this order.
        val walletSubTypes = listOf(firstKey, secondKey, thirdKey)
        val sdkProperties = OrigoSdkProperties(MobileKeysFacade.getInstance().getSdkVersion())

        with(
            ProvisonDataRequest(
                MobileKeysFacade.getInstance().getApplicationId(),
                deviceProperties,
                wallet,
                setupId,
                walletSubTypes,
                sdkProperties,
                pushId,
                identityPositioning
            )
        ) {
            // Serializes the request with a plain Gson instance, so field naming follows Gson's
            // defaults for ProvisonDataRequest.
            val json = Gson().toJson(this).toString()
            val headers = ArrayList<Pair<String, String>>()
            // The builder starts with the SDK version. StringHelpers.appendAndBuild combines it
            // with the decoded value to form the single request header under headerKey.
            val builder = StringBuilder(25).append(MobileKeysFacade.getInstance().getSdkVersion())
            val headerValue = arrayOfNulls<Any>(1)
            decodeWithKey(true, "", intArrayOf(), headerValue)
            headers.add(Pair(headerKey, StringHelpers.appendAndBuild(headerValue[0] as String, builder)))
            val endpoint = PostApiEndpoint(json, headers)
            // Returns once the request is handed to ApiClient. The setup callbacks run later, from
            // ProvisioningCallback.
            apiClient.execute(endpoint, ProvisioningCallback(this@ProvisioningSetup, callback, provisioningCallback))
        }
    }

    /**
     * Decodes the sub-status codes that handleProvisionResult compares against. As a Kotlin
     * object, it is created on first access, and its init block fills keyBytes before
     * decodeWithPrefix can run.
     */
    private object SetupStatusHandler {
        /**
         * The salts are combined only in the final XOR of decodeWithPrefix. They are all
         * constants, so they reduce to one fixed value XORed into every output character, and only
         * the low 16 bits survive the conversion to Char.
         */
        private const val saltLong: Long = -8456772567366638643L
        private const val saltInt: Int = 1180307146
        private const val saltChar: Char = '\ue3cd'
        // Bit pattern 0x8aa38227e7d7e3cd as a signed long.
        private const val xorMask: Long = -0x755c7dd818281c33L
        /**
         * Step table for decodeBytesAt. It is replaced by initKeyBytes.
         */
        private var keyBytes: ByteArray? = null

        init {
            initKeyBytes()
        }

        /**
         * Called only from the init block above. Calling it again replaces the table for every
         * later helper-name lookup.
         */
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
        }

        // Decodes an obfuscated status code into out[0].
        fun decodeWithPrefix(seed: Char, data: String, keyText: String, adjust: Int, out: Array<Any?>) {
            val keyChars = keyText.toCharArray()
            val dataChars = data.toCharArray()
            val tableChars = "".toCharArray()
            val state = DecodeState5()
            val keyLength = keyChars.size
            val keyBuffer = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableBuffer = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyBuffer, 0, keyLength)
            System.arraycopy(tableChars, 0, tableBuffer, 0, tableLength)
            keyBuffer[0] = (keyBuffer[0].code xor seed.code).toChar()
            tableBuffer[2] = (tableBuffer[2].code + adjust.toChar().code).toChar()
            val dataLength = dataChars.size
            val decoded = CharArray(dataLength)
            state.index = 0
            // The index is advanced only at the bottom of the loop. The helpers read it, but this
            // loop is what moves it forward.
            while (state.index < dataLength) {
                val cache = ReflectionCache.cache
                val first = try {
                    val args = arrayOf<Any?>(state)
                    var method = cache[868111226]
                    if (method == null) {
                        val classOffset = (ViewConfiguration.getEdgeSlop() shr 16) + 713
                        val classLength = ExpandableListView.getPackedPositionChild(0L) + 20
                        val cls = ReflectionCache.resolveClass((TextUtils.indexOf("", "", 0) + 17964).toChar(), classOffset, classLength) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesAt(1, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val second = try {
                    val args = arrayOf<Any?>(state)
                    var method = cache[-1543929734]
                    if (method == null) {
                        val classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1107
                        val classLength = 20 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val cls = ReflectionCache.resolveClass((ViewConfiguration.getLongPressTimeout() shr 16).toChar(), classOffset, classLength) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesAt(3, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Cycles over the first four key characters: index 5 uses slot 1, and index 8 uses
                // slot 0. The character code is multiplied by 32718 before being passed on.
                val keyMix = keyBuffer[state.index % 4].code * 32718
                val tableChar = tableBuffer[first]
                try {
                    val args = arrayOf<Any?>(state, keyMix, tableChar.code)
                    var method = cache[-706639657]
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val classOffset = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 1165
                        val classLength = TextUtils.indexOf("", '0', 0) + 19
                        val cls = ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), classOffset, classLength) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesAt(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val secondKeyMix = keyBuffer[second].code * 32718
                val secondTableChar = tableBuffer[first]
                tableBuffer[second] = try {
                    val args = arrayOf<Any?>(secondKeyMix, secondTableChar.code)
                    var method = cache[882554922]
                    if (method == null) {
                        val classOffset = View.getDefaultSize(0, 0) + 287
                        val classLength = View.resolveSizeAndState(0, 0, 0) + 26
                        val cls = ReflectionCache.resolveClass((37479 - Color.green(0)).toChar(), classOffset, classLength) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesAt(7, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // current is read after the helpers have updated state. It feeds both the key slot
                // and the output, so the key changes with every character decoded.
                val current = state.current
                keyBuffer[second] = current
                val index = state.index
                decoded[index] = (current.code.toLong() xor dataChars[index].code.toLong() xor (saltLong xor xorMask) xor
                        (saltInt.toLong() xor xorMask).toInt().toLong() xor
                        (saltChar.code.toLong() xor xorMask).toInt().toChar().code.toLong()).toInt().toChar()
                // Moves one position forward, so the output has exactly as many characters as
                // data.
                state.index = index + 1
            }
            out[0] = String(decoded)
        }

        // Builds a reflection member name from the key table into out[0].
        fun decodeBytesAt(valueSeed: Byte, cursorSeed: Short, lengthSeed: Short, out: Array<Any?>) {
            val length = lengthSeed * 4 + 1
            var cursor = cursorSeed * 4 + 4
            var value = valueSeed + 65
            val bytes = ByteArray(length)
            var index = -1
            val last = length - 1
            val table = keyBytes
            if (table == null) {
                val previousCursor = cursor
                cursor++
                value = last + previousCursor
            }
            while (true) {
                // The index starts at -1, so this increment makes the first write go to slot 0.
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // As in decodeBytes, each byte is widened as an unsigned value, so the output
                    // stays within character codes 0 to 255.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // The table is read only after the last-byte check, so a single-byte name never
                // touches keyBytes.
                val step = table!![cursor]
                cursor++
                value += step
            }
        }
    }
}
