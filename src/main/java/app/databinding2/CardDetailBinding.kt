/*
 * Binds one card entry to its views and routes taps on the card back to a selection listener. Each
 * setter stores its value, sets a dirty bit, notifies the property and requests a rebind.
 * executeBindings later takes those bits and updates only the views whose inputs changed. The card
 * state drives almost every view, while title and selected affect only the date-range text. Click
 * listeners are attached once, on a full rebind, and onItemClick reads the current item, state and
 * position at tap time.
 */
package app.databinding2

import app.binding.adapters.formatDateRange
import app.binding.adapters.formatMonthDate
import app.binding.adapters.getRelativeTime
import app.binding.adapters.setPendingVisibility
import app.binding.adapters.setStatusDrawable
import app.binding.adapters.setVisibilityByPresence
import app.binding.adapters.showDeviceDetails
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.ItemClickHandler as OnClickListener
import app.cardlist.CardListModel
import app.cardmenu.SelectionListener
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import app.log.BugfenderLogger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Hands the mapped views to the superclass by array slot, so each slot used here must match the
 * slot mapBindings gives that view. The class is also the callback target of its three click
 * listeners.
 */
class CardDetailBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    views: Array<Any?>,
) : AccessEventBinding(
    bindingComponent,
    root,
      /* 0 */views[11] as AlsavelTextView,
      /* 1 */views[19] as AlsavelImageView,
      /* 2 */views[18] as AlsavelImageView,
      /* 3 */views[20] as AlsavelTextView,
      /* 4 */views[7] as AlsavelTextView,
      /* 5 */views[13] as AlsavelTextView,
      /* 6 */views[12] as AlsavelTextView,
      /* 7 */views[17] as AlsavelImageView,
      /* 8 */views[15] as AlsavelTextView,
      /* 9 */views[14] as AlsavelTextView,
      /* 10 */views[2] as ConstraintLayout,
      /* 11 */views[1] as MaterialCardView,
      /* 12 */views[16] as AlsavelTextView,
      /* 13 */views[3] as AlsavelTextView,
      /* 14 */views[4] as AlsavelTextView,
      /* 15 */views[5] as AlsavelTextView,
      /* 16 */views[6] as AlsavelTextView,
      /* 17 */views[9] as AlsavelTextView,
      /* 18 */views[10] as AlsavelTextView,
      /* 19 */views[8] as AlsavelTextView), OnClickListener.ItemClickCallback {

    /**
     * Bit set of inputs changed since the last bind: 0x1 item, 0x2 title, 0x4 state, 0x8 selected,
     * 0x10 position and 0x20 full rebind. It starts at -1, with all bits set, and invalidateAll in
     * the init block then replaces it with 0x20. Every read and write happens under
     * synchronized(this).
     */
    private var mDirtyFlags: Long = -1

    // fields
    private val mCallback1: OnClickListener = OnClickListener(this, 1)
    /**
     * Each listener carries an id that onItemClick switches on: 1 for contentLayout, 2 for
     * labelText1 and 3 for avatarImage, as wired in executeBindings.
     */
    private val mCallback3: OnClickListener = OnClickListener(this, 3)
    private val mCallback2: OnClickListener = OnClickListener(this, 2)

    /**
     * mapBindings walks root and fills a 33-slot array. Slots 21 to 32 hold the views listed in
     * sIncludedViews and are not passed on here.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 33, null, sIncludedViews))

    /**
     * Nulls each mapped view's tag and tags root with this binding so the binding can be found
     * from the view, then schedules the first full bind.
     */
    init {
        titleText.tag = null
        iconImage.tag = null
        avatarImage.tag = null
        subtitleText.tag = null
        detailText.tag = null
        timeText.tag = null
        statusText.tag = null
        statusIcon.tag = null
        messageText.tag = null
        footerText.tag = null
        contentLayout.tag = null
        cardView.tag = null
        (views[0] as ConstraintLayout).tag = null
        labelText1.tag = null
        labelText2.tag = null
        labelText3.tag = null
        labelText4.tag = null
        labelText5.tag = null
        labelText6.tag = null
        labelText7.tag = null
        labelText8.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }


    /**
     * Sets only the full-rebind bit, replacing any others. Because 0x20 is inside both the 0x2e
     * and 0x24 masks, the next bind refreshes every view. It also attaches the click listeners,
     * which no other path does.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * True while any bit is still waiting for executeBindings to clear it.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Routes a variable id to its typed setter; a value of another type fails the cast. An unknown
     * id returns false, telling the caller the variable is not handled here.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            35 -> {
                setSelected(value as Boolean?)
            }
            37 -> {
                setPosition(value as Int?)
            }
            15 -> {
                setState(value as CardListModel.CardData?)
            }
            38 -> {
                setItem(value as SelectionListener?)
            }
            61 -> {
                setTitle(value as String?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    /**
     * No observable fields are bound here, so field changes never mark anything dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Every setter keeps the same order: store the value, OR its bit in under the lock, notify the
     * property id, then request a rebind. This way the bit is already set when the pending bind
     * runs. Selected uses 0x8, which reaches only the date-range text.
     */
    override fun setSelected(visible: Boolean?) {
        this.selected = visible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(35)
        super.requestRebind()
    }

    /**
     * Position uses 0x10, which no view-update mask includes; the value is read only when a click
     * arrives.
     */
    override fun setPosition(position: Int?) {
        this.position = position
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(37)
        super.requestRebind()
    }

    /**
     * State uses 0x4, which both masks include, so a new card redraws nearly every view.
     */
    override fun setState(event: CardListModel.CardData?) {
        this.state = event
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(15)
        super.requestRebind()
    }

    /**
     * Item uses 0x1, which no mask in executeBindings tests; the listener is read only in
     * onItemClick.
     */
    override fun setItem(item: SelectionListener?) {
        this.item = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(38)
        super.requestRebind()
    }

    /**
     * Title uses 0x2, so it refreshes only statusText. For example, dirtyFlags 0x2 gives 0x2 and
     * 0x2e non-zero but 0x2 and 0x24 zero.
     */
    override fun setTitle(title: String?) {
        this.title = title
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(61)
        super.requestRebind()
    }

    override fun executeBindings() {
        val startDateString: String?
        val endDateString: String?
        val visibleBoolean: Boolean
        val typeValue: String?
        val cardFormat: CardListModel.CardFormatModel?
        val deviceDetailsData: CardListModel.CardData.DeviceDetails?
        val cardNumber: String?
        val invitationCode: String?
        val badgeTypeName: String?
        val lastUsedAt: String?
        val facilityCodeText: String?
        val status: String?
        var dirtyFlags: Long = 0
        // Takes and clears the bits in one locked step. A setter called during the bind therefore
        // sets a fresh bit and triggers another pass, and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val title: String? = this.title
        val event: CardListModel.CardData? = this.state
        val visible: Boolean? = this.selected
        // 0x2e: title, event, visible or a full rebind; 0x24: event or a full rebind
        if (dirtyFlags and 0x2eL != 0L) {
            // The dates feed the statusText block, which uses mask 0x2e. The other fields are read
            // only when the 0x24 bits are set, meaning state changed or a full rebind is due.
            if (event != null) {
                startDateString = event.start_date
                endDateString = event.end_date
            } else {
                startDateString = null
                endDateString = null
            }
            // safeUnbox turns a null selected into false.
            visibleBoolean = ViewDataBinding.safeUnbox(visible)
            if (dirtyFlags and 0x24L != 0L) {
                if (event != null) {
                    typeValue = event.type
                    cardFormat = event.cardFormat
                    deviceDetailsData = event.deviceDetails
                    cardNumber = event.card_number
                    invitationCode = event.invitation?.invitation_code
                    badgeTypeName = event.badgeTypeName
                    lastUsedAt = event.last_used_on
                    facilityCodeText = event.facilityCode?.toString()
                    status = event.status
                } else {
                    typeValue = null
                    cardFormat = null
                    deviceDetailsData = null
                    cardNumber = null
                    invitationCode = null
                    badgeTypeName = null
                    lastUsedAt = null
                    facilityCodeText = null
                    status = null
                }
            } else {
                typeValue = null
                cardFormat = null
                deviceDetailsData = null
                cardNumber = null
                invitationCode = null
                badgeTypeName = null
                lastUsedAt = null
                facilityCodeText = null
                status = null
            }
        } else {
            // No relevant bit is set. The locals are assigned only so they are definitely
            // initialized, and no block below reads them in this case.
            startDateString = null
            endDateString = null
            visibleBoolean = false
            badgeTypeName = null
            typeValue = null
            cardFormat = null
            deviceDetailsData = null
            cardNumber = null
            invitationCode = null
            lastUsedAt = null
            facilityCodeText = null
            status = null
        }

        // Badge name, icon, number, status, last-use time, visibility, opacity and labels depend
        // on state alone.
        if (dirtyFlags and 0x24L != 0L) {
            // A missing or empty badge name shows a dash instead of blank text.
            if (badgeTypeName.isNullOrEmpty()) {
                this.titleText.text = "-"
            } else {
                this.titleText.text = badgeTypeName
            }
            // "KEYCARD" matches in any case, but "keycard_sync" matches only in exact lower case.
            // "WATCH" gets the watch icon, and any other or missing type gets the mobile icon.
            if (!typeValue.isNullOrEmpty() && (typeValue.equals("KEYCARD", ignoreCase = true) || typeValue.equals("keycard_sync", ignoreCase = false))) {
                iconImage.setImageResource(R.drawable.ic_card_key)
            } else if (!typeValue.isNullOrEmpty()) {
                if (typeValue == "WATCH") {
                    iconImage.setImageResource(R.drawable.ic_watch)
                } else {
                    iconImage.setImageResource(R.drawable.ic_card_list_mobile)
                }
            } else {
                iconImage.setImageResource(R.drawable.ic_card_list_mobile)
            }
            if (status != null) {
                // The deleted-user check looks for the localized user_deleted string inside
                // status, ignoring case. A null status leaves the avatar's visibility as it was.
                avatarImage.context?.let {
                    if (status.lowercase().contains(it.getString(R.string.user_deleted).lowercase())) {
                        // A deleted user's avatar is hidden unless the user policy allows
                        // modifying or viewing users.
                        avatarImage.visibility =
                            if (!PolicyManager.getPropertyPolicy().canModifyUser && !PolicyManager.getPropertyPolicy().canViewUser) View.GONE else View.VISIBLE
                    } else {
                        avatarImage.visibility = View.GONE
                    }
                }
            }
            TextViewBindingAdapter.setText(subtitleText, cardNumber)
            if (!status.isNullOrEmpty()) {
                // Lower-cases all but the first character, turns underscores into spaces and
                // capitalizes each word. For example, "PENDING_DOWNLOAD" becomes "Pending
                // download" and then "Pending Download".
                var statusLabel = "%s%s".format(status[0], status.substring(1).lowercase(Locale.ROOT))
                    .replace("_", " ").split(' ').joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }
                // The color is chosen from the raw trimmed status, so the match is case-sensitive:
                // "ACTIVE" is green, while "active" falls through to black.
                val statusColor = when (status.trim().toString()) {
                    "PENDING_DOWNLOAD",
                    "PENDING_ACTIVATION",
                    "DOWNLOADING",
                        -> R.color.card_status_orange
                    "EXPIRED",
                    "DOWNLOAD_FAILED",
                    "LOST",
                    "NOT_SUPPORTED",
                    "DELETE_FAILED",
                    "DELETING",
                    "DELETE_INITIATED",
                        -> R.color.card_status_red
                    "ACTIVE" -> R.color.card_status_green
                    else -> R.color.black
                }
                // "LOST" is formatted as "Lost", which matches here ignoring case. A lost card
                // therefore shows the localized inactive text, still in red.
                if (statusLabel.equals("LOST", ignoreCase = true)) {
                    statusLabel = detailText.context.getString(R.string.inactive)
                }
                detailText.text = statusLabel
                detailText.setTextColor(
                    ContextCompat.getColor(
                        detailText.context,
                        statusColor
                    )
                )
            }
            // Runs even for a null or empty status, unlike the text and color update above, which
            // leaves detailText unchanged in those cases.
            setStatusDrawable(this@CardDetailBinding.detailText, status)
            // lastUsedAt must be UTC in ISO form with milliseconds and a literal Z. It is parsed
            // as GMT into epoch millis for getRelativeTime.
            if (lastUsedAt == null) {
                timeText.text = timeText.context.getString(R.string.location_list_never)
            } else {
                // A parse failure, or a null parse result, falls back to the "never" text and
                // reports the exception to Crashlytics, so the bind continues.
                try {
                    val lastUseDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                        timeZone = TimeZone.getTimeZone("GMT")
                    }.parse(lastUsedAt)!!.time
                    timeText.text = getRelativeTime(lastUseDate)
                } catch (e: Exception) {
                    timeText.text = timeText.context.getString(R.string.location_list_never)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Uses the same substring test as the avatar: the status icon is hidden for deleted
            // users and shown otherwise.
            if (status != null) {
                statusIcon.context?.let {
                    if (status.lowercase().contains(it.getString(R.string.user_deleted).lowercase())) {
                        statusIcon.visibility = View.GONE
                    } else {
                        statusIcon.visibility = View.VISIBLE
                    }
                }
            }
            TextViewBindingAdapter.setText(messageText, invitationCode)
            setPendingVisibility(messageText, status, invitationCode)
            setPendingVisibility(footerText, status, invitationCode)
            // A deleted user's card is dimmed to half opacity. Every other case, including a null
            // status, sets alpha back to 1 so a value left by an earlier state does not persist.
            if (status != null) {
                cardView.context?.let {
                    if (status.lowercase().contains(it.getString(R.string.user_deleted).lowercase())) {
                        cardView.alpha = 0.5f
                    } else {
                        cardView.alpha = 1f
                    }
                }
            } else {
                cardView.alpha = 1f
            }
            setPendingVisibility(labelText1, status, invitationCode)
            setVisibilityByPresence(labelText2, cardFormat)
            // labelText3 keeps its old text when cardFormat is null.
            cardFormat?.let {
                labelText3.text = it.name
            }
            setVisibilityByPresence(labelText3, cardFormat)
            setVisibilityByPresence(labelText4, cardFormat)
            setVisibilityByPresence(labelText5, cardFormat)
            // Unlike above, a null facility code clears labelText5, since it may stay visible.
            TextViewBindingAdapter.setText(labelText5, facilityCodeText)
            showDeviceDetails(labelText6, deviceDetailsData)
            showDeviceDetails(labelText7, deviceDetailsData)
            // When device details exist but have no model, labelText7 keeps its previous text and
            // the gap is logged through Bugfender.
            deviceDetailsData?.let {
                if (it.deviceModel.isNullOrEmpty().not()) labelText7.text = deviceDetailsData.deviceModel else BugfenderLogger.log(
                    "ViewBindingAdapter",
                    "Device Details is NULL"
                )
            }

            // The card-kind label is set only when state is non-null. MOBILE splits into wallet
            // and plain mobile keys by subType. Any other type, including "WATCH", shows unknown.
            if (event != null) {
                val cardType = event.type
                if (!cardType.isNullOrEmpty() && (cardType.equals("KEYCARD", ignoreCase = true) || cardType.equals("keycard_sync", ignoreCase = false))) {
                    labelText8.setText(R.string.key_card)
                } else if (!cardType.isNullOrEmpty()) {
                    if (cardType == "MOBILE") {
                        val subType = event.subType
                        if (subType != null && (subType == "GOOGLE_WALLET" || subType == "APPLE_WALLET")) {
                            labelText8.setText(R.string.txt_wallet_key)
                        } else {
                            labelText8.setText(R.string.mobile_key)
                        }
                    } else {
                        labelText8.setText(R.string.unknown)
                    }
                } else {
                    labelText8.setText(R.string.unknown)
                }
            }
        }
        // Listeners are attached only when the full-rebind bit is set, which happens after
        // construction and after each invalidateAll.
        if (dirtyFlags and 0x20L != 0L) {
            this.avatarImage.setOnClickListener(this.mCallback3)
            this.contentLayout.setOnClickListener(this.mCallback1)
            this.labelText1.setOnClickListener(this.mCallback2)
        }
        if (dirtyFlags and 0x2eL != 0L) {
            // A selected row shows activation and deactivation times; other rows show start and
            // end dates. Any missing side shows the localized "never" text, so both missing gives
            // "never - never".
            if (visibleBoolean) {
                val activeDate = event?.activation_time
                val deactiveDate = event?.deactivation_time
                val activeStart = statusText.context.getString(R.string.location_list_never)
                val activeEnd = statusText.context.getString(R.string.location_list_never)
                var activeDatStr = activeStart
                var deactiveDatStr = activeEnd
                // The activation side also needs a non-empty title, while the deactivation side
                // does not.
                if (!activeDate.isNullOrEmpty() && !title.isNullOrEmpty()) {
                    activeDatStr = formatDateRange(statusText.context, activeDate, title ?: "")
                }
                if (!deactiveDate.isNullOrEmpty()) {
                    deactiveDatStr = formatDateRange(statusText.context, deactiveDate, title ?: "")
                }
                this.statusText.text = "%s - %s".format(activeDatStr, deactiveDatStr)
            } else if (startDateString != null || endDateString != null) {
                val startDateText = if (startDateString != null) {
                    formatMonthDate(statusText.context, startDateString)
                } else {
                    statusText.context.getString(R.string.location_list_never)
                }
                val endDateText = if (endDateString != null) {
                    formatMonthDate(statusText.context, endDateString)
                } else {
                    statusText.context.getString(R.string.location_list_never)
                }

                this.statusText.text = "%s - %s".format(startDateText, endDateText)
            } else {
                this.statusText.text = "%s - %s".format(
                    statusText.context.getString(R.string.location_list_never),
                    statusText.context.getString(R.string.location_list_never)
                )
            }
        }
    }

    // callback impls
    override fun onItemClick(callbackId: Int, sourceView: View) {
        // Reads item, state and position when the tap happens, so the callback sees current values
        // even though the listeners were attached only once. A null item ignores the tap.
        val item: SelectionListener? = this.item
        when (callbackId) {
            // Taps on contentLayout (1) and avatarImage (3) both report the card with its
            // position, and a null position is unboxed to 0.
            1 -> {
                if (item != null) {
                    val event: CardListModel.CardData? = this.state
                    val position: Int? = this.position

                    item.onItemPositionChanged(event!!, ViewDataBinding.safeUnbox(position))
                }
            }
            3 -> {
                if (item != null) {
                    val event: CardListModel.CardData? = this.state
                    val position: Int? = this.position

                    item.onItemPositionChanged(event!!, ViewDataBinding.safeUnbox(position))
                }
            }
            // A tap on labelText1 reports the card as selected, without its position.
            2 -> {
                if (item != null) {
                    val event: CardListModel.CardData? = this.state

                    item.onItemSelected(event!!)
                }
            }
        }
    }

    companion object {

        /**
         * Maps layout ids to slots 21 to 32 of the views array so mapBindings can place them by
         * id. Nothing in this class reads those slots.
         */
        private val sIncludedViews = SparseIntArray().apply {
            put(R.id.constraint_start, 21)
            put(R.id.constraint_end, 22)
            put(R.id.card_list_container, 23)
            put(R.id.card_status_label, 24)
            put(R.id.txtTypeLabel, 25)
            put(R.id.badge_type_label, 26)
            put(R.id.card_validity_label, 27)
            put(R.id.card_used_label, 28)
            put(R.id.constraint_cards_list_end, 29)
            put(R.id.constraint_cards_list_start, 30)
            put(R.id.card_list_dropdown, 31)
            put(R.id.view_divider, 32)
        }
    }
}
