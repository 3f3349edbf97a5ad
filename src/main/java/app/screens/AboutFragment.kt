/*
 * Shows an about screen. onCreateView inflates the layout and binds every label and row to the
 * lateinit fields. onActivityCreated runs afterwards and fills them with the app version name and
 * code, a one-letter environment tag and the stored access provider label. The SDK and endpoint
 * rows are filled from the SDK only when that label equals the HID provider name; for any other
 * label those three rows are hidden. Any exception while filling is caught and its stack trace is
 * logged remotely, leaving the screen partly filled.
 */
package app.screens

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextView
import java.util.Locale

/**
 * A simple {@link Fragment} subclass.
 */
class AboutFragment : BaseFragment() {
    /**
     * Bound in onCreateView; reading any of these before then throws, and onActivityCreated would
     * only catch and log that.
     */
    lateinit var appVersion: AlsavelTextView
    lateinit var buildNumber: AlsavelTextView
    lateinit var sdkVersion: AlsavelTextView
    lateinit var endpointEnvironment: AlsavelTextView
    lateinit var endpointVersion: AlsavelTextView
    lateinit var appEnvironment: AlsavelTextView
    lateinit var txtAccessProvider: AlsavelTextView
    lateinit var layoutSdkVersion: RelativeLayout
    lateinit var layoutEnvironmentVersion: RelativeLayout
    lateinit var layoutEndPointEnvironment: RelativeLayout


    private val tag:String="AboutFragment"

    override fun getToolbarTitle(): String {
        return getString(R.string.about_title)
    }

    override fun getToolbarAction(): String? {
        return "action_back"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns early when the fragment is not attached, because requireActivity below would
        // throw.
        if (activity == null) return

        try {
            appVersion.text = AlsavelUtils.SystemUtils.getVersionName(requireActivity())
            buildNumber.text = AlsavelUtils.SystemUtils.getVersionCode(requireActivity()).toString()
            // only the first letter of the environment name is shown
            var appEniv: String = "prod".uppercase(Locale.getDefault())
            // "prod" becomes "PROD", and substring(0, 1) then keeps "P".
            appEniv = appEniv.substring(0, 1)
            appEnvironment.setText(appEniv)

            // The label is compared with the enum constant's name, so any label spelled
            // differently takes the hiding branch.
            if (CryptoPreferenceManager.accessProviderLabel.equals(MobileAccessProvider.HID.name)) {
                sdkVersion.text = com.selbevia.origo.api.c_2.f().j()
                endpointEnvironment.text = SdkManager.mobileKeys.endpointInfo.c()
                endpointVersion.text = SdkManager.mobileKeys.endpointInfo.endpointAppVersion
            } else {
                val views = listOf(layoutSdkVersion, layoutEndPointEnvironment, layoutEnvironmentVersion)
                for (view in views) {
                    ViewUtils.hide(view)
                }
            }

            txtAccessProvider.setText(CryptoPreferenceManager.accessProviderLabel)
        } catch (e: Exception) {
            // Getting the trace is itself guarded and falls back to no text, so the remote log
            // call still runs.
            var stacktrack = try {Log.getStackTraceString(e)}catch (e:Exception){""}
            BugfenderLogger.logRemote(tag, "onActivityCreated -> ${stacktrack}")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        appVersion = view. findViewById<AlsavelTextView>(R.id.app_version)!!
        buildNumber = view.findViewById<AlsavelTextView>(R.id.build_number)!!
        sdkVersion = view.findViewById<AlsavelTextView>(R.id.sdk_version)!!
        endpointEnvironment = view.findViewById<AlsavelTextView>(R.id.endpoint_eniv)!!
        endpointVersion = view.findViewById<AlsavelTextView>(R.id.endpoint_version)!!
        appEnvironment = view.findViewById<AlsavelTextView>(R.id.app_eniv)!!
        txtAccessProvider = view.findViewById<AlsavelTextView>(R.id.txtAccessProvider)!!
        layoutSdkVersion = view.findViewById<RelativeLayout>(R.id.layoutSdkVersion)!!
        layoutEndPointEnvironment = view.findViewById<RelativeLayout>(R.id.layoutEndPointEnvironment)!!
        layoutEnvironmentVersion = view.findViewById<RelativeLayout>(R.id.layoutEnvironmentVersion)!!

        // Needed so the host delivers menu callbacks such as the home item to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes the activity, but still passes the item to the superclass and returns its
            // result.
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
