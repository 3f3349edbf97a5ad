/*
 * Holds a selection row's icon and title text as final fields assigned once in the constructor;
 * the zero passed up means no observed fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class TitleSelectionBinding extends ViewDataBinding {

    // views
    public final ImageView icon;
    public final AlsavelTextView titleText;

    public TitleSelectionBinding(Object obj, View view, ImageView icon, AlsavelTextView titleText) {
        super(obj, view, 0);
        this.icon = icon;
        this.titleText = titleText;
    }

}
