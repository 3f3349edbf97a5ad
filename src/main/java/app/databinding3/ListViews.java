/*
 * Plain holder for a list screen's empty-state view, recycler view and swipe-refresh layout, fixed
 * at construction so they can be passed as one value.
 */
package app.databinding3;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.alsavel.core.widget.AlsavelEmptyStateView;

public final class ListViews {
	public final AlsavelEmptyStateView emptyState;
	public final RecyclerView recyclerView;
	public final SwipeRefreshLayout swipeRefresh;

	public ListViews(AlsavelEmptyStateView emptyState, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
		this.emptyState = emptyState;
		this.recyclerView = recyclerView;
		this.swipeRefresh = swipeRefresh;
	}
}
