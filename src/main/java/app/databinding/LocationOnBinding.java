package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.onBoarding.location.viewModel.LocationONViewModel;

/**
 * Super class for LocationOnView.
 */
abstract public class LocationOnBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    // Bindings

    public final AlsavelImageView imageView;

    public final AlsavelButton skipButton;

    public final AlsavelButton enableButton;

    /**
     * In LocationOnBindingImpl this holds the imgLocationON view, while imageView is a separate
     * clickable view.
     */
    public final AlsavelImageView secondImageView;

    /**
     * In LocationOnBindingImpl this is the root layout itself, slot 0, not a child view.
     */
    public final ConstraintLayout cardLayout;

    public final AlsavelTextView descText;

    public final AlsavelTextView titleText;

    public final AlsavelTextView userInfoText;

    // Variables
    public LocationONViewModel viewModel;

    /**
     * Constructor for superclass.
     *
     * @param component          Associated component
     * @param root               View root
     * @param imageView          Image view
     * @param skipButton         Skip button
     * @param enableButton       Enable button
     * @param secondImageView    Second image view
     * @param cardLayout         Root layout
     * @param descText           Description TextView
     * @param titleText          Title TextView
     * @param userInfoText       Text for user information
     */
    public LocationOnBinding(Object component, View root,
                             AlsavelImageView imageView,
                             AlsavelButton skipButton,
                             AlsavelButton enableButton,
                             AlsavelImageView secondImageView,
                             ConstraintLayout cardLayout,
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
        this.cardLayout = cardLayout;
        this.descText = descText;
        this.titleText = titleText;
        this.userInfoText = userInfoText;
    }

    /**
     * Setter for ViewModel
     *
     * @param viewModel ViewModel
     */
    abstract public void setViewModel(LocationONViewModel viewModel);


    public static LocationOnBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, io.alsavel.R.layout.fragment_location_on, root, attachToRoot);
    }
}
