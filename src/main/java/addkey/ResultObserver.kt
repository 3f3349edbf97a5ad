/*
 * Routes one-shot results to the screen that owns them: the type given at construction picks a
 * branch, and owner is cast to that branch's fragment class, so a mismatched pair fails with
 * ClassCastException. Each branch unwraps a ConsumableValue and acts only when consume() returns
 * non-null, except the notification branch, which re-syncs regardless. Branches then navigate,
 * save data through CryptoPreferenceManager, request location permissions or start a questionnaire
 * fetch, mostly by calling back into the owner. Types 0 to 6 have their own branches, and every
 * other value falls to the day-selection branch.
 */
package addkey

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import app.cards.dialog.CardListFragment
import app.directory2.UserDetail
import app.fragment.LocationOnFragment
import app.notification.NotificationFragment
import app.prefs.CryptoPreferenceManager
import registration.ApiResponse.RegistrationInfo
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminCore.UserDetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.questionnaire.QuestionnaireFragment
import kotlinx.coroutines.launch
import nfc.ui.NfcFragment
import push.PushNotificationManager
import registration.QuestionnaireCallback
import selectday.SelectDayFragment
import java.net.SocketTimeoutException

/**
 * Observes one-shot results for several screens; [type] selects which screen's handling applies.
 */
class ResultObserver(
    val owner: BaseFragment,
    val type: Int
) : Observer<Any?> {

    /**
     * Called with each emitted value; result is cast per branch, so its runtime type must match
     * what that branch expects.
     */
    override fun onChanged(result: Any?) {
        when (type) {
            0 -> {
                val fragment = owner as RenleTroFragment
                val event: ConsumableValue<Boolean> = result as ConsumableValue<Boolean>
                // Nothing happens when consume() returns null, and value is read only after a
                // non-null consume.
                if (event.consume() != null) {
                    // True means the code was redeemed; any other value, including false,
                    // reschedules pendingTask instead.
                    if (event.value == true) {
                        // Skipped when the fragment has no context, since requireContext and
                        // requireActivity below would throw.
                        if (fragment.context != null) {
                            val context = fragment.requireContext()
                            val message = fragment.getString(R.string.code_redeemed_success)
                            // A failing toast is only logged, so the dismissal, result and finish
                            // below still run.
                            try {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                Log.e("Toaster", "supposedly Toast: $message", e)
                                if (e.message != null) {
                                    Log.e("Toaster", "toast exception: " + e.message)
                                }
                            }
                            fragment.progressDialog.dismissSafely()
                            // RESULT_OK plus the transparent_screen_type extra is handed back to
                            // the caller of this activity before it closes.
                            fragment.requireActivity().setResult(
                                Activity.RESULT_OK,
                                Intent().apply {
                                    putExtra("transparent_screen_type", fragment.getString(R.string.add_key_manually))
                                }
                            )
                            fragment.requireActivity().finish()
                        }
                    } else {
                        // Handler is nullable, so when it is null only the dismissal runs;
                        // otherwise pendingTask runs again after delayMillis.
                        fragment.handler?.postDelayed(fragment.pendingTask, fragment.delayMillis)
                        fragment.progressDialog.dismissSafely()
                    }
                }
            }
            1 -> {
                val fragment = owner as AddUserFragment
                val result1 = result as ConsumableValue<UserDetail>
                // value is read only when consume() returns something.
                if (result1.consume() == null) return
                // userList holds a single UserDetail; an empty uuid leaves the screen open with no
                // navigation.
                val userList = result1.value
                if (userList.uuid.isNotEmpty()) {
                    val intent = Intent(fragment.requireActivity(), UserDetailActivity::class.java)
                    // The detail activity gets fragment_type 1001004L, the user's UUID and the
                    // group-feature flag, and this activity then finishes so back does not return
                    // to the add form.
                    intent.putExtra("fragment_type", 1001004L)
                    intent.putExtra("user_details_UUID_data", userList.uuid)
                    intent.putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", fragment.isUserGroupFeatureEnabled())
                    fragment.startActivity(intent)
                    fragment.requireActivity().finish()
                }
            }
            2 -> {
                // The cast only checks the owner's type; this branch never uses the fragment.
                owner as CardListFragment
                val result1 = result as ConsumableValue<List<*>>
                if (result1.consume() != null) {
                    val cards = result1.value
                    // An empty list leaves whatever is already stored under user_card_status_keys
                    // unchanged.
                    if (!cards.isEmpty()) {
                        val s = Gson().toJson(cards)
                        val editor = CryptoPreferenceManager.sharedPreferences.edit()
                        // The new editor is also stored in CryptoPreferenceManager.editor, and
                        // apply goes through that shared field, so the write happens
                        // asynchronously.
                        CryptoPreferenceManager.editor = editor
                        editor.putString("user_card_status_keys", s)
                        CryptoPreferenceManager.editor?.apply()
                    }
                }
            }
            3 -> {
                val fragment = owner as UserDetailFragment
                val result1 = result as ConsumableValue<*>
                if (result1.consume() != null) {
                    // Value is cast to String, so any other payload throws here; an empty string
                    // opens user groups instead of a card.
                    val uuidCard = result1.value as String
                    if (uuidCard.isNotEmpty()) {
                        fragment.openCardDetails(uuidCard)
                    } else {
                        fragment.openUserGroups()
                    }
                }
            }
            4 -> {
                val fragment = owner as NotificationFragment
                // Unlike the other branches, the consume result is ignored, so switches are synced
                // even for a null or already consumed value.
                val result1 = result as ConsumableValue<*>?
                result1?.consume()
                fragment.syncSwitches()
                try {
                    val securePreferences = CryptoPreferenceManager.sharedPreferences
                    // Push is applied only when the preference reads true (default true), so
                    // applyPushSetting always receives true from this branch.
                    if (securePreferences.getBoolean("push_notifications", true)) {
                        val notificationManager = PushNotificationManager(fragment.requireContext())
                        notificationManager.applyPushSetting(fragment.activity, securePreferences.getBoolean("push_notifications", true))
                    }
                } catch (e: Exception) {
                    // push setup failures are ignored here
                }
            }
            5 -> {
                val fragment = owner as LocationOnFragment
                val result1 = result as ConsumableValue<String?>
                // The consumed value itself is the zone ID; null or empty ends the branch with no
                // action.
                val finalZoneAlsavelID = result1.consume()
                if (!TextUtils.isEmpty(finalZoneAlsavelID)) {
                    // If fine location is held, then either background location or the
                    // apReqAppToOpen access preference is enough to go straight to location
                    // settings. norvaTra defaults to apRecommended.
                    if (fragment.runtimePermissions.hasFineLocation()) {
                        // With both fine and background location held, location settings are
                        // checked directly and no permission is requested.
                        if (fragment.runtimePermissions.hasBackgroundLocation()) {
                            fragment.checkLocationSettings()
                            return
                        }
                        // A missing key reads as apRecommended, which does not match
                        // apReqAppToOpen, so the permission flow below runs.
                        val norvaTra = CryptoPreferenceManager.sharedPreferences
                            .getString("norvaTra", "apRecommended")!!
                        if (norvaTra.equals("apReqAppToOpen", true)) {
                            fragment.checkLocationSettings()
                            return
                        }
                    }

                    if (fragment.activity != null) {
                        // Permission sets depend on the API level, tested newest first. For
                        // example, on API 34 with fine granted, background missing and norvaTra at
                        // apRecommended, the second launch below asks for fine, coarse,
                        // background, foreground-service location and notifications.
                        val isAndroid14OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        if (isAndroid14OrLater) {
                            // Holding background without fine matches neither condition, so
                            // nothing is launched in that case.
                            if (!fragment.runtimePermissions.hasBackgroundLocation() && !fragment.runtimePermissions.hasFineLocation()) {
                                fragment.permissionLauncher.launch(arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                                    Manifest.permission.POST_NOTIFICATIONS))
                            } else if (!fragment.runtimePermissions.hasBackgroundLocation()) {
                                fragment.permissionLauncher.launch(arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                    Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                                    Manifest.permission.POST_NOTIFICATIONS))
                            }
                        } else if (AlsavelUtils.SystemUtils.isAndroid12OrLater) {
                            // Same ladder as above but without the foreground-service and
                            // notification permissions.
                            if (!fragment.runtimePermissions.hasBackgroundLocation() && !fragment.runtimePermissions.hasFineLocation()) {
                                fragment.permissionLauncher.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                    )
                                )
                            } else if (!fragment.runtimePermissions.hasBackgroundLocation()) {
                                fragment.permissionLauncher.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                    )
                                )
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Once coarse and fine are both granted, background is asked for on
                            // its own through the single-permission launcher.
                            if (fragment.runtimePermissions.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION) && fragment.runtimePermissions.hasFineLocation()) {
                                fragment.singlePermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                return
                            }
                            // From API 30 background is left out of the combined request; on API
                            // 29 all three are asked for together.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                fragment.permissionLauncher.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                    )
                                )
                            } else {
                                fragment.permissionLauncher.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                    )
                                )
                            }
                        } else {
                            // Below API 29 only coarse and fine are requested.
                            fragment.permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            )
                        }
                    }
                }
            }
            6 -> {
                val fragment = owner as NfcFragment
                val result1 = result as ConsumableValue<String?>
                val cardUUID = result1.consume()
                // Both the consumed ID and the stored value must be non-empty before returning to
                // main.
                if (cardUUID != null && !TextUtils.isEmpty(result1.value)) {
                    fragment.returnToMain()
                }
            }
            else -> {
                // Every type outside 0 to 6 lands here, so owner must be a SelectDayFragment.
                val fragment = owner as SelectDayFragment
                val result1 = result as ConsumableValue<RegistrationInfo>
                if (result1.consume() != null) {
                    val registrationInfo = result1.value
                    // A blank questionnaire UUID or a detached fragment ends the branch; the
                    // statuses below are tested in order and only the first match acts, so a
                    // closed registration that is also full shows REGISTRATION_CLOSED.
                    if (!TextUtils.isEmpty(registrationInfo.registrationQuestionnaireUuid) && fragment.activity != null) {
                            if (RegistrationInfo.isRegistrationNotOpen(registrationInfo)) {
                                fragment.navigateToStatusScreen(RegistrationStatus.REGISTRATION_NOT_OPEN, registrationInfo)
                            } else if (RegistrationInfo.isRegistrationClosed(registrationInfo)) {
                                fragment.navigateToStatusScreen(RegistrationStatus.REGISTRATION_CLOSED, registrationInfo)
                            } else if (RegistrationInfo.isCapacityReached(registrationInfo)) {
                                fragment.navigateToStatusScreen(RegistrationStatus.CAPACITY_REACHED, registrationInfo)
                            } else if (RegistrationInfo.isRegistrationOpen(registrationInfo)) {
                                if (!TextUtils.isEmpty(registrationInfo.registrationQuestionnaireUuid)) {
                                    val model = fragment.fragmentSelectDayBinding.viewModel
                                    if (model != null) {
                                        val context = fragment.requireContext()
                                        // The progress dialog is shown before either path below,
                                        // including the immediate failure.
                                        model.progressDialog.show()
                                        val questionnaireUuid = registrationInfo.registrationQuestionnaireUuid
                                        val callback = QuestionnaireCallback(context, model, registrationInfo)
                                        val repository = model.repository
                                        // With no API service, the callback receives a
                                        // SocketTimeoutException at once, so its failure handling
                                        // runs without a network call.
                                        if (repository.apiService == null) {
                                            callback.onFailure(SocketTimeoutException())
                                        } else {
                                            // The fetch runs in the repository's coroutine scope,
                                            // so onChanged returns before the questionnaire
                                            // arrives.
                                            repository.scope.launch {
                                                repository.fetchQuestionnaire(questionnaireUuid, callback)
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(
                                        fragment.activity,
                                        fragment.getString(R.string.in_valid_registration_uuid),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (RegistrationInfo.isCheckInOpen(registrationInfo)) {
                                // Start, end and the configured limit decide whether check-in is
                                // allowed now; outside that window a short toast is shown.
                                if (!RegistrationInfo.isWithinCheckInTime(
                                        registrationInfo.checkInWindow.startTime,
                                        registrationInfo.checkInWindow.endTime,
                                        registrationInfo.checkInConfig.checkInTimeLimit
                                    )) {
                                    Toast.makeText(
                                        fragment.requireActivity(), fragment.getString(R.string.check_in_time_limit), Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    if (fragment.activity != null) {
                                        // With no questions the branch ends without navigation or
                                        // feedback.
                                        if (registrationInfo.questions.isNullOrEmpty()) {
                                            return
                                        }
                                        val intent = Intent(fragment.activity, DetailBaseActivity::class.java)
                                        intent.putExtra("fragment_name", QuestionnaireFragment::class.java.name)
                                        intent.putExtra("fragment_remove_toolbar_shadow", true)
                                        // The whole RegistrationInfo goes to QuestionnaireFragment
                                        // as JSON under checkin_questions, not just its questions.
                                        intent.putExtra("checkin_questions", Gson().toJson(registrationInfo))
                                        // CLEAR_TOP removes activities above any existing
                                        // instance, and finishing this one keeps day selection off
                                        // the back stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        fragment.startActivity(intent)
                                        fragment.requireActivity().finish()
                                    }
                                }
                            } else if (RegistrationInfo.isRegistered(registrationInfo)) {
                                // The approval status is compared case-insensitively with the
                                // localized denied string; any other status, including an empty
                                // one, is shown as approved.
                                if (registrationInfo.approval.status.equals(fragment.requireActivity().getString(R.string.denied), true)) {
                                    fragment.navigateToStatusScreen(RegistrationStatus.DENIED, registrationInfo)
                                } else {
                                    fragment.navigateToStatusScreen(RegistrationStatus.APPROVED, registrationInfo)
                                }
                            }
                    }
                }
            }
        }
    }
}
