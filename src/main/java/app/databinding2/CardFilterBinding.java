/*
 * Base type for the card filter screen binding. It keeps the apply button, card number input,
 * image, input layout and status spinner, plus the view model in viewModel2, and inflates
 * fragment_card_filter. CardStatusFilterBinding implements setViewModel and reads viewModel2 in
 * its watcher and in executeBindings.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.databinding.ViewDataBinding;

import app.cards.filter.viewmodel.CardFilterViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;

public abstract class CardFilterBinding extends ViewDataBinding {
    /**
     * Stored under applyButton2 although the parameter is applyButton, so subclasses and callers
     * must use the field name.
     */
    public final AlsavelButton applyButton2;
    public CardFilterViewModel viewModel2;
    public final AlsavelTextInputEditText cardNumberInput;
    public final AlsavelImageView statusImage;
    public final AlsavelTextInputLayout inputLayout;
    public final AlsavelTextInputLayoutMultiSpinner statusSpinner;

    public CardFilterBinding(Object _bindingComponent, View _root
        , AlsavelButton applyButton, AlsavelTextInputEditText cardNumberInput, AlsavelImageView statusImage
        , AlsavelTextInputLayout inputLayout, AlsavelTextInputLayoutMultiSpinner statusSpinner
        ) {
        // One local observable slot, which CardStatusFilterBinding uses for the cardNumber live
        // data.
        super(_bindingComponent, _root, 1);
        this.applyButton2 = applyButton;
        this.cardNumberInput = cardNumberInput;
        this.statusImage = statusImage;
        this.inputLayout = inputLayout;
        this.statusSpinner = statusSpinner;
    }

    public abstract void setViewModel(CardFilterViewModel viewModel);

    public static CardFilterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_card_filter, root, attachToRoot);
    }

    public static final int DEFAULT_ID = 0;
    
}
