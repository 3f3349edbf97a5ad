/*
 * Guides the user to turn Bluetooth on and then moves to the next screen. Button events arrive as
 * messages from a StatusViewModel shared through the activity. The enable path checks that
 * Bluetooth exists, asks for the Android 12 nearby-devices permissions if needed, then asks the
 * system to enable the adapter. The permission result, the enable result and a device-state
 * listener that runs between onResume and onPause all end in navigateNext. navigateNext picks the
 * target from fromSignInFlow and from whether the HCE device type is available and enabled.
 */
package bluetooth2

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import app.databinding.ActionSheetBindingBase as FragmentBluetoothOnBinding
import com.google.android.material.snackbar.Snackbar
import io.alsavel.core.utils.ConsumableValue
import device.status.DeviceManager
import device.status.DeviceStateMonitor
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as CommonUtils
import nfc.ui.NfcFragment
import app.hid.permission.PermissionHelper
import app.viewmodel.StatusViewModel

class BluetoothOnFragment : BaseFragment() {
    /**
     * Created in onCreate only when still null; hasNearbyPermissions dereferences it with !! on
     * Android 12 and later, so onCreate must have run first.
     */
    var bluetoothHelper: PermissionHelper? = null
    /**
     * Built in onCreate, started in onResume and stopped in onPause.
     */
    lateinit var deviceStatusWatcher: DeviceStateMonitor

    /**
     * Taken from SdkManager in onCreate and queried for HCE and BLUETOOTH availability and state.
     */
    lateinit var supportedDevicesContainer: DeviceManager

    /**
     * Overwritten in onAttach from the activity intent; it picks the navigateNext target and the
     * back icon's visibility.
     */
    var fromSignInFlow = true

    /**
     * Registered as a field initializer so registration happens before the fragment is started, as
     * the Activity Result API requires.
     */
    val enableBluetoothLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { onBluetoothEnableResult(it) }

    /**
     * The granted map is ignored; onPermissionResult reads the permission state again itself.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(RequestMultiplePermissions()) { onPermissionResult() }

    /**
     * Assigned in onCreateView and read by the observers, onViewCreated and the snackbar anchor.
     */
    lateinit var fragmentBluetoothOnBinding: FragmentBluetoothOnBinding

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getToolbarAction(): String {
        return "no_action"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing "from_sign_in_flow" extra counts as true.
        fromSignInFlow = requireActivity().intent.getBooleanExtra(
            "from_sign_in_flow",
            true,
        )
    }

    /**
     * Three outcomes: outside the sign-in flow the activity just finishes; in the flow, HCE
     * unavailable or disabled opens MainActivity; otherwise DetailAppActivity opens with
     * NfcFragment. For example, with fromSignInFlow true and HCE available but disabled,
     * MainActivity starts.
     */
    fun navigateNext() {
        if (activity == null) return
        else if (!fromSignInFlow) { //outside the sign-in flow just close the screen
            requireActivity().finish()
        } else if (!supportedDevicesContainer.isAvailableOfType(DeviceTypeEnum.HCE) ||
                supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.HCE)
            ) {
                //No device type should show MainActivity
                if (context != null && activity != null) {
                    // The target is named by a string, so a renamed MainActivity would only fail
                    // when this intent is started.
                    val intent: Intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.MainActivity")
                    intent.putExtras(requireActivity().getIntent())
                    // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task,
                    // dropping this activity's task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    requireActivity().finish()
                    requireActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    startActivity(intent)
                }
            } else { //HCE supported and enabled: continue with the next setup step in DetailAppActivity
            if (context != null && activity != null) {
                val intent: Intent = Intent(requireContext(), DetailAppActivity::class.java)
                intent.putExtras(requireActivity().getIntent())
                // The current intent's extras are copied first, and "fragment_name" is added as
                // NfcFragment's class name.
                intent.putExtra("fragment_name", NfcFragment::class.java.name)
                startActivity(intent)
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                requireActivity().finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no context, none of the lateinit fields are set here.
        if (context == null) return
        deviceStatusWatcher = DeviceStateMonitor(LocalBroadcastManager.getInstance(requireContext()))
        supportedDevicesContainer = SdkManager.getDeviceManager()
        if (bluetoothHelper == null)
            bluetoothHelper = PermissionHelper(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binder: FragmentBluetoothOnBinding = FragmentBluetoothOnBinding.inflate(
            inflater,
            container,
            false,
        )
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        val model = (activity as AppCompatActivity).obtainViewModel(StatusViewModel::class.java)
        // Observers are tied to the view lifecycle, so a recreated view does not leave earlier
        // observers active.
        // skip: next screen; enable: turn Bluetooth on; back: next screen while the back icon shows.
        model.statusMessages.observe(viewLifecycleOwner, Observer { if (isNewValue(it)) navigateNext() })
        model.errorMessages.observe(viewLifecycleOwner, Observer { if (isNewValue(it)) enableBluetooth() })
        model.progressMessages.observe(viewLifecycleOwner, Observer {
            // The back icon is visible only when fromSignInFlow is false, so this message advances
            // only outside the sign-in flow.
            if (isNewValue(it) && fragmentBluetoothOnBinding.iconImage.visibility == View.VISIBLE) navigateNext()
        })
        binder.setViewModel(model)
        // Observers read this field only when they fire, after onCreateView has returned, so the
        // assignment order is fine.
        fragmentBluetoothOnBinding = binder
        return binder.root
    }

    override fun onResume() {
        super.onResume()
        if (context == null || activity == null) return

        // Whenever the monitor reports a change and Bluetooth is enabled, the screen advances,
        // including when Bluetooth was turned on outside this screen.
        deviceStatusWatcher.startListening {
            if (supportedDevicesContainer.isEnabledOfType(DeviceTypeEnum.BLUETOOTH)) navigateNext()
        }

        // Its return value is discarded; it is called with the context before the screen view is
        // logged.
        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Bluetooth ON")
    }

    override fun onPause() {
        super.onPause()
        // Stopping here means no state change can navigate while the fragment is paused.
        deviceStatusWatcher.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets data-binding expressions observe LiveData for the view's lifetime.
        fragmentBluetoothOnBinding.lifecycleOwner = viewLifecycleOwner
        fragmentBluetoothOnBinding.subtitleText.text = getString(R.string.bt_activity_title)
        // Android 12 and later get their own description text.
        fragmentBluetoothOnBinding.titleText.text = getString(
            if (CommonUtils.isAndroid12OrLater)
                R.string.bt_activity_desc_android_12
            else R.string.bt_activity_desc
        )
        fragmentBluetoothOnBinding.secondIconImage.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.turn_on_bluetooth
            )
        )

        if (!fromSignInFlow) {
            fragmentBluetoothOnBinding.iconImage.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE keeps the icon's layout space, so the layout does not shift between the
            // two flows.
            fragmentBluetoothOnBinding.iconImage.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Does nothing if the adapter is already enabled; otherwise the system dialog's result goes to
     * onBluetoothEnableResult.
     */
    fun requestBluetoothEnable(mBluetoothAdapter: BluetoothAdapter) {
        if (!mBluetoothAdapter.isEnabled) {
            val enableBTIntent: Intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(enableBTIntent)
        }
    }

    /** A value not yet consumed and not empty. */
    fun isNewValue(value: ConsumableValue<String>?): Boolean =
        value != null && value.consume() != null && !TextUtils.isEmpty(value.value)

    /** The enable click: without Bluetooth the screen closes; without the nearby permissions they are asked for. */
    fun enableBluetooth() {
        if (activity == null || context == null) return
        // A device without Bluetooth cannot use this screen, so a toast explains and the activity
        // finishes.
        if (!supportedDevicesContainer.isAvailableOfType(DeviceTypeEnum.BLUETOOTH)) {
            val message = getString(R.string.ble_not_support)
            try {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.e("Toaster", "supposedly Toast: $message", e)
            }
            requireActivity().finish()
            return
        }
        // Below Android 12 hasNearbyPermissions is always true, so the adapter is requested
        // straight away.
        if (hasNearbyPermissions()) {
            turnOnBluetoothAndContinue()
        } else if (CommonUtils.isAndroid12OrLater) {
            // The permission launcher's result handles what happens next.
            permissionLauncher.launch(arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT
            ))
        }
    }

    /** Before Android 12 the nearby-devices permissions are not asked at run time. */
    fun hasNearbyPermissions(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || bluetoothHelper!!.hasPermissions(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )

    /** Asks to enable Bluetooth (else opens its settings); the answer (onBluetoothEnableResult) goes on, enabled or not. */
    fun turnOnBluetoothAndContinue() {
        // The adapter can be null on hardware without Bluetooth; the non-null parameter of
        // requestBluetoothEnable then throws inside the try, and the catch opens the settings.
        val ctx = requireContext()
        val adapter = (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        try {
            requestBluetoothEnable(adapter)
            // When the enable dialog was launched, navigation waits for onBluetoothEnableResult;
            // an already enabled adapter falls through to navigateNext.
            if (!adapter.isEnabled) return
        } catch (e: Exception) {
            openBluetoothSettings()
        }
        // Also reached after the settings fallback, so the screen advances without waiting for the
        // user to return from settings.
        navigateNext()
    }

    fun openBluetoothSettings() {
        val ctx = requireContext()
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        try {
            // Starts only if an activity resolves the intent; any exception is swallowed.
            if (intent.resolveActivity(ctx.packageManager) != null) ctx.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /** The nearby-devices permission answer: go on, or explain (a toast, or a snackbar to the settings). */
    fun onPermissionResult() {
        // Only BLUETOOTH_SCAN decides between the toast and the snackbar.
        if (context == null || activity == null) return
        // If the permissions are granted, the flow goes straight on to enabling the adapter.
        if (hasNearbyPermissions()) {
            turnOnBluetoothAndContinue()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
            Toast.makeText(requireContext(), getString(R.string.near_by_desc_permissions), Toast.LENGTH_LONG).show()
        } else {
            // The snackbar is anchored on the left button view; its action opens this app's
            // details screen in system settings.
            Snackbar.make(fragmentBluetoothOnBinding.leftButton, resources.getString(R.string.allow_near_by_desc_from_setting), Snackbar.LENGTH_LONG)
                .setAction(resources.getString(R.string.settings)) { startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))) }
                .show()
        }
    }

    fun onBluetoothEnableResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, shows the toast, and
        // navigation happens either way.
        if (result.resultCode != -1) {
            Toast.makeText(requireContext(), R.string.bluetooth_enabling_denied, Toast.LENGTH_SHORT).show()
        }
        navigateNext()
    }

    companion object {
        const val REQUEST_NONE: Int = 0 // 0x0
    }
}
