/*
 * Declares the view references and the inflate entry point for the fragment_access_preference
 * layout, with NorvaTraBindingImpl as the concrete class. Three radio buttons, a scroll container
 * and three linear layouts arrive through the constructor in a fixed argument order. The Impl
 * matches that order by casting slots of its bindings array.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.norvaTra.viewModel.NorvaTraViewModel;

public abstract class NorvaTraBindingBase extends ViewDataBinding {
    public NorvaTraBindingBase(Object bindingComponent, View root, RadioButton firstButton, RadioButton secondButton, ScrollView scrollView, LinearLayout recommended, LinearLayout appToOpen, LinearLayout unlockRequirement, RadioButton thirdButton) {
        // Six observable-field slots are reserved here. NorvaTraBindingImpl's onFieldChange
        // handles local ids 0 to 5, one for each LiveData of the view model.
        super(bindingComponent, root, 6);
        firstRadioButton = firstButton;
        secondRadioButton = secondButton;
        scrollContainer = scrollView;
        appToOpenLayout = appToOpen;
        recommendedLayout = recommended;
        unlockRequirementLayout = unlockRequirement;
        thirdRadioButton = thirdButton;
    }
    public abstract void setViewModel(NorvaTraViewModel mvm);

    public static final int VIEW_MODEL_ID = 0;

    public final LinearLayout appToOpenLayout;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final ScrollView scrollContainer;
    public final LinearLayout recommendedLayout;
    /**
     * Left mutable: setViewModel writes it and executeBindings reads it.
     */
    public NorvaTraViewModel viewModel;
    public final LinearLayout unlockRequirementLayout;
    public final RadioButton thirdRadioButton;


    public static NorvaTraBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_access_preference, root, attachToRoot);
    }
}
