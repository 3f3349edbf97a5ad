/*
 * Declares an abstract data-binding base for a door screen. It holds a fixed set of final view
 * references plus a nullable view model, and leaves the binding logic to a concrete subclass. That
 * subclass finds the views and passes them to the constructor in declared order. The constructor
 * forwards the binding component and root view to ViewDataBinding, then copies each view into its
 * field. Callers supply state afterwards through setViewModel, whose body the subclass provides.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class AltaLiaBinding extends ViewDataBinding {

    /**
     * Not final and starts null. Because setViewModel is abstract, whether a new model triggers a
     * rebind is up to the subclass, and assigning this public field directly skips that setter.
     */
    @Nullable
    public AltaLiaViewModel viewModel;
    /**
     * Five fields share the ConstraintLayout type: this one, doorStatusLayout, lockLayout,
     * statusLayout and timerLayout. They are told apart only by constructor position.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout doorInfoLayout;
    
    public final androidx.constraintlayout.widget.ConstraintLayout doorStatusLayout;

    /**
     * These two and remoteGroup are all the ConstraintLayout Group type. remoteGroup's parameter
     * just uses the short imported name for the same type.
     */
    public final androidx.constraintlayout.widget.Group doorControlsGroup;
    public final androidx.constraintlayout.widget.Group doorSettingsGroup;

    public final AlsavelImageView doorIcon;

    public final AlsavelImageView lockIcon;
    public final AlsavelImageView statusIcon;

    public final androidx.constraintlayout.widget.ConstraintLayout lockLayout;
    
    public final androidx.constraintlayout.widget.ConstraintLayout statusLayout;
    
    public final androidx.constraintlayout.widget.ConstraintLayout timerLayout;

    public final AlsavelTextView doorNameText;
    public final AlsavelTextView doorStatusText;

    /**
     * doorToggle and remoteToggle are both SwitchCompat, so swapping their arguments still
     * compiles and leaves each field pointing at the other switch.
     */
    public final androidx.appcompat.widget.SwitchCompat doorToggle;
    
    public final LinearLayout loadingContainer;
    
    public final AlsavelTextView doorLabelText;
    
    public final AlsavelImageView doorBadgeIcon;

    public final AlsavelTextView doorInfoText;
    public final ProgressBar progressBar;
    public final ProgressBar secondaryProgressBar;

    public final AlsavelTextView lastOpenedText;
    public final AlsavelTextView lastClosedText;
    public final TextView doorCountText;


    public final AlsavelTextView accessText;
    public final AlsavelTextView scheduleText;
    public final AlsavelTextView historyText;
    
    public final androidx.appcompat.widget.SwitchCompat remoteToggle;
    
    public final androidx.constraintlayout.widget.Group remoteGroup;
    
    /**
     * Twenty-seven views are passed by position. Neighbouring parameters share types
     * (ConstraintLayout, Group, AlsavelImageView, AlsavelTextView, ProgressBar, SwitchCompat), so a
     * reordering compiles but binds the wrong view. doorCountText is a plain TextView rather than
     * a AlsavelTextView, so it cannot trade places with the texts around it.
     */
    public AltaLiaBinding(Object singletonFactoryMethod, View declaredView
            , androidx.constraintlayout.widget.ConstraintLayout doorInfoLayout
            , androidx.constraintlayout.widget.ConstraintLayout doorStatusLayout
            , androidx.constraintlayout.widget.Group doorControlsGroup
            , androidx.constraintlayout.widget.Group doorSettingsGroup
            , AlsavelImageView doorIcon
            , AlsavelImageView lockIcon
            , AlsavelImageView statusIcon
            , androidx.constraintlayout.widget.ConstraintLayout lockLayout
            , androidx.constraintlayout.widget.ConstraintLayout statusLayout
            , androidx.constraintlayout.widget.ConstraintLayout timerLayout
            , AlsavelTextView doorNameText
            , AlsavelTextView doorStatusText
            , androidx.appcompat.widget.SwitchCompat doorToggle
            , LinearLayout loadingContainer
            , AlsavelTextView doorLabelText
            , AlsavelImageView doorBadgeIcon
            , AlsavelTextView doorInfoText
            , ProgressBar progressBar
            , ProgressBar secondaryProgressBar
            , AlsavelTextView lastOpenedText
            , AlsavelTextView lastClosedText
            , TextView doorCountText, AlsavelTextView accessText
            , AlsavelTextView scheduleText
            , AlsavelTextView historyText
            , androidx.appcompat.widget.SwitchCompat remoteToggle
            , Group remoteGroup
    )
    {
        // The third argument reserves three local observable fields in ViewDataBinding, while the
        // other bases here pass zero. Any object a subclass observes must therefore use local ids
        // 0 to 2.
        super(singletonFactoryMethod, declaredView, 3);
    
        // Each assignment stores the reference as given, with no null check. A view the subclass
        // could not find stays null here and throws only when it is dereferenced.
        this.doorInfoLayout = doorInfoLayout;
    
        this.doorStatusLayout = doorStatusLayout;
    
        this.doorControlsGroup = doorControlsGroup;
        this.doorSettingsGroup = doorSettingsGroup;
    
        this.doorIcon = doorIcon;
    
        this.lockIcon = lockIcon;
        this.statusIcon = statusIcon;
    
        this.lockLayout = lockLayout;
    
        this.statusLayout = statusLayout;
    
        this.timerLayout = timerLayout;
    
        this.doorNameText = doorNameText;
        this.doorStatusText = doorStatusText;
    
        this.doorToggle = doorToggle;
    
        this.loadingContainer = loadingContainer;
    
        this.doorLabelText = doorLabelText;
    
        this.doorBadgeIcon = doorBadgeIcon;
    
        this.doorInfoText = doorInfoText;
        this.progressBar = progressBar;
        this.secondaryProgressBar = secondaryProgressBar;
    
        this.lastOpenedText = lastOpenedText;
        this.lastClosedText = lastClosedText;
        this.doorCountText = doorCountText;
    
        this.accessText = accessText;
        this.scheduleText = scheduleText;
        this.historyText = historyText;
    
        this.remoteToggle = remoteToggle;
    
        this.remoteGroup = remoteGroup;
    
    }

    public static final int emptyIncludeId = 0;

    /**
     * Declared so callers holding the base type can pass a model. Storing it in viewModel and
     * requesting a rebind are both left to the subclass's body.
     */
    public abstract void setViewModel(@Nullable AltaLiaViewModel viewModel);

}
