/*
 * Abstract binding holding a single AlsavelTextInputLayoutMultiSpinner; the zero passed to
 * ViewDataBinding means it tracks no observable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;

public abstract class SpinnerItemBinding extends ViewDataBinding {
    public final AlsavelTextInputLayoutMultiSpinner spinnerLayout;

    public SpinnerItemBinding(Object _bindingComponent, View _root, AlsavelTextInputLayoutMultiSpinner spinnerLayout) {
        super(_bindingComponent, _root, 0);

        this.spinnerLayout = spinnerLayout;
    }
}
