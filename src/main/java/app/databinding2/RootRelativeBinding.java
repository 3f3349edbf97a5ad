/*
 * Base binding for layouts rooted in a RelativeLayout, exposed as rootLayout. It reserves no
 * observable-field slots, so subclasses observe nothing.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RootRelativeBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    public RootRelativeBinding(Object _bindingComponent, View _root,
        RelativeLayout rootLayout
    ) {
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
    }

}
