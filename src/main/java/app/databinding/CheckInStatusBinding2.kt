/*
 * Binds a check-in status screen to a CheckInStatusViewModel, whose registrationStatus LiveData
 * decides the status card's stroke colour, the title text, the title icon, the timestamp text and
 * whether the timestamp button shows. Work is tracked as bits in dirtyFlags: a LiveData update, a
 * new view model and invalidateAll each set a bit and request a rebind. executeBindings then reads
 * and clears the mask under the same lock and applies every mapping in one pass. setVariable is
 * the generic entry and routes variable id 20 to setViewModel.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.APPROVED
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.CAPACITY_REACHED
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.CHECKED_OUT
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.DENIED
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.REGISTRATION_CLOSED
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus.REGISTRATION_NOT_OPEN
import io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel
import androidx.core.content.ContextCompat

/**
 * The superclass receives eight of the sixteen views found by mapBindings, picked by slot index;
 * slots 6 to 15 are the ones listed in viewsWithIds, so layout changes that add or remove ids must
 * keep these indices in step.
 */
class CheckInStatusBinding2 private constructor(
    component: DataBindingComponent?,
    root: View,
    views: Array<Any?>
) : CheckInStatusBinding(component, root,
   views[ 13] as AlsavelTextView,
   views[ 15] as AlsavelButton,
   views[ 2] as MaterialCardView,
   views[ 4] as AlsavelTextView,
   views[ 1] as AlsavelImageView,
   views[ 12] as AlsavelTextView,
   views[ 3] as AlsavelTextView,
   views[ 5] as AlsavelButton
){
    /**
     * Pending-work mask: 0x1 registration status changed, 0x2 view model replaced, 0x4 full
     * invalidation. Starting at -1 sets every bit, so the first executeBindings treats everything
     * as changed; it is read and written only inside synchronized(this).
     */
    @JvmField
    var dirtyFlags: Long = -1

    /**
     * mapBindings walks the layout under root and fills a 16-slot array, using viewsWithIds to
     * place views found by id.
     */
    constructor(component: DataBindingComponent?, root: View) : this(
        component,
        root,
        ViewDataBinding.mapBindings(component, root, 16, null, viewsWithIds)
    )

    /**
     * Clears the tags of the bound views and of the root layout in slot 0, then stores this
     * binding on the root under R.id.dataBinding, and finally marks everything dirty so the first
     * rebind fills all views.
     */
    init{
        this.checkStatusCardView.setTag(null)
        this.statusTitle.setTag(null)
        this.statusTitleIcon.setTag(null)
        (views[ 0] as ConstraintLayout)!!.setTag(null)
        this.timeStampTextView.setTag(null)
        this.timestampButton.setTag(null)
        root!!.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this)
        {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            return dirtyFlags != 0L
        }
    }
    
    override fun invalidateAll() {
        synchronized(this)
        {
            // Assigns rather than ORs: 0x4 alone is enough, because executeBindings tests 0x7 and
            // this bit makes it rewrite every view.
            dirtyFlags = 0x4L
        }
        requestRebind()
    }
    
    private fun onChangeViewModelRegistrationStatus(
        ViewModelRegistrationStatus: LiveData<RegistrationStatus>?,
        fieldId: Int
    ): Boolean {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0)
        {
            // Marks bit 0x1 under the lock; returning true tells the caller that the binding needs
            // a rebind.
            synchronized(this){
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId)
        {
            // Local field 0 is the slot registered through updateLiveDataRegistration(0, ...) in
            // executeBindings; any other local id returns false.
            0 -> return onChangeViewModelRegistrationStatus(
                `object` as LiveData<RegistrationStatus>?,
                fieldId
            )
        }
        return false
    }
    
    override fun setViewModel(ViewModel: CheckInStatusViewModel?) {
        // Stores the model, marks 0x2, and notifies listeners with id 20, the same id setVariable
        // accepts, before scheduling a rebind.
        this.mViewModel = ViewModel
        synchronized(this)
        {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(20)
        requestRebind()
    }
    
    public override fun executeBindings() {
        var viewModelRegistrationStatus: RegistrationStatus? =  null
        var dirtyFlagsLocal: Long = 0
        synchronized(this)
        {
            // Snapshot and clear happen together under the lock, so a change that arrives while
            // the views are updated sets a fresh bit and causes another pass instead of being
            // lost.
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        var viewModel: CheckInStatusViewModel? = this.mViewModel
        if (dirtyFlagsLocal and 0x7L != 0L) {
            
            var viewModelRegistrationStatusLiveData: LiveData<RegistrationStatus>? =  null
            if (viewModel != null)
            {
                viewModelRegistrationStatusLiveData = viewModel.registrationStatus
            }
            // Registering slot 0 on every pass replaces any LiveData observed before; with a null
            // view model it registers null, so the old LiveData is no longer observed.
            updateLiveDataRegistration(0, viewModelRegistrationStatusLiveData)
            if (viewModelRegistrationStatusLiveData != null)
            {
                // Stays null when the view model is null or the LiveData has no value yet; the
                // mappings below treat null like APPROVED except for the button.
                viewModelRegistrationStatus = viewModelRegistrationStatusLiveData.value
            }
        }
        
        
        if (dirtyFlagsLocal and 0x7L != 0L) {
            
            if (viewModelRegistrationStatus == null) {
                this.checkStatusCardView.setStrokeColor(ContextCompat.getColor(checkStatusCardView.context, R.color.green))
            }
            // Example: DENIED gives a red stroke, the access_denied_for_user title,
            // ic_not_approved and you_re_not_approved; CHECKED_OUT and null fall to the else
            // branches, which match APPROVED with green, the swipe prompt, ic_approved and
            // you_re_approved.
            this.checkStatusCardView.setStrokeColor(
                when (viewModelRegistrationStatus) {
                    APPROVED -> ContextCompat.getColor(checkStatusCardView.context, R.color.green)
                    DENIED -> ContextCompat.getColor(checkStatusCardView.context, R.color.red)
                    CAPACITY_REACHED -> ContextCompat.getColor(checkStatusCardView.context, R.color.light_orange)
                    REGISTRATION_NOT_OPEN -> ContextCompat.getColor(checkStatusCardView.context, R.color.colorAccent)
                    REGISTRATION_CLOSED -> ContextCompat.getColor(checkStatusCardView.context, R.color.colorAccent)
                    else -> ContextCompat.getColor(checkStatusCardView.context, R.color.green)
                }
            )
            if (viewModelRegistrationStatus == null) {
                statusTitle.setText(R.string.please_swipe_your_credentials)
            }
            // CAPACITY_REACHED, REGISTRATION_NOT_OPEN and REGISTRATION_CLOSED share one title
            // string; only the icon and the timestamp text below tell them apart.
            var resStatusTextId: Int = when (viewModelRegistrationStatus) {
                APPROVED -> R.string.please_swipe_your_credentials
                DENIED -> R.string.access_denied_for_user
                CAPACITY_REACHED -> R.string.please_try_again_capacity_limit
                REGISTRATION_NOT_OPEN -> R.string.please_try_again_capacity_limit
                REGISTRATION_CLOSED -> R.string.please_try_again_capacity_limit
                else -> {
                    R.string.please_swipe_your_credentials
                }
            }
            statusTitle.setText(resStatusTextId)
            
            if (viewModelRegistrationStatus == null) {
                statusTitleIcon.setImageResource(R.drawable.ic_approved)
            }
            var resStatusImgId: Int =  when (viewModelRegistrationStatus) {
                APPROVED -> R.drawable.ic_approved
                DENIED -> R.drawable.ic_not_approved
                CAPACITY_REACHED -> R.drawable.ic_capacity_reached
                REGISTRATION_NOT_OPEN -> R.drawable.ic_registration_not_opened
                REGISTRATION_CLOSED -> R.drawable.ic_registration_closed
                else -> {R.drawable.ic_approved }
            }
                statusTitleIcon.setImageResource(resStatusImgId)
            
            
            if (viewModelRegistrationStatus == null) {
                timeStampTextView.setText(R.string.you_re_approved)
            }
            var resStatusDateTextId: Int = when (viewModelRegistrationStatus) {
                APPROVED -> R.string.you_re_approved
                DENIED -> R.string.you_re_not_approved
                CAPACITY_REACHED -> R.string.capacity_reached
                REGISTRATION_NOT_OPEN -> R.string.registration_not_open
                REGISTRATION_CLOSED -> R.string.registration_closed
                else -> {R.string.you_re_approved }
            }
            timeStampTextView.setText(resStatusDateTextId)
            
            if (viewModelRegistrationStatus == null) {
                this.timestampButton.setVisibility(View.GONE)
            }
            // Only null and CHECKED_OUT hide the button, and GONE also frees its layout space;
            // every other status, for example CAPACITY_REACHED, shows it.
            this.timestampButton.setVisibility(
                when (viewModelRegistrationStatus) {
                    null -> View.GONE
                    CHECKED_OUT -> View.GONE
                    else -> View.VISIBLE
                    }
            )
            
        }
        
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            // Maps layout ids to slots 6 to 15 of the array that mapBindings fills; slots 12, 13
            // and 15 are also passed on to the superclass.
            viewsWithIds.put(R.id.constraintStart, 6)
            viewsWithIds.put(R.id.constraintEnd, 7)
            viewsWithIds.put(R.id.checkInStatusImageContainer, 8)
            viewsWithIds.put(R.id.checkin_location_info_card, 9)
            viewsWithIds.put(R.id.checkInStatusTitle, 10)
            viewsWithIds.put(R.id.checkInViewLine, 11)
            viewsWithIds.put(R.id.location_name, 12)
            viewsWithIds.put(R.id.checkInDate, 13)
            viewsWithIds.put(R.id.checkInStatusButtonContainer, 14)
            viewsWithIds.put(R.id.checkInStatusButton, 15)
        }
    }

    /**
     * Only variable id 20 is accepted, with a cast that throws if the value is neither a
     * CheckInStatusViewModel nor null; any other id returns false so the caller knows nothing was
     * set.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (20 == variableId) {
            setViewModel(variable as CheckInStatusViewModel?)
            return true
        }
        return false
    }
}
