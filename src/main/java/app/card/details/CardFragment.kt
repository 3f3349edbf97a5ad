/*
 * Drives the add/edit card form. onAttach reads the launching intent; onCreateView wires the
 * activity's CardViewModel streams to observers; onViewCreated hooks the switches, checks and
 * pickers, fills the form for an edited card and starts the card-set, global-setting and
 * badge-type loads. A picked badge type comes back as a fragment result and its settings reach the
 * form through applyCardSettings. cardInfo, editable, activationSettings and the card-format
 * fields are the state that listeners, observers and onSave share. Saving runs onSave's checks,
 * then submitCard edits or assigns the card, and the view model's result closes the screen with
 * the saved card as JSON.
 */
package app.card.details

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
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
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import api.card.BadgeTypeResponse
import api.card.CardResponse
import api.card.CardSetResponse
import api.card.EditCardMercuryRequest
import api.card.EditCardRequestModel
import app.card.callbacks.CardFormatOptionsCallback
import app.card.callbacks.CardNumberCheckCallback
import app.card.callbacks.CardsetDataCallback
import app.card.callbacks.EditCardCallback
import app.card.callbacks.GlobalSettingCallback
import app.card.callbacks.LicenseCheckCallback
import app.admin.base.ConfirmDialog
import app.filter2.FilterSpinnerAdapter
import app.cardlist.CardListModel
import app.databinding2.CardEditBinding
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.admin.card.model.GlobalSettingResponse
import io.alsavel.admin.card.service.CardService
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.admin.users.MembershipService
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextInputEditText
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The add/edit card screen (DA 1001008), opened by the card list with the extras its
 * openCardDetail puts ("card_screen_type" add_card / edit_card / re_add_card, "edit_card_index",
 * "card_add_data", "user_uuid", "LOCATION_UUID_OF_USER"). A card is issued under a badge type,
 * whose activation, expiration and exemption settings fill the form; a mobile key needs a free
 * HID_MOBILE_KEY licence of the customer.
 */
class CardFragment : BaseHiltFragment() {

    /** The card as the form holds it. */
    class CardInfo {
        /**
         * Empty for a new card; fillForm sets it to the card's uuid on Mercury hardware and to its
         * id otherwise, and only the edit path sends it.
         */
        var cardId: String = ""
        /**
         * Starts as a key card; selectKeyCard and selectMobileCard rewrite it, and the rest of the
         * screen compares it with MOBILE_CARD.
         */
        var cardType: String = KEY_CARD
        /**
         * With an empty id, applyCardSets checks every matching button in turn, so the last
         * matching set ends up selected.
         */
        var cardSetId: String = ""
        var badgeTypeUuid: String? = null
        var badgeTypeName: String? = null
        var cardFormatId: String? = null
        var cardFormatName: String? = null
        /**
         * True for key cards and false for mobile keys; it gates the card-number and card-format
         * checks in onSave.
         */
        var cardNumberRequired: Boolean = true
        /** Activate immediately: no activation date is needed. */
        var activationChecked: Boolean = false
        /** Never expire: no expiration date is needed. */
        var expirationChecked: Boolean = false
    }

    companion object {
        const val KEY_CARD = "KEYCARD"
        const val MOBILE_CARD = "MOBILE"

        /**
         * Largest value that fits in the given bits: 8 bits gives (1 shl 8) - 1 = 255, and 0 bits
         * gives 0. The shift is on a Long, so 63 bits gives Long.MAX_VALUE.
         */
        fun maxValueForBits(bits: Int): Long = (1L shl bits) - 1

        /**
         * Only a value strictly above the limit fails: with 8 bits, 255 passes and 256 fails.
         * onSave passes Long.MAX_VALUE for text that is not a number, which fails every bit count
         * from 0 to 62.
         */
        fun exceedsBits(bits: Int, value: Long): Boolean = value > maxValueForBits(bits)
    }

    val logTag = "CardFragment"
    lateinit var binding: CardEditBinding
    val cardInfo = CardInfo()
    /**
     * onAttach overwrites this. Only "edit_card" is tested anywhere, so add_card and re_add_card
     * both go through assignNewCard.
     */
    var cardScreenType = "add_card"
    /**
     * Stays -1 unless the intent carries an index; onCardSaved hands it back on edits.
     */
    var editCardIndex = -1
    private var userUuid = ""
    private var userLocationUuid = ""
    /**
     * Null for a new card, since Gson yields null for the "null" JSON text; fillForm runs only
     * when it is set.
     */
    private var editedCard: CardListModel.CardData? = null

    /** Badge settings apply to the form's values (false: only to what may be edited). */
    var editable = false
    /**
     * The loaded badge type; onSave refuses to save while it is null.
     */
    var activationSettings: BadgeTypeResponse.BadgeType? = null
    /** Whether the customer has a free mobile-key licence (set by the licence check). */
    var isSimpleFlow = false
    /**
     * Taken from the customer's card-format selection setting; it shows the format field and turns
     * on onSave's format checks.
     */
    var hasCardFormats = false
    /**
     * Set from the card-format enforcement setting; in onSave it makes a format mandatory for
     * cards that need a number.
     */
    var cardEditInProgress = false
    /**
     * Null until a format is picked in the spinner; resetCardFormat clears it again.
     */
    var selectedCardFormat: CardFormatOptionResponse.OptionData? = null
    /**
     * Mobile keys choose from this list and key cards from enabledCardFormats; refreshCardFormats
     * picks one by cardType.
     */
    val availableCardFormats = ArrayList<CardFormatOptionResponse.OptionData>()
    val enabledCardFormats = ArrayList<CardFormatOptionResponse.OptionData>()

    /**
     * Read fresh on each access, so the fragment must be attached; onSave treats expiration text
     * equal to it, ignoring case, as no date.
     */
    val dateNotSetText: String get() = getString(R.string.date_not_set)

    /** The badge override switch: re-applies the badge's settings to what may be edited. */
    val toggleListener = android.widget.CompoundButton.OnCheckedChangeListener { _, _ ->
        val settings = activationSettings
        // Passes resetValues false, so no date or exemption is overwritten; only the lock blocks'
        // visibility is recomputed from the new switch state.
        if (editable && settings != null) applyCardSettings(settings, false)
    }

    override fun getToolbarAction(): String = "action_back"

    /**
     * A re-added card is titled as an add, since only "edit_card" picks the edit title.
     */
    override fun getToolbarTitle(): String =
        getString(if (cardScreenType == "edit_card") R.string.edit_card else R.string.add_card)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val intent = requireActivity().intent
        // Missing extras fall back to an add screen, index -1 and empty uuids.
        cardScreenType = intent.getStringExtra("card_screen_type") ?: "add_card"
        editCardIndex = intent.getIntExtra("edit_card_index", -1)
        userUuid = intent.getStringExtra("user_uuid").orEmpty()
        userLocationUuid = intent.getStringExtra("LOCATION_UUID_OF_USER").orEmpty()
        // The list sends the card as JSON; a new card arrives as "null".
        editedCard = Gson().fromJson(intent.getStringExtra("card_add_data"), CardListModel.CardData::class.java)
    }

    /**
     * The view model comes from the activity, so it outlives this view. Each observer is bound to
     * viewLifecycleOwner and stops with the view. The same observer class is reused with a
     * different number for each stream.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_card, container, false)
        val viewModel = (activity as AppCompatActivity).obtainViewModel(CardViewModel::class.java)
        viewModel.dateTypeEvent.observe(viewLifecycleOwner, CardDetailsObserver(this, 0))
        viewModel.keyTypeEvent.observe(viewLifecycleOwner, CardDetailsObserver(this, 1))
        viewModel.badgeTypeDone.observe(viewLifecycleOwner, CardDetailsObserver(this, 2))
        viewModel.cardFormatNumber.observe(viewLifecycleOwner, CardFormatObserver(this, 0))
        viewModel.badgeTypeLoading.observe(viewLifecycleOwner, CardFormatObserver(this, 1))
        viewModel.cardFormatOption.observe(viewLifecycleOwner, CardOptionsObserver(this, 0))
        viewModel.cardTypeResult.observe(viewLifecycleOwner, CardOptionsObserver(this, 1))
        viewModel.licenseState.observe(viewLifecycleOwner, LicenseObserver(this, 0))
        viewModel.badgeTypeResult.observe(viewLifecycleOwner, LicenseObserver(this, 1))
        // onSave runs only when consume() yields a value.
        viewModel.saveEvent.observe(viewLifecycleOwner, Observer { if (it.consume() != null) onSave() })
        viewModel.cardSetOptions.observe(viewLifecycleOwner, Observer { sets ->
            if (sets.consume() != null && sets.value.cardFormatData.isNotEmpty()) applyCardSets(sets.value, cardInfo.cardType)
        })
        viewModel.addCardResult.observe(viewLifecycleOwner, Observer { onCardSaved(it) })
        viewModel.globalSettings.observe(viewLifecycleOwner, Observer { onGlobalSettings(it, viewModel) })
        // Plain messages; the errorEvent stream below shows a dialog instead.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { msg -> msg?.let { ViewUtils.showMessage(requireContext(), it) } })
        viewModel.isAddingCard.observe(viewLifecycleOwner, Observer { busy -> busy?.let { showProgress(it) } })
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer { event ->
            val message = event.consume()
            // The dialog is shown only while the fragment still has a context and the message is
            // not empty.
            if (message != null && context != null && !TextUtils.isEmpty(message)) PolicyManager.showErrorDialog(requireContext(), message)
        })
        // Later methods read the view model back through binding.viewModel, which is why they
        // return early when it is null.
        binding.setViewModel(viewModel)
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets live data bound in the layout update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.enabledSwitch.setOnCheckedChangeListener(CardEnabledCheckListener(this))
        // submitCard reads isPriority when it builds an edit request.
        binding.visibleSwitch.setOnCheckedChangeListener { _, isChecked -> binding.viewModel?.isPriority?.setValue(isChecked) }
        binding.roleGroup.setOnCheckedChangeListener(CardSetCheckedListener(this))
        binding.activeSwitch.setOnCheckedChangeListener(toggleListener)
        binding.accessIcon.setOnClickListener { resetCardFormat() }
        // Immediate activation disables and empties the activation date field; unchecking only
        // re-enables it, leaving it empty.
        binding.primaryCheck.setOnCheckedChangeListener { _, checked ->
            cardInfo.activationChecked = checked
            setDateFieldState(!checked, true)
        }
        // Never-expire does the same to the expiration date field.
        binding.urgentCheck.setOnCheckedChangeListener { _, checked ->
            cardInfo.expirationChecked = checked
            setDateFieldState(!checked, false)
        }
        // Touching the badge field opens the badge picker.
        binding.phoneInput.setOnTouchListener { v, event -> openBadgePicker(v, event) }
        // Registered on the activity's fragment manager, the same one the picker dialog is shown
        // on, so the picker's result reaches this listener.
        requireActivity().supportFragmentManager.setFragmentResultListener("change_badge_type_request", viewLifecycleOwner) { key, result ->
            onBadgeTypePicked(key, result)
        }
        // A missing extra leaves the field empty.
        binding.codeInput.setText(requireActivity().intent.getStringExtra("card_user_name"))
        // Runs before the mode is chosen, so an edited card's type decides between key card and
        // mobile key.
        editedCard?.let { fillForm(it) }
        if (cardInfo.cardType == MOBILE_CARD) selectMobileCard() else selectKeyCard()

        // Without a view model none of the loads below start.
        val viewModel = binding.viewModel ?: return
        // The location's card sets (the key card's radio buttons)
        val locationUuid = loadLastPropertyLocation()?.location?.uuid.orEmpty()
        // The busy flag is raised before the request; CardsetDataCallback receives the answer.
        viewModel.isLoading.value = true
        viewModel.cardRepository.getCardSets(locationUuid, CardsetDataCallback(viewModel))
        // Mercury hardware: the customer's card-format settings
        if (isMercuryHardware) {
            viewModel.isAddingCard.value = true
            viewModel.cardRepository.getGlobalSettings(getLastPropertyUuid(), GlobalSettingCallback(viewModel))
        }
        // An edited card's badge type fills the badge settings
        if (!cardInfo.badgeTypeUuid.isNullOrEmpty()) viewModel.loadBadgeType(getLastPropertyUuid(), cardInfo.badgeTypeUuid!!)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so items from the activity or an earlier inflation are not doubled.
        menu.clear()
        inflater.inflate(R.menu.edit_card_menu, menu)
        // Delete only for an existing card, and only when the policy allows it
        menu.findItem(R.id.action_delete_card).isVisible =
            cardScreenType == "edit_card" && PolicyManager.getPropertyPolicy().canDeleteCard
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes without setting a result, so the list gets no card back.
                requireActivity().finish()
                return true
            }
            R.id.action_delete_card -> {
                // CardDeleteClickListener receives the dialog's answer.
                ConfirmDialog(requireContext(), CardDeleteClickListener(this), getString(R.string.alert_message_delete_card),
                    requireActivity().getString(R.string.yes), requireActivity().getString(R.string.no)).show()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view on every resume, not only the first.
        EventManager.getInstance2(requireContext())
        EventManager.screenView("Add Card")
    }

    /** The edited card's values into the form and cardInfo. */
    private fun fillForm(card: CardListModel.CardData) {
        // Mercury hardware identifies cards by uuid, the other hardware by id; submitCard sends
        // this value when editing.
        cardInfo.cardId = if (isMercuryHardware) card.uuid else card.id
        // A card without a type is treated as a key card.
        cardInfo.cardType = card.type ?: KEY_CARD
        cardInfo.cardSetId = card.card_set?.id.orEmpty()
        cardInfo.badgeTypeUuid = card.badgeTypeUUID
        cardInfo.badgeTypeName = card.badgeTypeName
        cardInfo.cardFormatId = card.cardFormatUuid
        // The badge type's name goes into the badge field; the card number goes into nameInput.
        binding.phoneInput.setText(card.badgeTypeName)
        binding.nameInput.setText(card.card_number)
        // toggleListener is already attached, but editable is still false at this point, so
        // setting the switch changes nothing else.
        binding.activeSwitch.isChecked = card.overrideBadgeTypeSetting
        // Mercury cards carry activation and deactivation times; the others carry start and end
        // dates.
        val start = if (isMercuryHardware) card.activation_time else card.start_date
        val end = if (isMercuryHardware) card.deactivation_time else card.end_date
        // Dates that are empty or do not parse leave their field as it is.
        parseApiDate(start)?.let { binding.addressInput.setText(formatDisplayDate(it)) }
        parseApiDate(end)?.let { binding.noteInput.setText(formatDisplayDate(it)) }
        // A card without an end date never expires: the form shows it so, and asks for no date
        if (end.isNullOrEmpty()) binding.urgentCheck.isChecked = true
        // On the other hardware the flags arrive as numbers, and only 1 counts as set.
        binding.viewModel?.enabledChecked?.value = if (isMercuryHardware) card.isPassbackExempt else card.passback_exempt == 1
        binding.viewModel?.visibleChecked?.value = if (isMercuryHardware) card.isPinExempt else card.pin_exempt == 1
    }

    /** Badge picker on the badge field (SelectorTouchListener's card branch). */
    private fun openBadgePicker(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN opens the picker, so one touch gesture opens one dialog.
        if (event.action == MotionEvent.ACTION_DOWN && activity != null) {
            // The current badge type uuid, or an empty one, is passed so the picker knows the
            // present choice.
            badgelist.BadgeDialog(getString(R.string.badge_type), cardInfo.badgeTypeUuid ?: "", getLastPropertyUuid())
                .show(requireActivity().supportFragmentManager, "Dialog")
        }
        // The touch still reaches the field's own handler.
        return view.onTouchEvent(event)
    }

    /** The badge picker's answer: the picked badge type's settings are loaded. */
    private fun onBadgeTypePicked(requestKey: String, result: Bundle) {
        try {
            // Results for other keys, or without this value, are ignored.
            if (requestKey == "change_badge_type_request" && result.getString("selected_badge_type_uuid") != null) {
                // The key's value is the picked badge type's JSON
                val badgeType = Gson().fromJson(result.getString("selected_badge_type_uuid"), BadgeTypeResponse.BadgeType::class.java)!!
                binding.phoneInput.setText(badgeType.name)
                cardInfo.badgeTypeUuid = badgeType.uuid
                cardInfo.badgeTypeName = badgeType.name
                // The override is reset without running toggleListener
                binding.activeSwitch.setOnCheckedChangeListener(null)
                binding.activeSwitch.isChecked = false
                binding.activeSwitch.setOnCheckedChangeListener(toggleListener)
                // A freshly picked badge type may overwrite the form's values once its settings
                // arrive.
                editable = true
                binding.floorBlock.visibility = View.VISIBLE
                // Loads the picked type's settings; the view model's answer leads to
                // applyCardSettings.
                binding.viewModel?.loadBadgeType(getLastPropertyUuid(), cardInfo.badgeTypeUuid ?: "")
            }
        } catch (ex: Exception) {
            // Any exception, such as malformed JSON or the non-null assertion on a null parse, is
            // logged instead of crashing the screen.
            app.log.BugfenderLogger.log("AlsavelLogger", ex.localizedMessage ?: "")
        }
    }

    /**
     * Repeats the badge type request, used when loading the card formats needs another try.
     */
    fun retryCardFormatOptions() {
        binding.viewModel?.loadBadgeType(getLastPropertyUuid(), cardInfo.badgeTypeUuid ?: "")
    }

    /**
     * Tells editCard which of the two requests it builds to send.
     */
    fun useSecondaryService(): Boolean = isMercuryHardware

    fun selectKeyCard() {
        cardInfo.cardType = KEY_CARD
        cardInfo.cardNumberRequired = true
        // extraRow carries the no-access message that submitCard shows for a mobile key without a
        // licence.
        ViewUtils.hide(binding.extraRow)
        updateVisibilityForMode(false, false)
        refreshCardFormats()
    }

    /** A mobile key needs a free HID_MOBILE_KEY licence of the customer: it is checked here. */
    fun selectMobileCard() {
        cardInfo.cardType = MOBILE_CARD
        // Mobile keys need no card number, which switches off onSave's number and format checks.
        cardInfo.cardNumberRequired = false
        // The no-licence note stays hidden until the licence answer comes back.
        updateVisibilityForMode(true, false)
        refreshCardFormats()
        val viewModel = binding.viewModel ?: return
        // The busy flag covers the licence request.
        viewModel.isAddingCard.value = true
        viewModel.formatHelper.fetchLicense(getLastPropertyUuid(), MembershipService.PlanItemName.HID_MOBILE_KEY.name,
            LicenseCheckCallback(viewModel))
    }

    /**
     * Key card: card number and card sets. Mobile key: neither; without a licence the no-access
     * note shows and the save button is off.
     */
    fun updateVisibilityForMode(mobile: Boolean, noLicence: Boolean) {
        binding.phoneLayout.visibility = if (mobile) View.GONE else View.VISIBLE
        binding.avatarImage.visibility = if (mobile) View.GONE else View.VISIBLE
        binding.roleGroup.visibility = if (mobile) View.GONE else View.VISIBLE
        binding.statusLabel.visibility = if (mobile && noLicence) View.VISIBLE else View.GONE
        // Saving is blocked only for a mobile key without a licence.
        binding.saveButton.isEnabled = !(mobile && noLicence)
    }

    fun setDateFieldState(enabled: Boolean, activation: Boolean) {
        val field = if (activation) binding.addressInput else binding.noteInput
        val layout = if (activation) binding.emailLayout else binding.floorLayout
        field.isEnabled = enabled
        layout.isEnabled = enabled
        // A disabled date field is emptied, so onSave and submitCard never read a stale date from
        // it.
        if (!enabled) field.setText("")
    }

    /**
     * Mercury dates carry the time with AM/PM; the others show only day, month and year. Both use
     * US month names.
     */
    fun formatDisplayDate(date: Date): String =
        SimpleDateFormat(if (isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy", Locale.US).format(date)

    /**
     * Must use the same pattern as formatDisplayDate, or the dates the form shows would not parse
     * back.
     */
    private fun parseDisplayDate(text: String): Date =
        DateUtils2.DateFormatter.parseDate(text, if (isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy")

    /**
     * A new formatter is built per call; it writes UTC with milliseconds and a literal Z.
     */
    private fun apiFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Empty or unparseable text gives null, and callers then leave the field untouched.
     */
    private fun parseApiDate(text: String?): Date? =
        if (text.isNullOrEmpty()) null else try { apiFormat().parse(text) } catch (e: Exception) { null }

    /**
     * The dialog opens on the calendar's date; DateSetListener writes the picked date into the
     * given field.
     */
    fun showDatePicker(calendar: Calendar, view: AlsavelTextInputEditText, activation: Boolean) {
        DatePickerDialog(requireContext(), DateSetListener(this, view, calendar, activation),
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * The badge type's settings: with [resetValues] its dates and exemptions fill the form; the
     * date fields stay locked (blurred) unless the setting is manual or the override is on.
     */
    fun applyCardSettings(badgeType: BadgeTypeResponse.BadgeType, resetValues: Boolean) {
        // The override switch is read once, before any value below changes.
        val override = binding.activeSwitch.isChecked
        val activation = badgeType.cardActivationSettings
        val deactivation = badgeType.cardDeactivationSettings
        if (resetValues) {
            // Starts at now and is the base for both dates: activate after 3 days and deactivate
            // 10 days after activation gives now + 3, then now + 13.
            val start = Calendar.getInstance()
            when (activation?.selected) {
                // Checking immediate activation also clears the activation field through its check
                // listener.
                CardService.CardDateSettings.IMMEDIATELY -> binding.primaryCheck.isChecked = true
                // A specific date that does not parse leaves the activation fields and the base
                // date unchanged.
                CardService.CardDateSettings.ON_SPECIFIC_DATE -> parseApiDate(activation.activationDate)?.let {
                    start.time = it
                    binding.primaryCheck.isChecked = false
                    binding.addressInput.setText(formatDisplayDate(it))
                }
                CardService.CardDateSettings.ACTIVATE_AFTER_DAYS -> {
                    // A missing day count counts as 0, giving now.
                    start.add(Calendar.DATE, activation.activationDays ?: 0)
                    binding.primaryCheck.isChecked = false
                    binding.addressInput.setText(formatDisplayDate(start.time))
                }
                else -> {}
            }
            when (deactivation?.selected) {
                // Checking never-expire also clears the expiration field through its check
                // listener.
                CardService.CardDateSettings.NEVER_DEACTIVATE -> binding.urgentCheck.isChecked = true
                CardService.CardDateSettings.ON_SPECIFIC_DATE -> parseApiDate(deactivation.deactivationDate)?.let {
                    binding.urgentCheck.isChecked = false
                    binding.noteInput.setText(formatDisplayDate(it))
                }
                CardService.CardDateSettings.DEACTIVATE_AFTER_DAYS_OF_ACTIVATION -> {
                    // Counted from the activation base, not from today.
                    start.add(Calendar.DATE, deactivation.deactivationDays ?: 0)
                    binding.urgentCheck.isChecked = false
                    binding.noteInput.setText(formatDisplayDate(start.time))
                }
                else -> {}
            }
            // A MANUAL setting leaves the user's switch alone; ENABLE turns it on and any other
            // value turns it off.
            badgeType.cardVipSettings?.let {
                if (it.passbackExempt != CardService.CardExemptSettings.MANUAL)
                    binding.enabledSwitch.isChecked = it.passbackExempt == CardService.CardExemptSettings.ENABLE
                if (it.pinExempt != CardService.CardExemptSettings.MANUAL)
                    binding.visibleSwitch.isChecked = it.pinExempt == CardService.CardExemptSettings.ENABLE
            }
        }
        // A missing setting counts as manual, just like MANUAL itself.
        val activationManual = activation?.selected == null || activation.selected == CardService.CardDateSettings.MANUAL
        val expirationManual = deactivation?.selected == null || deactivation.selected == CardService.CardDateSettings.MANUAL
        // floorBlock, which the badge picker shows, is hidden once settings are applied.
        binding.floorBlock.visibility = View.GONE
        // Visible only when the override is off and the setting is not manual: override off with
        // immediate activation shows rootLayout.
        binding.rootLayout.visibility = if (override || activationManual) View.GONE else View.VISIBLE
        binding.elevatorBlock.visibility = if (override || expirationManual) View.GONE else View.VISIBLE
    }

    /** The location's card sets of this card type as radio buttons (tag: the set's id). */
    fun applyCardSets(cardSets: CardSetResponse, cardType: String) {
        // Old buttons are removed first, so drawing the sets again does not duplicate them.
        binding.roleGroup.removeAllViews()
        for (set in cardSets.cardFormatData) {
            // The type is compared ignoring case, so "keycard" matches KEYCARD.
            if (!set.type.equals(cardType, true)) continue
            val button = RadioButton(requireContext())
            // A generated id is needed for the group's check call.
            button.id = View.generateViewId()
            button.text = set.name
            // The tag lets a checked button be mapped back to its card set.
            button.tag = set.id
            binding.roleGroup.addView(button)
            // Selects the card's own set, or, with no set id, each matching set in turn.
            if (set.id == cardInfo.cardSetId || cardInfo.cardSetId.isEmpty()) binding.roleGroup.check(button.id)
        }
    }

    /** The card formats of the selected card type into the format field (Mercury). */
    fun refreshCardFormats() {
        // Chosen by the current card type, which is why both mode switches call this.
        val formats = if (cardInfo.cardType == MOBILE_CARD) availableCardFormats else enabledCardFormats
        binding.accessBlock.visibility = if (hasCardFormats) View.VISIBLE else View.GONE
        // The adapter lists names in the same order as formats, so a position indexes both.
        binding.accessSpinner.setAdapter(FilterSpinnerAdapter(binding.accessSpinner, ArrayList(formats.map { it.name })))
        // The lambda keeps the list chosen now; a later refresh sets a new listener with the other
        // list.
        binding.accessSpinner.setOnItemClickListener { _, position ->
            selectedCardFormat = formats[position]
            cardInfo.cardFormatId = formats[position].uuid
            cardInfo.cardFormatName = formats[position].name
            // The facility code field shows unless the format suppresses its check.
            setFacilityCodeVisible(!formats[position].isFacilityCodeCheckSuppress)
        }
    }

    fun setFacilityCodeVisible(visible: Boolean) {
        binding.timeBlock.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The format field's reset icon: no format chosen. */
    private fun resetCardFormat() {
        // Position 0 is selected, then the field text is replaced with the select prompt.
        binding.accessSpinner.setSelection(0)
        binding.accessSpinner.editText?.setText(requireContext().getString(R.string.select_card_format))
        setFacilityCodeVisible(false)
        selectedCardFormat = null
        cardInfo.cardFormatId = null
        cardInfo.cardFormatName = null
    }

    /** The customer's card-format settings; with formats on, the options are loaded. */
    private fun onGlobalSettings(complete: GlobalSettingResponse?, viewModel: CardViewModel) {
        // Without settings, hasCardFormats and the enforcement flag keep their earlier values.
        val settings = complete?.globalSettingData?.settings
        if (settings != null) {
            hasCardFormats = settings.isCardFormatSelection
            // A missing enforcement value keeps the earlier one.
            settings.isCardFormatEnforcement?.let { cardEditInProgress = it }
        }
        if (hasCardFormats) {
            viewModel.isAddingCard.value = true
            val repository = viewModel.cardRepository
            // The options load runs in the repository's coroutine scope, outside the view's
            // lifecycle.
            repository.coroutineScope.launch { repository.getCardFormatOptions(getLastPropertyUuid(), CardFormatOptionsCallback(viewModel)) }
        }
    }

    /** The save button: the form is checked, then the card is sent. */
    fun onSave() {
        hideKeyboard()
        val viewModel = binding.viewModel
        if (hasCardFormats) {
            // With formats enforced, a card that needs a number needs a format
            if (cardEditInProgress && cardInfo.cardNumberRequired && selectedCardFormat == null) {
                // The format check runs before the card-number check.
                ViewUtils.showMessage(requireContext(), getString(R.string.card_format_mandatory))
                return
            }
            val option = selectedCardFormat
            // The bit checks run only when a format is picked and the card needs a number.
            if (option != null && cardInfo.cardNumberRequired) {
                // A format with the facility check suppressed skips the facility code entirely.
                if (!option.isFacilityCodeCheckSuppress) {
                    val raw = binding.scheduleInput.text
                    if (raw.isNullOrEmpty()) {
                        viewModel?.errorMessage?.value = getString(R.string.enter_facility_code)
                        return
                    }
                    // With 8 facility bits, "300" exceeds 255 and the message shows 255; text that
                    // is not a number always fails.
                    if (exceedsBits(option.totalFacilityCodeBits, raw.toString().toLongOrNull() ?: Long.MAX_VALUE)) {
                        viewModel?.errorMessage?.value = getString(R.string.facility_code_greater, maxValueForBits(option.totalFacilityCodeBits))
                        return
                    }
                }
                // run only scopes raw; its returns leave onSave.
                run {
                    val raw = binding.nameInput.text
                    if (raw.isNullOrEmpty()) {
                        viewModel?.errorMessage?.value = getString(R.string.error_card_number_required)
                        return
                    }
                    // The bit limit holds only for formats with the offset "0"
                    if (exceedsBits(option.totalCardholderIdBits, raw.toString().toLongOrNull() ?: Long.MAX_VALUE) && option.offset == "0") {
                        // With 16 cardholder bits and offset "0", 70000 exceeds 65535 and the
                        // message shows 65535.
                        viewModel?.errorMessage?.value = getString(R.string.card_number_greater, maxValueForBits(option.totalCardholderIdBits))
                        return
                    }
                }
            }
        }
        // Runs on every path, with or without card formats.
        if (cardInfo.cardNumberRequired && TextUtils.isEmpty(binding.nameInput.text)) {
            viewModel?.errorMessage?.value = getString(R.string.error_card_number_required)
            return
        }
        // No badge type means no save, whatever else is filled in.
        if (!(editable && activationSettings != null)) {
            ViewUtils.showMessage(requireContext(), getString(R.string.select_badge_type))
            return
        }
        // An activation date is required unless the card activates immediately.
        if (!cardInfo.activationChecked && TextUtils.isEmpty(binding.addressInput.text.toString())) {
            ViewUtils.showMessage(requireContext(), getString(R.string.select_valid_activation_date))
            return
        }
        val expiration = binding.noteInput.text.toString()
        // Text equal to the date-not-set text counts as empty.
        if (!cardInfo.expirationChecked && (TextUtils.isEmpty(expiration) || expiration.equals(dateNotSetText, true))) {
            ViewUtils.showMessage(requireContext(), getString(R.string.select_valid_expiration_date))
            return
        }
        // Mercury with formats checks the number first; its answer submits (CardFormatObserver)
        if (isMercuryHardware && hasCardFormats && cardInfo.cardNumberRequired && viewModel != null) {
            // The busy flag covers the card-number check.
            viewModel.isAddingCard.value = true
            viewModel.cardRepository.isCardNumberValid(getLastPropertyUuid(), binding.nameInput.text.toString(),
                CardNumberCheckCallback(viewModel))
        } else {
            submitCard()
        }
    }

    /** Sends the card: a new one through assignNewCard, an edited one through editCard. */
    fun submitCard() {
        val viewModel = binding.viewModel ?: return
        // The licence check stays in force: no mobile key without a free licence
        if (cardInfo.cardType == MOBILE_CARD && !isSimpleFlow) {
            // Shows the no-access row and stops here, even if the save button was enabled.
            ViewUtils.show(binding.extraRow)
            ViewUtils.showMessage(requireContext(), getString(R.string.no_mobile_access))
            return
        }
        val format = apiFormat()
        // Immediate activation sends the current time; otherwise the shown date is parsed back and
        // written in UTC.
        val startDate = format.format(if (cardInfo.activationChecked) Date() else parseDisplayDate(binding.addressInput.text.toString()))
        // A never-expiring card sends no end date.
        val endDate = if (cardInfo.expirationChecked) null else format.format(parseDisplayDate(binding.noteInput.text.toString()))
        val badgeTypeUuid = cardInfo.badgeTypeUuid ?: ""
        val override = binding.activeSwitch.isChecked
        // Empty text, text that is not a number, or a number beyond Int sends no facility code.
        val facilityCode = binding.scheduleInput.text?.toString()?.toIntOrNull()
        if (cardScreenType == "edit_card") {
            viewModel.isAddingCard.value = true
            // A missing value counts as false.
            val offline = viewModel.isOfflineMode.value == true
            val priority = viewModel.isPriority.value == true
            // Both request shapes are built; editCard sends the one that useSecondaryService
            // selects.
            val mercuryRequest = EditCardMercuryRequest(startDate, endDate, offline, priority, override, badgeTypeUuid,
                cardInfo.cardFormatId, facilityCode)
            // The non-Mercury request takes the end date first and sends flags as 1 or 0.
            val request = EditCardRequestModel(endDate, if (offline) 1 else 0, if (priority) 1 else 0, startDate,
                userLocationUuid, override, badgeTypeUuid)
            val repository = viewModel.cardRepository
            repository.coroutineScope.launch {
                repository.editCard(useSecondaryService(), cardInfo.cardId, mercuryRequest, request, EditCardCallback(viewModel))
            }
        } else {
            // New and re-added cards both go through assignNewCard with the card set, number and
            // type from the form.
            viewModel.assignNewCard(userLocationUuid, getLastPropertyUuid(), userUuid, startDate, endDate, cardInfo.cardSetId,
                binding.nameInput.text.toString(), cardInfo.cardType, isMercuryHardware, badgeTypeUuid, override,
                cardInfo.cardFormatId, facilityCode)
        }
    }

    /** A saved card goes back to the list: its index when edited, else the screen type and -1. */
    private fun onCardSaved(handler: ConsumableValue<CardResponse.CardResponseData>) {
        // Only a value that consume() yields is handled; otherwise nothing happens.
        if (handler.consume() == null) return
        val response = handler.value
        // A response with an empty type leaves the screen open.
        if (response.getType().isNotEmpty()) {
            val resultIntent = Intent().apply {
                putExtra("card_add_data", Gson().toJson(response))
                if (cardScreenType == "edit_card") {
                    putExtra("edit_card_index", editCardIndex)
                } else {
                    // Anything but an edit returns the screen type and index -1.
                    putExtra("transparent_screen_type", cardScreenType)
                    putExtra("edit_card_index", -1)
                }
            }
            // -1 is Activity.RESULT_OK, so the list takes the card JSON as a successful result.
            requireActivity().setResult(-1, resultIntent)
            requireActivity().finish()
        }
    }
}
