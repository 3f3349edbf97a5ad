/*
 * Holds one label view and a title String that a subclass stores through the abstract setTitle; no
 * fields are observed, so super receives 0.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class StringValueBinding extends ViewDataBinding {

    public StringValueBinding(Object _bindingComponent, View _root, AlsavelTextView label) {
        super(_bindingComponent, _root, 0);
        this.label = label;
    }

    public String title;
    public final AlsavelTextView label;

    public abstract void setTitle(String title);
}
