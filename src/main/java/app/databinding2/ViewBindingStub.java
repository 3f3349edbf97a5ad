/*
 * Minimal abstract binding that passes the component and root up and reserves no observable-field
 * slots.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingStub extends ViewDataBinding {

    public ViewBindingStub(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

}
