/*
 * Base type for the activity log binding: it holds the view model that subclasses assign in
 * setViewModel and reserves no observed field slots.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel;

public abstract class AdminActivityLogBinding extends ViewDataBinding {

    public static final int BASE_FLAGS = 0;

    // viewModel
    public AdminActivityLogViewModel viewModel;

    public AdminActivityLogBinding(Object obj, View view) {
        super(obj, view, 0);
    }

    public abstract void setViewModel(AdminActivityLogViewModel adminActivityLogViewModel);

}
