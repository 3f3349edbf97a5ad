package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import nfc.viewmodel.NfcViewModel;

/**
 * Super class for NfcOnView.
 */
abstract public class NfcOnBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    // Bindings

    public final AlsavelImageView imageView;

    public final AlsavelButton skipButton;

    public final AlsavelButton enableButton;

    /**
     * In NfcOnBindingImpl this holds the imgNFCON view, while imageView is a separate clickable
     * view.
     */
    public final AlsavelImageView secondImageView;


    /**
     * Unlike LocationOnBinding, there is no root layout field. The root ConstraintLayout is only
     * untagged in the implementation.
     */
    public final AlsavelTextView descText;

    public final AlsavelTextView titleText;

    public final AlsavelTextView userInfoText;

    // Variables
    public NfcViewModel viewModel;

    /**
     * Constructor for superclass.
     *
     * @param component          Associated component
     * @param root               View root
     * @param imageView          Image view
     * @param skipButton         Skip button
     * @param enableButton       Enable button
     * @param secondImageView    Second image view
     * @param descText           Description TextView
     * @param titleText          Title TextView
     * @param userInfoText       Text for user information
     */
    public NfcOnBinding(Object component, View root,
                        AlsavelImageView imageView,
                        AlsavelButton skipButton,
                        AlsavelButton enableButton,
                        AlsavelImageView secondImageView,
                        AlsavelTextView descText,
                        AlsavelTextView titleText,
                        AlsavelTextView userInfoText
    ) {
        // The second argument is DEFAULT_ID, 0, as in the other bindings here.
        super(component, root, DEFAULT_ID);

        this.imageView = imageView;
        this.skipButton = skipButton;
        this.enableButton = enableButton;
        this.secondImageView = secondImageView;
        this.descText = descText;
        this.titleText = titleText;
        this.userInfoText = userInfoText;
    }

    /**
     * Setter for ViewModel
     *
     * @param viewModel ViewModel
     */
    abstract public void setViewModel(NfcViewModel viewModel);


    public static NfcOnBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, io.alsavel.R.layout.fragment_nfc, root, attachToRoot);
    }
}
