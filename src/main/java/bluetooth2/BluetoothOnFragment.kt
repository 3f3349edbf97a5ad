package bluetooth2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import callbacks.DeviceStatusCallback
import callbacks.PermissionResultCallback
import databinding.FragmentBluetoothOnBinding
import device.status.DeviceManager
import device.status.DeviceStateMonitor
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as b_2
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as d_2
import events.ErrorMessageObserver
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as CommonUtils
import nfc.ui.NfcFragment
import observers.StatusMessageObserver
import app.hid.permission.PermissionHelper
import progress.ProgressMessageObserver
import results.BluetoothEnableCallback
import app.screen.ScreenTitles
import app.viewmodel.StatusViewModel

/**
 * Asks the user to turn Bluetooth on. The next screen depends on whether this is the sign-in flow
 * and on HCE support.
 */
class BluetoothOnFragment : BaseFragment() {
    var bluetoothHelper: PermissionHelper? = null
    lateinit var deviceStatusWatcher: DeviceStateMonitor

    lateinit var supportedDevicesContainer: DeviceManager

    /**
     * Stays true unless the host activity's intent sets "from_sign_in_flow" to false; onAttach
     * reads it before any view is built.
     */
    var fromSignInFlow = true

    /**
     * Both launchers are registered during construction, because registerForActivityResult must
     * run before the fragment is created.
     */
    val enableBluetoothLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(d_2(), BluetoothEnableCallback(20, this))

    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(b_2(), PermissionResultCallback(18, this))

    lateinit var fragmentBluetoothOnBinding: FragmentBluetoothOnBinding

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getToolbarAction(): String {
        return "no_action"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fromSignInFlow = requireActivity().intent.getBooleanExtra(
            "from_sign_in_flow",
            true,
        )
    }

    /**
     * Outside sign-in only the activity closes. Otherwise the flow goes to MainActivity when HCE
     * is unavailable or disabled, else to DetailAppActivity showing NfcFragment.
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
                    // The host intent's extras are forwarded, and NEW_TASK with CLEAR_TASK empties
                    // the task, so back cannot return to setup.
                    val intent: Intent = Intent(requireContext(), MainActivity::class.java)
                    intent.putExtras(requireActivity().getIntent())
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
                // DetailAppActivity picks the fragment to show from this class name.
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
        if (context == null) return
        deviceStatusWatcher = DeviceStateMonitor(y3.a_2.a(requireContext()))
        supportedDevicesContainer = SdkManager.getSupportedDevicesContainer()
        // An existing helper is kept.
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
        // The view model is scoped to the activity, so it is shared with other fragments of that
        // activity.
        val model = BaseFragment.getViewModel(
            activity as AppCompatActivity,
            StatusViewModel::class.java
        ) as StatusViewModel
        // Observers are tied to the view lifecycle, so a recreated view does not leave earlier
        // observers active.
        model.statusMessages.e(viewLifecycleOwner, StatusMessageObserver(this, 6))
        model.errorMessages.e(viewLifecycleOwner, ErrorMessageObserver(this, 6))
        model.progressMessages.e(viewLifecycleOwner, ProgressMessageObserver(this, 9))
        binder.setViewModel(model)
        fragmentBluetoothOnBinding = binder
        return binder.root
    }

    override fun onResume() {
        super.onResume()
        if (context == null || activity == null) return

        // Device state is watched only between onResume and onPause, where stopListening pairs
        // with this call.
        deviceStatusWatcher.startListening(DeviceStatusCallback(12, this))

        var eventManager: EventManager = EventManager.getInstance2(
            requireContext()
        )
        val screenTitles = ScreenTitles.getInstance()
        requireActivity()
        // The analytics screen name is looked up by this class's simple name.
        var event: String? = screenTitles.getTitle(BluetoothOnFragment::class.java.simpleName)
        EventManager.screenView(event)
    }

    override fun onPause() {
        super.onPause()
        deviceStatusWatcher.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so binding expressions refresh while the view is alive.
        fragmentBluetoothOnBinding.lifecycleOwner = viewLifecycleOwner
        fragmentBluetoothOnBinding.subtitleText.text = getString(R.string.bt_activity_title)
        fragmentBluetoothOnBinding.titleText.text = getString(
            if (CommonUtils.isAndroid12OrLater)
                R.string.bt_activity_desc_android_12
            else R.string.bt_activity_desc
        )
        fragmentBluetoothOnBinding.secondIconImage.setImageDrawable(
            v2.a_2.c_2.b(
                requireContext(),
                R.drawable.turn_on_bluetooth
            )
        )

        if (!fromSignInFlow) {
            fragmentBluetoothOnBinding.backButton.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE keeps the button's layout space, so the layout does not shift between
            // flows.
            fragmentBluetoothOnBinding.backButton.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Does nothing when Bluetooth is already on. The user's answer goes to the
     * BluetoothEnableCallback registered above.
     */
    fun requestBluetoothEnable(mBluetoothAdapter: BluetoothAdapter) {
        if (!mBluetoothAdapter.isEnabled) {
            val enableBTIntent: Intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(enableBTIntent)
        }
    }

    companion object {
        const val REQUEST_NONE: Int = 0 // 0x0
    }
}
