/*
 * Visitor-log filter form: check-in date, check-out date and host name are edited as LiveData, and
 * sendFilter copies them into the filter and posts it on peltaLinResult. filter must be assigned
 * by other classes before sendFilter runs.
 */
package io.alsavel.admin.activityLog.peltaLinFilter.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.core.utils.SingleLiveEvent;

import org.jetbrains.annotations.NotNull;

import app.peltalin.filter.PeltaLinFilter;

public final class PeltaLinFilterViewModel extends ViewModel {
    public PeltaLinFilter filter;
    @NotNull
    public final MutableLiveData<ConsumableValue<PeltaLinFilter>> peltaLinResult = new MutableLiveData();
    @NotNull
    public final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    @NotNull
    public final MutableLiveData<String> checkInDate;
    @NotNull
    public final MutableLiveData<String> checkOutDate;
    @NotNull
    public final MutableLiveData<String> hostName;

    /**
     * Seeded with "", so sendFilter copies empty strings rather than null when a field was never
     * edited.
     */
    public PeltaLinFilterViewModel() {
        MutableLiveData checkInDate = new MutableLiveData();
        checkInDate.setValue("");
        this.checkInDate = checkInDate;

        MutableLiveData checkOutDate = new MutableLiveData();
        checkOutDate.setValue("");
        this.checkOutDate = checkOutDate;

        MutableLiveData hostName = new MutableLiveData();
        hostName.setValue("");
        this.hostName = hostName;
    }

    /** Takes the three inputs into the filter and hands it back to the visitor log (peltaLinResult). */
    public final void sendFilter() {
        // Throws NullPointerException if filter was never assigned.
        filter.setCheckInDate(checkInDate.getValue());
        filter.setCheckOutDate(checkOutDate.getValue());
        filter.setHostName(hostName.getValue());
        // A fresh ConsumableValue each call wraps the same mutated filter object; setValue must
        // run on the main thread.
        peltaLinResult.setValue(new ConsumableValue<>(filter));
    }
}
