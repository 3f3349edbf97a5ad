/*
 * Declares the abstract binding for the audit log filter form: two text inputs, two date-time
 * pickers, an apply button and a view model that a subclass binds through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelTextInputEditText;

public abstract class AuditLogFilterBinding extends ViewDataBinding {

    public static final int LAYOUT_INDEX = 0;

    public AuditLogFilterViewModel viewModel;

    public final AlsavelTextInputEditText firstInput;

    public final AlsavelDateTime endDateTime;

    public final AlsavelDateTime startDateTime;

    public final AlsavelTextInputEditText secondInput;

    public final AlsavelButton applyButton;

    public AuditLogFilterBinding(Object _bindingComponent, View _root,
        AlsavelTextInputEditText firstInput,
        AlsavelDateTime endDateTime,
        AlsavelDateTime startDateTime,
        AlsavelTextInputEditText secondInput,
        AlsavelButton applyButton
    ) {
        // Reserves two observable-field slots. The subclass registers endDate and startDate at ids
        // 0 and 1, so a third observed field needs this count raised.
        super(_bindingComponent, _root, 2);
        this.firstInput = firstInput;
        this.endDateTime = endDateTime;
        this.startDateTime = startDateTime;
        this.secondInput = secondInput;
        this.applyButton = applyButton;
    }

    public abstract void setViewModel(AuditLogFilterViewModel viewModel);
}
