/*
 * Binds one location row to a BadgeSelector.LocationItem, held as the presenter, and a
 * LocationItemListener, held as the view model. Setting either one stores it, ORs its bit into
 * dirtyFlags and requests a rebind. When the item bit or the full-rebind bit is set,
 * executeBindings copies the item's fields into locals, fills the texts, and decides each view's
 * visibility from selection, status, access and PolicyManager flags. Click listeners are attached
 * once, on a full rebind, and all route through onItemClick, which reads the current item and
 * listener at click time. No LiveData is observed.
 */
package app.databinding2

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.adapters.setCapitalizedText
import app.binding.adapters.setFirstNonEmptyText
import app.binding.adapters.setLabelText
import app.binding.adapters.setRelativeTimeText
import app.binding.adapters.setVisibleFlag
import app.binding.adapters.setVisibleIfEitherPresent
import app.binding.adapters.setVisibleIfNotEmpty
import app.building.BadgeSelector
import app.click.ItemClickHandler as OnClickListener
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import java.util.Locale
import app.location.adapter.LocationItemListener
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Slots 1 to 21 of the mapBindings array are handed to SummaryFormBinding in the order its
 * constructor expects; slot 0 is the root ConstraintLayout.
 */
class LocationDetailsBinding private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>) : SummaryFormBinding(component, view, os[15] as Space, os[4] as AlsavelTextView, os[3] as AlsavelTextView, os[12] as AlsavelTextView, os[11] as AlsavelTextView, os[6] as AlsavelTextView, os[5] as AlsavelTextView, os[18] as AlsavelImageView, os[20] as AlsavelImageView, os[19] as AlsavelImageView, os[14] as AlsavelTextView, os[13] as AlsavelTextView, os[17] as AlsavelTextView, os[16] as AlsavelTextView, os[21] as AlsavelTextView, os[2] as AlsavelTextView, os[1] as AlsavelTextView, os[8] as AlsavelTextView, os[7] as AlsavelTextView, os[10] as AlsavelTextView, os[9] as AlsavelTextView), OnClickListener.ItemClickCallback {

    /**
     * The 32 slots hold the 22 tagged views plus the id-only views that sViewsWithIds places at
     * indices 22 to 31.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 32, null, sViewsWithIds))

    // Bit 1: listener, bit 2: location item, bit 4: full rebind.
    @JvmField
    var dirtyFlags = -0x1L
    /**
     * Source id 1 is set on iconImage; onItemClick turns it into onLocationChosen.
     */
    @JvmField
    val detailsCallback = OnClickListener(this, 1)
    /**
     * Source id 2 is set on badgeImage; onItemClick turns it into onExpandChanged.
     */
    @JvmField
    val editCallback = OnClickListener(this, 2)
    /**
     * Source id 3 is set on avatarImage; onItemClick turns it into onItemSelected.
     */
    @JvmField
    val deleteCallback = OnClickListener(this, 3)

    /**
     * Clears the tags on every bound view and the root, stores this binding on the root under
     * R.id.dataBinding, and schedules the first full pass.
     */
    init {
        spacer.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        detailText.setTag(null)
        valueText.setTag(null)
        statusText.setTag(null)
        footerText.setTag(null)
        iconImage.setTag(null)
        avatarImage.setTag(null)
        badgeImage.setTag(null)
        nameText.setTag(null)
        emailText.setTag(null)
        phoneText.setTag(null)
        addressText.setTag(null)
        roleText.setTag(null)
        dateText.setTag(null)
        timeText.setTag(null)
        amountText.setTag(null)
        noteText.setTag(null)
        codeText.setTag(null)
        countText.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x4 alone is enough, because it falls inside the 6 mask for the item views and also
            // selects the click-listener step.
            dirtyFlags = 0x4.toLong()
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // This always returns false, since no observable is registered; only the setters mark this
        // binding dirty.
        return false
    }

    /**
     * Bit 0x1 is in no mask of executeBindings, so a new listener redraws nothing; onItemClick
     * picks it up when a click arrives. 38 matches setVariable.
     */
    override fun setViewModel(itemListener: LocationItemListener?) {
        this.mViewModel = itemListener
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1.toLong()
        }
        notifyPropertyChanged(38)
        requestRebind()
    }

    /**
     * Bit 0x2 redraws every item-driven view; 41 matches setVariable.
     */
    override fun setPresenter(itemModel: BadgeSelector.LocationItem?) {
        this.mPresenter = itemModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2.toLong()
        }
        notifyPropertyChanged(41)
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun executeBindings() {
        // Takes and clears the pending bits in one locked step.
        val flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val locationItem = this.mPresenter
        // This is non-zero when the item (0x2) or a full rebind (0x4) is pending.
        val itemChanged = 6L and flags
        var showAction = false
        var unit: String? = null
        var role: String? = null
        var date: String? = null
        var statusMessage: String? = null
        var actionEnabled = false
        var secondary: String? = null
        var timestamp: String? = null
        var selected = false
        var detail: String? = null
        var unitType: String? = null
        var status: String? = null
        var title: String? = null
        var primary: String? = null
        var notSelected = false
        // With a null item every string stays null and every flag false. For example, the title
        // and subtitle end up hidden, while the views keyed on notSelected (phone, address, date,
        // time) are shown.
        if (itemChanged != 0L) {
            if (locationItem != null) {
                showAction = locationItem.isActive
                unit = locationItem.address
                role = locationItem.role
                date = locationItem.elevatorAccessGroup
                statusMessage = locationItem.buildingAccessGroup
                actionEnabled = locationItem.hasAccess
                secondary = locationItem.addressLine2
                // The row model records no time, so the time view shows its "never" text.
                timestamp = null
                selected = locationItem.isBuildingAccess
                detail = locationItem.floorGroupName
                unitType = locationItem.tenantType
                status = locationItem.syncStatus
                title = locationItem.accessGroup
                primary = locationItem.name
            }
            // Computed outside the null check, so it is true whenever no item is bound.
            notSelected = !selected
        }
        if (itemChanged != 0L) {
            setVisibleFlag(this.spacer, selected)
            TextViewBindingAdapter.setText(this.titleText, title)
            setVisibleFlag(this.titleText, notSelected)
            val titleView: View = this.titleText
            if (title == null) {
                titleView.visibility = View.GONE
            }
            // This last assignment decides the title's visibility: visible only for a non-empty
            // title on an unselected item.
            titleView.visibility = if (!TextUtils.isEmpty(title) && !selected) View.VISIBLE else View.GONE
            val subtitleView: View = this.subtitleText
            if (title == null) {
                subtitleView.visibility = View.GONE
            }
            // The subtitle uses the same title-based rule and gets no text here.
            subtitleView.visibility = if (!TextUtils.isEmpty(title) && !selected) View.VISIBLE else View.GONE
            setLabelText(this.detailText, detail)
            setVisibleIfNotEmpty(this.valueText, detail)
            setCapitalizedText(this.statusText, statusMessage)
            // statusText and footerText each get two visibility calls, one keyed on selected and
            // one on statusMessage being non-empty, applied in the order shown.
            setVisibleFlag(this.statusText, selected)
            setVisibleIfNotEmpty(this.statusText, statusMessage)
            setVisibleIfNotEmpty(this.footerText, statusMessage)
            setVisibleFlag(this.footerText, selected)

            // Hidden once a selected item is synced or cancelled by the user.
            val iconView: View = this.iconImage
            // Cases: an inactive item hides the icon, and an unselected item shows it only with
            // hasAccess. A selected item hides it when its lowercased status contains the synced
            // string or equals the cancelled string, ignoring case; any other status follows
            // hasAccess. A selected item with null status leaves the visibility as it was.
            if (!showAction) {
                iconView.visibility = View.GONE
            } else if (iconView.context != null && (!selected || status != null)) {
                if (status != null && selected &&
                    status.lowercase(Locale.ROOT).contains(iconView.context.getString(R.string.synced), true)
                ) {
                    iconView.visibility = View.GONE
                } else if (status != null && selected) {
                    if (status.lowercase(Locale.ROOT).equals(iconView.context.getString(R.string.user_cancelled), true)) {
                        iconView.visibility = View.GONE
                    } else {
                        iconView.visibility = if (!actionEnabled) View.GONE else View.VISIBLE
                    }
                } else {
                    iconView.visibility = if (!actionEnabled) View.GONE else View.VISIBLE
                }
            }

            val avatarView: View = this.avatarImage
            // Works like the icon, without the isActive or synced checks. It is shown only with
            // hasAccess and at least one of the two PolicyManager location flags. A selected item
            // cancelled by the user hides it, and a selected item with null status leaves it
            // unchanged.
            if (avatarView.context != null && (!selected || status != null)) {
                if (status != null && selected) {
                    if (status.lowercase(Locale.ROOT).equals(avatarView.context.getString(R.string.user_cancelled), true)) {
                        avatarView.visibility = View.GONE
                    } else {
                        avatarView.visibility = if (actionEnabled && (PolicyManager.getInstance().locationAccessEnabled || PolicyManager.getInstance().locationManageEnabled)) View.VISIBLE else View.GONE
                    }
                } else {
                    avatarView.visibility = if (actionEnabled && (PolicyManager.getInstance().locationAccessEnabled || PolicyManager.getInstance().locationManageEnabled)) View.VISIBLE else View.GONE
                }
            }

            // Shown only for a selected item cancelled by the user.
            val badgeView: View = this.badgeImage
            // A null status skips this block and leaves the badge's visibility unchanged.
            if (badgeView.context != null && status != null) {
                if (selected) {
                    if (status.lowercase(Locale.ROOT).equals(badgeView.context.getString(R.string.user_cancelled), true)) {
                        badgeView.visibility = View.VISIBLE
                    } else {
                        badgeView.visibility = View.GONE
                    }
                } else {
                    badgeView.visibility = View.GONE
                }
            }

            // The item's name and second address line are passed as a pair to the name and email
            // views.
            setFirstNonEmptyText(this.nameText, primary, secondary)
            setVisibleIfEitherPresent(this.emailText, primary, secondary)
            setRelativeTimeText(this.phoneText, timestamp)
            setVisibleFlag(this.phoneText, notSelected)
            setVisibleFlag(this.addressText, notSelected)
            TextViewBindingAdapter.setText(this.roleText, role)
            TextViewBindingAdapter.setText(this.dateText, date)
            setVisibleFlag(this.dateText, notSelected)
            setVisibleFlag(this.timeText, notSelected)
            // For a selected item, the status goes capitalised into amountText, and noteText also
            // needs a non-empty status.
            setCapitalizedText(this.amountText, status)
            setVisibleFlag(this.amountText, selected)
            setVisibleIfNotEmpty(this.noteText, status)
            setVisibleFlag(this.noteText, selected)
            setLabelText(this.codeText, unit)

            val unitLabel: AlsavelTextView = this.countText
            // The label shows only for a non-empty unit with unitLabelEnabled. It reads the unit
            // string when tenantType equals that string, ignoring case, and the tenant string
            // otherwise, including for an empty tenantType. If the unit is empty or the policy is
            // off, the view is hidden.
            if (unitLabel.context != null) {
                if (!TextUtils.isEmpty(unit) && PolicyManager.getInstance().unitLabelEnabled) {
                    unitLabel.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(unitType) && unitType.equals(unitLabel.context.getString(R.string.unit), true)) {
                        unitLabel.setText(R.string.unit)
                    } else {
                        unitLabel.setText(R.string.tenant)
                    }
                } else {
                    unitLabel.visibility = View.GONE
                }
            }
        }
        // Listeners are attached only on a full rebind and survive item changes, because
        // onItemClick reads mPresenter and mViewModel when the click happens.
        if ((flags and 0x4.toLong()) != 0L) {
            this.iconImage.setOnClickListener(this.detailsCallback)
            this.avatarImage.setOnClickListener(this.deleteCallback)
            this.badgeImage.setOnClickListener(this.editCallback)
        }
    }

    /**
     * Does nothing until both the listener and the item are set. Each call passes the item's
     * isBuildingAccess, and id 1 also passes the item itself.
     */
    override fun onItemClick(sourceId: Int, view: View) {
        val locationItem = this.mPresenter
        val itemListener = this.mViewModel
        if (itemListener != null && locationItem != null) {
            when (sourceId) {
                1 -> itemListener.onLocationChosen(locationItem.isBuildingAccess, locationItem)
                2 -> itemListener.onExpandChanged(locationItem.isBuildingAccess)
                3 -> itemListener.onItemSelected(locationItem.isBuildingAccess)
            }
        }
    }

    companion object {
        /**
         * Maps the layout ids of views without binding expressions to slots 22 to 31, so
         * mapBindings can place them; these slots are not passed to the superclass.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.constraint_start, 22)
            sViewsWithIds.put(R.id.constraint_end, 23)
            sViewsWithIds.put(R.id.location_detail_cardView, 24)
            sViewsWithIds.put(R.id.location_detail_container, 25)
            sViewsWithIds.put(R.id.building_container, 26)
            sViewsWithIds.put(R.id.building_access_barrier, 27)
            sViewsWithIds.put(R.id.constraint_location_details_end, 28)
            sViewsWithIds.put(R.id.constraint_location_details_start, 29)
            sViewsWithIds.put(R.id.location_detail_dropdown, 30)
            sViewsWithIds.put(R.id.location_details_image_holder, 31)
        }
    }

    /**
     * 38 sets the listener and 41 the item; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (38 == variableId) {
            setViewModel(variable as LocationItemListener?)
            return true
        }
        if (41 == variableId) {
            setPresenter(variable as BadgeSelector.LocationItem?)
            return true
        }
        return false
    }
}
