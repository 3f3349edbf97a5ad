/*
 * Declares the visitor list screen: an add button, an empty-state layout with a title, icon and
 * text, a SwipeRefreshLayout and the list, plus a UserViewModel variable that a subclass stores
 * through the abstract setter. The 5 passed to super reserves five observed-field slots.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.license.api.UserViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class VisitorListBinding extends ViewDataBinding {

    /**
     * emptyTitle and emptyText share a type, so swapping those two arguments compiles but wires
     * them the other way round.
     */
    public VisitorListBinding(Object _bindingComponent, View _root, ExtendedFloatingActionButton addButton, LinearLayout emptyLayout, AlsavelTextView emptyTitle, AlsavelImageView emptyIcon, AlsavelTextView emptyText, SwipeRefreshLayout refreshLayout, AlsavelRecyclerViewOld recyclerView) {
        super(_bindingComponent, _root, 5);
        this.addButton = addButton;
        this.emptyLayout = emptyLayout;
        this.emptyTitle = emptyTitle;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    // variables
    public UserViewModel visitorListViewModel;
    public final ExtendedFloatingActionButton addButton;
    public final LinearLayout emptyLayout;
    public final AlsavelTextView emptyTitle;
    public final AlsavelImageView emptyIcon;
    public final AlsavelTextView emptyText;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * A AlsavelRecyclerViewOld, not the AlsavelRecyclerView used by UserGroupsBinding; a cast to one
     * type won't accept the other.
     */
    public final AlsavelRecyclerViewOld recyclerView;

    public abstract void setVisitorListViewModel(UserViewModel visitorListViewModel);

    public static final int NO_ID = 0;
}
