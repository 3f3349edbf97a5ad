/*
 * Handles push-triggered MDM updates. When the "GLOBAL_MDM" extra is non-empty, it parses that
 * JSON into PropertyData, saves it and applies the policy. It then emits "GLOBAL_MDM" on the app's
 * Rx string subject so listeners can react.
 */
package io.alsavel.Services

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import io.alsavel.core.utils.AlsavelRxEventBus
import app.session.MdmConfiguration
import kotlin.Exception
import app.property.model.PropertyResponse
import androidx.core.app.JobIntentService
import app.log.BugfenderLogger

class MDMPushNotificationService : JobIntentService() {
    val tag = MDMPushNotificationService::class.java.simpleName
    companion object {
        const val NO_ERROR_CODE = 0
    }
    override fun onHandleWork(intent: Intent) {
        BugfenderLogger.log(tag, "Service is started after push notification received for user")
        if (!TextUtils.isEmpty(intent.getStringExtra("GLOBAL_MDM"))) {
            val jsonData = intent.getStringExtra("GLOBAL_MDM")
            try {
                // Malformed JSON, or a failure while saving or applying, lands in the catch, so
                // the bus event is not sent. The stack trace is logged remotely, or an empty
                // string if building it fails.
                val propertyData =
                    Gson().fromJson(jsonData, PropertyResponse.PropertyData::class.java)
                MdmConfiguration.saveMdmSettings(propertyData)
                MdmConfiguration.getInstance().applyMdmPolicy(this, false)
                val bus = AlsavelRxEventBus.getInstance
                bus.getStringSubject().onNext("GLOBAL_MDM")
            } catch (e: Exception) {
                val stackTrace = try {
                    Log.getStackTraceString(e)
                } catch (ex: Exception) {
                    ""
                }
                BugfenderLogger.logRemote(
                    tag,
                    "MDMPushNotificationService->retrievePolicyChanges -> " + stackTrace
                )
            }
        }
    }
}
