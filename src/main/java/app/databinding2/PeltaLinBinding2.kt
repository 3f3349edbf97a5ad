/*
 * Keeps a visitor-log screen's recycler view in step with four LiveData values of a
 * PeltaLinViewModel. Each LiveData owns one bit in mDirtyFlags, which onFieldChange sets when that
 * value changes; setViewModel adds 0x10 and invalidateAll sets 0x20. executeBindings takes and
 * clears the flags under the lock, re-registers and reads only the LiveData whose bit is set (or
 * all of them when 0x10 or 0x20 is set), then writes the values to the recycler view and its
 * PeltaLinAdapter. A visitorLogs value replaces the adapter's records while a filteredLogs value
 * is appended to them, so the order these values arrive in decides the list shown.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LiveData
import d3.e_2
import gd.f_2
import io.alsavel.R
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import io.alsavel.core.widget.AlsavelRecyclerView
import kd.t_2
import visitor2.PeltaLinResponse

/**
 * Works on a view tree mapped into a two-slot array: slot 0 is the root ConstraintLayout and slot
 * 1 is the AlsavelRecyclerView handed to PeltaLinBinding.
 */
class PeltaLinBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : PeltaLinBinding(bindingComponent, root, bindings[1] as AlsavelRecyclerView) {

    /**
     * Starts at -1 so every bit counts as dirty before the first executeBindings; every later read
     * or write happens inside synchronized(this).
     */
    @JvmField
    var mDirtyFlags = -1L

    init {
        (bindings[0] as ConstraintLayout).setTag(null)
        this.recyclerView.setTag(null)
        // Stores this binding on the root under R.id.dataBinding, then schedules a first full
        // bind.
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Maps the inflated root into two slots, with no include layouts and no extra id map.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null))

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending bits are replaced; that is harmless because
            // every mask used in executeBindings (0x31, 0x32, 0x34, 0x38) contains 0x20, so 0x20
            // alone refreshes every view.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Stays true from any change, setViewModel or invalidateAll until executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun setViewModel(ViewModel: PeltaLinViewModel?) {
        this.viewModel = ViewModel
        synchronized(this) {
            // Bit 0x10 is in all four masks, so the next pass re-reads and re-registers every
            // LiveData against the new model, or unregisters them all when it is null.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        // The same id is matched in setVariable.
        notifyPropertyChanged(79)
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings (0
        // visitorLogs, 1 isLoading, 2 filteredLogs, 3 isRefreshing); returning true asks for a
        // rebind, and unknown slots return false.
        when (localFieldId) {
            0 -> return onChangeViewModelVisitorLogs(`object` as LiveData<ArrayList<PeltaLinResponse.VisitorList>>?, fieldId)
            1 -> return onChangeViewModelIsLoading(`object` as LiveData<Boolean>?, fieldId)
            2 -> return onChangeViewModelFilteredLogs(`object` as LiveData<ArrayList<PeltaLinResponse.VisitorList>>?, fieldId)
            3 -> return onChangeViewModelIsRefreshing(`object` as LiveData<Boolean>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelVisitorLogs(ViewModelVisitorLogs: LiveData<ArrayList<PeltaLinResponse.VisitorList>>?, fieldId: Int): Boolean {
        // LiveData changes arrive with BR._all, so only those set bit 0x1; any other field id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsLoading(ViewModelIsLoading: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelFilteredLogs(ViewModelFilteredLogs: LiveData<ArrayList<PeltaLinResponse.VisitorList>>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRefreshing(ViewModelIsRefreshing: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        // Copying and zeroing in one locked step means a change arriving during binding sets fresh
        // bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = viewModel
        var viewModelVisitorLogsGetValue: ArrayList<PeltaLinResponse.VisitorList>? = null
        var viewModelIsLoadingGetValue = false
        var viewModelFilteredLogsGetValue: ArrayList<PeltaLinResponse.VisitorList>? = null
        var viewModelIsRefreshGetValue = false

        // 0x3f covers all six bits. Example: a lone visitorLogs change leaves 0x1, so only the
        // 0x31 block runs, while 0x10 from setViewModel makes every block run.
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                val viewModelVisitorLogs = viewModel?.visitorLogs
                // Moves observer slot 0 to the current LiveData, or clears it when there is no
                // view model.
                updateLiveDataRegistration(0, viewModelVisitorLogs)

                if (viewModelVisitorLogs != null) {
                    viewModelVisitorLogsGetValue = viewModelVisitorLogs.value
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val viewModelIsLoading = viewModel?.isLoading
                updateLiveDataRegistration(1, viewModelIsLoading)

                // safeUnbox turns a missing model or unset value into false.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading?.value)
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val viewModelFilteredLogs = viewModel?.filteredLogs
                updateLiveDataRegistration(2, viewModelFilteredLogs)

                if (viewModelFilteredLogs != null) {
                    viewModelFilteredLogsGetValue = viewModelFilteredLogs.value
                }
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                val viewModelIsRefresh = viewModel?.isRefreshing
                updateLiveDataRegistration(3, viewModelIsRefresh)

                var viewModelIsRefreshValue: Boolean? = null
                if (viewModelIsRefresh != null) {
                    viewModelIsRefreshValue = viewModelIsRefresh.value
                }
                viewModelIsRefreshGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshValue)
            }
        }

        if ((dirtyFlags and 0x38L) != 0L) {
            this.recyclerView.refresh = viewModelIsRefreshGetValue
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            this.recyclerView.noDataFound = viewModelIsLoadingGetValue
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // replaces the adapter's items with the first page
            val initialItems = viewModelVisitorLogsGetValue ?: ArrayList()
            val adapter = this.recyclerView.getRecyclerView().adapter as PeltaLinAdapter
            // An empty or null list leaves the adapter untouched, so an empty first page does not
            // clear rows already shown.
            if (initialItems.size > 0) {
                // visitorRecords gets its own copy, so the addAll in the filteredLogs branch never
                // changes the list held by visitorLogs.
                adapter.visitorRecords = ArrayList(initialItems)
                adapter.items = adapter.buildListItems(initialItems) as ArrayList<PeltaLinAdapter.VisitorListItem>
                adapter.notifyDataSetChanged()
            }
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            // appends further items; failures are reported as non-fatal
            val logItems = viewModelFilteredLogsGetValue ?: ArrayList()
            val adapter = this.recyclerView.getRecyclerView().adapter as PeltaLinAdapter
            if (logItems.size > 0) {
                try {
                    // Items are rebuilt from the whole accumulated visitorRecords; if the same
                    // filteredLogs value is bound again after setViewModel or invalidateAll, it is
                    // appended again.
                    adapter.visitorRecords.addAll(logItems)
                    adapter.items = adapter.buildListItems(adapter.visitorRecords) as ArrayList<PeltaLinAdapter.VisitorListItem>
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    // If addAll succeeded before the rebuild threw, visitorRecords keeps the new
                    // records while items keeps its old value.
                    val controller = f_2.a().a.g
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val task = t_2(controller, currentTimeMillis, e, thread)
                    e_2.e(controller.e, task, e, "AlsavelLogger")
                }
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.visitorLogs
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.filteredLogs
        flag 3 (0x8L): viewModel.isRefresh
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the view-model variable is accepted; any other id returns false to show this layout
        // does not declare it.
        if (79 == variableId) {
            setViewModel(variable as PeltaLinViewModel?)
            return true
        }
        return false
    }
}
