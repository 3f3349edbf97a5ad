/*
 * Declares the abstract binding for the location list dialog, holding its recycler view, toolbar
 * and view model, and inflates the dialog's layout into that binding type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;

import io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class LocationListDialogBinding extends ViewDataBinding {

    public static final int LAYOUT_INDEX = 0;

    public LocationListDialogViewModel viewModel;

    public final AlsavelRecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    public LocationListDialogBinding(Object _bindingComponent, View _root,
        AlsavelRecyclerView recyclerView,
        MaterialToolbar toolbar
    ) {
        // Reserves four observable-field slots, matching the subclass's local field ids 0 to 3.
        super(_bindingComponent, _root, 4);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(LocationListDialogViewModel viewModel);

    public static LocationListDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned binding must be of this class, or the cast on return fails. attachToRoot
        // decides whether the inflated view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_location_list_dialog, root, attachToRoot);
    }
}
