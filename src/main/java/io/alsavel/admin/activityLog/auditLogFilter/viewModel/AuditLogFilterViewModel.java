/*
 * Holds the audit-log filter form state: start and end date text, plus a ShareParams filter and a
 * result channel, both assigned by other classes.
 */
package io.alsavel.admin.activityLog.auditLogFilter.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import params.ShareParams;

import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.core.utils.SingleLiveEvent;

import org.jetbrains.annotations.NotNull;

public final class AuditLogFilterViewModel extends ViewModel {
    public ShareParams filter;
    @NotNull
    public final MutableLiveData<ConsumableValue<ShareParams>> auditLogResult = new MutableLiveData();
    @NotNull
    public final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    @NotNull
    public final MutableLiveData<String> startDate;
    @NotNull
    public final MutableLiveData<String> endDate;

    /**
     * Dates start as "", so reads before input never give null; setValue requires the main thread,
     * so this must be constructed there.
     */
    public AuditLogFilterViewModel() {
        MutableLiveData startDate = new MutableLiveData();
        startDate.setValue("");
        this.startDate = startDate;

        MutableLiveData endDate = new MutableLiveData();
        endDate.setValue("");
        this.endDate = endDate;
    }
}
