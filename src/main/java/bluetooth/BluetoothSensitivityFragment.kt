/*
 * Shows the Bluetooth sensitivity choices as a radio group and keeps them in step with a
 * BluetoothSensitivityViewModel obtained from the host activity. The binding is inflated in
 * onCreateView, wired to the view lifecycle and the radio listener in onViewCreated, and the
 * stored level is loaded both then and again on each resume. Each radio selection calls
 * updateBluetoothSensitivity2 with the matching level, and each resume also reports a screen view.
 */
package bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import app.databinding.BluetoothSensitivityBinding
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager

class BluetoothSensitivityFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener {

    private lateinit var binding: BluetoothSensitivityBinding

    override fun getToolbarTitle(): String {
        return getString(R.string.bluetooth_sensitivity)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit, so every later callback relies on onCreateView having run
        // first; the view model is placed on the binding so the layout and the click handlers
        // reach the same instance.
        binding = BluetoothSensitivityBinding.inflate(inflater, container, false).apply {
            // The cast throws if the fragment is hosted by an activity that is not an
            // AppCompatActivity.
            viewModel = (activity as AppCompatActivity).obtainViewModel(BluetoothSensitivityViewModel::class.java)
        }
        // Without this the fragment does not receive onOptionsItemSelected, so the home arrow
        // would not reach the handler below.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the whole activity instead of popping a back stack, and the super result
            // is still returned.
            android.R.id.home -> requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Loading again here picks up a level changed while the screen was hidden; on first
        // display it runs after the load in onViewCreated, so the state is loaded twice.
        binding.viewModel?.loadSensitivityState(requireContext())

        // Track screen view with EventManager
        EventManager.getInstance2(requireContext())
        // The screen view is reported under the DevicesStatusFragment title (ScreenTitles' entry;
        // ScreenTitles names every screen and stays out).
        EventManager.screenView("Device Status")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Gives LiveData-backed binding expressions the view lifecycle, so they update and
            // stop with the view.
            lifecycleOwner = viewLifecycleOwner
            // The listener is attached before the load on the next line, so any check the load
            // makes through this group also reaches onCheckedChanged.
            bluetoothSensitivityGroup.setOnCheckedChangeListener(this@BluetoothSensitivityFragment)
        }

        binding.viewModel?.loadSensitivityState(requireContext());
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other id is ignored, for example -1 when the group is cleared, so no update is sent.
        when (checkedId) {
            R.id.bluetooth_sensitivity_normal -> {
                binding.viewModel?.updateBluetoothSensitivity2(
                    requireContext(),
                    BluetoothSensitivityViewModel.SensitivityLevel.NORMAL
                )
            }

            R.id.bluetooth_sensitivity_low -> {
                binding.viewModel?.updateBluetoothSensitivity2(
                    requireContext(),
                    BluetoothSensitivityViewModel.SensitivityLevel.LOW
                )
            }

            R.id.bluetooth_sensitivity_high -> {
                binding.viewModel?.updateBluetoothSensitivity2(
                    requireContext(),
                    BluetoothSensitivityViewModel.SensitivityLevel.HIGH
                )
            }
        }
    }
}
