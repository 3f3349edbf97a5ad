/*
 * Binds a list screen's view model to its views: four LiveData values from the view model drive a
 * RecyclerView adapter's rows, the empty-state view and the list's refresh indicator. Setting
 * items or calling invalidateAll() sets bits in mDirtyFlags and requests a rebind, while LiveData
 * changes arrive through onFieldChange() and set one bit per source. executeBindings() takes and
 * clears the flags under the lock, then re-registers and reads only the LiveData whose bits are
 * set. It then applies each value to its view. Views are located once by mapBindings() into eight
 * slots, slots 3 to 7 through sViewsWithIds.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import norriro.NorriRoViewModel as CustomRoleViewModel
import io.alsavel.R
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import rolepolicy.PolicyAdapter as NorriRoAdapter
import app.rolepolicy.NorriRoResponse
import java.util.ArrayList

/**
 * The superclass receives slot 7 as the toolbar, slot 2 as the empty-state view and slot 1 as the
 * recycler view; the code below uses slots 1 and 2 as emptyState and recyclerView.
 */
class NorriRoListBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    os: Array<Any?>
) : ToolbarListBinding(root, os.get(7) as MaterialToolbar?, os.get(2) as AlsavelEmptyStateView?,
    os.get(1) as AlsavelRecyclerView?, component) {

    /**
     * mapBindings walks root and fills an eight-slot array: slot 0 is the root and slots 3 to 7
     * come from the id table in sViewsWithIds. Slots 1 and 2 are not in that table and are found
     * through their binding tags.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, sViewsWithIds))

    // Dirty flags: 1, 2, 4, 8 live data of items, 16 items, 32 rebind all
    @JvmField
    var mDirtyFlags: Long = -1

    init {
        val appbar = os[6] as AppBarLayout?
        val constraintEnd = os[5] as Guideline?
        val constraintStart = os[4] as Guideline?
        val norriRoListContainer = os[3] as ConstraintLayout?
        (os[0] as ConstraintLayout).setTag(null)
        // The bound views have their layout tags cleared once mapping is done, and the root
        // instead carries this binding under R.id.dataBinding.
        this.recyclerView.setTag(null)
        this.emptyState.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // Replaces the initial -1, which has every bit set, with 32 alone. All four read masks
        // include 32, so the first pass reads every LiveData and fills every view.
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Snapshots and clears the flags under the same lock the setters use. A change that
        // arrives during this pass sets a fresh bit and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val items = this.items
        var itemsLoading = false
        var itemsNorriRoList1: ArrayList<NorriRoResponse.PolicyDetail>? = null
        var adapterAdapterGetNorriRoListItems2: NorriRoAdapter
        var itemsNorriRoList2: ArrayList<NorriRoResponse.PolicyDetail>? = null
        var itemsNoResults1: Boolean = false

        // 63 covers bits 1 through 32. Each inner mask is one LiveData bit plus 16 and 32, for
        // example 49 = 32 + 16 + 1. A new view model or a full rebind re-reads every source, while
        // a single LiveData change re-reads only its own.
        if (dirtyFlags and 63L != 0L) {


            if (dirtyFlags and 49L != 0L) {

                // read items.norriRoList
                val itemsLiveNorriRoList = items?.rolePolicies
                // Slot 0 here must match branch 0 in onFieldChange(). Registering a different
                // LiveData in the same slot replaces the one observed before.
                this.updateLiveDataRegistration(0, itemsLiveNorriRoList)
                itemsNorriRoList1 = itemsLiveNorriRoList?.value

            }
            if (dirtyFlags and 50L != 0L) {

                // read items.noResults
                val itemsLiveNoResults = items?.noResults
                this.updateLiveDataRegistration(1, itemsLiveNoResults)
                // safeUnbox turns a null value into false, so a missing view model or an unset
                // LiveData hides the empty-state view.
                itemsNoResults1 = ViewDataBinding.safeUnbox(itemsLiveNoResults?.value)
            }
            if (dirtyFlags and 52L != 0L) {

                // read items.loading
                val itemsLoading1 = items?.loading
                this.updateLiveDataRegistration(2, itemsLoading1)
                itemsLoading = ViewDataBinding.safeUnbox(itemsLoading1?.value)
            }
            if (dirtyFlags and 56L != 0L) {

                // read items.secondaryNorriRoList
                val itemsLiveNorriRoListValue4 = items?.secondaryRolePolicies
                this.updateLiveDataRegistration(3, itemsLiveNorriRoListValue4)
                itemsNorriRoList2 = itemsLiveNorriRoListValue4?.value
            }
        }
        // This append block runs before the replace block below. On a pass where both are dirty,
        // such as the first one after invalidateAll(), the primary list assigned there replaces
        // whatever was just appended.
        if (dirtyFlags and 56L != 0L) {
            // Append the secondary list to the adapter's items
            adapterAdapterGetNorriRoListItems2 = android.support.v4.media.session.a_2.b(
                this.recyclerView, "recyclerView", itemsNorriRoList2, "norriRoList",
                "null cannot be cast to non-null type io.alsavel.admin.customRole.adapter.NorriRoAdapter"
            ) as NorriRoAdapter
            // The secondary list must be non-null whenever bit 8, 16 or 32 is dirty, including the
            // first pass after invalidateAll().
            val secondaryList = itemsNorriRoList2!!
            // An empty secondary list changes nothing and sends no notification.
            if (!secondaryList.isEmpty()) {
                val size = adapterAdapterGetNorriRoListItems2.items.size
                adapterAdapterGetNorriRoListItems2.items.addAll(secondaryList)
                // Start is the old size and the count passed is the number appended. For example,
                // 10 rows plus 5 appended notifies an insertion at start 10 with count 5.
                adapterAdapterGetNorriRoListItems2.notifyItemRangeInserted(
                    size, secondaryList.size
                )
            }
        }
        if (dirtyFlags and 49L != 0L) {
            // Replace the adapter's items
            adapterAdapterGetNorriRoListItems2 = android.support.v4.media.session.a_2.b(
                this.recyclerView, "recyclerView", itemsNorriRoList1, "norriRoList",
                "null cannot be cast to non-null type io.alsavel.admin.customRole.adapter.NorriRoAdapter"
            ) as NorriRoAdapter
            // A null primary list throws here, so rolePolicies must hold a list on any pass whose
            // flags include 1, 16 or 32.
            adapterAdapterGetNorriRoListItems2.items = itemsNorriRoList1!!
            // A whole replacement gives no range to report, so every row is redrawn.
            adapterAdapterGetNorriRoListItems2.notifyDataSetChanged()
        }
        if (dirtyFlags and 50L != 0L) {

            this.recyclerView.noDataFound = itemsNoResults1
            // noResults true shows the empty state and sets noDataFound. False or null hides the
            // empty state with GONE, which also gives up its layout space.
            val emptyStateVISIBLEItemsNoResults31 = if (itemsNoResults1) View.VISIBLE else View.GONE
            this.emptyState.setVisibility(emptyStateVISIBLEItemsNoResults31)
        }
        if (dirtyFlags and 52L != 0L) {

            this.recyclerView.refresh = itemsLoading
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 held before invalidateAll() runs in
            // init.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setItems(items: CustomRoleViewModel?) {
        this.items = items
        synchronized(this) {
            // ORed in rather than assigned, so bits already set by LiveData changes survive until
            // the next pass.
            mDirtyFlags = mDirtyFlags or 16
        }
        // 24 is the same id that setVariable() accepts for this view model.
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, because bit 32 alone enables every read block and every
            // apply block.
            mDirtyFlags = 32
        }
        requestRebind()
    }

    private fun onChangeItemsLiveNorriRoList(ItemsLiveNorriRoList: LiveData<ArrayList<NorriRoResponse.PolicyDetail>>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1
                }
                return true
            }
        }
        return false
    }

    private fun onChangeItemsNoResults(ItemsNoResults: LiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2
                }
                return true
            }
        }
        return false
    }

    private fun onChangeItemsLoading(ItemsLoading: LiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4
                }
                return true
            }
        }
        return false
    }

    private fun onChangeItemsSecondaryNorriRoList(ItemsSecondaryNorriRoList: LiveData<ArrayList<NorriRoResponse.PolicyDetail>>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8
                }
                return true
            }
        }
        return false
    }

    /**
     * Each LiveData slot reacts only to fieldId 0, setting its own bit (1, 2, 4 or 8) so
     * executeBindings() re-reads just that field. Anything else returns false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot given to updateLiveDataRegistration(): 0 is rolePolicies, 1 is
        // noResults, 2 is loading and 3 is secondaryRolePolicies. An unknown slot returns false.
        when (localFieldId) {
            0 -> return onChangeItemsLiveNorriRoList(obj as LiveData<ArrayList<NorriRoResponse.PolicyDetail>>?, fieldId)
            1 -> return onChangeItemsNoResults(obj as LiveData<Boolean>?, fieldId)
            2 -> return onChangeItemsLoading(obj as LiveData<Boolean>?, fieldId)
            3 -> return onChangeItemsSecondaryNorriRoList(obj as LiveData<ArrayList<NorriRoResponse.PolicyDetail>>?, fieldId)
        }
        return false
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // The slot numbers here must stay in step with the casts in init and the indexes
            // passed to the superclass constructor.
            sViewsWithIds.put(R.id.custom_role_policy_list_container, 3)
            sViewsWithIds.put(R.id.constraint_start, 4)
            sViewsWithIds.put(R.id.constraint_end, 5)
            sViewsWithIds.put(R.id.appbar, 6)
            sViewsWithIds.put(R.id.toolbar, 7)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other variable id is rejected with false and leaves the binding unchanged.
        if (24 == variableId) {
            setItems(variable as CustomRoleViewModel?)
            return true
        }
        return false
    }
}
