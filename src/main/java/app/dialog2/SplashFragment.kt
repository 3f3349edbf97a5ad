/*
 * Decides where the app goes at start-up, based on the launching intent and on whether preferences
 * are saved. When nothing is saved and the intent carries a data URI, handleIntent checks it in
 * turn as a session-token link, a browser sign-in link and a reset/register link, and each
 * recognised kind leaves through another activity or the browser and returns early. Otherwise the
 * push extras are read into fields. After that, either LocationSyncer fetches locations and
 * onLocationsLoaded opens the main or location-on screen, or a LongPressRunnable is posted after
 * four seconds. handleIntent runs from onViewCreated, so the binding and view model from
 * onCreateView are already set, and while the fragment is resumed a local "session_time_out"
 * broadcast logs out and reopens the landing screen.
 */
package app.dialog2

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.databinding.SplashBinding
import deeplink.EmailBrowserPair
import app.admin.base.ConfirmDialog
import checkout.CheckoutAlarm
import app.base.fragment.LandingFragment
import app.locations2.LocationSyncer
import app.session.LogoutHelper
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.ui.LongPressRunnable

import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ViewUtils
import io.alsavel.splash.viewModel.SplashViewModel

class SplashFragment : BaseFragment() {
    /**
     * Tag for the remote log entry written when launching MainActivity throws.
     */
    val TAG = "SplashFragment"
    lateinit var binding: SplashBinding

    /**
     * A single instance is kept so that onPause unregisters the same receiver that onResume
     * registered.
     */
    val sessionTimeoutReceiver = SessionTimeoutReceiver()

    /**
     * Read from the hosting activity's intent in handleIntent and forwarded to MainActivity; when
     * true, onLocationsLoaded opens MainActivity even without the fine location permission.
     */
    var updateLocationPermission: Boolean = false

    /**
     * Filled from the launching intent, where "alert_type" takes precedence, and passed on
     * unchanged, possibly null, as a MainActivity extra.
     */
    var pushNotificationType: String? = null
    var questionnaireUuid: String? = null
    var showNotificationInfoDialog = false

    /**
     * Routes by the intent's data only while "preference_saved" is false; with saved preferences
     * any link is ignored and the location sync starts. Each recognised link kind ends in an early
     * return, so the later branches and the extras step run only for null or unrecognised data.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null && intent.data != null) {
            if (!CryptoPreferenceManager.sharedPreferences.getBoolean(
                    "preference_saved",
                    false
                )
            ) {
                val data = intent.data

                if (data != null) {

                    // Session link: continue with the token carried in the link
                    val isAuthorized = binding.viewModel != null && !TextUtils.isEmpty(data.toString()) &&
                            data.toString().contains("user_session", true)
                    if (isAuthorized) {
                        var accessToken: String? = null
                        if (binding.viewModel != null) {
                            val userSessionString = data.toString()
                            if (!TextUtils.isEmpty(userSessionString) && userSessionString.contains("=")) {
                                val userSession = userSessionString.split("user_session=").getOrNull(1)
                                if (!TextUtils.isEmpty(userSession)) {
                                    accessToken = "Bearer $userSession"
                                }
                            }
                        }
                        // On a null token only a toast is shown and control falls through to the
                        // sign-in check with the same data instead of returning.
                        if (accessToken == null) {
                            Toast.makeText(requireContext(), getString(R.string.failed_to_connect_server), Toast.LENGTH_SHORT).show()
                        } else {
                        // DetailAppActivity and LoadingFragment (the sign-in part's) by class name.
                        val intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.DetailAppActivity")
                        // The loader screen gets the bearer token in a cleared task, and this
                        // activity finishes so back does not return to the splash.
                        intent.putExtra("fragment_name", "app.loader.LoadingFragment")
                        intent.putExtra("valid_user_token", accessToken)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)

                        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        requireActivity().finish()
                        return
                        }
                    }

                    // SSO link: open the login page in the browser named by the link
                    val isSingleSignOn = binding.viewModel != null && !TextUtils.isEmpty(data.toString())
                            && data.toString().contains("target_browser", true)
                    if (isSingleSignOn) {
                        var emailBrowserPair: EmailBrowserPair? = null
                        if (binding.viewModel != null) {
                            val dataString = data.toString()
                            emailBrowserPair = if (!TextUtils.isEmpty(dataString) && dataString.contains("=")) {
                                // "key=value" parts joined by '&'
                                val params = dataString.split("&").map { it.split("=") }.associate { it[0] to it.getOrNull(1) }
                                EmailBrowserPair(params["email"], params["geneasequr://target_browser"])
                            } else {
                                EmailBrowserPair(null, null)
                            }
                        }
                        val browser = emailBrowserPair?.browser
                        val email = emailBrowserPair?.email
                        // Both values must be non-empty; otherwise a message is shown, a remote
                        // log entry is written and the method returns.
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(browser)) {

                            // Browser and email are inserted into the login URL as raw text,
                            // without encoding.
                            val deepLinkUrl =
                                "https://login.vendor.example?mobile=yes&redirect_scheme=geneasequr://target_browser=" +
                                        "$browser&email=$email"

                            BugfenderLogger.log("processUrl", "constructed URL for SSO: $deepLinkUrl")

                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(deepLinkUrl)

                            val packageManager = requireContext().packageManager
                            // Every activity able to view the URL is listed, and the first whose
                            // label contains "edge" in any case is taken, but only when browser is
                            // exactly "MICROSOFT_EDGE". Any other browser value therefore always
                            // leads to the confirmation dialog.
                            val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                            // Only Microsoft Edge is accepted as the target browser
                            val targetActivity = activities.firstOrNull { resolveInfo ->
                                val label = resolveInfo.loadLabel(packageManager).toString()
                                browser == "MICROSOFT_EDGE" && label.contains("edge", true)
                            }
                            if (targetActivity == null) {
                                // browser is non-empty here because of the check above; the
                                // listener receives it together with this fragment.
                                val listener = BrowserChoiceListener(browser!!, this)
                                val message = getString(R.string.organisation_policy_install_edge)
                                val positiveButton = requireActivity().getString(R.string.OK)
                                val negativeButton = requireActivity().getString(R.string.no)
                                ConfirmDialog(requireContext(), listener, message, positiveButton, negativeButton, requireActivity().getString(R.string.microsoft_edge_only_login), false, true).show()
                            } else {
                                val packageName = targetActivity.activityInfo?.applicationInfo?.packageName
                                val className = targetActivity.activityInfo?.name
                                val componentName = ComponentName(packageName!!, className!!)
                                // The matched activity is set as the explicit component, so the
                                // URL opens in that app rather than in whichever handler the
                                // system picks.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                intent.setComponent(componentName)
                                requireActivity().startActivity(intent)
                            }
                        } else {
                            ViewUtils.showMessage(
                                requireContext(),
                                getString(R.string.something_wrong_detail_contact_your_admin)
                            )
                            BugfenderLogger.logRemote("processUrl", "email or browser is null/empty")
                        }
                        // Returns after either branch, so a sign-in link never reaches the reset
                        // check or the extras step.
                        return
                    }

                    // Reset or register link: hand it on to the landing screen
                    val isPasswordReset = binding.viewModel != null &&
                            data.pathSegments?.firstOrNull()?.let {
                                it.contains("reset") ||
                                        it.contains(
                                            "register",
                                            true
                                        )
                            } == true
                    if (isPasswordReset) {
                        if (binding.viewModel != null) {
                            var url = data.toString()
                            if (!url.contains("&mobile=yes"))
                                url += if (data.query == null) "?mobile=yes" else "&mobile=yes"
                            openDeepLink(url)
                        } else {
                            openDeepLink(data.toString())
                        }
                        return
                    }
                }
                // An empty session or a link not recognised above: the landing step follows.
            }
        }

        // Extras are read from the hosting activity's intent, not from the intent parameter.
        // "alert_type" and "registration_questionnaire_uuid" override the values read just before
        // and are converted with toString whatever their type.
        if (activity != null) {
            pushNotificationType = requireActivity().intent.getStringExtra("push_notification_type")
            questionnaireUuid = requireActivity().intent.getStringExtra("questionnarie_uuid")
            showNotificationInfoDialog =
                    requireActivity().intent.getBooleanExtra("notification_info_dialog", false)
            updateLocationPermission =
                requireActivity().intent.getBooleanExtra("updateLocationPermission", false)
            val extras = requireActivity().intent.extras
            if (extras != null) {
                val type = extras.get("alert_type")
                val uuid = extras.get("registration_questionnaire_uuid")
                if (type != null) pushNotificationType = type.toString()
                if (uuid != null) questionnaireUuid = uuid.toString()
            }
        }

        // With saved preferences the locations are fetched and onLocationsLoaded picks the next
        // screen; the fetch is skipped when the fragment has no context.
        if (CryptoPreferenceManager.sharedPreferences
                .getBoolean("preference_saved", false)
        ) {
            if (context != null) {
                LocationSyncer(requireContext()).fetchLocations(object : LocationSyncer.LocationCallback {
                    override fun onLocationsLoaded(locations: List<*>?) = this@SplashFragment.onLocationsLoaded(locations)
                })
            }
        } else {
            // Without saved preferences, a LongPressRunnable holding this fragment runs on the
            // main thread after 4000 ms.
            Handler(Looper.getMainLooper()).postDelayed(LongPressRunnable(16, this), 4000)
        }
    }

    /**
     * Opens the landing screen in a cleared task and passes url as "deepLinkUrl" when it is
     * non-null; nothing happens if the fragment lacks a context or activity.
     */
    fun openDeepLink(url: String?) {
        if (context != null && activity != null) {
            // DetailAppActivity (it waits for LocationOnFragment) is named by its class name.
            val intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.DetailAppActivity")
            intent.putExtra("fragment_name", LandingFragment::class.java.name)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (url != null) intent.putExtra("deepLinkUrl", url)
            startActivity(intent)

            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            requireActivity().finish()
        }
    }

    /**
     * The signed-in start, once LocationSyncer has the locations: MainActivity with the push
     * extras when the fine location permission is granted (or a permission update was asked for),
     * otherwise the location-on screen.
     */
    fun onLocationsLoaded(locations: List<*>?) {
        // Geofences for the loaded list are registered only when either preference flag is set.
        if (getContext() != null && (CryptoPreferenceManager.isRecommendedNorvaTra || CryptoPreferenceManager.isUnlockRequired)) {
            GeofenceManager2(requireContext(), GeofenceHandler()).addGeofences(locations)
        }
        if (getContext() != null) {
            // 0 is PackageManager.PERMISSION_GRANTED, so MainActivity opens when fine location is
            // granted or when updateLocationPermission is true.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == 0 || updateLocationPermission
            ) {
                // Any exception while launching is logged remotely with its stack trace and the
                // method returns, so the location-on screen is not opened as a fallback.
                try {
                    if (getContext() != null && getActivity() != null) {
                        // MainActivity (the main shell's part) is named by its class name.
                        val intent: Intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.MainActivity")
                        intent.putExtra("push_notification_type", pushNotificationType)
                        intent.putExtra("questionnarie_uuid", questionnaireUuid)
                        intent.putExtra("notification_info_dialog", showNotificationInfoDialog)
                        intent.putExtra("updateLocationPermission", updateLocationPermission)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        requireActivity().overridePendingTransition(17432576, 17432577)
                        requireActivity().finish()
                        return
                    }
                    // Reached when the context or activity is gone inside the try; nothing is
                    // launched.
                    return
                } catch (ex: java.lang.Exception) {
                    var stackTraceString: String
                    try {
                        // If formatting the trace itself throws, an empty string is logged in its
                        // place.
                        stackTraceString = Log.getStackTraceString(ex)
                    } catch (traceError: java.lang.Exception) {
                        stackTraceString = ""
                    }
                    BugfenderLogger.logRemote(TAG, "launchMainActivity -> " + stackTraceString)
                    return
                }
            }
            // Reached only when the permission is missing and no permission update was requested.
            if (getContext() != null && getActivity() != null) {
                // DetailAppActivity and LocationOnFragment by class name.
                val intent2: Intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.DetailAppActivity")
                intent2.putExtra("fragment_name", "app.fragment.LocationOnFragment")
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent2)
                requireActivity().overridePendingTransition(17432576, 17432577)
                requireActivity().finish()
            }
        }
    }

    /**
     * The base fragment's toolbar gets an empty title and the "no_action" action.
     */
    override fun getToolbarTitle(): String = ""

    override fun getToolbarAction(): String = "no_action"

    /**
     * The cast requires an AppCompatActivity host. handleIntent checks the view model stored here
     * before treating any link.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SplashBinding.inflate(inflater, container, false)
        binding.viewModel = (activity as AppCompatActivity).obtainViewModel(SplashViewModel::class.java)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the timeout broadcast is handled only while
        // this fragment is resumed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(sessionTimeoutReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(sessionTimeoutReceiver, IntentFilter(
            "session_time_out"))
        // CheckoutAlarm is attached here and again in onViewCreated.
        CheckoutAlarm.instance.attach(requireActivity())

        val mFirebaseAnalytics = EventManager.getInstance2(requireContext())
        requireActivity()

        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        io.alsavel.core.firebase.EventManager.screenView("Splash Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CheckoutAlarm.instance.attach(requireActivity())
        // Runs after onCreateView has set the binding, which handleIntent reads through
        // binding.viewModel.
        handleIntent(requireActivity().intent)
    }

    /**
     * Logs out when the local "session_time_out" broadcast arrives. The activity is captured first
     * so that the completion callback starts and finishes with that same activity.
     */
    inner class SessionTimeoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val activity = requireActivity()
            LogoutHelper().logout(activity, object : LogoutHelper.LogoutCallback {
                override fun onLogoutComplete() {
                    onLogoutComplete(activity)
                }
            })
        }
    }

    /**
     * The end of a logout (the callback's branch, was MultiTaskCallback 6): the landing screen in
     * a new task, then this activity finishes.
     */
    fun onLogoutComplete(context: Context) {
        // DetailAppActivity (it waits for LocationOnFragment) is named by its class name.
        val intent = Intent().setClassName(context, "io.alsavel.Activity.DetailAppActivity")
        // Same landing target as openDeepLink, but no deep link URL is passed.
        intent.putExtra("fragment_name", LandingFragment::class.java.name)
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        // context is the activity that SessionTimeoutReceiver captured before logging out.
        context.startActivity(intent)
        // The hosting activity is finished after the landing screen has been started.
        requireActivity().finish()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
