/*
 * Holds the access-log filter form state: four text fields for start date, end date, user name and
 * location, plus the filter object and a result channel. Nothing in this class writes filter or
 * accessLogResult, so other classes assign them, and filter stays null until they do.
 */
package io.alsavel.admin.activityLog.accessLogFilter.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import accesslogfilter.AccessLogFilter;

import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.core.utils.SingleLiveEvent;

import org.jetbrains.annotations.NotNull;

public final class AccessLogFilterViewModel extends ViewModel {
    public AccessLogFilter filter;
    @NotNull
    public final MutableLiveData<ConsumableValue<AccessLogFilter>> accessLogResult = new MutableLiveData();
    @NotNull
    public final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    @NotNull
    public final MutableLiveData<String> startDate;
    @NotNull
    public final MutableLiveData<String> endDate;
    @NotNull
    public final MutableLiveData<String> userName;
    @NotNull
    public final MutableLiveData<String> location;

    /**
     * Each field starts as an empty string, so getValue() gives "" instead of null before any
     * input and observers get a first value at once.
     */
    public AccessLogFilterViewModel() {
        MutableLiveData startDate = new MutableLiveData();
        startDate.setValue("");
        this.startDate = startDate;

        MutableLiveData endDate = new MutableLiveData();
        endDate.setValue("");
        this.endDate = endDate;

        MutableLiveData userName = new MutableLiveData();
        userName.setValue("");
        this.userName = userName;

        MutableLiveData location = new MutableLiveData();
        location.setValue("");
        this.location = location;
    }
}
