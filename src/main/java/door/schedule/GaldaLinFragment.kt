/*
 * Shows and edits a door's schedule settings: whether the unlock schedule is enabled, which
 * schedule is picked, the first-person-in option and, for some doors, the access mode used while
 * the schedule runs. onAttach reads the door (altaLia), the schedule list and the revert access
 * mode from one JSON intent extra. onCreateView ties view-model LiveData to toasts, progress and
 * the access-mode list, and onViewCreated fills the views and records a baseline draftState with a
 * working copy, resultState. Each edit replaces resultState with a copy, updateWarningState
 * compares the two to dim Apply and show a revert warning, and applySchedule sends resultState to
 * the view model, whose updated lock closes the activity through finishWithResult.
 */
package door.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import androidx.databinding.DataBindingUtil
import app.databinding2.GaldaLinBinding
import app.doorlist2.DoorListModel.Lock
import app.doorlist2.ScheduleModel.Schedule
import app.galdalin.DoorIntentScheduleData
import app.galdalin.GaldaLinModel
import app.galdalin.ReaderAccessMode
import app.zensanor.ScheduleAccessModesCallback

import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import app.dialogs.AccessModeDialog
import app.screens.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import injection.StringHelpers
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.model.HasFirstGoneInValues
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

import androidx.core.content.ContextCompat

/**
 * isMercuryHardware, read throughout, picks between two sets of door fields:
 * doorUnlockScheduleUuid and doorUnlockScheduleEnabled when true, scheduledOpenScheduleId and
 * scheduledOpenFlag otherwise.
 */
@AndroidEntryPoint
class GaldaLinFragment : HiltFragmentBase() {

    /**
     * The door being edited, set in onAttach and replaced by the saved lock just before
     * finishWithResult; while it is null, onViewCreated skips the switch, checkbox, access-mode
     * and Apply wiring.
     */
    private var altaLia: Lock? = null
    /**
     * Matched by uuid when isMercuryHardware is true and by id otherwise, in findScheduleOption,
     * onViewCreated and showScheduleOptions alike.
     */
    var scheduleOptions: ArrayList<Schedule>? = null
    lateinit var binding: GaldaLinBinding
    /**
     * Stays null until the schedules LiveData delivers a non-null list; showAccessModes opens
     * nothing while it is null.
     */
    var accessModes: ArrayList<ReaderAccessMode>? = null

    // Contained the loaded state.
    private var draftState: GaldaLinModel? = null

    // Contained the current state.
    var resultState: GaldaLinModel? = null

    //Contained the option selected by the user
    var selectedOptionName: String? = null

    //contained the current door access mode text
    private var revertAccessMode: String? = null

    /**
     * Compares schedule uuids, not access-mode values: true when resultState's
     * doorUnlockScheduleUuid differs from the door's, so with a null resultState any non-null door
     * uuid counts as changed.
     */
    private fun hasAccessModeChanged(): Boolean {
        return altaLia?.doorUnlockScheduleUuid != resultState?.doorUnlockScheduleUuid
    }

    /**
     * Check if this schedule is enabled.
     *
     * @return True if schedule is enabled, false otherwise.
     */
    private val isScheduleEnabled: Boolean
        get() {
            // Recomputed from altaLia on every read, so after altaLia is replaced the answer
            // follows the new lock; true only when the relevant flag is exactly true.
            return if (isMercuryHardware) {
                (altaLia?.doorUnlockScheduleEnabled != null) && altaLia?.doorUnlockScheduleEnabled == true
            } else {
                ((altaLia?.scheduledOpenScheduleId != null) && altaLia?.scheduledOpenFlag != null) && altaLia?.scheduledOpenFlag == true
            }
        }

    /**
     * A null doorOperatorType also yields true, because null never equals the literal; this flag
     * gates the revert warnings, the access-mode requirement in applySchedule and the access-mode
     * baseline.
     */
    private val isNonAssaAbloyIpLock: Boolean
        get() {
            return isMercuryHardware && altaLia?.doorOperatorType?.lowercase() != "assa_abloy_ip_lock"
        }

    companion object {
        private const val ZERO_CODE = 0
    }

    /**
     * Does nothing once detached; otherwise it always reports RESULT_OK, whether reached from Home
     * or from a saved lock.
     */
    fun finishWithResult() {
        if (activity == null) {
            return
        }

        // The caller gets the current altaLia as JSON under "door_detail_data". This is the
        // updated lock after a save, or the loaded one on back.
        val result = Intent()
        result.putExtra(
            "door_detail_data", Gson().toJson(altaLia)
        )
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    /**
     * Returns the first match or null when the id, the list or a match is missing; for example id
     * "b" over uuids [a, b] with isMercuryHardware true returns the second schedule, while the
     * same call with it false compares ids instead.
     */
    fun findScheduleOption(id: String?, scheduleOptions: ArrayList<Schedule>?): Schedule? {
        var selectedOption: Schedule? = null
        if (scheduleOptions != null && id != null) {
            for (schedule in scheduleOptions) {
                if (isMercuryHardware) {
                    if (schedule.uuid == id) {
                        selectedOption = schedule
                        break
                    }
                } else {
                    if (schedule.id == id) {
                        selectedOption = schedule
                        break
                    }
                }
            }
        }
        return selectedOption
    }

    /**
     * False when no option is selected, no match is found or the match's isOn is null or false.
     */
    private fun isSelectedOptionEnabled(): Boolean {
        return findScheduleOption(selectedOptionName, scheduleOptions)?.isOn == true
    }

    /**
     * Update warning state i.e. show or hide.
     */
    fun updateWarningState() {
        // Both states are copies of one GaldaLinModel, so they compare by value: with no edits
        // they are equal and Apply stays dimmed, with no warning.
        val isEqual = draftState == resultState
        if (isEqual) {
            ViewUtils.setAlpha(binding.enableButton, 0.35f)
            if (binding.warningLayout.visibility == View.VISIBLE) {
                ViewUtils.hide(binding.warningLayout)
            }
        } else {
            // With edits Apply is active again, at full opacity (disable here left no change appliable)
            ViewUtils.resetAlpha(binding.enableButton)
            // The warning is only worked out for doors passing isNonAssaAbloyIpLock; for other
            // doors the warning layout keeps whatever visibility it had.
            var isWarning = false
            if (isNonAssaAbloyIpLock) {
                altaLia?.let {
                    // Each level must hold for a warning: the controller is online, the door's
                    // unlock schedule is enabled, and that schedule exists and is currently on.
                    if (it.controller?.online == true && it.doorUnlockScheduleEnabled == true) {
                        if (it.doorUnlockSchedule != null && it.doorUnlockSchedule?.scheduleOn == true) {
                            if (resultState?.doorUnlockScheduleEnabled == true) {
                                // With the schedule kept enabled, picking a different schedule
                                // warns when the new pick is off; if it is on, the warning then
                                // depends on the first-person-in state.
                                if (this.hasAccessModeChanged() && !isSelectedOptionEnabled()) {
                                    isWarning = true
                                } else if (this.hasAccessModeChanged()) {
                                    // If the door already uses first person in, the warning is
                                    // shown only when someone has already gone in; if it does not,
                                    // the warning is shown only when the user is turning it on.
                                    if (it.firstPersonInEnabled == true) {
                                        isWarning =
                                            it.hasFirstPersonGoneIn.equals(
                                                HasFirstGoneInValues.YES.value,
                                                ignoreCase = true
                                            )
                                    } else if (it.firstPersonInEnabled == false) {
                                        isWarning = resultState?.firstPersonEnabled == true
                                    }
                                }
                            } else {
                                //door unlock schedule is being disabled, so the access mode gets reverted
                                isWarning = true
                            }
                        }
                    }
                }
                // The layout shows only when a revert mode came with the intent; its name fills
                // the resource's placeholder.
                if (isWarning && revertAccessMode != null) {
                    ViewUtils.show(binding.warningLayout)
                    binding.warningText.text = String.format(
                        requireContext().getString(
                            R.string.txt_warning_reverting_access_mode_on_apply,
                            revertAccessMode
                        )
                    )
                } else {
                    ViewUtils.hide(binding.warningLayout)
                }
            }
        }
    }

    /**
     * Enabled shows the shared section and, when isMercuryHardware is true, either the
     * first-person checkbox (for the literal operator type, hiding access mode) or the other
     * group; disabled hides both groups.
     */
    fun updateEnabledState(enabled: Boolean) {

        // show or hide (access mode | interval) section
        if (enabled) {
            ViewUtils.show(binding.commonGroup)
            if (isMercuryHardware) {
                if (altaLia?.doorOperatorType?.lowercase() == "assa_abloy_ip_lock".lowercase()) {
                    ViewUtils.hide(binding.accessModeLayout)
                    ViewUtils.show(binding.firstPersonCheck)
                } else {
                    ViewUtils.show(binding.mercuryGroup)
                }
            }
        } else {
            ViewUtils.hide(binding.commonGroup)
            ViewUtils.hide(binding.mercuryGroup)
        }

        // set text on token
        binding.scheduleText.text = getString(if (enabled) R.string.txt_enabled else R.string.txt_disabled)

        // Green for enabled and light gray for disabled, matching the enabled or disabled label
        // set just above.
        val textColor = ContextCompat.getColor(requireContext(), if (enabled) R.color.green else R.color.light_gray)
        binding.scheduleText.setTextColor(textColor)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    /**
     * The title is picked by the same lowercased operator-type comparison that updateEnabledState
     * uses.
     */
    override fun getToolbarTitle(): String {
        return if (altaLia?.doorOperatorType?.lowercase() == "assa_abloy_ip_lock".lowercase()) {
            getString(R.string.txt_door_unlock_schedule)
        } else {
            getString(R.string.txt_door_schedule)
        }
    }

    /**
     * The extra must hold a DoorIntentScheduleData JSON for the fields to be filled; it is read
     * before onCreateView, so every view setup sees the loaded door.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The intent extras are read on attach, so altaLia, the options and the revert mode are
        // set before the view is built.
        if (activity != null && requireActivity().intent != null) {
            val gson = Gson()
            val scheduleData: DoorIntentScheduleData = gson.fromJson(
                requireActivity().intent.getStringExtra("alsavel_door_intent_schedule_data"),
                DoorIntentScheduleData::class.java
            )

            this.altaLia = scheduleData.altaLiaModel
            this.scheduleOptions = scheduleData.scheduleList
            revertAccessMode = scheduleData.primaryAccessMode
        }
        requireActivity().intent.getStringExtra("alsavel_door_intent_schedule_data")
    }

    /**
     * The observers write to the binding field; LiveData only dispatches once viewLifecycleOwner
     * is started, which follows the assignment at the end of this method, so the lateinit field is
     * set by then.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: GaldaLinBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_door_schedule, container, false)
        // The view model is obtained through the hosting activity, so the activity must be an
        // AppCompatActivity.
        val vm = (activity as AppCompatActivity).obtainViewModel(GaldaLinViewModel::class.java)

        //error message response State
        vm.errorMessage.observe(
            viewLifecycleOwner
        ) { msg: String? ->

            if (msg != null) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
            }
        }

        //error resource response State
        vm.errorResId.observe(
            viewLifecycleOwner
        ) { resID: Int? ->

            if (resID != null) {
                val msg = getString(resID)
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
            }
        }

        //Loading response State
        vm.successEvent.observe(
            viewLifecycleOwner
        ) { event ->
            val isVisible = event?.consume()
            // true means a load is running: the progress bar replaces the schedule icon and the
            // access-mode row stops taking clicks; false restores both; an empty consume leaves
            // the views as they are.
            if (isVisible != null) {
                if (isVisible) {
                    this.binding.accessModeLayout.setClickable(false)
                    ViewUtils.invisible(this.binding.scheduleIcon)
                    ViewUtils.show(this.binding.progressBar)
                } else {
                    this.binding.accessModeLayout.setClickable(true)
                    ViewUtils.show(this.binding.scheduleIcon)
                    ViewUtils.hide(this.binding.progressBar)
                }
            }
        }
        //error event data
        vm.errorEvent.observe(
            viewLifecycleOwner
        ) { errorMsg: ConsumableValue<String>? ->

            errorMsg?.consume()?.let { errorMessage ->
                context?.let { context ->
                    if (!TextUtils.isEmpty(errorMessage)) {
                        PolicyManager.showErrorDialog(context, errorMessage)
                    }
                }
            }
        }

        // The value is read whether or not consume had already taken it, so every delivery
        // rebuilds accessModes and the label.
        vm.schedules.observe(
                viewLifecycleOwner
        ) { accessModeData ->
            accessModeData?.consume()
            val sourceArray = accessModeData?.value

            accessModes = ArrayList()
            if (sourceArray != null) {
                // ArrayList copies only the list; the ReaderAccessMode objects are shared, so the
                // isSelected flag set below also shows in accessModes.
                accessModes = ArrayList(sourceArray)

            } else {
                accessModes = null
            }
            if (altaLia?.scheduledDoorAccessMode == null) {
                this.binding.scheduleLabel.text = requireContext().getString(R.string.none)
            } else if (sourceArray != null) {
                var isAccessModeAvailable = false

                // Values are compared case-insensitively; for example a door mode of "Locked"
                // matches an option whose value is "locked", which is marked selected and gives
                // the label; with no match the label reads none.
                for (accessMode in sourceArray) {
                    if (accessMode.value.lowercase() == altaLia?.scheduledDoorAccessMode?.lowercase()) {
                        isAccessModeAvailable = true
                        accessMode.isSelected = true
                        this.binding.scheduleLabel.text = accessMode.label
                        break
                    }
                }

                if (!isAccessModeAvailable)
                    this.binding.scheduleLabel.text = requireContext().getString(R.string.none)
            }
        }

        //Response After update Lock
        vm.updatedLock.observe(
            viewLifecycleOwner
        ) { lock ->

            lock?.consume()
            // Only a lock with a non-empty id replaces altaLia and closes the screen with it.
            if (lock?.value?.id?.isNotEmpty() == true) {
                altaLia = lock.value
                finishWithResult()
            }
        }

        // On loading LiveData response listener
        vm.loading.observe(
            viewLifecycleOwner
        ) { loading: Boolean? ->
            if (loading != null) {
                // Forwards only non-null loading values to showProgress.
                showProgress(loading)
            }
        }

        binding.setGaldaLinViewModel(vm)
        this.binding = binding

        // Needed so Home reaches onOptionsItemSelected.
        setHasOptionsMenu(true)

        return this.binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is consumed here; other items go to the superclass.
        return if (item.itemId == android.R.id.home) {
            // Home returns RESULT_OK with the current altaLia instead of a plain back
            // navigation.
            finishWithResult()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity == null) {
            return
        }
        // The instance is fetched before screenView, so the event manager is set up with a context
        // first.
        EventManager.getInstance2(requireContext())
        // The screen's title in ScreenRegistry (a hub, out of the build).
        EventManager.screenView("Door Schedule")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view starts dimmed because draftState and resultState start equal.
        ViewUtils.setAlpha(binding.enableButton, 0.35f)

        //decide to show first time schedule
        if (scheduleOptions != null) {
            // The loop has no break, so if several schedules match, the last one becomes
            // selectedOptionName, an id or a uuid depending on the hardware.
            if (!isMercuryHardware) {
                for (schedule in scheduleOptions!!) {
                    if (schedule.id == altaLia?.scheduledOpenScheduleId) {
                        selectedOptionName = schedule.id
                    }
                }
            } else {
                for (schedule in scheduleOptions!!) {
                    if (schedule.uuid == altaLia?.doorUnlockScheduleUuid) {
                        selectedOptionName = schedule.uuid
                    }
                }
            }
        }

        if (altaLia !== null) {
            // enabled state
            val enabled = isScheduleEnabled
            updateEnabledState(enabled)
            if (isMercuryHardware) {
                // The checkbox is filled only when isMercuryHardware is true; otherwise it keeps
                // its layout default.
                binding.firstPersonCheck.isChecked = altaLia?.firstPersonInEnabled == true

            }
            // The checked states are set before their listeners are attached, so loading them
            // neither touches resultState nor triggers a warning refresh.
            binding.scheduleSwitch.isChecked = enabled
            binding.scheduleSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
                updateEnabledState(isChecked)
                // A safe call: if resultState were still null nothing would be recorded; it is
                // assigned at the end of this method, before any user toggle can arrive.
                resultState = resultState?.copy(doorUnlockScheduleEnabled = isChecked)
                updateWarningState()
            }
            binding.firstPersonCheck.setOnCheckedChangeListener { _, isChecked: Boolean ->
                resultState = resultState?.copy(firstPersonEnabled = isChecked)
                updateWarningState()
            }

            // door schedule
            if (isMercuryHardware) {
                val schedule = findScheduleOption(altaLia?.doorUnlockScheduleUuid, scheduleOptions)
                binding.scheduleStatus.text = schedule?.name ?: requireContext().getString(R.string.none)
            } else {
                val schedule = findScheduleOption(altaLia?.scheduledOpenScheduleId, scheduleOptions)
                binding.scheduleStatus.text = schedule?.name ?: requireContext().getString(R.string.none)
            }

            binding.accessModeLayout.setOnClickListener {
                // While the door is online and its active schedule is on, changing the access mode
                // first needs the user's consent in a warning dialog; in all other cases the list
                // opens straight away.
                if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.scheduleOn == true && isNonAssaAbloyIpLock) {
                    PolicyManager.showWarningDialog(
                        requireActivity(),
                        getString(R.string.txt_warning_changing_schedule_disabled_setting),
                        View.OnClickListener()
                        {
                            showAccessModes()
                        }, null
                    )
                } else
                    showAccessModes()
            }

            binding.enableButton.setOnClickListener {
                // Like the access-mode gate, but it also needs a changed schedule uuid before the
                // confirm warning appears ahead of applySchedule.
                if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.scheduleOn == true && isNonAssaAbloyIpLock && hasAccessModeChanged()) {
                    PolicyManager.showWarningDialog(
                        requireActivity(),
                        getString(R.string.txt_warning_changing_schedule_door_access_mode),
                        View.OnClickListener()
                        {
                            applySchedule()
                        }, null
                    )
                } else
                    applySchedule()
            }

            // This text is replaced at the end of onViewCreated when isMercuryHardware is true and
            // hidden otherwise, so it does not stay on screen.
            binding.accessModeText.text =
                requireContext().getString(R.string.txt_selected_door_access_mode_override_the_pre_set_mode)
        }

        // Wired even when altaLia is null; the safe calls then make the condition false and the
        // picker opens directly.
        binding.scheduleLayout.setOnClickListener {

            if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.scheduleOn == true && isNonAssaAbloyIpLock) {
                PolicyManager.showWarningDialog(
                    requireActivity(),
                    getString(R.string.txt_warning_changing_schedule_disabled_setting),
                    View.OnClickListener { showScheduleOptions() }, null
                )
            } else {
                showScheduleOptions()
            }
        }

        if (isMercuryHardware) {
            // Uses contains on the raw type, so any type containing the literal skips loading;
            // only other doors fetch access modes.
            if (!(altaLia?.doorOperatorType?.contains("assa_abloy_ip_lock") == true)) {
                // load the access modes for the door
                this.binding.galdaLinViewModel?.apply {
                    // Shows progress and disables the access-mode row before the fetch;
                    // galdaLinRepository and tempModesFileName are read from the view model
                    // through apply.
                    successEvent.setValue(ConsumableValue(true))
                    galdaLinRepository.getModes(
                        tempModesFileName,
                        ScheduleAccessModesCallback(this)
                    )
                }
            }
        }
        //assigned initial values
        val currentScheduleId: String?
        if (!isMercuryHardware)
            // The baseline uses the same field that findScheduleOption matches, so unchanged picks
            // keep draftState and resultState equal.
            currentScheduleId = altaLia?.scheduledOpenScheduleId
        else
            currentScheduleId = altaLia?.doorUnlockScheduleUuid
        // This takes a snapshot of the computed property for the baseline, since later reads
        // follow altaLia.
        val isScheduleEnabled = isScheduleEnabled
        val scheduleFirstPerson = altaLia?.firstPersonInEnabled
        // Doors not passing isNonAssaAbloyIpLock get a null baseline access mode, so that field
        // cannot make the states differ for them.
        val currentAccessMode = if (isNonAssaAbloyIpLock) {
            altaLia?.scheduledDoorAccessMode
        } else {
            null
        }

        //creating an object to get changes
        draftState = GaldaLinModel(
            doorUnlockScheduleUuid = currentScheduleId,
            doorUnlockScheduleEnabled = isScheduleEnabled,
            firstPersonEnabled = scheduleFirstPerson,
            scheduledDoorAccessModeValue = currentAccessMode
        )
        // A separate instance, so each edit's copy replaces resultState while draftState keeps the
        // loaded values for updateWarningState.
        resultState = draftState?.copy()

        if (isMercuryHardware) {
            ViewUtils.show(binding.accessModeText)
            binding.accessModeText.text =
                requireContext().getString(R.string.txt_enabling_the_door_schedule)
        } else {
            ViewUtils.hide(binding.accessModeText)
        }
    }

    /**
     * The schedule picker (the GaldaLin branch of the ClickListener hub, which stays out): the
     * door's schedules, Mercury ones keyed by uuid, others by id; the pick reaches ScheduleListener.
     */
    fun showScheduleOptions() {
        // A single-select dialog whose tip text appears only when isMercuryHardware is true; the
        // pick goes to ScheduleListener, which is given this fragment.
        val dialog = SelectionDialogFragment()
        dialog.singleSelect = true
        if (isMercuryHardware) {
            dialog.tipText = requireContext().getString(R.string.txt_door_access_can_automatically)
        }
        dialog.listener = ScheduleListener(this)
        val items = ArrayList<SelectionItem>()
        val schedules = scheduleOptions
        if (schedules != null) {
            for (schedule in schedules) {
                // An item is preselected only when selectedOptionName is set and equals its uuid
                // or id, the same key passed as the item's value.
                val selected = selectedOptionName != null &&
                    (if (isMercuryHardware) schedule.uuid == selectedOptionName
                        else schedule.id == selectedOptionName)
                items.add(
                    SelectionItem(
                        schedule.name,
                        if (isMercuryHardware) schedule.uuid else schedule.id,
                        selected
                    )
                )
            }
        }
        // Opened on the activity's fragment manager under the schedule title; the false argument
        // is passed through as given.
        SelectionDialogFragment.showSelection(
            dialog,
            requireContext().getString(R.string.txt_schedule),
            items,
            false,
            requireActivity().supportFragmentManager
        )
    }

    /**
     * The access-mode list (the GaldaLin branch of the ClickRouter2 hub, which stays out). It
     * opens only after the access modes are loaded; before that, the click does nothing.
     */
    fun showAccessModes() {
        // Copying the field into a local lets it be checked for null once and passed on as
        // non-null.
        val accessModes = accessModes
        if (accessModes != null) {
            val dialog = AccessModeDialog()
            val manager = requireActivity().supportFragmentManager
            val title = requireContext().getString(R.string.txt_schedule_access_mode)
            val subtitle = requireContext()
                .getString(R.string.txt_when_the_schedule_is_active_the_selected_access_mode)
            AccessModeDialog.showAccessModeDialog(
                dialog,
                manager,
                title,
                subtitle,
                accessModes,
                AccessModeResultCallback(this)
            )
        }
    }

    /**
     * Programs the schedule into the door (the GaldaLin branch of the ClickRouter hub, which stays
     * out): a schedule and, where the door tracks one, an access mode must be chosen; while the
     * door's schedule is active the user picks applying now or from the next interval.
     */
    fun applySchedule() {
        // Checks run in order: a schedule uuid, then an access mode for isNonAssaAbloyIpLock
        // doors, then a door; failing any one shows a toast or returns without calling the view
        // model.
        if (resultState?.doorUnlockScheduleUuid == null) {
            showToast(requireContext().getString(R.string.txt_please_select_schedule))
            return
        }
        if (isNonAssaAbloyIpLock && resultState?.scheduledDoorAccessModeValue == null) {
            showToast(requireContext().getString(R.string.txt_please_select_schedule_access_mode))
            return
        }
        val door = altaLia ?: return
        // While the door's schedule is on and stays enabled, the choice moves to a dialog: apply
        // immediately goes to ScheduleConfirmClickListener and apply from the next interval to
        // ScheduleCancelClickListener, and this method returns.
        if (isNonAssaAbloyIpLock && resultState?.doorUnlockScheduleEnabled == true && altaLia?.doorUnlockSchedule?.scheduleOn == true) {
            val context = requireContext()
            // The dialog message names the schedule picked through selectedOptionName, or gets
            // null when no match is found.
            val schedule = findScheduleOption(selectedOptionName, scheduleOptions)
            val message = context.getString(
                R.string.txt_schedule_is_active_do_want_to_apply_immediately,
                schedule?.name
            )
            MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(requireContext().getString(R.string.txt_confirm_changes))
                .setMessage(message)
                .setNeutralButton(requireContext().getString(R.string.cancel), DialogClickListener(1))
                .setNegativeButton(
                    requireContext().getString(R.string.txt_apply_immediately),
                    ScheduleConfirmClickListener(this, door)
                )
                .setPositiveButton(
                    resources.getString(R.string.txt_apply_next_interval),
                    ScheduleCancelClickListener(this, door)
                )
                .show()
            return
        }
        val current = resultState
        // Disabling sends a fresh GaldaLinModel with only the disabled flag set instead of the
        // edited state, so the picked schedule and modes are not sent.
        if (current != null && !current.doorUnlockScheduleEnabled) {
            val disabled = GaldaLinModel(doorUnlockScheduleEnabled = false)
            binding.galdaLinViewModel?.updateGaldaLin(disabled, door, isMercuryHardware)
        } else {
            binding.galdaLinViewModel?.updateGaldaLin(resultState!!, door, isMercuryHardware)
        }
    }

    /**
     * Exceptions while showing the toast, such as requireContext failing once detached, are caught
     * and logged under the "Toaster" tag.
     */
    private fun showToast(message: String) {
        try {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // The exception is appended to the log only when logAndGetMessage returns a non-null
            // message.
            if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
            }
        }
    }
}
