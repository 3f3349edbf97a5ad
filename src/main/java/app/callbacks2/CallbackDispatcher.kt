/*
 * Routes callbacks from many unrelated interfaces to one implementing class whose constructor
 * takes an integer type code and an untyped target. Each interface method casts target to the type
 * it expects and passes the work to it. accept, onActivityResult, invoke and j also switch on the
 * type code to choose the target type and behavior, while the other methods ignore it. A caller
 * must therefore pair each type code with a target of the matching class, since a mismatch fails
 * with an exception at the cast. No state is kept besides the two constructor values.
 */
package app.callbacks2

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.widget.Toast
import androidx.activity.g_2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.l0_2
import androidx.media3.common.Format
import androidx.media3.common.f_2
import androidx.media3.common.h_2
import androidx.media3.common.o_2
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import app.search3.AccountFragmentHost
import app.hilt.fragment3.AddLocationFragment
import bluetooth2.BluetoothOnFragment
import app.dispatch.MediaPeriodHolder
import app.dispatch.PlayerEngine
import app.events.BundleReceiver
import app.extractor.SearchSeeker
import app.extractor.TimelineWindow
import app.model2.SessionState
import geofence.GeofenceHandler
import geofence.GeofenceManager
import geofence.GeofenceManager2
import app.locations2.LocationSyncer.LocationCallback as LocationsListener
import app.location3.LocationListFragment
import app.log.BugfenderLogger
import app.media.ListenerList
import app.media.MediaLog
import app.media.MediaUtil
import app.messaging.MessageBus
import app.fragment.LocationOnFragment
import androidx.core.content.ContextCompat
import app.adapters.Utilities
import app.playerevents.PlayerEventListener
import app.policy.PolicyList
import app.prefs.CryptoPreferenceManager
import app.screens.KeyChainFragment
import app.dialog2.SplashFragment
import app.state.Saver
import app.tasks.FailureListener
import app.tasks.TaskContinuation
import app.tasks.TaskResult
import app.ui.LongPressRunnable
import app.model.UserDetailInfo
import app.video.FrameSync
import fragment.activity.DialogHelper
import app.hilt.fragment.VisitorFragment
import app.visitor.model2.VisitorDetailModel
import app.visitor.model.VisitorAddressModel
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.intercom.composer.input.Input
import com.intercom.composer.input.text.SendTextCallback
import io.intercom.android.sdk.conversation.composer.textinput.TextInputManager
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import java.util.Objects

/**
 * Holds only callbackType and target, both read-only. The codes 1, 3, 12, 14, 15, 16, 18 and 20
 * are matched explicitly; any other value falls into the else branch of whichever switching method
 * is called.
 */
class CallbackDispatcher(val callbackType: Int, val target: Any?) :
    DispatchCallback, ListenerList.Event, ListenerList.IterationFinishedEvent,
    MediaCodecUtil.ScoreProvider<MediaCodecInfo>, androidx.media3.exoplayer.source.l_2.a_2,
    FrameSync.DisplayMonitor.Listener, SearchSeeker.TimestampConverter, BundleReceiver, TaskContinuation,
    SendTextCallback, LocationsListener, l0_2, ActivityResultCallback<ActivityResult>, FailureListener,
    MessageBus.Listener {

    /**
     * Converts a time in microseconds to a sample index of the window by multiplying by
     * sampleRate, dividing by one million, then bounding the result by 0 and totalSamples - 1
     * through MediaUtil.constrainValue. For example, 500000 us at a sampleRate of 44100 gives
     * 22050; with totalSamples of 10000 the upper bound is 9999.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val window = this.target as TimelineWindow
        return MediaUtil.constrainValue(timeUs * window.sampleRate / 1000000L, 0L, window.totalSamples - 1L)
    }

    /**
     * Handles a string message. With type 12 the target is MainActivity and the message is
     * compared case-insensitively against fixed commands. With any other type the target is
     * KeyChainFragment and the message content is not examined.
     */
    override fun accept(result: Any?) {
        when (this.callbackType) {
            12 -> {
                val activity = this.target as MainActivity
                val message = result as String
                if (message.equals(
                        "GLOBAL_MDM",
                        ignoreCase = true
                    )
                ) {
                    // runOnUiThread makes LongPressRunnable with code 9 execute on the activity's
                    // main thread, whatever thread delivered the message.
                    activity.runOnUiThread(LongPressRunnable(9, activity))
                    return
                } else if (message.equals(
                        "RESET_USER_DETAIL_FETCHED_STATUS",
                        ignoreCase = true
                    )
                ) {
                    // Clears debugFlag, which is read through the MainActivity class rather than
                    // this activity instance.
                    MainActivity.debugFlag = false
                    return
                } else if (message.equals(
                        "RESTART_GEOFENCE_MONITORING",
                        ignoreCase = true
                    )
                ) {
                    // When locationSwitcher is null this branch does not return. Control then
                    // falls to the user_unauthorized check below, which cannot match, and reaches
                    // the final return without acting.
                    if (activity.locationSwitcher != null) {
                        activity.locationSwitcher!!.startMonitoring(true)
                        // handleFirstLaunch runs only after monitoring has been restarted.
                        activity.handleFirstLaunch()
                        return
                    }
                }
                // For user_unauthorized, a new MainActivity is started with fixed intent flags and
                // the current one is finished.
                if (message.equals("user_unauthorized", ignoreCase = true)) {
                    val intent: Intent = Intent(
                        activity,
                        MainActivity::class.java
                    )
                    intent.setFlags(268468224)
                    activity.startActivity(intent)
                    activity.finish()
                    return
                }
                // Any other message is ignored.
                return
            }

            else -> {
                val fragment = this.target as KeyChainFragment
                val message = result as String
                if (fragment.activity != null) {
                    // Whatever the message, g_2 built with code 11 and the fragment runs on the UI
                    // thread. This happens only while the fragment is attached to an activity; a
                    // detached fragment drops the message.
                    fragment.activity!!.runOnUiThread(g_2(11, fragment))
                    return
                }
                return
            }
        }
    }

    /**
     * Handles activity results, with the type code choosing the target. Cases that read data
     * require result code -1 and a non-null data intent; otherwise they return without effect.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (this.callbackType) {
            15 -> {
                val fragment = this.target as LocationListFragment
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // Replaces locationList with a UserDetailInfo parsed from the
                        // updated_location_data JSON extra, before the view model is refreshed
                        // from it.
                        fragment.locationList =
                            Gson().fromJson(
                                data.getStringExtra("updated_location_data"),
                                UserDetailInfo::class.java
                            ) as UserDetailInfo
                        // The binding's view model is read separately for each call.
                        // populateLocations receives propertyName and getMyLocation receives
                        // lastPropertyUuid, both together with the new locationData.
                        val viewModel = fragment.binding.viewModel
                        if (viewModel != null) {
                            viewModel.populateLocations(
                                fragment.propertyName,
                                fragment.locationList.locationData
                            )
                        }
                        val locationViewModel = fragment.binding.viewModel
                        if (locationViewModel != null) {
                            locationViewModel.getMyLocation(
                                fragment.lastPropertyUuid,
                                fragment.locationList.locationData
                            )
                        }
                        // LongPressRunnable with code 11 runs on the list view 300 ms after the
                        // view model calls above.
                        fragment.binding.listView.postDelayed(
                            LongPressRunnable(
                                11,
                                fragment
                            ), 300L
                        )
                        // If the returned data reports the location as removed, the fragment
                        // finishes with result true; otherwise it stays open.
                        if (data.getBooleanExtra("user_location_removed", false)) {
                            fragment.finishWithResult(true)
                            return
                        }
                        return
                    }
                    return
                }
                return
            }

            16 -> {
                val host = this.target as AccountFragmentHost
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // filterState is replaced from the filter_data JSON extra, then
                        // applyFilters and refresh run in that order.
                        host.filterState =
                            Gson().fromJson(data.getStringExtra("filter_data"), SessionState::class.java) as SessionState
                        host.applyFilters()
                        host.refresh()
                        return
                    }
                    return
                }
                return
            }

            18 -> {
                val dialogHelper = this.target as DialogHelper
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // Parses the visitor_edit_info extra into a VisitorDetailModel. The update
                        // is skipped when the binding has no view model or the view model has no
                        // visitorState.
                        val visitorModel =
                            Gson().fromJson(
                                data.getStringExtra("visitor_edit_info"),
                                VisitorDetailModel::class.java
                            ) as VisitorDetailModel?
                        val viewModel = dialogHelper.fragmentVisitorDetailBinding.viewModel
                        val visitorState = viewModel?.visitorState
                        if (visitorState != null) {
                            // Pushes the parsed model's data into visitorState.
                            visitorState.setValue(visitorModel!!.data)
                            return
                        }
                        return
                    }
                    return
                }
                return
            }

            20 -> {
                val fragment = this.target as BluetoothOnFragment
                // Only a result code other than -1 shows the denial toast; -1 needs no action
                // here.
                if (result.resultCode != -1) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.bluetooth_enabling_denied,
                        0
                    ).show()
                    return
                }
                return
            }

            else -> {
                // Default case: result -1 rechecks permissions and navigates. Result 0 either
                // continues the sign-in flow or clears locationDialogShown. Any other code does
                // nothing.
                val fragment = this.target as LocationOnFragment
                val resultCode = result.resultCode
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        if (fragment.isFromSignInFlow) {
                            fragment.navigateToNextScreen()
                            return
                        } else {
                            fragment.locationDialogShown = false
                            return
                        }
                    }
                    return
                }
                fragment.checkPermissionsAndNavigate()
                return
            }
        }
    }

    /**
     * Scores a codec for the target Format. The score is 1 when the codec's b equals the format's
     * l or MediaCodecUtil.getAlternativeCodecMimeType(format), and c(format, false) also returns
     * true; otherwise it is 0. A codec whose b matches but fails c scores the same as one that
     * does not match.
     */
    override fun getScore(info: MediaCodecInfo): Int {
        val format = this.target as Format
        return if (!(info.b.equals(format.l) || info.b.equals(
                MediaCodecUtil.getAlternativeCodecMimeType(format)
            ))
        ) {
            0
        } else if (info.c(format, false)) {
            1
        } else {
            0
        }
    }

    /**
     * Passes the bundle, which may be null, unchanged to the Saver target's delegate.
     */
    override fun receive(bundle: Bundle?) {
        (this.target as Saver).delegate.receive(bundle)
    }

    /**
     * Runs after locations load on the splash screen. It may register geofences, then leaves the
     * splash for MainActivity when fine location is granted or updateLocationPermission is set.
     * Otherwise it goes to DetailAppActivity hosting LocationOnFragment.
     */
    override fun onLocationsLoaded(locations: List<*>?) {
        val splashFragment = this.target as SplashFragment
        // Geofences are added only when the fragment still has a context and either
        // CryptoPreferenceManager flag is set. The locations list is passed as received.
        if (splashFragment.getContext() != null && (CryptoPreferenceManager.isRecommendedNorvaTra || CryptoPreferenceManager.isUnlockRequired)) {
            GeofenceManager2(
                splashFragment.requireContext(),
                GeofenceHandler()
            ).addGeofences(locations)
        }
        if (splashFragment.getContext() != null) {
            // The checkSelfPermission result is compared with 0. A set updateLocationPermission
            // lets the MainActivity path run even without that match.
            if (ContextCompat.checkSelfPermission(
                    splashFragment.requireContext(),
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == 0 || splashFragment.updateLocationPermission
            ) {
                try {
                    // If context or activity is gone inside this branch, the method returns
                    // without launching either activity.
                    if (splashFragment.getContext() != null && splashFragment.getActivity() != null) {
                        val intent: Intent = Intent(
                            splashFragment.requireContext(),
                            MainActivity::class.java
                        )
                        // The splash fragment's notification type, questionnaire uuid, info-dialog
                        // flag and permission flag are carried into MainActivity as extras.
                        intent.putExtra(
                            "push_notification_type",
                            splashFragment.pushNotificationType
                        )
                        intent.putExtra(
                            "questionnarie_uuid",
                            splashFragment.questionnaireUuid
                        )
                        intent.putExtra(
                            "notification_info_dialog",
                            splashFragment.showNotificationInfoDialog
                        )
                        intent.putExtra(
                            "updateLocationPermission",
                            splashFragment.updateLocationPermission
                        )
                        intent.setFlags(268468224)
                        splashFragment.startActivity(intent)
                        // The transition override and finish apply to the hosting activity after
                        // startActivity, so the splash activity closes once MainActivity is
                        // launched.
                        splashFragment.requireActivity()
                            .overridePendingTransition(17432576, 17432577)
                        splashFragment.requireActivity().finish()
                        return
                    }
                    return
                } catch (ex: java.lang.Exception) {
                    // Launch failures are logged remotely with the stack trace. If building the
                    // trace throws, an empty string is logged in its place.
                    var stackTraceString: String
                    try {
                        stackTraceString = Log.getStackTraceString(ex)
                    } catch (traceError: java.lang.Exception) {
                        stackTraceString = ""
                    }
                    BugfenderLogger.logRemote(
                        splashFragment.TAG,
                        "launchMainActivity -> " + stackTraceString
                    )
                    return
                }
            }
            // Reached only when the permission check fails and updateLocationPermission is false.
            // DetailAppActivity receives the class name of LocationOnFragment in fragment_name.
            if (splashFragment.getContext() != null && splashFragment.getActivity() != null) {
                val intent2: Intent = Intent(
                    splashFragment.requireContext(),
                    DetailAppActivity::class.java
                )
                intent2.putExtra("fragment_name", LocationOnFragment::class.java.name)
                intent2.setFlags(268468224)
                splashFragment.startActivity(intent2)
                splashFragment.requireActivity().overridePendingTransition(17432576, 17432577)
                splashFragment.requireActivity().finish()
            }
        }
    }

    /**
     * Copies the outcome of a finished task into the TaskResult target: the result on success,
     * otherwise the exception. requireNonNull makes a failed task without an exception throw
     * NullPointerException here rather than pass null on. Always returns null.
     */
    override fun then(task: Task<*>): Any? {
        val taskResult = this.target as TaskResult
        if (task.isSuccessful) {
            taskResult.setResult(task.result)
        } else {
            val e = task.exception
            Objects.requireNonNull(e)
            taskResult.setException(e!!)
        }
        return null
    }

    /**
     * Wraps flags in o_2.b_2 and hands it to the listener's z method.
     */
    override fun onIterationFinished(listener: Any?, flags: h_2) {
        this.target as PlayerEngine
        val playerListener = listener as o_2.c_2
        playerListener.z(o_2.b_2(flags))
    }

    /**
     * Passes the failure unchanged to the geofence callback held as target.
     */
    override fun onFailure(e: Exception) {
        val callback = this.target as GeofenceManager.GeofenceCallback
        callback.onFailure(e)
    }

    /**
     * Derives vsync timing from the display refresh rate. The duration is 1e9 / refreshRate
     * nanoseconds truncated to Long, and the offset is 80% of that in integer math. At 60 Hz the
     * duration is 16666666 ns and the offset is 16666666 * 80 / 100 = 13333332 ns.
     */
    override fun onDisplayChanged(display: Display?) {
        val frameSync = this.target as FrameSync
        if (display != null) {
            frameSync.vsyncDurationNs = (1.0E9 / display.refreshRate).toLong()
            frameSync.vsyncOffsetNs = frameSync.vsyncDurationNs * 80L / 100L
        } else {
            // With no display, a warning is logged and both values are set to the same large
            // negative constant instead of keeping their previous values.
            MediaLog.warn()
            frameSync.vsyncDurationNs = -9223372036854775807L
            frameSync.vsyncOffsetNs = -9223372036854775807L
        }
    }

    /**
     * Notifies one listener. Type 1 passes the MediaPeriodHolder's state to D, and type 3 passes
     * the target itself to X.
     */
    override fun invoke(listener: Any?) {
        when (this.callbackType) {
            1 -> {
                val holder = this.target as MediaPeriodHolder
                val playerListener = listener as o_2.c_2
                playerListener.D(holder.state)
            }

            3 -> {
                (listener as o_2.c_2).X(this.target as f_2)
            }

            else -> {
                listener as PlayerEventListener
            }
        }
    }

    /**
     * Receives a bundle with its request key. Type 14 targets AddLocationFragment and other types
     * target VisitorFragment. Each acts only when both the key and its expected bundle string
     * match, and logs any exception instead of letting it escape.
     */
    override fun j(bundle: Bundle, requestKey: String) {
        when (this.callbackType) {
            14 -> {
                val fragment = this.target as AddLocationFragment
                try {
                    if (requestKey == "change_custom_role_policy_request" && bundle.getString(
                            "selected_custom_role_policy_uuid"
                        ) != null
                    ) {
                        // The extra holds JSON for a PolicyList.PolicyDetail. Its roleName and
                        // roleUuid go to the fragment and, when present, to selectedLocation's
                        // label and roleUuid.
                        val policyDetail =
                            Gson().fromJson(
                                bundle.getString("selected_custom_role_policy_uuid"),
                                PolicyList.PolicyDetail::class.java
                            ) as PolicyList.PolicyDetail
                        fragment.binding.codeEdit.setText(policyDetail.roleName)
                        fragment.userUuid = policyDetail.roleUuid
                        fragment.isRestricted = policyDetail.isRestricted
                        val location = fragment.selectedLocation
                        if (location != null) {
                            val label = policyDetail.roleName
                            location.label = label
                        }
                        val selected = fragment.selectedLocation
                        if (selected != null) {
                            val uuid = policyDetail.roleUuid
                            selected.roleUuid = uuid
                        }
                        // resetLocationState runs last, after every field has been updated from
                        // the policy.
                        fragment.resetLocationState()
                    }
                } catch (e: java.lang.Exception) {
                    // Only the exception's localized message is logged here, not the stack trace.
                    BugfenderLogger.logRemote(fragment.TAG, e.localizedMessage)
                }
            }

            else -> {
                val fragment = this.target as VisitorFragment
                try {
                    // The request key must equal visitor_list_request and the
                    // selected_visitor_model_info string must be present; otherwise nothing
                    // changes.
                    if (requestKey == "visitor_list_request" && bundle.getString("selected_visitor_model_info") != null) {
                        val visitorModel =
                            Gson().fromJson(
                                bundle.getString("selected_visitor_model_info"),
                                VisitorAddressModel::class.java
                            ) as VisitorAddressModel
                        // The submit button shows the chosen visitor's displayName, and
                        // originalLocation takes its location.
                        fragment.binding.submitButton.text = visitorModel.displayName
                        fragment.originalLocation = visitorModel.location
                        return
                    }
                    return
                } catch (e2: java.lang.Exception) {
                    val tag = fragment.TAG
                    // The stack trace is built with the same empty-string fallback as in
                    // onLocationsLoaded and logged with the fragment's tag.
                    var stackTraceString: String
                    try {
                        stackTraceString = Log.getStackTraceString(e2)
                    } catch (traceError: java.lang.Exception) {
                        stackTraceString = ""
                    }
                    Utilities.logWithTag(
                        "setFragmentResultListener: VISITOR_LIST_REQUEST : onException -> ",
                        stackTraceString,
                        tag
                    )
                    return
                }
            }
        }
    }

    /**
     * Passes the target TextInputManager, together with the input and text, to TextInputManager.b.
     */
    override fun textToBeSent(manager: Input?, text: CharSequence?) {
        TextInputManager.b(this.target as TextInputManager, manager, text)
    }
}
