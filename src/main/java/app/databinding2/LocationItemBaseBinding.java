/*
 * Abstract base binding that holds five views of a location row (container, icon, title, image and
 * divider), all handed in by a subclass constructor; it observes no data.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class LocationItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AlsavelImageView icon;

    @NonNull
    public final AlsavelTextView title;

    @NonNull
    public final AlsavelImageView image;

    @NonNull
    public final View divider;

    public LocationItemBaseBinding(Object _bindingComponent, View _root, @NonNull ConstraintLayout constraintLayout, @NonNull AlsavelImageView icon, @NonNull AlsavelTextView title, @NonNull AlsavelImageView image, @NonNull View divider) {
        // Zero local observable slots: this binding registers no LiveData or observable fields,
        // and the subclass must pass the views in this parameter order.
        super(_bindingComponent, _root, 0);
        this.constraintLayout = constraintLayout;
        this.icon = icon;
        this.title = title;
        this.image = image;
        this.divider = divider;
    }

}
