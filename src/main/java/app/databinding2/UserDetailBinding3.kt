/*
 * Fills a location card from a BadgeSelector.LocationItem given through setModel. It shows the
 * access group, the name or second address line, a sync-status title, the role, and a labelled
 * tenant or building-access row. Nothing inside the item is observed, so only setModel (bit 1) or
 * invalidateAll (bit 2) marks the binding dirty, and executeBindings then rewrites every view
 * together. A null item leaves every extracted field null, which hides the tenant row.
 */
package app.databinding2

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.adapters.setFormattedTitle
import app.binding.adapters.setFirstNonEmptyText
import app.binding.adapters.setVisibleIfEitherPresent
import app.building.BadgeSelector
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.adapters.setTextOrDash

/**
 * Eight of the 15 slots from mapBindings feed the base class. Slot 0 is the root MaterialCardView,
 * and slot 12 is an image view that sViewsWithIds also maps.
 */
class UserDetailBinding3 private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    MultiTextBinding(
        bindingComponent, view,
        bindings[7] as AlsavelTextView,
        bindings[6] as AlsavelTextView,
        bindings[5] as AlsavelTextView,
        bindings[12] as AlsavelImageView,
        bindings[4] as AlsavelTextView,
        bindings[1] as AlsavelTextView,
        bindings[2] as AlsavelTextView,
        bindings[3] as AlsavelTextView
    ) {

    /**
     * -1 sets every bit until init calls invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewsWithIds))

    init {
        primaryText.setTag(null)
        secondaryText.setTag(null)
        tertiaryText.setTag(null)
        (bindings[0] as MaterialCardView).setTag(null)
        textDetail.setTag(null)
        textViewSubLbl.setTag(null)
        detailText.setTag(null)
        subText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        var locationItemModel: BadgeSelector.LocationItem?
        var tenant: String? = null
        var role: String? = null
        var accessGroup: String? = null
        var primary: String? = null
        var secondary: String? = null
        var buildingAccess: String? = null
        var title: String? = null

        // The model is read in the same locked block as the flags, so the bind uses the model that
        // was current when the flags were taken.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
            locationItemModel = this.mModel
        }

        // Determine which fields need to be extracted
        if ((dirtyFlags and 3L) != 0L) {
            // The item's property names differ from the locals: tenant comes from address, primary
            // from name, secondary from addressLine2, buildingAccess from buildingAccessGroup and
            // title from syncStatus.
            locationItemModel?.let {
                tenant = it.address
                role = it.role
                accessGroup = it.accessGroup
                primary = it.name
                secondary = it.addressLine2
                buildingAccess = it.buildingAccessGroup
                title = it.syncStatus
            }
        }

        if ((dirtyFlags and 3L) != 0L) {
            setTextOrDash(primaryText, accessGroup)

            // primary and secondary go to both helpers in the same order, so the text chosen and
            // the visibility of tertiaryText are decided from the same pair.
            setFirstNonEmptyText(secondaryText, primary, secondary)
            setVisibleIfEitherPresent(tertiaryText, primary, secondary)

            setFormattedTitle(textDetail, title)

            setTextOrDash(textViewSubLbl, role)

            if (detailText.context != null) {
                // detailText and subText follow the same order. A non-empty tenant wins, then a
                // non-empty buildingAccess. If both are null or both are empty, the view is
                // hidden.
                if (tenant == null && buildingAccess == null) {
                    detailText.visibility = View.GONE
                } else {
                    if (!TextUtils.isEmpty(tenant)) {
                        detailText.visibility = View.VISIBLE
                        // The nullable equals returns false when the item or its locationType is
                        // null, so those cases fall through to the tenant label.
                        if (locationItemModel?.locationType.equals("COMMUNITY", ignoreCase = true)) {
                            detailText.setText(R.string.unit)
                        } else {
                            detailText.setText(R.string.tenant)
                        }
                    } else if (!TextUtils.isEmpty(buildingAccess)) {
                        detailText.visibility = View.VISIBLE
                        detailText.text = detailText.context.getString(R.string.building_access)
                    } else {
                        detailText.visibility = View.GONE
                    }
                }
            }

            // subText follows the same branches as detailText and shows the value whose label was
            // just chosen. A tenant of "4B" gives the unit or tenant label with "4B". An empty
            // tenant with buildingAccess "North" gives the building-access label with "North".
            if (subText.context != null) {
                if (tenant == null && buildingAccess == null) {
                    subText.visibility = View.GONE
                } else {
                    if (!TextUtils.isEmpty(tenant)) {
                        subText.visibility = View.VISIBLE
                        subText.text = tenant
                    } else if (!TextUtils.isEmpty(buildingAccess)) {
                        subText.visibility = View.VISIBLE
                        subText.text = buildingAccess
                    } else {
                        subText.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Bit 2 alone triggers the whole bind because executeBindings tests mask 3.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Always false because no observables are registered, so edits inside the item show only after
     * setModel or invalidateAll.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setModel(locationItem: BadgeSelector.LocationItem?) {
        mModel = locationItem
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        // 40 is the same id that setVariable accepts.
        notifyPropertyChanged(40)
        requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            // Index 12, the more icon, is also passed to the base class as a AlsavelImageView, so
            // its index must stay in step with the constructor cast.
            put(R.id.constraint_start, 8) // guideline
            put(R.id.constraint_end, 9) // guideline
            put(R.id.user_role_label, 10) // label
            put(R.id.user_access_group_label, 11) // label
            put(R.id.ic_more_icon, 12) // image view
            put(R.id.edit_location_title_icon, 13) // image view
            put(R.id.view_divider, 14) // view
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (40 == variableId) {
            setModel(variable as BadgeSelector.LocationItem?)
            return true
        }
        return false
    }
}
