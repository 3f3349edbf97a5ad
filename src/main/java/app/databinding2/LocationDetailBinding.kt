/*
 * Fills a location detail card from a LocationData given through setTextModel. It shows the
 * last-scan time, the floor name and the suspended status, and two views appear only when a floor
 * exists. Nothing inside the model is observed, so the card changes only after setTextModel (bit
 * 1) or invalidateAll (bit 2) marks it dirty and executeBindings runs.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.adapters.setRelativeTimeText
import app.directory2.Floor
import app.directory2.LocationData
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextView

/**
 * Nine of the 24 slots from mapBindings are cast to AlsavelTextView for the base class, so their
 * indices must match both the layout and sViewsWithIds.
 */
class LocationDetailBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    TextGridBinding(
        bindingComponent, view,
        bindings[14] as AlsavelTextView,
        bindings[16] as AlsavelTextView,
        bindings[3] as AlsavelTextView,
        bindings[22] as AlsavelTextView,
        bindings[2] as AlsavelTextView,
        bindings[1] as AlsavelTextView,
        bindings[12] as AlsavelTextView, bindings[4] as AlsavelTextView,
        bindings[10] as AlsavelTextView
    ) {

    /**
     * Starts at -1, so every bit is set until init calls invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, null, sViewsWithIds))

    init {
        colUuid.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        colRole.setTag(null)
        colPhone.setTag(null)
        colStatus.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        var localFloors: Floor? = null
        // The flags are copied and cleared under the lock, and the model is read after the lock is
        // released.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }

        val localItem: LocationData? = this.mTextModel
        var locationdatabindingstr: String? = null
        var enabled: Boolean? = null

        // Only pull item sub‐fields if we asked for any of them
        if ((dirtyFlags and 0x3L) != 0L) {
            // Mask 3 covers both bits, so a new model or invalidateAll re-reads all three fields;
            // a null model leaves all three null.
            localFloors      = localItem?.floor
            locationdatabindingstr          = localItem?.lastScan
            enabled      = localItem?.isSuspended
        }

        // Now do the actual UI‐updates
        if ((dirtyFlags and 0x3L) != 0L) {
            setRelativeTimeText(colUuid, locationdatabindingstr)
            // colRole and colPhone are shown only when a floor object exists.
            if(localFloors!=null){
                ViewUtils.show(colRole)
            }
            else{
                ViewUtils.hide(colRole)
            }
            // Uses the hyphen string when there is no floor or the floor has no name, even though
            // the view is hidden when there is no floor.
            colRole.text   = if (localFloors?.name != null) localFloors?.name else colRole.context.getString(R.string.hyphen)

            // Only the visibility of colPhone is set here; its text is not bound.
            if(localFloors!=null){
                ViewUtils.show(colPhone)
            }
            else{
                ViewUtils.hide(colPhone)
            }
            colStatus.run {
                // isSuspended maps three ways: null shows a hyphen, true shows the suspended label
                // and false shows the active label.
                if (enabled == null) {
                    this.setText(R.string.hyphen)
                } else {
                    if (enabled == true) {
                        this.setText(R.string.txt_user_status_suspended)
                    } else {
                        this.setText(R.string.txt_user_status_active)
                    }
                }
            }

        }



    }
    override fun hasPendingBindings() = synchronized(this) {
        dirtyFlags != 0L
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 2 alone is enough to trigger the whole bind because executeBindings tests mask
            // 3.
            dirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Always false because no observables are registered, so edits inside LocationData never mark
     * this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * 68 is the same id that setVariable accepts.
     */
    override fun setTextModel(textModel: LocationData?) {
        mTextModel = textModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(68)
        requestRebind()
    }

    companion object {
        // view IDs → index in bindings[]
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            // Slots 10, 12, 14, 16 and 22 in this table are also the ones cast for the base class.
            // The other slots listed here are filled by mapBindings but not used by this binding.
            put(R.id.constraint_start,                5)
            put(R.id.constraint_end,                  6)
            put(R.id.location_detail_cardView,                7)
            put(R.id.location_detail_container,               8)
            put(R.id.txtUserGrpLabel,                 9)
            put(R.id.txtUserGrp,                     10)
            put(R.id.txtRoleLabel,                   11)
            put(R.id.txtRole,                        12)
            put(R.id.txtAccessGroupLabel,            13)
            put(R.id.location_access_group,           14)
            put(R.id.location_elevator_access_label,          15)
            put(R.id.location_elevator_access,               16)
            put(R.id.location_last_scan_label,              17)
            put(R.id.txtStatusLabel,                 18)
            put(R.id.constraint_location_details_end,      19)
            put(R.id.constraint_location_details_start,    20)
            put(R.id.location_details_image_holder,        21)
            put(R.id.location_name,                        22)
            put(R.id.viewLocationBottomLine,          23)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (68 == variableId) {
            setTextModel(variable as LocationData?)
            return true
        }
        return false
    }
}
