/*
 * Shows a list of device-status rows and sends a tapped row to the screen that can change that
 * setting. The view model comes from the host activity and is shared with the adapter. A
 * DeviceStateMonitor over the local broadcast manager is built in onViewCreated and listens only
 * between onResume and onPause. Seven touch-downs on the version label open the About screen.
 */
package app.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.databinding.DeviceStatusBinding as FragmentDevicesStatusBinding
import app.devices.adapter.DeviceStatusAdapter
import app.fragment.LocationOnFragment
import app.screens.AboutFragment
import bluetooth2.BluetoothOnFragment
import device.status.DeviceCheck
import device.status.DeviceStateMonitor
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import nfc.ui.NfcFragment
import devicestatus.DeviceStatusViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class DevicesStatusFragment : ContentFragment(), AlsavelRecyclerView.RecyclerViewListener, DeviceStatusAdapter.Listener, View.OnTouchListener {

  companion object {
    /**
     * Value that touchCount returns to after the seventh tap opens the About screen.
     */
    const val initialIndex = 0
  }

  lateinit var fragmentDevicesStatusBinding: FragmentDevicesStatusBinding
  /**
   * Created in onViewCreated, then used by onResume and onPause, so it must be set before the
   * fragment resumes.
   */
  lateinit var deviceStatusWatcher: DeviceStateMonitor
  var devicesAdapter: DeviceStatusAdapter? = null
  var resumed = false
  var touchCount = 0

  override fun onError() {}
  override fun onRetry() {}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Inflate the layout for this fragment
    fragmentDevicesStatusBinding = FragmentDevicesStatusBinding.inflate(inflater, container, false).apply {
      // The cast assumes the host is an AppCompatActivity, and fetching the model through the
      // activity shares it with that activity.
      viewModel = (activity as AppCompatActivity).obtainViewModel(DeviceStatusViewModel::class.java)
    }
    setHasOptionsMenu(true)
    return fragmentDevicesStatusBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Set the lifecycle owner to the lifecycle of the view
    fragmentDevicesStatusBinding.lifecycleOwner = viewLifecycleOwner
    val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
    deviceStatusWatcher = DeviceStateMonitor(broadcastManager)
    // The adapter is built only when the binding has a view model, so devicesAdapter can stay null
    // and onResume checks it.
    if (fragmentDevicesStatusBinding.viewModel != null) {
      devicesAdapter = DeviceStatusAdapter(
        requireContext(),
        fragmentDevicesStatusBinding.viewModel!!,
        this,
        SdkManager.getDeviceManager()
      )
      fragmentDevicesStatusBinding.deviceStatusList.adapter = devicesAdapter!!
    }
    // The label reads V, then the version name, #, and the version code: name 2.1 with code 45
    // gives V2.1#45.
    fragmentDevicesStatusBinding.appVersion.text = String.format(
      "V%s#%s",
      AppUtils.getVersionName(requireContext()),
      AppUtils.getVersionCode(requireContext()).toString()
    )
    fragmentDevicesStatusBinding.appVersion.setOnTouchListener(this)

  }

  override fun onPause() {
    super.onPause()
    // Paired with startListening in onResume, so the monitor runs only while the fragment is in
    // the foreground.
    deviceStatusWatcher.stopListening()
  }

  override fun onResume() {
    super.onResume()
    if (devicesAdapter != null) {
      devicesAdapter?.notifyDataSetChanged()
    }
    resumed = true
    deviceStatusWatcher.startListening {

    }
    EventManager.getInstance2(requireContext())
    // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
    EventManager.screenView("Device Status")
  }

  override fun onDeviceClicked(device: DeviceCheck) {
    // Taps that arrive after the fragment is detached are dropped, since each intent needs the
    // activity.
    if (context == null || activity == null) {
      return
    }
    // Bluetooth, location and HCE open DetailAppActivity with the matching fragment's class name,
    // outside the sign-in flow. Background restriction goes to system settings, and any other type
    // does nothing.
    when (device.type) {
      DeviceTypeEnum.BLUETOOTH -> {
        // Open bluetooth activity
        val intent = Intent(activity, DetailAppActivity::class.java).apply {
          putExtra("fragment_name", BluetoothOnFragment::class.java.name)
          putExtra("from_sign_in_flow", false)
        }
        startActivity(intent)
      }
      DeviceTypeEnum.LOCATION -> {
        Intent(activity, DetailAppActivity::class.java).apply {
          putExtra("fragment_name", LocationOnFragment::class.java.name)
          putExtra("from_sign_in_flow", false)
        }.let {
          startActivity(it)
        }
      }
      DeviceTypeEnum.HCE -> {
        Intent(activity, DetailAppActivity::class.java).apply {
          putExtra("fragment_name", NfcFragment::class.java.name)
          putExtra("from_sign_in_flow", false)
        }.let {
          startActivity(it)
        }
      }
      DeviceTypeEnum.BACKGROUND_RESTRICTION -> {
        Handler(Looper.getMainLooper()).postDelayed({
        }, 700)
        resumed = false
        // Opens the system details page for this app's own package, where background limits can be
        // changed.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + AppUtils.getPackageName(requireContext()))
        startActivity(intent)
      }
      else -> {}
    }
  }

  override fun getToolbarTitle(): String {
    return getString(R.string.device_status)
  }

  override fun onLoadMore() {
  }

  override fun getToolbarAction(): String {
    return "action_back"
  }

  override fun onRefresh() {
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home){
      // Home closes the whole host activity, but the event still goes to super, which decides the
      // return value.
      requireActivity().finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onTouch(v: View?, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        ++touchCount
        // Each ACTION_DOWN raises the counter, and the seventh resets it to initialIndex, so taps
        // eight to fourteen open the screen again.
        if (touchCount == 7) {
          touchCount = initialIndex
          if(activity!=null){
            Intent(activity, DetailBaseActivity::class.java).apply {
              putExtra("fragment_name", AboutFragment::class.java.name)
              requireActivity().startActivity(this)
            }
          }
        }
      }
    }
    // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
    return false
  }
}
