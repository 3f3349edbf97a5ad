/*
 * Drives the refresh spinner of a door list screen from the loading LiveData of a
 * DoorListViewModel. Bit 0x1 of mDirtyFlags marks a loading change, 0x2 a new view model and 0x4 a
 * full invalidation. setViewModel and onFieldChange set these bits under the lock, and
 * executeBindings clears them, re-registers loading under id 0 and sets refreshing. refreshLayout
 * is the only view it updates. The remaining views are located by id and handed to the base class.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.alsavel.R
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView

/**
 * Slots 0 and 1 come from tagged views, and slots 2 to 8 come from sViewsWithIds. Slot 7 is
 * collected but not passed on.
 */
@Suppress("UNCHECKED_CAST")
class DoorListBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, os: Array<Any?>) :
        DoorListBinding(bindingComponent, root,
        os[8] as AlsavelRecyclerViewOld?, os[1] as SwipeRefreshLayout?, os[5] as AlsavelTextView?, os[3] as AlsavelImageView?, os[4] as AlsavelTextView?, os[2] as LinearLayout?, os[6] as AlsavelTextView?
) {
    /**
     * Starts with every bit set until the invalidateAll call in init replaces it with 4.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    init{
        this.refreshLayout.setTag(null)
        (os[0] as RelativeLayout).setTag(null)
        root.setTag(R.id.dataBinding, this)
        this.invalidateAll()
    }
    
    /**
     * 9 is the number of slots in the array that mapBindings returns.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds))
    
    override fun invalidateAll() {
        synchronized(this){
            mDirtyFlags = 4L
        }
        this.requestRebind()
    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this){
            if(mDirtyFlags != 0L){
                return true
            }
        }
        return false
    }
    
    override fun setViewModel(variable: DoorListViewModel?) {
        this.viewModel = variable
        synchronized(this){
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }
        // 28 is the variable id that setVariable matches.
        this.notifyPropertyChanged(28)
        super.requestRebind()
    }
    
    override fun onFieldChange(id: Int, obj: Any?, id2: Int):Boolean {
        return when(id) {
            0 ->  onChangeViewModelLoading(obj as LiveData<Boolean?>?,  id2)
            else -> false
        }
    }
    // fieldId 0 means any property of the observable changed
    private fun onChangeViewModelLoading(viewModelLoading: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or  0x1.toLong()
            }
            return true
        }
        return false
    }
    
    override fun executeBindings(){
        var dirtyFlags:Long = 0
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val viewModel:DoorListViewModel? = this.viewModel
        // 0x7 covers all three bits, so a loading change, a new model or a full invalidation each
        // re-read loading. For example, setViewModel(null) sets 0x2, drops the registration, and
        // safeUnbox turns the null value into false, which stops the spinner.
        val loadingFlags = dirtyFlags and 0x7L
        var viewModelLoading:Boolean = false
        if (loadingFlags != 0L) {
            // read viewModel.loading
            val viewModelLoadingLiveData = if (viewModel != null) viewModel.loading else null
            updateLiveDataRegistration(0, viewModelLoadingLiveData)
            viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoadingLiveData?.value)
        }
        // This uses the same mask as the read above, so the spinner is set only on a pass that has
        // just read loading.
        if (loadingFlags != 0L) {
            this.refreshLayout.setRefreshing(viewModelLoading)
        }
    }

    companion object{
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.no_info_view, 2)
            sViewsWithIds.put(R.id.no_doors_image, 3)
            sViewsWithIds.put(R.id.no_doors_title, 4)
            sViewsWithIds.put(R.id.no_doors_detail, 5)
            sViewsWithIds.put(R.id.slide_info_text, 6)
            sViewsWithIds.put(R.id.door_title_container, 7)
            sViewsWithIds.put(R.id.door_list, 8)
        }
    }

    /**
     * Only id 28 is handled. Other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (28 == variableId) {
            setViewModel(variable as DoorListViewModel?)
            return true
        }
        return false
    }
}
