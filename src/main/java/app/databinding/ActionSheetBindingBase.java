/*
 * Holds typed references to six views of an inflated layout (two images, two buttons and two text
 * views) for a subclass that binds a StatusViewModel to them. The super call reserves zero
 * observable fields, so this binding registers no change listeners. inflate goes through
 * DataBindingUtil, which builds the binding for the fragment_bluetooth_on layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.StatusViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class ActionSheetBindingBase extends ViewDataBinding {
    public ActionSheetBindingBase(Object bindingComponent, View root, AlsavelImageView icon, AlsavelButton left, AlsavelButton right, AlsavelImageView secondIcon, AlsavelTextView title, AlsavelTextView subtitle) {
        super(bindingComponent, root, 0);
        iconImage = icon;
        leftButton = left;
        rightButton = right;
        secondIconImage = secondIcon;
        titleText = title;
        subtitleText = subtitle;
    }
    public abstract void setViewModel(StatusViewModel mvm);

    public final AlsavelImageView iconImage;
    public final AlsavelButton leftButton;
    public final AlsavelButton rightButton;
    public final AlsavelImageView secondIconImage;
    public final AlsavelTextView titleText;
    public final AlsavelTextView subtitleText;
    /**
     * Mutable and unset here; the abstract setViewModel is where a subclass assigns it.
     */
    public StatusViewModel viewModel;
    public static final int VIEW_MODEL_ID = 0;


    public static ActionSheetBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, io.alsavel.R.layout.fragment_bluetooth_on, root, attachToRoot);
    }
}
