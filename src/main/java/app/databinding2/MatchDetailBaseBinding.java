/*
 * Holds fifteen final view references for a match-detail form: input fields, divider views, a user
 * image and labels. A subclass constructor passes them by position after the binding component and
 * root. The constructor forwards those two to ViewDataBinding with no observable fields and copies
 * every view into its field. Nothing here reads or writes the views.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class MatchDetailBaseBinding extends ViewDataBinding {

    public final AlsavelTextInputEditText emailInput;
    
    public final AlsavelTextInputEditText matchingMethodInput;
    
    public final AlsavelTextInputEditText phoneInput;
    
    public final AlsavelTextInputEditText reasonBlockingInput;

    
    
    /**
     * The dividers are plain View, the widest type, so any view could be passed in their place.
     * The four of them can also be reordered without a compile error.
     */
    public final View emailDivider;
    
    public final AlsavelImageView userImage;
    
    public final View matchingMethodDivider;
    
    public final View phoneDivider;
    
    public final View reasonBlockingDivider;
    
    public final AlsavelTextView emailLabel;
    
    public final AlsavelTextView matchedRecordsLabel;
    
    public final AlsavelTextView matchingMethodLabel;
    
    public final AlsavelTextView nameLabel;
    
    public final AlsavelTextView phoneLabel;
    
    public final AlsavelTextView reasonBlockingLabel;

    /**
     * Parameters are grouped by type rather than by form row, so the input, divider and label of
     * one field, such as email, sit far apart in the list. The subclass therefore picks their
     * slots out of order.
     */
    public MatchDetailBaseBinding(Object singletonFactoryMethod, View declaredView, AlsavelTextInputEditText emailInput
            , AlsavelTextInputEditText matchingMethodInput
            , AlsavelTextInputEditText phoneInput
            , AlsavelTextInputEditText reasonBlockingInput
            , View emailDivider
            , AlsavelImageView userImage
            , View matchingMethodDivider
            , View phoneDivider
            , View reasonBlockingDivider
            , AlsavelTextView emailLabel
            , AlsavelTextView matchedRecordsLabel
            , AlsavelTextView matchingMethodLabel
            , AlsavelTextView nameLabel
            , AlsavelTextView phoneLabel
            , AlsavelTextView reasonBlockingLabel
    )
    {
        super(singletonFactoryMethod, declaredView, 0);

        this.emailInput = emailInput;
    
        this.matchingMethodInput = matchingMethodInput;
    
        this.phoneInput = phoneInput;
    
        this.reasonBlockingInput = reasonBlockingInput;
    
        this.emailDivider = emailDivider;
    
        this.userImage = userImage;
    
        this.matchingMethodDivider = matchingMethodDivider;
    
        this.phoneDivider = phoneDivider;
    
        this.reasonBlockingDivider = reasonBlockingDivider;
    
        this.emailLabel = emailLabel;
    
        this.matchedRecordsLabel = matchedRecordsLabel;
    
        this.matchingMethodLabel = matchingMethodLabel;
    
        this.nameLabel = nameLabel;
    
        this.phoneLabel = phoneLabel;
    
        this.reasonBlockingLabel = reasonBlockingLabel;
    
    }
}
