/*
 * Binds a PinListViewModel to a pin list screen. A progress bar follows isLoading, the pins fill
 * the recycler's adapter, and an icon, title and subtitle group follows showEmptyState and
 * displays emptyMessage. The recycler is visible only when the list is neither empty nor loading.
 * LiveData changes and view model swaps OR bits into dirtyFlags and request a rebind.
 * executeBindings consumes those bits under the lock, adds a local bit while deciding recycler
 * visibility, and updates only the affected views.
 */
package app.databinding2

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import app.callback2.PinListAdapter
import app.click.ItemClickHandler
import app.pins.model.PinListModel
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.admin.pinList.viewModel.PinListViewModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView

class PinListBinding2 private constructor(bindingComponent: DataBindingComponent?,
                                              root: View,
                                              bindings: Array<Any>) : PinListBinding(root,
    bindings[6] as ExtendedFloatingActionButton, bindings[3] as AlsavelImageView,
    bindings[2] as AlsavelRecyclerViewOld, bindings[5] as AlsavelTextView,
    bindings[4] as AlsavelTextView, bindingComponent), ItemClickHandler.ItemClickCallback {

    /**
     * mapBindings gathers seven views: 0 is the root ConstraintLayout, 1 the progress bar, 2 the
     * recycler, 3 the image view, 4 and 5 the text views, and 6 the add button.
     */
    constructor(component : DataBindingComponent?, view : View) : this(component, view,
        ViewDataBinding.mapBindings(component, view, 7, null, null))


    /**
     * Bit 1 means showEmptyState changed, 2 isLoading, 4 pins, 8 emptyMessage, 0x10 view model
     * replaced, and 0x20 is a full rebind. It starts all set and init narrows it to 0x20. Bit 0x80
     * exists only in executeBindings' local copy and is never stored here.
     */
    var dirtyFlags: Long = -1L
    /**
     * The progress bar that is visible while isLoading is true.
     */
    val mboundView1: ProgressBar
    /**
     * Built with this binding as callback and id 1, and attached to addButton only on passes
     * carrying bit 0x20.
     */
    val clickCallback : ItemClickHandler

    init {
        this.mboundView1 = bindings[1] as ProgressBar
        this.addButton.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.mboundView1.setTag(null)
        this.iconImage.setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        this.pinRecycler.setTag(null)
        root.setTag(R.id.dataBinding, this)

        clickCallback = ItemClickHandler(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * Reached from addButton clicks. It calls isRefreshing.setValue(true) only when a view model is set.
     */
    override fun onItemClick(position: Int, view: View?) {
        val viewModel = viewModel3
        if (viewModel != null) {
            viewModel.isRefreshing.setValue(true)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the updateLiveDataRegistration index: 0 is showEmptyState, 1 isLoading, 2
     * pins and 3 emptyMessage. Unknown indexes return false, and the handlers mark nothing for any
     * fieldId but 0.
     */
    override fun onFieldChange(localFieldId : Int, dataBindingComponent: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                return onChangeShowEmptyList(dataBindingComponent as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeLoading(dataBindingComponent as LiveData<*>?, fieldId)
            }
            2 -> {
                return onChangePins(dataBindingComponent as LiveData<*>?, fieldId)
            }
            3 -> {
                return onChangeEmptyMsg(dataBindingComponent as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeShowEmptyList(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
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

    private fun onChangeLoading(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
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

    private fun onChangePins(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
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

    private fun onChangeEmptyMsg(dataBindingComponent: LiveData<*>?, fieldId : Int): Boolean {
        when (fieldId) {
            0x0 -> {
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }


    public override fun executeBindings() {
        var dirtyFlag : Long
        // Taking and zeroing the flags in one locked step lets changes arriving mid-pass set fresh
        // bits for a later pass.
        synchronized(this) {
            dirtyFlag = this.dirtyFlags
            dirtyFlags = 0
        }
        var emptyStateMsg : String? = null
        val viewModel = viewModel3
        var showEmptyList = false
        var loading : MutableLiveData<Boolean>? = null
        var loadingValue : Boolean? = null
        var pins : ArrayList<PinListModel.PinData>? = null
        var shouldShowData = false
        var loadingRes = false
        if ((0x3fL and dirtyFlag) != 0L) {
            // Mask 0x33 includes isLoading's bit 2 as well as showEmptyState's bit 1, because
            // recycler visibility needs both values. A pass with only bit 2 still enters here to
            // recompute shouldShowData.
            if ((dirtyFlag and 0x33) != 0L) {
                val model1 =  if (viewModel != null) viewModel.showEmptyState else null
                updateLiveDataRegistration(0, model1)
                val emptyList = if (model1 != null) model1.getValue() else null
                // showEmptyList is read only when bit 1, 0x10 or 0x20 is set and otherwise stays
                // false. It is applied only under that same 0x31 mask, and a null value counts as
                // false.
                showEmptyList = if ((dirtyFlag and 0x31) != 0L) ViewDataBinding.safeUnbox(emptyList) else false
                // True unless the list is reported empty; a null value or a missing model also
                // gives true.
                shouldShowData = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(emptyList))

                // 0x80: the list visibility also depends on the loading state
                if(shouldShowData) dirtyFlag = dirtyFlag or 0x80
                else dirtyFlag =  dirtyFlag or 0x40
            }

            if((dirtyFlag and 0x32) != 0L) {
                loading = if(viewModel != null) viewModel.isLoading else null
                updateLiveDataRegistration(1, loading)
                loadingValue = if (loading != null) loading.getValue() else null
                loadingRes = ViewDataBinding.safeUnbox(loadingValue)
            }

            if ((dirtyFlag and 0x34) != 0L) {
                val pinsModel = if (viewModel != null) viewModel.pins else null
                updateLiveDataRegistration(2, pinsModel)
                pins = if (pinsModel != null) pinsModel.getValue() else null
            }

            if ((dirtyFlag and 0x38) != 0L) {
                val model6 =  if (viewModel != null) viewModel.emptyMessage else null
                updateLiveDataRegistration(3, model6)
                emptyStateMsg = if (model6 != null) model6.getValue() else null
            }
        }

        var dataFlag = false
        // With 0x80 set, isLoading is fetched and registered again under index 1, and dataFlag
        // becomes its negation. With no model, loading stays null and null counts as not loading,
        // so dataFlag starts true.
        if ((dirtyFlag and 0x80) != 0L) {
            if (viewModel != null) {
                loading = viewModel.isLoading
            }
            updateLiveDataRegistration(1, loading)
            dataFlag = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(if (loading != null) loading.getValue() else loadingValue))
        }
        // the list is shown only when it is not empty and not loading
        if ((dirtyFlag and 0x33) == 0L || !shouldShowData) {
            dataFlag = false
        }

        if((dirtyFlag and 0x20) != 0L) {
            this.addButton.setOnClickListener(clickCallback)
        }

        if((dirtyFlag and 0x32) != 0L) {
            // The progress bar follows isLoading directly, and a null value hides it.
            setVisibleFlag(this.mboundView1, loadingRes)
        }

        if ((dirtyFlag and 0x38) != 0L) {
            // The message goes to the three helpers as is, null included, unlike in the visibility
            // calls.
            this.iconImage.setErrorImage(emptyStateMsg)
            setErrorText(this.titleText, emptyStateMsg)
            setErrorView(this.subtitleText, emptyStateMsg)
        }

        if ((dirtyFlag and 0x31) != 0L) {
            setVisibleFlag(this.iconImage, showEmptyList)
            setVisibleFlag(this.titleText, showEmptyList)
            setVisibleFlag(this.subtitleText, showEmptyList)
        }

        if((dirtyFlag and 0x34) != 0L) {
            // The cast requires a PinListAdapter to be set on pinRecycler before any pass carrying
            // bit 4, 0x10 or 0x20.
            val adapter = this.pinRecycler.adapter as PinListAdapter

            // A null or empty list gives the adapter a new empty ArrayList so earlier pins
            // disappear.
            if(pins != null && pins.size > 0) {
                adapter.items = pins
                adapter.notifyDataSetChanged()
            } else {
                adapter.items = ArrayList()
                adapter.notifyDataSetChanged()
            }
        }

        if ((dirtyFlag and 0x33) != 0L) {
            // Applied only under the same 0x33 mask that computed shouldShowData, so dataFlag
            // never reaches the view from a pass that skipped that check.
            setVisibleFlag(this.pinRecycler, dataFlag)
        }
    }

    /**
     * Bit 0x10 is in every mask, so all four LiveData of the new model are re-registered and read
     * on the next pass.
     */
    override fun setViewModel(model: PinListViewModel?) {
        this.viewModel3 = model
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x10L
        }
        notifyPropertyChanged(50)
        requestRebind()
    }

    /**
     * Only variable id 50 is accepted, and its value must be a PinListViewModel or null; other ids
     * return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (50 == variableId) {
            setViewModel(variable as PinListViewModel?)
            return true
        }
        return false
    }
}
