/*
 * Runs one audit-event request and passes the outcome to a LoadListener. load reads the stored
 * token, turns empty filter fields into nulls and calls getAuditEvents with fixed literal
 * arguments. The awaited ApiResult is then routed by subtype, and each callback is launched on the
 * scope's main-thread scope.
 */
package app.auditlog

import android.text.TextUtils
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import params.ShareParams

class AuditLogLoader(
    private val scope: AuditLogScope,
    private val resourceId: String,
    private val startTime: String?,
    private val endTime: String,
    private val doorId: String,
    private val filter: ShareParams,
    private val callback: LoadListener<AuditLogResponse>
) {

    suspend fun load() {
        // This is null when no token is stored, and it is passed on unchanged.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
        var personIdList: String? = null
        // TextUtils.isEmpty is true for both null and "", so an empty field is sent as null: for
        // example, first = "" leaves personIdList null.
        if (!TextUtils.isEmpty(filter.first)) {
            personIdList = filter.first
        }
        var userIdList: String? = null
        if (!TextUtils.isEmpty(null)) {
            userIdList = null
        }
        var eventTypeList: String? = null
        if (!TextUtils.isEmpty(filter.second)) {
            eventTypeList = filter.second
        }
        var groupIdList: String? = null
        if (!TextUtils.isEmpty(null)) {
            groupIdList = null
        }
        var credentialTypeList: String? = null
        if (!TextUtils.isEmpty(filter.third)) {
            credentialTypeList = filter.third
        }
        var activityTypeList: String? = null
        if (!TextUtils.isEmpty(filter.fourth)) {
            activityTypeList = filter.fourth
        }
        // startTime, endTime and doorId are forwarded by position. userIdList and groupIdList are
        // still null at this point.
        val apiCall = scope.auditLogService.getAuditEvents(
            token,
            resourceId,
            startTime,
            endTime,
            doorId,
            "event_time",
            "DESC",
            "AUDIT",
            personIdList,
            userIdList,
            eventTypeList,
            groupIdList,
            credentialTypeList,
            activityTypeList
        )

        // Exactly one branch runs. load returns once the callback coroutine is launched and does
        // not wait for it.
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> scope.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> scope.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> scope.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }

    }
}
