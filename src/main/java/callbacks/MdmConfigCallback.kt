/*
 * Handles the Retrofit reply to the MDM configuration request. A successful response with data
 * saves the settings, and if that data has a uuid it applies the policy and posts "GLOBAL_MDM"
 * inside runOnUiThread. An error response or a transport failure instead clears the saved
 * settings, applies the policy and posts the notice without runOnUiThread. Every path ends by
 * writing user_first_launch as false.
 */
package callbacks

import android.content.Context
import android.util.Log
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.property.model.PropertyResponse
import app.session.MdmConfiguration
import com.google.android.gms.measurement.internal.d0_2
import io.alsavel.Activity.MainActivity
import io.alsavel.core.utils.AlsavelRxEventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MdmConfigCallback(
    val activity: MainActivity,
    contextActivity: MainActivity
) : Callback<PropertyResponse?> {

    /**
     * Holds the second constructor argument as a Context for applyMdmPolicy and d0_2, while
     * activity is used only for runOnUiThread.
     */
    val context: Context = contextActivity

    override fun onResponse(call: Call<PropertyResponse?>, response: Response<PropertyResponse?>) {
        // The later body!! reads rely on these null checks; a 200 reply whose data is null takes
        // the else branch and is handled like an error.
        if (response.isSuccessful && response.body() != null && response.body()!!
                .getData() != null
        ) {
            val data: PropertyResponse.PropertyData? = response.body()!!.getData()

            // Lưu config MDM
            MdmConfiguration.saveMdmSettings(data)

            // The UI work is posted only when the saved data carries a configuration (its uuid, as
            // saveMdmSettings reads it). A successful response without one saves the settings and
            // posts nothing. The work (was RunnableDispatcher 4) applies the policy, then sends
            // the "GLOBAL_MDM" notice.
            if (data != null && data.getUuid() != null) {
                activity.runOnUiThread {
                    MdmConfiguration.getInstance().applyMdmPolicy(context, true)
                    AlsavelRxEventBus.getInstance.getStringSubject().onNext("GLOBAL_MDM")
                }
            }
        } else {
            val error = response.errorBody()

            // Settings are cleared before the policy is applied and the notice is sent, the same
            // order onFailure uses.
            MdmConfiguration.saveMdmSettings(null)

            MdmConfiguration.getInstance().applyMdmPolicy(context, true)

            AlsavelRxEventBus.getInstance
                .getStringSubject()
                .onNext("GLOBAL_MDM")

            d0_2.g(error, context)
        }

        // The editor is stored in CryptoPreferenceManager.editor and applied through that field;
        // this runs after either branch, so the flag is written on success and on error alike.
        val editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor = editor
        editor.putBoolean("user_first_launch", false)
        CryptoPreferenceManager.editor?.apply()
    }

    override fun onFailure(call: Call<PropertyResponse?>, t: Throwable) {
        // Building the stack trace falls back to an empty string if it throws.
        val error = try {
            Log.getStackTraceString(t)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            "MainActivity",
            "getMDMConfigurationSettings() -> onFailure() -> $error"
        )

        MdmConfiguration.saveMdmSettings(null)
        MdmConfiguration.getInstance().applyMdmPolicy(context, true)

        AlsavelRxEventBus.getInstance
            .getStringSubject()
            .onNext("GLOBAL_MDM")

        d0_2.h(context, t)

        val editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor = editor
        editor.putBoolean("user_first_launch", false)
        CryptoPreferenceManager.editor?.apply()
    }
}
