/*
 * Abstract binding for a screen with a toolbar, a card, an action button, an empty-state view and
 * a group list, plus a SelectUserGroupViewModel field that implementations receive through
 * setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class SelectUserGroupBinding extends ViewDataBinding {

    public static final int NONE;
    public final MaterialToolbar toolbar;
    public final MaterialCardView cardView;
    public final AlsavelButton actionButton;
    public final AlsavelEmptyStateView emptyStateView;
    public final AlsavelRecyclerView groupList;

    static {
        NONE = 0;
    }

    /**
     * Takes the root first and the binding component last, unlike the sibling bindings; the super
     * call puts them back in ViewDataBinding's order and reserves four observable slots, ids 0 to
     * 3.
     */
    public SelectUserGroupBinding(View _root, MaterialToolbar toolbar,
                                  MaterialCardView cardView, AlsavelButton actionButton,
                                  AlsavelEmptyStateView emptyStateView, AlsavelRecyclerView groupList,
                                  Object _bindingComponent) {
        super(_bindingComponent, _root, 4);

        this.cardView = cardView;
        this.actionButton = actionButton;
        this.emptyStateView = emptyStateView;
        this.groupList = groupList;
        this.toolbar = toolbar;
    }

    public SelectUserGroupViewModel viewModel;

    public abstract void setViewModel(SelectUserGroupViewModel userGroupViewModel);

}
