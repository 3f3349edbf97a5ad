package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;
import search2.SearchViewModel;

/**
 * Abstract binding over a toolbar, an empty state and a recycler list. A subclass implements
 * setViewModel.
 */
public abstract class ListBinding extends ViewDataBinding {
	public static final int RESERVED = 0;
	public final MaterialToolbar toolbar;
	public SearchViewModel mViewModel;
	public final AlsavelEmptyStateView emptyState;
	public final AlsavelRecyclerView recyclerView;

	public abstract void setViewModel(SearchViewModel searchViewModel);

	public ListBinding(View _root, MaterialToolbar toolbar, AlsavelEmptyStateView emptyState, AlsavelRecyclerView recyclerView, Object _bindingComponent) {
		super(_bindingComponent, _root, 4);
		this.recyclerView = recyclerView;
		this.emptyState = emptyState;
		this.toolbar = toolbar;
	}
}
