/*
 * Binds a user detail panel layout to a UserDetailViewModel and a nullable enabled flag. It
 * toggles the visibility of the panel's sub-layouts from the view model's LiveData booleans and
 * routes two layout clicks back into view model events. Setters and LiveData callbacks only set
 * bits in a shared dirty mask under a lock and request a rebind. executeBindings later snapshots
 * and clears that mask and updates only the views whose bits are set. Each observed LiveData is
 * registered with a local field id that matches its onChange handler and its dirty bit, so those
 * three numbers must stay aligned.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.click.ItemClickHandler
import app.model.UserDetailInfo
import app.binding.adapters.setVisibleFlag
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.utils.ConsumableValue
import java.util.Locale

/**
 * Implements ItemClickCallback so the two ItemClickHandler instances created in init call back
 * into onItemClick with their own ids.
 */
class UserDetailBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : UserDetailPanelBinding(
    bindingComponent, root,
    bindings[1] as LinearLayout,
    bindings[3] as ConstraintLayout,
    bindings[2] as ConstraintLayout,
    bindings[8] as ConstraintLayout,
    bindings[5] as ConstraintLayout,
    bindings[6] as ConstraintLayout,
    bindings[4] as ConstraintLayout,
    bindings[7] as ConstraintLayout
), ItemClickHandler.ItemClickCallback {

    /**
     * mapBindings fills a 52-slot array from the root view, with slots 9 to 51 taken from
     * sViewIdsToKeys and the lower slots passed to the superclass constructor, so the slot count
     * must exceed the highest key.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 52, null, sViewIdsToKeys)
    )

    /**
     * Bit map: 0x1 isDeleting, 0x2 isEnabled, 0x4 userDetail, 0x8 isUpdating, 0x10 isBusy, 0x20
     * isNotifyEnabled, 0x40 isVisible, 0x80 isLoading, 0x100 the enabled variable, 0x200 the view
     * model variable, 0x400 full refresh. The -1 start value is replaced by invalidateAll at the
     * end of init.
     */
    var mDirtyFlags: Long = -1L
    /**
     * Click id 1, attached to contactLayout in executeBindings.
     */
    val mOnUserGroupClick: ItemClickHandler
    /**
     * Click id 2, attached to accessLayout in executeBindings.
     */
    val mOnAccessOverviewClick: ItemClickHandler

    init {
        rootLayout.setTag(null)
        statusLayout.setTag(null)
        detailsLayout.setTag(null)
        (bindings[0] as MaterialCardView).setTag(null)
        groupsLayout.setTag(null)
        accessLayout.setTag(null)
        headerLayout.setTag(null)
        contactLayout.setTag(null)
        footerLayout.setTag(null)
        // Stores this binding on the root under R.id.dataBinding so the binding can later be
        // looked up from the view.
        root.setTag(R.id.dataBinding, this)
        mOnUserGroupClick = ItemClickHandler(this, 1)
        mOnAccessOverviewClick = ItemClickHandler(this, 2)
        // Sets the mask to 0x400, so the first pass runs every branch, including the one that
        // attaches click listeners.
        invalidateAll()
    }

    /**
     * Stores the value before setting bit 0x100 under the lock. Property id 36 is the same id
     * setVariable routes here, and requestRebind only schedules executeBindings rather than
     * running it.
     */
    override fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(36)
        super.requestRebind()
    }

    /**
     * Uses the same pattern with bit 0x200 and property id 66. Swapping the view model makes
     * executeBindings re-register all eight LiveData sources, because every per-source mask
     * includes 0x200.
     */
    override fun setUserDetailViewModel(userDetailViewModel: UserDetailViewModel?) {
        this.userDetailViewModel = userDetailViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(66)
        super.requestRebind()
    }

    /**
     * Returns true while any bit remains set. executeBindings resets the mask to 0, so this turns
     * false after a pass until the next change.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Replaces the mask with 0x400 rather than OR-ing it in. Every branch in executeBindings tests
     * a mask that contains 0x400, so this alone forces a full refresh.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1024L
        }
        super.requestRebind()
    }

    /**
     * Runs when a registered LiveData emits. localFieldId is the id given to
     * updateLiveDataRegistration and selects the handler, and the result tells the framework
     * whether a rebind is needed. Unknown ids return false.
     */
    protected override fun onFieldChange(
        localFieldId: Int,
        data: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            0 -> return onChange0(data as LiveData<Boolean?>?, fieldId)
            1 -> return onChange1(data as LiveData<Boolean?>?, fieldId)
            2 -> return onChange2(data as LiveData<UserDetailInfo>?, fieldId)
            3 -> return onChange3(data as LiveData<Boolean?>?, fieldId)
            4 -> return onChange4(data as LiveData<Boolean?>?, fieldId)
            5 -> return onChange5(data as LiveData<Boolean?>?, fieldId)
            6 -> return onChange6(data as LiveData<Boolean?>?, fieldId)
            7 -> return onChange7(data as LiveData<Boolean?>?, fieldId)
        }
        return false
    }

    // fieldId 0 stands for a change of the whole observed value
    private fun onChange0(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * The handlers from here on differ only in their bit: ids 1 to 7 set 0x2 through 0x80,
     * doubling with each id, matching the masks tested in executeBindings.
     */
    private fun onChange1(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChange2(data: LiveData<UserDetailInfo>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChange3(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChange4(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChange5(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChange6(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChange7(data: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    /**
     * Dispatches by the id each ItemClickHandler was built with: 1 comes from the contactLayout
     * click and 2 from the accessLayout click.
     */
    override fun onItemClick(
        position: Int,
        view: View?
    ) {
        when (position) {
            // If there is no view model or the user detail has no current value, the click is
            // dropped without any effect.
            1 -> {
                val vm = userDetailViewModel
                if (vm != null) {
                    val detail = vm.userDetail
                    if (detail.value != null) {
                        // Wraps the current detail in a ConsumableValue and posts it synchronously
                        // with setValue, which LiveData allows only on the main thread.
                        vm.userDetailResult.setValue(ConsumableValue(detail.value!!))
                    }
                }
            }
            2 -> {
                val vm = userDetailViewModel
                if (vm != null) {
                    val detail = vm.userDetail
                    if (detail.value != null) {
                        // Works like id 1, but the wrapped detail goes to lockEvent instead of
                        // userDetailResult.
                        vm.lockEvent.setValue(ConsumableValue(detail.value!!))
                    }
                }
            }
        }
    }

    /**
     * The mask is snapshotted and cleared under the lock, so changes that arrive during this pass
     * set new bits and trigger another pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val enabled = this.enabled
        val userDetailViewModel = this.userDetailViewModel
        // 0x704 combines userDetail (0x4), enabled (0x100), the view model (0x200) and full
        // refresh (0x400), which are the inputs of the rootLayout rule. For example, a userDetail
        // emission sets 0x4, so 0x704 and 0x4 is nonzero and the status is re-read.
        val x704 = 0x704L and dirtyFlags
        // safeUnbox turns a null enabled into false.
        val enabledValue = if (x704 != 0L) ViewDataBinding.safeUnbox(enabled) else false
        var vmIsDeleting = false
        var vmIsEnabled = false
        var userDetailVmUserDetailGetValueDataStatus: String? = null
        var vmIsUpdating = false
        var vmIsBusy = false
        var vmIsNotifyEnabled = false
        var vmIsVisible = false
        var vmIsLoading = false

        // 0x7ff covers all eleven bits, so this guard skips only when the mask is empty.
        if ((0x7ffL and dirtyFlags) != 0L) {
            if ((dirtyFlags and 0x601L) != 0L) {
                val isDeleting = userDetailViewModel?.isDeleting
                // Re-points local field 0 at the current view model's isDeleting, or at nothing
                // when the view model is null. The id must match onChange0 and bit 0x1.
                updateLiveDataRegistration(0, isDeleting)
                // A null LiveData or a null value reads as false, which setVisibleFlag then
                // receives.
                vmIsDeleting = ViewDataBinding.safeUnbox(isDeleting?.value)
            }
            if ((dirtyFlags and 0x602L) != 0L) {
                val isEnabled = userDetailViewModel?.isEnabled
                updateLiveDataRegistration(1, isEnabled)
                vmIsEnabled = ViewDataBinding.safeUnbox(isEnabled?.value)
            }
            if (x704 != 0L) {
                val userDetailInfo = userDetailViewModel?.userDetail
                updateLiveDataRegistration(2, userDetailInfo)
                val userDetailVmUserDetailGetValue = userDetailInfo?.value
                // A null at any step leaves the status null, and the rootLayout update below is
                // then skipped.
                val jvmOverloadsVmUserDetailGetValueData = userDetailVmUserDetailGetValue?.data
                userDetailVmUserDetailGetValueDataStatus = jvmOverloadsVmUserDetailGetValueData?.status
            }
            if ((dirtyFlags and 0x608L) != 0L) {
                val isUpdating = userDetailViewModel?.isUpdating
                updateLiveDataRegistration(3, isUpdating)
                vmIsUpdating = ViewDataBinding.safeUnbox(isUpdating?.value)
            }
            if ((dirtyFlags and 0x610L) != 0L) {
                val isBusy = userDetailViewModel?.isBusy
                updateLiveDataRegistration(4, isBusy)
                vmIsBusy = ViewDataBinding.safeUnbox(isBusy?.value)
            }
            if ((dirtyFlags and 0x620L) != 0L) {
                val isNotifyEnabled = userDetailViewModel?.isNotifyEnabled
                updateLiveDataRegistration(5, isNotifyEnabled)
                vmIsNotifyEnabled = ViewDataBinding.safeUnbox(isNotifyEnabled?.value)
            }
            if ((dirtyFlags and 0x640L) != 0L) {
                val isVisible = userDetailViewModel?.isVisible
                updateLiveDataRegistration(6, isVisible)
                vmIsVisible = ViewDataBinding.safeUnbox(isVisible?.value)
            }
            if ((dirtyFlags and 0x680L) != 0L) {
                val isLoading = userDetailViewModel?.isLoading
                updateLiveDataRegistration(7, isLoading)
                vmIsLoading = ViewDataBinding.safeUnbox(isLoading?.value)
            }
        }

        if (x704 != 0L) {
            // shown only for users that are not active, unless enabled is set
            val view: View = rootLayout
            // When the status is null or the view has no context, rootLayout keeps its previous
            // visibility.
            if (userDetailVmUserDetailGetValueDataStatus != null && view.context != null) {
                // The comparison uses Locale.ROOT on both sides, so a status that differs from
                // ACTIVE's value only in letter case still counts as active. Example: a non-active
                // status with enabled null gives VISIBLE, while the same status with enabled true
                // gives GONE.
                if (userDetailVmUserDetailGetValueDataStatus.lowercase(Locale.ROOT) != UserStatusEnum.ACTIVE.value.lowercase(Locale.ROOT) && !enabledValue) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
            }
        }
        // Each sub-layout follows one LiveData flag and is refreshed only when that flag's bit, a
        // variable bit or the full-refresh bit is set.
        if ((dirtyFlags and 0x640L) != 0L) {
            setVisibleFlag(statusLayout, vmIsVisible)
        }
        if ((dirtyFlags and 0x602L) != 0L) {
            setVisibleFlag(detailsLayout, vmIsEnabled)
        }
        if ((dirtyFlags and 0x608L) != 0L) {
            setVisibleFlag(groupsLayout, vmIsUpdating)
        }
        if ((0x610L and dirtyFlags) != 0L) {
            setVisibleFlag(accessLayout, vmIsBusy)
        }
        // Listeners are attached only on a full refresh, because both handler fields are final and
        // never change.
        if ((0x400L and dirtyFlags) != 0L) {
            accessLayout.setOnClickListener(mOnAccessOverviewClick)
            contactLayout.setOnClickListener(mOnUserGroupClick)
        }
        if ((dirtyFlags and 0x601L) != 0L) {
            setVisibleFlag(headerLayout, vmIsDeleting)
        }
        if ((0x620L and dirtyFlags) != 0L) {
            setVisibleFlag(contactLayout, vmIsNotifyEnabled)
        }
        if ((dirtyFlags and 0x680L) != 0L) {
            setVisibleFlag(footerLayout, vmIsLoading)
        }
    }

    companion object {
        /**
         * Maps layout view ids to slots 9 to 51 of the mapBindings array. These views get slots
         * but no field in this class.
         */
        @JvmField
        val sViewIdsToKeys: SparseIntArray

        init {
            sViewIdsToKeys = SparseIntArray()
            sViewIdsToKeys.put(R.id.info_image, 9)
            sViewIdsToKeys.put(R.id.info_text, 10)
            sViewIdsToKeys.put(R.id.guideLineEndUserGroup, 11)
            sViewIdsToKeys.put(R.id.guideLineStartUserGroup, 12)
            sViewIdsToKeys.put(R.id.imgUserGroupArrow, 13)
            sViewIdsToKeys.put(R.id.imgUserGroup, 14)
            sViewIdsToKeys.put(R.id.txtLabelUserGroups, 15)
            sViewIdsToKeys.put(R.id.viewBottomLineUserGroup, 16)
            sViewIdsToKeys.put(R.id.guideLineEndAccessOverview, 17)
            sViewIdsToKeys.put(R.id.guideLineStartAccessOverview, 18)
            sViewIdsToKeys.put(R.id.imgAccessOverviewArrow, 19)
            sViewIdsToKeys.put(R.id.imgAccessOverView, 20)
            sViewIdsToKeys.put(R.id.txtLabelAccessOverview, 21)
            sViewIdsToKeys.put(R.id.viewBottomLineAccessOverview, 22)
            sViewIdsToKeys.put(R.id.building_access_view_line, 23)
            sViewIdsToKeys.put(R.id.constraint_user_location_end, 24)
            sViewIdsToKeys.put(R.id.constraint_user_location_start, 25)
            sViewIdsToKeys.put(R.id.user_location_dropdown, 26)
            sViewIdsToKeys.put(R.id.user_locations_image_holder, 27)
            sViewIdsToKeys.put(R.id.user_location_name, 28)
            sViewIdsToKeys.put(R.id.card_view_line, 29)
            sViewIdsToKeys.put(R.id.constraint_user_building_access_end, 30)
            sViewIdsToKeys.put(R.id.constraint_user_building_access_start, 31)
            sViewIdsToKeys.put(R.id.user_building_access_dropdown, 32)
            sViewIdsToKeys.put(R.id.user_building_access_image_holder, 33)
            sViewIdsToKeys.put(R.id.user_building_access_name, 34)
            sViewIdsToKeys.put(R.id.pin_view_line, 35)
            sViewIdsToKeys.put(R.id.constraint_cards_end, 36)
            sViewIdsToKeys.put(R.id.constraint_cards_start, 37)
            sViewIdsToKeys.put(R.id.user_cards_dropdown, 38)
            sViewIdsToKeys.put(R.id.user_cards_image_holder, 39)
            sViewIdsToKeys.put(R.id.user_cards_name, 40)
            sViewIdsToKeys.put(R.id.user_activity_view_line, 41)
            sViewIdsToKeys.put(R.id.constraint_pins_end, 42)
            sViewIdsToKeys.put(R.id.constraint_pins_start, 43)
            sViewIdsToKeys.put(R.id.user_pins_dropdown, 44)
            sViewIdsToKeys.put(R.id.user_pins_image_holder, 45)
            sViewIdsToKeys.put(R.id.user_pins_name, 46)
            sViewIdsToKeys.put(R.id.constraint_activity_start, 47)
            sViewIdsToKeys.put(R.id.constraint_activity_end, 48)
            sViewIdsToKeys.put(R.id.user_activity_image_holder, 49)
            sViewIdsToKeys.put(R.id.user_activity_dropdown, 50)
            sViewIdsToKeys.put(R.id.user_activity_name, 51)
        }
    }

    /**
     * Generic setter used by data binding. It returns true only for ids 36 and 66 and false for
     * any other id. A value of the wrong type for a handled id fails at the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (36 == variableId) {
            setEnabled(variable as Boolean?)
            return true
        }
        if (66 == variableId) {
            setUserDetailViewModel(variable as UserDetailViewModel?)
            return true
        }
        return false
    }
}
