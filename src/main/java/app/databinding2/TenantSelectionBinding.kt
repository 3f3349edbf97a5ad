/*
 * Binds a tenant picker screen to four LiveData streams from its view model. Dirty bits 0x1 to 0x8
 * match tenantResults, loadingState, loading and tenants. Bit 0x10 marks a new view model and 0x20
 * marks invalidateAll. In executeBindings, each stream is re-registered and read when its own bit
 * is set, or when 0x10 or 0x20 is set, so a single change touches only its own views. The tenants
 * stream replaces the adapter's list, while tenantResults appends to it, which suggests paged
 * loading.
 */
package app.databinding2

import android.annotation.SuppressLint
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.MaterialToolbar
import adapter.TenantSelectionAdapter
import app.visitor.multiday.TenantLiteModel
import io.alsavel.R
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView

@SuppressLint("RestrictedApi")
class TenantSelectionBinding private constructor(
        _bindingComponent: DataBindingComponent?,
        _root: View,
    localFieldIndices: Array<Any?>
) : SelectTenantListBinding(_root,
                            localFieldIndices[4] as MaterialToolbar,
                            localFieldIndices[1] as AlsavelEmptyStateView,
                localFieldIndices[2] as AlsavelRecyclerView, _bindingComponent) {
    /**
     * Starts fully set, and the invalidateAll call in init then narrows it to 0x20. Every access
     * is guarded by synchronized(this).
     */
    private var _dirtyFlags: Long = -1

    /**
     * The public constructor maps six views: three found by tag and three by the ids in
     * sViewsWithIds.
     */
    @SuppressLint("RestrictedApi")
    constructor(_bindingComponent: DataBindingComponent?, _root: View) :
            this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, null,
            sViewsWithIds))

    @SuppressLint("RestrictedApi")
    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are snapshotted and cleared under the lock, so changes that arrive mid-pass
        // schedule a new pass.
        synchronized(this) {
            dirtyFlags = _dirtyFlags
            _dirtyFlags = 0
        }
        var viewModelTenantResultValue: ArrayList<TenantLiteModel>? = null
        var viewModelLoadingStateValue = false
        var viewModelTenantsValue: ArrayList<TenantLiteModel>? = null
        var viewModelTenantResults: LiveData<ArrayList<TenantLiteModel>>? = null
        var viewModelLoading: LiveData<Boolean>? = null
        var viewModelLoadingValue = false
        var viewModel = mViewModel
        var viewModelLoadingState: LiveData<Boolean>? = null
        var viewModelTenants: LiveData<ArrayList<TenantLiteModel>>? = null
        // 0x3f is the union of the four masks below. Each mask is one stream's bit plus 0x30. For
        // example, setViewModel sets 0x10, which matches all four masks, so every LiveData is
        // observed again on the new view model.
        if ((dirtyFlags and 0x3fL) != 0L) {

            if ((dirtyFlags and 0x31L) != 0L) {
                    if (viewModel != null) {
                        // read viewModel.tenantResults
                        viewModelTenantResults = viewModel.tenantResults
                    }
                    // Slot 0 ties this LiveData to onFieldChange id 0. A null registration removes
                    // the previous observer.
                    updateLiveDataRegistration(0, viewModelTenantResults)

                    if (viewModelTenantResults != null) {
                        // read viewModel.tenantResults.getValue()
                        viewModelTenantResultValue = viewModelTenantResults.getValue()
                    }
            }
            if ((dirtyFlags and 0x32L) != 0L) {

                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelLoadingState = viewModel.loadingState
                    }
                    updateLiveDataRegistration(1, viewModelLoadingState)

                    if (viewModelLoadingState != null) {
                        // read viewModel.loadingState.getValue()
                        viewModelLoadingStateValue = safeUnbox(viewModelLoadingState.getValue())
                    }
            }
            if ((dirtyFlags and 0x34L) != 0L) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading
                    }
                    updateLiveDataRegistration(2, viewModelLoading)

                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingValue = safeUnbox(viewModelLoading.getValue())
                    }
            }
            if ((dirtyFlags and 0x38L) != 0L) {

                    if (viewModel != null) {
                        // read viewModel.tenants
                        viewModelTenants = viewModel.tenants
                    }
                    updateLiveDataRegistration(3, viewModelTenants)

                    if (viewModelTenants != null) {
                        // read viewModel.tenants.getValue()
                        viewModelTenantsValue = viewModelTenants.getValue()
                    }
            }
        }
        // batch finished
        if ((dirtyFlags and 0x34L) != 0L) {
            // api target 1

            emptyStateView.setVisibility(if ((viewModelLoadingValue) == true) View.VISIBLE else View.GONE)
            this.recyclerView.noDataFound = viewModelLoadingValue
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // api target 1

            this.recyclerView.refresh = viewModelLoadingStateValue
        }
        // This block runs before the results block. On a full bind, the list is first replaced and
        // then the results are appended.
        if ((dirtyFlags and 0x38L) != 0L) {
            // api target 1

                val adapter = (recyclerView.getRecyclerView().adapter as TenantSelectionAdapter)
                // A null or empty tenants value leaves the existing list unchanged. Otherwise the
                // list is swapped for a copy, so later appends do not modify the LiveData's own
                // list.
                if (viewModelTenantsValue != null && viewModelTenantsValue.size > 0) {
                    ArrayList<TenantLiteModel>()
                    adapter.mTenantList = ArrayList(viewModelTenantsValue)
                    adapter.notifyDataSetChanged()
                }
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // api target 1

                val adapter = (recyclerView.getRecyclerView().adapter as TenantSelectionAdapter)
                // Results are appended after the current items, and only the new range is
                // announced. For example, with 10 items and 5 results, positions 10 to 14 are
                // reported as inserted.
                if((viewModelTenantResultValue?.size ?: 0) > 0){
                    viewModelTenantResultValue?.let {
                        if(it.isNotEmpty()){
                            val start: Int = adapter.mTenantList.size
                            adapter.mTenantList.addAll(it)
                            adapter.notifyItemRangeInserted(start, it.size)
                        }
                    }
                }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (_dirtyFlags != 0L) {
                return true
            }
        }
        // No contained bindings exist here, so only this binding's own flags count.
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun invalidateAll() {
        synchronized(this) {
            // Assigns 0x20 rather than OR-ing it in. Because 0x20 falls inside every read mask,
            // all four streams are still refreshed.
            _dirtyFlags = 0x20L
        }
        requestRebind()
    }

    @SuppressLint("RestrictedApi")
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Slots 0 to 3 match the registration order in executeBindings. Any other slot is ignored.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelTenantResults(`object` as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeViewModelLoadingState(`object` as LiveData<*>?, fieldId)
            }
            2 -> {
                return onChangeViewModelLoading(`object` as LiveData<*>?, fieldId)
            }
            3 -> {
                return onChangeViewModelTenants(`object` as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    private fun onChangeViewModelTenantResults(ViewModelTenantResults: LiveData<*>?, fieldId: Int): Boolean {
        // Field id 0, a whole-object change, sets this stream's bit. Any other field id is
        // reported as not handled.
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    private fun onChangeViewModelLoadingState(ViewModelLoadingState: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    private fun onChangeViewModelLoading(ViewModelLoading: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    private fun onChangeViewModelTenants(ViewModelTenants: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun setViewModel(ViewModel: SelectTenantListViewModel?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x10L
        }
        // Property id 56 matches the id accepted in setVariable.
        notifyPropertyChanged(56)
        super.requestRebind()
    }
    companion object {
        /**
         * Maps layout ids to binding indexes 3 to 5. The toolbar's index 4 is the one cast in the
         * private constructor.
         */
        private val sViewsWithIds: SparseIntArray? =
            SparseIntArray().apply {
                put(R.id.appbar, 3)
                put(R.id.toolbar, 4)
                put(R.id.tenantListViewContainer, 5)
            }

    }
    init {
        emptyStateView.tag = null
        (localFieldIndices[0] as ConstraintLayout).tag = null
        recyclerView.tag = null
        setRootTag(_root)
        // Queues the first full bind once the tags are cleared.
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 56 is accepted, and it is routed to setViewModel.
        if (56 == variableId) {
            setViewModel(variable as SelectTenantListViewModel?)
            return true
        }
        return false
    }
}
