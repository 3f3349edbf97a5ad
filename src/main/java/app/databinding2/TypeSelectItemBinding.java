/*
 * Abstract binding for a selectable row: a ConstraintLayout root, a title, an icon and a divider
 * view, with no observable slots. TypeSelectItemBindingImpl supplies these views from its bindings
 * array.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class TypeSelectItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final View dividerView;

    public final AlsavelTextView titleText;
    public final AlsavelImageView iconImage;

    /**
     * Title comes before icon in the arguments, and the implementation passes indices 4 then 3 to
     * match.
     */
    public TypeSelectItemBinding(Object _bindingComponent, View _root,
                                 ConstraintLayout rootLayout, AlsavelTextView titleText,
                                 AlsavelImageView iconImage, View dividerView) {
        super(_bindingComponent, _root, 0);

        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.dividerView = dividerView;
    }
}
