/*
 * Declares the user groups screen's views (an add button, an empty icon, a list and two text
 * views) with a UserGroupsOfUserViewModel variable that a subclass stores through the abstract
 * setter; the 5 passed to super reserves five observed-field slots.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class UserGroupsBinding extends ViewDataBinding {

    /**
     * titleText and subtitleText share a type, so swapping those arguments compiles but wires each
     * field to the other's view.
     */
    public UserGroupsBinding(Object _bindingComponent, View _root, ExtendedFloatingActionButton addGroupButton, AlsavelImageView emptyIcon, AlsavelRecyclerView groupsRecycler, AlsavelTextView titleText, AlsavelTextView subtitleText) {
        super(_bindingComponent, _root, 5);
        this.addGroupButton = addGroupButton;
        this.emptyIcon = emptyIcon;
        this.groupsRecycler = groupsRecycler;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    // variables
    public UserGroupsOfUserViewModel userGroupsViewModel;
    public final ExtendedFloatingActionButton addGroupButton;
    public final AlsavelImageView emptyIcon;
    public final AlsavelRecyclerView groupsRecycler;
    public final AlsavelTextView titleText;
    public final AlsavelTextView subtitleText;

    public abstract void setUserGroupsViewModel(UserGroupsOfUserViewModel userGroupsViewModel);

    public static final int NO_ID = 0;
}
