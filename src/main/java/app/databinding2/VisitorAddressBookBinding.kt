/*
 * Binds a visitor address book list to a VisitorAddressBookViewModel by observing four LiveData
 * values: the visitor list, loading, no-internet and a list of further visitors. setViewModel and
 * onFieldChange mark bits in dirtyFlags. executeBindings clears those bits and updates only what
 * they cover: the adapter's items, the list's noDataFound flag and its refresh state. Within one
 * pass the items are replaced before further visitors are appended.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import io.alsavel.core.widget.AlsavelRecyclerView
import app.visitor.ui.VisitorAddressBookAdapter

/**
 * Slot 1 is the AlsavelRecyclerView wrapper; slot 0 is the root ConstraintLayout.
 */
class VisitorAddressBookBinding private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>) : AddressBookBinding(component, view, os[1] as AlsavelRecyclerView) {

    /**
     * Two slots are filled: the root and the contact list.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 2, null, null))

    // Bits 1..8: observed live data, 0x10: view model, 0x20: full rebind.
    @JvmField
    var dirtyFlags = -0x1L

    /**
     * Clears the view tags, stores this binding on the root under R.id.dataBinding, and schedules
     * a full pass with bit 0x20.
     */
    init {
        (os[0] as ConstraintLayout).setTag(null)
        contactList.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20.toLong()
        }
        requestRebind()
    }

    /**
     * Slots 0 to 3 are visitorList, loading, noInternet and visitorListCopy; only field id 0 sets
     * the bit and triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        val flag = when (localFieldId) {
            0 -> 0x1L
            1 -> 0x2L
            2 -> 0x4L
            3 -> 0x8L
            else -> return false
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or flag
            }
            return true
        }
        return false
    }

    override fun setViewModel(visitorAddressBookViewModel: VisitorAddressBookViewModel?) {
        this.mViewModel = visitorAddressBookViewModel
        synchronized(this) {
            // 0x10 is part of every mask, so a new view model re-reads and re-registers all four
            // LiveData; 75 matches setVariable.
            dirtyFlags = dirtyFlags or 0x10.toLong()
        }
        notifyPropertyChanged(75)
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun executeBindings() {
        // Takes and clears the pending bits in one locked step.
        val flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val visitorAddressBookViewModel = this.mViewModel
        val visitorItems = if ((flags and 0x31L) != 0L) {
            val visitorListData = visitorAddressBookViewModel?.visitorList
            updateLiveDataRegistration(0, visitorListData)
            visitorListData?.value
        } else {
            null
        }
        var refreshing = false
        if ((flags and 0x32L) != 0L) {
            val loadingData = visitorAddressBookViewModel?.loading
            updateLiveDataRegistration(1, loadingData)
            refreshing = ViewDataBinding.safeUnbox(loadingData?.value)
        }
        var noDataFound = false
        if ((flags and 0x34L) != 0L) {
            val noInternetData = visitorAddressBookViewModel?.noInternet
            updateLiveDataRegistration(2, noInternetData)
            noDataFound = ViewDataBinding.safeUnbox(noInternetData?.value)
        }
        val moreVisitorItems = if ((flags and 0x38L) != 0L) {
            val visitorListCopyData = visitorAddressBookViewModel?.visitorListCopy
            updateLiveDataRegistration(3, visitorListCopyData)
            visitorListCopyData?.value
        } else {
            null
        }
        // The adapter is reached through getRecyclerView() and must be a
        // VisitorAddressBookAdapter. A non-empty list replaces its items; a null or empty list
        // leaves the current items in place.
        if ((flags and 0x31L) != 0L) {
            val adapter = contactList.getRecyclerView().adapter as VisitorAddressBookAdapter
            if (visitorItems != null && visitorItems.size > 0) {
                adapter.items = visitorItems
                adapter.notifyDataSetChanged()
            }
        }
        // These items are appended rather than replacing the others, so the adapter's list must be
        // mutable. Example: 20 current items plus 10 new ones gives notifyItemRangeInserted(20,
        // 10).
        if ((flags and 0x38L) != 0L) {
            val adapter2 = contactList.getRecyclerView().adapter as VisitorAddressBookAdapter
            if (moreVisitorItems != null && moreVisitorItems.size > 0) {
                val itemCount = adapter2.items.size
                adapter2.items.addAll(moreVisitorItems)
                adapter2.notifyItemRangeInserted(itemCount, adapter2.items.size - itemCount)
            }
        }
        if ((flags and 0x34L) != 0L) {
            // The list's noDataFound comes from noInternet, with null treated as false.
            this.contactList.noDataFound = noDataFound
        }
        if ((flags and 0x32L) != 0L) {
            // The list's refresh state follows loading, with null treated as false.
            this.contactList.refresh = refreshing
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Id 75 goes to setViewModel; any other id returns false.
        if (75 == variableId) {
            setViewModel(variable as VisitorAddressBookViewModel?)
            return true
        }
        return false
    }
}
