/*
 * Inflates the progress button layout and keeps its seven views in final fields; the only way to
 * get an instance is the static inflate method, because the constructor is private. The fields are
 * public and also reachable through getRoot, so callers switch between the normal, outline and
 * image buttons and the progress bar directly.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Plain holder for the views of the progress button layout (layout_progress_button).
 */
public final class ProgressButtonBinding {
    public final RelativeLayout root;
    public final AlsavelButton normalButton;
    public final AlsavelButton outlineButton;
    public final LinearLayout imageButton;
    public final ImageView imageButtonView;
    public final AlsavelTextView imageButtonText;
    public final ProgressBar imageProgressBar;

    private ProgressButtonBinding(RelativeLayout root, AlsavelButton normalButton, AlsavelButton outlineButton,
                                  LinearLayout imageButton, ImageView imageButtonView,
                                  AlsavelTextView imageButtonText, ProgressBar imageProgressBar) {
        this.root = root;
        this.normalButton = normalButton;
        this.outlineButton = outlineButton;
        this.imageButton = imageButton;
        this.imageButtonView = imageButtonView;
        this.imageButtonText = imageButtonText;
        this.imageProgressBar = imageProgressBar;
    }

    /**
     * Returns the same RelativeLayout that inflate got from the inflater, so adding it to a parent
     * is the caller's job when attachToParent was false.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attach set to false, so a non-null parent is used only for layout params, then
     * adds the view itself when asked; attachToParent true with a null parent throws
     * NullPointerException. The root cast needs the layout's top view to be a RelativeLayout, and
     * a missing id leaves that field null.
     */
    public static ProgressButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_progress_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ProgressButtonBinding((RelativeLayout) view,
                view.findViewById(R.id.normalButton), view.findViewById(R.id.outlineButton),
                view.findViewById(R.id.imageButton), view.findViewById(R.id.imageButtonView),
                view.findViewById(R.id.imageButtonText), view.findViewById(R.id.imageProgressBar));
    }
}
