/*
 * Binds a ViewAllViewModel to a scrollable user detail screen. The view model's isLoading,
 * userDetail and customAttributesList LiveData drive a progress bar, six text views and an
 * attributes card whose RecyclerView uses an AttributeListAdapter. The class is also the
 * ItemClickCallback of two ItemClickHandler listeners, which route clicks on iconView and
 * imageView to onItemClick with source id 2 or 1. onFieldChange and setViewModel record changes as
 * bits in dirtyFlags, and executeBindings snapshots and clears them, then updates only the views
 * whose masks match. Bits 0 to 2 are the LiveData slots, bit 3 the view model, and bit 4 a full
 * invalidation that also attaches the click listeners.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.setFormattedTitle
import app.binding.adapters.setTextOrDash
import app.binding.adapters.setVisibleFlag
import com.google.android.material.card.MaterialCardView
import app.customattributes.CustomAttributesModel
import io.AttributeListAdapter
import io.alsavel.R
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import app.click.ItemClickHandler

class UserDetailBinding4 : ViewAllBinding, ItemClickHandler.ItemClickCallback {

    /**
     * Pending change bits guarded by synchronized(this); the constructor's invalidateAll turns the
     * starting -1 into 0x10.
     */
    var dirtyFlags: Long = -1

    /**
     * Held here because the superclass constructor takes no progress bar; it comes from slot 11.
     */
    val progressBar: ProgressBar

    /**
     * Callback id 2, attached to iconView; onItemClick maps it to the selectedCard path.
     */
    val mCallback17: ItemClickHandler

    /**
     * Callback id 1, attached to imageView; onItemClick maps it to the userDetail path.
     */
    val mCallback16: ItemClickHandler

    /**
     * mapBindings fills a 31-slot array: slots 0 to 11 hold the tagged, bound views, and slots 12
     * to 30 the id-only views listed in sViewsWithIds.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent,
        root, 31, null, sViewsWithIds
    ))
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>,
    ) : super(
        bindingComponent,
        root,
        bindings[8] as  MaterialCardView,
        bindings[10] as  AlsavelImageView,
        bindings[9] as  RecyclerView,
        bindings[4] as  AlsavelTextView,
        bindings[6] as  AlsavelTextView,
        bindings[5] as  AlsavelTextView,
        bindings[2] as  AlsavelTextView,
        bindings[3] as  AlsavelTextView,
        bindings[1] as  AlsavelTextView,
        bindings[7] as  AlsavelImageView,
        bindings[0] as  NestedScrollView,
    )  {

        // Clears each bound view's layout tag once mapBindings has resolved it.
        this.cardView.setTag(null)
        this.iconView.setTag(null)
        this.listView.setTag(null)
        this.titleView.setTag(null)
        this.progressBar = bindings[11] as ProgressBar
        this.progressBar.setTag(null)
        this.dateView.setTag(null)
        this.summaryView.setTag(null)
        this.timeView.setTag(null)
        this.statusView.setTag(null)
        this.detailView.setTag(null)
        this.imageView.setTag(null)
        this.scrollView.setTag(null)
        // Root carries this binding; the handlers are built before invalidateAll queues the full
        // pass that attaches them.
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback17 = ItemClickHandler(this, 2)
        mCallback16 = ItemClickHandler(this, 1)
        invalidateAll()
    }

    /**
     * Dispatches on the id each handler was built with and reads this.viewModel at click time.
     * Both paths do nothing when the view model or its LiveData is null; otherwise the current
     * value, possibly null, is wrapped in a ConsumableValue and set on the matching result
     * LiveData.
     */
    override fun onItemClick(sourceId: Int, view: View?) {
        val viewModel = this.viewModel
        when (sourceId) {
            // Id 1 (imageView) posts the current userDetail to userDetailResult.
            1 -> {
                if (viewModel != null) {
                    // viewModel.userDetail
                    val userDetailLiveData = viewModel.userDetail
                    if (userDetailLiveData != null) {
                        // viewModel.userDetail.getValue()
                        val userDetail = userDetailLiveData.getValue()
                        // viewModel.onUserDetailClicked
                        viewModel.userDetailResult.setValue(ConsumableValue(userDetail))
                    }
                }
            }
            // Id 2 (iconView) posts the current selectedCard value to customAttributesResult.
            2 -> {
                if (viewModel != null) {
                    // viewModel.selectedCard
                    val selectedCustomAttributeLiveData = viewModel.selectedCard
                    if (selectedCustomAttributeLiveData != null) {
                        // viewModel.selectedCard.getValue()
                        val selectedCustomAttribute = selectedCustomAttributeLiveData.getValue()
                        // viewModel.onCustomAttributeClicked
                        viewModel.customAttributesResult.setValue(ConsumableValue(selectedCustomAttribute))
                    }
                }
            }
        }
    }

    public override fun executeBindings() {
        // Copies and clears the flags under the lock, so changes made during this pass set fresh
        // bits for the next one.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var userDetailAlreadyLoadingGetValue: Boolean = false
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserNamestring: String? = null
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserCostCenterstring: String? = null
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmailstring: String? = null
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserDepartmentstring: String? = null
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserMobileNumberstring: String? = null
        var userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmployeeNumberstring: String? = null
        var userDectPropertyModelListViewModelUserDectPropertyModelList: ArrayList<CustomAttributesModel.AttributeData>? = null
        val viewModel = this.viewModel
        // Inner masks are one LiveData bit plus 0x8 and 0x10. Example: only customAttributesList
        // changes, so flags = 0x4; 0x4 and 0x1c is nonzero while 0x19 and 0x1a give 0, so only the
        // attributes card and list are updated.
        if ((dirtyFlags and 0x1fL) != 0L) {
            if ((dirtyFlags and 0x19L) != 0L) {
                // viewModel.isLoading
                val userDetailAlreadyLoading = if (viewModel != null) viewModel.isLoading else null

                // Slot 0 observes isLoading; its changes return as onFieldChange(0, ...) and set
                // 0x1. A null value unboxes to false.
                updateLiveDataRegistration(0, userDetailAlreadyLoading)

                userDetailAlreadyLoadingGetValue = ViewDataBinding
                        .safeUnbox(userDetailAlreadyLoading?.getValue())
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                // viewModel == null ? null : viewModel.userDetail
                val userDetailData = if (viewModel != null) viewModel.userDetail else null

                // Slot 1 observes userDetail; when its value is null, all six strings stay null
                // and are still applied below.
                updateLiveDataRegistration(1, userDetailData)

                // viewModel == null ? null : viewModel.userDetail.getValue()
                val viewModelUserDetailData = userDetailData?.getValue()
                if (viewModelUserDetailData != null) {
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserCostCenterstring = viewModelUserDetailData.costCenter
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmailstring = viewModelUserDetailData.email
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserNamestring = viewModelUserDetailData.name
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmployeeNumberstring = viewModelUserDetailData.employeeNumber
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserDepartmentstring = viewModelUserDetailData.department
                    userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserMobileNumberstring = viewModelUserDetailData.mobile_phone
                }
            }
            if ((dirtyFlags and 0x1cL) != 0L) {
                // viewModel == null ? null : viewModel.customAttributesList
                val userCustomAttributes = if (viewModel != null) viewModel.customAttributesList else null

                // Slot 2 observes customAttributesList; its changes set 0x4.
                updateLiveDataRegistration(2, userCustomAttributes)

                // viewModel == null ? null : viewModel.customAttributesList.getValue()
                userDectPropertyModelListViewModelUserDectPropertyModelList = userCustomAttributes?.getValue()
            }
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            // the attributes card is hidden while the list is empty
            if (userDectPropertyModelListViewModelUserDectPropertyModelList != null) {
                // Card visibility follows the list only when it is non-null: an empty list hides
                // the card, any entries show it, and a null list leaves it as it was.
                this.cardView.visibility = if (userDectPropertyModelListViewModelUserDectPropertyModelList.isEmpty()) View.GONE else View.VISIBLE
            }
            // The list view must already hold an AttributeListAdapter; the cast fails otherwise,
            // even when the list is null.
            val attributeListAdapter = this.listView.adapter as AttributeListAdapter
            if (userDectPropertyModelListViewModelUserDectPropertyModelList != null && !userDectPropertyModelListViewModelUserDectPropertyModelList.isEmpty()) {
                // Only a non-empty list reaches the adapter, so an empty list hides the card but
                // leaves the adapter's earlier attributes in place.
                attributeListAdapter.attributes = userDectPropertyModelListViewModelUserDectPropertyModelList
                attributeListAdapter.notifyDataSetChanged()
            }
        }
        // The handlers never change, so they are attached only on a full invalidation (bit 0x10),
        // not on each LiveData change.
        if ((dirtyFlags and 0x10L) != 0L) {
            this.iconView.setOnClickListener(this.mCallback17)
            this.imageView.setOnClickListener(this.mCallback16)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            // Runs for bit 0x1, 0x8 or 0x10.
            setVisibleFlag(this.progressBar, userDetailAlreadyLoadingGetValue)
        }
        // Each field goes to a view by the code shown, not by the view name: costCenter to
        // dateView, department to summaryView, email to timeView and mobile_phone to statusView.
        if ((dirtyFlags and 0x1aL) != 0L) {
            setTextOrDash(this.dateView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserCostCenterstring)
            setTextOrDash(this.summaryView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserDepartmentstring)
            setTextOrDash(this.timeView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmailstring)
            setTextOrDash(this.statusView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserMobileNumberstring)
        }
        if ((dirtyFlags and 0x1aL) != 0L) {
            // employeeNumber goes to titleView, and name goes to detailView through
            // setFormattedTitle; both blocks share mask 0x1a, so they always run together.
            setTextOrDash(this.titleView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserEmployeeNumberstring)
            setFormattedTitle(this.detailView, userDetailUserByDetailAlreadyLoadingViewModelUserDetailDataViewModelUserNamestring)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assignment, not OR: 0x10 alone passes every mask, so other pending bits are not
            // needed.
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Slots 0 to 2 map to bits 0x1, 0x2 and 0x4; only fieldId 0 records a change, and any
        // other slot or fieldId returns false.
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
        }
        return false
    }

    override fun setViewModel(viewModel: ViewAllViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x8 makes the next pass re-register and re-read all three slots against the new
            // view model. It does not reattach the click listeners, which read this.viewModel when
            // clicked.
            dirtyFlags = dirtyFlags or 0x8L
        }
        // Variable id 71 is the one setVariable routes here.
        notifyPropertyChanged(71)
        requestRebind()
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.userDetail
        flag 2 (0x4L): viewModel.customAttributesList
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

    companion object {
        /**
         * Id-only views of the layout, mapped to slots 12 to 30 of the mapBindings array; the
         * constructor reads none of these slots.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.constraint_start, 12)
            sViewsWithIds.put(R.id.constraint_end, 13)
            sViewsWithIds.put(R.id.user_profile_cardView, 14)
            sViewsWithIds.put(R.id.user_profile_container, 15)
            sViewsWithIds.put(R.id.user_name_label, 16)
            sViewsWithIds.put(R.id.user_email_label, 17)
            sViewsWithIds.put(R.id.user_mobile_label, 18)
            sViewsWithIds.put(R.id.employee_number_label, 19)
            sViewsWithIds.put(R.id.user_department_label, 20)
            sViewsWithIds.put(R.id.user_cost_center_label, 21)
            sViewsWithIds.put(R.id.constraint_user_profile_end, 22)
            sViewsWithIds.put(R.id.constraint_user_profile_start, 23)
            sViewsWithIds.put(R.id.user_profile_delete, 24)
            sViewsWithIds.put(R.id.user_profile_label, 25)
            sViewsWithIds.put(R.id.view_divider_profile, 26)
            sViewsWithIds.put(R.id.constraint_custom_attributes_end, 27)
            sViewsWithIds.put(R.id.constraint_custom_attributes_start, 28)
            sViewsWithIds.put(R.id.custom_attributes_label, 29)
            sViewsWithIds.put(R.id.view_divider_custom, 30)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only id 71 is accepted; the value must be a ViewAllViewModel or null, otherwise the cast
        // throws.
        if (71 == variableId) {
            setViewModel(variable as ViewAllViewModel?)
            return true
        }
        return false
    }
}
