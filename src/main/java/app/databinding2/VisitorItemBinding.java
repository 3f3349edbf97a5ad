/*
 * Abstract binding for one visitor row: title, subtitle and info texts, a photo and an icon. It
 * has two variables, the VisitorSelectHandler in mViewModel and the VisitorAddressModel in mItem.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.listeners.VisitorSelectHandler;
import app.visitor.model.VisitorAddressModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class VisitorItemBinding extends ViewDataBinding {

    @NonNull
    public final AlsavelTextView titleText;
    @NonNull
    public final AlsavelTextView subtitleText;
    @NonNull
    public final AlsavelImageView photoImage;
    @NonNull
    public final AlsavelTextView infoText;
    @NonNull
    public final AlsavelImageView iconImage;
    public VisitorSelectHandler mViewModel;
    public VisitorAddressModel mItem;

    public VisitorItemBinding(Object _bindingComponent, View _root
        , AlsavelTextView titleText, AlsavelTextView subtitleText, AlsavelImageView photoImage
        , AlsavelTextView infoText, AlsavelImageView iconImage) {
        // Zero observable slots, so both variables are plain fields that subclasses set.
        super(_bindingComponent, _root, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.photoImage = photoImage;
        this.infoText = infoText;
        this.iconImage = iconImage;
    }
    public abstract void setViewModel(@Nullable VisitorSelectHandler ViewModel);
    public abstract void setItem(@Nullable VisitorAddressModel Item);

    /**
     * Both getters return their field unchanged, which is null until a subclass setter assigns it.
     */
    @Nullable
    public VisitorSelectHandler getViewModel() {
        return mViewModel;
    }

    @Nullable
    public VisitorAddressModel getItem() {
        return mItem;
    }

}
