/*
 * Hosts the app's bottom-navigation tabs, showing one tab fragment at a time in the frame
 * container and rebuilding the menu when the role or navigation policy changes. onCreate sets up
 * analytics, messaging, receivers for Bluetooth, location and NFC adapter changes, the mobile key
 * SDK and two event-bus subscriptions, then starts a chain of network calls. getLastLocationDetail
 * stores the last property location and then runs fetchUserData, loadLastPropertyLocation and
 * getAndStoreCustomerFeatures2, and loadLastPropertyLocation ends in fetchUserRole. These calls
 * pass data to each other through shared preferences, mainly the stored location JSON and the uuid
 * of the last opened location. Location-change events from the bus go through onResult, which
 * drops cached tab fragments and runs the feature fetch again. A session timeout broadcast, an
 * attached debugger and some activity results all end in performLogout.
 */
package io.alsavel.Activity

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.search3.AccountFragmentHost
import app.keychain2.ApiClient
import io.alsavel.admin.users.service.UserService
import callbacks.ActivityActionListener
import io.alsavel.core.base.BaseActivity
import callbacks.MainPresenter
import callbacks.MdmConfigCallback as UserRoleCallback
import doors.DoorsTabFragment
import app.error.ErrorResponseModel
import customer.features.CustomerFeaturesMapping
import customer.features.CustomerFeaturesResponse
import customer.features.FeaturesInfo
import app.screens.KeyChainFragment
import app.screens.SettingFragment
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import app.adapters.InflateGsonHelper
import app.adapters.Utilities
import app.ui.activity.ResultCallback
import app.fragment.LocationOnFragment
import app.base.fragment.LandingFragment
import app.building.model.LocationEntity
import app.log.BugfenderLogger.log as sequrObserverLogDebug
import app.log.BugfenderLogger.logRemote as sequrObserverLogRemoteError
import messages.ButtonProgressHelper
import messaging.TokenListener
import app.api3.NetworkManager as RetrofitClient
import app.nfc.NfcServiceManager
import notifications.NotificationHelper
import app.hid.permission.PermissionHelper
import playservices.ServiceChecker
import app.prefs.CryptoPreferenceManager
import app.currentreservation.ThemeFragmentHost
import app.ui.DialogCallback
import app.ui.MobileKeyErrorMessage
import app.session.LogoutHelper
import app.session.MdmConfiguration
import app.observers2.AdminActivityLogFragment
import app.visitor.VisitorManagementFragment

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.selbevia.origo.api.c_2

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.reactivex.disposables.Disposable
import io.alsavel.R
import io.alsavel.admin.users.MembershipService
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.logs.Logger
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.sdk.receiver.BleStateChangeReceiver
import io.alsavel.core.sdk.receiver.HceStateChangeReceiver
import io.alsavel.core.sdk.receiver.LocationStateReceiver
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.RxLocationChangeEvent as LocationChangeEvent
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import io.alsavel.viewModels.MainActivityViewModel

import java.util.ArrayList
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Main Activity handles all task of adding and switching Fragments via bottom Navigation.
 *
 */
class MainActivity : BaseActivity(), ActionHandler, ResultCallback {

    /**
     * Created in onCreate. refreshLocationDialog returns early while it is null, but onResume and
     * shouldShowAccessDialog use it with !!, so they need onCreate to have run first.
     */
    var accessChecker: PermissionHelper? = null

    /**
     * Subscription to the event bus's string subject, handled by onBusMessage. onCreate creates it
     * only when none exists, and onDestroy disposes it and sets it back to null.
     */
    var disposableHandler: Disposable? = null

    /**
     * Subscription to LocationChangeEvent items on the event bus, routed to onLocationChangeEvent.
     * It is set in onCreate and disposed in onDestroy unless it is already disposed.
     */
    var disposableEventBus: Disposable? = null

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes.
     * fetchUserData reads it and falls back to the key chain when it is null.
     */
    var mainActivityViewModel: MainActivityViewModel? = null

    /**
     * Set on the first back press that finds an empty back stack and cleared by a delayed task two
     * seconds later. A second press inside that window lets the activity close.
     */
    var isBackPressedOnce: Boolean = false

    /**
     * The "push_notification_type" extra of the most recent intent passed to handleIntent. The
     * visitor-response branch sets it to null, except when it selects the activity tab.
     */
    var pushNotificationType: String? = null

    /**
     * The "questionnarie_uuid" extra of the most recent intent. It reaches KeyChainFragment only
     * when that fragment is created, because an existing instance gets no new arguments.
     */
    var questionnaireUuid: String? = null

    /**
     * Set in onCreate. Many methods use it with !!, so they must not run before onCreate.
     * updateBottomNavigation clears its menu and inflates it again.
     */
    var bottomNavigationView: BottomNavigationView? = null

    var locationUtils: LocationUtils? = null

    /**
     * These three receivers are registered in onCreate for the Bluetooth adapter state, location
     * provider and NFC adapter state actions. onDestroy unregisters all three, so each must have
     * been registered by then.
     */
    var bleStateReceiver: BleStateChangeReceiver? = null

    var locationStateReceiver: LocationStateReceiver? = null

    var hceStateReceiver: HceStateChangeReceiver? = null

    /**
     * Wraps the bottom navigation view and shows the SDK's error messages above it. It is created
     * in onCreate after the SDK startup call, and the dialog callback reads it with !!.
     */
    var navigationErrorHandler: ButtonProgressHelper? = null

    /**
     * Read in onCreate only when preferences hold no stored location; it then picks the role for
     * the first menu build. When a stored location exists, onCreate overwrites this field with it.
     */
    var lastPropertyLocation: UserInfo? = null

    var appBarLayout: AppBarLayout? = null

    /**
     * Geofence manager built in onCreate. handleFirstLaunch uses it to add geofences, and the
     * RESTART_GEOFENCE_MONITORING bus message uses it to turn them back on.
     */
    var locationSwitcher: GeofenceManager2? = null

    /**
     * Set to true by the key chain tab's touch listener in onCreate. The listener returns false,
     * so the touch still reaches the tab.
     */
    var isPendingStateReset: Boolean = false

    /**
     * Id of the tab last chosen in onNavigationItemSelected, or -1 for none.
     * updateBottomNavigation selects it again after rebuilding the menu, unless a reset to the key
     * chain is requested. onResult and the add-key-manually result set it back to -1.
     */
    var selectedItemId = -1

    /**
     * Registered in onResume for the local "session_time_out" broadcast and unregistered in
     * onPause. A timeout therefore logs out only while the activity is in the foreground.
     */
    val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            performLogout(context)
        }
    }

    /**
     * Role last given to updateBottomNavigation or returned with request 700. It starts as the
     * string form of the USER role, which is the value used when loadLastPropertyLocation rebuilds
     * the menu before any role is known.
     */
    var userRole: String = UserModel.Role.USER.toString()

    /**
     * Access provider label seen by the last checkLocationChange call. It is null before the first
     * call, so that call always fetches the role.
     */
    var lastAccessProviderLabel: String? = null

    /**
     * Progress dialog instance
     */
    var progressHelper: ProgressHelper? = null

    /**
     * Account Fragment instance
     */
    var accountFragment: AccountFragmentHost? = null

    /**
     * KeyChain Fragment instance
     */
    var keyChainFragment: KeyChainFragment? = null

    /**
     * Visitor Fragment instance
     */
    var visitorFragment: VisitorManagementFragment? = null

    /**
     * Setting Fragment instance
     */
    var settingFragment: SettingFragment? = null

    /**
     * Doors Fragment instance
     */
    var doorsFragment: DoorsTabFragment? = null

    /**
     * Admin Log Fragment instance
     */
    var adminLogFragment: AdminActivityLogFragment? = null

    //Fragment variable

    var currentFragment: Fragment? = null

    /**
     * Number of showProgressDialog calls not yet matched by hideProgressDialog; the dialog closes
     * only when the count returns to zero. For example, two shows and one hide leave the count at
     * 1 and the dialog open, and a second hide closes it.
     */
    var progressCount: Int = 0

    /**
     * Set to true when the last-location request fails, when there is no network in
     * getLastLocationDetail, and in setNonAdminAndShowKeyChain.
     */
    var locationFetchDone = false

    /**
     * Passed to the MessageDialog that handleIntent opens for the notification-info extra.
     */
    val actionListener = ActivityActionListener(this, 0)

    /**
     * Last message given to setMessage, null included. setActionButton copies it into the custom
     * spinner title.
     */
    var toolbarTitle: String? = ""

    /**
     * Last non-null action key given to setTitle2. onOptionsItemSelected reads it to decide what
     * the home button does.
     */
    var toolbarActionKey: String = "action_none"
    /**
     * Custom toolbar view, inflated once by setActionButton. Disabling the button drops it, so the
     * next enable inflates a new one.
     */
    var spinnerView: View? = null


    /**
     * User's visitor response such as cancel, denied
     */
    fun isVisitorResponse(notificationVisitorResponse: String?): Boolean {
        // Null or empty input gives false. Otherwise the type is compared, ignoring case, with
        // three localized strings. For example, a type equal to the visitor_cancel text in upper
        // case gives true.
        return (!TextUtils.isEmpty(notificationVisitorResponse) &&
                (notificationVisitorResponse.equals(getString(R.string.visitor_declined), ignoreCase = true)
                        || notificationVisitorResponse.equals(getString(R.string.visitor_cancel), ignoreCase = true)
                        || notificationVisitorResponse.equals(getString(R.string.visitor_denied), ignoreCase = true)
                        ))
    }

    /**
     * Show the keychain fragment. If the questionnaire ID is available, it is sent in the fragment arguments.
     */
    fun showKeyChainFragment() {
        // The instance is cached, so the questionnaire argument is attached only when the fragment
        // is created here. onResult clears the cache, and that is the only way a later uuid
        // reaches a new instance.
        if (keyChainFragment == null) {
            keyChainFragment = KeyChainFragment()
            if (!TextUtils.isEmpty(questionnaireUuid)) {
                val bundle = Bundle()
                bundle.putString("questionnarie_uuid", questionnaireUuid)
                keyChainFragment!!.arguments = bundle
            }
        }
        replaceFragment(keyChainFragment!!, "KeyChainFragment")
        // Already showing (replaceFragment then returns early), e.g. when the user detail has just
        // stored the customer list: the keys are read again for it.
        if (keyChainFragment!!.isResumed) keyChainFragment!!.refreshKeys()
    }


    /**
     * Shows the location dialog when needed, otherwise dismisses the current dialog.
     */
    fun refreshLocationDialog() {
        // Nothing happens before onCreate creates the permission helper, because
        // shouldShowAccessDialog would dereference it.
        if (accessChecker == null) return
        try {
            // When the dialog is not due, whatever dialog MessageDialog.currentDialog holds is
            // dismissed, whether it is the location dialog or another dialog stored there.
            if (shouldShowAccessDialog()) {
                showLocationDialog()
            } else {
                val currentDialog = MessageDialog.currentDialog
                if (currentDialog != null && currentDialog.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so a dialog problem during onResume or a bus message does
            // not reach the caller.
            Logger.logException(e)
        }
    }

    /**
     * Check if its current fragment
     *
     * */
    fun isCurrentFragment(fragment: Fragment?): Boolean {
        // Compares fragments by tag, not by identity, and both tags must be non-null. Two
        // different instances with the same tag count as the same fragment, while a fragment never
        // added with a tag never counts as current.
        return fragment != null && currentFragment != null && currentFragment!!.tag != null && fragment.tag != null && currentFragment!!.tag == fragment.tag
    }

    /**
     * Shows the location request dialog, replacing any dialog currently shown.
     */
    fun showLocationDialog() {
        // Builds a dialog with no title that cannot be cancelled. Its only button runs
        // openLocationSettings, so the dialog stays until the user taps it or
        // refreshLocationDialog dismisses it.
        val alert = AlertDialog.Builder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)

        alert.setTitle(null)
        alert.setMessage(SystemUtils.getLocationActivityDesc(this))
        alert.setCancelable(false)
        alert
                .setPositiveButton(getString(R.string.ok).uppercase(Locale.getDefault())) { _, _ -> openLocationSettings() }
        // Any exception while dismissing the earlier dialog is ignored, so the new dialog is still
        // created and stored.
        try {
            val currentDialog = MessageDialog.currentDialog
            if (currentDialog != null) {
                if (currentDialog.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        MessageDialog.currentDialog = alert.create()
        // The new dialog is stored as current even when the activity is finishing; it is just not
        // shown then.
        if (!isFinishing) MessageDialog.currentDialog!!.show()
    }

    /**
     * Open location settings of Phone from the application on Location request dialog.
     */
    fun openLocationSettings() {
        // Does nothing when the LOCATION device type is already enabled. Otherwise it opens
        // DetailAppActivity with LocationOnFragment and marks the call as outside the sign-in
        // flow.
        if (!SdkManager.getDeviceManager().isEnabledOfType(DeviceTypeEnum.LOCATION)) {
            val intent = Intent(this, DetailAppActivity::class.java)
            intent.putExtra("fragment_name", LocationOnFragment::class.java.name)
            intent.putExtra("from_sign_in_flow", false)
            startActivity(intent)
        }
    }

    /**
     * Show progress dialog box on instance of the calling Activity
     *
     * @param contex - Context
     */
    fun showProgressDialog(contex: Context) {
        // The count goes up before anything else, so each call needs one matching
        // hideProgressDialog even when showing the dialog throws.
        try {
            progressCount++
            if (progressHelper == null) {
                // The helper is built once with the first context passed in, and later calls reuse
                // it whatever context they pass.
                progressHelper = ProgressHelper(contex)
            }
            if (!progressHelper!!.isShowing()) {
                progressHelper!!.showSafely()
            }
        } catch (e: Exception) {
            // Getting the stack trace is itself guarded, and an empty string is logged if that
            // fails. The same pattern is used in every catch block below.
            val stackTraceString = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            Utilities.logWithTag("showProgressDialog-> Exception -> ", stackTraceString, "MainActivity")
        }
    }

    /**
     * Track first user Launch.
     */
    fun handleFirstLaunch() {
        // The flag defaults to true. The first time either access preference holds, geofences are
        // added for all stored locations and the flag is cleared, so later calls from onResume or
        // the bus do nothing.
        val sharedPref = CryptoPreferenceManager.sharedPreferences

        val isFirstLaunched = sharedPref.getBoolean("is_this_a_first_launch", true)
        if (isFirstLaunched && (CryptoPreferenceManager.isRecommendedNorvaTra || CryptoPreferenceManager.isUnlockRequired)) {
            locationSwitcher!!.addGeofences(CryptoPreferenceManager.locations)
            CryptoPreferenceManager.setBoolean("is_this_a_first_launch", false)
        }
    }

    /**
     * Update Bottom Navigation bar based on user Role.
     *
     * @param userRole           : User's Role such as Admin, User etc.
     * @param isResetToKeyChain: restting of tem asn take to keychain fragment
     */
    fun updateBottomNavigation(userRole: String?, isResetToKeyChain: Boolean) {
        // Nothing happens while the view or the role is null, and a null role leaves userRole
        // unchanged. The menu is chosen from PolicyManager's navigation type, not from the role
        // string, which is only stored and logged.
        if (bottomNavigationView != null && userRole != null) {
            this.userRole = userRole

            sequrObserverLogDebug("MainActivity", "updateBottomNavigationView()-> UserRole ->$userRole")

            // Clearing the menu first stops the admin and user menus from stacking. The four
            // admin-like navigation types share navigation_admin, and every other type gets
            // navigation_user.
            bottomNavigationView!!.menu.clear()
            val navigationType = PolicyManager.getNavigationType()

            when (navigationType) {
                PolicyManager.NavigationType.NAVIGATION_ADMIN,
                PolicyManager.NavigationType.NAVIGATION_SECURITY,
                PolicyManager.NavigationType.NAVIGATION_FRONT_DESK,
                PolicyManager.NavigationType.NAVIGATION_USER_MANAGER ->
                    bottomNavigationView!!.inflateMenu(R.menu.navigation_admin)
                else -> { //By default in else case navigate to user
                    bottomNavigationView!!.inflateMenu(R.menu.navigation_user)
                }
            }

            //reset menu item
            if (selectedItemId != -1 && bottomNavigationView!!.menu.findItem(selectedItemId) != null && !isResetToKeyChain) {
                bottomNavigationView!!.setSelectedItemId(selectedItemId)
            }

            // In every branch the settings tab shows the settings title and icon, or the "more"
            // title and icon when hasRestrictedPolicy is true. Front desk always hides user
            // management, and user manager always hides the admin tab. The other tabs follow the
            // front desk rights, location flag and owner checks.
            when (navigationType) {
                PolicyManager.NavigationType.NAVIGATION_ADMIN, PolicyManager.NavigationType.NAVIGATION_SECURITY -> {
                    bottomNavigationView!!.menu.findItem(R.id.admin_tab).isVisible = PolicyManager.hasFrontDeskRights()
                    bottomNavigationView!!.menu.findItem(R.id.visitor_tab).isVisible = PolicyManager.isLocationFlagEnabled()
                    bottomNavigationView!!.menu.findItem(R.id.user_management_tab).isVisible = PolicyManager.isOwner()
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setTitle(if (!hasRestrictedPolicy()) R.string.settings else R.string.more)
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setIcon(if (!hasRestrictedPolicy()) R.drawable.tab_setting_deselect else R.drawable.ic_more_settings)
                }
                PolicyManager.NavigationType.NAVIGATION_FRONT_DESK -> {
                    bottomNavigationView!!.menu.findItem(R.id.admin_tab).isVisible = PolicyManager.hasFrontDeskRights()
                    bottomNavigationView!!.menu.findItem(R.id.visitor_tab).isVisible = PolicyManager.isLocationFlagEnabled()
                    bottomNavigationView!!.menu.findItem(R.id.user_management_tab).isVisible = false
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setTitle(if (!hasRestrictedPolicy()) R.string.settings else R.string.more)
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setIcon(if (!hasRestrictedPolicy()) R.drawable.tab_setting_deselect else R.drawable.ic_more_settings)
                }
                PolicyManager.NavigationType.NAVIGATION_USER_MANAGER -> {
                    bottomNavigationView!!.menu.findItem(R.id.user_management_tab).isVisible = PolicyManager.isOwner()
                    bottomNavigationView!!.menu.findItem(R.id.visitor_tab).isVisible = PolicyManager.isLocationFlagEnabled()
                    bottomNavigationView!!.menu.findItem(R.id.admin_tab).isVisible = false
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setTitle(if (!hasRestrictedPolicy()) R.string.settings else R.string.more)
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setIcon(if (!hasRestrictedPolicy()) R.drawable.tab_setting_deselect else R.drawable.ic_more_settings)
                }
                else -> {
                    bottomNavigationView!!.menu.findItem(R.id.visitor_tab).isVisible = PolicyManager.isLocationFlagEnabled()
                    bottomNavigationView!!.menu.findItem(R.id.admin_tab).isVisible = PolicyManager.hasFrontDeskRights()
                    bottomNavigationView!!.menu.findItem(R.id.user_management_tab).isVisible = PolicyManager.isOwner()
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setIcon(if (!hasRestrictedPolicy()) R.drawable.tab_setting_deselect else R.drawable.ic_more_settings)
                    bottomNavigationView!!.menu.findItem(R.id.settings_tab).setTitle(if (!hasRestrictedPolicy()) R.string.settings else R.string.more)
                }
            }

            // Done after visibility is set. onCreate and a request 700 result pass true, so the
            // key chain tab is selected and its fragment is shown through the item listener.
            if (isResetToKeyChain) {
                bottomNavigationView!!.setSelectedItemId(R.id.key_chain_tab)
            }
        }
    }

    /**
     * Refreshes the location policy, stores the last property location
     * and then fetches the user role.
     */
    fun loadLastPropertyLocation() {
        // The stored location is read before the request, so a failed request can write the same
        // value back.
        val sharedPref = CryptoPreferenceManager.sharedPreferences

        val lastLocationJsonRes = sharedPref.getString("last_property_location", null)
        val lastLocation: UserInfo? = if (!TextUtils.isEmpty(lastLocationJsonRes))
            InflateGsonHelper.fromJson(UserInfo::class.java, lastLocationJsonRes) as UserInfo?
        else null

        // Every outcome except a 401 ends in fetchUserRole. Only onSuccess also rebuilds the menu,
        // using the current userRole and keeping the selected tab.
        PolicyManager.fetchLocationPolicy(object : LoadListener<UserInfo> {
            override fun onStatus(errorBody: ErrorResponseModel, code: Int) {
                // An unauthorized status logs out and skips both the preference writes and the
                // role fetch.
                if (code == 401) {
                    performLogout(this@MainActivity)
                    return
                }
                Gson().toJson(lastLocation)

                try {
                    sequrObserverLogRemoteError("MainActivity", "updateNorriRo()-> onError()-> Resp.Code->" + code + " errorResponse->" + Gson().toJson(errorBody))
                } catch (e: Exception) {
                    sequrObserverLogRemoteError("MainActivity", "updateNorriRo()-> onError()")
                }

                // Writes the location JSON and its location uuid together, so the two keys match.
                // Nothing is written when no location was stored.
                if (lastLocation != null) {
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    val json = Gson().toJson(lastLocation)
                    CryptoPreferenceManager.editor!!.putString("last_property_location", json)
                    CryptoPreferenceManager.editor!!.putString("last_property_location_opened_by_user", lastLocation.location.uuid)
                    CryptoPreferenceManager.editor!!.apply()
                }
                fetchUserRole(this@MainActivity)
            }

            override fun onError2(e: Throwable?) {
                val stackTraceString = try {
                    Log.getStackTraceString(e)
                } catch (ex: Exception) {
                    ""
                }
                sequrObserverLogRemoteError("MainActivity", "updateNorriRo()-> onException() -> $stackTraceString")
                Gson().toJson(lastLocation)

                // Same write-back as the error-status branch, so a thrown failure and an error
                // status leave preferences in the same state.
                if (lastLocation != null) {
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    val json = Gson().toJson(lastLocation)
                    CryptoPreferenceManager.editor!!.putString("last_property_location", json)
                    CryptoPreferenceManager.editor!!.putString("last_property_location_opened_by_user", lastLocation.location.uuid)
                    CryptoPreferenceManager.editor!!.apply()
                }
                fetchUserRole(this@MainActivity)
            }

            override fun onSuccess(response: UserInfo?) {
                // A null response leaves preferences unchanged, but the menu is still rebuilt and
                // the role still fetched.
                val newPolicyLocation = response as UserInfo?
                if (newPolicyLocation != null) {
                    //storing last property location details json
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    val json = Gson().toJson(newPolicyLocation)
                    // The opened-location uuid written here is the id getLastLocationDetail sends
                    // on the next launch.
                    CryptoPreferenceManager.editor!!.putString("last_property_location", json)
                    CryptoPreferenceManager.editor!!.putString("last_property_location_opened_by_user", newPolicyLocation.location.uuid)
                    CryptoPreferenceManager.editor!!.apply()
                }
                updateBottomNavigation(userRole, false)
                fetchUserRole(this@MainActivity)
            }
        })

    }

    override fun setTitle2(action: String?) {
        // "action_back" shows the back arrow, and both location actions show the location icon
        // with home enabled. Any other key turns home off. The key is stored only when the action
        // is non-null and an action bar exists.
        if (action != null && supportActionBar != null) {
            if ("action_back" == action) {
                supportActionBar!!.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow))
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
            } else if ("action_locations" == action || "action_current_location_only" == action) {
                supportActionBar!!.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_location))
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
            } else {
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                supportActionBar!!.setHomeButtonEnabled(false)
            }
            toolbarActionKey = action
        }
    }

    /**
     * Enabling inflates the spinner layout once and shows it in place of the title; every enabling
     * call then writes toolbarTitle into it and attaches the listener. Disabling drops the view
     * and restores the normal title.
     */
    override fun setActionButton(isEnable: Boolean, listener: View.OnClickListener?) {
        val ab = supportActionBar ?: return
        if (isEnable) {
            if (spinnerView == null) {
                ab.setDisplayShowCustomEnabled(true)
                ab.setDisplayOptions(16, 2)

                spinnerView = layoutInflater.inflate(R.layout.layout_toolbar_spinner, null, false)
                // The custom view is added with layout params built from 0.
                ab.setCustomView(spinnerView, ActionBar.LayoutParams(0))
                ab.setDisplayShowTitleEnabled(false)
            }
            val titleView = spinnerView!!.findViewById<TextView>(R.id.spinner_title)
            if (titleView != null) {
                titleView.text = toolbarTitle
                titleView.setOnClickListener(listener)
            }

        } else {
            spinnerView = null
            ab.setDisplayShowCustomEnabled(false)
            ab.setDisplayOptions(8, 2)
            ab.setDisplayShowTitleEnabled(true)
        }

    }

    /**
     * The title is stored before the action bar check, so setActionButton can use it even when the
     * action bar is missing.
     */
    override fun setMessage(message: String?) {
        toolbarTitle = message
        if (supportActionBar == null) return

        // A null message shows the app name and leaves the divider as it was. An empty message
        // hides the divider. A non-empty one hides it on the doors, visitor and setting tabs and
        // shows it everywhere else; the divider view is read with !!.
        if (message != null) {
            supportActionBar!!.setTitle(message)
            if (!TextUtils.isEmpty(message)) {
                if (currentFragment is DoorsTabFragment
                        || currentFragment is VisitorManagementFragment || currentFragment is SettingFragment) {
                    findViewById<View>(R.id.view_divider_toolbar)!!.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.view_divider_toolbar)!!.visibility = View.VISIBLE
                }
            } else {
                findViewById<View>(R.id.view_divider_toolbar)!!.visibility = View.GONE
            }
        } else {
            supportActionBar!!.setTitle(getString(R.string.app_name))
        }
    }

    /**
     * Cached tab fragments other than the visible one are dropped, so each is built again the next
     * time its tab is chosen. The key chain and setting fragments are always dropped. If the key
     * chain was visible, selectedItemId is reset so updateBottomNavigation does not select it
     * again.
     */
    override fun onResult(role: String, isResetAndNavigateToKeychainPage: Boolean) {
        //reset all of the tabs.
        if (accountFragment !== currentFragment) {
            accountFragment = null
        }

        if (doorsFragment !== currentFragment) {
            doorsFragment = null
        }

        if (visitorFragment !== currentFragment) {
            visitorFragment = null
        }

        if (adminLogFragment !== currentFragment) {
            adminLogFragment = null
        }

        if (keyChainFragment === currentFragment) {
            selectedItemId = -1
        }

        // When the visible tab was the key chain or settings, its field is now null while the
        // fragment stays added. Choosing that tab again creates a new untagged instance, which
        // replaceFragment adds next to the old one.
        keyChainFragment = null
        settingFragment = null

        // Each fragment other than the visible instance is removed in its own commit,
        // so only the visible fragment stays in the manager.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment !== currentFragment) {
                supportFragmentManager.commit {
                    remove(fragment)
                }
            }
        }

        // Order: NFC state and the role fetch when the provider label changed, then the menu
        // rebuild with the given role, then a new feature fetch for the current customer.
        checkLocationChange()
        updateBottomNavigation(role, isResetAndNavigateToKeychainPage)
        sequrObserverLogDebug("MainActivity", "onLocationChanged() -> role = " + role + " isResetAndNavigateToKeychainPage = " + isResetAndNavigateToKeychainPage)

        getAndStoreCustomerFeatures2(this)
    }

    /**
     * A PrimaryItem hides the toolbar. Any other level shows it with the primary colour and the
     * grey popup theme. The toolbar is read with !!.
     */
    override fun show2(level: ActionHandler.BaseItem) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        if (level is ActionHandler.PrimaryItem) {
            toolbar.visibility = View.GONE
        } else {
            toolbar.visibility = View.VISIBLE
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            toolbar.setPopupTheme(R.style.ToolbarPopUpTheme_GreyBg)
        }
    }

    /**
     * Request 2000 carries a screen type: the profile text logs out, and the add-key-manually text
     * refreshes the SDK status and moves to the key chain tab. An OK result for request 2002 logs
     * out. Request 700, used for the logs screen in handleIntent, returns a role that rebuilds the
     * menu and resets to the key chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {

            val transparentScreenType = data.getStringExtra("transparent_screen_type")
            // A missing or empty screen type ends handling for request 2000.
            if (TextUtils.isEmpty(transparentScreenType) || transparentScreenType == null) return

            if (transparentScreenType.equals(getString(R.string.profile), ignoreCase = true)) {
                performLogout(this)

            } else if (transparentScreenType.equals(getString(R.string.add_key_manually), ignoreCase = true)) {
                SdkManager.statusTracker.refreshStatus()
                selectedItemId = -1
                bottomNavigationView!!.setSelectedItemId(R.id.key_chain_tab)
            }
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            performLogout(this)

        } else if (requestCode == 700 && resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("user_role"))) {
            // The role extra has already been checked as non-empty in the condition, so the !!
            // holds here.
            userRole = data.getStringExtra("user_role")!!
            updateBottomNavigation(userRole, true)
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Fragments on the back stack are popped first, and a pop never exits the activity.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return
        }
        if (isBackPressedOnce) {
            super.onBackPressed()
            return
        }

        // Example: a press at 0 s shows the toast and a press at 1.5 s closes the activity. If the
        // second press comes at 2.5 s, the flag has been cleared, the toast shows again and the
        // two-second window starts over.
        isBackPressedOnce = true
        Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show()
        Handler(Looper.getMainLooper()).postDelayed({ isBackPressedOnce = false }, 2000)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        appBarLayout = findViewById(R.id.appbar)

        setSupportActionBar(toolbar)
        // The action bar stays hidden until show2 is given a level that is not a PrimaryItem.
        supportActionBar!!.hide()

        EventManager.getInstance2(applicationContext)
        EventManager.setUserProperties()

        // The token request completes asynchronously into TokenListener.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenListener(11))

        // The customer uuid is registered as the Intercom user id. The attributes named name,
        // email and user_uuid carry userUuid, userId and customerUuid as they stand.
        val userId = CryptoPreferenceManager.customerUuid
        val registration = Registration.create().withUserId(userId)
        Intercom.client().registerIdentifiedUser(registration)

        val userAttributes = UserAttributes.Builder()
                .withCustomAttribute("name", CryptoPreferenceManager.userUuid)
                .withCustomAttribute("email", CryptoPreferenceManager.userId)
                .withCustomAttribute("user_uuid", CryptoPreferenceManager.customerUuid)
                .build()
        Intercom.client().updateUser(userAttributes)

        // The same check runs again on every onResume.
        ServiceChecker.instance.check(this)

        bottomNavigationView = findViewById(R.id.bottomNavigationMenu)
        // This default menu is replaced right away by updateBottomNavigation below.
        bottomNavigationView!!.inflateMenu(R.menu.navigation_default)
        // The item handler and the key chain tab's touch (were CallbackAdapter2 8 and
        // TouchActionListener 0). The touch leaves the event to the view, on every action.
        bottomNavigationView!!.setOnItemSelectedListener { item -> onNavigationItemSelected(item) }
        bottomNavigationView!!.setItemOnTouchListener(R.id.key_chain_tab) { _, _ ->
            isPendingStateReset = true
            false
        }

        val sharedPref = CryptoPreferenceManager.sharedPreferences

        // A stored location decides the role for the first menu build; without one the
        // lastPropertyLocation field is used, or USER when that is null too. Each path passes
        // true, so the key chain tab is selected and shown.
        val lastLocationJsonRes = sharedPref.getString("last_property_location", null)
        var storedLocation: UserInfo? = null
        if (!TextUtils.isEmpty(lastLocationJsonRes)) {
            storedLocation = InflateGsonHelper.fromJson(UserInfo::class.java, lastLocationJsonRes) as UserInfo?
        }
        if (storedLocation == null) {
            val newPropertyLocation = this.lastPropertyLocation
            if (newPropertyLocation == null)
                updateBottomNavigation(UserModel.Role.USER.toString(), true)
            else
                updateBottomNavigation(newPropertyLocation.role.toString(), true)
        } else {
            this.lastPropertyLocation = storedLocation
            updateBottomNavigation(storedLocation.role.toString(), true)
        }

        locationUtils = LocationUtils(this)
        bleStateReceiver = BleStateChangeReceiver()
        // Registered with the activity context, so each receiver must be unregistered in
        // onDestroy.
        registerReceiver(bleStateReceiver, IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"))
        locationStateReceiver = LocationStateReceiver()
        registerReceiver(locationStateReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        hceStateReceiver = HceStateChangeReceiver()
        registerReceiver(hceStateReceiver, IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED"))
        val mSdkManager = SdkManager.getInstance()
        mSdkManager.dialogCallback = object : DialogCallback {
            override fun showDialog(message: MobileKeyErrorMessage, listener: View.OnClickListener?) {
                val errorHandler = navigationErrorHandler
                val errorMessage = message.errorMessage
                // Only INTERNAL_ERROR, SERVER_UNREACHABLE and SDK_BUSY errors show the caller's
                // button listener; every other error code shows the message with no button.
                val shouldHaveButton = when (message.exception.errorCode.name) {
                    "INTERNAL_ERROR",
                    "SERVER_UNREACHABLE",
                    "SDK_BUSY" -> true
                    else -> false
                }
                errorHandler!!.showError(errorMessage, if (shouldHaveButton) listener else null)
            }

            // A successful SDK operation refreshes the shared status tracker.
            override fun onSuccess() {
                SdkManager.statusTracker.refreshStatus()
            }
        }

        // Service Start MobileKey SDK
        mSdkManager.getStartupHandler().applicationStartup(mSdkManager)
        // The intent is handled 500 ms later through the navigation view's handler, after the menu
        // and the fields set below exist.
        bottomNavigationView!!.postDelayed({ handleIntent(intent) }, 500L)
        accessChecker = PermissionHelper(this)
        navigationErrorHandler = ButtonProgressHelper(bottomNavigationView!!)
        locationSwitcher = GeofenceManager2(this, GeofenceHandler())
        // Starts the network chain that stores the location and then loads the user data, policy,
        // role and features.
        getLastLocationDetail(this)

        // The bus singleton is created on demand, so this activity can subscribe even when it is
        // the first user of the bus.
        if (AlsavelRxEventBus.instance == null) {
            AlsavelRxEventBus.instance = AlsavelRxEventBus()
        }
        val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
        val locationEvents = eventBus.eventSubject.ofType(LocationChangeEvent::class.java)
        // ofType already casts the events (the lost operator xh.b_2 with EventOperator 11 is taken
        // as that cast); the consumer was CallbackAdapter 9.
        disposableEventBus = locationEvents.subscribe { event -> onLocationChangeEvent(event) }
        // Only subscribes when no string subscription exists, so the activity never holds two of
        // them.
        if (disposableHandler == null) {
            disposableHandler = AlsavelRxEventBus.getInstance.getStringSubject().subscribe { message -> onBusMessage(message) }
        }
    }

    override fun onDestroy() {
        // Counts as one hide, so the dialog closes only when no other show is still pending.
        hideProgressDialog()
        super.onDestroy()
        if (disposableHandler != null) {
            disposableHandler!!.dispose()
            disposableHandler = null
        }
        // All three receivers registered in onCreate are released here.
        unregisterReceiver(bleStateReceiver)
        unregisterReceiver(locationStateReceiver)
        unregisterReceiver(hceStateReceiver)
        if (!disposableEventBus!!.isDisposed) {
            disposableEventBus!!.dispose()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is handled at once, without the 500 ms delay used in onCreate.
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // For the home button, "action_current_location_only" returns false without further
        // handling and "action_locations" passes straight to super. Any other key hides the soft
        // keyboard and behaves like back before super runs.
        if (item.itemId == android.R.id.home) {
            if ("action_current_location_only" == toolbarActionKey) return false
            else if ("action_locations" == toolbarActionKey) return super.onOptionsItemSelected(item)
            val view = this.currentFocus
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        try {
            // An exception here, for example when the receiver is not registered, is logged and
            // the pause continues.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        } catch (e: Exception) {
            val stackTraceString = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            Utilities.logWithTag("onPause() -> ", stackTraceString, "MainActivity")
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 222 only. When the first result is granted, it builds a high-accuracy request
        // (8000 ms interval, 4000 ms fastest, 10 m displacement) and checks the device settings
        // for it asynchronously.
        if (requestCode == 222) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Location block
                val locationRequest =
                        LocationRequest.create()
                                .setInterval(8000L)
                                .setSmallestDisplacement(10.0f)
                                .setFastestInterval(4000L)
                                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                val settingsRequest =
                        LocationSettingsRequest.Builder()
                                .addLocationRequest(locationRequest)
                                .build()
                val client = LocationServices.getSettingsClient(this)
                client
                        .checkLocationSettings(settingsRequest)
                        .addOnCompleteListener { task -> onLocationSettingsChecked(task) }
            } else {
                // After a denial the coarse-location rationale check picks the feedback. If a
                // rationale is due, a long toast uses the Android 12 text when the system version
                // is 12 or later; otherwise a snackbar offers this app's details page in system
                // settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    Toast.makeText(this, getString(if (SystemUtils.isAndroid12OrLater) R.string.location_permission_needed_above_12 else R.string.location_permission_needed), Toast.LENGTH_LONG).show()

                } else {
                    // Permission request was denied.
                    val snackbar =
                            Snackbar.make(window.decorView.rootView, resources.getString(R.string.location_services_request), Snackbar.LENGTH_LONG)
                    snackbar.setAction(resources.getString(R.string.settings)) {
                        val packageUri = Uri.fromParts("package", packageName, null)
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = packageUri
                        startActivity(intent)
                    }
                    snackbar.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the activity resumes, in this order: service check, first-launch
        // geofences, location dialog, SDK status, location notification, logout receiver, debugger
        // check.
        ServiceChecker.instance.check(this)
        handleFirstLaunch()
        refreshLocationDialog()

        //Refresh access providers status
        SdkManager.getInstance()
        // The SDK status is refreshed only when this chained call returns false.
        if (!c_2.f().h().e()) SdkManager.statusTracker.refreshStatus()

        val sharedPref = CryptoPreferenceManager.sharedPreferences

        //if location/ble is disabled then show notification for location on.
        val accessPre = sharedPref.getString("norvaTra", "apRecommended")!!
        if (!accessPre.equals("apReqAppToOpen", ignoreCase = true) && !accessChecker!!.hasBackgroundLocation()) {

            val notificationBuilder = NotificationHelper(this)
            notificationBuilder.create(getString(R.string.app_name),
                    SystemUtils.getLocationActivityDesc(this),
                    SystemUtils.createPendingActivity(this, Intent(
                            this, MainActivity::class.java).apply { putExtra("updateLocationPermission", true) }))
            notificationBuilder.show()
        } else {
            try {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.cancel(930)
            } catch (e: Exception) {
                Logger.logException(e)
            }

        }

        // Registered on every resume and unregistered in each onPause, so the two calls stay
        // paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("session_time_out"))

        // An attached debugger, or one being waited for, is logged and then leads to logout.
        val debuggerDetected = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        if (debuggerDetected)
            sequrObserverLogDebug("FortifierUtil", "App Security Violation : debugger Attached")

        if (debuggerDetected) {
            performLogout(this)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Replace Fragment
     */
    fun replaceFragment(replacingFragment: Fragment, tag: String?) {
        // Any current dialog is dismissed first, even when the fragment is already shown. Tabs are
        // switched with hide and show rather than replace, so hidden fragments keep their state.
        // The four commits cover: not yet added or already added, with or without a visible
        // fragment.
        MessageDialog.DialogDismisser.dismissCurrent()

        val fragmentManager = supportFragmentManager
        try {
            if (isCurrentFragment(replacingFragment)) {
                return
            }

            var visibleFragment: Fragment? = currentFragment
            if (visibleFragment == null) {
                visibleFragment = null
            }

            if (!replacingFragment.isAdded) {
                if (visibleFragment == null) {
                    fragmentManager.commit {
                        add(R.id.frame_container, replacingFragment, tag)
                        show(replacingFragment)
                    }
                } else {
                    fragmentManager.commit {
                        hide(visibleFragment)
                        add(R.id.frame_container, replacingFragment, tag)
                        show(replacingFragment)
                    }
                }
            } else {
                if (visibleFragment == null) {
                    fragmentManager.commit {
                        show(replacingFragment)
                    }
                } else {
                    fragmentManager.commit {
                        hide(visibleFragment)
                        show(replacingFragment)
                    }
                }
            }
            // currentFragment changes only after a commit call returns. When a commit throws, the
            // exception is logged and the previous fragment stays current.
            currentFragment = replacingFragment
        } catch (e: Exception) {
            val stackTraceString = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            Utilities.logWithTag("replaceFragment -> ", stackTraceString, "MainActivity")
        }

    }

    /**
     * Refreshes NFC state and reloads the MDM configuration when the access provider changed.
     */
    fun checkLocationChange() {
        // NFC registration is updated on every call. The role, and with it the MDM configuration,
        // is fetched only when the stored access provider label differs from the last one seen;
        // for example, a label going from A to B triggers a fetch, and B to B does not.
        NfcServiceManager.updateNfcRegistration(this)
        val lastLabel = lastAccessProviderLabel
        if (lastLabel == null || lastLabel != CryptoPreferenceManager.accessProviderLabel) {
            // The new access provider's MDM configuration is loaded (and applied) again.
            fetchUserRole(this)
        }
        lastAccessProviderLabel = CryptoPreferenceManager.accessProviderLabel
    }

    /**
     * hide Progress dialog defined in instance of the calling Activity
     */
    fun hideProgressDialog() {
        // The count goes down on every call, and the dialog closes only when the count is exactly
        // zero and the helper is showing.
        progressCount--
        val helper = progressHelper
        if (helper != null && helper.isShowing() && progressCount == 0) {
            progressHelper!!.dismissSafely()
        }
    }

    /**
     * To get customer Features info by using custmer uuid
     *
     * @param context
     */
    fun getAndStoreCustomerFeatures2(context: Context) {
        // Without a stored access provider id, the error is logged remotely and nothing is
        // fetched.
        val getCurrentCustomerUuid = CryptoPreferenceManager.getAccessProviderId()
        if (getCurrentCustomerUuid == null) {
            sequrObserverLogRemoteError("MainActivity", "Last selected CustomerUuid which is not suppose to be null is found to be null")
            return
        }
        if (SystemUtils.isNetworkAvailable(context)) {
            showProgressDialog(this)
            // The membership service is built once. The base URL and service class are set on the
            // shared network manager just before building, so they apply to this build.
            if (ApiClient.membershipService == null) {
                RetrofitClient.setBaseUrl("https://billing-api.accessapp.example/")
                RetrofitClient.serviceClass = MembershipService::class.java
                ApiClient.membershipService = RetrofitClient.build(false) as MembershipService
            }
            // The progress dialog shown above is hidden in both callbacks.
            ApiClient.membershipService!!.getFeatures(CryptoPreferenceManager.userToken, getCurrentCustomerUuid).enqueue(object : Callback<CustomerFeaturesResponse> {
                override fun onFailure(call: Call<CustomerFeaturesResponse>, t: Throwable) {
                    hideProgressDialog()
                    val stackTraceString = try {
                        Log.getStackTraceString(t)
                    } catch (ex: Exception) {
                        ""
                    }
                    Utilities.logWithTag("getAndStoreCustomerFeatures() -> onFailure -> Error->  -> ", stackTraceString, "MainActivity")
                }

                override fun onResponse(call: Call<CustomerFeaturesResponse>, response: Response<CustomerFeaturesResponse>) {
                    hideProgressDialog()
                    var list: ArrayList<FeaturesInfo> = ArrayList()
                    // An unsuccessful response, a null body or an empty list all store an empty
                    // feature list for this customer, which replaces any mapping saved earlier.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            if (body.featuresInfoList != null && !body.featuresInfoList!!.isEmpty()) {
                                list = body.featuresInfoList!!
                            }
                        }
                    }

                    val customerFeaturesMapping = CustomerFeaturesMapping(getCurrentCustomerUuid, list)
                    val jsonString = Gson().toJson(customerFeaturesMapping)
                    sequrObserverLogDebug("CryptoPreferenceManager", "setCustomerFeaturesMapping: $jsonString")
                    // The mapping is saved as JSON under CUSTOMER_FEATURES_MAPPING, tagged with
                    // the customer uuid taken before the request.
                    CryptoPreferenceManager.setString("CUSTOMER_FEATURES_MAPPING", jsonString)
                }
            })
        } else {
            // Without a network connection nothing is stored and the earlier mapping stays.
            sequrObserverLogDebug("MainActivity", "Not able to retrieve customer feature list due to no network.")
        }

    }

    /**
     * To get Last selected location JSON
     *
     * @param context
     */
    fun getLastLocationDetail(context: Context) {
        // With a network connection, the location saved as last opened is requested (an empty id
        // when none is stored). Both callbacks then run fetchUserData, loadLastPropertyLocation
        // and getAndStoreCustomerFeatures2 in that order. Without a network connection,
        // is_global_admin is cleared and none of those run.
        if (SystemUtils.isNetworkAvailable(context)) {
            showProgressDialog(context)
            if (ApiClient.userService == null) {
                RetrofitClient.setBaseUrl("https://users-api.accessapp.example/")
                RetrofitClient.serviceClass = UserService::class.java
                ApiClient.userService = RetrofitClient.build(false) as UserService
            }
            val userService = ApiClient.userService!!
            // The token is read from preferences and may be null when none is stored.
            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
            val locationId = CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", "")
            userService.getLocationDetail(token, locationId).enqueue(object : Callback<LocationEntity> {
                override fun onFailure(call: Call<LocationEntity>, t: Throwable) {
                    val stackTraceString = try {
                        Log.getStackTraceString(t)
                    } catch (ex: Exception) {
                        ""
                    }
                    Utilities.logWithTag("getLastLocationDetail: onFailure:  -> ", stackTraceString, "MainActivity")
                    // Only the failure path sets locationFetchDone here; on success it is set
                    // later, if at all, in setNonAdminAndShowKeyChain.
                    locationFetchDone = true
                    fetchUserData(this@MainActivity, this@MainActivity)
                    loadLastPropertyLocation()
                    getAndStoreCustomerFeatures2(this@MainActivity)
                }

                override fun onResponse(call: Call<LocationEntity>, response: Response<LocationEntity>) {
                    try {
                        if (response.isSuccessful && response.body() != null && !response.body()!!.data.isEmpty()) {
                            // Only the first entry of the returned data is stored, along with its
                            // location uuid.
                            val userLocation = response.body()!!.data[0] as UserInfo?
                            if (userLocation != null) {
                                CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                                val json = Gson().toJson(userLocation)
                                CryptoPreferenceManager.editor!!.putString("last_property_location", json)
                                CryptoPreferenceManager.editor!!.putString("last_property_location_opened_by_user", userLocation.location.uuid)
                                CryptoPreferenceManager.editor!!.apply()
                            }
                        } else {
                            sequrObserverLogRemoteError("MainActivity", "getLastLocationDetail: Last Location Data is null or empty")
                        }
                    } catch (e: Exception) {
                        val stackTraceString = try {
                            Log.getStackTraceString(e)
                        } catch (ex: Exception) {
                            ""
                        }
                        Utilities.logWithTag("getLastLocationDetail:  -> ", stackTraceString, "MainActivity")
                    }

                    fetchUserData(this@MainActivity, this@MainActivity)
                    loadLastPropertyLocation()
                    getAndStoreCustomerFeatures2(this@MainActivity)

                }
            })
        } else {
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor!!.putBoolean("is_global_admin", false)
            CryptoPreferenceManager.editor?.apply()
            locationFetchDone = true
        }
    }

    /**
     * fetsh user role form api
     *
     */
    fun fetchUserRole(activity: MainActivity) {
        // With a network connection, the role request goes to the MDM configuration callback with
        // this activity. Without one, saved MDM settings are cleared, the policy is applied, and
        // GLOBAL_MDM is posted on the bus, which makes onBusMessage refresh the location dialog;
        // user_first_launch is then set to false.
        if (SystemUtils.isNetworkAvailable(activity)) {
            if (ApiClient.userService == null) {
                RetrofitClient.setBaseUrl("https://users-api.accessapp.example/")
                RetrofitClient.serviceClass = UserService::class.java
                ApiClient.userService = RetrofitClient.build(false) as UserService
            }
            val userService = ApiClient.userService!!
            // The callback is built with this activity and the activity argument, which are the
            // same object whenever this is called with this@MainActivity or this.
            userService.getUserRole(CryptoPreferenceManager.sharedPreferences.getString("user_token", null)).enqueue(UserRoleCallback(this, activity))
        } else {
            MdmConfiguration.saveMdmSettings(null)
            MdmConfiguration.getInstance().applyMdmPolicy(activity, true)
            AlsavelRxEventBus.getInstance.getStringSubject().onNext("GLOBAL_MDM")
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor!!.putBoolean("user_first_launch", false)
            CryptoPreferenceManager.editor?.apply()
        }
    }

    fun setNonAdminAndShowKeyChain() {
        // Called by fetchUserData when it cannot load the user: it closes one progress count,
        // stores non-admin, marks the location fetch done and shows the key chain.
        hideProgressDialog()
        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor!!.putBoolean("is_global_admin", false)
        CryptoPreferenceManager.editor?.apply()
        locationFetchDone = true
        showKeyChainFragment()
    }

    /**
     * Handles the intent to process notifications.
     */
    fun handleIntent(intent: Intent?) {
        // The extras are stored first, then only the first matching branch runs: permission
        // update, visitor response, visitor arrived, notification-info dialog, then the safe
        // workplace results.
        if (intent == null) return

        pushNotificationType = intent.getStringExtra("push_notification_type")
        questionnaireUuid = intent.getStringExtra("questionnarie_uuid")

        if (intent.getBooleanExtra("updateLocationPermission", false)) {
            openLocationSettings()
        } else if (isVisitorResponse(pushNotificationType)) {
            if (bottomNavigationView != null) {

                val lastLocationJsonRes = CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null)
                val lastLocation = if (!TextUtils.isEmpty(lastLocationJsonRes))
                    InflateGsonHelper.fromJson(UserInfo::class.java, lastLocationJsonRes) as UserInfo?
                else null
                // For a visitor response at a location with the activity log on, the activity tab
                // is selected when present. Otherwise the settings tab is selected and the logs
                // screen is opened with request 700, whose returned role rebuilds the menu in
                // onActivityResult.
                if (lastLocation != null && lastLocation.location.isActivityLogEnabled) {
                    if (bottomNavigationView!!.menu.findItem(R.id.activity_tab) != null) {
                        bottomNavigationView!!.setSelectedItemId(R.id.activity_tab)
                        return
                    }
                    pushNotificationType = null
                    bottomNavigationView!!.setSelectedItemId(R.id.settings_tab)
                    // DetailActivity (branch doordet) is named by its class name until it is in.
                    val settingIntent = Intent().setClassName(this, "io.alsavel.admin.adminCore.DetailActivity")
                    settingIntent.putExtra("fragment_type", 1001025L)
                    settingIntent.putExtra("is_navigate_to_logs", true)
                    startActivityForResult(settingIntent, 700)
                    return
                }
            }
            pushNotificationType = null

        } else if (!TextUtils.isEmpty(pushNotificationType) && pushNotificationType!!.equals(getString(R.string.visitor_arrived), ignoreCase = true)) {
            // The visitor tab is selected only when the location flag is on and the tab exists in
            // the current menu.
            if (bottomNavigationView != null && PolicyManager.isLocationFlagEnabled() && bottomNavigationView!!.menu.findItem(R.id.visitor_tab) != null) {
                bottomNavigationView!!.setSelectedItemId(R.id.visitor_tab)
            }
        } else if (intent.getBooleanExtra("notification_info_dialog", false)) {
            try {
                // Any failure building or showing the dialog is logged and nothing else happens.
                MessageDialog(this, actionListener, null, getString(R.string.close_blank_notification_message), getString(R.string.yes), getString(R.string.no)).show()

            } catch (e: Exception) {
                Logger.logException(e)
            }

        } else if (!TextUtils.isEmpty(pushNotificationType) && (pushNotificationType.equals("SAFE_WORKPLACE_ACCESS_GRANTED", ignoreCase = true)
                        || pushNotificationType.equals("SAFE_WORKPLACE_ACCESS_DENIED", ignoreCase = true))) {
            // Both safe-workplace results open the same screen. Gson writes null as the text
            // "null", so the card list extra carries that text.
            val transparentIntent = Intent(this, DetailBaseActivity::class.java)
            transparentIntent.putExtra("fragment_name", ThemeFragmentHost::class.java.name)
            transparentIntent.putExtra("registration_card_list", Gson().toJson(null as Any?))
            this.startActivity(transparentIntent)
        }
    }

    /**
     * Perform the logout process.
     *
     * @param context The context to perform the logout.
     */
    fun performLogout(context: Context) {

        // Logout is delegated to LogoutHelper with this activity and the given context.
        // Its end (was LogoutAction 6): the landing screen in a new task, then this activity ends.
        LogoutHelper().logout(this, object : LogoutHelper.LogoutCallback {
            // When logout finishes, the landing fragment opens in a new task that clears the old
            // one, and this activity finishes. The intent starts from the context that was passed
            // in, which can be the receiver's context.
            override fun onLogoutComplete() {
                val intent = Intent(context, DetailAppActivity::class.java)
                intent.putExtra("fragment_name", LandingFragment::class.java.name)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                finish()
            }
        })

    }

    /**
     * Checks if the access dialog should be shown based on the user's access preferences.
     *
     * @return True if the access dialog should be shown, false otherwise.
     */
    fun shouldShowAccessDialog(): Boolean =
            !accessChecker!!.hasBackgroundLocation() &&
                    !CryptoPreferenceManager.sharedPreferences.getString("norvaTra", "apRecommended")!!.equals("apReqAppToOpen", ignoreCase = true) &&
                    !CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_app_open_mode", false)

    /**
     * Shows the tab's fragment (was CallbackAdapter2 8). Each tab fragment is created on first
     * selection and kept until a location change drops it; the chosen id is remembered so that
     * updateBottomNavigation can select it again after rebuilding the menu. An id that is not a tab
     * is not selected.
     */
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each tab uses a fixed tag, and isCurrentFragment compares that tag so selecting the
        // visible tab again changes nothing.
        when (item.itemId) {
            R.id.key_chain_tab -> showKeyChainFragment()
            R.id.admin_tab -> {
                if (doorsFragment == null) doorsFragment = DoorsTabFragment()
                replaceFragment(doorsFragment!!, "DoorsTabFragment")
            }
            R.id.visitor_tab -> {
                if (visitorFragment == null) visitorFragment = VisitorManagementFragment()
                replaceFragment(visitorFragment!!, "VisitorManagementFragment")
            }
            R.id.user_management_tab -> {
                if (accountFragment == null) accountFragment = AccountFragmentHost()
                replaceFragment(accountFragment!!, "AccountFragmentHost")
            }
            R.id.activity_tab -> {
                if (adminLogFragment == null) adminLogFragment = AdminActivityLogFragment()
                replaceFragment(adminLogFragment!!, "AdminActivityLogFragment")
            }
            R.id.settings_tab -> {
                if (settingFragment == null) settingFragment = SettingFragment()
                replaceFragment(settingFragment!!, "SettingFragment")
            }
            else -> return false
        }
        // Only ids handled above reach this line, so selectedItemId never holds an unknown id.
        selectedItemId = item.itemId
        return true
    }

    /** A location change on the event bus (was CallbackAdapter 9): rebuild tabs and role. */
    fun onLocationChangeEvent(event: LocationChangeEvent) {
        // The role and navigate flag from the event go to onResult. Failures are logged remotely
        // instead of being thrown from the subscription's consumer.
        try {
            onResult(event.userRole, event.isNavigate)
        } catch (e: Exception) {
            sequrObserverLogRemoteError("MainActivity", e.message)
        }
    }

    /** The event bus's string subject (was CallbackDispatcher 12). */
    fun onBusMessage(message: String) {
        // GLOBAL_MDM refreshes the location dialog on the UI thread.
        // RESET_USER_DETAIL_FETCHED_STATUS clears debugFlag. RESTART_GEOFENCE_MONITORING turns
        // geofences back on and repeats the first-launch check when the manager exists. Only
        // "user_unauthorized" restarts this activity in a cleared task; any other message does
        // nothing.
        if (message.equals("GLOBAL_MDM", ignoreCase = true)) {
            // The MDM app-open mode decides whether the location dialog is due (the posted
            // runnable, LongPressRunnable 9, is in no file).
            runOnUiThread { refreshLocationDialog() }
            return
        } else if (message.equals("RESET_USER_DETAIL_FETCHED_STATUS", ignoreCase = true)) {
            debugFlag = false
            return
        } else if (message.equals("RESTART_GEOFENCE_MONITORING", ignoreCase = true)) {
            // With no geofence manager yet, this message falls through to the check below, which
            // it does not match, so nothing happens.
            if (locationSwitcher != null) {
                locationSwitcher!!.setGeofencesActive(true)
                handleFirstLaunch()
                return
            }
        }
        if (message.equals("user_unauthorized", ignoreCase = true)) {
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The location settings check (was ResultDispatcher2 6): a failure the user can resolve (status
     * 6) starts its resolution, which reports back with request code 440.
     */
    fun onLocationSettingsChecked(task: com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse>) {
        try {
            // A successful check returns without any action. Only an ApiException reaches the
            // catch.
            task.getResult(com.google.android.gms.common.api.ApiException::class.java)
        } catch (e: com.google.android.gms.common.api.ApiException) {
            // Status 6 starts the resolution for request 440. Other status codes, and send or cast
            // failures while starting it, are ignored.
            if (e.statusCode == 6) {
                try {
                    (e as com.google.android.gms.common.api.ResolvableApiException).startResolutionForResult(this, 440)
                } catch (ignored: android.content.IntentSender.SendIntentException) {
                } catch (ignored: ClassCastException) {
                }
            }
        }
    }

    companion object {

        @JvmField
        var debugFlag = false

        /**
         * The user is loaded through the view model only when there is a network connection, a
         * view model and a stored token. Any other case falls back to setNonAdminAndShowKeyChain.
         */
        fun fetchUserData(activity: MainActivity, context: MainActivity) {
            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
            if (SystemUtils.isNetworkAvailable(context)) {
                val mainActivityViewModel = activity.mainActivityViewModel
                if (mainActivityViewModel != null && token != null) {
                    // The view model is given a presenter built with the two activity arguments,
                    // which receives the result.
                    mainActivityViewModel.fetchUserData2(token, MainPresenter(activity, context))
                    return
                }
            }
            activity.setNonAdminAndShowKeyChain()
        }

        /**
         * Checks if the user has a restricted policy.
         *
         * A restricted policy is considered enabled if either elevated access or emergency plan access is enabled.
         *
         * @return `true` if the user has a restricted policy, `false` otherwise.
         */
        fun hasRestrictedPolicy(): Boolean {
            return PolicyManager.hasElevatedAccess() || PolicyManager.hasPrilaZoAccess()
        }
    }
}
