package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

/**
 * Level 1 Databinding having one textview
 */
public abstract class TextBinding extends ViewDataBinding {
    // Bindings
    public final AlsavelTextView textView;

    // Variables
    public String text;

    /**
     * Constructor for superclass.
     *
     * @param component Associated component
     * @param root      View root
     * @param textView  TextView
     */
    public TextBinding(Object component, View root, AlsavelTextView textView) {
        // The text variable reaches textView only through a binding pass. Set it with setText,
        // which marks it dirty, rather than assigning the field.
        super(component, root, 0);
        this.textView = textView;
    }

    /**
     * Setter for text
     *
     * @param text Actual String
     */
    public abstract void setText(String text);
}
