/*
 * Declares the binding for a check-in status layout: a card with status title, icon, status and
 * time text views and two buttons, plus the current CheckInStatusViewModel. Subclasses set the
 * view model through setViewModel and perform the binding. This class only stores the view
 * references its constructor receives.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CheckInStatusBinding extends ViewDataBinding {
    
    
    /**
     * Holds the view model a subclass stores; this class neither reads nor writes it.
     */
    public io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel mViewModel;

    public CheckInStatusBinding(Object _bindingComponent, View _root
        , io.alsavel.core.widget.AlsavelTextView checkInStatus
        , io.alsavel.core.widget.AlsavelButton checkInButton
        , com.google.android.material.card.MaterialCardView checkStatusCardView
        , io.alsavel.core.widget.AlsavelTextView statusTitle
        , io.alsavel.core.widget.AlsavelImageView statusTitleIcon
        , io.alsavel.core.widget.AlsavelTextView timeMessage
        , io.alsavel.core.widget.AlsavelTextView timeStampTextView
        , io.alsavel.core.widget.AlsavelButton timestampButton
    ) {
        // The 1 reserves a single slot for an observed field in the subclass.
        super(_bindingComponent, _root, 1);
        this.checkInStatus = checkInStatus;
        this.checkInButton = checkInButton;
        this.checkStatusCardView = checkStatusCardView;
        this.statusTitle = statusTitle;
        this.statusTitleIcon = statusTitleIcon;
        this.timeMessage = timeMessage;
        this.timeStampTextView = timeStampTextView;
        this.timestampButton = timestampButton;
    }

    //variables
    public final io.alsavel.core.widget.AlsavelTextView checkInStatus;
    public final io.alsavel.core.widget.AlsavelButton checkInButton;
    public final com.google.android.material.card.MaterialCardView checkStatusCardView;
    public final io.alsavel.core.widget.AlsavelTextView statusTitle;
    public final io.alsavel.core.widget.AlsavelImageView statusTitleIcon;
    public final io.alsavel.core.widget.AlsavelTextView timeMessage;
    public final io.alsavel.core.widget.AlsavelTextView timeStampTextView;
    public final io.alsavel.core.widget.AlsavelButton timestampButton;

    //setters
    public abstract void setViewModel(io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel viewModel);
    //Statics
    public static final int viewModelId = 0;
}
