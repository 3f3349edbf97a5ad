/*
 * Binds a screen listing a user's groups to a UserGroupsOfUserViewModel. setUserGroupsViewModel
 * stores the model and marks it dirty. executeBindings then reads five LiveData values from the
 * model and registers each under a local id from 0 to 4. A later change to any of them arrives in
 * onFieldChange, sets that value's bit and schedules another pass. Each pass takes and clears
 * _dirtyFlags under the lock and updates only the views tied to the set bits: add-button
 * visibility, the empty-state views, the refresh indicator and the recycler adapter's group list.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.usergroup.ui.UserGroupOfUserAdapter as UserGroupsOfUserAdapter
import usergroup.UserGroup
import io.alsavel.R
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.AlsavelTextView

/**
 * Slots 1 to 5 become the recycler, the empty icon, two text views and the add button. Slot 0 is
 * the root layout.
 */
class UserGroupsOfUserBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : UserGroupsBinding(bindingComponent, root,
        bindings[5] as ExtendedFloatingActionButton,
        bindings[2] as AlsavelImageView,
        bindings[1] as AlsavelRecyclerView,
        bindings[4] as AlsavelTextView,
        bindings[3] as AlsavelTextView
    ) {

    // One bit per observed LiveData / variable that still has to be bound
    @JvmField
    var _dirtyFlags: Long = -1L

    /**
     * No views are collected by id here, so all six slots come from mapBindings alone.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null))

    init {
        addGroupButton.tag = null
        emptyIcon.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        groupsRecycler.tag = null
        titleText.tag = null
        subtitleText.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (_dirtyFlags != 0L) return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x40 is part of every mask executeBindings tests, so a full rebind reads every
            // LiveData again and updates every view.
            _dirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Local ids 0 to 4 are the ids executeBindings uses in updateLiveDataRegistration, and
        // each one maps to its own dirty bit, 0x1 to 0x10.
        return when (localFieldId) {
            0 -> onChangeViewModelIsLoading(`object` as LiveData<Boolean?>?, fieldId)
            1 -> onChangeViewModelIsEmptyState(`object` as LiveData<Boolean?>?, fieldId)
            2 -> onChangeViewModelUserGroups(`object` as LiveData<ArrayList<UserGroup>?>?, fieldId)
            3 -> onChangeViewModelSelectedGroups(`object` as LiveData<ArrayList<UserGroup>?>?, fieldId)
            4 -> onChangeViewModelEmptyMessage(`object` as LiveData<String?>?, fieldId)
            else -> false
        }
    }

    private fun onChangeViewModelIsLoading(viewModelIsLoading: LiveData<Boolean?>?, fieldId: Int): Boolean {
        // Only field id 0, the whole LiveData value, marks the loading bit. Any other id is
        // ignored.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x1L
        }
        return true
    }

    private fun onChangeViewModelIsEmptyState(viewModelIsEmptyState: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x2L
        }
        return true
    }

    private fun onChangeViewModelUserGroups(viewModelUserGroups: LiveData<ArrayList<UserGroup>?>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x4L
        }
        return true
    }

    private fun onChangeViewModelSelectedGroups(viewModelSelectedGroups: LiveData<ArrayList<UserGroup>?>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x8L
        }
        return true
    }

    private fun onChangeViewModelEmptyMessage(viewModelEmptyMessage: LiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x10L
        }
        return true
    }

    /**
     * Bit 0x20 is in every LiveData mask, so a new model re-registers all five observations and
     * rereads their values.
     */
    override fun setUserGroupsViewModel(viewModel: UserGroupsOfUserViewModel?) {
        this.userGroupsViewModel = viewModel
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x20L
        }
        notifyPropertyChanged(72)
        requestRebind()
    }

    /**
     * Bits are 0x1 isLoading, 0x2 isEmptyState, 0x4 userGroups, 0x8 selectedGroups, 0x10
     * emptyMessage, 0x20 model and 0x40 full rebind. Each step's mask is its own bit plus 0x60.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = _dirtyFlags
            _dirtyFlags = 0L
        }
        val userGroupsViewModel: UserGroupsOfUserViewModel? = this.userGroupsViewModel
        var viewModelIsLoadingGetValue = false
        var viewModelIsEmptyStateGetValue = false
        var viewModelUserGroupsGetValue: ArrayList<UserGroup>? = null
        var viewModelSelectedGroupsGetValue: ArrayList<UserGroup>? = null
        var viewModelEmptyMessageGetValue: String? = null
        var viewModelVisibilityCommon = 0
        if (dirtyFlags and 0x7fL != 0L) {
            if (dirtyFlags and 0x61L != 0L) {
                val viewModelIsLoading = userGroupsViewModel?.isLoading
                // Moves local id 0 to the current model's isLoading, or to null when there is no
                // model, so only the current model's changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModelIsLoading)
                // A missing model or a null value unboxes to false.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(
                    viewModelIsLoading?.value
                )
            }
            if (dirtyFlags and 0x60L != 0L) {
                // Example: with a model and a permitted policy, the button is VISIBLE. With no
                // model, the policy check is skipped and the button is GONE.
                val viewModelVisibilityCommonBool = if (userGroupsViewModel != null) {
                    PolicyManager.canManageUserGroupMembers()
                } else {
                    false
                }
                if (dirtyFlags and 0x60L != 0L) {
                    dirtyFlags = dirtyFlags or (if (viewModelVisibilityCommonBool) 0x100L else 0x80L)
                }
                viewModelVisibilityCommon = if (viewModelVisibilityCommonBool) View.VISIBLE else View.GONE
            }
            if (dirtyFlags and 0x62L != 0L) {
                val viewModelIsEmptyState = userGroupsViewModel?.isEmptyState
                updateLiveDataRegistration(1, viewModelIsEmptyState)
                viewModelIsEmptyStateGetValue = ViewDataBinding.safeUnbox(
                    viewModelIsEmptyState?.value
                )
            }
            if (dirtyFlags and 0x64L != 0L) {
                val viewModelUserGroups = userGroupsViewModel?.userGroups
                updateLiveDataRegistration(2, viewModelUserGroups)
                viewModelUserGroupsGetValue = viewModelUserGroups?.value
            }
            if (dirtyFlags and 0x68L != 0L) {
                val viewModelSelectedGroups = userGroupsViewModel?.selectedGroups
                updateLiveDataRegistration(3, viewModelSelectedGroups)
                viewModelSelectedGroupsGetValue = viewModelSelectedGroups?.value
            }
            if (dirtyFlags and 0x70L != 0L) {
                val viewModelEmptyMessage = userGroupsViewModel?.emptyMessage
                updateLiveDataRegistration(4, viewModelEmptyMessage)
                viewModelEmptyMessageGetValue = viewModelEmptyMessage?.value
            }
        }
        if (dirtyFlags and 0x60L != 0L) {
            this.addGroupButton.visibility = viewModelVisibilityCommon
        }
        if (dirtyFlags and 0x70L != 0L) {
            // The same emptyMessage value feeds the error image, the title text and the subtitle
            // view.
            this.emptyIcon.setErrorImage(viewModelEmptyMessageGetValue)
            setErrorText(this.titleText, viewModelEmptyMessageGetValue)
            setErrorView(this.subtitleText, viewModelEmptyMessageGetValue)
        }
        if (dirtyFlags and 0x62L != 0L) {
            // isEmptyState drives visibility for the icon and both texts, and also sets the
            // recycler's noDataFound.
            setVisibleFlag(this.emptyIcon, viewModelIsEmptyStateGetValue)
            groupsRecycler.noDataFound = viewModelIsEmptyStateGetValue
            setVisibleFlag(this.titleText, viewModelIsEmptyStateGetValue)
            setVisibleFlag(this.subtitleText, viewModelIsEmptyStateGetValue)
        }
        // This runs before the userGroups step. When both bits are set in one pass, for example
        // after invalidateAll, a non-empty userGroups list then replaces the adapter's list; it is
        // the list earlier passes appended to, so it already holds these groups.
        if (dirtyFlags and 0x68L != 0L) {
            // The selectedGroups value must be a non-null list whenever this step runs, and that
            // includes the first pass after invalidateAll.
            val selectedGroups = viewModelSelectedGroupsGetValue!!
            val adapter: UserGroupsOfUserAdapter = this.groupsRecycler.getRecyclerView().adapter as UserGroupsOfUserAdapter
            if (selectedGroups.size > 0) {
                // Appends the selected groups to the groups already shown
                if (selectedGroups.isNotEmpty()) {
                    // Example: if the adapter holds 3 groups and 2 are selected, the 2 are added
                    // and items 3 and 4 are announced as inserted.
                    val size = adapter.userGroups.size
                    adapter.userGroups.addAll(selectedGroups)
                    adapter.notifyItemRangeInserted(size, selectedGroups.size)
                }
            }
        }
        if (dirtyFlags and 0x64L != 0L) {
            // The userGroups value must be a non-null list whenever this step runs.
            val userGroups = viewModelUserGroupsGetValue!!
            val adapter: UserGroupsOfUserAdapter = this.groupsRecycler.getRecyclerView().adapter as UserGroupsOfUserAdapter
            // An empty list leaves the adapter's current list and display unchanged.
            if (userGroups.size > 0) {
                adapter.userGroups = userGroups
                adapter.notifyDataSetChanged()
            }
        }
        if (dirtyFlags and 0x61L != 0L) {
            // The recycler's refresh state follows isLoading, and a null value counts as false.
            this.groupsRecycler.refresh = viewModelIsLoadingGetValue
        }
    }

    /**
     * Only id 72, the one setUserGroupsViewModel notifies, is handled.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (72 == variableId) {
            setUserGroupsViewModel(variable as UserGroupsOfUserViewModel?)
            return true
        }
        return false
    }
}
