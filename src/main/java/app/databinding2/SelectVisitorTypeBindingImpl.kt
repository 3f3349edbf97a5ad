/*
 * Binds a visitor type selection screen to its view model by observing four LiveData fields and
 * pushing their values into an empty-state view and a list. Each change notification sets one bit
 * in a shared dirty mask. setViewModel and invalidateAll also set bits, and each of these requests
 * a rebind. executeBindings then takes a snapshot of the mask, clears it, and runs only the
 * branches whose bits are set. One list source appends pages of items to the adapter, and another
 * replaces the whole list; both restore the selection from the stored uuids.
 */
package app.databinding2

import android.annotation.SuppressLint
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import app.visitors.ui.VisitorTypeAdapter
import visitor.type.SelectVisitorTypeResponse.VisitorType

/**
 * Each view handed to the base class comes from the slot array filled by mapBindings, at slots 4,
 * 6, 7, 1 and 2.
 */
@SuppressLint("RestrictedApi")
class SelectVisitorTypeBindingImpl private constructor(
    bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>
) : VisitorTypeBinding(view,
        bindings[4] as MaterialToolbar,
        bindings[6] as MaterialCardView,
        bindings[7] as AlsavelButton,
        bindings[1] as AlsavelEmptyStateView,
        bindings[2] as AlsavelRecyclerView,
        bindingComponent
) {
    // Bits 0-3: observed LiveData fields, bit 4: view model, 32: everything
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * mapBindings scans the view tree into 8 slots. Slot 0 is the root, slots 1 and 2 are tagged
     * views, and slots 3 to 7 are found through the sViewsWithIds table.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) :
            this(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, sViewsWithIds))

    /**
     * Clears the layout tags mapBindings used to find the views, stores this binding on the root
     * view, and marks everything dirty so the first pass runs every branch.
     */
    init {
        this.emptyState.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.recyclerView.tag = null
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Any set bit counts as pending, including the 32 set by invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Assigns rather than ORs, because 32 (0x20) is matched by every mask in executeBindings and
     * so already forces every branch.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 32
        }
        requestRebind()
    }

    /**
     * The local ids match the ids passed to updateLiveDataRegistration in executeBindings, so id 0
     * is visitorTypeResults and id 3 is visitorTypes; any other id is ignored and returns false.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelVisitorTypeResults(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelLoading(`object` as LiveData<*>?, fieldId)
            2 -> return onChangeViewModelLoadingState(`object` as LiveData<*>?, fieldId)
            3 -> return onChangeViewModelVisitorTypes(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    // fieldId 0 means every property of the observed object changed
    private fun onChangeViewModelVisitorTypeResults(viewModelVisitorTypeResults: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Same pattern for loading, marking bit 0x2 so the empty-state branch reruns.
     */
    private fun onChangeViewModelLoading(viewModelLoading: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Marks bit 0x4, which drives only the refresh flag of the list.
     */
    private fun onChangeViewModelLoadingState(viewModelLoadingState: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Marks bit 0x8, which reruns the full list replacement.
     */
    private fun onChangeViewModelVisitorTypes(viewModelVisitorTypes: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x10 belongs to every observer mask, so a new view model re-registers all four LiveData
     * fields on the next pass.
     */
    override fun setViewModel(viewModel: SelectVisitorTypeViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(72)
        super.requestRebind()
    }

    /**
     * Reads the view model's LiveData values and applies them to the views, working only on the
     * branches whose dirty bits are set.
     */
    public override fun executeBindings() {
        var viewModelVisitorTypeResultsGetValue: ArrayList<VisitorType>? = null
        var viewModelLoadingGetValue = false
        var viewModelLoadingStateGetValue = false
        var viewModelHasMore = false
        var viewModelVisitorTypesGetValue: ArrayList<VisitorType>? = null
        var selectedVisitorTypes: ArrayList<String>? = null

        // Takes a snapshot of the mask and clears it under the lock, so a change that arrives
        // during binding sets fresh bits for the next pass instead of being lost.
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        val viewModel = mViewModel

        if (dirtyFlags and 0x3FL != 0L) {

            // 0x31 covers bit 0, the view model bit 0x10 and the full-invalidate bit 0x20. For
            // example, after setViewModel alone the flags are 0x10, and 0x10 and 0x31 is nonzero,
            // so this branch runs.
            if (dirtyFlags and 0x31L != 0L) {
                val viewModelVisitorTypeResults = viewModel?.visitorTypeResults
                updateLiveDataRegistration(0, viewModelVisitorTypeResults)

                if (viewModelVisitorTypeResults != null) {
                    viewModelVisitorTypeResultsGetValue = viewModelVisitorTypeResults.value
                }
            }
            if (dirtyFlags and 0x32L != 0L) {
                val viewModelLoading = viewModel?.loading
                updateLiveDataRegistration(1, viewModelLoading)

                // safeUnbox turns a null LiveData or a null value into false.
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.value)
            }
            if (dirtyFlags and 0x34L != 0L) {
                val viewModelLoadingState = viewModel?.loadingState
                updateLiveDataRegistration(2, viewModelLoadingState)

                viewModelLoadingStateGetValue = ViewDataBinding.safeUnbox(viewModelLoadingState?.value)
            }
            // The selected uuids and hasMore are read in this same branch, so they are refreshed
            // only when the visitorTypes source or the view model changes.
            if (dirtyFlags and 0x38L != 0L) {
                selectedVisitorTypes = viewModel?.selectedVisitorTypes
                viewModelHasMore = viewModel?.hasMore ?: false
                val viewModelVisitorTypes = viewModel?.visitorTypes
                updateLiveDataRegistration(3, viewModelVisitorTypes)

                if (viewModelVisitorTypes != null) {
                    viewModelVisitorTypesGetValue = viewModelVisitorTypes.value
                }
            }
        }
        // The same loading value both shows the empty state and sets noDataFound on the list.
        if (dirtyFlags and 0x32L != 0L) {

            this.emptyState.setVisibility(if (viewModelLoadingGetValue) android.view.View.VISIBLE else android.view.View.GONE)
            this.recyclerView.noDataFound = viewModelLoadingGetValue
        }
        // Pages from visitorTypeResults are appended to the adapter's current items, not swapped
        // in.
        if (dirtyFlags and 0x31L != 0L) {

            val visitorTypes = viewModelVisitorTypeResultsGetValue!!
            val adapter = this.recyclerView.getRecyclerView().adapter as VisitorTypeAdapter
            if (visitorTypes.size > 0) {
                if (!visitorTypes.isEmpty()) {
                    // Append the new items and apply the current selection to them
                    val oldSize = adapter.visitorTypes.size
                    adapter.visitorTypes.addAll(visitorTypes)
                    val newSize = adapter.visitorTypes.size
                    val selectedUuids = adapter.selectedIds
                    if (selectedUuids != null && !selectedUuids.isEmpty()) {
                        if (adapter.isSelectionMode) {
                            // In selection mode every incoming item whose uuid is in the stored
                            // set is marked, so a later page keeps the earlier choices.
                            for (i in 0 until visitorTypes.size) {
                                if (selectedUuids.contains(visitorTypes[i].uuid)) {
                                    visitorTypes[i].isSelected = true
                                }
                            }
                        } else if (adapter.selectedPosition == -1) {
                            for (i in 0 until visitorTypes.size) {
                                if (selectedUuids.contains(visitorTypes[i].uuid)) {
                                    adapter.selectedPosition = i + oldSize
                                    break
                                }
                            }
                        }
                    }
                    // For example, growing from 20 to 30 items inserts 10 rows starting at 20, so
                    // only the new rows are redrawn.
                    adapter.notifyItemRangeInserted(oldSize, newSize - oldSize)
                }
            }
        }
        if (dirtyFlags and 0x34L != 0L) {

            // Refresh follows loadingState on its own bit (0x4).
            this.recyclerView.refresh = viewModelLoadingStateGetValue
        }
        if (dirtyFlags and 0x38L != 0L) {

            // Here the full list replaces the adapter data, and the uuids become its selection
            // set.
            val visitorTypes = viewModelVisitorTypesGetValue!!
            val selectedUuids = selectedVisitorTypes!!
            val adapter = this.recyclerView.getRecyclerView().adapter as VisitorTypeAdapter
            if (visitorTypes.size > 0) {
                // Replace the items and restore the selection from the given uuids
                adapter.visitorTypes = visitorTypes
                adapter.selectedIds = selectedUuids
                // The hasMore value decides whether the adapter uses multi-selection or a single
                // selected position.
                adapter.isSelectionMode = viewModelHasMore
                // In single mode the first matching index becomes selectedPosition. In multi mode
                // every matching item is flagged. An empty uuid list leaves both untouched.
                if (!selectedUuids.isEmpty()) {
                    if (!adapter.isSelectionMode) {
                        for (i in 0 until adapter.visitorTypes.size) {
                            if (selectedUuids.contains(adapter.visitorTypes[i].uuid)) {
                                adapter.selectedPosition = i
                                break
                            }
                        }
                    } else {
                        for (i in 0 until adapter.visitorTypes.size) {
                            if (selectedUuids.contains(adapter.visitorTypes[i].uuid)) {
                                adapter.visitorTypes[i].isSelected = true
                            }
                        }
                    }
                }
                // A whole-list refresh is used because both the items and the selection may have
                // changed.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Maps view ids to their slots for mapBindings; views with no id here are reached through tags
     * instead.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.appbar, 3)
            sViewsWithIds.put(R.id.toolbar, 4)
            sViewsWithIds.put(R.id.visitorTypeViewContainer, 5)
            sViewsWithIds.put(R.id.bottomCardView, 6)
            sViewsWithIds.put(R.id.btnApply, 7)
        }
    }

    /**
     * Variable id 72 is the only one accepted, and it routes to setViewModel, which sends the same
     * id through notifyPropertyChanged.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (72 == variableId) {
            setViewModel(variable as SelectVisitorTypeViewModel?)
            return true
        }
        return false
    }
}
