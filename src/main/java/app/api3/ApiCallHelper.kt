package app.api3

import retrofit2.Call as ApiCall
import retrofit2.Callback
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.startup.AlsavelApplication
import com.google.gson.Gson
import crashcore.CrashReport
import crashcore.LogTask
import crashreport.AppContainer
import io.alsavel.R
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.resume

/** The callers' entry: ApiCallHelper.awaitResult(call) runs the top-level awaitResult below. */
object ApiCallHelper {
    suspend fun <T : Any> awaitResult(call: ApiCall<T>): ApiResult<T> = app.api3.awaitResult(call)
}

/**
 * Suspends until the enqueued call reports back. Network failures and HTTP errors come back as
 * ApiResult values, not thrown exceptions.
 */
suspend fun <T : Any> awaitResult(call: ApiCall<T>): ApiResult<T> =
    suspendCancellableCoroutine { continuation ->
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: ApiCall<T>, t: Throwable) {
                // A cancelled caller is no longer waiting, so the failure is dropped without
                // building messages or reporting it.
                if (continuation.isCancelled) {
                    return
                }

                // Known network errors are replaced by new exceptions carrying localized,
                // user-facing messages. The original exception and its stack trace are not kept.
                when (t) {
                    is UnknownHostException -> continuation.resume(
                        ApiResult.Failure(
                            UnknownHostException(
                                if (AppUtils.isNetworkAvailable(AlsavelApplication.instance)) AlsavelApplication.instance.getString(R.string.failed_to_connect_server) else AlsavelApplication.instance.getString(R.string.no_internet_connection)
                            )
                        )
                    )
                    is SocketTimeoutException -> continuation.resume(ApiResult.Failure(SocketTimeoutException(AlsavelApplication.instance.getString(R.string.connection_time_out))))
                    is SSLPeerUnverifiedException -> continuation.resume(
                        ApiResult.Failure(
                            SSLPeerUnverifiedException(AlsavelApplication.instance.getString(R.string.certification_expired))
                        )
                    )
                    else -> {
                        // Any other failure is logged remotely with its real cause, while the
                        // caller only gets a generic connection message wrapped in UnknownError.
                        t?.let {
                            // Report the failure as a non-fatal crash
                            val controller = AppContainer.getInstance().core.controller
                            val thread = Thread.currentThread()
                            val timestamp = System.currentTimeMillis()
                            val report = CrashReport(controller, timestamp, it, thread)
                            controller.worker.submit(LogTask(report))
                            BugfenderLogger.logRemote("AlsavelLogger", it.message)
                        }
                        continuation.resume(
                            ApiResult.Failure(
                                UnknownError(AlsavelApplication.instance.getString(R.string.failed_to_connect_server))
                            )
                        )
                    }
                }
            }

            override fun onResponse(call: ApiCall<T>?, response: Response<T>) {
                // runCatching covers throwables that are not Exceptions and escape the inner
                // catch. The caller is resumed with that exception instead of it escaping the
                // callback.
                continuation.resumeWith(runCatching {
                    try {
                        val raw = response.raw()
                        when {
                            response.isSuccessful -> {
                                response.body()?.let {
                                    ApiResult.Success(it, raw)
                                } ?: if (raw.code == 204) {
                                    ApiResult.ErrorResult(
                                        HttpException(
                                            response
                                        ), raw.code, Gson().fromJson("{}", ErrorResponseModel::class.java)
                                    )

                                } else {
                                    ApiResult.Failure(
                                        NullPointerException(
                                            AlsavelApplication.instance.getString(
                                                R.string.something_wrong_detail
                                            )
                                        )
                                    )
                                }
                            }
                            else -> {
                                // A non-2xx response keeps its status code. A missing error body
                                // parses as "{}". An error body that is not valid JSON makes Gson
                                // throw, and the catch below handles it.
                                ApiResult.ErrorResult(
                                    HttpException(
                                        response
                                    ), raw.code, Gson().fromJson(
                                        response.errorBody()?.string() ?: "{}", ErrorResponseModel::class.java
                                    )
                                )

                            }
                        }
                    } catch (e: Exception) {
                        // Report the failure as a non-fatal crash
                        val controller = AppContainer.getInstance().core.controller
                        val thread = Thread.currentThread()
                        val timestamp = System.currentTimeMillis()
                        val report = CrashReport(controller, timestamp, e, thread)
                        controller.worker.submit(LogTask(report))
                        BugfenderLogger.logRemote("AlsavelLogger", e.message)
                        // Reading or parsing failures are reported first, then surface only as a
                        // generic Failure.
                        ApiResult.Failure(
                            UnknownError(
                                AlsavelApplication.instance.getString(
                                    R.string.something_wrong_detail
                                )
                            )
                        )
                    }
                })
            }
        })
        // If the coroutine is already cancelled, this handler runs at once; otherwise cancelling
        // it later cancels the in-flight call.
        continuation.invokeOnCancellation(CallCanceller(call))
    }
