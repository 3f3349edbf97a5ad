/*
 * Declares the binding for the Bluetooth sensitivity layout, holding the radio group, three radio
 * buttons and the current BluetoothSensitivityViewModel, and leaves setViewModel to a subclass.
 * inflate builds the concrete binding from R.layout.fragment_bluetooth_sensitivity through
 * DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel;

public abstract class BluetoothSensitivityBinding extends ViewDataBinding {
    
    
    public BluetoothSensitivityViewModel mViewModel;

    public BluetoothSensitivityBinding(Object _bindingComponent, View _root
        , RadioGroup bluetoothSensitivityGroup
        , RadioButton highSensitive
        , com.google.android.material.radiobutton.MaterialRadioButton lowSensitive
        , RadioButton normalSensitive
    ) {
        // The 3 sizes the table of observed fields; the implementation uses slots 0 to 2 for the
        // low, high and normal LiveData.
        super(_bindingComponent, _root, 3);
        this.bluetoothSensitivityGroup = bluetoothSensitivityGroup;
        this.highSensitive = highSensitive;
        this.lowSensitive = lowSensitive;
        this.normalSensitive = normalSensitive;
    }

    //variables
    public final RadioGroup bluetoothSensitivityGroup;
    public final RadioButton highSensitive;
    public final com.google.android.material.radiobutton.MaterialRadioButton lowSensitive;
    public final RadioButton normalSensitive;

    //setters
    public abstract void setViewModel(BluetoothSensitivityViewModel viewModel);

    /**
     * Returns whatever the subclass's setViewModel stored last, or null before the first call.
     */
    public BluetoothSensitivityViewModel getViewModel() {
        return mViewModel;
    }
    //Statics
    public static final int viewModelId = 0;

    /**
     * DataBindingUtil.inflate picks the binding class registered for the layout, so the result is
     * the concrete subclass; attachToRoot has the same meaning as in LayoutInflater.inflate.
     */
    public static BluetoothSensitivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_bluetooth_sensitivity, root, attachToRoot);
    }
}
