/*
 * Handles LiveData results for many screens through one Observer class, choosing the screen's
 * handler by caseId. Each branch casts target to one fragment type and o to a ConsumableValue, so
 * a caseId paired with the wrong fragment or payload fails with ClassCastException. Most branches
 * act only when consume() returns non-null, then read the payload from the handler's value
 * property. The results either finish the host activity with result code -1 (Activity.RESULT_OK),
 * start another screen, post a delayed runnable, or update views and preferences.
 */
package app.observer

import injection.StringHelpers

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import bluetooth2.BluetoothOnFragment
import card.CardFragment
import api.card.CardResponse
import com.google.gson.Gson
import app.admin.base.ConfirmDialog
import app.emergency.EmergencyDoorsFragment
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import app.loader.LoadingFragment
import app.location3.LocationListClickListener
import app.location3.LocationListFragment
import telneTra.LockdownModel
import app.model.UserDetailInfo
import notifyme.NotificationSelectionScreen
import app.pin.ui.PinFragment
import app.pin.PinResponse
import app.prefs.CryptoPreferenceManager
import registration.RegistrationResponse
import runnables.LongPressRunnable
import selectday.SelectDayFragment
import selectlocation.ui.SelectLocationFragment
import checkinstatus.StatusFragment
import tasks.SelectLocationRunnable
import user.UserSession

// Observer shared by several screens; caseId selects which screen's handler runs on target.
class SwitchObserver(
    val target: BaseFragment,
    val caseId: Int
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when (caseId) {
            0 -> {
                val fragment = target as AuditLogFragment
                val handler = o as ConsumableValue<*>
                // consume() only decides whether to act; the text shown is re-read from
                // handler.value and cast to String.
                val message = handler.consume()
                if (message != null) {
                    fragment.showMessage(handler.value as String)
                }
                return
            }
            1 -> {
                val fragment = target as AddUserFragment
                val consumableValue = o as ConsumableValue<*>
                // The consumed object is cast to UserDetailInfo, and the elvis returns when it is
                // null.
                val info = consumableValue.consume() as UserDetailInfo? ?: return
                val resultIntent = Intent()
                // A null result returns above, so nothing is stored or finished for it.
                val json = Gson().toJson(info)
                val sharedPreferences = CryptoPreferenceManager.sharedPreferences
                val editor = sharedPreferences.edit()
                // The editor is kept in editor and applied through that field. apply()
                // updates memory at once and writes to disk later, so the activity can finish
                // before the write completes.
                CryptoPreferenceManager.editor = editor
                // The user detail is passed back as JSON in encrypted preferences under this key,
                // not as an Intent extra; the result Intent below stays empty.
                editor.putString("pref_intent_user_detail_info", json)
                CryptoPreferenceManager.editor?.apply()
                // -1 is Activity.RESULT_OK; the caller learns of success from the code alone and
                // must read the stored JSON itself.
                fragment.requireActivity().setResult(-1, resultIntent)
                fragment.requireActivity().finish()
                return
            }
            2 -> {
                val f = target as EmergencyDoorsFragment
                val handler = o as ConsumableValue<LockdownModel?>?
                val _model = if (handler != null) {
                    handler.consume()
                } else
                    null
                // A null handler or an already consumed value ends the branch here.
                val model = _model ?: return
                val context = f.context
                if (context != null) {
                    // The fragment's toast text and hold flag are always updated, but the switch
                    // and toast below run only once holdCompleted is true.
                    f.toastMessage = model!!.emergencyApiResponse
                    f.holdPending = model.isTelneTraResponse
                    if (f.holdCompleted) {
                        val sContext = f.requireContext()
                        // The switch state combines the fragment's own lockdownPending flag with
                        // the locked status from the model.
                        f.updateLockdownSwitchState(
                            sContext,
                            f.lockdownPending,
                            model.isLockedStatus
                        )
                        val toastContext = f.context
                        val toastText = f.toastMessage
                        if (toastContext != null && toastText != null) {
                            // A failing Toast is caught and logged so that a bad context or text
                            // does not crash the observer.
                            try {
                                Toast.makeText(toastContext, toastText, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                // appendAndLog is called only when logAndGetMessage returns
                                // non-null.
                                if (StringHelpers.logAndGetMessage("supposedly Toast: ", toastText, "Toaster", e) != null) {
                                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                    }
                    // When the fragment has no context the branch writes nothing, leaves the when
                    // and returns at the method's end.
                    return
                }
            }
            3 -> {
                val fragment = target as CardFragment
                val handler = o as ConsumableValue<CardResponse.CardResponseData?>
                val data = handler.consume()
                if (data != null) {
                    val response = handler.value
                    // An empty type leaves the screen open with no result; any non-empty type
                    // finishes the activity.
                    if (response!!.type.isNotEmpty()) {
                        val resultIntent = Intent().apply {
                            putExtra("card_add_data", Gson().toJson(response))
                            // Edit mode sends back the index being edited; every other screen type
                            // sends its type and -1, e.g. "edit_card" with editCardIndex 2 yields
                            // edit_card_index 2, while any other type yields edit_card_index -1.
                            if (fragment.cardScreenType == "edit_card") {
                                putExtra("edit_card_index", fragment.editCardIndex)
                            } else {
                                putExtra(
                                    "transparent_screen_type",
                                    fragment.cardScreenType
                                )
                                putExtra("edit_card_index", -1)
                            }
                        }
                        fragment.requireActivity().setResult(-1, resultIntent)
                        fragment.requireActivity().finish()
                        return
                    }
                }
            }
            4 -> {
                val c = target as LocationListFragment
                val consumableValue = o as ConsumableValue<Int?>
                val index = consumableValue.consume()
                if (index != null) {
                    val buildingId = consumableValue.value
                    // A value of -1 shows no dialog.
                    if (buildingId != -1) {
                        val sContext = c.requireContext()
                        val title =
                            String.format("%s", c.getString(R.string.cancel_building_request))
                        val positiveLabel = c.requireActivity().getString(R.string.yes)
                        val negativeLabel = c.requireActivity().getString(R.string.no)
                        // Confirming the dialog goes to LocationListClickListener, which receives
                        // the fragment and the building id; the title is the
                        // cancel-building-request text passed through "%s".
                        ConfirmDialog(
                            sContext,
                            LocationListClickListener(c, buildingId as Int),
                            title,
                            positiveLabel,
                            negativeLabel,
                            null, 224
                        )
                            .show()
                    }
                }
            }
            5 -> {
                val pinFragment = target as PinFragment
                val consumableValue = o as ConsumableValue<PinResponse.PinResponseData?>
                val pinData = consumableValue.consume()
                if (pinData != null) {
                    val isMakeScreen = pinFragment.isMakeScreen()
                    val pinResponse = consumableValue.value
                    // On the make screen the response is returned as is; on other screens it is
                    // returned only when its idValue is non-empty, else nothing happens.
                    if (!isMakeScreen) {
                        if (pinResponse!!.idValue.isNotEmpty()) {
                            pinFragment.returnResult(pinResponse)
                            return
                        }
                    } else {
                        pinFragment.returnResult(pinResponse)
                        return
                    }
                }
            }
            6 -> {
                val fragment = target as UserDetailFragment
                val consumableValue = o as ConsumableValue<UserDetailInfo?>
                val userDetailInfo = consumableValue.consume()
                if (userDetailInfo != null) {
                    val response = consumableValue.value
                    // An empty userId launches nothing.
                    if (response!!.data.userId.isNotEmpty()) {
                        val intent = Intent(fragment.activity, DetailActivity::class.java).apply {
                            putExtra("fragment_type", 1001005L)
                            putExtra("location_list_data", Gson().toJson(response))
                            putExtra("location_building_access", true)
                        }
                        // DetailActivity is started through the fragment's galleryLauncher, so the
                        // result comes back to that launcher's callback and not to this observer.
                        fragment.galleryLauncher.launch(intent)
                        return
                    }
                }
            }
            7 -> {
                val c = target as LoadingFragment
                val consumableValue = o as ConsumableValue<UserSession?>
                val user = consumableValue.consume()
                if (user != null) {
                    // The redirect is scheduled only when the session holds a user, and runs about
                    // 300 ms later on the main thread.
                    if ((consumableValue.value as UserSession).user != null) {
                        val redirect = LongPressRunnable(15, c)
                        Handler(Looper.getMainLooper()).postDelayed(
                            redirect,
                            300L
                        )
                    }
                }
            }
            8 -> {
                val b = target as NotificationSelectionScreen
                val consumableValue = o as ConsumableValue<Boolean?>?
                if (consumableValue != null) {
                    // consume() is called but its result is not checked, so the tick icons below
                    // are refreshed on every emission, including a null handler.
                    consumableValue.consume()
                }
                val binding = b.fragmentNotifyMeBinding
                val preferences = CryptoPreferenceManager.sharedPreferences
                // 0 is View.VISIBLE and 8 is View.GONE; push is shown when its preference is
                // missing because its default is true.
                binding.pushTickIcon.visibility = if (preferences.getBoolean(
                        "push_notifications",
                        true
                    )
                ) 0 else 8
                // Email defaults to false, so its tick stays hidden until "email_notifications" is
                // set true.
                binding.emailTickIcon.visibility =
                    if (!CryptoPreferenceManager.sharedPreferences
                            .getBoolean("email_notifications", false)
                    ) View.GONE else View.VISIBLE
                // Both icons are enabled again after the refresh, whatever their visibility.
                binding.pushTickIcon.isEnabled = true
                binding.emailTickIcon.isEnabled = true
                return
            }
            9 -> {
                val a = target as BluetoothOnFragment
                val consumableValue = o as ConsumableValue<String>
                val url = consumableValue.consume()
                if (url != null) {
                    if (!TextUtils.isEmpty(consumableValue.value)) {
                        val binding = a.fragmentBluetoothOnBinding
                        // navigateNext runs only for a non-empty value while iconImage is visible
                        // (0 is View.VISIBLE).
                        if (binding.iconImage.visibility == 0) {
                            a.navigateNext()
                        }
                    }
                    return
                }
            }
            10 -> {
                val fragment = target as StatusFragment
                val consumableValue = o as ConsumableValue<RegistrationResponse?>
                val onClick = consumableValue.consume()
                if (onClick != null) {
                    // Any non-null registration response finishes the activity with RESULT_OK and
                    // checkin_status_updated set true; the response itself is not passed back.
                    val resultIntent = Intent().apply {
                        putExtra("checkin_status_updated", true)
                    }
                    fragment.requireActivity().setResult(-1, resultIntent)
                    fragment.requireActivity().finish()
                    return
                }
            }
            11 -> {
                val b = target as SelectDayFragment
                val consumableValue = o as ConsumableValue<RegistrationResponse.RegistrationInfo?>
                val registration = consumableValue.consume()
                if (registration != null) {
                    // A non-null registration moves to the status screen with DENIED, passing the
                    // info re-read from value.
                    b.navigateToStatusScreen(
                        RegistrationStatus.DENIED,
                        consumableValue.value as RegistrationResponse.RegistrationInfo
                    )
                }
            }
            else -> {
                // caseId 12 and every other unmatched value land here, so any unknown id needs a
                // SelectLocationFragment target.
                val d = target as SelectLocationFragment
                val consumableValue = o as ConsumableValue<ArrayList<*>?>
                val locations = consumableValue.consume()
                if (locations != null) {
                    val updatedLocations = consumableValue.value
                    // The runnable is posted on the locationTitle view with a 500 ms delay, so it
                    // runs on that view's UI thread after the delay; updatedLocations must be
                    // non-null or !! throws.
                    d.fragmentSelectLocationBinding.locationTitle.postDelayed(
                        SelectLocationRunnable(
                            14,
                            d,
                            updatedLocations!!
                        ), 500L
                    )
                }
                return
            }
        }
    }
}
