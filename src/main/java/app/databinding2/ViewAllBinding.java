/*
 * Declares the abstract binding for the view-all screen and inflates the screen's layout into that
 * binding type. It holds a card, a list, a scroll view, six text views, two image views and a view
 * model.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import io.alsavel.R;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class ViewAllBinding extends ViewDataBinding {

    public static final int LAYOUT_INDEX = 0;

    /**
     * Set by a subclass through setViewModel(); the base class only holds it.
     */
    public ViewAllViewModel viewModel;

    public final MaterialCardView cardView;

    public final AlsavelImageView iconView;

    public final RecyclerView listView;

    public final AlsavelTextView titleView;

    public final AlsavelTextView dateView;

    public final AlsavelTextView summaryView;

    public final AlsavelTextView timeView;

    public final AlsavelTextView statusView;

    public final AlsavelTextView detailView;

    public final AlsavelImageView imageView;

    public final NestedScrollView scrollView;

    /**
     * A subclass's super call must pass views in exactly this order. Six parameters share
     * AlsavelTextView and two share AlsavelImageView, so a swap still compiles but binds the wrong
     * view.
     */
    public ViewAllBinding(Object _bindingComponent, View _root,
        MaterialCardView cardView,
        AlsavelImageView iconView,
        RecyclerView listView,
        AlsavelTextView titleView,
        AlsavelTextView dateView,
        AlsavelTextView summaryView,
        AlsavelTextView timeView,
        AlsavelTextView statusView,
        AlsavelTextView detailView,
        AlsavelImageView imageView,
        NestedScrollView scrollView
    ) {
        // Reserves three observable-field slots for the subclass to register into.
        super(_bindingComponent, _root, 3);
        this.cardView = cardView;
        this.iconView = iconView;
        this.listView = listView;
        this.titleView = titleView;
        this.dateView = dateView;
        this.summaryView = summaryView;
        this.timeView = timeView;
        this.statusView = statusView;
        this.detailView = detailView;
        this.imageView = imageView;
        this.scrollView = scrollView;
    }

    /**
     * Left to a subclass, which decides how the view model reaches the views.
     */
    public abstract void setViewModel(ViewAllViewModel viewModel);

    public static ViewAllBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // If the layout's binding is not a ViewAllBinding, the cast on return throws. With
        // attachToRoot true, the inflated view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_view_all, root, attachToRoot);
    }
}
