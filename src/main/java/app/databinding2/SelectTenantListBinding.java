/*
 * Abstract binding for the fragment_select_tenant layout. It exposes the toolbar, empty-state view
 * and recycler view and keeps a bindable SelectTenantListViewModel, which subclasses store through
 * setViewModel and getViewModel returns. inflate creates the concrete binding through
 * DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class SelectTenantListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @Bindable
    protected SelectTenantListViewModel mViewModel;

    @NonNull
    public final AlsavelEmptyStateView emptyStateView;

    @NonNull
    public final AlsavelRecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    static {
        DEFAULT_VALUE = 0;
    }

    public SelectTenantListBinding(View _root, @NonNull MaterialToolbar toolbar, @NonNull AlsavelEmptyStateView emptyStateView, @NonNull AlsavelRecyclerView recyclerView, Object _bindingComponent) {
        // Takes the root first and the binding component last, and reorders them for the base
        // constructor. The 4 is the number of local observable slots a subclass may register.
        super(_bindingComponent, _root, 4);
        this.emptyStateView = emptyStateView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable SelectTenantListViewModel viewModel);

    @Nullable
    public SelectTenantListViewModel getViewModel() {
        // Returns mViewModel as last stored; nothing in this class assigns it, so it stays null
        // until a subclass's setViewModel does.
        return mViewModel;
    }

    public static SelectTenantListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The binding type comes from the declared return type; a layout mapped to another binding
        // class fails with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_select_tenant, root, attachToRoot);
    }

}
