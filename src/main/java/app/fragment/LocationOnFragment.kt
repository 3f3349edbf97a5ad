/*
 * Runs the onboarding step that gets location permissions granted and device location switched on,
 * then opens the next setup screen or closes. The shared view model's next-step event starts
 * requestLocationAccess, whose permission answers land in onLocationPermissionsResult or
 * onBackgroundPermissionResult. checkLocationSettings asks the settings client, and a resolvable
 * failure opens the system dialog, whose answer comes back to onSettingsResolutionResult.
 * navigateIfPermitted is the re-check hub: it runs on every resume, on each device status change
 * through LocationSettingsCallback, and after the dialogs, and it reads the locationDialogShown
 * and awaitingAccessDialog flags that the result handlers set.
 */
package app.fragment

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import android.Manifest
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.material.snackbar.Snackbar
import app.databinding.LocationOnBinding
import app.log.BugfenderLogger
import app.hid.permission.PermissionHelper
import app.prefs.CryptoPreferenceManager
import bluetooth2.BluetoothOnFragment
import device.status.DeviceManager
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import device.status.DeviceStateMonitor
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.onBoarding.location.viewModel.LocationONViewModel
import nfc.ui.NfcFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * LocationOnFragment
 *
 * Onboarding screen that asks the user to turn on location and then
 * moves on to the next setup screen.
 */
class LocationOnFragment : HiltActivityFragment() {

    /**
     * Set in onCreateView and read by onViewCreated and the snackbars, which anchor to its
     * skipButton; using it before the view exists throws.
     */
    lateinit var binding: LocationOnBinding
    /**
     * Assigned in onCreate; its enabled, disabled and available checks per DeviceTypeEnum decide
     * whether location is already on and which screen comes next.
     */
    lateinit var supportedDevicesContainer: DeviceManager
    /**
     * Created in onCreate; every decision in this class first asks it whether fine or background
     * location is held.
     */
    lateinit var runtimePermissions: PermissionHelper
    /**
     * Started in onResume with a fresh LocationSettingsCallback and stopped in onPause, so status
     * changes reach navigateIfPermitted only while the screen is in front.
     */
    lateinit var deviceStatusWatcher: DeviceStateMonitor

    /**
     * Nullable: the background-denied snackbar is shown only when this is set, because that
     * snackbar's settings action goes through openAppSettingsForAccess.
     */
    var locationUtils: LocationUtils? = null

    /**
     * Set true by every pass of navigateIfPermitted except the one that shows the access dialog.
     * While it is still false, a pass with fine held and location off skips the settings check, so
     * the first resume does not raise the system dialog. onSettingsResolutionResult clears it
     * after a refusal outside the sign-in flow.
     */
    var locationDialogShown = false
    /**
     * Set when a permission answer or a trip to app settings should be followed by the
     * change-preference dialog; the next navigateIfPermitted pass reads it and clears it once the
     * dialog is offered or fine location leads on.
     */
    var awaitingAccessDialog = false

    /**
     * Tag for the access-mode log line written in onAccessDialogClick.
     */
    val locationTag = "LocationONFragment"
    /**
     * Defaults to true and is replaced in onAttach by the hosting intent's from_sign_in_flow
     * extra. When false, navigateToNextScreen only finishes the activity, a refused settings
     * dialog no longer moves on, and the header image can show.
     */
    var fromSignInFlow = true

    /** Listener for the change-preference access dialog. */
    val accessDialogListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which -> onAccessDialogClick(dialog, which) }

    // region Activity result launchers

    val settingsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(StartIntentSenderForResult()) { onSettingsResolutionResult(it) }

    /**
     * Like the settings launcher above, this is registered in a property initializer, so
     * registration happens while the fragment is constructed and before it is created, as the
     * Activity Result API requires.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(RequestMultiplePermissions()) { onLocationPermissionsResult(it) }

    /**
     * Used only in requestLocationAccess's API 29 branch, reached when isAndroid12OrLater is false
     * and coarse and fine are already held, to ask for background location by itself.
     */
    val singlePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(RequestPermission()) { onBackgroundPermissionResult(it) }

    // endregion

    override fun getToolbarTitle(): String =
        ""

    override fun getToolbarAction(): String =
        "no_action"

    // region Permissions & navigation checks

    fun navigateIfPermitted() {
        // First gate, which runs after a permission or settings round trip. A user who holds fine
        // but not background location, whose norvaTra mode is not apReqAppToOpen (compared
        // ignoring case), and whose managed app-open flag is true is offered the change-preference
        // dialog instead of being moved on. The wait flag is cleared even when no context exists
        // to show the dialog.
        if (awaitingAccessDialog) {
            if (!runtimePermissions.hasBackgroundLocation()) {
                if (runtimePermissions.hasFineLocation()) {
                    val mode = CryptoPreferenceManager.sharedPreferences
                        .getString("norvaTra", "apRecommended")!!

                    if (!mode.equals("apReqAppToOpen", true) &&
                        CryptoPreferenceManager.sharedPreferences
                            .getBoolean("mdm_setting_app_open_mode", false)
                    ) {
                        if (getContext() != null) {
                            MessageDialog(
                                requireContext(),
                                accessDialogListener,
                                null,
                                getString(R.string.change_preference_access_dialog_message),
                                getString(R.string.yes),
                                getString(R.string.no)
                            ).show()
                        }
                        awaitingAccessDialog = false
                        return
                    }
                }
            }
        }

        // Second gate: without background location, any mode other than apReqAppToOpen stops here.
        // With the default apRecommended, this method never advances until background location is
        // granted or the dialog is accepted. Marking locationDialogShown lets a later pass run the
        // settings check once this gate opens.
        if (!runtimePermissions.hasBackgroundLocation()) {
            val mode = CryptoPreferenceManager.sharedPreferences
                .getString("norvaTra", "apRecommended")!!
            if (!mode.equals("apReqAppToOpen", true)) {
                locationDialogShown = true
                return
            }
        }

        // Fine location is the last requirement. Example: fine and background held, LOCATION type
        // not enabled, and locationDialogShown true from an earlier pass leads to
        // checkLocationSettings; the same state with the type enabled goes straight to
        // navigateToNextScreen. Afterwards the dialog wait is cleared and locationDialogShown is
        // set.
        if (runtimePermissions.hasFineLocation()) {
            if (supportedDevicesContainer.isEnabledOfType(DeviceTypeEnum.LOCATION)) {
                navigateToNextScreen()
            } else if (locationDialogShown) {
                checkLocationSettings()
            }
            awaitingAccessDialog = false
            locationDialogShown = true
        } else {
            // Without fine location this only marks the pass; the permission request itself is
            // started from requestLocationAccess.
            locationDialogShown = true
        }
    }

    /**
     * Removes notification 930, and only once background location is held; the id has to match the
     * one the notification was posted with. Lookup failures are logged rather than thrown. Runs on
     * every resume and after a granted background request.
     */
    fun cancelLocationNotification() {
        if (getContext() == null) return
        if (!runtimePermissions.hasBackgroundLocation()) return
        val ctx = requireContext()
        try {
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (manager != null) {
                val id = 930
                manager.cancel(id)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * True when background location is held, or when norvaTra equals apReqAppToOpen ignoring case;
     * otherwise it follows the managed app-open flag. onViewCreated uses it to decide whether the
     * header image shows.
     */
    fun isAppOpenModeEnforced(): Boolean {
        if (runtimePermissions.hasBackgroundLocation()) return true
        val mode = CryptoPreferenceManager.sharedPreferences
            .getString("norvaTra", "apRecommended")!!
        return if (mode.equals("apReqAppToOpen", true)) true
        else CryptoPreferenceManager.sharedPreferences
            .getBoolean("mdm_setting_app_open_mode", false)
    }

    /**
     * Chooses the next screen. Outside the sign-in flow, the hosting activity just finishes. In
     * the sign-in flow, each route copies the current intent's extras (so from_sign_in_flow
     * carries forward) and starts a new cleared task, so finishing here leaves no back stack.
     */
    fun navigateToNextScreen() {
        if (getActivity() == null) return
        if (!fromSignInFlow) {
            requireActivity().finish()
            return
        }

        // When no Bluetooth or HCE setup screen applies, continue to the main screen.
        val needsDeviceSetup = !supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.BLUETOOTH) ||
            (!supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.HCE) &&
                supportedDevicesContainer.isAvailableOfType(DeviceTypeEnum.HCE))

        // Bluetooth takes priority over HCE. Example: Bluetooth disabled and HCE available and not
        // disabled leads to NfcFragment; Bluetooth not disabled leads to BluetoothOnFragment
        // whatever the HCE state. On an emulator, both are skipped and the main screen opens.
        if (needsDeviceSetup && !AlsavelUtils.SystemUtils.isEmulator) {
            if (!supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.BLUETOOTH)) {
                if (getActivity() == null) return

                val intent = Intent(requireActivity(), DetailAppActivity::class.java).apply {
                    putExtras(requireActivity().intent)
                    putExtra("fragment_name", BluetoothOnFragment::class.java.name)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                requireActivity().finish()
                return
            }

            val nextHce = DeviceTypeEnum.HCE
            if (supportedDevicesContainer.isAvailableOfType(nextHce) &&
                !supportedDevicesContainer.isDisabledOfType(nextHce)
            ) {
                if (getActivity() == null) return
                val intent = Intent(requireActivity(), DetailAppActivity::class.java).apply {
                    putExtras(requireActivity().intent)
                    putExtra("fragment_name", NfcFragment::class.java.name)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                requireActivity().finish()
            }
            // Both setup routes return here, so the main screen is reached only when neither
            // applies or on an emulator.
            return
        }

        if (getActivity() != null) {
            // The main activity is named by a class-name string, so renaming or moving it breaks
            // this launch at runtime, not at compile time.
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.Activity.MainActivity").apply {
                putExtras(requireActivity().intent)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            requireActivity().finish()
        }
    }

    // endregion

    // region Lifecycle overrides

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here, before onCreate and onResume, so every navigation decision sees it; a missing
        // extra counts as the sign-in flow.
        fromSignInFlow = requireActivity().intent.getBooleanExtra("from_sign_in_flow", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getContext() == null) return

        // Instantiate collaborators
        locationUtils = LocationUtils(requireContext())
        runtimePermissions = PermissionHelper(requireContext())
        deviceStatusWatcher =
            DeviceStateMonitor(LocalBroadcastManager.getInstance(requireContext()))
        // Taken from SdkManager, so the device states read during navigation are the SDK's;
        // onAccessDialogClick refreshes the SDK settings before its re-check.
        supportedDevicesContainer = SdkManager.getDeviceManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding: LocationOnBinding = LocationOnBinding.inflate(
            inflater,
            container,
            /* attachToRoot = */ false
        )

        // The view model comes through the host activity, so it is shared with the activity and
        // outlives this view; the cast assumes the host is an AppCompatActivity.
        val host = getActivity() as AppCompatActivity
        val viewModel = host.obtainViewModel(LocationONViewModel::class.java) as LocationONViewModel

        // Observed with the view lifecycle owner, so the observers drop when the view is
        // destroyed. isNewValue calls consume() first, so a replayed event whose consume() returns
        // null, or whose value is empty, does nothing.
        viewModel.nextStepEvent.observe(
            getViewLifecycleOwner(),
            Observer { if (isNewValue(it)) requestLocationAccess() }
        )
        // An error event skips the permission step and moves straight on.
        viewModel.errorEvent.observe(
            getViewLifecycleOwner(),
            Observer { if (isNewValue(it)) navigateToNextScreen() }
        )
        viewBinding.setViewModel(viewModel)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startListening in onResume; without it, the callback would keep calling
        // navigateIfPermitted while the settings page or another screen is in front.
        deviceStatusWatcher.stopListening()
    }

    override fun onResume() {
        super.onResume()
        if (getContext() != null && getActivity() != null) {
            // Runs first so that returning from the permission dialog, the system location dialog
            // or the app settings page re-evaluates the state at once; a new callback is then
            // registered for changes while the screen is visible.
            navigateIfPermitted()
            deviceStatusWatcher.startListening(LocationSettingsCallback(this))
            EventManager.getInstance2(requireContext())
            // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
            EventManager.screenView("Location ON")
            // Dismisses the location notification if background location was granted while the
            // user was away.
            cancelLocationNotification()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a lifecycle owner, the binding's live-data expressions would not update.
        binding.setLifecycleOwner(getViewLifecycleOwner())

        binding.titleText.setText(getString(R.string.location_activity_title))
        binding.descText.setText(
            AlsavelUtils.SystemUtils.getLocationActivityDesc(requireContext())
        )
        binding.userInfoText.setText(getString(R.string.location_activity_info_desc))

        // Justify text for Android 10+
        val justifyTargets = arrayOfNulls<TextView>(2).also {
            it[0] = binding.descText
            it[1] = binding.userInfoText
        }
        // Older versions keep the default alignment; the safe call is needed only because the
        // array is typed nullable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            justifyTargets.forEach { tv ->
                tv?.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD)
            }
        }

        binding.secondImageView.setImageResource(R.drawable.turn_on_location)

        // Show the image only when app-open mode is enforced outside the sign-in flow
        if (isAppOpenModeEnforced() && !fromSignInFlow) {
            binding.imageView.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift
            // between modes.
            binding.imageView.setVisibility(View.INVISIBLE)
        }
    }

    // endregion

    // region Settings check

    fun checkLocationSettings() {
        // Builds a high-accuracy request with a 4000 ms interval, a 4000 ms minimum and an 8000 ms
        // maximum delay, and asks the settings client whether device settings satisfy it. The
        // answer goes to a new LocationSettingsCallback, whose failure path can open the system
        // dialog through settingsResolutionLauncher; that result returns in
        // onSettingsResolutionResult.
        if (getActivity() == null) return

        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000L)
            .setMinUpdateIntervalMillis(Math.min(4000L, 4000L))
            .setMaxUpdateDelayMillis(Math.max(8000L, 4000L))
            .build()

        // The request is added to the settings request's list.
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()
        val client = LocationServices.getSettingsClient(requireActivity())
            .checkLocationSettings(settingsRequest)

        client.addOnCompleteListener(LocationSettingsCallback(this))
    }

    // endregion

    // region Results (the hubs' branches for this screen)

    /** A value not yet consumed and not empty. */
    fun isNewValue(value: ConsumableValue<String>?): Boolean =
        value != null && value.consume() != null && !TextUtils.isEmpty(value.value)

    /**
     * The enable click: with fine location and either background location or the apReqAppToOpen
     * mode, the settings check runs; otherwise the location permissions are asked for.
     */
    fun requestLocationAccess() {
        // If fine location is held, then either background location or the
        // apReqAppToOpen access preference is enough to go straight to location
        // settings. norvaTra defaults to apRecommended.
        if (runtimePermissions.hasFineLocation()) {
            if (runtimePermissions.hasBackgroundLocation()) {
                checkLocationSettings()
                return
            }
            val norvaTra = CryptoPreferenceManager.sharedPreferences
                .getString("norvaTra", "apRecommended")!!
            if (norvaTra.equals("apReqAppToOpen", true)) {
                checkLocationSettings()
                return
            }
        }

        // Past the early returns, either fine is missing, or fine is held without background
        // location and without apReqAppToOpen. Each SDK branch asks only for what is missing; on
        // Android 12 and up, a held background permission with fine missing launches nothing.
        if (activity != null) {
            // On Android 14 and up, the foreground-service location and notification permissions
            // ride along in the same request.
            val isAndroid14OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            if (isAndroid14OrLater) {
                if (!runtimePermissions.hasBackgroundLocation() && !runtimePermissions.hasFineLocation()) {
                    // Background location is asked for only once fine is already held, so a
                    // first-time request carries just the foreground permissions.
                    permissionLauncher.launch(arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS))
                } else if (!runtimePermissions.hasBackgroundLocation()) {
                    // Example: fine held, background missing and norvaTra apRecommended reach this
                    // branch; the answer comes back to onLocationPermissionsResult.
                    permissionLauncher.launch(arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS))
                }
            } else if (AlsavelUtils.SystemUtils.isAndroid12OrLater) {
                if (!runtimePermissions.hasBackgroundLocation() && !runtimePermissions.hasFineLocation()) {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                } else if (!runtimePermissions.hasBackgroundLocation()) {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // With both foreground permissions held, background location is asked for on its
                // own, and the answer goes to onBackgroundPermissionResult.
                if (runtimePermissions.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION) && runtimePermissions.hasFineLocation()) {
                    singlePermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    return
                }
                // API 30 and up here gets only the foreground pair, since Android 11 requires
                // background location to be asked for separately; API 29 accepts all three in one
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                } else {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    )
                }
            } else {
                // Below API 29 there is no separate background permission, so the foreground pair
                // is all that is asked for.
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }
        }
    }

    /** The location permissions' answer. */
    fun onLocationPermissionsResult(permissions: Map<String, Boolean>) {
        if (context != null && activity != null) {
            // A missing key counts as not denied, since null is not false. When a rationale is
            // due, a toast explains (1 is Toast.LENGTH_LONG). Otherwise, a snackbar on the skip
            // button (0 is Snackbar.LENGTH_LONG) offers the app settings page.
            if (permissions["android.permission.ACCESS_FINE_LOCATION"] == false) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                    Toast.makeText(
                        requireContext(), if (
                            AlsavelUtils.SystemUtils.isAndroid12OrLater
                        ) getString(R.string.location_permission_needed_above_12) else getString(R.string.location_permission_needed), 1
                    ).show()
                } else {
                    val make: Snackbar =
                        Snackbar.make(binding.skipButton, if (AlsavelUtils.SystemUtils.isAndroid12OrLater) getString(R.string.location_permission_needed_above_12) else resources.getString(R.string.location_services_request), 0)
                    make.setAction(resources.getString(R.string.settings)) { openAppSettingsForAccess() }
                    make.show()
                }
            }
            // With the managed app-open flag on and background location still missing, nothing is
            // shown here; the flag lets the next navigateIfPermitted pass offer the
            // change-preference dialog.
            if (!runtimePermissions.hasBackgroundLocation() &&
                CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_app_open_mode", false)
            ) {
                awaitingAccessDialog = true
                return
            }
            // Otherwise, fine location without background location gets a long toast with the
            // location description text.
            if (!runtimePermissions.hasBackgroundLocation()
                && runtimePermissions.hasFineLocation()
            ) {
                Toast.makeText(
                    requireContext(),
                    AlsavelUtils.SystemUtils.getLocationActivityDesc((requireContext())),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /** The background location answer (Android 10 and 11). */
    fun onBackgroundPermissionResult(isAllowed: Boolean) {
        if (context != null && activity != null) {
            // Granted: the location notification is dismissed. Denied with no rationale due: a
            // long snackbar offers the app settings page instead of another request.
            if (isAllowed) {
                cancelLocationNotification()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (locationUtils != null) {
                    val message = AlsavelUtils.SystemUtils.getLocationActivityDesc(requireContext())
                    Snackbar.make(binding.skipButton, message, Snackbar.LENGTH_LONG)
                        .setAction(resources.getString(R.string.settings)) { openAppSettingsForAccess() }
                        .show()
                }
            } else {
                // Denied but a rationale is due: the access-dialog wait is set and a long toast
                // explains.
                awaitingAccessDialog = true
                Toast.makeText(
                    requireContext(),
                    AlsavelUtils.SystemUtils.getLocationActivityDesc(requireContext()),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /** The snackbars' settings action: the app's settings page, the access dialog to follow. */
    fun openAppSettingsForAccess() {
        // Set before leaving, so the resume on return runs navigateIfPermitted with the wait flag
        // on and can offer the change-preference dialog.
        awaitingAccessDialog = true
        locationUtils?.openAppSettings()
    }

    /** The system location dialog's answer: OK checks again; a refusal moves on in the sign-in flow. */
    fun onSettingsResolutionResult(result: ActivityResult) {
        val resultCode = result.resultCode
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. OK re-runs navigateIfPermitted, which
        // navigates once the LOCATION type reports enabled. A cancel moves on in the sign-in flow;
        // elsewhere it clears locationDialogShown, so the next pass marks it again without
        // re-raising the dialog. Any other code is ignored.
        if (resultCode != -1) {
            if (resultCode == 0) {
                if (fromSignInFlow) {
                    navigateToNextScreen()
                } else {
                    locationDialogShown = false
                }
            }
            return
        }
        navigateIfPermitted()
    }

    /**
     * The change-preference dialog: no dismisses; yes switches the access mode to apReqAppToOpen,
     * removes the geofences, clears the first-launch flag, refreshes the SDK and checks again.
     */
    fun onAccessDialogClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
        } else if (which == DialogInterface.BUTTON_POSITIVE && context != null) {
            dialog.dismiss()
            // Each write uses a fresh editor and apply(); apply updates the in-memory preferences
            // at once, so the final navigateIfPermitted already sees apReqAppToOpen and passes its
            // background-location gate.
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor?.putString("norvaTra", "apReqAppToOpen")
            CryptoPreferenceManager.editor?.apply()
            BugfenderLogger.log(locationTag, "Access Mode: apReqAppToOpen : LocationONFragment -> updateNorvaTraMode()")
            // Geofences are removed through a new handler bound to this context, with a
            // GeofenceManager2 callback receiving the outcome.
            val geofenceHandler = GeofenceHandler()
            geofenceHandler.setContext(requireContext())
            geofenceHandler.removeGeofences(GeofenceManager2.LocationUpdateCallback())
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor?.putBoolean("is_this_a_first_launch", false)
            CryptoPreferenceManager.editor?.apply()
            SdkManager.getInstance().refreshSettings()
            // The re-check runs last, after the preferences and SDK settings are updated, so
            // navigation uses the new mode.
            navigateIfPermitted()
        }
    }

    // endregion
}
