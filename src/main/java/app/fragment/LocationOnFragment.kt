package app.fragment

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.WorkSource
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import addkey.ResultObserver
import app.callbacks2.CallbackDispatcher
import app.card.details.DialogClickHandler
import app.card.details.EventObserver
import app.databinding.LocationOnBinding
import app.dispatch.PermissionResultDispatcher
import app.dispatch.ResultDispatcher
import app.hid.permission.PermissionHelper
import app.prefs.CryptoPreferenceManager
import app.screen.ScreenTitles
import bluetooth2.BluetoothOnFragment
import device.status.DeviceManager
import device.status.DeviceStateMonitor
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as b_2
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as c_2
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult as e_2
import hv.n_2
import ia.g_2
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.Activity.MainActivity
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
import y3.a_2

/**
 * LocationOnFragment
 *
 * Onboarding screen that asks the user to turn on location and then
 * moves on to the next setup screen.
 */
class LocationOnFragment : HiltActivityFragment() {

    lateinit var binding: LocationOnBinding
    lateinit var supportedDevicesContainer: DeviceManager
    lateinit var runtimePermissions: PermissionHelper
    lateinit var deviceStatusWatcher: DeviceStateMonitor

    var locationUtils: LocationUtils? = null

    var locationDialogShown = false
    var awaitingAccessDialog = false

    val locationTag = "LocationONFragment"
    var fromSignInFlow = true

    /** Listener for the change-preference access dialog. */
    val accessDialogListener: DialogClickHandler =
        DialogClickHandler(3, this)

    // region Activity result launchers

    val settingsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(e_2(), CallbackDispatcher(21, this))

    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(b_2(), ResultDispatcher(19, this))

    val singlePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(c_2(), PermissionResultDispatcher(15, this))

    // endregion

    override val toolbarTitle: String
        get() = ""

    override val toolbarAction: String
        get() = "no_action"

    // region Permissions & navigation checks

    fun navigateIfPermitted() {
        // Handles fine location without background location, when the mode is not apReqAppToOpen
        // and the MDM app-open flag is set. The change-preference dialog is offered, the flag is
        // cleared so later calls skip this branch, and the return keeps the screen from
        // navigating.
        if (awaitingAccessDialog) {
            if (!runtimePermissions.hasBackgroundLocation()) {
                if (runtimePermissions.hasFineLocation()) {
                    val mode = CryptoPreferenceManager.sharedPreferences
                        .getString("norvaTra", "apRecommended")!!

                    if (!n_2.g(mode, "apReqAppToOpen", true) &&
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

        // Without background location, any mode other than apReqAppToOpen ends the check here. The
        // screen stays put and only marks locationDialogShown.
        if (!runtimePermissions.hasBackgroundLocation()) {
            val mode = CryptoPreferenceManager.sharedPreferences
                .getString("norvaTra", "apRecommended")!!
            if (!n_2.g(mode, "apReqAppToOpen", true)) {
                locationDialogShown = true
                return
            }
        }

        // With fine location, an enabled location device type moves on at once. Otherwise the
        // settings check runs only once locationDialogShown is already true. So the first call
        // after creation never prompts, and a later resume or status change does.
        if (runtimePermissions.hasFineLocation()) {
            if (supportedDevicesContainer.isEnabledOfType(DeviceTypeEnum.LOCATION)) {
                navigateToNextScreen()
            } else if (locationDialogShown) {
                checkLocationSettings()
            }
            awaitingAccessDialog = false
            locationDialogShown = true
        } else {
            locationDialogShown = true
        }
    }

    /**
     * The notification is cancelled only once background location is granted, and failures are
     * just logged.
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
     * Returns true when background location is granted, when the mode matches apReqAppToOpen, or
     * when the MDM app-open flag is set.
     */
    fun isAppOpenModeEnforced(): Boolean {
        if (runtimePermissions.hasBackgroundLocation()) return true
        val mode = CryptoPreferenceManager.sharedPreferences
            .getString("norvaTra", "apRecommended")!!
        return if (n_2.g(mode, "apReqAppToOpen", true)) true
        else CryptoPreferenceManager.sharedPreferences
            .getBoolean("mdm_setting_app_open_mode", false)
    }

    /**
     * Outside the sign-in flow the activity just finishes, returning to whoever opened it. Inside
     * it, the order is the Bluetooth screen, then the HCE screen, then MainActivity. On an
     * emulator the device setup screens are always skipped.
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

        if (needsDeviceSetup && !AlsavelUtils.SystemUtils.isEmulator) {
            if (!supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.BLUETOOTH)) {
                if (getActivity() == null) return

                val intent = Intent(requireActivity(), DetailAppActivity::class.java).apply {
                    putExtras(requireActivity().intent)
                    putExtra("fragment_name", BluetoothOnFragment::class.java.name)
                    // NEW_TASK with CLEAR_TASK drops the onboarding back stack, so Back cannot
                    // return here. The current extras are forwarded so the next screen sees the
                    // same launch flags.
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
            return
        }

        if (getActivity() != null) {
            val intent = Intent(requireActivity(), MainActivity::class.java).apply {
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
        // Read in onAttach so it is set before onViewCreated uses it. A missing extra counts as
        // the sign-in flow.
        fromSignInFlow = requireActivity().intent.getBooleanExtra("from_sign_in_flow", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getContext() == null) return

        // Instantiate collaborators
        locationUtils = LocationUtils(requireContext())
        runtimePermissions = PermissionHelper(requireContext())
        deviceStatusWatcher =
            DeviceStateMonitor(a_2.a(requireContext()))
        supportedDevicesContainer = SdkManager.getSupportedDevicesContainer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = LocationOnBinding.inflate(
            inflater,
            container,
            /* attachToRoot = */ false
        )

        val host = getActivity() as AppCompatActivity
        val viewModel = host.obtainViewModel(LocationONViewModel::class.java) as LocationONViewModel

        viewModel.nextStepEvent.observe(
            getViewLifecycleOwner(),
            ResultObserver(this, 5)
        )
        viewModel.errorEvent.observe(
            getViewLifecycleOwner(),
            EventObserver(this, 7)
        )
        viewBinding.setViewModel(viewModel)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with startListening in onResume, so status changes only trigger navigation while
        // the screen is in the foreground.
        deviceStatusWatcher.stopListening()
    }

    override fun onResume() {
        super.onResume()
        if (getContext() != null && getActivity() != null) {
            // Re-checked on every resume to pick up permission or settings changes made in other
            // screens while this one was paused.
            navigateIfPermitted()
            // A new callback is created on each resume. It calls navigateIfPermitted on every
            // status change.
            deviceStatusWatcher.startListening(LocationSettingsCallback(this))
            val eventManager = EventManager.getInstance2(requireContext())
            requireActivity()
            EventManager.screenView(
                ScreenTitles.getInstance().getTitle(LocationOnFragment::class.java.simpleName)
            )
            cancelLocationNotification()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(getViewLifecycleOwner())

        binding.descText.setText(getString(R.string.location_activity_title))
        binding.txtDescLocationOn.setText(
            AlsavelUtils.SystemUtils.getLocationActivityDesc(requireContext())
        )
        binding.userInfoDescLocationOn.setText(getString(R.string.location_activity_info_desc))

        // Justify text for Android 10+
        val justifyTargets = arrayOfNulls<TextView>(2).also {
            it[0] = binding.txtDescLocationOn
            it[1] = binding.userInfoDescLocationOn
        }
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
            binding.imageView.setVisibility(View.INVISIBLE)
        }
    }

    // endregion

    // region Settings check

    fun checkLocationSettings() {
        if (getActivity() == null) return

        // This request only describes what the settings check must satisfy and is not used for
        // updates here. It asks for high accuracy with 4000 ms values, and Math.min and Math.max
        // fold to 4000 and 8000.
        val locationRequest = LocationRequest(
            Priority.PRIORITY_HIGH_ACCURACY,
            4000L,
            Math.min(4000L, 4000L),
            Math.max(8000L, 4000L),
            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Int.MAX_VALUE,
            0f,
            false,
            4000L,
            0,
            0,
            null,
            false,
            WorkSource(null),
            null
        )

        val builder = ma.e_2.a_2()
        val locationRequests = builder.a
        // The request is added to the builder's list before that list is passed to the settings
        // request below.
        locationRequests.add(locationRequest)
        val activity = requireActivity()
        val settingsApi: GoogleApi<*> = g_2(activity)
        val settingsRequest = ma.e_2(locationRequests, false, false)
        val apiCallBuilder = u9.k.a_2<Any, Any>()
        apiCallBuilder.a = x9.b_2(1, settingsRequest)
        apiCallBuilder.d = 2426
        val client = settingsApi.c(0, apiCallBuilder.a())

        // The result goes to a fresh LocationSettingsCallback. On status 6 it launches the system
        // dialog through settingsResolutionLauncher.
        client.b(LocationSettingsCallback(this))
    }

    // endregion
}
