/*
 * Binds a BadgeListViewModel to a list screen. Four LiveData values drive an AlsavelRecyclerView's
 * refresh and noDataFound state, an empty-state view's visibility and the badges of the list's
 * BadgeAdapter. onFieldChange and setViewModel record changes as bits in dirtyFlags and ask for a
 * rebind; executeBindings then snapshots and clears the bits and updates only the views whose
 * masks match. Bits 0 to 3 are the observed LiveData slots, bit 4 the view model and bit 5 a full
 * invalidation, which matches every mask. Within one pass, primaryBadges replaces the adapter's
 * list before secondaryBadges is appended to it.
 */
package app.databinding2

import app.badges2.BadgeAdapter
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.badge.BadgeListViewModel
import app.badge.model.BadgeTypeListResponse
import com.google.android.material.appbar.MaterialToolbar
import io.alsavel.R
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView

class BadgeListBinding : ListScreenBinding {

    /**
     * Pending change bits guarded by synchronized(this); the constructor's invalidateAll turns the
     * starting -1 into 0x20.
     */
    var dirtyFlags: Long = -1

    /**
     * mapBindings builds an eight-slot array: bound views are found by their layout tags, while
     * sViewsWithIds places views that have ids but no expressions at slots 3 to 7, such as the
     * toolbar at 7.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent,
        root, 8, null, sViewsWithIds
    ))
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>,
    ) : super(
        root,
        bindings[7] as  MaterialToolbar,
        bindings[2] as  AlsavelEmptyStateView,
        bindings[1] as  AlsavelRecyclerView,
    bindingComponent)  {

        (bindings[0] as ConstraintLayout).setTag(null)
        // Clears the tags of the three views mapBindings located by tag, then links root to this
        // binding and queues the first full bind.
        this.recyclerView.setTag(null)
        this.emptyState.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        // Snapshot and clear under the lock, so bits set during the pass are kept for the next
        // one.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var viewModelAssociatedBadges: ArrayList<BadgeTypeListResponse.BadgeType>? = null
        var viewModelIsLoadingGetValue: Boolean = false
        var viewModelBadgeTypeList: ArrayList<BadgeTypeListResponse.BadgeType>? = null
        var viewModelIsNoDataFoundGetValue: Boolean = false
        val viewModel = this.viewModel
        // Example: noBadgesFlag changes to true, so flags = 0x8. Only the 0x38 test passes, so
        // noBadgesFlag is re-read, recyclerView.noDataFound becomes true and emptyState is shown;
        // badges and loading state are not touched.
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                // viewModel == null ? null : viewModel.secondaryBadges
                val associatedBadges = if (viewModel != null) viewModel.secondaryBadges else null

                // Slot 0 observes secondaryBadges; its updates come back as onFieldChange(0, ...)
                // and set 0x1.
                updateLiveDataRegistration(0, associatedBadges)

                viewModelAssociatedBadges = associatedBadges?.getValue()
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                // viewModel == null ? null : viewModel.isLoading
                val isLoading = if (viewModel != null) viewModel.isLoading else null

                updateLiveDataRegistration(1, isLoading)

                viewModelIsLoadingGetValue = ViewDataBinding
                        .safeUnbox(isLoading?.getValue())
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                // viewModel == null ? null : viewModel.primaryBadges
                val badgeTypeList = if (viewModel != null) viewModel.primaryBadges else null

                updateLiveDataRegistration(2, badgeTypeList)

                viewModelBadgeTypeList = badgeTypeList?.getValue()
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                // viewModel == null ? null : viewModel.noBadgesFlag
                val isNoDataFound = if (viewModel != null) viewModel.noBadgesFlag else null

                updateLiveDataRegistration(3, isNoDataFound)

                // A null flag or a null view model unboxes to false, which hides emptyState.
                viewModelIsNoDataFoundGetValue = ViewDataBinding
                        .safeUnbox(isNoDataFound?.getValue())
            }
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            this.recyclerView.noDataFound = viewModelIsNoDataFoundGetValue
            this.emptyState.visibility = if (viewModelIsNoDataFoundGetValue) View.VISIBLE else View.GONE
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            this.recyclerView.refresh = viewModelIsLoadingGetValue
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            // Runs before the secondaryBadges block, so on a full bind the primary list is
            // installed first and the secondary badges are added after it. A null or empty
            // primaryBadges value leaves the previous badges on screen.
            val badgeAdapter = android.support.v4.media.session.a_2.b(this.recyclerView, "recyclerView",
                    viewModelBadgeTypeList, "badgeTypeList",
                    "null cannot be cast to non-null type io.alsavel.admin.card.badgeList.adapter.BadgeAdapter") as BadgeAdapter
            // replaces the adapter's badges
            if (viewModelBadgeTypeList != null && viewModelBadgeTypeList.size > 0) {
                badgeAdapter.badges = viewModelBadgeTypeList
                badgeAdapter.notifyDataSetChanged()
            }
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            val badgeAdapter = android.support.v4.media.session.a_2.b(this.recyclerView, "recyclerView",
                    viewModelAssociatedBadges, "badgeTypeList",
                    "null cannot be cast to non-null type io.alsavel.admin.card.badgeList.adapter.BadgeAdapter") as BadgeAdapter
            // appends the badges to the adapter's list
            if (viewModelAssociatedBadges != null && viewModelAssociatedBadges.size > 0) {
                // Size is read before addAll so it marks where the new rows begin.
                val size = badgeAdapter.badges.size
                badgeAdapter.badges.addAll(viewModelAssociatedBadges)
                // Only the new rows are announced. Example: 4 badges shown and 3 appended gives
                // notifyItemRangeInserted(4, 3), rows 4 to 6.
                badgeAdapter.notifyItemRangeInserted(size, viewModelAssociatedBadges.size)
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR: 0x20 alone passes every mask, so other pending bits are
            // redundant.
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Slots 0 to 3 map to bits 0x1 to 0x8. A change is recorded only when fieldId is 0, and
        // unknown slots return false.
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setViewModel(viewModel: BadgeListViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x10 makes the next pass re-register and re-read all four slots against the new
            // view model.
            dirtyFlags = dirtyFlags or 0x10L
        }
        // Variable id 12 is the one setVariable routes to setViewModel.
        notifyPropertyChanged(12)
        requestRebind()
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.secondaryBadges
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.primaryBadges
        flag 3 (0x8L): viewModel.noBadgesFlag
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    companion object {
        /**
         * View ids without binding expressions, mapped to their slot in the array mapBindings
         * returns; of these, only slot 7, the toolbar, is passed on to the superclass.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.badge_list_container, 3)
            sViewsWithIds.put(R.id.constraint_start, 4)
            sViewsWithIds.put(R.id.constraint_end, 5)
            sViewsWithIds.put(R.id.appbar, 6)
            sViewsWithIds.put(R.id.toolbar, 7)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only id 12 is accepted; any other id returns false, so the caller can tell the variable
        // was not set.
        if (12 == variableId) {
            setViewModel(variable as BadgeListViewModel?)
            return true
        }
        return false
    }
}
