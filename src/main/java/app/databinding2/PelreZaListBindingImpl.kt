/*
 * Binds a PelreZaViewModel to a recycler list of plan doors, a refresh flag, a "no data" flag and
 * a container. Each of the view model's five LiveData sources has its own bit in mDirtyFlags. A
 * change to a source sets its bit and asks for a rebind; executeBindings then reads only the dirty
 * sources and pushes their values into the views. The primary list replaces the adapter's items
 * and the secondary list is appended to them, so the primary list must be applied first within a
 * pass. The recycler must already carry a PelreZaAdapter before any door list is bound.
 */
package app.databinding2

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.binding.adapters.setVisibleFlag
import app.prilazo.model.PelreZaModel
import app.log.BugfenderLogger
import pelreza.PelreZaViewModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.core.widget.AlsavelRecyclerView

/**
 * Binds a PelreZaViewModel to a recycler list of primary and secondary plan doors, plus a
 * container shown only when plans exist.
 */
class PelreZaListBindingImpl : RecyclerListBinding {
    /**
     * Pending-change bits: 0x1 isBusy, 0x2 secondaryDoors, 0x4 hasPlans, 0x8 primaryDoors, 0x10
     * isLoading, 0x20 view model replaced, 0x40 full invalidation. Any code that reads or writes
     * this field must hold the lock on this binding.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * Maps the root's views into three binding slots, which the private constructor reads by
     * index.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            3,
            null,
            null
        )
    )

    /**
     * Slot 0 is the root ConstraintLayout, slot 1 the container, and slot 2 the recycler list.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(
        bindingComponent, root,
        bindings[1] as LinearLayout?,
        bindings[2] as AlsavelRecyclerView?
    ) {
        mDirtyFlags = -1
        // The tags are cleared once the views have been mapped, so the layout's binding tags stay
        // off the live views.
        containerLayout!!.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        listView!!.tag = null
        root.setTag(R.id.dataBinding, this)
        // Runs last, so the first binding pass sees every view already assigned.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This replaces all pending bits with 0x40. Every mask in executeBindings includes
            // 0x40, so every source is re-read and every view is rewritten.
            mDirtyFlags = 0x40
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 23 is accepted. Any other id returns false, which tells the caller this
        // binding did not take the variable.
        if (23 == variableId) {
            setViewModel(variable as PelreZaViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: PelreZaViewModel?) {
        listViewModel = viewModel
        synchronized(this) {
            // Bit 0x20 is part of every per-source mask (0x61, 0x62, 0x64, 0x68, 0x70). A new view
            // model therefore causes all five LiveData sources to be looked up and registered
            // again.
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(23)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot number that was passed to updateLiveDataRegistration in
        // executeBindings. For example, slot 3 is primaryDoors, so a change there sets bit 0x8.
        when (localFieldId) {
            0 -> return onChangeListViewModelIsBusy(
                `object` as LiveData<Boolean>?,
                fieldId
            )
            1 -> return onChangeListViewModelSecondaryDoors(
                `object` as LiveData<ArrayList<PelreZaModel.PelreZaDetail>>?,
                fieldId
            )
            2 -> return onChangeListViewModelHasPlans(
                `object` as LiveData<Boolean>?,
                fieldId
            )
            3 -> return onChangeListViewModelPrimaryDoors(
                `object` as LiveData<ArrayList<PelreZaModel.PelreZaDetail>>?,
                fieldId
            )
            4 -> return onChangeListViewModelIsLoading(
                `object` as LiveData<Boolean>?,
                fieldId
            )
        }
        return false
    }

    private fun onChangeListViewModelIsBusy(
        ListViewModelIsBusyObj: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks the source dirty. The handler returns true in that case, which
        // requests a rebind; any other fieldId is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    private fun onChangeListViewModelSecondaryDoors(
        ListViewModelSecondaryDoorsObj: LiveData<ArrayList<PelreZaModel.PelreZaDetail>>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }

    private fun onChangeListViewModelHasPlans(
        ListViewModelHasPlansObj: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }

    private fun onChangeListViewModelPrimaryDoors(
        ListViewModelPrimaryDoorsObj: LiveData<ArrayList<PelreZaModel.PelreZaDetail>>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }

    private fun onChangeListViewModelIsLoading(
        ListViewModelIsLoadingObj: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // The bits are copied and cleared together under the lock. A change that arrives while
            // the views are being updated sets fresh bits and leads to another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var ListViewModelIsBusyValue = false
        var ListViewModelSecondaryDoorsValue: ArrayList<PelreZaModel.PelreZaDetail>? =
            null
        var ListViewModelHasPlansValue = false
        var ListViewModelPrimaryDoorsValue: ArrayList<PelreZaModel.PelreZaDetail>? =
            null
        var ListViewModelIsLoadingValue = false
        var ListViewModelIsBusy: LiveData<Boolean>? = null
        val listViewModel = listViewModel
        var ListViewModelSecondaryDoors: LiveData<ArrayList<PelreZaModel.PelreZaDetail>>? =
            null
        var ListViewModelHasPlans: LiveData<Boolean>? = null
        var ListViewModelPrimaryDoors: LiveData<ArrayList<PelreZaModel.PelreZaDetail>>? =
            null
        var ListViewModelIsLoading: LiveData<Boolean>? = null
        // 0x7F covers all seven bits, so the LiveData objects are read only when something is
        // pending.
        if (dirtyFlags and 0x7FL != 0L) {
            // Example: isBusy changing gives 0x1, so 0x01 & 0x61 is non-zero. An isLoading change
            // (0x10) gives 0x10 & 0x61 = 0, so this block is skipped.
            if (dirtyFlags and 0x61L != 0L) {
                if (listViewModel != null) {
                    ListViewModelIsBusy = listViewModel.isBusy
                }
                // Registering into slot 0 replaces any earlier observer in that slot. With no view
                // model, a null registration removes observation.
                updateLiveDataRegistration(0, ListViewModelIsBusy)
                // A null view model or an unset value unboxes to false.
                ListViewModelIsBusyValue = ViewDataBinding.safeUnbox(ListViewModelIsBusy?.value)
            }
            if (dirtyFlags and 0x62L != 0L) {
                if (listViewModel != null) {
                    ListViewModelSecondaryDoors = listViewModel.secondaryDoors
                }
                updateLiveDataRegistration(1, ListViewModelSecondaryDoors)
                if (ListViewModelSecondaryDoors != null) {
                    ListViewModelSecondaryDoorsValue = ListViewModelSecondaryDoors.value
                }
            }
            if (dirtyFlags and 0x64L != 0L) {
                if (listViewModel != null) {
                    ListViewModelHasPlans = listViewModel.hasPlans
                }
                updateLiveDataRegistration(2, ListViewModelHasPlans)
                ListViewModelHasPlansValue = ViewDataBinding.safeUnbox(ListViewModelHasPlans?.value)
            }
            if (dirtyFlags and 0x68L != 0L) {
                if (listViewModel != null) {
                    ListViewModelPrimaryDoors = listViewModel.primaryDoors
                }
                updateLiveDataRegistration(3, ListViewModelPrimaryDoors)
                if (ListViewModelPrimaryDoors != null) {
                    ListViewModelPrimaryDoorsValue = ListViewModelPrimaryDoors.value
                }
            }
            if (dirtyFlags and 0x70L != 0L) {
                if (listViewModel != null) {
                    ListViewModelIsLoading = listViewModel.isLoading
                }
                updateLiveDataRegistration(4, ListViewModelIsLoading)
                ListViewModelIsLoadingValue = ViewDataBinding.safeUnbox(ListViewModelIsLoading?.value)
            }
        }
        if (dirtyFlags and 0x61L != 0L) {
            listView!!.refresh = ListViewModelIsBusyValue
        }
        if (dirtyFlags and 0x64L != 0L) {
            // hasPlans drives the container's visibility through setVisibleFlag; a false or
            // missing value goes through the same call.
            setVisibleFlag(containerLayout!!, ListViewModelHasPlansValue)
        }
        if (dirtyFlags and 0x68L != 0L) {
            // the primary list replaces the adapter content
            val recyclerListAdapter: PelreZaAdapter =
                listView!!.getRecyclerView().adapter as PelreZaAdapter
            // A null or empty primary list leaves the adapter exactly as it was. A missing view
            // model therefore never clears the items already on screen.
            if ((ListViewModelPrimaryDoorsValue?.size ?: 0) > 0) {
                if (!ListViewModelPrimaryDoorsValue!!
                        .isEmpty()
                ) {
                    recyclerListAdapter.items = ListViewModelPrimaryDoorsValue!!
                    // displayItems is rebuilt from the whole items list, and the full data-set
                    // notification redraws everything.
                    recyclerListAdapter.displayItems = recyclerListAdapter.buildItems(
                        recyclerListAdapter.items
                    ) as ArrayList
                    recyclerListAdapter.notifyDataSetChanged()
                }
            }
        }
        // This step runs after the primary step. When both are dirty in one pass, for example
        // after setViewModel, the secondary doors are appended to the items that were just set.
        if (dirtyFlags and 0x62L != 0L) {
            // the secondary list is appended to the adapter content
            val recyclerListAdapter: PelreZaAdapter =
                listView!!.getRecyclerView().adapter as PelreZaAdapter
            if ((ListViewModelSecondaryDoorsValue?.size ?: 0) > 0) {
                if (!ListViewModelSecondaryDoorsValue!!
                        .isEmpty()
                ) {
                    try {
                        // The insert range is measured on displayItems, not on items, because
                        // buildItems can give a different count. Example: 5 display rows grow to
                        // 8, which notifies an insert of 3 rows at position 5.
                        val startProductItemPosition = recyclerListAdapter.displayItems.size
                        recyclerListAdapter.items.addAll(ListViewModelSecondaryDoorsValue!!)
                        recyclerListAdapter.displayItems = recyclerListAdapter.buildItems(
                            recyclerListAdapter.items
                        ) as ArrayList
                        recyclerListAdapter.notifyItemRangeInserted(
                            startProductItemPosition,
                            recyclerListAdapter.displayItems.size - startProductItemPosition
                        )
                    } catch (e: Exception) {
                        // A failure while appending is logged remotely under the adapter's TAG and
                        // is not rethrown. The list then stays as it was before the append.
                        var stackTraceString: String
                        // Formatting the stack trace is guarded as well, so that a failure here
                        // cannot escape from the logging path itself.
                        try {
                            stackTraceString = Log.getStackTraceString(e)
                        } catch (e1: Exception) {
                            stackTraceString = ""
                        }
                        BugfenderLogger.logRemote(
                            recyclerListAdapter.TAG,
                            "updatePelreZaList -> " + stackTraceString
                        )
                    }
                }
            }
        }
        if (dirtyFlags and 0x70L != 0L) {
            // isLoading feeds the list's noDataFound property, and a missing value gives false.
            listView!!.noDataFound = ListViewModelIsLoadingValue
        }
    }
}
