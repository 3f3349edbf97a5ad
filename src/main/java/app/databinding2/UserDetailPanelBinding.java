/*
 * Declares a panel of one LinearLayout root and seven ConstraintLayout sections, plus two
 * variables, an enabled flag and a UserDetailViewModel, that a subclass stores through the
 * abstract setters. The 8 passed to super reserves eight observed-field slots for the subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel;

public abstract class UserDetailPanelBinding extends ViewDataBinding {

    /**
     * Seven arguments share the ConstraintLayout type, so their order must match the subclass
     * exactly, or sections get swapped without any compile error.
     */
    public UserDetailPanelBinding(Object _bindingComponent, View _root, LinearLayout rootLayout, ConstraintLayout headerLayout, ConstraintLayout detailsLayout, ConstraintLayout groupsLayout, ConstraintLayout accessLayout, ConstraintLayout statusLayout, ConstraintLayout contactLayout, ConstraintLayout footerLayout) {
        super(_bindingComponent, _root, 8);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.detailsLayout = detailsLayout;
        this.groupsLayout = groupsLayout;
        this.accessLayout = accessLayout;
        this.statusLayout = statusLayout;
        this.contactLayout = contactLayout;
        this.footerLayout = footerLayout;
    }

    // variables
    public Boolean enabled;
    public UserDetailViewModel userDetailViewModel;
    public final LinearLayout rootLayout;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout detailsLayout;
    public final ConstraintLayout groupsLayout;
    public final ConstraintLayout accessLayout;
    public final ConstraintLayout statusLayout;
    public final ConstraintLayout contactLayout;
    public final ConstraintLayout footerLayout;

    public abstract void setEnabled(Boolean enabled);

    public abstract void setUserDetailViewModel(UserDetailViewModel userDetailViewModel);

    public static final int NO_ID = 0;
}
