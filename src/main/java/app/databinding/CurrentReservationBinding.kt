/*
 * Binds a reservation list screen to a CurrentReservationViewModel, feeding its isEmpty, isLoading
 * and reservations LiveData into the reservationList widget. Each LiveData has its own dirty bit,
 * and the view model and full invalidation have one more each. executeBindings reads and clears
 * the mask under a lock, then refreshes only the parts whose bits are set. Reservations are sorted
 * by start date and turned into adapter rows, with a header row before the first reservation of
 * each day, labelled today, tomorrow or by date alone. setVariable routes variable id 22 to
 * setViewModel.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import registration.ApiResponse
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.currentReservation.adapter.CurrentReservationAdapter
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel
import java.util.Calendar

/**
 * The superclass gets the floating add button from slot 2, the only slot listed in viewsWithIds,
 * and reservationList from slot 1; slot 0 is the root ConstraintLayout.
 */
class CurrentReservationBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    views: Array<Any?>
) : ReservationBinding(component, root,
   views[ 2] as ExtendedFloatingActionButton,
   views[ 1] as AlsavelRecyclerView
){
    /**
     * Bits: 0x1 isEmpty, 0x2 isLoading, 0x4 reservations, 0x8 view model, 0x10 full invalidation.
     * Starting at -1 makes the first pass refresh everything; all access happens under
     * synchronized(this).
     */
    @JvmField
    var dirtyFlags: Long = -1

    constructor(component: DataBindingComponent?, root: View) : this(
        component,
        root,
        ViewDataBinding.mapBindings(component, root, 3, null, viewsWithIds)
    )

    init{
        this.reservationList.setTag(null)
        (views[ 0] as ConstraintLayout)!!.setTag(null)
        root!!.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this)
        {
            return dirtyFlags != 0L
        }
    }
    
    override fun invalidateAll() {
        synchronized(this)
        {
            // 0x10 is part of every mask tested in executeBindings (0x19, 0x1a and 0x1c), so
            // setting it alone refreshes all three properties.
            dirtyFlags = 0x10L
        }
        requestRebind()
    }
    
    /**
     * Each of the three change handlers sets only its own bit, so a change to one LiveData
     * refreshes only that property; returning true requests a rebind.
     */
    private fun onChangeViewModelIsEmpty(ViewModelIsEmpty: LiveData<Boolean>?, fieldId: Int): Boolean {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0)
        {
            synchronized(this){
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    
    private fun onChangeViewModelIsLoading(
        ViewModelIsLoading: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0)
        {
            synchronized(this){
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    
    private fun onChangeViewModelReservations(
        ViewModelReservations: LiveData<ArrayList<ApiResponse.RegistrationInfo>>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0)
        {
            synchronized(this){
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    
    /**
     * Local field ids match the registration slots used in executeBindings: 0 isEmpty, 1
     * isLoading, 2 reservations.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId)
        {
            0 -> return onChangeViewModelIsEmpty(
                `object` as LiveData<Boolean>?,
                fieldId
            )
            1 -> return onChangeViewModelIsLoading(
                `object` as LiveData<Boolean>?,
                fieldId
            )
            2 -> return onChangeViewModelReservations(
                `object` as LiveData<ArrayList<ApiResponse.RegistrationInfo>>?,
                fieldId
            )
        }
        return false
    }
    
    /**
     * A new model sets 0x8, which all three tested masks include, so every LiveData is read and
     * registered again from the new model; 22 is the same id setVariable accepts.
     */
    override fun setViewModel(ViewModel: CurrentReservationViewModel?) {
        this.viewModel = ViewModel
        synchronized(this)
        {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(22)
        requestRebind()
    }
    
    public override fun executeBindings() {
        var viewModelReservations: ArrayList<ApiResponse.RegistrationInfo>? =  null
        var dirtyFlagsLocal: Long = 0
        val viewModelIsEmptyLiveData: LiveData<Boolean>? 
        var viewModelIsEmptyValue: Boolean =  false
        var viewModelIsLoadingLiveData: LiveData<Boolean>? =  null
        var viewModelIsLoadingValue: Boolean =  false
        var viewModelReservationsLiveData: LiveData<ArrayList<ApiResponse.RegistrationInfo>?>? =  null
        
        synchronized(this)
        {
            // Taking and zeroing the mask together means a change made during this pass leaves a
            // new bit for the next one.
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        var viewModel: CurrentReservationViewModel? = this.viewModel
        if (dirtyFlagsLocal and 0x1fL != 0L) {
            
            
            // 0x19 is isEmpty, view model and invalidation together. Example: if only isLoading
            // changed (mask 0x2), this block and the reservations block are skipped and only
            // refresh is written.
            if (dirtyFlagsLocal and 0x19L != 0L) {
                
                viewModelIsEmptyLiveData = if (viewModel != null) viewModel.isEmpty else null
                updateLiveDataRegistration(0, viewModelIsEmptyLiveData)
                
                // safeUnbox turns a null or missing value into false, so with no view model the
                // list gets noDataFound = false.
                viewModelIsEmptyValue = ViewDataBinding.safeUnbox(viewModelIsEmptyLiveData?.value)
            }
            if (dirtyFlagsLocal and 0x1aL != 0L) {
                
                if (viewModel != null) {
                    viewModelIsLoadingLiveData = viewModel.isLoading
                }
                updateLiveDataRegistration(1, viewModelIsLoadingLiveData)
                
                viewModelIsLoadingValue = ViewDataBinding.safeUnbox(viewModelIsLoadingLiveData?.value)
            }
            if (dirtyFlagsLocal and 0x1cL != 0L) {
                
                if (viewModel != null) {
                    viewModelReservationsLiveData = viewModel.reservations
                }
                // Registering a null LiveData drops whatever was registered in slot 2 before.
                updateLiveDataRegistration(2, viewModelReservationsLiveData)
                
                if (viewModelReservationsLiveData != null) {
                    viewModelReservations = viewModelReservationsLiveData.value
                }
            }
        }
        if (dirtyFlagsLocal and 0x19L != 0L) {
            this.reservationList.noDataFound = viewModelIsEmptyValue
            
        }
        if (dirtyFlagsLocal and 0x1aL != 0L) {
            this.reservationList.refresh = viewModelIsLoadingValue
            
        }
        if (dirtyFlagsLocal and 0x1cL != 0L) {
            if (viewModelReservations != null) {
                // The RecyclerView must already hold a CurrentReservationAdapter, or this cast
                // throws; a null or empty list leaves the adapter's items unchanged.
                val adapter = this.reservationList.getRecyclerView().adapter as CurrentReservationAdapter
                if (!viewModelReservations.isEmpty()) {
                    if (!viewModelReservations.isEmpty()) {
                        // Sorts the list held by the LiveData in place, in ascending startDate
                        // order, so reservations on the same day end up adjacent and one header
                        // per day is enough.
                        viewModelReservations.sortWith(
                            compareBy<ApiResponse.RegistrationInfo> { it.startDate }
                        )
                        // Reservations grouped by day, each day preceded by a date header
                        val listItems = ArrayList<CurrentReservationAdapter.ListItem>()
                        // -1 never equals a DAY_OF_YEAR value (1 to 366), so the first reservation
                        // always opens a header.
                        var lastDayOfYear = -1
                        for (reservationItem in viewModelReservations) {
                            val calendar = Calendar.getInstance()
                            calendar.time = reservationItem.startDate
                            val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
                            if (lastDayOfYear != dayOfYear) {
                                val currentCalendar = Calendar.getInstance()
                                // Compares against the date from
                                // ApiResponse.RegistrationInfo.currentDate for this item. Example:
                                // if that date is day 100, a reservation on day 100 gets the today
                                // label, day 101 the tomorrow label, and day 102 only the
                                // formatted date.
                                currentCalendar.time = ApiResponse.RegistrationInfo.currentDate(reservationItem)
                                val currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR)
                                val context = adapter.context
                                val header: String
                                if (currentDayOfYear == dayOfYear) {
                                    val today = context.getString(R.string.log_adapter_today)
                                    header = today + ", " + DateUtils2.formatShortDate(calendar)
                                } else {
                                    val nextCalendar = Calendar.getInstance()
                                    nextCalendar.time = ApiResponse.RegistrationInfo.currentDate(reservationItem)
                                    // Calendar.add rolls over into the next year, so one day after
                                    // December 31 has DAY_OF_YEAR 1.
                                    nextCalendar.add(Calendar.DAY_OF_YEAR, 1)
                                    if (nextCalendar.get(Calendar.DAY_OF_YEAR) == dayOfYear) {
                                        val tomorrow = context.getString(R.string.log_adapter_tomorrow)
                                        header = tomorrow + ", " + DateUtils2.formatShortDate(calendar)
                                    } else {
                                        header = DateUtils2.formatShortDate(calendar)
                                    }
                                }
                                // HeaderItem and ReservationItem are created through the adapter
                                // instance, so each row belongs to this adapter.
                                listItems.add(adapter.HeaderItem(header))
                                lastDayOfYear = dayOfYear
                            }
                            val locationName = reservationItem.location.name
                            listItems.add(adapter.ReservationItem(locationName, reservationItem))
                        }
                        // Replaces the whole row list and redraws every row, since no item-level
                        // change notifications are sent.
                        adapter.items = listItems
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            
        }
        
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            viewsWithIds.put(R.id.add_reservation, 2)
        }
    }

    /**
     * Only id 22 is handled; a value of another type makes the cast throw, and any other id
     * returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (22 == variableId) {
            setViewModel(variable as CurrentReservationViewModel?)
            return true
        }
        return false
    }
}
