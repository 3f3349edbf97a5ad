/*
 * Binds a user-group selection screen to four LiveData values of a SelectUserGroupViewModel, using
 * one dirty bit per value plus 0x10 for the view model and 0x20 for a full refresh.
 * executeBindings clears the flags under the lock, reads only the dirty values, switches between
 * the card and the empty-state view, drives the list's refresh indicator and feeds the
 * UserGroupAdapter. A userGroups value replaces the adapter's list and its selected uuids (names),
 * and an availableGroups value appends a page and marks items against names. The append branch
 * runs before the replace branch, so when both are dirty in one pass the page is added to the old
 * list, which is then replaced.
 */
package app.databinding2

import app.usergroup.ui.UserGroupAdapter
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import usergroup.UserGroup

/**
 * Eight slots: 0 root ConstraintLayout, 1 empty-state view, 2 group list, 3 card, and 4 to 7
 * placed by sViewsWithIds; of those, only the toolbar (5) and apply button (7) reach the base
 * class.
 */
class SelectUserGroupBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SelectUserGroupBinding(
    root,
    bindings[5] as MaterialToolbar,
    bindings[3] as MaterialCardView,
    bindings[7] as AlsavelButton,
    bindings[1] as AlsavelEmptyStateView,
    bindings[2] as AlsavelRecyclerView,
    bindingComponent
) {

    @JvmField
    var mDirtyFlags = -1L

    init {
        // Only views driven by expressions have their tags cleared, along with the root layout.
        this.cardView.setTag(null)
        this.emptyStateView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.groupList.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds))

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x20; every mask below contains 0x20, so this still
            // refreshes all views.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun setViewModel(ViewModel: SelectUserGroupViewModel?) {
        this.viewModel = ViewModel
        synchronized(this) {
            // Bit 0x10 is in every mask, so all four LiveData are re-read and re-registered
            // against the new model, or unregistered when it is null.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(72)
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Slots match the updateLiveDataRegistration calls: 0 availableGroups, 1 userGroups, 2
        // isLoading, 3 isEmptyState; unknown slots return false.
        when (localFieldId) {
            0 -> return onChangeViewModelAvailableGroups(`object` as LiveData<ArrayList<UserGroup>>?, fieldId)
            1 -> return onChangeViewModelUserGroups(`object` as LiveData<ArrayList<UserGroup>>?, fieldId)
            2 -> return onChangeViewModelIsLoading(`object` as LiveData<Boolean>?, fieldId)
            3 -> return onChangeViewModelIsEmptyState(`object` as LiveData<Boolean>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelAvailableGroups(ViewModelAvailableGroups: LiveData<ArrayList<UserGroup>>?, fieldId: Int): Boolean {
        // Only the BR._all id that a LiveData change reports sets the bit; other ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelUserGroups(ViewModelUserGroups: LiveData<ArrayList<UserGroup>>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsLoading(ViewModelIsLoading: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsEmptyState(ViewModelIsEmptyState: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            // Zeroing under the same lock keeps changes that arrive mid-bind for a later pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var viewModelAvailableGroupsGet: ArrayList<UserGroup>? = null
        var viewModelUserGroupsGet: ArrayList<UserGroup>? = null
        var viewModelSelectedIds: ArrayList<String>? = null
        var viewModelIsLoadingGetValue = false
        var viewModelIsEmptyState1 = false
        var cardViewVisibility = 0

        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                val viewModelAvailableGroups = viewModel?.availableGroups
                updateLiveDataRegistration(0, viewModelAvailableGroups)

                if (viewModelAvailableGroups != null) {
                    viewModelAvailableGroupsGet = viewModelAvailableGroups.value
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val viewModelUserGroups = viewModel?.userGroups
                // selectedIds is read as a plain field only when the userGroups bit is set, so
                // changing it alone triggers no rebind.
                viewModelSelectedIds = viewModel?.selectedIds
                updateLiveDataRegistration(1, viewModelUserGroups)

                if (viewModelUserGroups != null) {
                    viewModelUserGroupsGet = viewModelUserGroups.value
                }
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val viewModelIsLoading = viewModel?.isLoading
                updateLiveDataRegistration(2, viewModelIsLoading)

                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading?.value)
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                val viewModelIsEmptyState = viewModel?.isEmptyState
                updateLiveDataRegistration(3, viewModelIsEmptyState)

                var viewModelIsEmptyStateGetValue: Boolean? = null
                if (viewModelIsEmptyState != null) {
                    viewModelIsEmptyStateGetValue = viewModelIsEmptyState.value
                }
                // A null model or unset value reads as false, so the card is shown and the
                // empty-state view hidden.
                viewModelIsEmptyState1 = ViewDataBinding.safeUnbox(viewModelIsEmptyStateGetValue)
                if ((dirtyFlags and 0x38L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (viewModelIsEmptyState1) 0x80L else 0x40L)
                }

                // the card is hidden while the empty state is shown
                cardViewVisibility = if (viewModelIsEmptyState1) View.GONE else View.VISIBLE
            }
        }

        if ((dirtyFlags and 0x38L) != 0L) {
            // All three views are set from the same boolean in one step, so the card and the
            // empty-state view are never visible at the same time after a pass.
            this.cardView.setVisibility(cardViewVisibility)
            this.emptyStateView.setVisibility(if (viewModelIsEmptyState1) View.VISIBLE else View.GONE)
            this.groupList.noDataFound = viewModelIsEmptyState1
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // appends the next page of groups and marks the already selected ones
            val userGroupList = viewModelAvailableGroupsGet ?: ArrayList()
            // The recycler view must already hold a UserGroupAdapter, or this cast throws.
            val adapter = this.groupList.getRecyclerView().adapter as UserGroupAdapter
            if (userGroupList.size > 0) {
                if (!userGroupList.isEmpty()) {
                    // Captured before addAll so the insert notice covers only the new rows: with
                    // 20 existing and 10 new groups, notifyItemRangeInserted(20, 10).
                    val positionStart = adapter.mUserGroupList.size
                    adapter.mUserGroupList.addAll(userGroupList)
                    val newSize = adapter.mUserGroupList.size
                    val selectedUuids = adapter.names
                    val count = adapter.mUserGroupList.size
                    // Scans every item, earlier pages included. Any item whose uuid is in
                    // names (the selected uuids) is marked and passed to addSelectedUserGroup.
                    for (index in 0 until count) {
                        if (selectedUuids.contains(adapter.mUserGroupList[index].uuid)) {
                            adapter.mUserGroupList[index].isSelected = true
                            adapter.addSelectedUserGroup(adapter.mUserGroupList[index])
                        }
                    }
                    adapter.notifyItemRangeInserted(positionStart, newSize - positionStart)
                }
            }
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            // The loading flag drives the list's refresh indicator.
            this.groupList.refresh = viewModelIsLoadingGetValue
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // replaces the list and marks the groups whose uuids are selected
            val initialUserGroupList = viewModelUserGroupsGet ?: ArrayList()
            val selectedUserGroupUuids = viewModelSelectedIds ?: ArrayList()
            val adapter = this.groupList.getRecyclerView().adapter as UserGroupAdapter
            // An empty or null list leaves both the adapter's list and names unchanged.
            if (initialUserGroupList.size > 0) {
                // The adapter takes the LiveData's list itself, so later appends from
                // availableGroups grow the same list object that userGroups holds.
                adapter.mUserGroupList = initialUserGroupList
                // Stores the selected uuids that the availableGroups branch checks new pages
                // against.
                adapter.names = selectedUserGroupUuids
                val count = initialUserGroupList.size
                for (index in 0 until count) {
                    if (selectedUserGroupUuids.contains(adapter.mUserGroupList[index].uuid)) {
                        adapter.mUserGroupList[index].isSelected = true
                        adapter.addSelectedUserGroup(adapter.mUserGroupList[index])
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        // views without binding expressions, mapped to their index in the bindings array
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slots 4 to 7 line up with the casts in the class header, where 5 becomes the toolbar
            // and 7 the apply button.
            sViewsWithIds.put(R.id.appbar, 4)
            sViewsWithIds.put(R.id.toolbar, 5)
            sViewsWithIds.put(R.id.container, 6)
            sViewsWithIds.put(R.id.btnApply, 7)
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.availableGroups
        flag 1 (0x2L): viewModel.userGroups
        flag 2 (0x4L): viewModel.isLoading
        flag 3 (0x8L): viewModel.isEmptyState
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isEmptyState is false
        flag 7 (0x80L): viewModel.isEmptyState is true
    flag mapping end*/

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the view-model variable id is accepted; any other id returns false.
        if (72 == variableId) {
            setViewModel(variable as SelectUserGroupViewModel?)
            return true
        }
        return false
    }
}
