/*
 * Shows one visitor's details (name, avatar, email and mobile phone) from a
 * VisitorDetailViewModel. Visibility of parts of the layout follows the editEnabled and
 * saveEnabled flags. Three LiveData sources each own a bit in mDirtyFlags, and executeBindings
 * re-reads only the dirty ones. Four clicks are routed through ItemClickHandler instances back
 * into onItemClick with ids 1 to 4. Each click turns the current visitor state into a value or
 * event on the view model. The click listeners are attached only during a full invalidation, which
 * happens first in the constructor.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.tasks.LiveDataUtils
import app.binding.adapters.setImageOrDefault
import app.binding.adapters.setVisibleFlag
import app.binding.adapters.setVisibleIfValid
import app.visitor.model2.VisitorDetailModel
import app.visitor.multiday.InvitationItem
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import app.click.ItemClickHandler
import androidx.databinding.adapters.TextViewBindingAdapter

class VisitorDetailBindingImpl : VisitorDetailBinding3,
    ItemClickHandler.ItemClickCallback {
    /**
     * Pending-change bits: 0x1 visitorState, 0x2 editEnabled, 0x4 saveEnabled, 0x8 view model
     * replaced, 0x10 full invalidation. Any code that reads or writes this field must hold the
     * lock on this binding.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    /**
     * Each handler forwards its view's click to onItemClick with a fixed id. Id 2 is the profile
     * card, 1 the photo, 4 the add button and 3 the access card.
     */
    @JvmField
    val mCallback2: ItemClickHandler
    @JvmField
    val mCallback1: ItemClickHandler
    @JvmField
    val mCallback4: ItemClickHandler
    @JvmField
    val mCallback3: ItemClickHandler

    /**
     * Fills 34 slots. Slots 12 to 33 come from sViewsWithIds, which is why the super call can read
     * slots 13, 14 and 23.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            34,
            null,
            sViewsWithIds
        )
    )

    private constructor(
        bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>
    ) : super(
        bindingComponent, root,
        bindings[9] as View?,
        bindings[11] as ExtendedFloatingActionButton?,
        bindings[13] as CollapsingToolbarLayout?,
        bindings[3] as ConstraintLayout?,
        bindings[6] as ConstraintLayout?,
        bindings[5] as View?,
        bindings[14] as MaterialToolbar?,
        bindings[8] as MaterialCardView?,
        bindings[4] as AlsavelTextView?,
        bindings[7] as AlsavelTextView?,
        bindings[23] as MaterialCardView?,
        bindings[10] as MaterialCardView?,
        bindings[2] as AlsavelTextView?,
        bindings[1] as AlsavelImageView?
    ) {
        mDirtyFlags = -1
        headerView!!.tag = null
        addFab!!.tag = null
        detailsLayout!!.tag = null
        contentLayout!!.tag = null
        dividerView!!.tag = null
        (bindings[0] as CoordinatorLayout).tag = null
        profileCard!!.tag = null
        hostNameText!!.tag = null
        statusText!!.tag = null
        accessCard!!.tag = null
        nameText!!.tag = null
        photoImage!!.tag = null
        // The binding is stored on the root view so that the binding can be looked up from that
        // view later.
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback2 = ItemClickHandler(this, 2)
        // The handlers are created before invalidateAll, because the first pass attaches them as
        // click listeners.
        mCallback1 = ItemClickHandler(this, 1)
        mCallback4 = ItemClickHandler(this, 4)
        mCallback3 = ItemClickHandler(this, 3)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 is the only bit that attaches the click listeners, and it is also part of every
            // per-source mask.
            mDirtyFlags = 0x10
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 77 is accepted. Any other id returns false, which tells the caller this
        // binding did not take the variable.
        if (77 == variableId) {
            viewModel = variable as VisitorDetailViewModel?
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: VisitorDetailViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x8 is contained in 0x19, 0x1A and 0x1C, so a new view model re-reads all three
            // sources.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(77)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot passed to updateLiveDataRegistration. Slot 0 is visitorState, 1
        // is editEnabled and 2 is saveEnabled.
        when (localFieldId) {
            0 -> return onChangeViewModelVisitorStateValue(
                `object` as LiveData<VisitorDetailModel.Data>?,
                fieldId
            )
            1 -> return onChangeViewModelEditEnabledValue(
                `object` as LiveData<Boolean>?,
                fieldId
            )
            2 -> return onChangeViewModelSaveEnabledValue(
                `object` as LiveData<Boolean>?,
                fieldId
            )
        }
        return false
    }

    private fun onChangeViewModelVisitorStateValue(
        ViewModelVisitorStateObj: LiveData<VisitorDetailModel.Data>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks visitorState dirty and requests a rebind; any other fieldId is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelEditEnabledValue(
        ViewModelEditEnabledObj: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSaveEnabledValue(
        ViewModelSaveEnabledObj: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // The bits are copied and cleared together under the lock. A change that arrives
            // during this pass triggers a new pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelVisitorStateValueAvatarUrl: String? = null
        var viewModelVisitorStateValueEmail: String? = null
        var viewModelVisitorStateValueMobilePhone: String? = null
        var viewModelVisitorStateValueName: String? = null
        var viewModelVisitorStateValue: VisitorDetailModel.Data? = null
        var viewModelEditEnabledValue = false
        var viewModelSaveEnabledValue = false
        var viewModelVisitorState: LiveData<VisitorDetailModel.Data>? = null
        var viewModelEditEnabled: LiveData<Boolean>? = null
        var viewModel: VisitorDetailViewModel? = viewModel
        var viewModelSaveEnabled: LiveData<Boolean>? = null
        if (dirtyFlags and 0x1FL != 0L) {
            // Example: a visitorState change gives 0x1, and 0x1 & 0x19 is non-zero. The field
            // values are read here and stay null if the state or the view model is missing.
            if (dirtyFlags and 0x19L != 0L) {
                if (viewModel != null) {
                    viewModelVisitorState = viewModel.visitorState
                }
                updateLiveDataRegistration(0, viewModelVisitorState)
                if (viewModelVisitorState != null) {
                    viewModelVisitorStateValue = viewModelVisitorState.value
                }
                if (viewModelVisitorStateValue != null) {
                    viewModelVisitorStateValueAvatarUrl = viewModelVisitorStateValue.avatarUrl
                    viewModelVisitorStateValueEmail = viewModelVisitorStateValue.email
                    viewModelVisitorStateValueMobilePhone =
                        viewModelVisitorStateValue.mobilePhone
                    viewModelVisitorStateValueName = viewModelVisitorStateValue.name
                }
            }
            if (dirtyFlags and 0x1AL != 0L) {
                if (viewModel != null) {
                    viewModelEditEnabled = viewModel.editEnabled
                }
                updateLiveDataRegistration(1, viewModelEditEnabled)
                // A missing view model or an unset value unboxes to false, which hides the profile
                // card and the header.
                viewModelEditEnabledValue = ViewDataBinding.safeUnbox(viewModelEditEnabled?.value)
            }
            if (dirtyFlags and 0x1CL != 0L) {
                if (viewModel != null) {
                    viewModelSaveEnabled = viewModel.saveEnabled
                }
                updateLiveDataRegistration(2, viewModelSaveEnabled)
                viewModelSaveEnabledValue = ViewDataBinding.safeUnbox(viewModelSaveEnabled?.value)
            }
        }
        // Listeners are attached only on the full-invalidation pass. Later view-model or data
        // changes never reattach them.
        if (dirtyFlags and 0x10L != 0L) {
            addFab!!.setOnClickListener(mCallback4)
            profileCard!!.setOnClickListener(mCallback2)
            accessCard!!.setOnClickListener(mCallback3)
            photoImage!!.setOnClickListener(mCallback1)
        }
        if (dirtyFlags and 0x19L != 0L) {
            // The email string decides the visibility of detailsLayout and is also the text of
            // hostNameText. The mobile phone string does the same for contentLayout, dividerView
            // and statusText.
            setVisibleIfValid(detailsLayout!!, viewModelVisitorStateValueEmail)
            setVisibleIfValid(contentLayout!!, viewModelVisitorStateValueMobilePhone)
            setVisibleIfValid(dividerView!!, viewModelVisitorStateValueMobilePhone)
            TextViewBindingAdapter.setText(hostNameText!!, viewModelVisitorStateValueEmail)
            TextViewBindingAdapter.setText(statusText!!, viewModelVisitorStateValueMobilePhone)
            TextViewBindingAdapter.setText(nameText!!, viewModelVisitorStateValueName)
            // A null avatar URL is passed straight to setImageOrDefault.
            photoImage!!.setImageOrDefault(viewModelVisitorStateValueAvatarUrl)
        }
        if (dirtyFlags and 0x1AL != 0L) {
            setVisibleFlag(profileCard!!, viewModelEditEnabledValue)
            setVisibleFlag(headerView!!, viewModelEditEnabledValue)
        }
        if (dirtyFlags and 0x1CL != 0L) {
            setVisibleFlag(accessCard!!, viewModelSaveEnabledValue)
        }
    }

    // callback impls
    override fun onItemClick(sourceId: Int, viewObj: View?) {
        // The view model is read into a local so that each branch checks and uses the same
        // instance.
        val viewModel = viewModel
        when (sourceId) {
            2 -> {
                // Nothing is sent until a visitor state has loaded. The click wraps the visitor's
                // uuid in a ConsumableValue and sets it on locationMessage.
                if (viewModel != null && viewModel.visitorState.value != null) {
                    viewModel
                        .locationMessage
                        .setValue(ConsumableValue<String>(viewModel.visitorState.value!!.uuid))
                }
            }
            1 -> {
                if (viewModel != null) {
                    // Unlike the other branches, this one sends even without a loaded state, in
                    // which case locationUuidEvent receives null.
                    viewModel
                        .locationUuidEvent
                        .setValue(viewModel.visitorState.value?.avatarUrl)
                }
            }
            3 -> if (viewModel != null) {
                if (viewModel.visitorState != null) {
                    if (viewModel.visitorState.value != null) {
                        // The uuid is handed to LiveDataUtils.postValue with nameMessage as the
                        // target, and only once a visitor state exists.
                        LiveDataUtils.postValue(
                            viewModel.visitorState.value!!.uuid,
                            viewModel.nameMessage
                        )
                    }
                }
            }
            4 -> {
                if (viewModel != null) {
                    // Each field is copied from the current visitor state, so an unloaded state
                    // gives an InvitationItem whose fields are all null. The item is then
                    // delivered as a ConsumableValue on visitorDetail.
                    val model = InvitationItem()
                    model.name = viewModel.visitorState.value?.name
                    model.email = viewModel.visitorState.value?.email
                    model.phone = viewModel.visitorState.value?.mobilePhone
                    model.company = viewModel.visitorState.value?.company
                    viewModel.visitorDetail.setValue(
                        ConsumableValue<InvitationItem>(model)
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.appbar, 12)
            sViewsWithIds.put(R.id.ctl, 13)
            sViewsWithIds.put(R.id.toolbar, 14)
            sViewsWithIds.put(R.id.cardProfileDetail, 15)
            sViewsWithIds.put(R.id.user_type, 16)
            sViewsWithIds.put(R.id.imgMailIcon, 17)
            sViewsWithIds.put(R.id.txtEmailLabel, 18)
            sViewsWithIds.put(R.id.imgPhoneIcon, 19)
            sViewsWithIds.put(R.id.txtPhoneLabel, 20)
            sViewsWithIds.put(R.id.quickActionLabel, 21)
            sViewsWithIds.put(R.id.cardQuickActions, 22)
            sViewsWithIds.put(R.id.visitor_invitation_cardView, 23)
            sViewsWithIds.put(R.id.visitor_invitation_image_holder, 24)
            sViewsWithIds.put(R.id.visitor_invitation_dropdown, 25)
            sViewsWithIds.put(R.id.visitor_invitation_name, 26)
            sViewsWithIds.put(R.id.access_group_view_line, 27)
            sViewsWithIds.put(R.id.visitor_access_group_image_holder, 28)
            sViewsWithIds.put(R.id.visitor_access_group_dropdown, 29)
            sViewsWithIds.put(R.id.visitor_access_group, 30)
            sViewsWithIds.put(R.id.visitor_log_image_holder, 31)
            sViewsWithIds.put(R.id.visitor_log_dropdown, 32)
            sViewsWithIds.put(R.id.visitor_log_view, 33)
        }
    }
}
