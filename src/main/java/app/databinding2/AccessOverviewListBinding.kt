/*
 * Binds an AccessOverviewListViewModel's three LiveData values to an access overview screen. The
 * loading flag drives the recycler's refresh state, the LocationData list fills the recycler's
 * adapter, and the empty-state flag drives both the empty view and the recycler's noDataFound.
 * Each LiveData change or view model swap ORs one bit into dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * bits are set.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.directory2.LocationData
import app.location2.LocationAdapter as AccessOverviewAdapter
import io.alsavel.R
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView

class AccessOverviewListBinding private constructor(bindingComponent: DataBindingComponent?,
                                              root: View,
                                              bindings: Array<Any?>) : AccessOverviewBinding(bindingComponent, root,
    bindings[2] as AlsavelEmptyStateView, bindings[1] as AlsavelRecyclerView){

    /**
     * mapBindings gathers three views: index 0 is the root ConstraintLayout, 1 the
     * AlsavelRecyclerView and 2 the AlsavelEmptyStateView, matching the casts in the primary
     * constructor.
     */
    constructor(component : DataBindingComponent?, view : View) : this(component, view,
        ViewDataBinding.mapBindings(component, view, 3, null, null) )

    /**
     * Bit 1 means loading changed, 2 accessGroups changed, 4 emptyState changed, 8 view model
     * replaced, and 0x10 is a full rebind. It starts with every bit set and init narrows it to
     * 0x10. Every access happens inside synchronized(this).
     */
    var dirtyFlags : Long = -1

    init {
        this.emptyState.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.recyclerView.setTag(null)
        // Tagging the root with this binding lets the binding be found again from its root view.
        root.setTag(R.id.dataBinding, this)

        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so 0, 1
     * and 2 map to loading, accessGroups and emptyState. Any other index returns false and marks
     * nothing.
     */
    override fun onFieldChange(localFieldId : Int, dataBindingComponent: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                return onChangeLoading(dataBindingComponent as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeAccessGroups(dataBindingComponent as LiveData<*>?, fieldId)
            }
            2 -> {
                return onChangeIsEmpty(dataBindingComponent as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    /**
     * Only fieldId 0 marks bit 1 and returns true; the LiveData argument itself is never read.
     */
    private fun onChangeLoading(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeAccessGroups(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeIsEmpty(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlag : Long
        // Reading and zeroing the flags in one locked step means a change arriving while views
        // update sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlag = this.dirtyFlags
            dirtyFlags = 0
        }
        var loading = false
        val viewModel = viewModel4
        var accessGroups : ArrayList<LocationData>? = null
        var shouldShowData = false
        // Each inner mask joins one value's bit with 8 and 0x10, so a new model or a full rebind
        // rereads all three values. Example: with flags 2, only 0x1a matches, so the list is
        // refilled while refresh and the empty view stay untouched.
        if ((0x1fL and dirtyFlag) != 0L) {
            if ((dirtyFlag and 0x19L) != 0L) {
                val variableLive =  if (viewModel != null) viewModel.loading else null
                updateLiveDataRegistration(0, variableLive)
                // safeUnbox turns a missing model, missing LiveData or null value into false.
                loading = ViewDataBinding.safeUnbox(if (variableLive != null) variableLive.getValue() else null)
            }
            if ((dirtyFlag and 0x1aL) != 0L) {
                val model2 =  if (viewModel != null) viewModel.accessGroups else null
                updateLiveDataRegistration(1, model2)
                accessGroups = if (model2 != null) model2.getValue() else null
            }
            if ((dirtyFlag and 0x1cL) != 0L) {
                val model3 = if (viewModel != null) viewModel.emptyState else null
                updateLiveDataRegistration(2, model3)
                shouldShowData = ViewDataBinding.safeUnbox(if (model3 != null) model3.getValue() else null)
            }
        }
        if((dirtyFlag and 0x1c) != 0L) {
            // The same flag shows the empty view and sets noDataFound when true; when false it
            // hides the view with GONE and clears noDataFound.
            this.emptyState.visibility = if (shouldShowData) View.VISIBLE else View.GONE
            this.recyclerView.noDataFound = shouldShowData
        }
        if ((dirtyFlag and 0x1a ) != 0L) {
            // The cast requires an AccessOverviewAdapter to be attached before any pass carrying
            // bit 2, 8 or 0x10.
            val adapter = this.recyclerView.getRecyclerView().adapter as AccessOverviewAdapter

            // A null or empty list gives the adapter a new empty ArrayList, so old rows never stay
            // on screen.
            if(accessGroups != null && accessGroups.size > 0) {
                adapter.mLocationList = accessGroups
                adapter.notifyDataSetChanged()
            } else {
                adapter.mLocationList = ArrayList()
                adapter.notifyDataSetChanged()
            }
        }
        if ((dirtyFlag and 0x19 ) != 0L) {
            this.recyclerView.refresh = loading
        }
    }

    /**
     * Bit 8 is in all three masks. With a null model the next pass hides the empty view, empties
     * the list and sets refresh to false.
     */
    override fun setViewModel(model: AccessOverviewListViewModel?) {
        this.viewModel4 = model
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x8L
        }
        notifyPropertyChanged(72)
        requestRebind()
    }

    /**
     * Only variable id 72 is accepted, and its value must be an AccessOverviewListViewModel or
     * null; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (72 == variableId) {
            setViewModel(variable as AccessOverviewListViewModel?)
            return true
        }
        return false
    }
}
