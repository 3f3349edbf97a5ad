/*
 * Abstract binding for a revert-plan notes dialog. It holds seven views: cancel and revert buttons
 * with their container, a close image, an offline message, the root frame and the notes input.
 * inflate builds a concrete instance from dialog_revert_plan_notes through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class FormBinding extends ViewDataBinding {
    public static final int NONE;
    public final AlsavelButton cancelButton;
    public final AlsavelTextView offlineMessage;
    public final AlsavelButton revertButton;
    public final LinearLayout revertPlanButtonContainer;
    public final AlsavelImageView closeButton;
    public final FrameLayout rootLayout;
    public final AlsavelTextInputEditText notesInput;

    static {
        NONE = 0;
    }

    /**
     * Seven views arrive in the same order the fields are assigned. revertPlanButtonContainer
     * holds a LinearLayout and rootLayout a FrameLayout.
     */
    public FormBinding(Object obj, View view, AlsavelButton alsavelButton, AlsavelTextView alsavelTextView, AlsavelButton alsavelButton2, LinearLayout linearLayout, AlsavelImageView alsavelImageView, FrameLayout frameLayout, AlsavelTextInputEditText alsavelTextInputEditText) {
        // Reserves no observable-field slots, since this base declares no variables.
        super(obj, view, 0);
        this.cancelButton = alsavelButton;
        this.offlineMessage = alsavelTextView;
        this.revertButton = alsavelButton2;
        this.revertPlanButtonContainer = linearLayout;
        this.closeButton = alsavelImageView;
        this.rootLayout = frameLayout;
        this.notesInput = alsavelTextInputEditText;
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The result type is inferred from the return type, so the binding generated for this
        // layout must be a FormBinding subclass or the call fails with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_revert_plan_notes, root, attachToRoot);
    }
}
