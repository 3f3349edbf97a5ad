/*
 * Declares an abstract binding for a visitor form, holding thirteen final view references and a
 * nullable view model. A subclass gathers the views and calls the constructor in parameter order.
 * The constructor forwards the binding component and root to ViewDataBinding with three local
 * observable fields, then copies each view into its field. State arrives afterwards through the
 * abstract setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;

public abstract class UpcomingBeldaDorBinding extends ViewDataBinding {

    @NonNull
    public final AlsavelButton submitButton;
    
    public final AlsavelTextInputEditText visitorNameInput;
    
    public final AlsavelTextInputEditText visitorEmailInput;
    
    public final AlsavelDateTime dateTimeInput;
    
    public final AlsavelTextInputEditText hostNameInput;
    
    public final AlsavelTextInputLayout statusInputLayout;
    
    public final AlsavelTextInputLayoutMultiSpinner multiSpinnerInput;
    
    public final AlsavelTextInputEditText searchInput;


    public final Group filterGroup;

    public final Group dateGroup;
    
    public final AlsavelTextInputLayout dateInputLayout;
    public final AlsavelImageView clearIcon;

    public final AlsavelTextInputEditText remarksInput;

    /**
     * Starts null and is the only non-final member. Assigning it directly skips whatever the
     * subclass's setViewModel does.
     */
    @Nullable
    public UpcomingBeldaDorViewModel viewModel;
    
    /**
     * Parameter order must match the subclass's call. The compiler cannot tell apart the five
     * AlsavelTextInputEditText parameters, the two Group parameters or the two AlsavelTextInputLayout
     * parameters.
     */
    public UpcomingBeldaDorBinding(Object singletonFactoryMethod, View declaredView, @NonNull AlsavelButton submitButton, AlsavelTextInputEditText visitorNameInput, AlsavelTextInputEditText visitorEmailInput, AlsavelDateTime dateTimeInput, AlsavelTextInputEditText hostNameInput, AlsavelTextInputLayout statusInputLayout, AlsavelTextInputLayoutMultiSpinner multiSpinnerInput, AlsavelTextInputEditText searchInput

            , Group filterGroup, Group dateGroup, AlsavelTextInputLayout dateInputLayout, AlsavelImageView clearIcon

            , AlsavelTextInputEditText remarksInput) {

        // Three local observable fields are reserved, so any object a subclass observes uses local
        // ids 0 to 2.
        super(singletonFactoryMethod, declaredView, 3);

        this.submitButton = submitButton;

        this.visitorNameInput = visitorNameInput;

        this.visitorEmailInput = visitorEmailInput;

        this.dateTimeInput = dateTimeInput;

        this.hostNameInput = hostNameInput;

        this.statusInputLayout = statusInputLayout;

        this.multiSpinnerInput = multiSpinnerInput;

        this.searchInput = searchInput;


        this.filterGroup = filterGroup;

        this.dateGroup = dateGroup;

        this.dateInputLayout = dateInputLayout;
        this.clearIcon = clearIcon;

        this.remarksInput = remarksInput;

    }

    public static final int emptyIncludeId = 0;

    /**
     * Implemented by the subclass. It is declared here only so callers can pass a model through
     * the base type.
     */
    public abstract void setViewModel(@Nullable UpcomingBeldaDorViewModel viewModel);

}
