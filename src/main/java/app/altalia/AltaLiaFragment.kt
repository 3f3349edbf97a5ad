/*
 * Shows one door's admin detail screen and lets the user change it. onAttach reads the door JSON
 * and list position from the host activity's intent. onCreateView subscribes to the
 * AltaLiaViewModel streams, and onViewCreated seeds that view model and starts the schedule and
 * access-mode requests. For isMercuryHardware doors, onViewCreated also subscribes to realtime
 * door_updated events. Observers, realtime events, dialogs and the schedule screen's result all
 * update the shared door field, and returnResult sends it back to the caller. The toggle listeners
 * exist only after the unlocking event, which onViewCreated posts last, so every path that
 * reattaches them depends on that order.
 */
package app.altalia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import application.MobileApplication
import app.ui.activity.FullScreenDialogFragment
import callbacks2.AccessModesCallback
import callbacks2.ReaderAccessModeCallback
import callbacks2.ScheduleListCallback
import callbacks2.UpdateAltaLiaCallback
import com.google.gson.Gson
import com.pusher.client.PusherOptions
import app.doors.AltaLiaFetcher
import app.doors.DoorListFetchAction
import app.doors.DoorResultHandler
import app.doors.ResultDispatcher
import app.galdalin.PusherAltaLiaResponse
import app.prefs.CryptoPreferenceManager
import app.tasks.LiveDataUtils
import app.databinding2.AltaLiaBinding
import app.dialogs.AccessModeDialog
import app.dialogs.DoorNameUpdateDialog
import app.doorlist2.DoorListModel
import app.doorlist2.ScheduleModel
import app.galdalin.DoorIntentScheduleData
import app.galdalin.DoorUpdateModel
import app.galdalin.ReaderAccessMode
import app.galdalin.UpdateReaderAccessModeModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ResultCallback
import io.alsavel.core.utils.disable
import io.alsavel.core.utils.enable
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.show
import kotlinx.coroutines.launch
import app.log.BugfenderLogger
import app.channel.RealtimeClient

/**
 * Serves as its own click listener. onClick dispatches on the clicked view's id, and ids it does
 * not match do nothing.
 */
class AltaLiaFragment : InjectedFragment(), View.OnClickListener {

    /**
     * Created only in the unlocking observer, and reading it before then throws. handlePusherEvent
     * checks isInitialized, but the altaLia observer reattaches it without checking.
     */
    lateinit var unlockDoorListener: DoorLockToggleListener
    /**
     * Created alongside unlockDoorListener, with the same rule: the updatedAltaLia observer and
     * handlePusherEvent reattach it to doorToggle after moving the switch.
     */
    lateinit var lockdownDoorListener: DoorAccessToggleListener

    /**
     * Filled by the doorUsers observer, with the door's current mode flagged isSelected. While it
     * is null, tapping the access-mode row opens no dialog.
     */
    var accessModes: ArrayList<ReaderAccessMode>? = null
    /**
     * Set only from a non-empty schedule list. The schedule screen opens only when it holds at
     * least one entry, and getScheduleName reads it to label the door.
     */
    var schedules: ArrayList<ScheduleModel.Schedule>? = null

    /**
     * Kept so the doorState observer can close the dialog when a new door state arrives.
     */
    var accessModeDialog: AccessModeDialog? = null
    /**
     * Kept so refreshDoorName can close an open rename dialog before it rewrites the name.
     */
    var doorNameDialog: DoorNameUpdateDialog? = null
    /**
     * Assigned at the end of onCreateView, after the observers are registered. Those observers
     * read it, which works because LiveData delivers to a viewLifecycleOwner only once it is
     * started.
     */
    lateinit var fragmentAltaLiaBinding: AltaLiaBinding
    /**
     * The schedule label last written to accessText. setDoorName ignores null, so the previous
     * label stays.
     */
    private var doorName = ""
    /**
     * The door's index in the caller's list. It is returned unchanged by returnResult, so the
     * caller can find the row, and it is UNSET (-1) when the intent had none.
     */
    var doorPosition = UNSET
    /**
     * Replaced by the intent, the schedule screen result, completed actions and doorState.
     * Realtime events and the non-Mercury rename edit it in place.
     */
    var door: DoorListModel.Lock? = null
    val logTag = "AltaLiaFragment"
    /**
     * Registered as a property initialiser because the result launcher must be registered before
     * the fragment is started. Only when the schedule screen reports RESULT_OK does the door it
     * hands back replace this one.
     */
    val scheduleLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result with no data, or JSON that parses to null, leaves the current door
                // untouched.
                result.data?.also { path ->
                    (Gson().fromJson(path.getStringExtra("door_detail_data"), DoorListModel.Lock::class.java) as DoorListModel.Lock?)?.also { lock ->
                        door = lock
                        // Recomputes the label against the returned door's schedule ids. With no
                        // schedules loaded, the argument is null and the label stays as it was.
                        setDoorName(schedules?.let { getScheduleName(it) })
                    }
                }
            }
        }

    override fun getToolbarTitle(): String {
        // Falls back to the generic detail title when no door was parsed.
        return door?.siteLocation ?: getString(R.string.door_detail)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    /**
     * Parses the door before onCreateView and onViewCreated run, because onViewCreated closes the
     * screen when door is null. A missing data extra gives null, because Gson returns null for
     * null input.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null && requireActivity().intent != null) {
            val intent = requireActivity().intent
            // Defaults to UNSET when the caller sent no position.
            doorPosition = intent.getIntExtra("door_detail_position", UNSET)

            val gson = Gson()
            val jsonDoor: String? = requireActivity().intent.getStringExtra("door_detail_data")
            door = gson.fromJson(jsonDoor, DoorListModel.Lock::class.java)
        } else {
            door = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: AltaLiaBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_door_detail, container, false)

        // Obtained through the host activity rather than this fragment. The same instance is bound
        // to the layout and read back as binding.viewModel.
        val dd = (activity as AppCompatActivity).obtainViewModel(AltaLiaViewModel::class.java)

        // Handles the schedule list. It swaps the spinner for the status icon and shows the
        // schedule group only for a non-empty list. For example, a non-Mercury door with
        // scheduledOpenScheduleId 7, scheduledOpenFlag true and a schedule with id 7 named Night
        // shows Night. The same door with the flag false shows None.
        dd.doorLocations.observe(viewLifecycleOwner) { event ->
            val scheduleData = event.value
            fragmentAltaLiaBinding.secondaryProgressBar.hide()
            fragmentAltaLiaBinding.statusIcon.show()

            if (scheduleData != null && activity != null) {
                if (scheduleData.isNotEmpty()) {
                    schedules = ArrayList(scheduleData)
                    setScheduleVisible(true)
                    try {
                        // Mercury doors always show the matched schedule name. Other doors show it
                        // only when a scheduled-open schedule is set and its flag is true.
                        // Otherwise they show "None".
                        if (isMercuryHardware && door != null) {
                            scheduleData.let { data ->
                                setDoorName(getScheduleName(data))
                            }
                        } else if (!isMercuryHardware && door != null && door?.scheduledOpenScheduleId != null) {
                            if (door?.scheduledOpenFlag == true) {
                                scheduleData.let { data ->
                                    setDoorName(getScheduleName(data))
                                }
                            } else {
                                setDoorName(getString(R.string.none))
                            }
                        } else {
                            setDoorName(getString(R.string.none))
                        }
                    } catch (e: Exception) {
                        // A failure while choosing the label is only logged remotely, and the
                        // group stays visible with its previous text. The stack trace falls back
                        // to an empty string if it cannot be built.
                        val stackTrace = try {
                            Log.getStackTraceString(e)
                        } catch (ex: Exception) {
                            ""
                        }
                        val message = "updateScheduleResponse : onException -> $stackTrace"
                        BugfenderLogger.logRemote(
                            logTag,
                            message
                        )
                    }
                } else {
                    setScheduleVisible(false)
                }
            } else {
                setScheduleVisible(false)
            }
        }

        // Any non-empty failure text hides the door info and shows the message container. Only
        // "NoInternet" (any case), which onViewCreated posts when offline, picks the offline
        // artwork. Every other text gets the generic error.
        dd.failureMessage.observe(viewLifecycleOwner) { event ->
            event?.consume()

            if (event.value.isNotEmpty()) {
                val message = event.value
                if (context != null) {
                    fragmentAltaLiaBinding.doorInfoLayout.setVisibility(View.GONE)
                    fragmentAltaLiaBinding.loadingContainer.setVisibility(View.VISIBLE)

                    if (message.equals("NoInternet", ignoreCase = true)) {
                        fragmentAltaLiaBinding.doorBadgeIcon.setImageResource(R.drawable.ic_no_internet)
                        fragmentAltaLiaBinding.doorInfoText.setText(getString(R.string.no_internet_connection_title))
                        fragmentAltaLiaBinding.doorLabelText.setText(getString(R.string.no_internet_connection_detail))
                    } else {
                        fragmentAltaLiaBinding.doorBadgeIcon.setImageResource(R.drawable.ic_something_wrong)
                        fragmentAltaLiaBinding.doorInfoText.setText(getString(R.string.something_went_wrong_title))
                        fragmentAltaLiaBinding.doorLabelText.setText(getString(R.string.something_wrong_detail))
                    }
                }
            }
        }

        // true disables the lockdown toggle with disable(0.3f), and false enables it again. A null
        // from consume changes nothing.
        dd.lockState.observe(viewLifecycleOwner) { event ->
            val adminMode = event?.consume()
            if (adminMode != null) {
                if (adminMode) {
                    fragmentAltaLiaBinding.doorToggle.disable(0.3f)
                } else fragmentAltaLiaBinding.doorToggle.enable()
            }
        }

        // Any non-null text posted to this stream is shown as a long toast.
        dd.searchQuery.observe(viewLifecycleOwner) { message: String? ->
            if (message != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }

        // Carries a string resource id, not text. For example, onViewCreated posts
        // R.string.txt_some_thing_went_wrong_for_access_modes here, and it is resolved before the
        // toast is shown.
        dd.selectedTab.observe(viewLifecycleOwner) { mode: Int? ->
            if (mode != null) {
                Toast.makeText(requireContext(), getString(mode), Toast.LENGTH_LONG).show()
            }
        }

        // The refreshing flag drives the progress indicator. The rename and access-mode requests
        // set it to true before they start.
        dd.refreshing.observe(viewLifecycleOwner) { loading: Boolean? ->
            if (loading != null) {
                showProgress(loading)
            }
        }

        // Result of a remote-unlock request. A completed action replaces the door. Otherwise the
        // switch returns to the lock's state: checked unless lockAccessType is OPEN, so OPEN
        // leaves it unchecked.
        dd.altaLia.observe(viewLifecycleOwner) { event ->
            val lock = event.value

            if (context != null) {
                if (lock.isActionComplete) {
                    door = lock
                } else {
                    // The listener is detached before the toggle is moved back, so the revert does
                    // not fire it and send another unlock request. It is reattached right after.
                    // This needs the unlocking (toggles) event to have fired first, since unlockDoorListener is
                    // lateinit and throws if read before then.
                    fragmentAltaLiaBinding.remoteToggle.setOnCheckedChangeListener(null)
                    fragmentAltaLiaBinding.remoteToggle.setChecked(lock.lockAccessType != DoorListService.LockAccessType.OPEN)
                    fragmentAltaLiaBinding.remoteToggle.setOnCheckedChangeListener(unlockDoorListener)
                }
            }
        }

        // Result of a lockdown request. It follows the same rules as altaLia, but acts on
        // doorToggle with lockdownDoorListener, and it too needs the unlocking event to have run
        // first.
        dd.updatedAltaLia.observe(viewLifecycleOwner) { event ->
            val lock = event.value
            if (context != null) {
                if (lock.isActionComplete) {
                    door = lock
                } else {
                    fragmentAltaLiaBinding.doorToggle.setOnCheckedChangeListener(null)
                    fragmentAltaLiaBinding.doorToggle.setChecked(lock.lockAccessType != DoorListService.LockAccessType.OPEN)
                    fragmentAltaLiaBinding.doorToggle.setOnCheckedChangeListener(lockdownDoorListener)
                }
            }
        }

        // A new door state. An empty id is treated as no update and ignored.
        dd.doorState.observe(viewLifecycleOwner) { event ->
            event?.consume()

            if (event.value.id.isNotEmpty()) {
                val lock2 = event.value
                door = lock2
                refreshDoorName()
                if (isMercuryHardware) {
                    // Stays null if access modes were never loaded, and becomes an empty string if
                    // they were loaded but none matches doorAccessMode. Either way the label is
                    // cleared. For example, modes [A, B] with the door on B set B's label.
                    var accessModeName: String? = null
                    accessModes?.let { list ->
                        accessModeName = ""
                        for (accessMode in list) {
                            if (accessMode.value == lock2.doorAccessMode) {
                                accessModeName = accessMode.label
                                break
                            }
                        }
                    }
                    fragmentAltaLiaBinding.lastOpenedText.setText(accessModeName)
                    fragmentAltaLiaBinding.doorSettingsGroup.show()
                } else {
                    fragmentAltaLiaBinding.doorSettingsGroup.hide()
                }

                // Any open access-mode dialog is closed whenever a new door state is applied.
                val isAccessModeDialogShowing = accessModeDialog?.dialog?.isShowing == true
                if (isAccessModeDialogShowing) {
                    accessModeDialog?.dismiss()
                }

                // Republishes the lock state with the hardware flag, as onViewCreated does for the
                // first door.
                fragmentAltaLiaBinding.viewModel?.publishLockState(lock2, isMercuryHardware)
            }
        }

        // Despite the stream's name, its text is shown in PolicyManager's error dialog. That
        // happens only when consume returns a value and the text is non-empty.
        dd.successMessage.observe(viewLifecycleOwner) { event ->
            if (event.consume() != null) {
                val error = event.value
                if (context != null && !TextUtils.isEmpty(error)) {
                    PolicyManager.showErrorDialog(requireContext(), error)
                }
            }
        }

        // Handles the access-mode list. A non-empty list shows the settings group, makes
        // lockLayout clickable and swaps the spinner for the icon. A null or empty list hides the
        // group.
        dd.doorUsers.observe(viewLifecycleOwner) { event ->
            event?.consume()
            val list = event.value
            if (!list.isNullOrEmpty()) {
                if (fragmentAltaLiaBinding.doorSettingsGroup.getVisibility() != View.VISIBLE) {
                    fragmentAltaLiaBinding.doorSettingsGroup.show()
                }
                fragmentAltaLiaBinding.lockLayout.setOnClickListener(this@AltaLiaFragment)
                fragmentAltaLiaBinding.doorIcon.show()
                fragmentAltaLiaBinding.progressBar.hide()

                val currentDoor = door
                if (currentDoor != null) {
                    for (accessMode in list) {
                        if (currentDoor.doorAccessMode == accessMode.value) {
                            fragmentAltaLiaBinding.lastOpenedText.setText(accessMode.label)
                            // ArrayList(list) below copies only the references, so the stored
                            // accessModes carry this isSelected flag too.
                            accessMode.isSelected = true
                            break
                        }
                    }
                }

                accessModes = ArrayList(list)
            } else {
                fragmentAltaLiaBinding.doorSettingsGroup.hide()
            }
        }

        // Each true event builds new listeners and sets both switches from the door. The listeners
        // are attached only after the switches are set, so the initial setChecked calls send no
        // request.
        dd.unlocking.observe(viewLifecycleOwner) { event ->
            event?.consume()
            if (event.value) {
                // The toggle listeners are created only here. Any observer that reattaches them
                // (altaLia, updatedAltaLia) depends on this event having been delivered
                // first.
                unlockDoorListener = DoorLockToggleListener(this@AltaLiaFragment)
                lockdownDoorListener = DoorAccessToggleListener(this@AltaLiaFragment)

                // The remote switch reflects isUnlocked(). The lockdown switch is checked only for
                // a door whose isLockdown is true.
                fragmentAltaLiaBinding.remoteToggle.setChecked(isUnlocked())
                val lockdown = door != null && door?.isLockdown == true
                fragmentAltaLiaBinding.doorToggle.setChecked(lockdown)
                fragmentAltaLiaBinding.remoteToggle.setOnCheckedChangeListener(unlockDoorListener)
                fragmentAltaLiaBinding.doorToggle.setOnCheckedChangeListener(lockdownDoorListener)
            }
        }
        // The view model is bound before the binding field is assigned. Any observer that later
        // runs reads the field, never the local binding.
        binding.setViewModel(dd)
        fragmentAltaLiaBinding = binding
        setHasOptionsMenu(true)
        return fragmentAltaLiaBinding.root
    }

    /**
     * The Up button returns the current door to the caller through returnResult instead of only
     * closing the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            returnResult()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Records a screen view on every resume, and does nothing when detached.
     */
    override fun onResume() {
        super.onResume()
        if (activity == null) return
        EventManager.getInstance2(requireContext())
        // The screen's title in ScreenRegistry (which stays out of the build).
        EventManager.screenView("Admin Door Detail")
    }

    /**
     * Without a parsed door, it toasts and finishes the host activity. The early return skips
     * every binding and request below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentAltaLiaBinding.setLifecycleOwner(viewLifecycleOwner)
        val doorData = door
        if (doorData == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.detail_not_available),
                Toast.LENGTH_LONG
            ).show()
            requireActivity().finish()
            return
        }
        // The remote switch is usable only when the door allows quick grant (null counts as no).
        // The lockdown switch needs the canUpdateDoor policy.
        fragmentAltaLiaBinding.remoteToggle.setEnabled(door?.isQuickGrantAllowed ?: false)
        fragmentAltaLiaBinding.doorToggle.setEnabled(PolicyManager.getPropertyPolicy().canUpdateDoor)

        // Seeds the view model. loading is the inverse of lockdown, and enabled follows the
        // schedule policy. saving is false only for an "assa_abloy_ip_lock" operator in any case,
        // so ASSA_ABLOY_IP_LOCK gives false and a null operator gives true.
        fragmentAltaLiaBinding.viewModel?.let {
            val customerUuid = getLastPropertyUuid()

            val locationUuid = propertyName

            val isMercuryHarvard = isMercuryHardware
            door!!.let { door ->
                it.loading.value = !door.isLockdown

                val canViewSchedules = it.enabled
                canViewSchedules.value = PolicyManager.getPropertyPolicy().hasSchedulePolicy
                it.saving.value = door.doorOperatorType
                    ?.lowercase() != "assa_abloy_ip_lock".lowercase()

                it.publishLockState(door, isMercuryHarvard)
                // Schedules are requested only when online and when enabled is not false, and a
                // null value counts as allowed. When offline, the "NoInternet" failure switches
                // the screen to the offline message.
                if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.context)) {
                    if (canViewSchedules.value != false) {
                        val callback = ScheduleListCallback(it)
                        val repository = it.altaLiaRepository
                        // Mercury doors request the customer schedule list with the customer and
                        // location uuids. Other doors request the location schedule. Both read the
                        // stored user_token and pass "ASC".
                        val call = if (isMercuryHarvard) {
                            val altaLiaService = repository.mercuryDoorListService
                            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
                            altaLiaService.getCustomerSchedule(token, customerUuid, locationUuid, repository.name, "ASC")
                        } else {
                            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
                            repository.doorListService.getLocationSchedule(token, locationUuid, repository.name, "ASC")
                        }
                        // Runs on the repository's jobScope, and the result reaches the view model
                        // through ScheduleListCallback.
                        repository.jobScope.launch {
                            ResultDispatcher(call, repository, callback).dispatch()
                        }
                    }
                } else {
                    LiveDataUtils.postValue("NoInternet", it.failureMessage)
                }

                // This is posted only after publishLockState and the schedule request have been issued,
                // so the toggles are initialised from the door state set above.
                it.unlocking.value = ConsumableValue(true)
            }
        }
        requireActivity().setTitle(door?.siteLocation)

        refreshDoorName()

        // Without canUpdateDoor, the rows and switches are disabled with disable(0.5f) and their
        // icons are hidden. With it, the three rows get this fragment as their click listener.
        if (!PolicyManager.getPropertyPolicy().canUpdateDoor) {
            fragmentAltaLiaBinding.doorStatusLayout.disable(0.5f)
            fragmentAltaLiaBinding.lockLayout.disable(0.5f)
            fragmentAltaLiaBinding.timerLayout.disable(0.5f)
            fragmentAltaLiaBinding.lockIcon.hide()
            fragmentAltaLiaBinding.doorIcon.hide()
            fragmentAltaLiaBinding.statusIcon.hide()
            fragmentAltaLiaBinding.statusLayout.disable(0.5f)
            fragmentAltaLiaBinding.doorToggle.disable(0.5f)
            fragmentAltaLiaBinding.remoteToggle.disable(0.5f)
        } else {
            fragmentAltaLiaBinding.doorStatusLayout.setOnClickListener(this)
            fragmentAltaLiaBinding.lockLayout.setOnClickListener(this)
            fragmentAltaLiaBinding.timerLayout.setOnClickListener(this)
        }

        // Without the schedule policy, the timer row and its count are hidden, matching the
        // schedule request skipped above.
        if (!PolicyManager.getPropertyPolicy().hasSchedulePolicy) {
            fragmentAltaLiaBinding.timerLayout.hide()
            fragmentAltaLiaBinding.doorCountText.hide()
        }
        val title = requireContext().getString(R.string.door_detail)
        dispatchToolbarTitle(title)

        // For Mercury doors, the access-mode list is loaded from a named file chosen by operator
        // type. assa_abloy_ip_lock (any case) uses its own file, and every other type uses
        // reader_modes.json. A null operator type starts no request.
        if (isMercuryHardware) {
            fragmentAltaLiaBinding.doorSettingsGroup.show()
            door?.let { v ->
                fragmentAltaLiaBinding.viewModel?.let {
                    val elevatorType = v.doorOperatorType
                    if (elevatorType != null) {
                        val fileName = when (elevatorType.lowercase()) {
                            "assa_abloy_ip_lock" -> "assa_abloy_ip_lock_access_mode.json"
                            else -> "reader_modes.json"
                        }
                        if (fileName.isEmpty()) {
                            it.doorUsers.value = ConsumableValue(null)
                            it.selectedTab.value = R.string.txt_some_thing_went_wrong_for_access_modes
                        } else {
                            fileName.let { f ->
                                val cb = AccessModesCallback(it)
                                val repository = it.altaLiaRepository
                                repository.jobScope.launch {
                                    DoorListFetchAction(repository, f, cb).execute()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            fragmentAltaLiaBinding.doorSettingsGroup.hide()
        }

        // propertyName serves as the location uuid both for the schedule request and for the
        // realtime subscription.
        val locationUuid = propertyName

        if (isMercuryHardware) {
            BugfenderLogger.log(
                logTag,
                "AltaLia : Listening to pusher events"
            )
            // The shared client and its pusher field are filled only when null, so values already
            // set from an earlier screen are kept.
            if (RealtimeClient.instance == null) {
                RealtimeClient.instance = RealtimeClient()
            }
            if (RealtimeClient.pusher == null) {
                val options = PusherOptions()
                options.setHost("ws-mt1.pusher.com")
                options.setWsPort(80)
                options.setWssPort(443)
                RealtimeClient.pusher = j2.a_2(options)
            }

            // Subscribes to door_updated for this location. PusherEventListener holds this
            // fragment so that events reach handlePusherEvent.
            if (RealtimeClient.instance != null) {
                RealtimeClient.subscribe(
                    locationUuid, "door_updated",
                    PusherEventListener(this@AltaLiaFragment)
                )
            }
        }

    }

    /**
     * Sends back the received position and the current door as JSON, under the same extra keys the
     * intent used, then finishes. The caller gets RESULT_OK even when nothing changed. Does
     * nothing when detached.
     */
    fun returnResult() {
        if (activity == null) return
        val intent = Intent()
        intent.putExtra("door_detail_position", doorPosition)
        intent.putExtra("door_detail_data", Gson().toJson(door))
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.doorNameLayout -> {
                val dialog = DoorNameUpdateDialog()
                val fragmentManager = requireActivity().supportFragmentManager
                // The rename dialog starts from the text in lastClosedText, which refreshDoorName
                // fills with siteLocation.
                val currentDoorName = fragmentAltaLiaBinding.lastClosedText.text.toString()
                val listener = object : ResultCallback<String> {
                    override fun onResult(result: String, dialogFragment: FullScreenDialogFragment) {

                        // Mercury doors send a DoorUpdateModel holding the new name, a cleared
                        // description and the elevator flag. Other doors write the name into the
                        // door's siteLocation at once, before any response, and send the whole
                        // door.
                        val door = DoorUpdateModel()
                        if (isMercuryHardware) {
                            door.name = result
                            door.clearDescription()
                            door.elevatorDoor = this@AltaLiaFragment.door != null && this@AltaLiaFragment.door?.isElevatorDoor == true
                        } else {
                            this@AltaLiaFragment.door?.siteLocation = result
                        }

                        fragmentAltaLiaBinding.viewModel?.let {
                            val d = this@AltaLiaFragment.door!!
                            val isMercuryHardware: Boolean = isMercuryHardware
                            // Shows progress until the callback reports. UpdateAltaLiaCallback is
                            // given the door and the new name.
                            it.refreshing.value = true
                            // Mercury updates are keyed by uuid, and the others by id, matching
                            // updateDoor and updateReader below.
                            val uuid = if (isMercuryHardware) d.uuid else d.id
                            val callback = UpdateAltaLiaCallback(it, isMercuryHardware, d, result)
                            val repository = it.altaLiaRepository
                            val call = if (isMercuryHardware) {
                                val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
                                repository.mercuryDoorListService.updateDoor(token, uuid, door)
                            } else {
                                val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
                                repository.doorListService.updateReader(token, uuid, d)
                            }
                            repository.jobScope.launch {
                                DoorResultHandler(call, repository, callback).handle()
                            }
                        }
                    }
                }
                dialog.mCurrentDoorName = currentDoorName
                dialog.submitListener = listener
                dialog.show(fragmentManager, DoorNameUpdateDialog::class.simpleName)
                doorNameDialog = dialog
            }

            R.id.layoutDoorAccess -> {
                val dialog = AccessModeDialog()
                val modeList = accessModes
                // With no access modes loaded, no dialog is shown. The field is cleared so the
                // doorState observer has nothing to dismiss.
                if (modeList != null) {
                    val fragmentManager = requireActivity().supportFragmentManager
                    val currentMode = requireContext().getString(R.string.txt_access_mode)
                    AccessModeDialog.showAccessModeDialog(
                        dialog,
                        fragmentManager,
                        currentMode,
                        requireContext().getString(R.string.txt_access_mode_for_door_can_change),
                        modeList,
                        object : ResultCallback<ReaderAccessMode> {
                            override fun onResult(
                                result: ReaderAccessMode,
                                dialogFragment: FullScreenDialogFragment
                            ) {
                                // Copies the door's access time, extended time, offline, strike
                                // and LED settings unchanged, so that only the mode value differs
                                // from the current door. The request is keyed by the door's uuid.
                                door?.let { door ->
                                    fragmentAltaLiaBinding.viewModel?.let { clientModel ->
                                        val model = UpdateReaderAccessModeModel(
                                            doorAccessMode = result.value,
                                            doorAccessTime = door.doorAccessTime,
                                            doorExtendedAccessTime = door.doorExtendedAccessTime,
                                            doorOfflineMode = door.doorOfflineMode,
                                            doorStrikeMode = door.doorStrikeMode,
                                            doorLedMode = door.doorLedMode
                                        )
                                        clientModel.refreshing.value = true
                                        val doorUuid = door.uuid
                                        val callback = ReaderAccessModeCallback(clientModel, door)
                                        val repository = clientModel.altaLiaRepository
                                        repository.jobScope.launch {
                                            AltaLiaFetcher(repository, doorUuid, model, callback).fetch()
                                        }
                                    }
                                }
                            }
                        }
                    )
                    accessModeDialog = dialog
                } else {
                    accessModeDialog = null
                }
            }

            // Opens the schedule screen only when attached, with a door and a non-empty schedule
            // list. Otherwise the tap does nothing. scheduleLauncher handles what comes back.
            R.id.layoutGaldaLin -> if (activity != null && door != null) {
                val scheduleData = schedules
                if (!scheduleData.isNullOrEmpty()) {
                    // DetailActivity (the host of every admin detail screen) is named, not linked,
                    // until the screens it hosts are in the build.
                    val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                    intent.putExtra("fragment_type", 1001031L)
                    // Packs the door, the schedules and the current access-mode label from
                    // lastOpenedText into one JSON extra.
                    val dataToPass = Gson().toJson(
                        DoorIntentScheduleData(
                            door!!,
                            scheduleData,
                            fragmentAltaLiaBinding.lastOpenedText.text.toString()
                        )
                    )
                    intent.putExtra("alsavel_door_intent_schedule_data", dataToPass)
                    scheduleLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Closes an open rename dialog, then shows the door's siteLocation. A null door or location
     * clears the text.
     */
    fun refreshDoorName() {
        val door = this.door

        //Dismiss door name update dialog
        val isDoorNameUpdateDialogShowing = doorNameDialog?.dialog?.isShowing == true
        if (isDoorNameUpdateDialogShowing) {
            doorNameDialog?.dismiss()
        }
        fragmentAltaLiaBinding.lastClosedText.text =
          door?.siteLocation
    }

    /**
     * A realtime door_updated event (from PusherEventListener, on the UI thread). When it is this
     * door's, the fields the event carries replace the stored ones (null fields keep them) and the
     * switches show the new state without sending a request.
     */
    fun handlePusherEvent(data: String) {
        // Drops the event when the payload parses to null or lacks the inner object, when there is
        // no door, when the fragment is detached, or when the uuid is another door's.
        val update = Gson().fromJson(data, PusherAltaLiaResponse::class.java)?.pusherAltaLia ?: return
        val lock = door ?: return
        if (!isAdded || update.uuid != lock.uuid) return
        update.isLocked?.let { lock.isLocked = it }
        update.isLockdown?.let { lock.isLockdown = it }
        update.isScheduleOverriden?.let { lock.isScheduleOverriden = it }
        update.isDoorUnlockScheduleEnabled?.let { lock.doorUnlockScheduleEnabled = it }
        update.isFirstPersonInEnabled?.let { lock.firstPersonInEnabled = it }
        update.hasFirstPersonGoneIn?.let { lock.hasFirstPersonGoneIn = it }
        update.scheduledDoorAccessMode?.let { lock.scheduledDoorAccessMode = it }
        update.doorUnlockScheduleUuid?.let { lock.doorUnlockScheduleUuid = it }
        update.doorUnlockSchedule?.let { lock.doorUnlockSchedule = it }
        // Keeps loading in step with lockdown, using the same rule as onViewCreated.
        fragmentAltaLiaBinding.viewModel?.loading?.value = !lock.isLockdown
        // Before the unlocking event, no listeners exist and the switches are not yet set, so only
        // the door's fields change.
        if (::unlockDoorListener.isInitialized) {
            fragmentAltaLiaBinding.remoteToggle.setOnCheckedChangeListener(null)
            fragmentAltaLiaBinding.remoteToggle.setChecked(isUnlocked())
            fragmentAltaLiaBinding.remoteToggle.setOnCheckedChangeListener(unlockDoorListener)
            fragmentAltaLiaBinding.doorToggle.setOnCheckedChangeListener(null)
            fragmentAltaLiaBinding.doorToggle.setChecked(lock.isLockdown)
            fragmentAltaLiaBinding.doorToggle.setOnCheckedChangeListener(lockdownDoorListener)
        }
    }

    /**
     * A null name leaves both doorName and the label unchanged.
     */
    fun setDoorName(name: String?) {
        name?.let { newValue ->
            doorName = newValue
            fragmentAltaLiaBinding.accessText.setText(doorName)
        }
    }

    /**
     * Other hardware matches a schedule id against the door's scheduled-open schedule. Mercury matches the
     * schedule uuid against the door's unlock schedule uuid. No match gives "None".
     */
    fun getScheduleName(data: List<ScheduleModel.Schedule>): String {
        // Returns the first match. For example, with schedules [id 3 Day, id 7 Night] and
        // scheduledOpenScheduleId 7, it returns Night. An empty list, or a null id on the door,
        // returns None.
        if (!isMercuryHardware) {
            for (schedule in data) {
                if (schedule.id == door?.scheduledOpenScheduleId) {
                    return schedule.name
                }
            }
        } else {
            for (schedule in data) {
                if (schedule.uuid == door?.doorUnlockScheduleUuid) {
                    return schedule.name
                }
            }
        }
        return getString(R.string.none)
    }

    /**
     * The schedule row's visibility is toggled through remoteGroup.
     */
    fun setScheduleVisible(setScheduleVisible: Boolean) {
        if (setScheduleVisible) fragmentAltaLiaBinding.remoteGroup.show()
        else fragmentAltaLiaBinding.remoteGroup.hide()
    }

    /**
     * For Mercury doors, the door counts as unlocked unless it is known to be locked, so a null
     * door or null isLocked gives true. For other doors, only an access mode of OPEN (any case)
     * gives true, and a null door or mode gives false.
     */
    fun isUnlocked(): Boolean {
        return if (isMercuryHardware) !(door != null && door?.isLocked == true)
        else "OPEN".equals(door?.doorAccessMode, ignoreCase = true)
    }
    companion object {
        /**
         * Marks that the caller sent no list position.
         */
        private const val UNSET: Int = -1
    }
}
