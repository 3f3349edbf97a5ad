/*
 * Binds a VisitorSuggestionViewModel to a suggestion screen listing visitor addresses, using a
 * dirty mask: four LiveData fields own bits 0x01 to 0x08, setViewModel sets 0x10 and invalidateAll
 * sets 0x20. onFieldChange marks a field dirty. executeBindings clears the mask, re-reads and
 * re-registers the dirty fields, then updates the list's loading and no-data states and its
 * adapter. visitorListCopy replaces the adapter's visitors while visitorList appends to them, and
 * within one pass the replacement is applied before the append.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.listeners.VisitorSuggestionAdapter
import app.visitor.model.VisitorAddressModel
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayout

/**
 * Slots follow sViewsWithIds: slot 4 holds back_arrow_view, 6 search_visitor_name, 5
 * search_visitor_name_textinput_lay and 1 the suggestion list, with 0 the root.
 */
class VisitorSuggestionBinding2 private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    bindings: Array<Any?>
) : VisitorSuggestionBinding(
    _bindingComponent,
    _root,
    bindings[4] as AlsavelImageView,
    bindings[6] as AlsavelTextInputEditText,
    bindings[5] as AlsavelTextInputLayout,
    bindings[1] as AlsavelRecyclerView
) {
    // Bits 0x01..0x08 mark the observed view model fields, 0x10 the view model itself, 0x20 a full rebind
    var _dirtyFlags = -1L

    /**
     * Seven slots are mapped, including the five listed in sViewsWithIds.
     */
    constructor(_bindingComponent: DataBindingComponent?, _root: View) :
            this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 7, null, sViewsWithIds))

    /**
     * Tags are cleared only on the root layout and the suggestion list, and invalidateAll then
     * forces a first pass with mask 0x20.
     */
    init {
        val constraintEnd : Guideline = bindings[3] as Guideline
        val constraintStart : Guideline = bindings[2] as Guideline
        (bindings[0] as ConstraintLayout).tag = null
        this.suggestionList.tag = null
        _root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Sets exactly 0x20, which every field mask in executeBindings includes.
     */
    override fun invalidateAll() {
        synchronized(this) {
            _dirtyFlags = 32
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return _dirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration: 0 loading, 1 noResult, 2
     * visitorListCopy, 3 visitorList. Each handler below sets bit 1 shl id only when fieldId is
     * BR._all and returns true only then.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelLoading(`object` as LiveData<Boolean>, fieldId)
            }
            1 -> {
                return onChangeViewModelNoResult(`object` as LiveData<Boolean>, fieldId)
            }
            2 -> {
                return onChangeViewModelVisitorListCopy(`object` as LiveData<ArrayList<VisitorAddressModel>>, fieldId)
            }
            3 -> {
                return onChangeViewModelVisitorList(`object` as LiveData<ArrayList<VisitorAddressModel>>, fieldId)
            }
            else -> return false
        }
    }

    private fun onChangeViewModelLoading(viewModelLoading: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNoResult(viewModelNoResult: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelVisitorListCopy(viewModelVisitorListCopy: LiveData<ArrayList<VisitorAddressModel>>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelVisitorList(viewModelVisitorList: LiveData<ArrayList<VisitorAddressModel>>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Swaps the mask to zero under the lock, then handles a field only if its own bit, 0x10 or
     * 0x20 is set. Each mask is 0x30 plus the field bit, for example 0x34 for visitorListCopy.
     */
    override fun executeBindings() {
        val localDirtyFlags = synchronized(this) {
            val flags = _dirtyFlags
            _dirtyFlags = 0
            flags
        }
        val viewModel : VisitorSuggestionViewModel? = this.mViewModel
        var viewModelNoResult : Boolean = false
        var viewModelVisitorList : ArrayList<VisitorAddressModel>? = null
        var viewModelLoading : Boolean = false
        var viewModelVisitorListCopyIsNullingVisitorItemsTrueVisitorItems : ArrayList<VisitorAddressModel>? = null

        if ((localDirtyFlags and 0x3fL) != 0L) {

                if ((localDirtyFlags and 0x31L) != 0L) {
                    val loading = viewModel?.loading
                    updateLiveDataRegistration(0, loading)
                    // safeUnbox maps a null value to false, so refresh is turned off when loading
                    // holds nothing.
                    viewModelLoading = ViewDataBinding.safeUnbox(loading?.value)
                }
                if ((localDirtyFlags and 0x32L) != 0L) {
                    val noResult = viewModel?.noResult
                    updateLiveDataRegistration(1, noResult)
                    viewModelNoResult = ViewDataBinding.safeUnbox(noResult?.value)
                }
                if ((localDirtyFlags and 0x34L) != 0L) {
                    val visitorListCopy = viewModel?.visitorListCopy
                    updateLiveDataRegistration(2, visitorListCopy)
                    viewModelVisitorListCopyIsNullingVisitorItemsTrueVisitorItems = visitorListCopy?.value
                }
                if ((localDirtyFlags and 0x38L) != 0L) {
                    val visitorList = viewModel?.visitorList
                    updateLiveDataRegistration(3, visitorList)
                    viewModelVisitorList = visitorList?.value
                }
        }
        if ((localDirtyFlags and 0x32L) != 0L) {
            this.suggestionList.noDataFound = viewModelNoResult
        }
        if ((localDirtyFlags and 0x31L) != 0L) {
            this.suggestionList.refresh = viewModelLoading
        }
        if ((localDirtyFlags and 0x34L) != 0L) {
            val adapter = this.suggestionList.getRecyclerView().adapter as VisitorSuggestionAdapter
            // A null or empty copy leaves the adapter's visitors as they were. Otherwise they are
            // replaced with a new ArrayList, so later appends never write into the list held by
            // the LiveData.
            if (viewModelVisitorListCopyIsNullingVisitorItemsTrueVisitorItems != null && viewModelVisitorListCopyIsNullingVisitorItemsTrueVisitorItems.size > 0) {
                adapter.visitors = ArrayList(viewModelVisitorListCopyIsNullingVisitorItemsTrueVisitorItems)
                adapter.notifyDataSetChanged()
            }
        }
        if ((localDirtyFlags and 0x38L) != 0L) {
            val adapter = this.suggestionList.getRecyclerView().adapter as VisitorSuggestionAdapter
            // Only the new range is reported: with 20 visitors shown and 10 arriving, positions 20
            // to 29 are inserted, leaving the existing rows in place.
            if (viewModelVisitorList != null && viewModelVisitorList.size > 0) {
                if (!viewModelVisitorList.isEmpty()) {
                    val size = adapter.visitors.size
                    adapter.visitors.addAll(viewModelVisitorList)
                    adapter.notifyItemRangeInserted(size, viewModelVisitorList.size)
                }
            }
        }
    }

    /**
     * 0x10 matches every field mask, so all four LiveData fields are re-registered against the new
     * view model. Property id 81 matches the id setVariable accepts.
     */
    override fun setViewModel(viewModel: VisitorSuggestionViewModel) {
        this.mViewModel = viewModel
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x10L
        }
        notifyPropertyChanged(81)
        requestRebind()
    }

    companion object {
        /**
         * Maps each layout id to the binding-array slot where mapBindings stores that view,
         * matching the slots the constructor casts.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.constraint_start, 2)
            sViewsWithIds.put(R.id.constraint_end, 3)
            sViewsWithIds.put(R.id.back_arrow_view, 4)
            sViewsWithIds.put(R.id.search_visitor_name_textinput_lay, 5)
            sViewsWithIds.put(R.id.search_visitor_name, 6)
        }
    }

    /**
     * Only variable id 81 is accepted; any other id changes nothing and returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (81 == variableId) {
            setViewModel(variable as VisitorSuggestionViewModel)
            return true
        }
        return false
    }
}
