/*
 * Binds a screen that lists custom attributes in a RecyclerView and saves them through an included
 * button binding. Dirty bits record what changed: 0x1 when the attributes LiveData changes, 0x2
 * when the button binding changes, 0x4 when a new view model is set, and 0x8 from invalidateAll.
 * executeBindings clears these bits, reads the attributes and rebuilds the adapter rows. A click
 * on the button comes back through onItemClick. That click builds an update request from the
 * values the user entered and runs it on the repository's coroutine scope.
 */
package app.databinding2

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AttributesUpdateCallback
import app.adapter.CustomAttributesViewModel
import app.customattributes.CustomAttributesModel
import app.customattributes.CustomAttributesRequest
import app.databinding3.ButtonBinding
import io.alsavel.R
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter
import kotlinx.coroutines.launch
import app.click.ItemClickHandler

@SuppressLint("RestrictedApi")
class CustomAttributesBinding private constructor(
        _bindingComponent: DataBindingComponent?,
        _root: View,
    localFieldIndices: Array<Any?>
) : ListBinding(_bindingComponent, _root,
                            localFieldIndices[1] as RecyclerView,
                localFieldIndices[2] as ButtonBinding), ItemClickHandler.ItemClickCallback {
    /**
     * Starts with every bit set, but init calls invalidateAll, which narrows it to 0x8 before the
     * first bind. Every read and write happens under synchronized(this) because change callbacks
     * and binding passes can run on different threads.
     */
    private var _dirtyFlags: Long = -1

    /**
     * The public constructor maps three views, which are the root, the RecyclerView and the
     * included button at index 2. The private constructor then casts them by index.
     */
    @SuppressLint("RestrictedApi")
    constructor(_bindingComponent: DataBindingComponent?, _root: View) :
            this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes,
            null))

    /**
     * Assigned in init with id 1. It forwards button clicks to onItemClick.
     */
    private val mCallback: ItemClickHandler
    /**
     * Builds one request entry per supported attribute type and drops all other types. It expects
     * the attributes LiveData to hold a list and expects pendingKey and pendingValue to be set,
     * because all three are asserted non-null.
     */
    private fun onBinding_stateView(
           cb: CustomAttributesViewModel
    ) {
        if (cb != null) {
            val ld: LiveData<ArrayList<CustomAttributesModel.AttributeData>>? = cb.attributesLiveData
            if (ld != null) {
                val list = ld.value!!
                // successEvent and loadingEvent are both set to true before the network call is
                // launched. The call's outcome is handed to AttributesUpdateCallback.
                cb.successEvent.setValue(true)
                val requestList = ArrayList<CustomAttributesRequest.Attribute>()
                for (data in list) {
                    // Single-value types send the raw string, and a null or empty value becomes
                    // "".
                    if (data.type.value.equals("TEXT", true)
                        || data.type.value.equals("DROPDOWN", true)
                        || data.type.value.equals("DATE_PICKER", true)
                    ) {
                        val attributeUuid = data.attributeUuid
                        val userEnteredValue = data.userEnteredValue
                        requestList.add(
                            CustomAttributesRequest.Attribute(
                                attributeUuid,
                                if (userEnteredValue.isNullOrEmpty()) "" else userEnteredValue
                            )
                        )
                    }
                    else if (data.type.value.equals("CHECKBOX", true)) {
                        val uuid = data.attributeUuid
                        val value = data.userEnteredValue
                        var userValueList : Any? = ""
                        if (value.isNullOrEmpty()) {
                            userValueList = ""
                        } else {
                            value?.let {
                                userValueList =
                                    it.split(",").map { str -> str.trim() }
                            }
                        }

                        requestList.add(CustomAttributesRequest.Attribute(uuid, userValueList))
                    }
                }
                // pendingKey is used as the user id and pendingValue as the customer id. They go
                // to updateCustomAttributes in customer-then-user order.
                val userUUID = cb.pendingKey!!
                val customerUUID = cb.pendingValue!!
                val request = CustomAttributesRequest(requestList)
                cb.loadingEvent.setValue(true)
                val repository = cb.coroutineHolder.value
                val callback = AttributesUpdateCallback(cb)
                repository.scope.launch {
                    repository.updateCustomAttributes(customerUUID, userUUID, request, callback)
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onItemClick(no: Int, view: View) {
        val m = adapter
        if (m != null) {
            onBinding_stateView(m)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass.
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = _dirtyFlags
            _dirtyFlags = 0
        }

        var javaLangStringStateViewText0 = 0
        var attributes: ArrayList<CustomAttributesModel.AttributeData>? = null
        var adapterMAttributesLiveData: LiveData<ArrayList<CustomAttributesModel.AttributeData>>? = null
        val mAdapter = adapter
        // The mask 0xd covers the LiveData change (0x1), a new view model (0x4) and a full
        // invalidate (0x8).
        if ((dirtyFlags and 0xdL) != 0L) {
            if (mAdapter != null) {
                // read adapter.attributesLiveData
                adapterMAttributesLiveData = mAdapter.attributesLiveData
            }
            // Registering slot 0 makes later changes to this LiveData reach onFieldChange with
            // localFieldId 0. Passing null drops the old observer.
            updateLiveDataRegistration(0, adapterMAttributesLiveData)

            if (adapterMAttributesLiveData != null) {
                // read adapter.attributesLiveData.getValue()
                attributes = adapterMAttributesLiveData.value
            }
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            // read @string/save
            javaLangStringStateViewText0 = R.string.save
        }
        // batch finished
        if ((dirtyFlags and 0xdL) != 0L) {
            // api target 1
            val adapter = (recyclerView.adapter as CustomAttributesAdapter)
            attributes?.let {
                // An empty or null list leaves the adapter's previous rows in place. Attributes
                // whose type is not one of the four handled here get no row.
                if (it.isNotEmpty()) {
                    val items = arrayListOf<CustomAttributesAdapter.CustomAttributeField>()
                    for (attribute in it) {
                        if (attribute.type.value.equals("TEXT", true)) {
                            items.add(adapter.TextInputField(attribute))
                        } else if (attribute.type.value.equals("DROPDOWN", true)) {
                            items.add(adapter.DropDownField(attribute))
                        }
                        else if (attribute.type.value.equals("CHECKBOX", true)) {
                            items.add(adapter.MultiChoiceField(attribute))
                        }
                        else if (attribute.type.value.equals("DATE_PICKER", true)) {
                            items.add(adapter.DateInputField(attribute))
                        }
                    }
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // The click listener, the disabled state and the label are applied only on a full
        // invalidate, not on every data change.
        if ((dirtyFlags and 0x8L) != 0L) {
            // api target 1
            stateView.setOnClick(this.mCallback)
            stateView.setEnabledState(false)
            stateView.setTextRes(javaLangStringStateViewText0)
        }
        // Flushes the included button's own pending bindings as part of this pass.
        executeBindingsOn(stateView)
    }

    @SuppressLint("RestrictedApi")
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (_dirtyFlags != 0L) {
                return true
            }
        }
        // Pending work in the included button binding also counts as pending here.
        if (stateView.hasPendingBindings()) {
            return true
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than OR-ing them, so only the 0x8 path is marked. The
            // data blocks still run because 0xd includes 0x8.
            _dirtyFlags = 0x8L
        }
        stateView.invalidateAll()
        requestRebind()
    }

    @SuppressLint("RestrictedApi")
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangemAttributesLiveData(`object` as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeStateView(`object` as ButtonBinding?, fieldId)
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    private fun onChangemAttributesLiveData(
        mAttributesLiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only field id 0, a whole-object change, marks the binding dirty.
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
    private fun onChangeStateView(
        stateView: ButtonBinding?,
        fieldId: Int
    ): Boolean {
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
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        stateView.setLifecycleOwner(lifecycleOwner)
    }

    @SuppressLint("RestrictedApi")
    override fun setAdapter(Adapter: CustomAttributesViewModel?) {
        this.adapter = Adapter
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x4L
        }
        // Property id 25 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(25)
        super.requestRebind()
    }
    companion object {
        /**
         * Declares that view index 0 contains the button layout, bound at index 2.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? =
            ViewDataBinding.IncludedLayouts(3).apply {
                setIncludes(0, arrayOf<String>("alsavel_button_with_line"), intArrayOf(2), intArrayOf(R.layout.alsavel_button_with_line))
            }

    }
    init {
        (localFieldIndices[0] as RelativeLayout).tag = null
        recyclerView.tag = null
        // Registering the button as a contained binding lets it share this binding's rebind and
        // lifecycle handling.
        setContainedBinding(stateView)
        setRootTag(_root)
        // listeners
        mCallback = ItemClickHandler(this, 1)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other variable id is rejected with false.
        if (25 == variableId) {
            setAdapter(variable as CustomAttributesViewModel?)
            return true
        }
        return false
    }
}
