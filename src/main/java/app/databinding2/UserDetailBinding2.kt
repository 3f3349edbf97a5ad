/*
 * Binds a user detail screen's views to a UserDetailViewModel. The view model's userDetail
 * LiveData supplies email, mobile phone and status, which set texts, visibility and a status icon.
 * The setter and the onChange handlers record changes as bits in mDirtyFlags, and executeBindings
 * applies them together after clearing the bits under the lock. An included crop preview binding
 * is kept in step, because invalidateAll, hasPendingBindings and executeBindings all pass through
 * to it. Clicks on infoText reach onClick, which posts the current user detail into the view
 * model's unlockEvent.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.binding.adapters.setUserStatusText
import app.binding.adapters.setVisibleIfValid
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.PinCardCallback
import app.directory2.UserDetail
import app.model.UserDetailInfo
import com.google.android.material.appbar.MaterialToolbar
import io.alsavel.BR
import io.alsavel.R
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextView
import java.util.Locale

/**
 * Each slot of bindings holds the view or included binding that mapBindings found for one index,
 * and the casts here fix which index feeds which superclass field. For example, slot 12 is the
 * crop binding that sIncludes places inside slot 11's FrameLayout.
 */
class UserDetailBinding2 private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    UserDetailBinding(
        component,
        root,
        bindings[11] as FrameLayout,
        bindings[12] as CropImageBinding,
        bindings[13] as MaterialToolbar,
        bindings[5] as AlsavelTextInputEditText,
        bindings[3] as AlsavelImageView,
        bindings[7] as AlsavelTextView,
        bindings[6] as AlsavelTextInputEditText,
        bindings[4] as AlsavelImageView,
        bindings[8] as AlsavelTextView,
        bindings[9] as AlsavelTextView,
        bindings[25] as AlsavelTextView,
        bindings[2] as AlsavelImageView,
        bindings[23] as AlsavelImageView,
        bindings[10] as AlsavelTextView,
        bindings[1] as View
    ), PinCardCallback.PinCardListener {

    /**
     * mapBindings walks root and fills a 27-slot array, using sIncludes for the included layout
     * and sViewsWithIds for views found only by id, then hands that array to the private
     * constructor.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 27, sIncludes, sViewsWithIds))

    /**
     * Bits: 0x1 userDetail LiveData changed, 0x2 crop binding changed, 0x4 view model replaced,
     * 0x8 full rebind. Every bit starts set, and init narrows it through invalidateAll().
     */
    var mDirtyFlags = -1L
    /**
     * Assigned once in init, and attached to infoText only when the 0x8 bit is set.
     */
    val mCallback: PinCardCallback


    init {
        // The tags are cleared on each bound view, and afterwards the root is tagged with this
        // binding under R.id.dataBinding, where a lookup from the root view finds it.
        contentLayout.setTag(null)
        // Link the included crop preview binding to this one
        setContainedBinding(cropBinding)
        (bindings[0] as RelativeLayout).setTag(null)
        nameInput.setTag(null)
        avatarImage.setTag(null)
        titleText.setTag(null)
        emailInput.setTag(null)
        phoneImage.setTag(null)
        statusText.setTag(null)
        roleText.setTag(null)
        editImage.setTag(null)
        infoText.setTag(null)
        dividerView.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // Built before invalidateAll, so the first executeBindings that sees the 0x8 bit already
        // has a non-null listener to attach.
        mCallback = PinCardCallback(this, 1)
        // Sets mDirtyFlags to 0x8 alone, so the all-bits start value is replaced before the first
        // bind.
        invalidateAll()
    }


    /**
     * 0x8 alone matches both the 0xd mask and the 0x8 mask in executeBindings, so every branch
     * runs. The crop binding is invalidated too, so it redraws when executeBindingsOn reaches it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        cropBinding.invalidateAll()

        this.requestRebind()
    }

    /**
     * Returns true while this binding has any dirty bit or the crop binding reports pending work.
     * The lock is released before the crop binding is asked.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (cropBinding.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Stores the new view model and marks 0x4, so the next executeBindings re-reads userDetail
     * from it and registers that LiveData again. 66 is also the id that setVariable routes here.
     */
    override fun setUserDetailViewModel(userDetailViewModel: UserDetailViewModel?) {
        this.userDetailViewModel = userDetailViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(66)
        this.requestRebind()
    }

    /**
     * localFieldId 0 is the slot given to updateLiveDataRegistration for userDetail, and 1 is the
     * crop binding. The result tells the caller whether a rebind was marked, and any other slot
     * returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeUserDetailViewModelUserDetail(`object` as LiveData<UserDetailInfo>, fieldId)
            }
            1 -> {
                return onChangeCropBinding(`object` as CropImageBinding, fieldId)
            }
        }
        return false
    }

    /**
     * Only a whole-object change (BR._all) marks 0x1. Any other fieldId returns false and leaves
     * the flags untouched.
     */
    private fun onChangeUserDetailViewModelUserDetail(UserDetailViewModelUserDetail: LiveData<UserDetailInfo>, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Marks 0x2, which lies outside the 0xd mask, so a crop-only change skips this binding's own
     * views and is applied only by executeBindingsOn(cropBinding) at the end.
     */
    private fun onChangeCropBinding(CropBinding: CropImageBinding, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * The flags are copied and cleared under the lock, so a change that arrives during the bind
     * sets fresh bits for the next pass instead of being wiped.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }

        val userDetailViewModel: UserDetailViewModel? = this.userDetailViewModel
        var userDetailViewModelUserDetailGetValue: LiveData<UserDetailInfo>? = null
        var userDetailInfo: UserDetailInfo? = null
        var userDetailViewModelUserDetailGetValueData: UserDetail? = null
        var userDetailViewModelUserDetailGetValueDataMobilePhone: String? = null
        var androidStringUserDetailsStatusSplit: String? = null
        var javaLangStringEmailInput: String? = null

        // 0xd is 0x1|0x4|0x8. For example, a new view model (0x4) or a LiveData update (0x1) both
        // enter this branch, but a crop-only change (0x2) does not.
        if ((dirtyFlags and 0xdL) != 0L) {


            userDetailViewModelUserDetailGetValue = userDetailViewModel?.userDetail

            updateLiveDataRegistration(0, userDetailViewModelUserDetailGetValue)


            userDetailInfo = userDetailViewModelUserDetailGetValue?.value

            userDetailViewModelUserDetailGetValueData = userDetailInfo?.data
            // If the view model, its value or its data is null, the three strings stay null and
            // the views below are bound with null.
            if (userDetailViewModelUserDetailGetValueData != null) {
                userDetailViewModelUserDetailGetValueDataMobilePhone = userDetailViewModelUserDetailGetValueData.mobile_phone
                androidStringUserDetailsStatusSplit = userDetailViewModelUserDetailGetValueData.status
                javaLangStringEmailInput = userDetailViewModelUserDetailGetValueData.email
            }
        }
        if ((dirtyFlags and 0xdL) != 0L) {

            // The email string drives nameInput, avatarImage and titleText. The mobile phone
            // drives emailInput, phoneImage, statusText and dividerView. The status drives
            // roleText and the editImage icon.
            setVisibleIfValid(nameInput, javaLangStringEmailInput)

            TextViewBindingAdapter.setText(this.nameInput, javaLangStringEmailInput)

            setVisibleIfValid(avatarImage, javaLangStringEmailInput)


            setVisibleIfValid(titleText, javaLangStringEmailInput)


            setVisibleIfValid(emailInput, userDetailViewModelUserDetailGetValueDataMobilePhone)

            TextViewBindingAdapter.setText(this.emailInput, userDetailViewModelUserDetailGetValueDataMobilePhone)

            setVisibleIfValid(phoneImage, userDetailViewModelUserDetailGetValueDataMobilePhone)


            setVisibleIfValid(statusText, userDetailViewModelUserDetailGetValueDataMobilePhone)


            setUserStatusText(this.roleText, androidStringUserDetailsStatusSplit)

            val statusImage: AlsavelImageView = this.editImage
            // Matching is case-insensitive through Locale.ROOT, so "Active" and "ACTIVE" both give
            // ic_tick_sign. Any unlisted status gives ic_close_sign, and a null status leaves the
            // current image unchanged.
            if (androidStringUserDetailsStatusSplit != null && statusImage.context != null) {
                val locale = Locale.ROOT
                if (androidStringUserDetailsStatusSplit.lowercase(locale) == "ACTIVE".lowercase(locale)) {
                    statusImage.setImageResource(R.drawable.ic_tick_sign)
                } else if (androidStringUserDetailsStatusSplit.lowercase(locale) == "LOST".lowercase(locale)) {
                    statusImage.setImageResource(R.drawable.ic_lost_red)
                } else if (androidStringUserDetailsStatusSplit.lowercase(locale) == "PENDING_ACTIVATION".lowercase(locale)) {
                    statusImage.setImageResource(R.drawable.ic_lost_orange)
                } else if (androidStringUserDetailsStatusSplit.lowercase(locale) == "EXPIRED".lowercase(locale)) {
                    statusImage.setImageResource(R.drawable.ic_info_warning)
                } else {
                    statusImage.setImageResource(R.drawable.ic_close_sign)
                }
            }

            setVisibleIfValid(dividerView, userDetailViewModelUserDetailGetValueDataMobilePhone)
        }

        // 0x8 is set only by invalidateAll(), so the listener is attached on a full rebind and
        // never on a data change.
        if ((dirtyFlags and 0x8L) != 0L) {
            this.infoText.setOnClickListener(mCallback)
        }


        // Runs on every pass, whatever bits were set, so pending crop preview work is applied
        // along with this binding.
        ViewDataBinding.executeBindingsOn(cropBinding)
    }

    /**
     * sourceId and the view argument are not read. Nothing is posted unless the view model, its
     * userDetail LiveData and that LiveData's current value are all non-null, and each click wraps
     * the value in a new ConsumableValue.
     */
    override fun onClick(sourceId: Int, callbackArg_0: View?) {
        val userDetailViewModel = this.userDetailViewModel
        if (userDetailViewModel != null) {
            val javaLangObjectNull: LiveData<UserDetailInfo>? = userDetailViewModel.userDetail
            if (javaLangObjectNull != null) {
                val JavaLangObjectNullVal: UserDetailInfo? = javaLangObjectNull.value

                // the header's view-all link: the event the fragment opens view all on (the
                // locations row posts userDetailResult)
                if (JavaLangObjectNullVal != null) userDetailViewModel.unlockEvent.setValue(ConsumableValue(JavaLangObjectNullVal))
            }
        }
    }
    companion object {
        /**
         * 27 matches the slot count passed to mapBindings.
         */
        private val sIncludes = ViewDataBinding.IncludedLayouts(27)

        val sViewsWithIds =  SparseIntArray()

        init {
            // Places the image_crop_preview layout inside slot 11 and stores its binding in slot
            // 12, the slot that the constructor casts to CropImageBinding.
            sIncludes.setIncludes(11,
                        arrayOf("image_crop_preview"),
                        intArrayOf(12),
                        intArrayOf(R.layout.image_crop_preview))

            // Each R.id here maps to the slot that mapBindings fills for it. Slots 13, 23 and 25
            // are passed to the superclass, and the other slots are mapped but not kept.
            sViewsWithIds.put(R.id.toolbar, 13)
            sViewsWithIds.put(R.id.materialUserDetail, 14)
            sViewsWithIds.put(R.id.view_divider_email, 15)
            sViewsWithIds.put(R.id.constraint_user_details_start, 16)
            sViewsWithIds.put(R.id.constraint_user_details_end, 17)
            sViewsWithIds.put(R.id.user_detail_status_label, 18)
            sViewsWithIds.put(R.id.user_detail_title, 19)
            sViewsWithIds.put(R.id.constraint_end, 20)
            sViewsWithIds.put(R.id.constraint_start, 21)
            sViewsWithIds.put(R.id.user_camera_image, 22)
            sViewsWithIds.put(R.id.user_profile_image, 23)
            sViewsWithIds.put(R.id.user_profile_detail_label, 24)
            sViewsWithIds.put(R.id.user_details_profile_name, 25)
            sViewsWithIds.put(R.id.frame_container, 26)
        }
    }

    /**
     * Returns true only for variable id 66, after casting to UserDetailViewModel?. A value of
     * another type for that id throws at the cast, and every other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (66 == variableId) {
            setUserDetailViewModel(variable as UserDetailViewModel?)
            return true
        }
        return false
    }
}
