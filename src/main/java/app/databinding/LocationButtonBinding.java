package app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

/**
 * Base Databinding for Location Button Component.
 */
public abstract class LocationButtonBinding extends ViewDataBinding {
    // Bindings
    public final RadioButton radioButton;

    /**
     * Constructor for superclass.
     *
     * @param component Associated component
     * @param root      View root
     */
    public LocationButtonBinding(Object component, View root, RadioButton radioButton) {
        // radioButton is slot 1 of the implementation, the view with id locationButton. The root
        // layout is not kept.
        super(component, root, 0);
        this.radioButton = radioButton;
    }
}
