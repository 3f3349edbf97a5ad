/*
 * Holds the toolbar, empty-state view and recycler view of a list layout, plus a
 * BadgeListViewModel that a subclass sets through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import app.badge.BadgeListViewModel;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {

	public static final int NO_ID = 0;

	public final AlsavelEmptyStateView emptyState;

	public final AlsavelRecyclerView recyclerView;

	public final MaterialToolbar toolbar;

	public BadgeListViewModel viewModel;

	public ListScreenBinding(View view, MaterialToolbar materialToolbar,
	    AlsavelEmptyStateView alsavelEmptyStateView, AlsavelRecyclerView alsavelRecyclerView,
	    Object object) {
		// The component goes to ViewDataBinding first although it arrives last, along with four
		// observed local fields.
		super(object, view, 4);
		this.recyclerView = alsavelRecyclerView;
		this.emptyState = alsavelEmptyStateView;
		this.toolbar = materialToolbar;
	}

	public abstract void setViewModel(BadgeListViewModel badgeListViewModel);
}
