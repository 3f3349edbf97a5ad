/*
 * Abstract binding for the search list layout. It holds a toolbar, a recycler view and an
 * empty-state view, plus a SearchViewModel variable that subclasses store through setViewModel().
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;
import search2.SearchViewModel;

public abstract class ListBinding extends ViewDataBinding {
	public static final int RESERVED = 0;
	public final MaterialToolbar toolbar;
	public SearchViewModel mViewModel;
	public final AlsavelEmptyStateView emptyState;
	public final AlsavelRecyclerView recyclerView;

	public abstract void setViewModel(SearchViewModel searchViewModel);

	public SearchViewModel getViewModel() {
		// Returns whatever setViewModel() last stored, or null if it was never called.
		return mViewModel;
	}

	public static ListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// DataBindingUtil returns the generated subclass for layout_search_view_component.
		return DataBindingUtil.inflate(inflater, R.layout.layout_search_view_component, root, attachToRoot);
	}

	public ListBinding(View _root, MaterialToolbar toolbar, AlsavelEmptyStateView emptyState, AlsavelRecyclerView recyclerView, Object _bindingComponent) {
		// The 4 goes to ViewDataBinding as the number of observable local fields the subclass may
		// track.
		super(_bindingComponent, _root, 4);
		this.recyclerView = recyclerView;
		this.emptyState = emptyState;
		this.toolbar = toolbar;
	}
}
