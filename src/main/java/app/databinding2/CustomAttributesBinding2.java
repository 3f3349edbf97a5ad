/*
 * Keeps the label, value and container views of a custom attribute row as final fields, set once
 * by the constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class CustomAttributesBinding2 extends ViewDataBinding {

    // views
    public final AlsavelTextView labelView;
    public final AlsavelTextView valueView;
    public final RelativeLayout container;

    /**
     * labelView and valueView share a type, so swapping them in a subclass call compiles silently.
     */
    public CustomAttributesBinding2(Object obj, View view, AlsavelTextView labelView, AlsavelTextView valueView, RelativeLayout container) {
        super(obj, view, 0);
        this.labelView = labelView;
        this.valueView = valueView;
        this.container = container;
    }

}
