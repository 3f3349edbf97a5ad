package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Base binding of the location row (item_location_list_dialog), as data binding's compiler writes
 * it: the views under the names its adapter reads. The constructor takes them in the order
 * LocationItemBindingImpl passes them: the row, logo, name, selection mark and bottom line.
 */
public abstract class LocationItemBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;
    public final AlsavelImageView locationLogoImage;
    public final AlsavelTextView title;
    public final AlsavelImageView image;
    public final View divider;

    protected LocationItemBinding(Object bindingComponent, View root,
            ConstraintLayout constraintLayout, AlsavelImageView locationLogoImage,
            AlsavelTextView locationName, AlsavelImageView locationSelectImageview,
            View viewBottomLine) {
        super(bindingComponent, root, 0);
        this.constraintLayout = constraintLayout;
        this.locationLogoImage = locationLogoImage;
        this.title = locationName;
        this.image = locationSelectImageview;
        this.divider = viewBottomLine;
    }
}
