/*
 * Holds the card layout's views as final fields, each assigned once from the constructor so
 * callers reach them without lookups; it declares no variables or observed fields.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class ContentCardBinding extends ViewDataBinding {

    // views
    public final AlsavelImageView leadingIcon;
    public final AlsavelTextView titleText;
    public final AlsavelTextView subtitleText;
    public final AlsavelImageView trailingIcon;
    public final AlsavelImageView actionIcon;
    public final ConstraintLayout rootLayout;
    public final AlsavelTextView valueText;
    public final AlsavelTextView detailText;

    /**
     * A subclass must pass the arguments in exactly this order. Four text views and three image
     * views share types, so a swap compiles but wires the wrong view.
     */
    public ContentCardBinding(Object obj, View view, AlsavelImageView leadingIcon, AlsavelTextView titleText, AlsavelTextView subtitleText, AlsavelImageView trailingIcon, AlsavelImageView actionIcon, ConstraintLayout rootLayout, AlsavelTextView valueText, AlsavelTextView detailText) {
        super(obj, view, 0);
        this.leadingIcon = leadingIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.trailingIcon = trailingIcon;
        this.actionIcon = actionIcon;
        this.rootLayout = rootLayout;
        this.valueText = valueText;
        this.detailText = detailText;
    }

}
