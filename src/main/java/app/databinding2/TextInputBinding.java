/*
 * Holds one text field and its input layout, for a layout that declares no variables and no
 * observed fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public abstract class TextInputBinding extends ViewDataBinding {

	public final AlsavelTextInputEditText inputField;

	public final AlsavelTextInputLayout inputLayout;

	public TextInputBinding(Object object, View view, AlsavelTextInputEditText alsavelTextInputEditText,
	    AlsavelTextInputLayout alsavelTextInputLayout) {
		// With zero observed local fields, a subclass has no registration slots for observables.
		super(object, view, 0);
		this.inputField = alsavelTextInputEditText;
		this.inputLayout = alsavelTextInputLayout;
	}
}
