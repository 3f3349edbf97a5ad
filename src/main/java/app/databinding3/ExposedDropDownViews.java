/*
 * Groups the four views of the exposed drop-down layout into one object with final fields, so they
 * can be passed around together; the class holds no state or logic beyond these references.
 */
package app.databinding3;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Plain holder for the views of the exposed drop-down layout (exposed_dropdown_view).
 */
public final class ExposedDropDownViews {
    public final RelativeLayout root;
    public final MaterialAutoCompleteTextView autoCompleteView;
    public final ProgressBar progressBar;
    public final TextInputLayout exposedDropdownMenu;

    /**
     * Each parameter has a different view type, so swapped arguments will not compile; a null
     * argument, however, is stored as given and fails only where the field is used.
     */
    public ExposedDropDownViews(RelativeLayout root, MaterialAutoCompleteTextView autoCompleteView,
                                ProgressBar progressBar, TextInputLayout exposedDropdownMenu) {
        this.root = root;
        this.autoCompleteView = autoCompleteView;
        this.progressBar = progressBar;
        this.exposedDropdownMenu = exposedDropdownMenu;
    }
}
