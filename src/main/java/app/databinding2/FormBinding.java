package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class FormBinding extends ViewDataBinding {
    public static final int NONE;
    public final AlsavelButton button1;
    public final AlsavelTextView ciphertext;
    public final AlsavelButton continueButton;
    public final LinearLayout frameLayoutBits;
    public final AlsavelImageView imageView;
    public final FrameLayout messageBg;
    public final AlsavelTextInputEditText passcodeKeypad;

    static {
        // NONE is always 0.
        NONE = 0;
    }

    /**
     * Seven views arrive in the same order the fields are assigned. frameLayoutBits holds a
     * LinearLayout and messageBg a FrameLayout.
     */
    public FormBinding(Object obj, View view, AlsavelButton alsavelButton, AlsavelTextView alsavelTextView, AlsavelButton alsavelButton2, LinearLayout linearLayout, AlsavelImageView alsavelImageView, FrameLayout frameLayout, AlsavelTextInputEditText alsavelTextInputEditText) {
        super(obj, view, 0);
        this.button1 = alsavelButton;
        this.ciphertext = alsavelTextView;
        this.continueButton = alsavelButton2;
        this.frameLayoutBits = linearLayout;
        this.imageView = alsavelImageView;
        this.messageBg = frameLayout;
        this.passcodeKeypad = alsavelTextInputEditText;
    }
}
