/*
 * Data binding for the location-selection screen. It watches the loading, locations and noInternet
 * LiveData on SelectLocationViewModel and drives the recycler view's refresh and no-data state,
 * its SelectLocationAdapter and tvSubmit's visibility. Dirty bits are 0x1 loading, 0x2 locations,
 * 0x4 noInternet, 0x8 a new view model and 0x10 invalidate all. Observer callbacks and
 * setViewModel set bits and request a rebind. executeBindings then takes and clears the bits under
 * the lock and re-reads only the LiveData they cover.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import io.alsavel.R
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel
import locationadapter.SelectLocationAdapter
import location.select.SelectLocationModel

class SelectLocationBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>
) :
    SelectLocationBinding(
        bindingComponent, root,
        bindings[1] as AlsavelRecyclerView,
        bindings[3] as AlsavelTextView,
        bindings[2] as AlsavelButton
    )
{
    /**
     * Every bit is set until init replaces the value with 0x10 through invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * mapBindings fills 4 slots: 0 is the root ConstraintLayout, 1 to 3 are the views passed to
     * the superclass, and slot 3 is found by id through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds))

    companion object {

        // Maps view ids to binding slots for views found by id rather than by binding tag.
        // slide_info_text goes to slot 3.
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.slide_info_text, 3)
        }
    }

    /**
     * Clears the tags on the root, recycler view and tvSubmit, registers this binding under
     * R.id.dataBinding and schedules the first full binding.
     */
    init {
        (bindings[0] as androidx.constraintlayout.widget.ConstraintLayout).run {
            tag = null
        }
        recycleView.tag = null
        tvSubmit.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Taking and clearing the flags in one locked step keeps a change flagged during the view
        // updates for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var recyclerviewRefresh: Boolean = false
        var recyclerviewNoDataFound: Boolean = false
        var dataModelAllData: ArrayList<SelectLocationModel>? = null
        val dataModel = mViewModel

        if ((dirtyFlags and 0x1fL) != 0L) {
            // Each mask pairs one LiveData bit with 0x8 and 0x10. For flags 0x4, only 0x1c
            // matches, so only noInternet is re-read and re-observed, while 0x10 from
            // invalidateAll matches all three.
            if ((dirtyFlags and 0x19L) != 0L) {
                // read dataModel.loading
                val dataModelLoading = dataModel?.loading
                updateLiveDataRegistration(0, dataModelLoading)
                // A null view model, LiveData or value gives false.
                recyclerviewRefresh = ViewDataBinding.safeUnbox(dataModelLoading?.value)
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                // read dataModel.allData
                val dataModelAllDataLiveData = dataModel?.locations
                updateLiveDataRegistration(1, dataModelAllDataLiveData)
                dataModelAllData = dataModelAllDataLiveData?.value
            }
            if ((dirtyFlags and 0x1cL) != 0L) {
                // read dataModel.noDataFound
                val dataModelNoDataFound = dataModel?.noInternet
                updateLiveDataRegistration(2, dataModelNoDataFound)
                recyclerviewNoDataFound = ViewDataBinding.safeUnbox(dataModelNoDataFound?.value)
            }
        }
        // These masks must stay equal to the read masks above, because a local whose read was
        // skipped still holds false or null and would be written to the view.
        if ((dirtyFlags and 0x1cL) != 0L) {

            recycleView.noDataFound = recyclerviewNoDataFound
        }
        if ((dirtyFlags and 0x19L) != 0L) {

            recycleView.refresh = recyclerviewRefresh
        }
        if ((dirtyFlags and 0x1aL) != 0L) {

            // Only a non-empty list replaces the adapter's locations. An empty list keeps the old
            // rows on screen while tvSubmit is hidden.
            if (dataModelAllData != null) {
                // Assumes the recycler's adapter is a SelectLocationAdapter, and the cast throws
                // otherwise.
                val list = recycleView.getRecyclerView().getAdapter() as SelectLocationAdapter
                if (! dataModelAllData.isEmpty()) {
                    list.locations = dataModelAllData
                    list.notifyDataSetChanged()
                }
            }
            if (dataModelAllData == null)
            {
                tvSubmit.visibility = View.GONE
            }
            tvSubmit.visibility = if (dataModelAllData != null && !dataModelAllData.isEmpty())  View.VISIBLE else View.GONE;
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll(): Unit {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun setViewModel(ViewModelData: SelectLocationViewModel?) {
        mViewModel = ViewModelData
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        // 55 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(55)
        super.requestRebind()
    }

    // fieldId 0 is BR._all
    private fun onChangeLoading(eventfulLiveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeAllData(eventfulLiveData: LiveData<ArrayList<SelectLocationModel>>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeNoDataFound(eventfulLiveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 loading, 1 locations, 2
     * noInternet. A true result schedules a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 ->
                return onChangeLoading(`object` as LiveData<Boolean>?, fieldId)
            1 ->
                return onChangeAllData(`object` as LiveData<ArrayList<SelectLocationModel>>?, fieldId)
            2 ->
                return onChangeNoDataFound(`object` as LiveData<Boolean>?, fieldId)
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (55 == variableId) {
            setViewModel(variable as SelectLocationViewModel?)
            return true
        }
        return false
    }
}
