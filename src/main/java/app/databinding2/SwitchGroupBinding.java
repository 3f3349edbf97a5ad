/*
 * Base type for a row with a switch, a value text and a constraint group, holding a plain label
 * string that a subclass sets through setLabel.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class SwitchGroupBinding extends ViewDataBinding {
    public String label;
    public final Group group;
    public final SwitchCompat toggle;
    public final AlsavelTextView valueText;

    public SwitchGroupBinding(Object _bindingComponent, View _root
        , Group group, SwitchCompat toggle, AlsavelTextView valueText) {
        // Zero local observable slots, so no live data or observable field is tracked here.
        super(_bindingComponent, _root, 0);
        this.group = group;
        this.toggle = toggle;
        this.valueText = valueText;
    }
    public abstract void setLabel(String label);

}
