/*
 * Checks the reply to an IP request against a device clock window and reports one outcome to a
 * callback, and also serves IP entries and file parsing from the same wrapped object. That single
 * `handler` is cast to whatever role each method needs: a list of `IpEntry` for the result
 * methods, an `IpParser` for `readFile`, and a `GeoPositioningCallback` for `onResponse`.
 * `onResponse` walks the response headers first, time-checking each matching header, and looks at
 * the status code only after every header has passed.
 */
package origo.ip

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewConfiguration
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.DateTracker
import com.selbevia.origo.api.sds.internal.SdsStore
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes
import data.FileData
import entry.IpEntry
import files.TextFileReader
import ipclient.IpApiClient
import network.ApiClient
import okhttp3.Response
import parser.IpParser
import app.provisioning.ProvisioningStatus
import result.IpListResult
import result.IpResult
import result.IpSingleResult
import text.TextCompare
import time.TimeUtils
import java.io.File
import java.io.IOException

/**
 * Handles IP requests & responses.
 */
internal class IpApiHandler(private val handler: Any) : IpResultSource, ApiClient.ResponseCallback, IpParser {
    /**
     * The no-argument form wraps a `Handler` bound to the main thread's `Looper`.
     */
    constructor() : this(Handler(Looper.getMainLooper()))

    companion object {
        // default allowed difference between server and device time: 10 minutes
        private const val WINDOW_MS = 10 * 60 * 1000L
    }

    @Suppress("UNCHECKED_CAST")
    override fun createResult(): IpResult {
        val entries = handler as List<IpEntry>
        // Only the first entry is examined and the size is never checked. A list of three whose
        // first entry is fixed still becomes an `IpSingleResult` holding all three. An empty list
        // throws `IndexOutOfBoundsException` here.
        if (entries[0].isFixed()) {
            return IpSingleResult(entries)
        }
        return IpListResult(entries)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getEntries(): List<IpEntry> = handler as List<IpEntry>

    /**
     * Always throws. Parsing goes through `readFile`, which hands the text to the wrapped
     * handler's own `parse`.
     */
    override fun parse(value: String): Any {
        throw UnsupportedOperationException("")
    }

    /**
     * `path` must be a `File`; any other type throws `ClassCastException` at the cast.
     */
    override fun load(path: Any): Any? = readFile(path as File)

    override fun isSingle(): Boolean {
        val entries = handler as List<*>
        // Requires exactly one fixed entry: `[fixed]` gives true, while `[fixed, other]` and `[]`
        // give false. The size test short-circuits first, so an empty list never reaches
        // `entries[0]`.
        return entries.size == 1 && (entries[0] as IpEntry).isFixed()
    }

    /**
     * Returns null when `TextFileReader` throws `IOException`; any other exception from reading or
     * parsing propagates to the caller.
     */
    fun readFile(file: File): FileData? {
        return try {
            val text = TextFileReader.readText(file)
            (handler as IpParser).parse(text) as FileData?
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Method is invoked when the reply is done.
     *
     * @param code        reply HTTP status code.
     * @param response    reply response.
     * @param errMsg      error message, used when there is no response.
     */
    override fun onResponse(code: Int, response: Response?, errMsg: String?) {
        val callback = handler as IpApiClient.GeoPositioningCallback
        if (response != null) {
            // check the validity of time
            val iterator = response.headers.iterator()
            // The loop exits only through a `break`: either on the first matching header whose
            // time is out of range, or once every header is consumed and the status has been
            // dispatched.
            while (true) {
                if (!iterator.hasNext()) {
                    val responseBody = response.body
                    // A 202 whose body exists but has no bytes left counts as success.
                    if (code == 202 && responseBody != null && responseBody.source().exhausted()) {
                        IpApiClient.GeoPositioningCallback.Dispatcher.dispatch(
                            callback,
                            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR
                        )
                        break
                    }
                    var err = code
                    // A 202 with content is parsed leniently as `ProvisioningStatus`, and its
                    // `statusCode` replaces the HTTP code. Every other code is mapped unchanged.
                    if (code == 202) {
                        val gson = GsonBuilder().setLenient().create()
                        val status = gson.fromJson(responseBody!!.string(), ProvisioningStatus::class.java)
                        err = status.statusCode
                    }
                    IpApiClient.GeoPositioningCallback.Dispatcher.dispatch(
                        callback,
                        OrigoInternalIPApiErrorCodes.fromCode(err)
                    )
                    break
                }
                val headerInfo = iterator.next()
                val key = headerInfo.first
                val headerName = arrayOfNulls<Any>(1)
                IpApiClient.decodeString("", Color.green(0), headerName)
                // Only headers matching the name from `decodeString` go through the time check;
                // other headers are skipped.
                if (TextCompare.matches(key, (headerName[0] as String).intern(), true)) {
                    val value = TimeUtils.normalize(headerInfo.second)
                    val decodedArg = arrayOfNulls<Any>(1)
                    IpApiClient.decodeString("", TextUtils.indexOf("", ""), decodedArg)
                    // The normalized header value is parsed with a pattern that also comes from
                    // `decodeString`.
                    val serverTime = TimeUtils.parseTimestamp(value, (decodedArg[0] as String).intern())
                    val currentTime = TimeUtils.currentTimestamp()
                    val toleranceKey = arrayOfNulls<Any>(1)
                    IpApiClient.decodeString("", ViewConfiguration.getMaximumFlingVelocity() shr 16, toleranceKey)
                    // `WINDOW_MS` is passed to `SdsStore.getLong` together with the key to produce
                    // the tolerance.
                    val tolerance = SdsStore.getLong(WINDOW_MS, (toleranceKey[0] as String).intern())
                    // The window is inclusive on both sides. With a tolerance of 600000 and a
                    // server time of 1000000, a current time of 1600000 passes, while 1600001 or
                    // 399999 fails.
                    val isValidTime = currentTime <= serverTime + tolerance && serverTime - tolerance <= currentTime
                    if (!isValidTime) {
                        val flagKey = arrayOfNulls<Any>(1)
                        IpApiClient.decodeWithOffset("", 14886 - TextUtils.indexOf("", '0', 0, 0), flagKey)
                        // Out-of-window time sets a stored flag to true before anything is
                        // reported.
                        SdsStore.putBoolean((flagKey[0] as String).intern(), true)
                        val tracker = DateTracker.getInstance()
                        val builder = StringBuilder(64)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val prefix = arrayOfNulls<Any>(1)
                        IpApiClient.decodeString(
                            "",
                            1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            prefix
                        )
                        val message = builder.append((prefix[0] as String).intern()).append(serverTime)
                        val separator = arrayOfNulls<Any>(1)
                        IpApiClient.decodeString("", ViewConfiguration.getTouchSlop() shr 8, separator)
                        // The recorded text is prefix, server time, separator, then current time.
                        tracker.record(message.append((separator[0] as String).intern()).append(currentTime).toString())
                        IpApiClient.GeoPositioningCallback.Dispatcher.dispatch(
                            callback,
                            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                        )
                        // Stops here, so the callback receives only `INVALID_DATE_TIME` and no
                        // status-code outcome.
                        break
                    }
                    val flagKey = arrayOfNulls<Any>(1)
                    IpApiClient.decodeWithOffset("", Drawable.resolveOpacity(0, 0) + 14887, flagKey)
                    // A passing header clears the same stored flag, and the loop moves on to the
                    // remaining headers.
                    SdsStore.putBoolean((flagKey[0] as String).intern(), false)
                }
            }
        } else {
            val codes = OrigoInternalIPApiErrorCodes.fromCode(code)
            // Without a response, `errMsg` must be non-null, because `!!` throws
            // `NullPointerException` otherwise.
            callback.onError(codes, errMsg!!)
        }
    }
}
