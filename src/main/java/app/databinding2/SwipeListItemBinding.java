/*
 * Keeps a swipe list row's views as final fields set once by the constructor: title, status and
 * subtitle text, two progress buttons, their container and the swipe view. It declares no
 * variables or observed fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelProgressButton;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.swipeListComponent.SwipeView;

public abstract class SwipeListItemBinding extends ViewDataBinding {

    // views
    public final AlsavelTextView titleText;
    public final AlsavelProgressButton primaryButton;
    public final AlsavelTextView subtitleText;
    public final AlsavelTextView statusText;
    public final SwipeView swipeView;
    public final LinearLayout buttonContainer;
    public final AlsavelProgressButton secondaryButton;

    /**
     * Three text views and two buttons share types, so a subclass must pass the arguments in
     * exactly this order; a swap compiles and binds the wrong view.
     */
    public SwipeListItemBinding(Object component, View root, AlsavelTextView titleText, AlsavelProgressButton primaryButton, AlsavelTextView subtitleText, AlsavelTextView statusText, SwipeView swipeView, LinearLayout buttonContainer, AlsavelProgressButton secondaryButton) {
        super(component, root, 0);
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.swipeView = swipeView;
        this.buttonContainer = buttonContainer;
        this.secondaryButton = secondaryButton;
    }

}
