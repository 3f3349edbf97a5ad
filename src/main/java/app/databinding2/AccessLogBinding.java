/*
 * Declares the abstract binding for an access log screen, holding its recycler view and a view
 * model field that a subclass fills through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class AccessLogBinding extends ViewDataBinding {

    public static final int LAYOUT_INDEX = 0;

    public AccessLogViewModel viewModel;

    public final AlsavelRecyclerView recyclerView;

    public AccessLogBinding(Object _bindingComponent, View _root,
        AlsavelRecyclerView recyclerView
    ) {
        // Reserves four observable-field slots for a subclass to register into.
        super(_bindingComponent, _root, 4);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(AccessLogViewModel viewModel);
}
