/*
 * Holds the fifteen views of the schedule layout as final fields, plus a GaldaLinViewModel
 * variable that a subclass stores through the abstract setter. The constructor only assigns each
 * argument to its field, so every field keeps the view it was given for the binding's whole life.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Abstract binding for the door schedule screen. GaldaLinFragmentBinding fills it from its
 * bindings array, so this parameter order must match the casts there.
 */
public abstract class GaldaLinBinding extends ViewDataBinding {

    /**
     * Arguments are positional. Swapping two of the same type, such as the ConstraintLayout or
     * AlsavelTextView ones, still compiles but wires the wrong views.
     */
    public GaldaLinBinding(Object _bindingComponent, View _root, AlsavelButton enableButton, AppCompatCheckBox firstPersonCheck, Group commonGroup, Group mercuryGroup, AlsavelImageView scheduleIcon, ConstraintLayout accessModeLayout, ConstraintLayout scheduleLayout, ConstraintLayout warningLayout, ProgressBar progressBar, SwitchCompat scheduleSwitch, AlsavelTextView scheduleLabel, AlsavelTextView scheduleStatus, AlsavelTextView scheduleText, AlsavelTextView accessModeText, AlsavelTextView warningText) {
        // The 0 is the observed-field count, so this binding has no slots for observable
        // listeners.
        super(_bindingComponent, _root, 0);
        this.enableButton = enableButton;
        this.firstPersonCheck = firstPersonCheck;
        this.commonGroup = commonGroup;
        this.mercuryGroup = mercuryGroup;
        this.scheduleIcon = scheduleIcon;
        this.accessModeLayout = accessModeLayout;
        this.scheduleLayout = scheduleLayout;
        this.warningLayout = warningLayout;
        this.progressBar = progressBar;
        this.scheduleSwitch = scheduleSwitch;
        this.scheduleLabel = scheduleLabel;
        this.scheduleStatus = scheduleStatus;
        this.scheduleText = scheduleText;
        this.accessModeText = accessModeText;
        this.warningText = warningText;
    }

    // variables
    public GaldaLinViewModel galdaLinViewModel;
    public final AlsavelButton enableButton;
    public final AppCompatCheckBox firstPersonCheck;
    /**
     * These are ConstraintLayout Group views; changing a Group's visibility applies to every view
     * it references.
     */
    public final Group commonGroup;
    public final Group mercuryGroup;
    public final AlsavelImageView scheduleIcon;
    public final ConstraintLayout accessModeLayout;
    public final ConstraintLayout scheduleLayout;
    public final ConstraintLayout warningLayout;
    public final ProgressBar progressBar;
    public final SwitchCompat scheduleSwitch;
    public final AlsavelTextView scheduleLabel;
    public final AlsavelTextView scheduleStatus;
    public final AlsavelTextView scheduleText;
    public final AlsavelTextView accessModeText;
    public final AlsavelTextView warningText;

    /**
     * Each subclass decides whether storing the model also marks the binding dirty.
     */
    public abstract void setGaldaLinViewModel(GaldaLinViewModel galdaLinViewModel);

    public static final int NO_ID = 0;
}
