/*
 * Holds the single CropImageView of a crop layout for subclasses to fill; it observes no fields,
 * so the count passed to ViewDataBinding is 0.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class CropImageBinding extends ViewDataBinding {

    public CropImageBinding(Object _bindingComponent, View _root, CropImageView cropImageView) {
        super(_bindingComponent, _root, 0);
        this.cropImageView = cropImageView;
    }

    public final CropImageView cropImageView;
}
