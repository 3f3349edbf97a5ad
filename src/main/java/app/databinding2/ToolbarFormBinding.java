/*
 * Abstract base that stores three views of a toolbar form, an apply button, a door-name edit text
 * and the Toolbar, for subclasses that map them from a layout; it reserves no observable-field
 * slots.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextInputEditText;

public abstract class ToolbarFormBinding extends ViewDataBinding {

    public final AlsavelButton btnApply;
    public final AlsavelTextInputEditText edtDoorName;
    public final Toolbar toolbar;

    public ToolbarFormBinding(Object obj, View view, AlsavelButton alsavelButton, AlsavelTextInputEditText alsavelTextInputEditText, Toolbar toolbar) {
        super(obj, view, 0);
        this.btnApply = alsavelButton;
        this.edtDoorName = alsavelTextInputEditText;
        this.toolbar = toolbar;
    }
}
