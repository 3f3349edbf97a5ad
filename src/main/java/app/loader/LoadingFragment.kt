/*
 * Shows a loading screen that reads a user token from the hosting activity's intent extras, asks
 * the view model's repository for the user detail, and reacts to the view model's LiveData. A
 * non-null loadState fetches locations and then calls routeOn, which chooses the next screen. The
 * data, message and error states show a toast and then return to the landing screen, and
 * completionEvent opens a dialog whose positive button does the same. onCreate sets
 * supportedDevices for routeOn, and onCreateView stores the view model in the binding for
 * onViewCreated. Each navigation starts a new activity and finishes the current one.
 */
package app.loader

import injection.StringHelpers

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.admin.base.ConfirmDialog
import app.base.fragment.LandingFragment
import app.databinding.LoadingBinding
import app.fragment.LocationOnFragment
import app.locations2.LocationSyncer
import app.session.MdmConfiguration
import bluetooth2.BluetoothOnFragment
import app.log.BugfenderLogger
import app.user.UserDetailCallback
import device.status.DeviceManager
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as CommonUtils
import io.alsavel.core.sdk.SdkManager
import io.alsavel.loadingView.viewModel.LoadingViewModel

class LoadingFragment : BaseFragment() {

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getToolbarAction(): String {
        return "no_action"
    }


    lateinit var fragmentLoadingViewBinding: LoadingBinding
    lateinit var supportedDevices: DeviceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // routeOn reads supportedDevices, so routeOn only works after onCreate has run.
        supportedDevices = SdkManager.getDeviceManager()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentLoadingViewBinding = LoadingBinding.inflate(inflater, container, false)

        val model: LoadingViewModel =
            (activity as AppCompatActivity).obtainViewModel(LoadingViewModel::class.java)
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // The user detail is stored: load the locations, then routeOn.
        model.loadState.observe(viewLifecycleOwner, Observer {
            it?.let {
                LocationSyncer(requireContext()).fetchLocations(object : LocationSyncer.LocationCallback {
                    // The locations argument is ignored, so routeOn runs for a null, empty or full
                    // list alike.
                    override fun onLocationsLoaded(locations: List<*>?) = routeOn()
                })
            }
        })
        // A rejected session: its message, then the landing screen (the hub ResultObserver's branch 6).
        model.dataState.observe(viewLifecycleOwner, Observer {
            it?.let {
                val response = it.consume()
                // The toast, and the return to the landing screen that showToast makes, happen
                // only for a non-null response with a non-empty error message; otherwise the
                // screen stays.
                if (response != null && !TextUtils.isEmpty(response.error.message)) showToast(response.error.message)
            }
        })
        // A message, then the landing screen (the hub ResultObserver2's last branch).
        model.messageState.observe(viewLifecycleOwner, Observer {
            it?.let {
                // consume() serves only as a null check here; the text shown is it.value.
                if (it.consume() != null && !TextUtils.isEmpty(it.value)) showToast(it.value)
            }
        })
        // The toast is shown directly here, so returnToDetail runs once, after the toast.
        model.errorEvent.observe(viewLifecycleOwner, Observer<String?> { error ->
            error?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                returnToDetail()
            }
        })

        model.completionEvent.observe(viewLifecycleOwner, Observer<Boolean?> {
            // Any non-null value opens the dialog, false as well as true.
            it?.let {
                // Tell the user the app can't be used and offer to log out
                ConfirmDialog(
                    requireContext(),
                    ReturnClickListener(this),
                    getString(R.string.txt_you_are_not_authorized_to_use_the_mobile_app_because_no_locations_are_available_for_your_account),
                    requireContext().getString(R.string.logout),
                ).show()
            }
        })

        // onViewCreated reads the view model back from the binding, so this assignment must come
        // before it.
        fragmentLoadingViewBinding.viewModel = model
        return fragmentLoadingViewBinding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the lifecycle owner lets binding expressions follow the view model's LiveData.
        fragmentLoadingViewBinding.lifecycleOwner = viewLifecycleOwner

        hideKeyboard()

        // The extras come from the hosting activity's intent, not from fragment arguments.
        val bundle = requireActivity().intent.extras
        if (bundle != null) {
            val valildToken: String? = bundle.getString("valid_user_token", null)
            val model = fragmentLoadingViewBinding.viewModel
            if (model != null) {
                val context = requireContext()
                // A null token and an empty token both take the error path, where the errorEvent
                // observer shows the message and returns to the landing screen.
                if (valildToken != null && !TextUtils.isEmpty(valildToken)) {
                    val callback = UserDetailCallback(model, valildToken, context)
                    model.loadingRepository.getUserDetail(valildToken, callback)
                } else {
                    model.errorEvent.setValue(context.getString(R.string.failed_to_get_user_detail))
                    BugfenderLogger.log(model.tag, "getUserDetail: onComplete : User token is null or empty}")
                }
            }

        } else {
            // Without extras, showToast also calls returnToDetail, so the user ends up on the
            // landing screen.
            showToast(getString(R.string.failed_to_connect_server))

        }

    }

    companion object {
        const val NO_RESULT = 0
    }

    /**
     * The locations are loaded: the MDM settings are reset, then the Bluetooth screen (Bluetooth
     * off), the main screen, or without location permission the location screen.
     */
    fun routeOn() {
        // The routing runs from the asynchronous location callback, and by then the fragment may
        // be detached; this guard skips all navigation in that case.
        if (activity != null && context != null) {
            MdmConfiguration.getInstance()
            MdmConfiguration.saveMdmSettings(null)
            // 0 is the value of PackageManager.PERMISSION_GRANTED. For example, with the LOCATION
            // type available and permission granted, the flow goes to the Bluetooth check. If
            // either condition fails, LocationOnFragment is opened.
            if (supportedDevices.isAvailableOfType(DeviceTypeEnum.LOCATION) &&
                context != null &&
                ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0
            ) {
                // The Bluetooth screen opens only when the BLUETOOTH type is not disabled and
                // Bluetooth is off. In every other case the flow falls through to the main screen.
                if (!supportedDevices.isDisabledOfType(DeviceTypeEnum.BLUETOOTH)) {
                    if (!CommonUtils.isBluetoothEnabled()) {
                        val intent = Intent(requireContext(), DetailAppActivity::class.java)
                        // Every extra of the current intent, including valid_user_token, is
                        // forwarded to the next screen.
                        intent.putExtras(requireActivity().intent)
                        intent.putExtra("fragment_name", BluetoothOnFragment::class.java.name)
                        startActivity(intent)
                        requireActivity()
                            .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        requireActivity().finish()
                        return
                    }
                }
                val intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.MainActivity")
                // The clear-task flags remove the loading screens from the back stack before the
                // main screen starts.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtras(requireActivity().intent)
                startActivity(intent)
                requireActivity()
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                requireActivity().finish()
            } else {
                val intent = Intent(requireContext(), DetailAppActivity::class.java)
                intent.putExtras(requireActivity().intent)
                intent.putExtra("fragment_name", LocationOnFragment::class.java.name)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                requireActivity()
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                requireActivity().finish()
            }
        }
    }

    /**
     * If Toast creation or show throws, the message and exception are logged instead. Whenever the
     * fragment is attached, returnToDetail runs afterwards, even when msg is null.
     */
    fun showToast(msg: String?) {
        if(context != null && activity != null) {
            val context = requireContext()
            if (context != null && msg != null) {
                try {
                    val toast =
                        Toast.makeText(context, msg, Toast.LENGTH_LONG)
                    toast.show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", msg, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
            }
            returnToDetail()
        }
    }
    /**
     * Unlike routeOn, this navigation forwards none of the current intent's extras.
     */
    fun returnToDetail() {
        if (context != null && activity!=null) {
            //Navigate to DetailAppActivity
            val intent = Intent(requireContext(), DetailAppActivity::class.java)
            intent.putExtra("fragment_name", LandingFragment::class.java.name)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            requireActivity().finish()
        }
    }


}
