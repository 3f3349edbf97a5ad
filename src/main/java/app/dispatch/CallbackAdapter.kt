/*
 * Acts as the single receiver for many unrelated callback interfaces. Each override casts target
 * to the type that callback needs; where one interface serves several uses, it branches on kind.
 * One instance is handed to media listener sets, activity-result and fragment-result APIs, task
 * continuations, location loaders and widgets, and only the method that caller invokes runs. No
 * state is kept between calls beyond the two constructor values, so a kind and target that don't
 * match fail at the first cast inside the invoked method.
 */
package app.dispatch

import app.search3.AccountFragmentHost
import addlocation.AddLocationModel
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media3.common.o_2
import androidx.security.crypto.EncryptedSharedPreferences
import bluetooth2.BluetoothOnFragment
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.intercom.composer.input.IconProvider
import device.status.DeviceStateMonitor
import app.card.details.DialogClickHandler
import app.admin.base.ConfirmDialog
import functional.ThrowingConsumer
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import geofence.GeofenceRegistrar
import io.intercom.android.sdk.conversation.composer.textinput.TextInputManager
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.Services.BootService
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminCore.UserDetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as CommonUtils
import io.alsavel.core.utils.DateRangePickerDialog
import io.alsavel.core.utils.RxLocationChangeEvent as LocationChangeEvent
import io.alsavel.core.widget.AlsavelProgressIndicator
import io.alsavel.core.widget.AlsavelSlideSwitch2
import java.io.IOException
import java.util.Objects
import app.screens.KeyChainFragment
import app.loader.LoadingFragment
import app.fragment.LocationOnFragment
import app.locations2.LocationSyncer
import app.log.BugfenderLogger
import app.session.MdmConfiguration
import app.prefs.CryptoPreferenceManager
import search.model.SearchDetail
import app.directory2.UserDetail
import app.adapters.Utilities
import app.hilt.fragment.VisitorFragment
import visitordetail.VisitorDetailFragment
import app.visitor.model2.VisitorDetailModel

/**
 * One class behind many callbacks: [kind] picks the behaviour and [target] is the object it acts on.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?,
) : androidx.media3.common.util.ListenerSet.Event<Any?>, k9.a_2.a_3, jd.b_2, xa.a_2<Any?, Any?>, xa.c_2<Any?>, IconProvider, ThrowingConsumer, DeviceStateMonitor.Listener, LocationSyncer.LocationCallback, androidx.activity.result.b_2<Any?>, androidx.fragment.app.l0_2, DateRangePickerDialog.Host, AlsavelProgressIndicator.Listener {
    /**
     * Forwards to KeyChainFragment.handleConfirm without looking at kind, so any instance given
     * this callback must carry that fragment.
     */
    override fun onConfirm() {
        val fragment = target as KeyChainFragment
        fragment.handleConfirm()
    }
    /**
     * Splits the location change event into its role and navigate flag for MainActivity.onResult;
     * any exception from that call is sent to remote logging under the MainActivity tag instead of
     * reaching the caller of accept.
     */
    override fun accept(value: Any?) {
        val activity = target as MainActivity
        val event = value as LocationChangeEvent
        try {
            activity.onResult(event.userRole, event.isNavigate)
        } catch (e: Exception) {
            BugfenderLogger.logRemote("MainActivity", e.message)
        }
    }
    /**
     * Kinds 12 and 14 and the default branch act only when the result's a field equals -1, while
     * kind 13 expects a Boolean, so each registration must pair its kind with the matching output
     * type.
     */
    override fun b(output: Any?) {
        when (kind) {
            12 -> {
                val fragment = target as AddUserFragment
                val result = output as androidx.activity.result.a_2
                if (result.a == -1) {
                    val data = result.b
                    if (data != null) {
                        // The new locations come back as JSON in the added_location_data extra and
                        // replace the fragment's addLocationModel before the list is refreshed.
                        val locationModel = Gson().fromJson(
                            data.getStringExtra("added_location_data"),
                            AddLocationModel::class.java
                        ) as AddLocationModel
                        fragment.addLocationModel = locationModel
                        // The view model is updated only if the binding has one, but the
                        // selected-or-empty display and the add button are refreshed either way.
                        val locationListViewModel = fragment.binding.locationViewModel
                        if (locationListViewModel != null) {
                            locationListViewModel.locationList.j(
                                fragment.locationModel().locations
                            )
                        }
                        if (fragment.isLocationSelected()) {
                            fragment.showSelectedLocations()
                        } else {
                            fragment.showNoLocations()
                        }
                        fragment.updateAddButton()
                    }
                }
            }
            // Kind 13 handles the camera permission answer: a grant clicks the host activity's
            // camera button, so the fragment must be hosted in UserDetailActivity.
            13 -> {
                val fragment = target as UserDetailFragment
                val granted = output as Boolean
                if (granted) {
                    val activity = fragment.activity as UserDetailActivity
                    activity.binding.cameraButton?.performClick()
                } else if (!fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    ConfirmDialog(
                        fragment.requireContext(),
                        DialogClickHandler(1, fragment),
                        fragment.getString(R.string.camera_runtime_permission),
                        fragment.getString(R.string.yes),
                        fragment.getString(R.string.no),
                    ).show()
                }
            }
            14 -> {
                val fragment = target as AccountFragmentHost
                val result = output as androidx.activity.result.a_2
                if (result.a == -1) {
                    // The edited user is passed back through encrypted preferences, not the result
                    // Intent; the JSON is read and then removed at once.
                    val json = CryptoPreferenceManager.sharedPreferences
                        .getString("pref_intent_user_detail_model", "")!!
                    val editedUser = Gson().fromJson(
                        json,
                        (object : TypeToken<UserDetail?>() {}).b,
                    ) as UserDetail?
                    val editor = CryptoPreferenceManager.sharedPreferences.edit() as EncryptedSharedPreferences.a_2
                    editor.remove("pref_intent_user_detail_model")
                    editor.apply()
                    val data = result.b
                    if (editedUser != null) {
                        val adapter = fragment.adapter
                        // With no view model, position falls back to -1, and the row is only
                        // touched when position differs from adapter.noSelection.
                        val position = fragment.userFragmentBinding.userViewModel?.selectedPosition ?: -1
                        if (position != adapter.noSelection) {
                            adapter.users[position] = editedUser
                            adapter.notifyItemChanged(position)
                        }
                        // Both paths refresh the caller with currentFilter; the boolean says
                        // whether the user_location_removed extra was set to true.
                        if (data != null && data.getBooleanExtra("user_location_removed", false)) {
                            fragment.resultCallback?.onResult(fragment.currentFilter(), true)
                        } else {
                            fragment.resultCallback?.onResult(fragment.currentFilter(), false)
                        }
                    } else if (!TextUtils.isEmpty(data?.getStringExtra("user_remove_info"))) {
                        val adapter2 = fragment.adapter
                        val position2 = fragment.userFragmentBinding.userViewModel?.selectedPosition ?: -1
                        if (position2 != adapter2.noSelection) {
                            adapter2.users.removeAt(position2)
                            adapter2.notifyItemRemoved(position2)
                            adapter2.notifyItemRangeChanged(position2, adapter2.users.size)
                        }
                    }
                }
                // These removals sit outside the result-code check, so both keys are cleared even
                // when the user cancels.
                CryptoPreferenceManager.remove("pref_intent_user_detail_info")
                CryptoPreferenceManager.remove("pref_intent_user_detail_model")
            }
            else -> {
                // Every other kind treats target as VisitorDetailFragment and replaces its visitor
                // with the one parsed from the user_edit_info extra, then pushes it to the view
                // model's visitorData if present.
                val fragment = target as VisitorDetailFragment
                val result = output as androidx.activity.result.a_2
                if (result.a == -1) {
                    val intent = result.b
                    if (intent != null) {
                        val visitorModel = Gson().fromJson(
                            intent.getStringExtra("user_edit_info"),
                            VisitorDetailModel::class.java
                        ) as VisitorDetailModel
                        fragment.visitor = visitorModel.visitor
                        fragment.fragmentVisitorDetailBinding.viewModel?.visitorData?.j(visitorModel.visitor)
                    }
                }
            }
        }
    }
    /**
     * The lock on relay makes the type check, the append to relay.c and the forward to relay.b one
     * step against other code that locks the same relay.
     */
    override fun c(event: kd.x_2) {
        val relay = target as gd.a_2
        synchronized(relay) {
            if (relay.b is jd.c_2) {
                relay.c.add(event)
            }
            relay.b.c(event)
        }
    }
    override fun d(): Any? = (target as j9.d_2).c()
    /**
     * Kind 11 registers the loaded locations as geofences from BootService; other kinds treat
     * target as LoadingFragment and choose the next screen.
     */
    override fun onLocationsLoaded(list: List<*>?) {
        when (kind) {
            11 -> {
                val service = target as BootService
                GeofenceHandler(service, GeofenceManager2()).register(list)
            }
            else -> {
                val fragment = target as LoadingFragment
                // The whole branch is skipped while the fragment is detached, since requireContext
                // and requireActivity below would throw.
                if (fragment.activity != null && fragment.context != null) {
                    MdmConfiguration.getInstance()
                    MdmConfiguration.saveMdmSettings(null)
                    // Routing example: LOCATION available, the fine-location check returning 0,
                    // BLUETOOTH not disabled and the adapter off leads to the Bluetooth screen;
                    // the same case with the adapter on opens MainActivity; a failed location
                    // condition opens the LocationOnFragment screen.
                    if (fragment.supportedDevices.isAvailableOfType(DeviceTypeEnum.LOCATION) &&
                        fragment.context != null &&
                        ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0
                    ) {
                        if (!fragment.supportedDevices.isDisabledOfType(DeviceTypeEnum.BLUETOOTH)) {
                            if (!CommonUtils.isBluetoothEnabled()) {
                                val intent = Intent(fragment.requireContext(), DetailAppActivity::class.java)
                                // Each route copies the current activity's extras into the new
                                // Intent so launch data carries over, then fades across and
                                // finishes this activity.
                                intent.putExtras(fragment.requireActivity().intent)
                                intent.putExtra("fragment_name", BluetoothOnFragment::class.java.name)
                                fragment.startActivity(intent)
                                fragment.requireActivity()
                                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                fragment.requireActivity().finish()
                                // Returning here keeps the MainActivity launch below from also
                                // running.
                                return
                            }
                        }
                        val intent = Intent(fragment.requireContext(), MainActivity::class.java)
                        // The same flag value is set on the LocationOnFragment route; the
                        // Bluetooth route sets none.
                        intent.flags = 268468224
                        intent.putExtras(fragment.requireActivity().intent)
                        fragment.startActivity(intent)
                        fragment.requireActivity()
                            .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        fragment.requireActivity().finish()
                    } else {
                        val intent = Intent(fragment.requireContext(), DetailAppActivity::class.java)
                        intent.putExtras(fragment.requireActivity().intent)
                        intent.putExtra("fragment_name", LocationOnFragment::class.java.name)
                        intent.flags = 268468224
                        fragment.startActivity(intent)
                        fragment.requireActivity()
                            .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        fragment.requireActivity().finish()
                    }
                }
            }
        }
    }
    /**
     * Kind 5 copies the task's outcome into completion, passing task.i() to d when task.m() is
     * true and otherwise the exception to c, and returns null; other kinds read a registration id
     * from the task's Bundle.
     */
    override fun f(task: Task<Any?>): Any? {
        when (kind) {
            5 -> {
                val completion = target as xa.g_2<Any?>
                if (task.m()) {
                    completion.d(task.i())
                } else {
                    // requireNonNull makes a missing exception throw here instead of passing null
                    // to c.
                    val exception = Objects.requireNonNull(task.h())
                    completion.c(exception)
                }
                return null
            }
            else -> {
                target as ie.m_2
                val bundle = task.j(IOException::class.java) as Bundle?
                if (bundle == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // Keys are checked in order registration_id, unregistered, error; for example a
                // bundle holding only error = X throws IOException(X), and one holding none of the
                // three throws SERVICE_NOT_AVAILABLE.
                var registrationId = bundle.getString("registration_id")
                if (registrationId == null) {
                    registrationId = bundle.getString("unregistered")
                    if (registrationId == null) {
                        val error = bundle.getString("error")
                        if ("" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        bundle.toString()
                        Throwable()
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                // A value found under unregistered is returned by this same path as if it were a
                // registration id.
                return registrationId
            }
        }
    }
    /**
     * Kind 7 completes request.b with null; any other kind reports onSuccess to a
     * GeofenceRegistrar callback.
     */
    override fun g(task: Task<Any?>) {
        when (kind) {
            7 -> {
                val request = target as ie.h0_2.a_2
                request.b.d(null)
            }
            else -> {
                (target as GeofenceRegistrar.Callback).onSuccess()
            }
        }
    }
    /**
     * Delegates to TextInputManager's static helper with target as the manager.
     */
    override fun getIconDrawable(iconName: String, context: Context): Drawable? =
        TextInputManager.a(target as TextInputManager, iconName, context)
    /**
     * Resets the progress indicator, marks the switch busy and flips its checked state; isOn is
     * read again after setChecked, so the branch follows the state just set. Example: isOn true
     * becomes false, so onTurnedOff runs and the thumb resets; isOn false becomes true, so the
     * track is clicked.
     */
    override fun onProgressComplete() {
        val slideSwitch = target as AlsavelSlideSwitch2
        slideSwitch.binding.progressIndicator.reset()
        slideSwitch.setBusy(true)
        slideSwitch.setChecked(!slideSwitch.isOn)
        if (!slideSwitch.isOn) {
            slideSwitch.onTurnedOff?.invoke()
            slideSwitch.resetThumb()
        } else {
            slideSwitch.binding.switchTrack.performClick()
        }
    }
    /**
     * target is the payload fixed when the event was built, while listener changes per call; kind
     * 0 sends it to Q, kind 1 sends the holder's state to G, and other kinds send it to v.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> {
                val mediaItem = target as androidx.media3.common.u_2
                (listener as o_2.c_2).Q(mediaItem)
            }
            1 -> {
                val holder = target as PlayerHolder
                (listener as o_2.c_2).G(holder.state)
            }
            else -> {
                val value = target as b4.b_2
                (listener as o_2.c_2).v(value)
            }
        }
    }
    override fun j(result: Bundle, requestKey: String) {
        val fragment = target as VisitorFragment
        try {
            // Only change_host_request results that carry selected_host_model_info update the host
            // text and selectedHostId; other keys pass through untouched.
            if ("change_host_request" == requestKey && result.getString("selected_host_model_info") != null) {
                val host = Gson().fromJson(
                    result.getString("selected_host_model_info"),
                    SearchDetail::class.java
                ) as SearchDetail
                fragment.binding.hostText.setText(host.hostName)
                fragment.selectedHostId = host.hostId
            }
        } catch (e: Exception) {
            // Any exception from parsing or binding is logged with the fragment's logTag instead
            // of being thrown back to the fragment result dispatcher.
            val logTag = fragment.logTag
            val stackTrace: String = try {
                Log.getStackTraceString(e)
            } catch (e2: Exception) {
                ""
            }
            Utilities.logWithTag(
                "setFragmentResultListener: CHANGE_HOST_REQUEST : onException -> ",
                stackTrace,
                logTag
            )
        }
    }
}
