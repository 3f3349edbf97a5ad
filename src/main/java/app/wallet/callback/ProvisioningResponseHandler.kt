/*
 * Adapts one untyped target object to several callback roles, and each method casts it to the type
 * it needs, so a caller must pass an object that matches the method it will invoke. Two methods
 * act on UI and data: one shows a fading view, the other loads provider rows into a map.
 * onComplete turns a Play services Task result into a wallet setup status for a health callback.
 * onResponse checks server date headers against local time and records a flag that a later failed
 * request consults. It then reads a JSON pass status from the body and reports it to a listener.
 */
package app.wallet.callback

import android.database.Cursor
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.collection.ArrayMap
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.c_2
import com.selbevia.origo.api.sds.internal.d_2
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.network.provider.OrigoDataProvider
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import health.WalletHealthCheck
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import model.PassStatusResponse
import network.ApiClient
import okhttp3.Response
import tasks.TaskCompleteListener
import text.StringMatch
import time.HeaderDates
import app.observers2.ViewFader

/**
 * Wraps a single target object; each member treats it as the type it needs.
 */
class ProvisioningResponseHandler : ApiClient.ResponseCallback, TaskCompleteListener {
    /**
     * Set by either constructor and read by every method through a cast, so a target of the wrong
     * type fails at that method's cast rather than at construction.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Only kind 9 stores a ConcurrentHashMap. Any other value leaves target null, and then size()
     * returns 0 while the non-null casts in the other methods throw.
     */
    constructor(kind: Int) {
        if (kind != 9) {
            return
        }
        target = ConcurrentHashMap<Any, Any>()
    }

    /**
     * The nullable cast lets a null target count as an empty list, giving 0 instead of an
     * exception.
     */
    fun size(): Int {
        val list = target as List<*>? ?: return 0
        return list.size
    }

    /**
     * The hide animation is cancelled first so a running fade-out cannot finish after the view is
     * shown.
     */
    fun show() {
        val fader = target as ViewFader
        fader.hideAnimator.cancel()
        val view = fader.view
        // Only an INVISIBLE view is shown. A GONE or already VISIBLE view is left as it is apart
        // from the cancelled hide.
        if (view.visibility == View.INVISIBLE) {
            view.visibility = View.VISIBLE
            fader.prepare()
            fader.showAnimator.start()
        }
    }

    // Reads all key/value rows of the provider into a map.
    fun queryAll(): Any {
        val loader = target as o4_2
        val cursor: Cursor? = loader.a.query(loader.b, o4_2.i, null, null, null)
        // A null cursor yields an empty immutable map, and there is nothing to close.
        if (cursor == null) {
            return Collections.emptyMap<Any, Any>()
        }
        val map: MutableMap<String?, String?>
        try {
            val count = cursor.count
            // Returning from inside try still runs the finally block, so an empty cursor is closed
            // too.
            if (count == 0) {
                return Collections.emptyMap<Any, Any>()
            }
            // Up to 256 rows use the compact ArrayMap. Larger results use a HashMap with load
            // factor 1.0, so for example 300 rows get a 512-slot table that never resizes while
            // filling.
            map = if (count <= 256) {
                ArrayMap(count)
            } else {
                HashMap(count, 1.0f)
            }
            // Column 0 is the key and column 1 the value. A repeated key keeps the value of its
            // last row.
            while (cursor.moveToNext()) {
                map[cursor.getString(0)] = cursor.getString(1)
            }
        } finally {
            cursor.close()
        }
        return map
    }

    /**
     * A true task.m() reports WALLET_READY_TO_USE together with the task result. Otherwise the
     * ApiException status code chooses the status: 15002 gives no active wallet, 15009 gives
     * tap-and-pay unavailable, 7 gives network error, and any other code or none gives unknown
     * error.
     */
    override fun onComplete(task: Task<*>) {
        val callback = target as OrigoWalletHealthCallback
        val entry = WalletHealthCheck.seed + 57
        var step = entry % 128
        WalletHealthCheck.state = step
        val entryFlag = if (entry % 2 != 0) 0 else 1
        step += 17
        WalletHealthCheck.seed = step % 128
        step % 2
        val succeeded = task.m()
        val logger = WalletHealthCheck.logger
        // The labelled block lets each early return skip the remaining status calls while still
        // reaching the check after the block.
        run handled@{
            if (succeeded) {
                // The result is cast to a nullable String, so a null result is passed on to the
                // callback as is.
                val paymentId = task.result as String?
                val builder = StringBuilder(33)
                val prefix = arrayOfNulls<Any>(1)
                // The call writes the log prefix into the one-element array, and the code then
                // reads it back from index 0.
                WalletHealthCheck.decode(intArrayOf(), 17 - TextUtils.getOffsetAfter("", 0), prefix)
                logger.debug(builder.append((prefix[0] as String).intern()).append(paymentId).toString())
                callback.a(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE),
                    paymentId
                )
                val message = arrayOfNulls<Any>(1)
                WalletHealthCheck.decode(intArrayOf(), 24 - TextUtils.indexOf("", "", 0), message)
                logger.debug((message[0] as String).intern())
                val exit = WalletHealthCheck.seed + 79
                WalletHealthCheck.state = exit % 128
                if ((if (exit % 2 != 0) 0 else 1) != 1) {
                    11 / 0
                }
            } else {
                // A failure whose exception is not an ApiException throws here. A missing
                // exception leads to a null status code.
                val e = task.exception as ApiException?
                val statusCode: Int?
                if (e != null) {
                    val next = WalletHealthCheck.seed + 95
                    WalletHealthCheck.state = next % 128
                    next % 2
                    statusCode = e.statusCode
                } else {
                    statusCode = null
                }
                val builder = StringBuilder(55)
                val prefix = arrayOfNulls<Any>(1)
                WalletHealthCheck.decode(intArrayOf(), 87 - AndroidCharacter.getMirror('0').code, prefix)
                logger.debug(builder.append((prefix[0] as String).intern()).append(statusCode).toString())
                val number: Int?
                if ((if (e != null) 0 else 1) != 1) {
                    val next = WalletHealthCheck.seed + 59
                    WalletHealthCheck.state = next % 128
                    next % 2
                    number = e!!.statusCode
                } else {
                    number = null
                }
                // A null code skips the 15002 check. At the next test it takes the branch that
                // ends in UNKNOWN_ERROR.
                if (number == null) {
                    val next = WalletHealthCheck.state + 85
                    WalletHealthCheck.seed = next % 128
                    next % 2
                } else if (number == 15002) {
                    callback.a(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET),
                        null
                    )
                    return@handled
                }
                // Trace for code 7: it is not null and not 15009, the selector is 30, and so
                // NETWORK_ERROR is sent. Code 42 fails the equality test and falls through to
                // UNKNOWN_ERROR.
                if (number == null || number != 15009) {
                    if ((if (number == null) 60 else 30) != 60) {
                        if (number == 7) {
                            callback.a(
                                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.NETWORK_ERROR),
                                null
                            )
                            return@handled
                        }
                    } else {
                        val next = WalletHealthCheck.seed + 91
                        WalletHealthCheck.state = next % 128
                        if ((if (next % 2 != 0) 0 else 1) != 1) {
                            90 / 0
                        }
                    }
                    callback.a(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR),
                        null
                    )
                } else {
                    // Reached only for status code 15009.
                    callback.a(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_UNAVAILABLE),
                        null
                    )
                }
            }
        }
        if (entryFlag != 1) {
            98 / 0
        }
    }

    /**
     * A null response is mapped from responseCode alone. Otherwise every header whose name matches
     * a fixed name, ignoring case, is checked as a server date. Once the headers are exhausted,
     * the body is parsed and a status is reported only for HTTP 200.
     */
    override fun onResponse(responseCode: Int, response: Response?, data: String?) {
        val listener = target as OrigoDataProvider.a_2
        val okCodeMarker = 79
        val entry = OrigoDataProvider.c + 79
        OrigoDataProvider.d = entry % 128
        val trap = if (entry % 2 == 0) 7 else 16
        val second = OrigoDataProvider.c + 55
        OrigoDataProvider.d = second % 128
        second % 2
        if (response != null) {
            val next = OrigoDataProvider.d + 123
            OrigoDataProvider.c = next % 128
            next % 2
            val iterator = response.headers.iterator()
            while (true) {
                // The loop body runs while headers remain. When they run out, the body is handled
                // once and the loop ends.
                if ((if (iterator.hasNext()) 6 else 76) != 6) {
                    val builder = GsonBuilder()
                    builder.g = true
                    val gson = builder.create()
                    val body = response.body!!
                    // The body is read here even for non-200 codes. string() consumes it, so it
                    // cannot be read a second time.
                    val status = gson.fromJson(body.string(), PassStatusResponse::class.java) as PassStatusResponse
                    // Only responseCode 200 selects 79 and goes on to report a pass status. Any
                    // other code sends no report from this path.
                    if ((if (responseCode != 200) 28 else okCodeMarker) != 28) {
                        val code = status.code()
                        // 607 reports PASS_ACTIVE and 620 reports PASS_UPDATED. Both 615 and 622
                        // reach the PASS_REVOKED call, and any other code reports nothing.
                        if (code != 607) {
                            if (code != 615) {
                                if (code == 620) {
                                    listener.d(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                                    break
                                }
                                if (code != 622) {
                                    break
                                }
                            }
                            listener.d(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED)
                            break
                        }
                        listener.d(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_ACTIVE)
                    }
                    break
                }
                val header = iterator.next()
                val name = header.first
                val headerName = arrayOfNulls<Any>(1)
                OrigoDataProvider.c("", 64271 - (ViewConfiguration.getPressedStateDuration() shr 16), headerName)
                if (StringMatch.equals(name, (headerName[0] as String).intern(), true)) {
                    val matched = OrigoDataProvider.d + 111
                    OrigoDataProvider.c = matched % 128
                    matched % 2
                    // The header value is normalized first, then parsed with a pattern string
                    // produced by the helper call.
                    val normalized = HeaderDates.normalize(header.second)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val patternKey = 1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                    val pattern = arrayOfNulls<Any>(1)
                    OrigoDataProvider.b("", patternKey, pattern)
                    val serverTime = HeaderDates.parse(normalized, (pattern[0] as String).intern())
                    val localTime = HeaderDates.now()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val toleranceKey = 17784 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                    val toleranceName = arrayOfNulls<Any>(1)
                    OrigoDataProvider.c("", toleranceKey, toleranceName)
                    // The tolerance comes from d_2.b_2.g, which is given 600000L and a key, and it
                    // is used in the same units as the parsed and local times.
                    val tolerance = d_2.b_2.g(600000L, (toleranceName[0] as String).intern())
                    // Server date must lie within the allowed clock skew of the local time.
                    val inRange: Int
                    // The times are in range when serverTime - tolerance <= localTime <=
                    // serverTime + tolerance. For example, a server time of 1,000,000 and a
                    // tolerance of 600,000 accept local times from 400,000 to 1,600,000.
                    if (localTime <= tolerance + serverTime && (if (serverTime - tolerance <= localTime) 45 else 79) != 79) {
                        val ok = OrigoDataProvider.c + 1
                        OrigoDataProvider.d = ok % 128
                        ok % 2
                        inRange = 1
                    } else {
                        inRange = 0
                    }
                    // An out-of-range date stores a true flag, logs both times, reports
                    // INVALID_DATE_TIME and leaves the loop, so the body is never parsed.
                    if (inRange == 0) {
                        val flagName = arrayOfNulls<Any>(1)
                        OrigoDataProvider.b("", android.os.Process.myPid() shr 22, flagName)
                        d_2.b_2.b((flagName[0] as String).intern(), true)
                        val api = c_2.f()
                        val messageBuilder = StringBuilder(64)
                        val localLabel = arrayOfNulls<Any>(1)
                        OrigoDataProvider.c("", 33071 - (ViewConfiguration.getScrollBarSize() shr 8), localLabel)
                        val withServerTime = messageBuilder.append((localLabel[0] as String).intern()).append(serverTime)
                        val serverLabel = arrayOfNulls<Any>(1)
                        OrigoDataProvider.c("", View.MeasureSpec.getSize(0) + 9127, serverLabel)
                        api.k(withServerTime.append((serverLabel[0] as String).intern()).append(localTime).toString())
                        listener.d(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME)
                        break
                    }
                    val flagName = arrayOfNulls<Any>(1)
                    OrigoDataProvider.b("", ViewConfiguration.getScrollDefaultDelay() shr 16, flagName)
                    // An accepted date clears the flag, and the loop moves on to the next header.
                    d_2.b_2.b((flagName[0] as String).intern(), false)
                }
            }
        } else {
            val codes: OrigoInternalIPApiErrorCodes
            // A responseCode of -1 consults the flag stored by the last date check. A set flag
            // reports INVALID_DATE_TIME, and otherwise NETWORK_ERROR is reported.
            if ((if (responseCode == -1) 1 else 0) != 0) {
                val next = OrigoDataProvider.d + 77
                OrigoDataProvider.c = next % 128
                next % 2
                val flagName = arrayOfNulls<Any>(1)
                OrigoDataProvider.b("", TextUtils.indexOf("", ""), flagName)
                if (d_2.b_2.i((flagName[0] as String).intern())) {
                    val flagged = OrigoDataProvider.d + 119
                    OrigoDataProvider.c = flagged % 128
                    flagged % 2
                    codes = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                } else {
                    codes = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NETWORK_ERROR
                }
            } else {
                // Any responseCode other than -1 with no response is reported as a server error.
                codes = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR
            }
            listener.d(codes)
        }
        if (trap == 7) {
            throw NullPointerException()
        }
        val exit = OrigoDataProvider.d + 15
        OrigoDataProvider.c = exit % 128
        exit % 2
    }
}
