/*
 * Base binding for an audit log screen that holds one AlsavelRecyclerView and the
 * AuditLogViewModel a subclass sets in setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class AuditLogBinding extends ViewDataBinding {
    public static final int NONE;
    public AuditLogViewModel mViewModel;
    public final AlsavelRecyclerView recyclerView;

    static {
        NONE = 0;
    }

    public AuditLogBinding(Object obj, View view, AlsavelRecyclerView alsavelRecyclerView) {
        // Four observable-field slots are reserved in ViewDataBinding for subclass registrations.
        super(obj, view, 4);
        this.recyclerView = alsavelRecyclerView;
    }

    public abstract void setViewModel(AuditLogViewModel auditLogViewModel);
}
