/*
 * Abstract base that keeps one final spinner reference passed in by a subclass, and forwards the
 * binding component and root to ViewDataBinding with no observable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;

public abstract class SpinnerBaseBinding extends ViewDataBinding {

    public final AlsavelTextInputLayoutSpinner spinner;
    

    public SpinnerBaseBinding(Object singletonFactoryMethod, View declaredView, AlsavelTextInputLayoutSpinner spinner
    )
    {
        super(singletonFactoryMethod, declaredView, 0);
        this.spinner = spinner;
    }
}
