/*
 * Base type for the PIN list screen binding. It keeps the add button, icon, title, subtitle and
 * recycler views and the view model slot viewModel3, and leaves setViewModel to a subclass.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.admin.pinList.viewModel.PinListViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class PinListBinding extends ViewDataBinding {
    public final ExtendedFloatingActionButton addButton;
    public final AlsavelImageView iconImage;
    public final AlsavelTextView titleText;
    public PinListViewModel viewModel3;
    public final AlsavelTextView subtitleText;
    public final AlsavelRecyclerViewOld pinRecycler;

    /**
     * Takes the binding component last, unlike the other base bindings here, but passes it first
     * to ViewDataBinding. Subclasses must supply the arguments in this order.
     */
    public PinListBinding(View _root, ExtendedFloatingActionButton addButton
        , AlsavelImageView iconImage, AlsavelRecyclerViewOld pinRecycler, AlsavelTextView titleText
        , AlsavelTextView subtitleText, Object _bindingComponent
        ) {
        super(_bindingComponent, _root, 4);
        this.addButton = addButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pinRecycler = pinRecycler;
    }

    public abstract void setViewModel(PinListViewModel viewModel);

    public static final int DEFAULT_ID = 0;
    
}
