/*
 * Base type for the access overview screen binding. It holds the empty-state view and the recycler
 * view, keeps the view model in viewModel4 for getViewModel, and inflates fragment_access_overview
 * through DataBindingUtil, leaving setViewModel to a subclass.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import io.alsavel.R;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class AccessOverviewBinding extends ViewDataBinding {
    public final AlsavelEmptyStateView emptyState;
    public AccessOverviewListViewModel viewModel4;
    public final AlsavelRecyclerView recyclerView;

    public AccessOverviewBinding(Object _bindingComponent, View _root
        , AlsavelEmptyStateView emptyState, AlsavelRecyclerView recyclerView) {
        // The 3 is the number of local observable slots a subclass may register.
        super(_bindingComponent, _root, 3);
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(AccessOverviewListViewModel viewModel);

    public AccessOverviewListViewModel getViewModel() {
        return viewModel4;
    }

    public static AccessOverviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the concrete binding class for the layout, and the generic return
        // is inferred as this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_access_overview, root, attachToRoot);
    }

    public static final int DEFAULT_ID = 0;
    
}
