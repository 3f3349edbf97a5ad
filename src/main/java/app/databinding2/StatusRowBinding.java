package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

/**
 * Row binding with three text views and two icons and no variables, so nothing is set after
 * construction. The icons are plain ImageViews, not Alsavel widgets.
 */
public abstract class StatusRowBinding extends ViewDataBinding {

    public StatusRowBinding(Object _bindingComponent, View _root, ImageView leadingIcon, ImageView trailingIcon, LinearLayout rowLayout, AlsavelTextView primaryText, AlsavelTextView secondaryText, AlsavelTextView tertiaryText) {
        super(_bindingComponent, _root, 0);
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.rowLayout = rowLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    public final ImageView leadingIcon;
    public final ImageView trailingIcon;
    public final LinearLayout rowLayout;
    public final AlsavelTextView primaryText;
    public final AlsavelTextView secondaryText;
    public final AlsavelTextView tertiaryText;
}
