/*
 * Binds a user list screen to a UserListViewModel set through setViewModel. executeBindings reads
 * four LiveData values from the model: users, isRefreshing, isLoading and selectedUser. It
 * registers them under local ids 0 to 3, so onFieldChange can mark the matching bit in mDirtyFlags
 * and request another pass. Each pass copies and clears the flags under the lock, then updates the
 * empty-state views, the swipe refresh indicator and the recycler adapter. The adapter receives
 * only the users whose first location has active status.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import io.alsavel.R
import io.alsavel.admin.userList.viewModel.UserListViewModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView
import app.users.list.UserListAdapter
import app.directory2.UserDetail
import java.util.Locale

/**
 * Slots 1 to 5 become the refresh layout, the recycler, the empty image and two text views. Slot 0
 * is the root layout.
 */
class UserListBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : UserListBindingBase(bindingComponent, root,
        bindings[5] as AlsavelTextView,
        bindings[3] as AlsavelImageView,
        bindings[4] as AlsavelTextView,
        bindings[1] as SwipeRefreshLayout,
        bindings[2] as AlsavelRecyclerViewOld
    ) {
    // One bit per observed LiveData / variable that still has to be bound
    @JvmField
    var mDirtyFlags: Long = -1L

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null))

    init {
        (bindings[0] as ConstraintLayout).setTag(null)
        emptyText.setTag(null)
        ivEmpty.setTag(null)
        titleText.setTag(null)
        userRefreshLayout.setTag(null)
        userRecyclerView.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x20 lies in every mask executeBindings tests, so the first pass binds every
            // view.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // Local ids 0 to 3 match the registrations in executeBindings. Local id 3 carries the
        // model's selectedUser, which is bound under the name Result.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelUsers(`object` as LiveData<ArrayList<UserDetail>?>?,
                    fieldId
                )
            }
            1 -> {
                return onChangeViewModelIsRefreshing(`object` as LiveData<Boolean?>?,
                    fieldId
                )
            }
            2 -> {
                return onChangeViewModelIsLoading(`object` as LiveData<Boolean?>?,
                    fieldId
                )
            }
            3 -> {
                return onChangeViewModelResult(`object` as LiveData<String?>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelUsers(viewModelUsers: LiveData<ArrayList<UserDetail>?>?, fieldId: Int,
    ): Boolean {
        // Only field id 0, the whole value, marks bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRefreshing(viewModelIsRefreshing: LiveData<Boolean?>?, fieldId: Int,
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsLoading(viewModelIsLoading: LiveData<Boolean?>?, fieldId: Int,
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelResult(viewModelResult: LiveData<String?>?, fieldId: Int,
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x10 is in every LiveData mask, so a new model re-registers all four observations and
     * rereads them.
     */
    override fun setViewModel(
        viewModel: UserListViewModel?,
    ) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(69)
        requestRebind()
    }

    /**
     * Bits are 0x1 users, 0x2 isRefreshing, 0x4 isLoading, 0x8 selectedUser, 0x10 model and 0x20
     * full rebind. Each step's mask is its own bit plus 0x30.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        var viewModelUsersGetValue: ArrayList<UserDetail>? = null
        var viewModelIsRefreshingGetValue: Boolean = false
        var viewModelIsLoadingGetValue: Boolean = false
        var viewModelIsNotLoadingGetValue: Boolean = false
        var viewModelResultGetValue: String? = null

        val viewModel: UserListViewModel? = this.mViewModel

        if (dirtyFlags and 0x3fL != 0L) {
            if (dirtyFlags and 0x31L != 0L) {
                val viewModelUsers =
                    viewModel?.users
                updateLiveDataRegistration(0, viewModelUsers)
                viewModelUsersGetValue = viewModelUsers?.value
            }
            if (dirtyFlags and 0x32L != 0L) {
                val viewModelIsRefreshing =
                    viewModel?.isRefreshing
                updateLiveDataRegistration(1, viewModelIsRefreshing)
                viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(
                    viewModelIsRefreshing?.value
                )
            }

            if (dirtyFlags and 0x34L != 0L) {
                val viewModelIsLoading =
                    viewModel?.isLoading
                updateLiveDataRegistration(2, viewModelIsLoading)
                val viewModelIsLoadingGetValueInt: Boolean? = viewModelIsLoading?.value
                val isLoadingUnboxed = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValueInt)
                // Example: a null isLoading unboxes to false, so the three empty-state views are
                // flagged false and the recycler true.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValueInt)
                viewModelIsNotLoadingGetValue = ViewDataBinding.safeUnbox(!isLoadingUnboxed)
            }

            if (dirtyFlags and 0x38L != 0L) {
                val viewModelResult =
                    viewModel?.selectedUser
                updateLiveDataRegistration(3, viewModelResult)
                // The selectedUser value is the string passed to the three error adapters below.
                viewModelResultGetValue = viewModelResult?.value
            }
        }

        // The empty text, image and title follow isLoading, while the recycler follows its
        // negation, so the two groups are always flagged opposite ways.
        if (dirtyFlags and 0x34L != 0L) {
            setVisibleFlag(this.emptyText, viewModelIsLoadingGetValue)
            setVisibleFlag(this.ivEmpty, viewModelIsLoadingGetValue)
            setVisibleFlag(this.titleText, viewModelIsLoadingGetValue)
            setVisibleFlag(this.userRecyclerView, viewModelIsNotLoadingGetValue)
        }
        if (dirtyFlags and 0x38L != 0L) {
            setErrorText(this.emptyText, viewModelResultGetValue)
            this.ivEmpty.setErrorImage(viewModelResultGetValue)
            setErrorView(this.titleText, viewModelResultGetValue)
        }

        if (dirtyFlags and 0x32L != 0L) {
            // A null isRefreshing value unboxes to false and stops the refresh indicator.
            userRefreshLayout.setRefreshing(viewModelIsRefreshingGetValue)
        }
        if (dirtyFlags and 0x31L != 0L) {
            val userRecyclerView: RecyclerView = this.userRecyclerView
            // The users value must be a non-null list whenever this step runs, and that includes
            // the first pass after invalidateAll.
            val users = viewModelUsersGetValue!!
            val adapter = userRecyclerView.adapter

            // Only users whose first location is active are listed
            val activeUsersResult = users.filter {
                // Only locations[0] is checked, and both sides are lowercased with Locale.ROOT.
                // Example: a first location of "ACTIVE" or "active" both match, a null or empty
                // location list drops the user, and an inactive first location drops the user even
                // when a later location is active.
                val locations = it.userLocations
                locations != null && locations.isNotEmpty() &&
                    locations[0].status?.lowercase(Locale.ROOT) == UserStatusEnum.ACTIVE.value.lowercase(Locale.ROOT)
            }

            val userListAdapter = adapter as UserListAdapter
            // The adapter gets a fresh ArrayList of the filtered users, apart from the model's
            // list, and is then fully redrawn.
            userListAdapter.userList = ArrayList(activeUsersResult)
            userListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Every id returns false, so the view model can only be supplied by calling setViewModel
     * directly.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }
}
