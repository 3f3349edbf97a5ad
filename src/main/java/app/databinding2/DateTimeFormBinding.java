/*
 * Abstract base that holds the two views of a date input, an AlsavelDateTime and its
 * AlsavelTextInputLayout, set once by the constructor; it reserves no observable-field slots.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public abstract class DateTimeFormBinding extends ViewDataBinding {

    public final AlsavelDateTime customAttributeDate;
    public final AlsavelTextInputLayout customAttributeDateInputLays;

    public DateTimeFormBinding(Object obj, View view, AlsavelDateTime alsavelDateTime, AlsavelTextInputLayout alsavelTextInputLayout) {
        super(obj, view, 0);
        this.customAttributeDate = alsavelDateTime;
        this.customAttributeDateInputLays = alsavelTextInputLayout;
    }
}
