/*
 * Keeps the add-user form views in step with an AddUserViewModel and writes user edits back into
 * it. Each observed LiveData, the view model variable and a full invalidation own one bit of
 * mDirtyFlags. Change callbacks set those bits under the object lock, and executeBindings takes
 * and clears them in one step. It then re-reads only the LiveData whose bits are set and updates
 * only the views that depend on them. Typed edits flow the other way through the
 * InverseBindingListener fields, which set the matching MutableLiveData. The contained
 * ButtonBinding in phoneInputState is invalidated, given the lifecycle owner and executed together
 * with this binding.
 */
package app.databinding2

import adduser.AddUserViewModel
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.TextChangeAdapter
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import androidx.databinding.adapters.TextViewBindingAdapter
import app.databinding3.ButtonBinding
import app.userlocation.UserLocationAdapter
import app.building.BadgeSelector
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.core.widget.AlsavelExposedDropDownView
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayout
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker

/**
 * The slots of os are cast by index into the base class's view fields. Slots 19 to 34 come from
 * the ids in sViewsWithIds, and slot 18 is the included layout from sIncludes.
 */
@Suppress("UNCHECKED_CAST")
class AddUserBinding private constructor(bindingComponent: DataBindingComponent?, root: View, os: Array<Any?>) :
        VisitorFormBinding(bindingComponent, root,
        os[9] as AlsavelTextInputEditText?, os[31] as AlsavelTextInputLayout?, os[8] as AlsavelTextInputEditText?, os[30] as AlsavelTextInputLayout?, os[34] as AlsavelTextInputEditText?, os[33] as AlsavelTextInputLayout?, os[17] as AlsavelTextInputEditText?, os[15] as AlsavelImageView?, os[16] as AlsavelTextInputLayout?, os[32] as AlsavelCountryCodePicker?, os[18] as ButtonBinding?, os[10] as AlsavelImageView?, os[11] as AlsavelExposedDropDownView?, os[14] as AlsavelTextInputEditText?, os[12] as AlsavelImageView?, os[13] as AlsavelTextInputLayout?, os[7] as ExtendedFloatingActionButton?, os[6] as AlsavelRecyclerViewOld?, os[4] as AlsavelTextView?, os[2] as AlsavelImageView?, os[3] as AlsavelTextView?, os[25] as AlsavelRecyclerViewOld?, os[22] as Group?, os[26] as Group?
) {
    /**
     * Bits 0x1 to 0x400 follow the onFieldChange ids 0 to 10, for example 0x1 for roleText, 0x80
     * for phoneInputState and 0x400 for departmentText. 0x800 marks a new view model and 0x1000 a
     * full invalidation. 0x2000 and 0x4000 are only ever set in the local copy inside
     * executeBindings. The field starts at -1, with every bit set, until the invalidateAll call in
     * init replaces it with 0x1000.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val progressBar: ProgressBar
    /**
     * Held here and not in the base class because its visibility is driven by both isDeleted and
     * isLoading.
     */
    @JvmField
    val contentLayout: ConstraintLayout
    
    init{
        this.nameInput.setTag(null)
        this.emailInput.setTag(null)
        this.addressInput.setTag(null)
        this.photoImage.setTag(null)
        this.addressLayout.setTag(null)
        // Registers phoneInputState as a child binding so that its own changes reach this binding
        // through id 7.
        setContainedBinding(this.phoneInputState)
        this.idImage.setTag(null)
        this.dropDown.setTag(null)
        this.notesInput.setTag(null)
        this.attachImage.setTag(null)
        this.attachLayout.setTag(null)
        this.saveButton.setTag(null)
        this.listFirst.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        this.progressBar = os[1] as ProgressBar
        this.progressBar.setTag(null)
        this.contentLayout = os[5] as ConstraintLayout
        this.contentLayout.setTag(null)
        this.countLabel.setTag(null)
        this.iconImage2.setTag(null)
        this.captionText.setTag(null)
        // Storing the binding under R.id.dataBinding lets the data binding library find it again
        // from the root view.
        root.setTag(R.id.dataBinding, this)
        // Sets only the 0x1000 bit, so the first executeBindings pass reads every LiveData and
        // attaches the text watchers.
        this.invalidateAll()
    }
    
    /**
     * mapBindings collects the inflated views into a 35-slot array that the private constructor
     * then casts slot by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds))
    
    override fun invalidateAll() {
        synchronized(this){
            // Assigns rather than ORs. Bit 0x1000 already appears in every mask that
            // executeBindings tests, so the bits that were dropped are not needed.
            mDirtyFlags = 4096L
        }
        // Invalidates the contained binding as well, so that a full rebind also reaches the button
        // layout.
        this.phoneInputState.invalidateAll()
        this.requestRebind()
    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this){
            if(mDirtyFlags != 0L){
                return true
            }
        }
        // The binding counts as pending while either this binding or phoneInputState still has
        // work to do.
        if(this.phoneInputState.hasPendingBindings()){
            return true
        }
        return false
    }
    
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passes the owner on so that the contained binding's LiveData observers follow the same
        // lifecycle.
        this.phoneInputState.setLifecycleOwner(lifecycleOwner)
    }

    override fun setViewModel(variable: AddUserViewModel?) {
        this.viewModel = variable
        synchronized(this){
            // 2048 is 0x800. In executeBindings this bit is part of every mask, so a new model
            // causes every LiveData to be re-registered and re-read.
            this.mDirtyFlags = this.mDirtyFlags or 2048L
        }
        // Id 7 is the same variable id that setVariable accepts for the view model.
        this.notifyPropertyChanged(7)
        super.requestRebind()
    }
    
    /**
     * Maps each registration id to its dirty bit. These are the ids that executeBindings passes to
     * updateLiveDataRegistration. Returning true asks the library for a rebind, and an unknown id
     * returns false.
     */
    override fun onFieldChange(id: Int, obj: Any?, id2: Int):Boolean {
        return when(id) {
            0 ->  onChangeViewModelRoleText(obj as MutableLiveData<String?>?, id2)
            1 ->  onChangeViewModelIsLoading(obj as LiveData<Boolean?>?, id2)
            2 ->  onChangeViewModelEmailText(obj as MutableLiveData<String?>?, id2)
            3 ->  onChangeViewModelTitleText(obj as MutableLiveData<String?>?, id2)
            4 ->  onChangeViewModelIsAllowed(obj as LiveData<Boolean?>?, id2)
            5 ->  onChangeViewModelIsDeleted(obj as LiveData<Boolean?>?, id2)
            6 ->  onChangeViewModelStatusMessage(obj as LiveData<String?>?, id2)
            // Id 7 is the contained ButtonBinding and sets 0x80. That bit lies outside the 0x1f7f
            // mask, so this change skips every view-model read.
            7 ->  onChangeButtonBinding(obj as ButtonBinding?, id2)
            8 ->  onChangeViewModelPhoneText(obj as MutableLiveData<String?>?, id2)
            9 ->  onChangeViewModelDepartments(obj as LiveData<ArrayList<BadgeSelector.LocationItem>?>?, id2)
            10 ->  onChangeViewModelDepartmentText(obj as MutableLiveData<String?>?, id2)
            else -> false
        }
    }
    // fieldId 0 means any property of the observable changed
    private fun onChangeViewModelRoleText(viewModelRoleText: MutableLiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x1.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelIsLoading(viewModelIsLoading: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x2.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelEmailText(viewModelEmailText: MutableLiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x4.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelTitleText(viewModelTitleText: MutableLiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x8.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelIsAllowed(viewModelIsAllowed: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x10.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelIsDeleted(viewModelIsDeleted: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x20.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelStatusMessage(viewModelStatusMessage: LiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x40.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeButtonBinding(phoneInputState: ButtonBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x80.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelPhoneText(viewModelPhoneText: MutableLiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x100.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelDepartments(viewModelDepartments: LiveData<ArrayList<BadgeSelector.LocationItem>?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x200.toLong()
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelDepartmentText(viewModelDepartmentText: MutableLiveData<String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x400.toLong()
            }
            return true
        }
        return false
    }
    
    override fun executeBindings(){
        var dirtyFlags:Long = 0
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while views
            // are being updated therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        // The model is read once, so the whole pass works against a single instance even if
        // setViewModel runs concurrently.
        val viewModel:AddUserViewModel? = this.viewModel
        var buttonTextRes:Int = 0
        var saveButtonTextRes:Int = 0
        var roleText:String? = null
        var viewModelIsLoadingLiveData:MutableLiveData<Boolean>? = null
        var viewModelIsLoadingValue:Boolean? = null
        var viewModelIsLoading:Boolean = false
        var viewModelEmailText:String? = null
        var viewModelTitleText:String? = null
        var viewModelIsAllowed:Boolean = false
        var viewModelIsNotDeleted:Boolean = false
        var isDeleted:Boolean = false
        var statusMessage:String? = null
        var viewModelPhoneText:String? = null
        var departments:ArrayList<BadgeSelector.LocationItem>? = null
        var viewModelDepartmentText:String? = null
        // 0x1f7f covers every bit except 0x80. Each mask below is one field's own bit plus 0x1800,
        // so a new model or a full invalidation re-reads everything. For example, 0x1801 is
        // 0x1000, 0x800 and the roleText bit 0x1.
        if ((dirtyFlags and 0x1f7fL) != 0L) {
            // Both resources are recomputed for a new view model or a full invalidation, and
            // buttonTextRes also when isAllowed changes. With a null model they stay 0.
            if ((dirtyFlags and 0x1800L) != 0L && viewModel != null) {
                // read viewModel.isEditMode
                saveButtonTextRes = if (viewModel.isEditMode) R.string.user_groups else R.string.add_user_location
                // read viewModel.isAllowed
                buttonTextRes = if (viewModel.isAllowed.value == true) R.string.filter_apply else R.string.add_user_create
            }
            if ((dirtyFlags and 0x1801L) != 0L) {
                // read viewModel.roleText
                val viewModelRoleTextLiveData = if (viewModel != null) viewModel.roleText else null
                // Registering under id 0 replaces whatever LiveData was observed under that id
                // before, and null removes the observation. A swapped view model therefore stops
                // driving these views.
                updateLiveDataRegistration(0, viewModelRoleTextLiveData)
                roleText = viewModelRoleTextLiveData?.value
            }
            if ((dirtyFlags and 0x1802L) != 0L) {
                // read viewModel.isLoading
                viewModelIsLoadingLiveData = if (viewModel != null) viewModel.isLoading else null
                updateLiveDataRegistration(1, viewModelIsLoadingLiveData)
                viewModelIsLoadingValue = viewModelIsLoadingLiveData?.value
                // safeUnbox turns a null value into false, so a LiveData without a value hides the
                // progress bar.
                viewModelIsLoading = ViewDataBinding.safeUnbox(viewModelIsLoadingValue)
            }
            if ((dirtyFlags and 0x1804L) != 0L) {
                // read viewModel.emailText
                val viewModelEmailTextLiveData = if (viewModel != null) viewModel.emailText else null
                updateLiveDataRegistration(2, viewModelEmailTextLiveData)
                viewModelEmailText = viewModelEmailTextLiveData?.value
            }
            if ((dirtyFlags and 0x1808L) != 0L) {
                // read viewModel.titleText
                val viewModelTitleTextLiveData = if (viewModel != null) viewModel.titleText else null
                updateLiveDataRegistration(3, viewModelTitleTextLiveData)
                viewModelTitleText = viewModelTitleTextLiveData?.value
            }
            if ((dirtyFlags and 0x1810L) != 0L) {
                // read viewModel.isAllowed
                val viewModelIsAllowedLiveData = if (viewModel != null) viewModel.isAllowed else null
                updateLiveDataRegistration(4, viewModelIsAllowedLiveData)
                viewModelIsAllowed = ViewDataBinding.safeUnbox(viewModelIsAllowedLiveData?.value)
                // When only isAllowed changes (0x10), the block above is skipped, so the button
                // text is recomputed here. With a null model it stays 0.
                if (viewModel != null) buttonTextRes = if (viewModelIsAllowed) R.string.filter_apply else R.string.add_user_create
            }
            // 0x1822 joins isDeleted (0x20) and isLoading (0x2) with 0x1800, because content
            // visibility needs both values. A loading change alone therefore also re-reads
            // isDeleted.
            val isDeletedFlags = dirtyFlags and 0x1822L
            if (isDeletedFlags != 0L) {
                // read viewModel.isDeleted
                val viewModelIsDeletedLiveData = if (viewModel != null) viewModel.isDeleted else null
                updateLiveDataRegistration(5, viewModelIsDeletedLiveData)
                val viewModelIsDeletedValue = viewModelIsDeletedLiveData?.value
                // A null isDeleted value counts as not deleted.
                viewModelIsNotDeleted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelIsDeletedValue))
                if (isDeletedFlags != 0L) {
                    if (viewModelIsNotDeleted) {
                        // 0x4000 selects the branch that also needs isLoading to decide content
                        // visibility. 0x2000 records the deleted case, in which the content stays
                        // hidden.
                        dirtyFlags = dirtyFlags or 0x4000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x2000L
                    }
                }
                // isDeleted itself is only needed for the error views, which update under the same
                // 0x1820 mask. When only isLoading changed, the value stays false and is not used.
                if ((dirtyFlags and 0x1820L) != 0L) {
                    isDeleted = ViewDataBinding.safeUnbox(viewModelIsDeletedValue)
                }
            }
            if ((dirtyFlags and 0x1840L) != 0L) {
                // read viewModel.statusMessage
                val statusMessageLiveData = if (viewModel != null) viewModel.statusMessage else null
                updateLiveDataRegistration(6, statusMessageLiveData)
                statusMessage = statusMessageLiveData?.value
            }
            if ((dirtyFlags and 0x1900L) != 0L) {
                // read viewModel.phoneText
                val viewModelPhoneTextLiveData = if (viewModel != null) viewModel.phoneText else null
                updateLiveDataRegistration(8, viewModelPhoneTextLiveData)
                viewModelPhoneText = viewModelPhoneTextLiveData?.value
            }
            if ((dirtyFlags and 0x1a00L) != 0L) {
                // read viewModel.departments
                val viewModelDepartmentsLiveData = if (viewModel != null) viewModel.departments else null
                updateLiveDataRegistration(9, viewModelDepartmentsLiveData)
                departments = viewModelDepartmentsLiveData?.value
            }
            if ((dirtyFlags and 0x1c00L) != 0L) {
                // read viewModel.departmentText
                val viewModelDepartmentTextLiveData = if (viewModel != null) viewModel.departmentText else null
                updateLiveDataRegistration(10, viewModelDepartmentTextLiveData)
                viewModelDepartmentText = viewModelDepartmentTextLiveData?.value
            }
        }
        // the content is shown only when the user is not deleted and nothing is loading
        var contentVisible:Boolean = false
        // For example, with isDeleted false and isLoading false, 0x4000 is set and contentVisible
        // becomes !false, which is true. With isLoading true it becomes false.
        if ((dirtyFlags and 0x4000L) != 0L) {
            if (viewModel != null) {
                viewModelIsLoadingLiveData = viewModel.isLoading
            }
            // This re-registers id 1, normally with the same LiveData already registered above, so
            // the observation for isLoading is not dropped.
            updateLiveDataRegistration(1, viewModelIsLoadingLiveData)
            contentVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(if (viewModelIsLoadingLiveData != null) viewModelIsLoadingLiveData.value else viewModelIsLoadingValue))
        }
        val contentFlags = dirtyFlags and 0x1822L
        // When none of the content bits are set, the value is forced to false. It is then not
        // applied, because the update below runs only for a non-zero contentFlags.
        if (contentFlags == 0L || !viewModelIsNotDeleted) {
            contentVisible = false
        }
        if ((dirtyFlags and 0x1808L) != 0L) {
            // nameInput shows titleText. Its watcher below writes edits back into the same
            // LiveData.
            TextViewBindingAdapter.setText(this.nameInput, viewModelTitleText)
        }
        // 0x1000 is set only by invalidateAll, so the watchers are attached at construction and
        // after each later full invalidation. Each one calls one of the InverseBindingListener
        // fields below.
        if ((dirtyFlags and 0x1000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.nameinputAndroidTextAttrTextAttrChanged)
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.mailInputAndroidTextAttrTextAttrChanged)
            TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null, null, this.addressInputAndroidTextAttrTextAttrChanged)
            // The drop-down's inner text field gets a TextChangeAdapter instead of a binding
            // watcher. That adapter feeds dropDownAutoCompleteAttrChanged.
            this.dropDown.autoCompleteTextView.addTextChangedListener(TextChangeAdapter(this.dropDownAutoCompleteAttrChanged))
            TextViewBindingAdapter.setTextWatcher(this.notesInput, null, null, null, this.notesInputAndroidTextAttrTextAttrChanged)
        }
        if ((dirtyFlags and 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailText)
        }
        if ((dirtyFlags and 0x1c00L) != 0L) {
            // addressInput shows departmentText, not an address field.
            TextViewBindingAdapter.setText(this.addressInput, viewModelDepartmentText)
        }
        // isAllowed shows or hides six views and picks the contained button's text. With a null
        // model the resource passed on is 0.
        if ((dirtyFlags and 0x1810L) != 0L) {
            setVisibleFlag(this.photoImage, viewModelIsAllowed)
            setVisibleFlag(this.addressLayout, viewModelIsAllowed)
            setVisibleFlag(this.idImage, viewModelIsAllowed)
            setVisibleFlag(this.dropDown, viewModelIsAllowed)
            setVisibleFlag(this.attachImage, viewModelIsAllowed)
            setVisibleFlag(this.attachLayout, viewModelIsAllowed)
            this.phoneInputState.setTextRes(buttonTextRes)
        }
        if ((dirtyFlags and 0x1800L) != 0L) {
            // With a null model, saveButtonTextRes is still 0 when it is set here.
            this.saveButton.setText(saveButtonTextRes)
        }
        if ((dirtyFlags and 0x1900L) != 0L) {
            // only replace the text when it actually differs
            val dropDown = this.dropDown
            // The text is skipped when phoneText is null or empty, or when it equals the current
            // text ignoring case. Without this check, writing the value that
            // dropDownAutoCompleteAttrChanged just pushed into phoneText would reset the field
            // each time.
            if (viewModelPhoneText != null && !TextUtils.isEmpty(viewModelPhoneText) && !dropDown.autoCompleteText.equals(viewModelPhoneText, true)) {
                dropDown.setText(viewModelPhoneText)
            }
        }
        if ((dirtyFlags and 0x1801L) != 0L) {
            // notesInput displays roleText, and notesInputAndroidTextAttrTextAttrChanged writes
            // edits back into roleText.
            TextViewBindingAdapter.setText(this.notesInput, roleText)
        }
        if ((dirtyFlags and 0x1a00L) != 0L) {
            val recyclerView: RecyclerView = this.listFirst
            // listFirst must already hold a UserLocationAdapter, or this throws. A null or empty
            // list is replaced by a new empty ArrayList rather than the one from the LiveData.
            val adapter = recyclerView.adapter as UserLocationAdapter
            if (departments != null && departments.size > 0) {
                adapter.items = departments
                adapter.notifyDataSetChanged()
            } else {
                adapter.items = ArrayList()
                adapter.notifyDataSetChanged()
            }
        }
        if ((dirtyFlags and 0x1802L) != 0L) {
            // The progress bar follows isLoading directly, without regard to isDeleted.
            setVisibleFlag(this.progressBar, viewModelIsLoading)
        }
        // contentLayout is touched only when isDeleted, isLoading, the model or a full
        // invalidation was flagged. Otherwise it keeps its last visibility.
        if (contentFlags != 0L) {
            setVisibleFlag(this.contentLayout, contentVisible)
        }
        // A null status message leaves the three error views with their previous content. Their
        // visibility is handled separately below.
        if ((dirtyFlags and 0x1840L) != 0L && statusMessage != null) {
            setErrorText(this.countLabel, statusMessage!!)
            this.iconImage2.setErrorImage(statusMessage!!)
            setErrorView(this.captionText, statusMessage!!)
        }
        if ((dirtyFlags and 0x1820L) != 0L) {
            // The error views are visible exactly when isDeleted is true, the opposite of the
            // content's condition.
            setVisibleFlag(this.countLabel, isDeleted)
            setVisibleFlag(this.iconImage2, isDeleted)
            setVisibleFlag(this.captionText, isDeleted)
        }
        // Runs on every pass, whatever the flags, so pending updates in the button layout are
        // applied after this binding's views.
        ViewDataBinding.executeBindingsOn(this.phoneInputState)
    }

    /**
     * Called for each text change in nameInput and copies the text into titleText. It does nothing
     * when the model or titleText is null. The set value triggers id 3, so the next pass writes
     * the text back into nameInput.
     */
    @JvmField
    val nameinputAndroidTextAttrTextAttrChanged: InverseBindingListener = object: InverseBindingListener {
        override fun onChange(){
            // Inverse of viewModel.titleText
            val textValue = TextViewBindingAdapter.getTextString(this@AddUserBinding.nameInput)
            val viewModel = this@AddUserBinding.viewModel
            if (viewModel != null) {
                val viewModelTitleText = viewModel.titleText
                if(viewModelTitleText != null) viewModelTitleText.setValue(textValue)
            }
        }
    }
    /**
     * Copies emailInput's text into emailText, with the same null handling as the listener above.
     */
    @JvmField
    val mailInputAndroidTextAttrTextAttrChanged: InverseBindingListener = object: InverseBindingListener {
        override fun onChange(){
            // Inverse of viewModel.emailText
            val textValue = TextViewBindingAdapter.getTextString(this@AddUserBinding.emailInput)
            val viewModel = this@AddUserBinding.viewModel
            if (viewModel != null) {
                val viewModelEmailText = viewModel.emailText
                if(viewModelEmailText != null) viewModelEmailText.setValue(textValue)
            }
        }
    }
    @JvmField
    val addressInputAndroidTextAttrTextAttrChanged: InverseBindingListener = object: InverseBindingListener {
        override fun onChange(){
            // Inverse of viewModel.departmentText
            val textValue = TextViewBindingAdapter.getTextString(this@AddUserBinding.addressInput)
            val viewModel = this@AddUserBinding.viewModel
            if (viewModel != null) {
                val viewModelDepartmentText = viewModel.departmentText
                if(viewModelDepartmentText != null) viewModelDepartmentText.setValue(textValue)
            }
        }
    }
    /**
     * Copies notesInput's text into roleText.
     */
    @JvmField
    val notesInputAndroidTextAttrTextAttrChanged: InverseBindingListener = object: InverseBindingListener {
        override fun onChange(){
            // Inverse of viewModel.roleText
            val textValue = TextViewBindingAdapter.getTextString(this@AddUserBinding.notesInput)
            val viewModel = this@AddUserBinding.viewModel
            if (viewModel != null) {
                val viewModelRoleText = viewModel.roleText
                if(viewModelRoleText != null) viewModelRoleText.setValue(textValue)
            }
        }
    }
    /**
     * Copies the drop-down's auto-complete text into phoneText. The equality check before
     * dropDown.setText keeps this from bouncing back.
     */
    @JvmField
    val dropDownAutoCompleteAttrChanged: InverseBindingListener = object: InverseBindingListener {
        override fun onChange(){
            // Inverse of viewModel.phoneText
            val autoCompleteText = this@AddUserBinding.dropDown.autoCompleteText
            val viewModel = this@AddUserBinding.viewModel
            if (viewModel != null) {
                val viewModelPhoneText = viewModel.phoneText
                if(viewModelPhoneText != null) viewModelPhoneText.setValue(autoCompleteText)
            }
        }
    }
    
    companion object{
        /**
         * The size of 35 matches the slot count passed to mapBindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(35)
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            // The layout at index 5 includes alsavel_button_with_line, whose binding sits at index
            // 18 and is the ButtonBinding passed to the base class.
            sIncludes.setIncludes(5, 
                arrayOf("alsavel_button_with_line"), 
                intArrayOf(18), 
                intArrayOf(R.layout.alsavel_button_with_line))
            // Maps layout ids to slots 19 to 34. Of these, slots 22, 25, 26 and 30 to 34 reach the
            // base class. The others are collected but not kept in a field.
            sViewsWithIds.put(R.id.constraint_start, 19)
            sViewsWithIds.put(R.id.constraint_end, 20)
            sViewsWithIds.put(R.id.txtLabelLocations, 21)
            sViewsWithIds.put(R.id.widgetGrpLocations, 22)
            sViewsWithIds.put(R.id.txtLabelUserGrp, 23)
            sViewsWithIds.put(R.id.cardUserGrpContainer, 24)
            sViewsWithIds.put(R.id.rvUserGroups, 25)
            sViewsWithIds.put(R.id.widgetGrpUserGroups, 26)
            sViewsWithIds.put(R.id.add_user_name_image, 27)
            sViewsWithIds.put(R.id.add_user_mail_image, 28)
            sViewsWithIds.put(R.id.add_user_phone_image, 29)
            sViewsWithIds.put(R.id.add_user_name_txtinp_lay, 30)
            sViewsWithIds.put(R.id.add_user_mail_txtinp_lay, 31)
            sViewsWithIds.put(R.id.country_code_picker, 32)
            sViewsWithIds.put(R.id.add_user_phone_txtinp_lay, 33)
            sViewsWithIds.put(R.id.add_user_phone_editext, 34)
        }
    }

    /**
     * Only id 7 is accepted. Any other id returns false and leaves the binding unchanged.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (7 == variableId) {
            setViewModel(variable as AddUserViewModel?)
            return true
        }
        return false
    }
}
