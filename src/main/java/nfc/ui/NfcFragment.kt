/*
 * Shows a screen that asks the user to turn on NFC, and sends the user back to the main screen
 * whenever the device manager reports the HCE device type as disabled. onAttach reads whether the
 * screen was reached from sign-in, and onCreate builds the status monitor and the device manager.
 * onCreateView wires three view model events: one opens the system NFC settings, one returns to
 * main, and one starts listening for status changes. onResume and each status callback repeat the
 * HCE check, and onPause stops listening. returnToMain either restarts the main activity in a
 * fresh task or just finishes, depending on the sign-in flag.
 */
package nfc.ui

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.NfcOnBinding
import device.status.DeviceManager
import device.status.DeviceStateMonitor
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import nfc.viewmodel.NfcViewModel

class NfcFragment : BaseFragment() {
    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
    private lateinit var binding: NfcOnBinding
    /**
     * Defaults to true, so a missing extra counts as the sign-in flow; it is set in onAttach
     * before any view exists.
     */
    private var fromSignInFlow: Boolean = true
    private lateinit var deviceStatusWatcher: DeviceStateMonitor
    private lateinit var supportedDevicesContainer: DeviceManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is false only when the hosting activity's intent carries the extra explicitly set
        // to false.
        fromSignInFlow = requireActivity().intent.getBooleanExtra(
            "from_sign_in_flow",
            true
        )
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getToolbarAction(): String {
        return "no_action"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both lateinit fields below are set only past this guard, and onPause and onResume read
        // them.
        if (context == null) return

        deviceStatusWatcher = DeviceStateMonitor(LocalBroadcastManager.getInstance(requireContext()))
        supportedDevicesContainer = SdkManager.getDeviceManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NfcOnBinding.inflate(inflater, container, false);

        // The view model is obtained through the hosting activity, not through this fragment.
        val updatedNfcViewModel = (activity as AppCompatActivity).obtainViewModel(NfcViewModel::class.java)

        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and added again on each onCreateView.
        updatedNfcViewModel.openSettingsEvent.observe(viewLifecycleOwner, Observer {
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        });
        updatedNfcViewModel.returnToMainEvent.observe(viewLifecycleOwner, Observer { returnToMain() });
        updatedNfcViewModel.startListeningEvent.observe(viewLifecycleOwner, Observer {
            // A status change re-runs the resume check.
            deviceStatusWatcher.startListening {
                if (supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.HCE)) returnToMain()
            }
        })

        binding.viewModel = updatedNfcViewModel

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops the monitor started from startListeningEvent, so no status callback runs while the
        // screen is paused.
        deviceStatusWatcher.stopListening()
    }

    override fun onResume() {
        super.onResume()
        if (context != null && activity != null) {
            // This check runs on every resume, for example after the user comes back from the NFC
            // settings screen.
            if (supportedDevicesContainer.isDisabledOfType(DeviceTypeEnum.HCE)) returnToMain()
            EventManager.getInstance2(requireContext())
            // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
            EventManager.screenView("NFC ON")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        binding.lifecycleOwner = viewLifecycleOwner
        binding.titleText.text = getString(R.string.bt_activity_title)
        binding.descText.text = getString(R.string.nfc_activity_desc)
        binding.userInfoText.text = getString(R.string.nfc_activity_info_desc)

        // Inter-word justification is applied only on Android Q and later; older versions keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.descText.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD)
            binding.userInfoText.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD)
        }
        binding.secondImageView.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.turn_on_nfc
            )
        )

        // imageView is shown only outside the sign-in flow; INVISIBLE hides it there but keeps its
        // layout space.
        if (!fromSignInFlow) {
            binding.imageView.visibility = View.VISIBLE
        } else {
            binding.imageView.visibility = View.INVISIBLE
        }
    }

    // Inside the sign-in flow the main screen is started in a fresh task; otherwise the screen just closes.
    fun returnToMain() {
        if (fromSignInFlow) {
            if (context == null) return
            // The target is named by a string, so renaming the class is not caught at compile
            // time.
            val intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.MainActivity");
            // Copies this activity's intent extras, such as from_sign_in_flow when present, onto
            // the new intent.
            intent.putExtras(requireActivity().getIntent())
            // Combining NEW_TASK with CLEAR_TASK starts main in a fresh task and removes the old
            // task's activities, so Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
            requireActivity().finish()
            // Called right after finish, so the fade applies to this screen's exit.
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            startActivity(intent);
        } else {
            // The null-safe call means a detached fragment does nothing here.
            activity?.finish()
        }
    }
}
