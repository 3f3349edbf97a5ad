/*
 * Registers and unregisters this device's push token with the users backend. sendPushToken
 * compares the token with the one kept in encrypted preferences. A stored last_app_version_code of
 * 374 marks the current token as registered, so repeat calls send nothing. deletePushToken asks
 * the backend to drop the registration and calls back on every outcome. Both build the shared
 * usersApi client through NetworkManager the first time either one runs.
 */
package app.keychain2

import android.os.Build
import android.widget.Toast
import app.device.DeviceInfo
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import application.MobileApplication
import retrofit2.Call
import retrofit2.Callback
import io.alsavel.R
import io.alsavel.core.logs.Logger
import javax.net.ssl.SSLPeerUnverifiedException
import app.api3.NetworkManager
import retrofit2.Response
import okhttp3.ResponseBody
import app.api3.UsersApi as CardFragment

object NotificationDataProvider {

    @JvmStatic
    fun sendPushToken(firebasePushToken: String) {
        // Returns without sending or storing anything when CryptoPreferenceManager reports no
        // saved preferences.
        if (!CryptoPreferenceManager.isPreferenceSaved) {
            return
        }

        var sendToBackend = true

        // A changed token is stored and the marker is reset to 0, which forces a send. Example:
        // the same token with marker 0 sends; after a 201 or 204 the marker becomes 374, and the
        // next call with that token sends nothing.
        if (firebasePushToken != CryptoPreferenceManager.sharedPreferences.getString("firebase_push_token", "")) {
            CryptoPreferenceManager.setString("firebase_push_token", firebasePushToken)
            CryptoPreferenceManager.sharedPreferences.edit().putInt("last_app_version_code", 0).apply()
        } else if (CryptoPreferenceManager.sharedPreferences.getInt("last_app_version_code", 0) >= 374) {
            // The token hasn't changed and this build version is already registered
            sendToBackend = false
        }

        if (sendToBackend) {
            BugfenderLogger.log("NotificationDataProvider", "Send Firebase pushToken to backend")

            // The device is described by its Android ID, the push token, the package name, the OS
            // release, and the brand plus model.
            val deviceInfo = DeviceInfo(android.provider.Settings.Secure.getString(
                MobileApplication.application.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID), firebasePushToken, MobileApplication.application.packageName,
                Build.VERSION.RELEASE, Build.BRAND+" "+Build.MODEL)

            val authToken = CryptoPreferenceManager.userToken
            // Built on first use and shared with deletePushToken through ApiClient.usersApi.
            if (ApiClient.usersApi == null) {
                NetworkManager.withBaseUrl("https://users-api.access.example/")
                NetworkManager.serviceClass = CardFragment::class.java
                ApiClient.usersApi = NetworkManager.build(false) as CardFragment?
            }

            ApiClient.usersApi!!.registerDevice(authToken, deviceInfo).enqueue(object : Callback<ResponseBody> {
                // A network failure leaves the marker unchanged, so the next call sends again.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (t is SSLPeerUnverifiedException) {
                        Toast.makeText(MobileApplication.application,
                                MobileApplication.application.getString(R.string.certification_expired),
                                Toast.LENGTH_LONG).show()
                    }
                    Logger.logWarning("NotificationDataProvider", "POST_TOKEN TO BACKEND FAILED Throwable: $t")
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        val responseCode = response.raw().code

                        // Status 204 or 201
                        if (responseCode == 204 || responseCode == 201) {
                            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                            CryptoPreferenceManager.editor?.putInt("last_app_version_code", 374)
                            CryptoPreferenceManager.editor?.apply()
                            return
                        }
                    }

                    BugfenderLogger.logRemote("NotificationDataProvider", "POST_TOKEN TO BACKEND FAILED")
                }

            })
        }
    }

    interface DeleteTokenCallback {
        fun onDeleteToken()
    }

    /**
     * callback (the logout's LogoutTask) runs on every outcome: a 204 reply, any other response and a network failure.
     */
    fun deletePushToken(orgId: String?, firebasePushToken: String?, callback: DeleteTokenCallback) {
        BugfenderLogger.log("NotificationDataProvider", "Request delete Firebase pushToken from backend")
        // The backend is asked to drop the registration by organization, Android ID and package
        // name.
        val androidId = android.provider.Settings.Secure.getString(MobileApplication.application.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

        if (ApiClient.usersApi == null) {
            NetworkManager.withBaseUrl("https://users-api.access.example/")
            NetworkManager.serviceClass = CardFragment::class.java
            ApiClient.usersApi = NetworkManager.build(false) as CardFragment?
        }

        ApiClient.usersApi!!.unregisterDevice(orgId, androidId, MobileApplication.application.packageName)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        BugfenderLogger.logRemote("NotificationDataProvider", "DELETE_TOKEN FROM BACKEND FAILED")
                        // Here the callback runs before the DelayedRunnable(0) thread starts; in
                        // the non-204 response path below, the thread starts first.
                        callback.onDeleteToken()
                        Logger.logInfo("NotificationDataProvider", "try to FirebaseInstanceId.getInstance().deleteInstanceId()")

                        val taskDeleteToken = Thread(DelayedRunnable(0))
                        taskDeleteToken.start()
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            val responseCode = response.raw().code

                            // Status 204
                            if (responseCode == 204) {
                                BugfenderLogger.log("NotificationDataProvider", "DELETE_TOKEN FROM BACKEND SUCCESS")
                                callback.onDeleteToken()
                                return
                            }
                        }
                        BugfenderLogger.logRemote("NotificationDataProvider", "DELETE_TOKEN FROM BACKEND FAILED")
                        Logger.logInfo("NotificationDataProvider", "try to FirebaseInstanceId.getInstance().deleteInstanceId()")

                        val taskDeleteToken = Thread(DelayedRunnable(0))
                        taskDeleteToken.start()
                        callback.onDeleteToken()

                    }
                })
    }
}
