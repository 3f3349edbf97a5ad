/*
 * Binds a user list screen to a UserViewModel. Five LiveData fields (users, loading, emptyState,
 * usersBackup and emptyMessage) each own one dirty bit and one registration slot. executeBindings
 * re-reads a field only when its own bit, the view-model bit or the full-rebind bit is set. The
 * empty message feeds the error title, icon and text, emptyState sets them against the list, and
 * loading drives the refresh spinner. The list is changed on the RecyclerView's adapter: users
 * entries are appended, while usersBackup replaces the whole list and sets multiSelect.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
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
import app.directory2.UserDetail
import app.license.api.UserViewModel
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.BR
import io.alsavel.R
import ui.userlist.UserListAdapter as UserAdapter
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView

/**
 * Slots 1 to 6 and slot 8 become superclass fields. Slot 0 is the root ConstraintLayout, and slot
 * 7 is mapped by id but not passed on.
 */
class UsersBinding private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    VisitorListBinding(
        component,
        root,
        bindings[8] as ExtendedFloatingActionButton,
        bindings[6] as LinearLayout,
        bindings[5] as AlsavelTextView,
        bindings[3] as AlsavelImageView,
        bindings[4] as AlsavelTextView,
        bindings[1] as SwipeRefreshLayout,
        bindings[2] as AlsavelRecyclerViewOld
    ) {

    /**
     * No layouts are included, so null stands in place of an includes table. The nine slots, 0 to
     * 8, cover the highest index used above.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, sViewsWithIds))

    /**
     * Bits: 0x1 users, 0x2 loading, 0x4 emptyState, 0x8 usersBackup, 0x10 emptyMessage, 0x20 view
     * model replaced, 0x40 full rebind. All start set until init calls invalidateAll().
     */
    var mDirtyFlags = -1L

    init {
        (bindings[0] as ConstraintLayout).setTag(null)
        emptyTitle.setTag(null)
        emptyIcon.setTag(null)
        emptyText.setTag(null)
        refreshLayout.setTag(null)
        recyclerView.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // Narrows the all-bits start value to 0x40 alone and schedules the first bind.
        invalidateAll()
    }

    /**
     * 0x40 is part of every mask that executeBindings tests (0x61, 0x62, 0x64, 0x68 and 0x70), so
     * a full rebind re-reads all five LiveData fields.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        this.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Marks 0x20, which is also part of every per-field mask, so replacing the view model
     * registers all five LiveData slots against the new one. 69 is the id that setVariable routes
     * here.
     */
    override fun setVisitorListViewModel(visitorListViewModel: UserViewModel?) {
        this.visitorListViewModel = visitorListViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(69)
        this.requestRebind()
    }

    /**
     * Slot numbers 0 to 4 match the updateLiveDataRegistration calls in executeBindings, and an
     * unknown slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeVisitorListViewModelUsers(`object` as LiveData<ArrayList<UserDetail>>, fieldId)
            }
            1 -> {
                return onChangeVisitorListViewModelLoading(`object` as LiveData<Boolean>, fieldId)
            }
            2 -> {
                return onChangeVisitorListViewModelEmptyState(`object` as LiveData<Boolean>, fieldId)
            }
            3 -> {
                return onChangeVisitorListViewModelUsersBackup(`object` as LiveData<ArrayList<UserDetail>>, fieldId)
            }
            4 -> {
                return onChangeVisitorListViewModelEmptyMessage(`object` as LiveData<String>, fieldId)
            }
        }
        return false
    }

    /**
     * In this handler and each one below, only BR._all sets the bit and reports that a rebind is
     * needed.
     */
    private fun onChangeVisitorListViewModelUsers(VisitorListViewModelUsers: LiveData<ArrayList<UserDetail>>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeVisitorListViewModelLoading(VisitorListViewModelLoading: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeVisitorListViewModelEmptyState(VisitorListViewModelEmptyState: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeVisitorListViewModelUsersBackup(VisitorListViewModelUsersBackup: LiveData<ArrayList<UserDetail>>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeVisitorListViewModelEmptyMessage(VisitorListViewModelEmptyMessage: LiveData<String>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /**
     * The flags are copied and cleared under the lock, so bits set during the pass survive for the
     * next one.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }

        val visitorListViewModel: UserViewModel? = this.visitorListViewModel
        var visitorListViewModelUsersGetValue: ArrayList<UserDetail>? = null
        var visitorListViewModelLoadingGetValue = false
        var visitorListViewModelEmptyStateGetValue = false
        var visitorListViewModelNotEmptyState = false
        var visitorListViewModelUsersBackupGetValue: ArrayList<UserDetail>? = null
        var visitorListViewModelLoaded = false
        var visitorListViewModelEmptyMessageGetValue: String? = null

        // 0x7f covers every bit, so this guard passes whenever anything is dirty. Each inner mask
        // joins 0x20 and 0x40 with one field's own bit, for example 0x61 = 0x40|0x20|0x1 for
        // users.
        if ((dirtyFlags and 0x7fL) != 0L) {
            if ((dirtyFlags and 0x61L) != 0L) {


                val visitorListViewModelUsers: LiveData<ArrayList<UserDetail>>? = visitorListViewModel?.users
                updateLiveDataRegistration(0, visitorListViewModelUsers)


                visitorListViewModelUsersGetValue = visitorListViewModelUsers?.value
            }

            if ((dirtyFlags and 0x62L) != 0L) {


                val visitorListViewModelLoading: LiveData<Boolean>? = visitorListViewModel?.loading
                updateLiveDataRegistration(1, visitorListViewModelLoading)


                // safeUnbox turns a null value into false, so a missing view model or an unset
                // LiveData stops the spinner.
                visitorListViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitorListViewModelLoading?.value)
            }

            if ((dirtyFlags and 0x64L) != 0L) {


                val visitorListViewModelEmptyState: LiveData<Boolean>? = visitorListViewModel?.emptyState
                updateLiveDataRegistration(2, visitorListViewModelEmptyState)


                val visitorListViewModelBoolean: Boolean? = visitorListViewModelEmptyState?.value
                visitorListViewModelEmptyStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitorListViewModelBoolean)
                // notEmptyState is the negation of the unboxed value. A null emptyState gives
                // emptyState false and notEmptyState true, so the list is flagged visible and the
                // empty views are not.
                visitorListViewModelNotEmptyState = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(visitorListViewModelBoolean))
            }

            if ((dirtyFlags and 0x68L) != 0L) {



                val visitorListViewModelUsersBackup: LiveData<ArrayList<UserDetail>>? = visitorListViewModel?.usersBackup
                // loaded is read as a plain property, not registered as LiveData, so it is re-read
                // only when one of the 0x68 bits is set.
                visitorListViewModelLoaded = visitorListViewModel?.loaded ?: false
                updateLiveDataRegistration(3, visitorListViewModelUsersBackup)


                visitorListViewModelUsersBackupGetValue = visitorListViewModelUsersBackup?.value
            }
            if ((dirtyFlags and 0x70L) != 0L) {


                val visitorListViewModelEmptyMessage: LiveData<String>? = visitorListViewModel?.emptyMessage
                updateLiveDataRegistration(4, visitorListViewModelEmptyMessage)


                visitorListViewModelEmptyMessageGetValue = visitorListViewModelEmptyMessage?.value
            }
        }
        // The same message value feeds the title, icon and text, and a null message is passed
        // through as null.
        if ((dirtyFlags and 0x70L) != 0L) {



            setErrorText(this.emptyTitle, visitorListViewModelEmptyMessageGetValue)


            this.emptyIcon.setErrorImage(visitorListViewModelEmptyMessageGetValue)


            setErrorView(this.emptyText, visitorListViewModelEmptyMessageGetValue)
        }
        // The three empty views get emptyState and the RecyclerView gets its negation, so the two
        // sides always receive opposite flags.
        if ((dirtyFlags and 0x64L) != 0L) {

            setVisibleFlag(this.emptyTitle, visitorListViewModelEmptyStateGetValue)


            setVisibleFlag(this.emptyIcon, visitorListViewModelEmptyStateGetValue)


            setVisibleFlag(this.emptyText, visitorListViewModelEmptyStateGetValue)


            setVisibleFlag(this.recyclerView, visitorListViewModelNotEmptyState)
        }
        if ((dirtyFlags and 0x62L) != 0L) {

            this.refreshLayout.setRefreshing(visitorListViewModelLoadingGetValue)
        }
        if ((dirtyFlags and 0x61L) != 0L) {
            // Append newly loaded users to the adapter's list
            val view: RecyclerView = this.recyclerView
            // The adapter must already be a UserAdapter, because a missing or different adapter
            // fails at this cast.
            val adapter = view.adapter as UserAdapter
            val items = visitorListViewModelUsersGetValue ?: arrayListOf<UserDetail>()
            // A null or empty users list changes nothing. For example, with 10 rows already
            // present, 5 new items are added at positions 10 to 14 through
            // notifyItemRangeInserted(10, 5).
            if (items.size > 0) {
                val size = adapter.users.size
                adapter.users.addAll(items)
                adapter.notifyItemRangeInserted(size, items.size)
            }
        }
        // Runs after the append above, so on a full rebind a non-empty backup list replaces
        // whatever was just appended. An empty or null backup keeps both the current list and
        // multiSelect.
        if ((dirtyFlags and 0x68L) != 0L) {
            // Replace the adapter's list with the backup list
            val view: RecyclerView = this.recyclerView
            val adapter = view.adapter as UserAdapter
            val items = visitorListViewModelUsersBackupGetValue ?: arrayListOf<UserDetail>()
            if (items.size > 0) {
                adapter.users = items
                // multiSelect takes the loaded value that was read in the 0x68 branch of the same
                // pass.
                adapter.multiSelect = visitorListViewModelLoaded
                adapter.notifyDataSetChanged()
            }
        }
    }
    companion object {
        /**
         * Only slots 6 to 8 need a lookup by id.
         */
        val sViewsWithIds =  SparseIntArray()

        init {
            sViewsWithIds.put(R.id.llWarningMsg, 6)
            sViewsWithIds.put(R.id.warningText, 7)
            sViewsWithIds.put(R.id.fabAddUser, 8)
        }
    }

    /**
     * Accepts only id 69, after casting to UserViewModel?. A value of another type for that id
     * throws at the cast, and any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (69 == variableId) {
            setVisitorListViewModel(variable as UserViewModel?)
            return true
        }
        return false
    }
}
