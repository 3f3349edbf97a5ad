/*
 * Data binding for a search screen that records which view model sources changed as bits in a
 * dirty-flag set and updates only the affected views. setViewModel and LiveData observers set bits
 * under the instance lock and request a rebind: 1 first page, 2 loading, 4 empty state, 8 next
 * page, 0x10 view model, 0x20 full invalidation. executeBindings takes and clears the bits,
 * re-registers observers for the affected sources, reads their values and updates the recycler
 * view and empty-state view. First-page results replace the adapter's list, while next-page
 * results are appended to it.
 */
package app.databinding3

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.MaterialToolbar
import io.alsavel.R
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import search.SearchResultAdapter
import search.model.HostListResponse.HostData
import search2.SearchViewModel

class SearchViewBindingImpl : ListBinding {

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows the set to 0x20.
     */
    var mDirtyFlags: Long = -1

    /**
     * Maps six views from the root. The ids in VIEW_ID_TO_INDEX fill slots 3 to 5, and the private
     * constructor reads slots 0, 1, 2 and 5.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_TO_INDEX))

    // Receives the mapped views so they can be handed to the base binding
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        root,
        bindings[5] as MaterialToolbar,
        bindings[2] as AlsavelEmptyStateView,
        bindings[1] as AlsavelRecyclerView,
        bindingComponent
    ) {
        (bindings[0] as ConstraintLayout).tag = null
        // Tags left from view mapping are cleared on the bound views.
        this.recyclerView.tag = null
        this.emptyState.tag = null
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // the view.
        root.setTag(R.id.dataBinding, this)
        // Ensures the first executeBindings pass treats every source as changed.
        invalidateAll()
    }

    /**
     * True while any bit is set, including the initial all-bits state before the first rebind.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing. Any pending bits are replaced by 0x20, which every mask
            // in executeBindings includes, so everything is rebound anyway.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
     * from 0 to 3. Any other slot reports no change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelFirstPageResults(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelLoading(`object` as LiveData<*>?, fieldId)
            2 -> return onChangeViewModelEmptyState(`object` as LiveData<*>?, fieldId)
            3 -> return onChangeViewModelNextPageResults(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelFirstPageResults(
        liveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks the first-page bit. Any other field id is reported as no change and
        // does not trigger a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelLoading(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelEmptyState(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNextPageResults(
        liveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8L
            }
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: SearchViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Setting 0x10 matches all four source masks, so a new view model causes every
            // LiveData to be re-read and re-observed.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        // Uses the same variable id that setVariable accepts.
        notifyPropertyChanged(58)
        requestRebind()
    }

    override fun executeBindings() {
        var viewModelFirstPageResultsGetValue: ArrayList<HostData>? = null
        var viewModelNextPageResultsGetValue: ArrayList<HostData>? = null
        var viewModelLoadingGetValue: Boolean = false
        var viewModelEmptyStateGetValue: Boolean = false
        var viewModelFirstPageResults: LiveData<ArrayList<HostData>>? = null
        var viewModelLoading: LiveData<Boolean>? = null
        var viewModelEmptyState: LiveData<Boolean>? = null
        var viewModelNextPageResults: LiveData<ArrayList<HostData>>? = null

        var dirtyFlags: Long
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits for the next rebind.
        synchronized(this) {
            // localize variables for thread safety
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        if (dirtyFlags and 0x3fL != 0L) {


            // 0x31 is first page (1), view model (0x10) and invalidate (0x20). For example, dirty
            // 0x10 after setViewModel matches this mask and the three masks below.
            if (dirtyFlags and 0x31L != 0L) {
                if (viewModel != null) {
                    viewModelFirstPageResults = viewModel.firstPageResults
                }
                // Rebinds observer slot 0 to the current source. A change from this LiveData then
                // comes back through onFieldChange as slot 0.
                updateLiveDataRegistration(0, viewModelFirstPageResults)


                if (viewModelFirstPageResults != null) {
                    viewModelFirstPageResultsGetValue = viewModelFirstPageResults.value
                }
            }
            if (dirtyFlags and 0x32L != 0L) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.loading
                }
                updateLiveDataRegistration(1, viewModelLoading)


                // safeUnbox turns a null LiveData value into false, so a missing loading value
                // means not refreshing.
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.value)
            }
            if (dirtyFlags and 0x34L != 0L) {
                if (viewModel != null) {
                    viewModelEmptyState = viewModel.emptyState
                }
                updateLiveDataRegistration(2, viewModelEmptyState)


                viewModelEmptyStateGetValue = ViewDataBinding.safeUnbox(viewModelEmptyState?.value)
            }
            if (dirtyFlags and 0x38L != 0L) {
                if (viewModel != null) {
                    viewModelNextPageResults = viewModel.nextPageResults
                }
                updateLiveDataRegistration(3, viewModelNextPageResults)


                if (viewModelNextPageResults != null) {
                    viewModelNextPageResultsGetValue = viewModelNextPageResults.value
                }
            }
        }
        // The empty-state value drives both the recycler's noDataFound flag and the overlay: true
        // shows it, and false hides it with GONE.
        if (dirtyFlags and 0x34L != 0L) {
            this.recyclerView.noDataFound = viewModelEmptyStateGetValue
            val view: View = this.emptyState
            view.visibility = if (viewModelEmptyStateGetValue) View.VISIBLE else View.GONE
        }
        if (dirtyFlags and 0x32L != 0L) {
            this.recyclerView.refresh = viewModelLoadingGetValue
        }
        if (dirtyFlags and 0x31L != 0L) {
            val searchItems = viewModelFirstPageResultsGetValue!!
            val sRecyclerView = this.recyclerView
            val gSRecyclerView = sRecyclerView.getRecyclerView().adapter as SearchResultAdapter
            // An empty first page leaves the adapter's current list unchanged. A non-empty one
            // replaces it with a new ArrayList copy and redraws the whole list.
            if (searchItems.size > 0) {
                gSRecyclerView.searchList = ArrayList(searchItems)
                gSRecyclerView.notifyDataSetChanged()
            }
        }
        if (dirtyFlags and 0x38L != 0L) {
            val searchItems = viewModelNextPageResultsGetValue!!
            val sRecyclerView = this.recyclerView
            val gSRecyclerView = sRecyclerView.getRecyclerView().adapter as SearchResultAdapter
            if (searchItems.size > 0) {
                if (searchItems.isNotEmpty()) {
                    // The old size is read before appending, so the inserted range starts at the
                    // first new row. For example, 20 existing plus 5 new gives
                    // notifyItemRangeInserted(20, 5).
                    val oldCount = gSRecyclerView.searchList.size
                    gSRecyclerView.searchList.addAll(searchItems)
                    gSRecyclerView.notifyItemRangeInserted(
                        oldCount,
                        searchItems.size
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Maps layout view ids to binding array slots 3, 4 and 5 for mapBindings. Slot 5 is read
         * back as the toolbar.
         */
        val VIEW_ID_TO_INDEX = SparseIntArray()

        init {
            VIEW_ID_TO_INDEX.put(R.id.search_view_container, 3)
            VIEW_ID_TO_INDEX.put(R.id.appbar, 4)
            VIEW_ID_TO_INDEX.put(R.id.toolbar, 5)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 58 is accepted and routed to setViewModel, and any other id returns
        // false.
        if (58 == variableId) {
            setViewModel(variable as SearchViewModel?)
            return true
        }
        return false
    }
}
