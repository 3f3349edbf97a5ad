/*
 * Abstract binding that hands out a row's views as fields: left and right images, a font icon, a
 * RelativeLayout and two texts. It declares no variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelFontAwesomeView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class IconRowBinding extends ViewDataBinding {

    @NonNull
    public final AlsavelImageView leftIcon;
    @NonNull
    public final AlsavelImageView rightIcon;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AlsavelFontAwesomeView fontIcon;
    @NonNull
    public final AlsavelTextView titleText;
    @NonNull
    public final AlsavelTextView subtitleText;

    public IconRowBinding(Object _bindingComponent, View _root
        , AlsavelImageView leftIcon, AlsavelImageView rightIcon, RelativeLayout container
        , AlsavelFontAwesomeView fontIcon, AlsavelTextView titleText, AlsavelTextView subtitleText) {
        // Passes zero observable slots, since this binding has no view model or other variable to
        // observe.
        super(_bindingComponent, _root, 0);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.fontIcon = fontIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
