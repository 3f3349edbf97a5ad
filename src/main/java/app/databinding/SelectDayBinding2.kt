/*
 * Data binding for the day-selection screen. It watches three LiveData values on
 * SelectDayViewModel and pushes them into the recycler view's no-data and refresh state, its
 * RegistrationDayAdapter and the confirm button's visibility. Changes are tracked as bits in
 * mDirtyFlags: 0x1 noInternet, 0x2 days, 0x4 loading, 0x8 a new view model, 0x10 invalidate all.
 * Observer callbacks and setViewModel set bits and request a rebind. executeBindings later takes
 * and clears the bits under the lock and re-reads only the LiveData those bits cover.
 */
package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import daypicker.RegistrationDayAdapter
import daymodel.RegistrationDay
import io.alsavel.R
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel

class SelectDayBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>
) :
    SelectDayBinding(
        bindingComponent, root,
        bindings[1] as AlsavelRecyclerView,
        bindings[2] as AlsavelButton
    )
{
    /**
     * Starts with every bit set, and init at once replaces this with 0x10 through invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * mapBindings fills 3 slots: 0 is the root ConstraintLayout, and 1 and 2 are the recycler view
     * and button passed to the superclass.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null))

    /**
     * Clears the tags on the bound views, registers this binding on the root under
     * R.id.dataBinding and schedules the first full binding.
     */
    init {
        (bindings[0] as androidx.constraintlayout.widget.ConstraintLayout).run {
            tag = null
        }
        recycleView.tag = null
        confirmButton.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        // The snapshot and the reset happen together under the lock, so a change flagged while the
        // views are being updated is kept for the next pass instead of lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var recyclerviewRefresh: Boolean = false
        var dataModelAllData: ArrayList<RegistrationDay>? = null
        var recyclerviewNoDataFound: Boolean = false
        val dataModel = mViewModel

        if ((dirtyFlags and 0x1fL) != 0L) {
            // Each mask pairs one LiveData bit with 0x8 and 0x10, so a new view model or
            // invalidateAll re-reads all three. For flags 0x2, only 0x1a matches, so only days is
            // re-read and re-observed.
            if ((dirtyFlags and 0x19L) != 0L) {
                // read dataModel.noDataFound
                val dataModelNoDataFound = dataModel?.noInternet
                updateLiveDataRegistration(0, dataModelNoDataFound)
                // A null view model, LiveData or value unboxes to false.
                recyclerviewNoDataFound = ViewDataBinding.safeUnbox(dataModelNoDataFound?.value)
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                // read dataModel.allData
                val dataModelAllDataLiveData = dataModel?.days
                updateLiveDataRegistration(1, dataModelAllDataLiveData)
                dataModelAllData = dataModelAllDataLiveData?.value
            }
            if ((dirtyFlags and 0x1cL) != 0L) {
                // read dataModel.loading
                val dataModelLoading = dataModel?.loading
                updateLiveDataRegistration(2, dataModelLoading)
                recyclerviewRefresh = ViewDataBinding.safeUnbox(dataModelLoading?.value)
            }
        }
        if ((dirtyFlags and 0x19L) != 0L) {

            recycleView.noDataFound = recyclerviewNoDataFound
        }
        if ((dirtyFlags and 0x1cL) != 0L) {

            recycleView.refresh = recyclerviewRefresh
        }
        if ((dirtyFlags and 0x1aL) != 0L) {

            // The adapter is updated only for a non-empty list. An empty or null list leaves it
            // showing the previous days while the button is hidden.
            if (dataModelAllData != null) {
                // Assumes the recycler's adapter is already a RegistrationDayAdapter, and the cast
                // throws otherwise.
                val list = recycleView.getRecyclerView().getAdapter() as RegistrationDayAdapter
                if (! dataModelAllData.isEmpty()) {
                    list.days = dataModelAllData
                    list.notifyDataSetChanged()
                }
            }
            if (dataModelAllData == null)
            {
                confirmButton.visibility = View.GONE
            }
            confirmButton.visibility = if (dataModelAllData != null && !dataModelAllData.isEmpty())  View.VISIBLE else View.GONE;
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

    override fun setViewModel(ViewModelData: SelectDayViewModel?) {
        mViewModel = ViewModelData
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        // 54 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(54)
        super.requestRebind()
    }

    // fieldId 0 is BR._all
    private fun onChangeNoDataFound(eventfulLiveData: LiveData<Boolean>?, fieldId: Int): Boolean {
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

    private fun onChangeAllData(eventfulLiveData: LiveData<ArrayList<RegistrationDay>>?, fieldId: Int): Boolean {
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

    private fun onChangeLoading(eventfulLiveData: LiveData<Boolean>?, fieldId: Int): Boolean {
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
     * localFieldId is the index given to updateLiveDataRegistration: 0 noInternet, 1 days, 2
     * loading. Returning true makes the binding schedule a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 ->
                return onChangeNoDataFound(`object` as LiveData<Boolean>?, fieldId)
            1 ->
                return onChangeAllData(`object` as LiveData<ArrayList<RegistrationDay>>?, fieldId)
            2 ->
                return onChangeLoading(`object` as LiveData<Boolean>?, fieldId)
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (54 == variableId) {
            setViewModel(variable as SelectDayViewModel?)
            return true
        }
        return false
    }
}
