/*
 * Runs a screen that either assigns a new PIN or edits an existing one, depending on the
 * pin_screen_type intent extra. onAttach fills pinInfo and the raw date strings from intent
 * extras, and in edit mode from a PinData JSON extra. onViewCreated puts those values into the
 * form, and the LiveData observers registered in onCreateView send view-model events to onApply,
 * onPinSaved, onPinDeleted and onBadgeLoading. A badge type picked in a dialog returns as a
 * fragment result, sets hasPendingChange and reloads the badge type. onApply then checks the
 * fields, converts the shown dates into request formats and starts an add or edit call on the view
 * model's repository. isMercuryHardware chooses between user-based and location-based fields, date
 * patterns and calls throughout, and saved or deleted PINs finish the activity with RESULT_OK.
 */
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import api.card.BadgeTypeResponse
import app.admin.base.BaseAdminFragment
import app.admin.base.ConfirmDialog
import app.databinding2.PinBinding
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.admin.card.service.CardService
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.utils.disable
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.show
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import app.pin.AddPinRequest
import app.pin.DeletePinResponse
import app.pin.EditPinRequestModel
import app.pin.PinInfo
import app.pin.PinResponse
import app.pins.model.PinListModel
import pin.callback.AssignPinCallback
import pin.callback.EditPinCallback

/**
 * Acts as the click listener for the two "immediate" check boxes, which onViewCreated wires to
 * onClick.
 */
class PinFragment : BaseAdminFragment(), View.OnClickListener {

    /**
     * Created fresh in onAttach and, in edit mode, filled from the PinData extra. onApply later
     * reads pinId, the badge type and the two immediate flags from it.
     */
    lateinit var pinInfo: PinInfo

    /**
     * Assigned at the end of onCreateView. Any access before then throws, because the property is
     * lateinit.
     */
    lateinit var binding: PinBinding

    var spinnerAdapter: ArrayAdapter<String>? = null
    /**
     * Passback-exempt flag of the edited PIN. onViewCreated copies it into the view model's
     * loading value, and the requests built in onApply read it from there.
     */
    var exempt = false
    /**
     * onApply only builds a request when this is non-null and hasPendingChange is set. Otherwise
     * it asks the user to select a badge type.
     */
    var cardSettings: BadgeTypeResponse.BadgeType? = null
    /**
     * Set only in onBadgeTypeResult, once a badge type has been picked. No line here resets it.
     */
    var hasPendingChange = false

    val logTag = "PinFragment"

    var userName: String = ""
    var userUuid: String = ""
    var locationUuid: String = ""
    /**
     * Stays -1 unless the edit_pin extras supply an index. It is echoed back under edit_pin_index
     * in the result intents.
     */
    var editPinIndex: Int = -1
    /**
     * A missing extra falls back to "add_pin". onApply and isMakeScreen treat any value other than
     * "add_pin" as an edit.
     */
    var screenType: String = "add_pin"
    /**
     * Request date format for location PINs, used when isMercuryHardware is false.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    /**
     * Request date format for user-based PINs. It is also the pattern used to parse the stored
     * activation and deactivation strings in edit mode.
     */
    val isoDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()) // iso 8601
    /**
     * Shown in the expiration field to mean "no expiration". updateDateField and onApply treat it
     * like an empty field, comparing it without regard to case.
     */
    val emptyDatePlaceholder = "-"
    /**
     * Raw activation string from the PinData extra. An empty value means immediate activation in
     * onViewCreated.
     */
    var activationDate = ""
    /**
     * Raw deactivation string from the PinData extra. An empty value means no expiration in
     * onViewCreated.
     */
    var deactivationDate = ""
    var badgeUserUuid: String = ""

    /**
     * Attached to switchOption in onViewCreated. The container's visibility still follows
     * switchTwo's checked state, not the switch that fired.
     */
    val activationSwitchListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        binding.container.isVisible = !binding.switchTwo.isChecked
    }

    /**
     * Attached to switchTwo. Checking it hides both the container and layoutBottom, and unchecking
     * shows them again.
     */
    val expirationSwitchListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        binding.container.isVisible = !binding.switchTwo.isChecked
        binding.layoutBottom.isVisible = !binding.switchTwo.isChecked
    }

    override fun getToolbarTitle(): String {
        return if (screenType == "add_pin") {
            getString(R.string.assign_pin)
        } else {
            getString(R.string.edit_pin)
        }
    }

    override fun getToolbarAction(): String = "action_back"

    /**
     * Reads the launch extras before any view exists, so onViewCreated and onApply can rely on
     * screenType and the uuids. Missing strings become empty.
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
        // In edit mode the pin_add_data extra must hold PinData JSON. Gson returns null for a null
        // string, so a missing extra makes the field reads below throw.
        if (screenType == "edit_pin") {
            // Defaults to -1 when the extra is absent.
            editPinIndex = requireActivity().intent.getIntExtra("edit_pin_index", -1)
            val pinData = Gson().fromJson(
                requireActivity().intent.getStringExtra("pin_add_data"),
                PinListModel.PinData::class.java
            )
            // The two branches read different PinData fields: user and the ISO-style dates on
            // Mercury hardware, and property_user with start and end dates otherwise.
            if (isMercuryHardware) {
                pinInfo.userSelectedUuid = pinData.user.uuid
                pinInfo.userMercuryUuid = pinData.user_uuid
                pinInfo.userName = pinData.user.name
                pinInfo.pinNumber = pinData.pin
                pinInfo.pinId = pinData.uuid
                // A missing time becomes an empty string, which onViewCreated treats as immediate
                // activation or no expiration.
                deactivationDate = pinData.deactivation_time ?: ""
                activationDate = pinData.activation_time ?: ""
                pinInfo.badgeTypeName = pinData.badge_type_name ?: ""
                pinInfo.badgeTypeUuid = pinData.badge_type_uuid
                pinInfo.exempt = pinData.override_badge_type_settings
                exempt = pinData.isPassbackExempt
            } else {
                pinInfo.userSelectedUuid = pinData.property_user.uuid
                pinInfo.userName = pinData.property_user.user.name
                // cardSetId records the PIN length as text, so a six-digit PIN gives "6".
                pinInfo.cardSetId = pinData.pin.length.toString()
                pinInfo.pinNumber = pinData.pin
                pinInfo.pinId = pinData.id
                pinInfo.exempt = pinData.override_badge_type_settings
                pinInfo.badgeTypeName = pinData.badge_type_name
                pinInfo.badgeTypeUuid = pinData.badge_type_uuid
                deactivationDate = pinData.end_date
                activationDate = pinData.start_date
                // Only a passback_exempt of exactly 1 counts as exempt.
                exempt = pinData.passback_exempt == 1
            }

        }
    }

    /**
     * A checked box means immediate. updateDateField then gets isSwitchOn false, so activation
     * shows today and expiration shows the placeholder. Unchecking turns an empty field into the
     * select-date hint. The box state is then copied into pinInfo, where onApply reads it.
     */
    override fun onClick(v: View) {
        hideKeyboard()
        when (v.id) {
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

    /**
     * The menu is rebuilt on each call. Delete appears only on the edit screen and only when the
     * property policy allows deleting PINs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.edit_card_menu, menu)
        val itemDelete = menu.findItem(R.id.action_delete_card)
        itemDelete.isVisible =
            screenType == "edit_pin" && PolicyManager.getPropertyPolicy().canDeletePin
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The local binding shadows the field until it is stored below. This is enough because
     * LiveData delivers to an observer only once viewLifecycleOwner is started, which happens
     * after this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<PinBinding>(inflater, R.layout.fragment_add_pin, container, false)
        val activity = activity as AppCompatActivity
        // The view model is obtained through the hosting activity, not through the fragment.
        val pinViewModel = activity.obtainViewModel(PinViewModel::class.java)

        // Each observer class takes the fragment and an index of 0 or 1, so one class serves two
        // streams.
        pinViewModel.generatePinResult.observe(viewLifecycleOwner, PinDateObserver(this, 0))
        pinViewModel.pinEnabled.observe(viewLifecycleOwner, PinFieldObserver(this, 0))
        pinViewModel.pinAttempts.observe(viewLifecycleOwner, ExpiryObserver(this, 0))
        pinViewModel.pinMessage.observe(viewLifecycleOwner, PinDateObserver(this, 1))
        // Handlers are matched to streams by what they do, not by the stream names.
        // badgeTypeResult carries the saved PIN, verifyResult triggers apply, and badgeTypes
        // carries the delete result.
        pinViewModel.badgeTypeResult.observe(viewLifecycleOwner) { onPinSaved(it) }
        pinViewModel.verifyResult.observe(viewLifecycleOwner) { onApply(it) }
        pinViewModel.badgeTypes.observe(viewLifecycleOwner) { onPinDeleted(it) }
        pinViewModel.badgeLoading.observe(viewLifecycleOwner) { onBadgeLoading(it) }
        pinViewModel.badgeError.observe(viewLifecycleOwner, PinFieldObserver(this, 1))
        pinViewModel.badgeResult.observe(viewLifecycleOwner, ExpiryObserver(this, 1))

        // A dialog is shown only when consume() returns non-null, the fragment is still attached,
        // and the message is not empty.
        pinViewModel.errorMessage.observe(viewLifecycleOwner) { event ->
            if (event.consume() != null) {
                val message = event.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        pinViewModel.errorText.observe(viewLifecycleOwner) { value ->
            (value as String?)?.let { ViewUtils.showMessage(requireContext(), it) }
        }
        // pinCount carries a string resource id, which is resolved with getString before it is
        // shown.
        pinViewModel.pinCount.observe(viewLifecycleOwner) { value ->
            (value as Int?)?.let { ViewUtils.showMessage(requireContext(), getString(it)) }
        }
        // Drives showProgress. onApply sets pinVisible to true just before launching a request.
        pinViewModel.pinVisible.observe(viewLifecycleOwner) { value ->
            (value as Boolean?)?.let { input -> showProgress(input) }
        }

        binding.setViewModel(pinViewModel)
        this.binding = binding
        // Without this call onCreateOptionsMenu is never invoked and the delete action never
        // appears.
        setHasOptionsMenu(true)

        return this.binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                return true
            }

            // Deleting only starts after confirmation, which is handled by PinDialogClickListener.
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
        EventManager.getInstance2(requireContext())
        requireActivity()
        // Records a screen view each time the fragment resumes.
        EventManager.screenView(PinFragment::class.java.simpleName)
    }

    /**
     * Order matters here. Text, check boxes and switch states are set before the switch listeners
     * are attached near the end, so those programmatic changes do not toggle the container or
     * layoutBottom.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner

        // On the add screen a PIN is generated immediately with the view model's maximum length
        // and index ZERO. The owner uuid is badgeUserUuid when isMercuryHardware is set and
        // locationUuid otherwise. The timeZoneId passed here is that same Boolean.
        binding.pinViewModel?.let { vm ->
            val timeZoneId = isMercuryHardware
            val uuid = if (isMercuryHardware) badgeUserUuid else locationUuid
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
            binding.layoutCenter.show()
        } else {
            binding.inputFifth.setText(pinInfo.userName)
            binding.inputFourth.setText(AlsavelUtils.SystemUtils.emptyIfBlank(pinInfo.pinNumber))
            // When editing, the existing PIN cannot be changed by touch.
            binding.inputFourth.isFocusableInTouchMode = false
        }


        // Selecting position p asks for a PIN whose length is pinSpinnerList[p]. For example,
        // position 2 gives length 6, and p itself is passed along too.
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
                    val timeZoneId = isMercuryHardware
                    val uuid = if (isMercuryHardware) badgeUserUuid else locationUuid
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

        // && binds tighter than ||, so this means "add without create permission, or edit without
        // update permission". layoutCenter then stays visible only when both permissions are
        // missing. For example, add with canCreatePin false and canUpdatePin true hides it.
        if (screenType == "add_pin" && !PolicyManager.getPropertyPolicy().canCreatePin ||
            (screenType == "edit_pin" && !PolicyManager.getPropertyPolicy().canUpdatePin)
        ) {
            binding.layoutCenter.isVisible =
                !PolicyManager.getPropertyPolicy().canUpdatePin && !PolicyManager.getPropertyPolicy().canCreatePin
            binding.submitButton.disable(0.5f)

            binding.switchOption.isEnabled = false

        }


        if (screenType == "edit_pin") {
            binding.submitButton.text = getString(R.string.edit_card_button)
            binding.layoutTop.show()
            binding.pinInput.setText(pinInfo.badgeTypeName)
            // Seeded from pinInfo.exempt. No listener is attached yet, so the switch's layouts are
            // not toggled here.
            binding.switchTwo.isChecked = pinInfo.exempt

            // An empty activation string means immediate activation, shown as today's date.
            if (TextUtils.isEmpty(activationDate)) {
                pinInfo.activationImmediate = true
                binding.inputSecond.setText(formatDate(Date()))
            } else {
                // SimpleDateFormat.parse throws on text that does not begin with the
                // yyyy-MM-dd'T'HH:mm:ss shape, such as a date-only value. runCatching turns that
                // into null, which falls back to immediate activation. Trailing text after the
                // pattern is ignored.
                runCatching { isoDateFormat.parse(activationDate) }.getOrNull()?.let { date ->
                    pinInfo.activationImmediate = false
                    // Handles the empty-field hint first. The setText below then overrides the
                    // shown text with the parsed date.
                    updateDateField(true, true)
                    binding.inputSecond.setText(formatDate(date))
                    binding.checkBoxFirst.isChecked = false
                } ?: run {
                    pinInfo.activationImmediate = true
                    binding.inputSecond.setText(formatDate(Date()))
                }
            }

            // Mirrors the activation handling. An empty or unparseable deactivation string shows
            // the placeholder and counts as no expiration.
            if (TextUtils.isEmpty(deactivationDate)) {
                pinInfo.expirationImmediate = true
                binding.inputThird.setText(emptyDatePlaceholder)
            } else {
                runCatching { isoDateFormat.parse(deactivationDate) }.getOrNull()?.let { date ->
                    pinInfo.expirationImmediate = false
                    updateDateField(true, false)
                    binding.inputThird.setText(formatDate(date))
                    binding.checkBoxSecond.isChecked = false
                } ?: run {
                    pinInfo.expirationImmediate = true
                    binding.inputThird.setText(emptyDatePlaceholder)
                }
            }

            // loading carries the passback-exempt flag. onApply reads it into the requests, and
            // applySettings may overwrite it.
            binding.pinViewModel?.loading?.value = exempt
            // An absent badge type uuid is sent as an empty string.
            binding.pinViewModel?.loadBadgeType(
                badgeUserUuid,
                pinInfo.badgeTypeUuid ?: ""
            )

        } else {
            /* Ensure default state being applied */
            updateDateField(true, true)
            updateDateField(true, false)
        }


        binding.switchOption.setOnCheckedChangeListener(activationSwitchListener)
        binding.switchTwo.setOnCheckedChangeListener(expirationSwitchListener)
        // openBadgePicker opens the badge type dialog from the badge field.
        binding.pinInput.setOnTouchListener { v, event -> openBadgePicker(v, event) }

        // Results under change_badge_type_request reach onBadgeTypeResult while the view lifecycle
        // is active.
        registerResultListener(
            "change_badge_type_request",
            viewLifecycleOwner
        ) { requestKey, bundle -> onBadgeTypeResult(requestKey, bundle) }
    }

    /** Badge type picker on the badge field (ActionTouchListener's PIN branch). */
    private fun openBadgePicker(view: View, event: MotionEvent): Boolean {
        // The dialog opens only on ACTION_DOWN, so one tap shows one dialog. Every event is still
        // passed to the view's own onTouchEvent, and that result is returned.
        if (event.action == MotionEvent.ACTION_DOWN && activity != null) {
            badgelist.BadgeDialog(getString(R.string.badge_type), "", badgeUserUuid)
                .show(requireActivity().supportFragmentManager, "Dialog")
        }
        return view.onTouchEvent(event)
    }

    /**
     * Formats [date] for display, including the time on Mercury hardware.
     */
    fun formatDate(date: Date): String {
        // These two patterns must match the ones onApply uses to parse the date fields back.
        // Changing one here breaks that round trip.
        val dateFormat =
            if (isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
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
        // Returns without showing anything when the fragment is detached.
        if (context == null) {
            return
        }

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
        // Blocks past dates by setting the current moment as the picker's minimum.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
        // getButton returns null until the dialog is shown, so the colour can only be set after
        // show().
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
            // The activation hint is cleared on every call. Only the empty-field path below sets
            // it again.
            binding.inputSecond.hint = ""
            if (isSwitchOn) {
                // With the switch on, a field that already holds a date is left unchanged. Only an
                // empty field is cleared and given the hint.
                if (binding.inputSecond.text
                        .toString().isEmpty()
                ) {
                    binding.inputSecond.also { it.setText("") }
                    binding.inputSecond.hint = getString(R.string.select_date_time)
                    return
                }
            }

            if (!isSwitchOn)
                binding.inputSecond.setText(formatDate(instance.time))

        } else {
            if (isSwitchOn) {
                // For expiration, the placeholder counts as empty, so it is also replaced by the
                // hint.
                if (binding.inputThird.text.toString().isEmpty() || binding.inputThird.text.toString()
                        .equals(
                            emptyDatePlaceholder,
                            true
                        )
                ) {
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
     * Finishes the activity with RESULT_OK and the saved PIN as JSON. Edit sends its editPinIndex
     * and add always sends -1, using the same two keys.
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
        if (settings == null) {
            return
        }

        // The deactivation step below reads this too, and may add days to this same Calendar
        // object.
        var activationDate: Calendar? = null
        val activationSettings = settings.cardActivationSettings
        if (activationSettings != null && binding.pinViewModel != null) {
            activationDate = if (binding.pinViewModel != null) {
                val zoneId = timeZoneId()
                val useTimeFormat = isMercuryHardware
                val date = Calendar.getInstance()
                // ACTIVATE_AFTER_DAYS moves the current moment forward. For example,
                // activationDays 3 gives now plus three days at the same time of day.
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
                    // With isMercuryHardware, the string ending in a literal Z goes through
                    // convertWithFormat with the location's time zone before parsing. Otherwise it
                    // is parsed directly with that pattern.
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
            // This reads as (AFTER_DAYS with days) or IMMEDIATELY or (SPECIFIC_DATE with a date).
            // The first and last cases also produce a date above, so when activationDate is null
            // this is true only for IMMEDIATELY.
            val activationToggled: Boolean = if (binding.pinViewModel != null) {
                activationSettings.selected == CardService.CardDateSettings.ACTIVATE_AFTER_DAYS &&
                        activationSettings.activationDays != null ||
                        activationSettings.selected == CardService.CardDateSettings.IMMEDIATELY ||
                        activationSettings.selected == CardService.CardDateSettings.ON_SPECIFIC_DATE &&
                        !TextUtils.isEmpty(activationSettings.activationDate)
            } else {
                false
            }

            binding.layoutCenter.hide()
            binding.container.isVisible = !binding.switchTwo.isChecked

            if (update) {
                // First fills the field with today's date. IMMEDIATELY then keeps it checked with
                // that date, an unusable setting clears it to the hint, and a computed date
                // replaces the text and unchecks the box.
                updateDateField(false, true)
                if (activationDate == null) {
                    pinInfo.activationImmediate = activationToggled
                    binding.inputSecond.setText("")
                    binding.checkBoxFirst.isChecked = activationToggled
                    updateDateField(!activationToggled, true)
                } else {
                    pinInfo.activationImmediate = false
                    // The field holds today's date at this point, so this call keeps it, and the
                    // setText below replaces it.
                    updateDateField(true, true)
                    binding.inputSecond.setText(formatDate(activationDate.time))
                    binding.checkBoxFirst.isChecked = false
                }
            }
        }

        val deactivationSettings = settings.cardDeactivationSettings
        if (deactivationSettings != null && binding.pinViewModel != null) {
            // Same structure as activationToggled. In the null-date branch only NEVER_DEACTIVATE
            // is true, which sets expirationImmediate and leads onApply to send a null expiration.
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
                val useTimeFormat = isMercuryHardware
                val date = Calendar.getInstance()
                val days = deactivationSettings.overrideDeactivationDays
                if (deactivationSettings.selected ==
                    CardService.CardDateSettings.DEACTIVATE_AFTER_DAYS_OF_ACTIVATION && days != null
                ) {
                    // counted from the activation date when there is one
                    val start = activationDate ?: date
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

            binding.layoutCenter.hide()
            binding.layoutBottom.isVisible = !binding.switchTwo.isChecked

            if (update) {
                // Mirrors the activation reset. NEVER_DEACTIVATE ends checked with the
                // placeholder, and a computed date unchecks the box and shows that date.
                updateDateField(false, false)
                if (deactivationDate == null) {
                    pinInfo.expirationImmediate = deactivationToggled
                    binding.inputThird.setText("")
                    binding.checkBoxSecond.isChecked = deactivationToggled
                    updateDateField(!deactivationToggled, false)
                } else {
                    pinInfo.expirationImmediate = false
                    updateDateField(true, false)
                    binding.inputThird.setText(formatDate(deactivationDate.time))
                    binding.checkBoxSecond.isChecked = false
                }
            }
        }

        val vipSettings = settings.cardVipSettings
        if (vipSettings != null && !TextUtils.isEmpty(vipSettings.passbackExempt.name)) {
            // The exempt switch is offered only when the setting is MANUAL.
            binding.switchOption.isVisible =
                vipSettings.passbackExempt == CardService.CardExemptSettings.MANUAL
            if (update) {
                // With update set, the exempt flag becomes true only for ENABLE, so any other
                // setting clears it.
                binding.pinViewModel?.loading?.value =
                    vipSettings.passbackExempt == CardService.CardExemptSettings.ENABLE
            }
        }
    }

    /** The time zone of the selected property location, into which badge-type dates are read. */
    fun timeZoneId(): String = loadLastPropertyLocation()?.location?.timezone ?: ""

    /** The add screen ("add_pin"); any other screen type edits. */
    fun isMakeScreen(): Boolean = screenType == "add_pin"

    /** Clears the error left on the PIN field by an earlier apply. */
    fun clearErrors() {
        binding.inputFourth.error = null
    }

    /** The badge type picked in the badge type picker. */
    private fun onBadgeTypeResult(requestKey: String, bundle: Bundle) {
        try {
            if (requestKey == "change_badge_type_request" &&
                bundle.getString("selected_badge_type_uuid") != null) {
                val badgeType = Gson().fromJson(bundle.getString("selected_badge_type_uuid"), BadgeTypeResponse.BadgeType::class.java) as BadgeTypeResponse.BadgeType
                binding.pinInput.setText(badgeType.name)
                pinInfo.badgeTypeUuid = badgeType.uuid
                pinInfo.badgeTypeName = badgeType.name
                // detach the listener so unchecking the switch does not trigger it
                binding.switchTwo.setOnCheckedChangeListener(null)
                binding.switchTwo.isChecked = false
                binding.switchTwo.setOnCheckedChangeListener(expirationSwitchListener)
                // onApply needs this flag set before it will build a request.
                hasPendingChange = true
                ViewUtils.show(binding.layoutCenter)
                // Reloads the newly picked badge type so its settings and loading state follow.
                binding.pinViewModel?.loadBadgeType(badgeUserUuid, pinInfo.badgeTypeUuid ?: "")
            }
        } catch (e: Exception) {
            // Any failure, such as malformed JSON, is only logged. Steps that already ran stay
            // applied.
            BugfenderLogger.log("AppLogger", e.localizedMessage)
        }
    }

    /** While the badge type loads, its field is locked with the progress icon. */
    private fun onBadgeLoading(value: ConsumableValue<Boolean>) {
        if (value.consume() != null) {
            // value!! relies on a non-null Boolean once consume() has returned non-null.
            if (value.value!!) {
                // Locked: custom icon and no editing
                binding.pinLayout.setEndIconDrawable(getProgressDrawable())
                binding.pinLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                binding.pinLayout.isEnabled = false
            } else {
                // Unlocked: spinner icon, editable only when the policy allows it
                val layout = binding.pinLayout
                layout.setEndIconDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_spinner_down))
                binding.pinLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                // With neither update nor create permission for PINs, an unlocked field stays
                // disabled.
                binding.pinLayout.isEnabled = PolicyManager.getPropertyPolicy().canUpdatePin || PolicyManager.getPropertyPolicy().canCreatePin
            }
            // In neither state does the end icon get a click action.
            binding.pinLayout.setEndIconOnClickListener(null)
        }
    }

    /** A saved PIN goes back to the list. */
    private fun onPinSaved(consumableValue: ConsumableValue<PinResponse.PinResponseData>) {
        // A null result from consume() means nothing is delivered and the screen stays open.
        val pinData = consumableValue.consume()
        if (pinData != null) {
            val isMakeScreen = isMakeScreen()
            val pinResponse = consumableValue.value
            // On the make screen the result is returned even with an empty id.
            // Elsewhere an empty id keeps the screen open.
            if (!isMakeScreen) {
                // When editing, a response with an empty id keeps the screen open.
                if (pinResponse!!.id.isNotEmpty()) {
                    returnResult(pinResponse)
                    return
                }
            } else {
                returnResult(pinResponse)
                return
            }
        }
    }

    /** A deleted PIN goes back to the list as an empty "pin_add_data". */
    private fun onPinDeleted(consumable: ConsumableValue<DeletePinResponse>) {
        // Sends an empty string as pin_add_data, unlike the JSON that returnResult sends, together
        // with the current editPinIndex.
        if (consumable.consume() != null) {
            val data = ""
            val intent = Intent()
            intent.putExtra("pin_add_data", data)
            intent.putExtra("edit_pin_index", editPinIndex)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    /** Apply: checks the fields and assigns a new PIN or saves the edited one. */
    private fun onApply(value: ConsumableValue<Boolean>) {
        val fragment = this
        // Only whether consume() returns non-null matters here; the Boolean itself is not read.
        val isAssigned = value.consume()
        if (isAssigned != null) {
            fragment.clearErrors()
            // An empty PIN field gets an inline error plus an errorText message, and no request is
            // built.
            if (TextUtils.isEmpty(fragment.binding.inputFourth.text)) {
                fragment.binding.inputFourth.setError(fragment.getString(R.string.pin_should_numeric))
                fragment.binding.pinViewModel?.errorText?.setValue(fragment.getString(R.string.pin_should_numeric))
            } else if (fragment.hasPendingChange && null != fragment.cardSettings) {
                // A non-immediate activation needs a date in its field.
                if (!fragment.pinInfo.activationImmediate) {
                    if (TextUtils.isEmpty(fragment.binding.inputSecond.text.toString())) {
                        ViewUtils.showMessage(
                            fragment.requireContext(),
                            fragment.getString(R.string.select_valid_activation_date)
                        )
                        return
                    }
                }
                val expirationDateText = fragment.binding.inputThird.text.toString()
                // A non-immediate expiration needs a real date, not an empty field or the
                // placeholder.
                if (!fragment.pinInfo.expirationImmediate) {
                    if (TextUtils.isEmpty(expirationDateText) || expirationDateText.equals(
                            fragment.emptyDatePlaceholder,
                            true
                        )
                    ) {
                        ViewUtils.showMessage(
                            fragment.requireContext(),
                            fragment.getString(R.string.select_valid_expiration_date)
                        )
                        return

                    }
                }
                val badgeTypeUuid = try {
                    fragment.pinInfo.badgeTypeUuid ?: ""
                } catch (e: Exception) {
                    ""
                }

                val pinNumber = fragment.binding.inputFourth.text.toString()
                // The start is now when activationImmediate is set. Otherwise it is parsed with
                // a time-of-day pattern for user-based PINs and a date-only pattern for location
                // PINs.
                val selectedStartDate = if (fragment.pinInfo.activationImmediate) {
                    Calendar.getInstance().time
                } else {
                    val pattern =
                        if (fragment.isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
                    val dateStr = fragment.binding.inputSecond.text.toString()
                    // The shown text is parsed with the same pattern formatDate wrote it with.
                    DateUtils2.parseDate(dateStr, pattern)
                }

                // User-based requests use isoDateFormat and location requests use dateFormat.
                // The same choice applies to the expiration date below.
                val formattedDate = if (fragment.isMercuryHardware) {
                    // Converts the shown dd-MMM-yyyy form into the request pattern, for example
                    // yyyy/MM/dd for location PINs.
                    fragment.isoDateFormat.format(selectedStartDate)
                } else {
                    fragment.dateFormat.format(selectedStartDate)
                }
                // With expirationImmediate the request carries a null expiration.
                val formattedExpirationDate: String? =
                    if (fragment.pinInfo.expirationImmediate) {
                        null
                    } else {
                        Calendar.getInstance().add(Calendar.DATE, 7)
                        // Parsed with the same display pattern used for the start date.
                        val expirationDate = DateUtils2.parseDate(
                            expirationDateText,
                            if (fragment.isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
                        )

                        // The start must be strictly before the expiration. Date-only values parse
                        // to midnight, so an expiry of today is rejected when activation is
                        // immediate (now), and so is the same day for both.
                        if (selectedStartDate.after(expirationDate) || selectedStartDate == expirationDate) {
                            fragment.binding.pinViewModel?.errorText
                                ?.setValue(fragment.getString(R.string.date_validation_text))
                            return
                        }

                        if (fragment.isMercuryHardware) {
                            fragment.isoDateFormat.format(expirationDate)
                        } else {
                            fragment.dateFormat.format(expirationDate)
                        }

                    }
                // "add_pin" creates a PIN for badgeUserUuid or locationUuid. Any other
                // value edits the existing pinInfo.pinId.
                if (fragment.screenType == "add_pin") {
                    fragment.binding.pinViewModel?.let {
                        val userBased = fragment.isMercuryHardware
                        // On isMercuryHardware this holds badgeUserUuid, which is the id the add
                        // call is made against.
                        val locationUuid =
                            if (fragment.isMercuryHardware) fragment.badgeUserUuid else fragment.locationUuid
                        val pinLength = pinNumber.length
                        // Taken from switchTwo, which in edit mode was seeded from pinInfo.exempt.
                        val pinEnabled = fragment.binding.switchTwo.isChecked
                        val userUuid = fragment.userUuid
                        // Turns on the progress indicator through the pinVisible observer before
                        // the call starts.
                        it.pinVisible.value = true
                        // The two shapes differ. The user-based request passes the exempt flag as
                        // a Boolean last, plus the user uuid. The location request passes it as 1
                        // or 0 third, plus the PIN length.
                        val request = if (userBased) AddPinRequest(
                            null,
                            null,
                            null,
                            pinNumber,
                            null,
                            null,
                            null,
                            formattedDate,
                            formattedExpirationDate,
                            pinEnabled,
                            badgeTypeUuid,
                            userUuid,
                            it.loading.value ?: false
                        )
                        else
                            AddPinRequest(
                                true,
                                "",
                                if (it.loading.value == true) 1 else 0,
                                pinNumber,
                                pinLength,
                                formattedDate,
                                formattedExpirationDate,
                                null,
                                null,
                                pinEnabled,
                                badgeTypeUuid,
                                null,
                                null
                            )
                        val callback = AssignPinCallback(it)
                        val repository = it.pinRepository
                        if (userBased) {
                            // Runs in the repository's coroutine scope, and AssignPinCallback(it)
                            // receives the outcome for the view model.
                            repository.scope.launch { repository.addUserPin(locationUuid, request, callback) }
                        } else {
                            repository.scope.launch { repository.addLocationPin(locationUuid, request, callback) }
                        }
                    }
                } else {
                    fragment.binding.pinViewModel?.let {
                        val userBased = fragment.isMercuryHardware
                        // pinId was set from the PinData extra in onAttach.
                        val pinId = fragment.pinInfo.pinId
                        val pinEnabled = fragment.binding.switchTwo.isChecked
                        it.pinVisible.value = true
                        // The user-based edit passes loading.value as is, which may be null. The
                        // location edit passes 1 or 0 first and false last.
                        val request = if (userBased) EditPinRequestModel(
                            null,
                            null,
                            null,
                            formattedDate,
                            formattedExpirationDate,
                            pinEnabled,
                            badgeTypeUuid,
                            it.loading.value
                        )
                        else EditPinRequestModel(
                            if (it.loading.value == true) 1 else 0,
                            formattedDate,
                            formattedExpirationDate,
                            null,
                            null,
                            pinEnabled,
                            badgeTypeUuid,
                            false
                        )
                        val callback = EditPinCallback(it)
                        val repository = it.pinRepository
                        if (userBased) {
                            // Runs in the repository's coroutine scope, with EditPinCallback(it)
                            // receiving the outcome.
                            repository.scope.launch { repository.editUserPin(pinId, request, callback) }
                        } else {
                            repository.scope.launch { repository.editLocationPin(pinId, request, callback) }
                        }
                    }
                }
            } else {
                // Reached when no badge type has been picked or cardSettings is unset.
                ViewUtils.showMessage(fragment.requireContext(), fragment.getString(R.string.select_badge_type))
            }
        }
    }

    companion object {
        /**
         * The index passed to generatePin on the add screen, in the same slot where a spinner
         * selection passes its position.
         */
        const val ZERO = 0
    }
}
