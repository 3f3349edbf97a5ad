/*
 * Abstract binding for a visitor detail screen. It stores fourteen views passed by position, among
 * them a collapsing toolbar, an extended floating action button, three cards and three text views.
 * It reserves three observable slots. Implementations receive a VisitorDetailViewModel through
 * setViewModel, with a public viewModel field to hold it.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class VisitorDetailBinding3 extends ViewDataBinding {

    public static final int NONE;
    static {
        NONE = 0;
    }
    public final ExtendedFloatingActionButton addFab;
    public final CollapsingToolbarLayout toolbarLayout;
    public final ConstraintLayout detailsLayout;
    public final ConstraintLayout contentLayout;
    public final MaterialCardView profileCard;
    public final AlsavelTextView nameText;
    public final AlsavelImageView photoImage;

    public final View headerView;
    public final View dividerView;
    public final MaterialToolbar toolbar;

    /**
     * Public and non-final; this class never writes it, so its value depends on the
     * implementation's setViewModel.
     */
    public VisitorDetailViewModel viewModel;

    /**
     * Views arrive by position, and several neighbours share a type (three MaterialCardView, three
     * AlsavelTextView), so swapping two arguments still compiles but wires the wrong view.
     */
    public VisitorDetailBinding3(Object _bindingComponent, View _root, View headerView, ExtendedFloatingActionButton addFab,
                                 CollapsingToolbarLayout toolbarLayout, ConstraintLayout detailsLayout, ConstraintLayout contentLayout,
                                 View dividerView, MaterialToolbar toolbar, MaterialCardView profileCard, AlsavelTextView nameText,
                                 AlsavelTextView statusText, MaterialCardView hostCard, MaterialCardView accessCard,
                                 AlsavelTextView hostNameText, AlsavelImageView photoImage) {
        // Three observable slots, local field ids 0 to 2, are available to an implementation.
        super(_bindingComponent, _root, 3);

        this.headerView = headerView;
        this.addFab = addFab;
        this.toolbarLayout = toolbarLayout;
        this.detailsLayout = detailsLayout;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.toolbar = toolbar;
        this.profileCard = profileCard;
        this.nameText = nameText;
        this.statusText = statusText;
        this.hostCard = hostCard;
        this.accessCard = accessCard;
        this.hostNameText = hostNameText;
        this.photoImage = photoImage;
    }

    /**
     * Declared after the constructor, but as final fields they are assigned there like the others;
     * Java requires each to be set exactly once before the constructor returns.
     */
    public final MaterialCardView hostCard;
    public final AlsavelTextView statusText;
    public final MaterialCardView accessCard;
    public final AlsavelTextView hostNameText;
    public abstract void setViewModel(VisitorDetailViewModel visitorDetailViewModel);

}
