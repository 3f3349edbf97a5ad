/*
 * Binds a LocationListViewModel to a location list screen. The filtered locations fill the list
 * adapter, and the loading state switches between the list and an icon, title and subtitle group.
 * The empty-state message reaches that group through setErrorImage, setErrorText and setErrorView.
 * LiveData changes and view model swaps OR bits into dirtyFlags and request a rebind, and
 * executeBindings consumes those bits under the lock. It also serves as the add button's click
 * callback, which sets the model's isSaving to true.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import app.building.BadgeSelector
import app.click.ItemClickHandler
import app.location.adapter.LocationListAdapter
import app.locations.LocationListViewModel
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView

class LocationListBinding private constructor(bindingComponent: DataBindingComponent?,
                                              root: View,
                                              bindings: Array<Any>) : DeviceListBinding(root,
    bindings[5] as ExtendedFloatingActionButton, bindings[2] as AlsavelImageView,
    bindings[1] as AlsavelRecyclerViewOld, bindings[4] as AlsavelTextView,
    bindings[3] as AlsavelTextView, bindingComponent), ItemClickHandler.ItemClickCallback {

    /**
     * mapBindings gathers six views: index 0 is the root ConstraintLayout, 1 the recycler, 2 the
     * image view, 3 and 4 the text views, and 5 the add button, as cast in the primary
     * constructor.
     */
    constructor(component : DataBindingComponent?, view : View) : this(component, view,
        ViewDataBinding.mapBindings(component, view, 6, null, null))


    /**
     * Bit 1 means emptyStateMessage changed, 2 loadingState, 4 filteredLocations, 8 view model
     * replaced, and 0x10 is a full rebind. It starts all set, init narrows it to 0x10, and it is
     * guarded by synchronized(this).
     */
    var dirtyFlags : Long = -1
    /**
     * Wraps this binding as an ItemClickCallback with id 1; executeBindings attaches it to
     * addButton only on passes carrying bit 0x10.
     */
    val clickCallback : ItemClickHandler

    init {
        this.addButton.setTag(null)
        this.listView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.iconView.setTag(null)
        this.titleView.setTag(null)
        this.subtitleView.setTag(null)
        root.setTag(R.id.dataBinding, this)

        clickCallback = ItemClickHandler(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * position and view are ignored. With no view model set, a click changes nothing.
     */
    override fun onItemClick(position: Int, view: View?) {
        val viewModel = viewModel
        if (viewModel != null) {
            viewModel.isSaving.setValue(true)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * localFieldId matches the updateLiveDataRegistration index in executeBindings: 0 is the
     * message, 1 loading and 2 locations. Unknown indexes return false, and the handlers mark
     * nothing for any fieldId other than 0.
     */
    override fun onFieldChange(localFieldId : Int, dataBindingComponent: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                return onChangeErrorMessage(dataBindingComponent as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeLoading(dataBindingComponent as LiveData<*>?, fieldId)
            }
            2 -> {
                return onChangeLocations(dataBindingComponent as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeErrorMessage(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 1
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLoading(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 2
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLocations(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 4
                }
                return true
            }
        }
        return false
    }


    public override fun executeBindings() {
        var dirtyFlag : Long
        // Snapshotting and clearing under the lock lets a change that arrives mid-pass trigger its
        // own later pass.
        synchronized(this) {
            dirtyFlag = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var errorMessageText : String? = null
        val viewModel = viewModel
        var loading = false
        var shouldShowData = false
        var locations : ArrayList<BadgeSelector.LocationItem>? = null
        // Each mask pairs a value's own bit with 8 and 0x10. Example: flags 4 match only 0x1c, so
        // the adapter is refilled while visibility and the message views are left as they are.
        if ((0x1fL and dirtyFlag) != 0L) {
            if ((dirtyFlag and 0x19L) != 0L) {
                val mutableLive =  if (viewModel != null) viewModel.emptyStateMessage else null
                updateLiveDataRegistration(0, mutableLive)
                errorMessageText = if (mutableLive != null) mutableLive!!.getValue() else null
            }
            if ((dirtyFlag and 0x1aL) != 0L) {
                val mutableLoad =  if (viewModel != null) viewModel.loadingState else null
                updateLiveDataRegistration(1, mutableLoad)
                loading = ViewDataBinding.safeUnbox(if (mutableLoad != null) mutableLoad!!.getValue() else null)
                // shouldShowData is the negation of loading, and a null value counts as not
                // loading, so the list shows and the icon group hides.
                shouldShowData = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(if (mutableLoad != null) mutableLoad!!.getValue() else null))
            }
            if ((dirtyFlag and 0x1cL) != 0L) {
                val model1 =  if (viewModel != null) viewModel.filteredLocations else null
                updateLiveDataRegistration(2, model1)
                locations = if (model1 != null) model1!!.getValue() else null
            }
        }

        // Only a full rebind, such as the first one after init, sets the listener. A new view
        // model does not need it, because onItemClick reads the current model on each click.
        if((dirtyFlag and 0x10L) != 0L) {
            this.addButton.setOnClickListener(clickCallback)
        }

        if((dirtyFlag and 0x1cL) != 0L) {
            // The cast requires a LocationListAdapter to be set on listView before any pass
            // carrying bit 4, 8 or 0x10.
            val adapter = this.listView.adapter as LocationListAdapter

            // A null or empty result gives the adapter a new empty ArrayList so earlier rows
            // disappear.
            if(locations != null && locations.size > 0) {
                adapter.locationList = locations
                adapter.notifyDataSetChanged()
            } else {
                adapter.locationList = ArrayList()
                adapter.notifyDataSetChanged()
            }
        }

        if ((dirtyFlag and 0x1a ) != 0L) {
            // Both sides come from one loadingState value, so exactly one side is visible.
            // Example: true hides the list and shows icon, title and subtitle, while false or null
            // does the reverse.
            setVisibleFlag(this.listView, shouldShowData)
            setVisibleFlag(this.iconView, loading)
            setVisibleFlag(this.titleView, loading)
            setVisibleFlag(this.subtitleView, loading)
        }

        if ((dirtyFlag and 0x19) != 0L) {
            // A null message is passed as an empty string, so the three helpers always receive a
            // non-null String.
            this.iconView.setErrorImage(errorMessageText ?: "")
            setErrorText(this.titleView, errorMessageText ?: "")
            setErrorView(this.subtitleView, errorMessageText ?: "")
        }
    }

    /**
     * Bit 8 is in every mask, so the next pass re-registers and reads all three LiveData of the
     * new model.
     */
    override fun setViewModel(model: LocationListViewModel?) {
        this.viewModel = model
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x8L
        }
        notifyPropertyChanged(43)
        requestRebind()
    }

    /**
     * Only variable id 43 is accepted, and its value must be a LocationListViewModel or null;
     * other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (43 == variableId) {
            setViewModel(variable as LocationListViewModel?)
            return true
        }
        return false
    }
}
