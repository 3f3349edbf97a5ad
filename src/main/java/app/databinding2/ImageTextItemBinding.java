package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

/**
 * Icon plus label item; the icon is a plain ImageView, not a AlsavelImageView like the other items.
 */
public abstract class ImageTextItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final AlsavelTextView labelText;

    public ImageTextItemBinding(Object _bindingComponent, View _root,
                                ImageView iconView, AlsavelTextView labelText) {
        super(_bindingComponent, _root, 0);

        this.iconView = iconView;
        this.labelText = labelText;
    }
}
