package app.pin.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.gson.Gson
import app.accesslog.ui.ResultObserver
import app.admin.adduser.MultiTargetObserver
import analytics.logScreenView
import api.card.BadgeTypeResponse
import databinding.FragmentInputBinding
import app.admin.base.ConfirmDialog
import app.dispatch.MultiCallback
import app.emergency.ResultObserver2
import app.hilt.fragment2.DispatchingObserver
import app.hilt.fragment2.ResourceObserver
import io.alsavel.R
import io.alsavel.admin.card.service.CardService
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.disable
import io.alsavel.core.utils.hideBlur
import io.alsavel.core.utils.showBlur
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.observer.SwitchObserver
import app.observers.SwitchingObserver
import app.pin.PinInfo
import app.pin.PinResponse
import app.pins.model.PinListModel
import app.binding.adapters.ScreenRegistry

/**
 * Screen for assigning a PIN ("add_pin") or editing one ("edit_pin"). Any other or missing
 * "pin_screen_type" falls back to add mode. The result goes back to the calling activity through
 * setResult.
 */
class PinFragment : BaseFragment(), View.OnClickListener {

    lateinit var pinInfo: PinInfo

    lateinit var binding: FragmentInputBinding

    var spinnerAdapter: ArrayAdapter<String>? = null
    var exempt = false
    var cardSettings: BadgeTypeResponse.BadgeType? = null
    var hasPendingChange = false

    val logTag = "PinFragment"

    var userName: String = ""
    var userUuid: String = ""
    var locationUuid: String = ""
    var editPinIndex: Int = -1
    var screenType: String = "add_pin"
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    val isoDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()) // iso 8601
    val emptyDatePlaceholder = "-"
    var activationDate = ""
    var deactivationDate = ""
    var badgeUserUuid: String = ""

    val activationSwitchListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        binding.container.isVisible = !binding.switchTwo.isChecked
    }

    val expirationSwitchListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        binding.layoutBottom.isVisible = !binding.switchTwo.isChecked
    }

    override fun getTitle(): String {
        return if (screenType == "add_pin") {
            getString(R.string.assign_pin)
        } else {
            getString(R.string.edit_pin)
        }
    }

    override fun getBackAction(): String = "action_back"

    /**
     * All state comes from the activity intent, so this runs before any view exists. Missing
     * string extras become empty strings.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        pinInfo = PinInfo()
        screenType = requireActivity().intent.getStringExtra("pin_screen_type")
            ?: "add_pin"
        userUuid = requireActivity().intent.getStringExtra("pin_user_uuid") ?: ""
        locationUuid =
            requireActivity().intent.getStringExtra("pin_location_uuid") ?: ""
        badgeUserUuid =
            requireActivity().intent.getStringExtra("pin_badge_user_uuid") ?: ""
        userName = requireActivity().intent.getStringExtra("pin_user_name") ?: ""
        requireActivity().intent.getBooleanExtra("is_delete_user_pin", true)
        if (screenType == "edit_pin") {
            editPinIndex = requireActivity().intent.getIntExtra("edit_pin_index", -1)
            // Edit mode expects "pin_add_data" to hold a PinListModel.PinData as JSON, the same
            // key that returnResult writes.
            val pinData = Gson().fromJson(
                requireActivity().intent.getStringExtra("pin_add_data"),
                PinListModel.PinData::class.java
            )
            // The two branches read different PinData fields: user and the ISO-style dates when
            // useTimeFormat is set, and assignee with start and end dates otherwise.
            if (useTimeFormat()) {
                pinInfo.userSelectedUuid = pinData.user.uuid
                pinInfo.userMercuryUuid = pinData.userMercuryUuid
                pinInfo.userName = pinData.user.name
                pinInfo.pinNumber = pinData.pinNumber
                pinInfo.pinId = pinData.uuid
                deactivationDate = pinData.deactivationDate ?: ""
                activationDate = pinData.activationDate ?: ""
                pinInfo.badgeTypeName = pinData.badgeTypeName ?: ""
                pinInfo.badgeTypeUuid = pinData.badgeTypeUuid
                pinInfo.exempt = pinData.exempt
                exempt = pinData.exemptEnabled
            } else {
                pinInfo.userSelectedUuid = pinData.assignee.uuid
                pinInfo.userName = pinData.assignee.user.name
                // cardSetId holds the PIN length as text, so a PIN "123456" gives "6".
                pinInfo.cardSetId = pinData.pinNumber.length.toString()
                pinInfo.pinNumber = pinData.pinNumber
                pinInfo.pinId = pinData.pinId
                pinInfo.exempt = pinData.exempt
                pinInfo.badgeTypeName = pinData.badgeTypeName
                pinInfo.badgeTypeUuid = pinData.badgeTypeUuid
                deactivationDate = pinData.endDate
                activationDate = pinData.startDate
                // Only an exemptFlag of exactly 1 counts as exempt.
                exempt = pinData.exemptFlag == 1
            }

        }
    }

    override fun onClick(v: View) {
        hideKeyboard()
        when (v.id) {
            // A ticked box means "immediate". updateDateField gets the inverse, so ticking shows
            // today (activation) or the placeholder (expiration), and unticking asks for a date.
            R.id.pin_activation_immediate_radio -> {
                updateDateField(!binding.checkBoxFirst.isChecked, true)
                pinInfo.activationImmediate = binding.checkBoxFirst.isChecked
            }
            R.id.pin_expiration_immediate_radio -> {
                updateDateField(!binding.checkBoxSecond.isChecked, false)
                pinInfo.expirationImmediate = binding.checkBoxSecond.isChecked
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only this menu's items are shown, and repeated calls don't add
        // duplicates.
        menu.clear()
        inflater.inflate(R.menu.edit_card_menu, menu)
        val itemDelete = menu.findItem(R.id.action_delete_card)
        // Delete only makes sense for an existing PIN, and the policy must allow it.
        itemDelete.isVisible =
            screenType == "edit_pin" && PolicyManager.getPropertyPolicy().canDeletePin
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observers below hold this fragment and use its binding. LiveData delivers values
        // only once viewLifecycleOwner is started, which is after this.binding is set below.
        val binding = FragmentInputBinding.inflate(inflater, container, false)
        val activity = activity as AppCompatActivity
        val pinViewModel = activity.obtainViewModel(PinViewModel::class.java)

        pinViewModel._generatePinResult.observe(viewLifecycleOwner, PinDateObserver(this, 0))
        pinViewModel.pinEnabled.observe(viewLifecycleOwner, PinFieldObserver(this, 0))
        pinViewModel.pinAttempts.observe(viewLifecycleOwner, ExpiryObserver(this, 0))
        pinViewModel._pinMessage.observe(viewLifecycleOwner, PinDateObserver(this, 1))
        pinViewModel.badgeTypeResult.observe(viewLifecycleOwner, SwitchObserver(this, 5))
        pinViewModel.verifyResult.observe(viewLifecycleOwner, ResultObserver(this, 4))
        pinViewModel.badgeTypes.observe(viewLifecycleOwner, ResultObserver2(this, 2))
        pinViewModel.badgeLoading.observe(viewLifecycleOwner, SwitchingObserver(this, 1))
        pinViewModel.badgeError.observe(viewLifecycleOwner, PinFieldObserver(this, 1))
        pinViewModel.badgeResult.observe(viewLifecycleOwner, ExpiryObserver(this, 1))

        // Each error is shown at most once: only when consume() returns non-null. The context
        // check skips the dialog when the fragment is no longer attached.
        pinViewModel.errorMessage.observe(viewLifecycleOwner) { event ->
            if (event.consume() != null) {
                val message = event.content
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        pinViewModel.errorText.observe(
            viewLifecycleOwner,
            DispatchingObserver(pinViewModel, this, 3)
        )
        pinViewModel.pinCount.observe(
            viewLifecycleOwner,
            ResourceObserver(pinViewModel, this, 6)
        )
        pinViewModel.pinVisible.observe(
            viewLifecycleOwner,
            MultiTargetObserver(3, pinViewModel, this)
        )

        binding.pinViewModel = pinViewModel
        // The field must be set before onViewCreated, which reads binding throughout.
        this.binding = binding
        setHasOptionsMenu(true)

        return this.binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                return true
            }

            R.id.action_delete_card -> {
                val dialog = ConfirmDialog(
                    requireContext(),
                    PinDialogClickListener(this),
                    getString(R.string.alert_message_delete_pin),
                    requireActivity().getString(R.string.yes),
                    requireActivity().getString(R.string.no)
                )
                dialog.show()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val eventManager = EventManager.getInstance(requireContext())
        requireActivity()
        logScreenView(
            PinFragment::class.java,
            "PinFragment::class.java.simpleName",
            ScreenRegistry.instance,
            eventManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.pinViewModel?.let { vm ->
            val timeZoneId = useTimeFormat()
            val uuid = if (useTimeFormat()) badgeUserUuid else locationUuid
            // In add mode a PIN is generated up front, using the view model's maximum length and
            // spinner position ZERO.
            if (screenType == "add_pin") {
                vm.generatePin(
                    vm.maxPinLength,
                    ZERO,
                    uuid,
                    timeZoneId
                )
            }
        }

        if (screenType == "add_pin") {
            pinInfo.userSelectedUuid = userUuid
            pinInfo.userName = userName
            binding.inputFifth.setText(userName)
            binding.datesContainerBlurView.showBlur()
        } else {
            binding.inputFifth.setText(pinInfo.userName)
            binding.inputFourth.setText(AlsavelUtils.emptyIfBlank(pinInfo.pinNumber))
            binding.inputFourth.isFocusableInTouchMode = false
        }


        // Selectable PIN lengths. A spinner position maps to an item here, so position 0 is "4"
        // and position 4 is "8".
        val pinSpinnerList = arrayListOf("4", "5", "6", "7", "8")

        spinnerAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.select_dialog_item, pinSpinnerList
        )

        binding.spinnerField.listItems = pinSpinnerList
        binding.spinnerField.setAdapter(spinnerAdapter)

        binding.spinnerField.setOnItemClickListener(object :
            AlsavelTextInputLayoutSpinner.OnItemClickListener {
            override fun onItemClick(`எழுத்து`: AlsavelTextInputLayoutSpinner, position: Int) {
                binding.pinViewModel?.let { vm ->
                    val timeZoneId = useTimeFormat()
                    val uuid = if (useTimeFormat()) badgeUserUuid else locationUuid
                    // The chosen item is parsed back to a length, for example position 2 gives "6"
                    // and then 6.
                    vm.generatePin(
                        binding.spinnerField.listItems?.get(position).toString().toInt(),
                        position,
                        uuid,
                        timeZoneId
                    )
                }
            }

        })
        binding.checkBoxFirst.setOnClickListener(this)
        binding.checkBoxSecond.setOnClickListener(this)

        // && binds tighter than ||, so this holds when either mode lacks its own permission. Apply
        // is then dimmed and the switch disabled.
        if (screenType == "add_pin" && !PolicyManager.getPropertyPolicy().canAddPin ||
            (screenType == "edit_pin" && !PolicyManager.getPropertyPolicy().canEditPin)
        ) {
            // The dates stay blurred only when the user can neither add nor edit PINs.
            binding.datesContainerBlurView.isVisible =
                !PolicyManager.getPropertyPolicy().canEditPin && !PolicyManager.getPropertyPolicy().canAddPin
            binding.applyNewPin.disable(0.5f)

            binding.switchOption.isEnabled = false

        }


        if (screenType == "edit_pin") {
            binding.applyNewPin.text = getString(R.string.edit_card_button)
            binding.blurView.showBlur()
            binding.pinInput.text = pinInfo.badgeTypeName
            binding.switchTwo.isChecked = pinInfo.exempt

            // No stored activation date means the PIN is already active, so today's date is shown.
            if (TextUtils.isEmpty(activationDate)) {
                pinInfo.activationImmediate = true
                binding.inputSecond.setText(formatDate(Date()))
            } else {
                // Stored dates use isoDateFormat (yyyy-MM-dd'T'HH:mm:ss). A parsed date unticks
                // "immediate" and is shown through formatDate.
                isoDateFormat.parse(activationDate)?.let { date ->
                    pinInfo.activationImmediate = false
                    updateDateField(true, true)
                    binding.inputSecond.setText(formatDate(date))
                    binding.checkBoxFirst.isChecked = false
                } ?: run {
                    pinInfo.activationImmediate = true
                    binding.inputSecond.setText(formatDate(Date()))
                }
            }

            // No stored deactivation date means the PIN never expires, so the placeholder is
            // shown.
            if (TextUtils.isEmpty(deactivationDate)) {
                pinInfo.expirationImmediate = true
                binding.inputThird.setText(emptyDatePlaceholder)
            } else {
                isoDateFormat.parse(deactivationDate)?.let { date ->
                    pinInfo.expirationImmediate = false
                    updateDateField(true, false)
                    binding.inputThird.setText(formatDate(date))
                    binding.checkBoxSecond.isChecked = false
                } ?: run {
                    pinInfo.expirationImmediate = true
                    binding.inputThird.setText(emptyDatePlaceholder)
                }
            }

            binding.pinViewModel?.loading?.j(exempt)
            binding.pinViewModel?.loadBadgeType(
                getCardUserUuid(),
                pinInfo.badgeTypeUuid ?: ""
            )

        } else {
            /* Ensure default state being applied */
            updateDateField(true, true)
            updateDateField(true, false)
        }


        // The switch listeners are attached only now. As a result, setting switchTwo.isChecked
        // during edit-mode setup above does not trigger them.
        binding.switchOption.setOnCheckedChangeListener(activationSwitchListener)
        binding.switchTwo.setOnCheckedChangeListener(expirationSwitchListener)
        binding.pinInput.setOnTouchListener(ActionTouchListener(this, 0))

        observeFragmentResult(
            "change_badge_type_request",
            viewLifecycleOwner,
            MultiCallback(7, this)
        )
    }

    /**
     * Formats [date] for display, including the time when [useTimeFormat] is set.
     */
    fun formatDate(date: Date): String {
        val dateFormat =
            if (useTimeFormat()) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    }

    /**
     * Shows a date picker starting at the date held by [calendar]; dates in the past
     * can't be picked. The selection is handled by [DatePickerListener].
     */
    fun showDatePicker(
        calendar: Calendar,
        textField: AlsavelTextInputEditText,
        isActivationDate: Boolean
    ) {
        if (context == null) {
            return
        }

        // Calendar.MONTH is zero-based, like the month the dialog expects, so it is passed
        // unchanged.
        val dialog = DatePickerDialog(
            requireContext(),
            DatePickerListener(
                calendar,
                isActivationDate,
                this,
                textField
            ),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Today is the earliest day that can be picked.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
        // Dialog buttons exist only after show(), so the colour is applied afterwards.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    /**
     * Updates the activation (or, when [isActivationDate] is false, the expiration) date field.
     *
     * With [isSwitchOn] set, an empty field (or an expiration field showing the placeholder)
     * is cleared and shows the "select date" hint. Without it, the activation field shows the
     * current date and the expiration field shows the placeholder.
     */
    fun updateDateField(isSwitchOn: Boolean, isActivationDate: Boolean) {
        val instance = Calendar.getInstance()

        if (isActivationDate) {
            // The hint is cleared first, so a field that keeps its text does not also show a stale
            // hint.
            binding.inputSecond.hint = ""
            if (isSwitchOn) {
                if (binding.inputSecond.text
                        .toString().isEmpty()
                ) {
                    // Returns early so the hint just set is not overwritten below.
                    binding.inputSecond.also { it.setText("") }
                    binding.inputSecond.hint = getString(R.string.select_date_time)
                    return
                }
            }

            if (!isSwitchOn)
                binding.inputSecond.text = formatDate(instance.time)

        } else {
            if (isSwitchOn) {
                // The placeholder counts as empty here. Turning the switch on then shows the hint
                // instead of "-".
                if (binding.inputThird.text.toString().isEmpty() || binding.inputThird.text.toString()
                        .equals(
                            emptyDatePlaceholder,
                            true
                        )
                ) {
                    // Returns early so the hint just set is not overwritten below.
                    binding.inputThird.also { it.setText("") }
                    binding.inputThird.hint = getString(R.string.select_date_time)
                    return
                }
            }

            if (!isSwitchOn)
                binding.inputThird.setText(emptyDatePlaceholder)
        }
    }

    /**
     * Edit mode sends back the original list index so the caller can replace that entry. Add mode
     * sends -1 instead.
     */
    fun returnResult(result: PinResponse.PinResponseData) {
        if (screenType == "edit_pin") {
            val data = Intent().apply {
                putExtra("edit_pin_index", editPinIndex)
                putExtra("pin_add_data", Gson().toJson(result))
            }
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        } else {
            val data = Intent().apply {
                putExtra("pin_add_data", Gson().toJson(result))
                putExtra("edit_pin_index", -1)
            }
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        }
    }

    /**
     * Applies the activation, deactivation and exemption settings of a badge type.
     * When [update] is set, the date fields and check boxes are reset from the settings.
     */
    fun applySettings(
        settings: BadgeTypeResponse.BadgeType?,
        update: Boolean
    ) {
        // Without settings, the screen is left as it is.
        if (settings == null) {
            return
        }

        var activationDate: Calendar? = null
        val activationSettings = settings.cardActivationSettings
        if (activationSettings != null && binding.pinViewModel != null) {
            activationDate = if (binding.pinViewModel != null) {
                val zoneId = timeZoneId()
                val useTimeFormat = useTimeFormat()
                val date = Calendar.getInstance()
                // ACTIVATE_AFTER_DAYS counts from now and keeps the current time of day. For
                // example, 7 means the same time one week later.
                val days = activationSettings.activationDays
                if (activationSettings.selected ==
                    CardService.CardDateSettings.ACTIVATE_AFTER_DAYS && days != null
                ) {
                    date.add(Calendar.DAY_OF_MONTH, days)
                    date
                } else if (activationSettings.selected !=
                    CardService.CardDateSettings.IMMEDIATELY &&
                    activationSettings.selected == CardService.CardDateSettings.ON_SPECIFIC_DATE
                    && !TextUtils.isEmpty(activationSettings.activationDate)
                ) {
                    val dateString = activationSettings.activationDate
                        ?: DateUtils2.DateFormatter.formatDateDefault(date.time)
                    // With the time format, the server string is first converted into zoneId
                    // before parsing. Otherwise it is parsed as given.
                    if (useTimeFormat) {
                        date.time =
                            DateUtils2.DateFormatter.parseDateDefault(
                                DateUtils2.DateFormatter.convertWithFormat(
                                    dateString,
                                    zoneId,
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                                )
                            )
                    } else {
                        date.time = DateUtils2.DateFormatter.parseDate(
                            dateString,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                    }
                    date
                } else {
                    null
                }
            } else {
                null
            }
            // When no activation date was computed above, only IMMEDIATELY can make this true, and
            // that case ticks the "immediate" box.
            val activationToggled: Boolean = if (binding.pinViewModel != null) {
                activationSettings.selected == CardService.CardDateSettings.ACTIVATE_AFTER_DAYS &&
                        activationSettings.activationDays != null ||
                        activationSettings.selected == CardService.CardDateSettings.IMMEDIATELY ||
                        activationSettings.selected == CardService.CardDateSettings.ON_SPECIFIC_DATE &&
                        !TextUtils.isEmpty(activationSettings.activationDate)
            } else {
                false
            }

            binding.datesContainerBlurView.hideBlur()
            binding.container.isVisible = !binding.switchTwo.isChecked

            if (update) {
                // The field is reset to today first. Then a cleared field decides whether
                // updateDateField shows the hint (not toggled) or today (toggled).
                updateDateField(false, true)
                if (activationDate == null) {
                    pinInfo.activationImmediate = activationToggled
                    binding.inputSecond.setText("")
                    binding.checkBoxFirst.isChecked = activationToggled
                    updateDateField(!activationToggled, true)
                } else {
                    pinInfo.activationImmediate = false
                    updateDateField(true, true)
                    binding.inputSecond.text = formatDate(activationDate.time)
                    binding.checkBoxFirst.isChecked = false
                }
            }
        }

        val deactivationSettings = settings.cardDeactivationSettings
        if (deactivationSettings != null && binding.pinViewModel != null) {
            // When no deactivation date is computed below, only NEVER_DEACTIVATE can make this
            // true, and that case ticks the "never expires" box.
            val deactivationToggled: Boolean = if (binding.pinViewModel != null) {
                deactivationSettings.selected ==
                        CardService.CardDateSettings.DEACTIVATE_AFTER_DAYS_OF_ACTIVATION &&
                        deactivationSettings.overrideDeactivationDays != null ||
                        deactivationSettings.selected ==
                        CardService.CardDateSettings.NEVER_DEACTIVATE ||
                        deactivationSettings.selected ==
                        CardService.CardDateSettings.ON_SPECIFIC_DATE &&
                        !TextUtils.isEmpty(deactivationSettings.deactivationDate)
            } else {
                false
            }
            val deactivationDate: Calendar? = if (binding.pinViewModel != null) {
                val zoneId = timeZoneId()
                val useTimeFormat = useTimeFormat()
                val date = Calendar.getInstance()
                val days = deactivationSettings.overrideDeactivationDays
                if (deactivationSettings.selected ==
                    CardService.CardDateSettings.DEACTIVATE_AFTER_DAYS_OF_ACTIVATION && days != null
                ) {
                    // counted from the activation date when there is one
                    val start = activationDate ?: date
                    // This moves the activation Calendar itself forward. The activation field was
                    // already formatted above, so the activation block must stay first. For
                    // example, activation after 3 days plus 10 deactivation days gives now plus 13
                    // days.
                    start.add(Calendar.DAY_OF_MONTH, days)
                    start
                } else if (deactivationSettings.selected !=
                    CardService.CardDateSettings.NEVER_DEACTIVATE &&
                    deactivationSettings.selected ==
                    CardService.CardDateSettings.ON_SPECIFIC_DATE &&
                    !TextUtils.isEmpty(deactivationSettings.deactivationDate)
                ) {
                    val dateString = deactivationSettings.deactivationDate
                        ?: DateUtils2.DateFormatter.formatDateDefault(date.time)
                    if (useTimeFormat) {
                        date.time =
                            DateUtils2.DateFormatter.parseDateDefault(
                                DateUtils2.DateFormatter.convertWithFormat(
                                    dateString,
                                    zoneId,
                                    SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                        Locale.getDefault()
                                    )
                                )
                            )
                    } else {
                        date.time = DateUtils2.DateFormatter.parseDate(
                            dateString,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                    }
                    date
                } else {
                    null
                }
            } else {
                null
            }

            binding.datesContainerBlurView.hideBlur()
            binding.layoutBottom.isVisible = !binding.switchTwo.isChecked

            if (update) {
                // Same reset-then-decide order as for activation. An untoggled, cleared field ends
                // up showing the select-date hint.
                updateDateField(false, false)
                if (deactivationDate == null) {
                    pinInfo.expirationImmediate = deactivationToggled
                    binding.inputThird.setText("")
                    binding.checkBoxSecond.isChecked = deactivationToggled
                    updateDateField(!deactivationToggled, false)
                } else {
                    pinInfo.expirationImmediate = false
                    updateDateField(true, false)
                    binding.inputThird.text = formatDate(deactivationDate.time)
                    binding.checkBoxSecond.isChecked = false
                }
            }
        }

        val vipSettings = settings.cardVipSettings
        // The exemption switch is offered only for MANUAL. When updating, ENABLE turns exemption
        // on and any other value turns it off.
        if (vipSettings != null && !TextUtils.isEmpty(vipSettings.selected.name)) {
            binding.switchOption.isVisible =
                vipSettings.selected == CardService.CardExemptSettings.MANUAL
            if (update) {
                binding.pinViewModel?.loading?.j(
                    vipSettings.selected == CardService.CardExemptSettings.ENABLE
                )
            }
        }
    }

    companion object {
        /**
         * Spinner position used for the PIN generated when the screen opens.
         */
        const val ZERO = 0
    }
}
