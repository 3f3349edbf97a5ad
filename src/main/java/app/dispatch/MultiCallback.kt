/*
 * Routes activity results, fragment results and several listener callbacks to screen fragments and
 * player or configuration helpers, using the constructor's kind and receiver. For activity
 * results, kind picks the target: 5 reapplies an access-log filter, 6 replaces one door, 8 adds,
 * replaces or removes a pin, 9 republishes user details, and any other value handles a
 * user-validation token. For fragment results, kind 7 updates a pin editor's badge type and any
 * other value updates a visitor form's host. The other overrides ignore kind and each cast
 * receiver to one fixed type, so the creator must pair every interface use with a receiver of the
 * matching type or a ClassCastException follows.
 */
package app.dispatch

import app.accesslog.ui.AccessLogFragment
import accesslogfilter.AccessLogFilter
import app.addvisitor.watchers.AddVisitorFragment
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.media3.common.o_2
import api.card.BadgeTypeResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.abt.AbtException
import com.google.gson.Gson
import doordata.DoorListResponse
import app.doorlist.DoorListFragment
import search.model.HostListResponse
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.utils.Event
import io.alsavel.core.utils.ViewUtils
import logging.Logger
import org.json.JSONException
import pindata.PinListResponse
import pinedit.PinEditFragment
import pinlist.PinListFragment
import app.base.fragment.LandingFragment as UserValidationFragment
import app.loader.LoadingFragment as ValidUserFragment

/**
 * One callback class serving several listener interfaces; [kind] selects the behaviour
 * where an interface is shared by more than one use.
 */
class MultiCallback(
    val kind: Int,
    val receiver: Any?,
) : androidx.media3.common.util.ListenerSet.Event,
    c4.g_2,
    k9.a_2.a_3,
    xa.c_2,
    xa.a_2,
    androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    androidx.fragment.app.l0_2 {

    /**
     * Receiver must hold the exception; it is handed to the given listener's e method.
     */
    override fun accept(value: Any?) {
        val error = receiver as Exception
        (value as androidx.media3.exoplayer.drm.c_2.a_2).e(error)
    }

    /**
     * Every branch acts only when resultCode is -1, which is Activity.RESULT_OK, so a cancelled
     * result leaves the fragment untouched.
     */
    override fun onActivityResult(value: androidx.activity.result.ActivityResult) {
        when (kind) {
            5 -> {
                val t = receiver as AccessLogFragment
                val result = value as androidx.activity.result.ActivityResult
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // The filter arrives as JSON under filter_data; clearing before refreshing
                        // drops rows loaded under the previous filter.
                        t.filter = Gson().fromJson(data.getStringExtra("filter_data"), AccessLogFilter::class.java) as AccessLogFilter
                        t.clearList()
                        t.refresh()
                    }
                }
            }
            6 -> {
                val t = receiver as DoorListFragment
                val result = value as androidx.activity.result.ActivityResult
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // A missing position extra yields -1, which is passed to updateDoor
                        // unchanged.
                        val position = data.getIntExtra("door_detail_position", -1)
                        val door = Gson().fromJson(data.getStringExtra("door_detail_data"), DoorListResponse.Door::class.java) as DoorListResponse.Door
                        t.updateDoor(position, door)
                    }
                }
            }
            8 -> {
                val t = receiver as PinListFragment
                val result = value as androidx.activity.result.ActivityResult
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // Gson returns null for a null or empty string, so a missing pin_add_data
                        // extra gives a null pinDetail, which the edit branch reads as a removal.
                        val pinDetail = Gson().fromJson(data.getStringExtra("pin_add_data"), PinListResponse.PinDetail::class.java) as PinListResponse.PinDetail?
                        val index = data.getIntExtra("edit_pin_index", t.newPinIndex)
                        val newPinIndex = t.newPinIndex
                        if (index != newPinIndex) {
                            // an existing pin was edited: no data back means it was removed
                            if (pinDetail == null) {
                                val adapter = t.adapter
                                val editIndex = data.getIntExtra("edit_pin_index", newPinIndex)
                                // The adapter's excludedIndex is never removed; any other index
                                // must lie inside pins or removeAt throws
                                // IndexOutOfBoundsException.
                                if (editIndex != adapter.excludedIndex) {
                                    adapter.pins.removeAt(editIndex)
                                    adapter.notifyItemRemoved(editIndex)
                                    // Removing item 2 of 6 pins leaves pins.size at 5, so
                                    // positions from 2 onward are rebound with their shifted
                                    // indexes.
                                    adapter.notifyItemRangeChanged(editIndex, adapter.pins.size) // update the rest
                                }
                            } else {
                                val adapter = t.adapter
                                val editIndex = data.getIntExtra("edit_pin_index", newPinIndex)
                                if (editIndex != adapter.excludedIndex) {
                                    // Replacing in place keeps the list size, so only the one row
                                    // needs rebinding.
                                    adapter.pins[editIndex] = pinDetail
                                    adapter.notifyItemChanged(editIndex)
                                }
                            }
                        } else {
                            val adapter = t.adapter
                            // A new-pin result must carry pin_add_data, since a null pinDetail
                            // here throws NullPointerException.
                            adapter.pins.add(pinDetail!!)
                            adapter.notifyDataSetChanged()
                        }
                        // Both flags are recomputed after any add, edit or removal; with zero
                        // items the event carries false and showEmptyState becomes true.
                        t.requireBinding().viewModel?.pinsAvailableEvent?.j(Event(t.adapter.itemCount > 0))
                        t.requireBinding().viewModel?.showEmptyState?.j(t.adapter.itemCount <= 0)
                    }
                }
            }
            9 -> {
                val t = receiver as UserDetailFragment
                val result = value as androidx.activity.result.ActivityResult
                if (result.resultCode == -1) {
                    // Only a non-null value from userDetail.d() is re-sent, wrapped in a fresh
                    // Event so observers see it again.
                    if (t.binding.viewModel != null) {
                        val viewModel = t.binding.viewModel
                        if (viewModel != null) {
                            val userDetail = viewModel.userDetail
                            if (userDetail.d() != null) {
                                viewModel.userDetailEvent.j(Event(userDetail.d()!!))
                            }
                        }
                    }
                }
            }
            else -> {
                val t = receiver as UserValidationFragment
                val result = value as androidx.activity.result.ActivityResult
                // The token path needs both activity and context, since it starts a new activity
                // and finishes the current one.
                if (result.resultCode == -1 && t.activity != null && t.context != null) {
                    val data = result.data
                    // A result with no extras does nothing, while extras with a missing or empty
                    // token show the server-connection error toast.
                    if (data?.extras != null) {
                        val token = data?.extras?.getString("valid_user_token", null)
                        if (token != null && !TextUtils.isEmpty(token)) {
                            val intent = Intent(t.requireContext(), DetailAppActivity::class.java)
                            intent.putExtra("fragment_name", ValidUserFragment::class.java.name)
                            intent.putExtra("valid_user_token", token)
                            // CLEAR_TASK with NEW_TASK empties the existing task, so the started
                            // activity becomes its only entry; finish then closes this one behind
                            // a fade transition.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                              Intent.FLAG_ACTIVITY_CLEAR_TASK
                            t.startActivity(intent)
                            t.requireActivity().overridePendingTransition(
                              android.R.anim.fade_in, android.R.anim.fade_out)
                            t.requireActivity().finish()
                        } else {
                            Toast.makeText(
                              t.requireContext(), t.getString(R.string.failed_to_connect_server),
                              Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes each item returned by t.b.u() to t.c.a together with 1; the null return carries no
     * result.
     */
    override fun d(): Any? {
        val t = receiver as i9.i_2
        for (transportContext in t.b.u()) {
            t.c.a(transportContext, 1)
        }
        return null
    }

    /**
     * When task.m() holds, the configuration c on t.d is reset under its lock, the file named by
     * storage.b is deleted under the storage lock, and any experiments from task.i() go to t.b
     * when it is set; the method then returns true, otherwise it returns false and changes
     * nothing.
     */
    override fun f(task: Task<*>): Any? {
        val t = receiver as le.b_2
        val activated: Boolean
        if (task.m()) {
            val activatedConfigs = t.d
            synchronized(activatedConfigs) {
                activatedConfigs.c = xa.i_2.e(null)
            }
            val storage = activatedConfigs.b
            synchronized(storage) {
                storage.a.deleteFile(storage.b)
            }
            if (task.i() != null) {
                val experiments = (task.i() as me.e_2).d
                val abTesting = t.b
                if (abTesting != null) {
                    try {
                        // Because both exception types are swallowed, the method still returns
                        // true when the experiment update fails.
                        abTesting.b(le.b_2.c(experiments))
                    } catch (e: JSONException) {
                        // failures while updating the experiments are ignored
                    } catch (e: AbtException) {
                    }
                }
            }
            activated = true
        } else {
            activated = false
        }
        return activated
    }

    override fun g(task: Task<*>) {
        // The task argument is not read; only the Intent held in receiver is passed on.
        ie.f0_2.a(receiver as Intent)
    }

    override fun invoke(value: Any?) {
        // Receiver holds the metadata; each listener the caller iterates receives it through o.
        val metadata = receiver as androidx.media3.common.l_2
        (value as o_2.c_2).o(metadata)
    }

    /**
     * Both branches catch and log every exception, so a malformed payload stops the update at the
     * failing step and leaves earlier assignments in place.
     */
    override fun j(bundle: Bundle, requestKey: String) {
        when (kind) {
            7 -> {
                val t = receiver as PinEditFragment
                try {
                    if (requestKey == "change_badge_type_request" &&
                        bundle.getString("selected_badge_type_uuid") != null) {
                        // The bundle value under selected_badge_type_uuid is a whole BadgeType in
                        // JSON, not a bare uuid.
                        val badgeType = Gson().fromJson(bundle.getString("selected_badge_type_uuid"), BadgeTypeResponse.BadgeType::class.java) as BadgeTypeResponse.BadgeType
                        t.binding.badgeTypeText.text = badgeType.name
                        t.pinInfo.badgeTypeUuid = badgeType.uuid
                        t.pinInfo.badgeTypeName = badgeType.name
                        // detach the listener so unchecking the switch does not trigger it
                        t.binding.datesSwitch.setOnCheckedChangeListener(null)
                        // Selecting a badge type always resets the dates switch to off.
                        t.binding.datesSwitch.isChecked = false
                        t.binding.datesSwitch.setOnCheckedChangeListener(t.datesCheckedChangeListener)
                        t.badgeTypeChanged = true
                        ViewUtils.show(t.binding.datesContainerBlurView)
                        // The view model receives an empty string when the badge type uuid is
                        // null.
                        t.binding.viewModel?.onBadgeTypeSelected(t.siteUuid, t.pinInfo.badgeTypeUuid ?: "")
                    }
                } catch (e: Exception) {
                    Logger.log("AppLogger", e.localizedMessage)
                }
            }
            else -> {
                val t = receiver as AddVisitorFragment
                try {
                    if (requestKey == "change_host_request" &&
                        bundle.getString("selected_host_model_info") != null) {
                        // Gson can yield a null host, so every later read uses the safe-call
                        // operator.
                        t.selectedHost = Gson().fromJson(bundle.getString("selected_host_model_info"), HostListResponse.Host::class.java) as HostListResponse.Host?
                        t.binding.hostNameText.text = t.selectedHost?.name
                        // The host's site is copied only when it has one and site selection is
                        // enabled; otherwise the site text and selectedSiteUuid are cleared so no
                        // earlier site choice survives.
                        if (t.selectedHost?.site != null && t.isSiteSelectionEnabled()) {
                            t.selectedHost?.site?.let { site ->
                                t.binding.siteText.text = site.name
                                t.selectedSiteUuid = site.uuid
                                t.binding.viewModel?.onSiteSelected(t.organizationUuid(), site.uuid)
                            }
                        } else {
                            t.binding.siteText.text = ""
                            t.selectedSiteUuid = null
                        }
                        // hostUuid becomes null when the parsed host is null.
                        t.hostUuid = t.selectedHost?.uuid
                    }
                } catch (e: Exception) {
                    Logger.log(t.logTag, e.localizedMessage)
                }
            }
        }
    }
}
