/*
 * A single View.OnClickListener that picks its behaviour from kind, casting target and argument to
 * the types each branch expects. Kind 0 treats them as a LocationData and a LocationAdapter and
 * opens the user group list when there are at least two groups. Kind 1 treats them as an audit log
 * adapter and item and shows the item user's image in a dialog. Any other kind treats them as a
 * LocationListAdapter and a UserInfo. That branch either returns the chosen location as a fragment
 * result when planStatus is set, or saves it, stores it as the only geofence, restarts monitoring
 * and fetches the location policy.
 */
package app.location2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.locationlist.AccessCallback
import app.locationlist.AccessFragment
import app.location4.AddressDetail
import app.directory2.LocationData
import app.listeners2.DismissDialogListener
import app.prefs.CryptoPreferenceManager
import app.property.model.PropertyGeofence
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelImageView
import location.LocationListAdapter

class LocationClickListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // These casts throw ClassCastException when the caller's kind does not match the
                // types passed in, so kind, target and argument must always be chosen together.
                target as LocationData
                argument as LocationAdapter
                val list = target.userGroups
                if (list != null) {
                    if (list.size > 1) {
                        argument.listener.onGroupsSelected(list)
                    }
                }
            }
            1 -> {
                target as AuditLogAdapter
                argument as AuditLogAdapter.AuditItem
                val context = target.context
                try {

                    // System items get no dialog, and the click does nothing for them.
                    if (!target.isSystemItem(argument)) {
                        val imageView = AlsavelImageView(context)
                        // The 1000-pixel minimum size and the 50-pixel padding are both in raw
                        // pixels, not dp.
                        imageView.minimumWidth = 1000
                        imageView.minimumHeight = 1000
                        imageView.setPadding(50, 50, 50, 50)

                        imageView.loadImage(
                            R.drawable.placeholder_audit_log,
                            R.drawable.placeholder_audit_log,
                            argument.userId,
                            false,
                        )

                        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
                        builder.setView(imageView)
                        // Whatever dialog is already held in the shared currentDialog is dismissed
                        // before it is replaced, so only one such dialog shows at a time. Errors
                        // while dismissing are ignored.
                        try {
                            if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                                MessageDialog.currentDialog!!.dismiss()
                            }
                        } catch (e: Exception) {
                        }
                        // currentDialog is shared state, so this dialog can in turn be dismissed
                        // by the next caller that uses MessageDialog.
                        MessageDialog.currentDialog = builder.create()
                        MessageDialog.currentDialog?.show()
                        imageView.setOnClickListener(DismissDialogListener())
                    }
                    return
                } catch (e: Exception) {
                    // Any failure while building or showing the dialog is sent to Crashlytics
                    // instead of crashing the click handler.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return
                }
            }
            else -> {
                target as LocationListAdapter
                val locationDataModel = argument as UserInfo
                val fragment = target.planStatus
                if (fragment != null) {
                    if (locationDataModel != null) {
                        val addressDetail =
                            AddressDetail(
                                locationDataModel.location.name,
                                locationDataModel.location.uuid,
                                locationDataModel.location.logo,
                                locationDataModel.location.type,
                                locationDataModel,
                            )
                        // The selection is reset and the result is sent before the fragment is
                        // closed. requireActivity throws if the fragment is no longer attached.
                        fragment.resetSelection()
                        val result = Bundle()
                        result.putString("selected_location_details", Gson().toJson(addressDetail))
                        AlsavelUtils.SystemUtils.sendFragmentResult(
                            fragment.requireActivity(),
                            "change_location_request",
                            result,
                        )
                        fragment.close(false, false)
                    }
                } else {
                    // Without planStatus the click needs the adapter's listener and otherwise does
                    // nothing.
                    val parentFragment = target.listener ?: return
                    val selectedLocation =
                        locationDataModel ?: return

                    Gson().toJson(selectedLocation)
                    // The location is saved before the context check, so it is stored even when
                    // the fragment has no context.
                    AccessFragment.saveLocation(selectedLocation)
                    val context: Context? = parentFragment.context

                    if (context != null) {
                        // The geofence is built from the selected location's id, uuid, latitude,
                        // longitude, radius and name.
                        val geofence = PropertyGeofence(
                            selectedLocation.location.id, selectedLocation.location.uuid,
                            selectedLocation.location.latitude,
                            selectedLocation.location.longitude,
                            selectedLocation.location.radius,
                            selectedLocation.location.name,
                        )
                        // The stored list holds exactly this one geofence, so the saved JSON
                        // replaces any earlier set with the selected location alone.
                        val locations: MutableList<PropertyGeofence>? = ArrayList()
                        locations?.add(geofence)
                        // Store the selected location so geofence monitoring restarts with it
                        val jsonLocationsString: String? = LocationUtils.toJson(locations)
                        // The editor is also kept in CryptoPreferenceManager.editor. The
                        // scope block applies through that reference, so the write is the
                        // asynchronous SharedPreferences.apply.
                        CryptoPreferenceManager.sharedPreferences.edit().also {
                            CryptoPreferenceManager.editor = it
                        }
                            .putString("jsonLocationsString", jsonLocationsString)
                            .apply { CryptoPreferenceManager.editor?.apply() }


                        // The event bus is created on first use when no instance exists yet.
                        if (AlsavelRxEventBus.instance == null) {
                            AlsavelRxEventBus.instance = AlsavelRxEventBus()
                        }
                        // SharedPreferences.apply updates the in-memory values at once, so readers
                        // of jsonLocationsString see the new list when this event arrives, even
                        // though the disk write may still be pending.
                        AlsavelRxEventBus.instance!!.stringSubject.onNext("RESTART_GEOFENCE_MONITORING")
                    }


                    // The progress dialog and policy fetch run whether or not a context was
                    // available for the geofence step, and AccessCallback receives both the
                    // fragment and the selected location.
                    parentFragment.progressDialog.showSafely()
                    PolicyManager.fetchLocationPolicy(AccessCallback(parentFragment, selectedLocation))
                }
            }
        }
    }
}
