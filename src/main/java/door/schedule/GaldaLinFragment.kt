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

import app.analytics.ProviderUtils
import app.binding.adapters.ScreenRegistry
import app.databinding2.GaldaLinBinding
import app.doorlist2.DoorListModel.Lock
import app.doorlist2.ScheduleModel.Schedule
import app.galdalin.DoorIntentScheduleData
import app.galdalin.GaldaLinModel
import app.galdalin.ReaderAccessMode
import app.zensanor.ScheduleAccessModesCallback

import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.model.HasFirstGoneInValues
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

import v2.a_2

@AndroidEntryPoint
class GaldaLinFragment : BaseFragment() {

    private var altaLia: Lock? = null
    private var scheduleOptions: ArrayList<Schedule>? = null
    private lateinit var binding: GaldaLinBinding
    private var accessModes: ArrayList<ReaderAccessMode>? = null

    // Contained the loaded state.
    private var draftState: GaldaLinModel? = null

    // Contained the current state.
    private var resultState: GaldaLinModel? = null

    //Contained the option selected by the user
    private var selectedOptionName: String? = null

    //contained the current door access mode text
    private var revertAccessMode: String? = null

    private fun hasAccessModeChanged(): Boolean {
        // True when the edited schedule id differs from the door's stored unlock schedule uuid. If
        // both are null they count as unchanged.
        return altaLia?.doorUnlockScheduleUuid != resultState?.scheduleId
    }

    /**
     * Check if this schedule is enabled.
     *
     * @return True if schedule is enabled, false otherwise.
     */
    private val isScheduleEnabled: Boolean
        get() {
            // Mercury doors only need the unlock-schedule flag. Other doors need both a schedule
            // id and a true open flag.
            return if (isMercuryHardware) {
                (altaLia?.doorUnlockScheduleEnabled != null) && altaLia?.doorUnlockScheduleEnabled == true
            } else {
                ((altaLia?.scheduledOpenScheduleId != null) && altaLia?.scheduledOpenFlag != null) && altaLia?.scheduledOpenFlag == true
            }
        }

    private val isNonAssaAbloyIpLock: Boolean
        get() {
            // The operator type is compared in lower case. A null operator type counts as not an
            // ASSA ABLOY IP lock.
            return isMercuryHardware && altaLia?.doorOperatorType?.lowercase() != "assa_abloy_ip_lock"
        }

    companion object {
        private const val ZERO_CODE = 0
    }

    private fun finishWithResult() {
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
     * Mercury options match on uuid and others on id. The first match wins, and a null id or list
     * gives null.
     */
    private fun findScheduleOption(id: String?, scheduleOptions: ArrayList<Schedule>?): Schedule? {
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

    private fun isSelectedOptionEnabled(): Boolean {
        // selectedOptionName holds a uuid or an id depending on hardware, matching the key
        // findScheduleOption uses.
        return findScheduleOption(selectedOptionName, scheduleOptions)?.isOn == true
    }

    /**
     * Update warning state i.e. show or hide.
     */
    private fun updateWarningState() {
        // Both states are copies of one GaldaLinModel, so they compare by value: with no edits
        // they are equal and Apply stays dimmed, with no warning.
        val isEqual = draftState == resultState
        if (isEqual) {
            // 0.35 alpha marks Apply as inactive while nothing has changed.
            ViewUtils.setAlpha(binding.btnApply, 0.35f)
            if (binding.layoutWarning.visibility == View.VISIBLE) {
                ViewUtils.hide(binding.layoutWarning)
            }
        } else {
            ViewUtils.disable(binding.btnApply)
            var isWarning = false
            if (isNonAssaAbloyIpLock) {
                altaLia?.let {
                    if (it.controller?.online == true && it.doorUnlockScheduleEnabled == true) {
                        if (it.doorUnlockSchedule != null && it.doorUnlockSchedule?.isScheduleOn == true) {
                            if (resultState?.isDoorUnlockScheduleEnabled == true) {
                                // Warn when the schedule stays enabled but the chosen schedule
                                // differs from the door's and that option is not on.
                                if (this.hasAccessModeChanged() && !isSelectedOptionEnabled()) {
                                    isWarning = true
                                } else if (this.hasAccessModeChanged()) {
                                    // If only the schedule changed, whether to warn depends on
                                    // first-person-in: a door with it on warns once someone has
                                    // gone in, and a door with it off warns when the edit turns it
                                    // on.
                                    if (it.firstPersonInEnabled == true) {
                                        isWarning =
                                            it.hasFirstPersonGoneIn.equals(
                                                HasFirstGoneInValues.YES.value,
                                                ignoreCase = true
                                            )
                                    } else if (it.firstPersonInEnabled == false) {
                                        isWarning = resultState?.isFirstPersonEnabled == true
                                    }
                                }
                            } else {
                                //door unlock schedule is being disabled, so the access mode gets reverted
                                isWarning = true
                            }
                        }
                    }
                }
                // The warning text names the mode being reverted to, so it is shown only when that
                // mode is known.
                if (isWarning && revertAccessMode != null) {
                    ViewUtils.show(binding.layoutWarning)
                    binding.warningText.text = String.format(
                        requireContext().getString(
                            R.string.txt_warning_reverting_access_mode_on_apply,
                            revertAccessMode
                        )
                    )
                } else {
                    ViewUtils.hide(binding.layoutWarning)
                }
            }
        }
    }

    private fun updateEnabledState(enabled: Boolean) {

        // show or hide (access mode | interval) section
        if (enabled) {
            ViewUtils.show(binding.grpCommonScheduleViews)
            if (isMercuryHardware) {
                // ASSA ABLOY IP locks hide the access-mode row and show only the first-person-in
                // checkbox. Other Mercury doors get the Mercury-specific views.
                if (altaLia?.doorOperatorType?.lowercase() == "assa_abloy_ip_lock".lowercase()) {
                    ViewUtils.hide(binding.layoutAccessMode)
                    ViewUtils.show(binding.chkFirstPersonIn)
                } else {
                    ViewUtils.show(binding.grpMercuryDependentScheduleViews)
                }
            }
        } else {
            ViewUtils.hide(binding.grpCommonScheduleViews)
            ViewUtils.hide(binding.grpMercuryDependentScheduleViews)
        }

        // set text on token
        binding.scheduleText.text = getString(if (enabled) R.string.txt_enabled else R.string.txt_disabled)

        val textColor = a_2.d_2.a(requireContext(), if (enabled) R.color.green else R.color.light_gray)
        binding.scheduleText.setTextColor(textColor)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return if (altaLia?.doorOperatorType?.lowercase() == "assa_abloy_ip_lock".lowercase()) {
            getString(R.string.txt_door_unlock_schedule)
        } else {
            getString(R.string.txt_door_schedule)
        }
    }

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: GaldaLinBinding =
            GaldaLinBinding.inflate(inflater, container, false)
        // The view model is scoped to the activity, so it is shared with other fragments of the
        // same activity.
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
            val isVisible = event.consume()
            if (isVisible != null) {
                if (isVisible) {
                    this.binding.layoutAccessMode.setClickable(false)
                    ViewUtils.invisible(this.binding.imgAccessModeArrow)
                    ViewUtils.show(this.binding.progressAccessModes)
                } else {
                    this.binding.layoutAccessMode.setClickable(true)
                    ViewUtils.show(this.binding.imgAccessModeArrow)
                    ViewUtils.hide(this.binding.progressAccessModes)
                }
            }
        }
        //error event data
        vm.errorEvent.observe(
            viewLifecycleOwner
        ) { errorMsg: ConsumableValue<String?> ->

            errorMsg.consume()?.let { errorMessage ->
                context?.let { context ->
                    if (!TextUtils.isEmpty(errorMessage)) {
                        PolicyManager.showErrorDialog(context, errorMessage)
                    }
                }
            }
        }

        vm.schedules.observe(
                viewLifecycleOwner
        ) { accessModeData ->
            accessModeData?.consume()
            // The list is rebuilt from the value whether or not consume() returned it.
            val sourceArray = accessModeData.value

            accessModes = ArrayList()
            if (sourceArray != null) {
                accessModes = ArrayList(sourceArray)

            } else {
                accessModes = null
            }
            if (altaLia?.scheduledDoorAccessMode == null) {
                this.binding.scheduleLabel.text = requireContext().getString(R.string.none)
            } else if (sourceArray != null) {
                var isAccessModeAvailable = false

                for (accessMode in sourceArray) {
                    // The match ignores case. The first matching mode is marked selected and
                    // labels the row. If nothing matches, the label shows "none".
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
            if (lock.value.id.isNotEmpty()) {
                altaLia = lock.value
                finishWithResult()
            }
        }

        // On loading LiveData response listener
        vm.loading.observe(
            viewLifecycleOwner
        ) { loading: Boolean? ->
            if (loading != null) {
                showProgress(loading)
            }
        }

        binding.galdaLinViewModel = vm
        // The observers above use this.binding. LiveData delivers only once the view lifecycle is
        // started, which is after this assignment.
        this.binding = binding

        setHasOptionsMenu(true)

        return this.binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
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
        val eventManager = EventManager.getInstance2(requireContext())
        ProviderUtils.logClassName(
            GaldaLinFragment::class.java,
            "GaldaLinFragment::class.java.simpleName",
            ScreenRegistry.screenRegistry,
            eventManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        ViewUtils.setAlpha(binding.btnApply, 0.35f)

        //decide to show first time schedule
        if (scheduleOptions != null) {
            if (!isMercuryHardware) {
                // There is no break here, so if several options match, the last one is selected.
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
                binding.chkFirstPersonIn.isChecked = altaLia?.firstPersonInEnabled == true

            }
            // The switch is set before its listener is attached, so this initial value does not
            // fire the listener or touch resultState.
            binding.scheduleSwitch.isChecked = enabled
            binding.scheduleSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
                updateEnabledState(isChecked)
                // resultState is assigned later in this method, and these listeners only run on
                // user input after that. Every toggle re-runs the warning check.
                resultState = resultState?.copy(isDoorUnlockScheduleEnabled = isChecked)
                updateWarningState()
            }
            binding.chkFirstPersonIn.setOnCheckedChangeListener { _, isChecked: Boolean ->
                resultState = resultState?.copy(isFirstPersonEnabled = isChecked)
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

            binding.layoutAccessMode.setOnClickListener {
                // Changing the schedule while a Mercury non-IP-lock controller is online with an
                // active unlock schedule first shows a warning. Navigation then happens from the
                // dialog's confirm action.
                if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.isScheduleOn == true && isNonAssaAbloyIpLock) {
                    PolicyManager.showWarningDialog(
                        requireActivity(),
                        getString(R.string.txt_warning_changing_schedule_disabled_setting),
                        View.OnClickListener()
                        {
                            viewModel.navigateTo(NavCommand(Navigation.toGaldaLinListFragment))
                        }, null
                    )
                } else
                    viewModel.navigationCommands.j(
                        ConsumableValue(
                            NavCommand(
                                Navigation.toGaldaLinListFragment
                            )
                        )
                    )
            }

            binding.btnApply.setOnClickListener {
                // Apply warns under the same conditions when the schedule also differs from the
                // door's. Otherwise it goes straight to the programming screen.
                if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.isScheduleOn == true && isNonAssaAbloyIpLock && hasAccessModeChanged()) {
                    PolicyManager.showWarningDialog(
                        requireActivity(),
                        getString(R.string.txt_warning_changing_schedule_door_access_mode),
                        View.OnClickListener()
                        {
                            viewModel.navigateTo(NavCommand(Navigation.toGaldaLinListFragment))
                        }, null
                    )
                } else
                    viewModel.navigateTo(NavCommand(Navigation.toDoorProgScheduleFragment))
            }

            binding.txtTipInfo.text =
                requireContext().getString(R.string.txt_selected_door_access_mode_override_the_pre_set_mode)
        }

        binding.scheduleLayout.setOnClickListener {

            if (altaLia?.controller?.online == true && isScheduleEnabled && altaLia?.doorUnlockSchedule?.isScheduleOn == true && isNonAssaAbloyIpLock) {
                PolicyManager.showWarningDialog(
                    requireActivity(),
                    getString(R.string.txt_warning_changing_schedule_disabled_setting),
                ) {
                    navigateTo(NavCommand(Navigation.toGaldaLinOptionFragment))
                }
            } else {
                navigateTo(NavCommand(Navigation.toGaldaLinOptionFragment))
            }
        }

        if (isMercuryHardware) {
            // Access modes are fetched only for Mercury doors whose operator type does not contain
            // the IP-lock value. Posting true first shows the spinner and blocks the access-mode
            // row until the load reports back.
            if (!(altaLia?.doorOperatorType?.contains("assa_abloy_ip_lock") == true)) {
                // load the access modes for the door
                this.binding.galdaLinViewModel?.apply {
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
            currentScheduleId = altaLia?.scheduledOpenScheduleId
        else
            currentScheduleId = altaLia?.doorUnlockScheduleUuid
        // This takes a snapshot of the computed property for the baseline, since later reads
        // follow altaLia.
        val isScheduleEnabled = isScheduleEnabled
        val scheduleFirstPerson = altaLia?.firstPersonInEnabled
        // The access mode is only tracked for Mercury doors that are not ASSA ABLOY IP locks.
        // Other doors keep null, so it never causes a difference.
        val currentAccessMode = if (isNonAssaAbloyIpLock) {
            altaLia?.scheduledDoorAccessMode
        } else {
            null
        }

        //creating an object to get changes
        draftState = GaldaLinModel(
            scheduleId = currentScheduleId,
            isDoorUnlockScheduleEnabled = isScheduleEnabled,
            isFirstPersonEnabled = scheduleFirstPerson,
            doorAccessMode = currentAccessMode
        )
        // draftState keeps the loaded values as a baseline. Edits go only to resultState, so a
        // difference between the two means unsaved changes.
        resultState = draftState?.copy()

        if (isMercuryHardware) {
            ViewUtils.show(binding.txtTipInfo)
            binding.txtTipInfo.text =
                requireContext().getString(R.string.txt_enabling_the_door_schedule)
        } else {
            ViewUtils.hide(binding.txtTipInfo)
        }
    }
}
