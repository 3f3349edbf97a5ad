/*
 * Exposes two live-data holders of ConsumableValue<String>, one named for the next step and one
 * for errors. Nothing in the class sets them, so observers get values only when other code posts
 * to them.
 */
package io.alsavel.onBoarding.location.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.alsavel.core.utils.ConsumableValue;

import org.jetbrains.annotations.NotNull;

public final class LocationONViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<ConsumableValue<String>> nextStepEvent = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ConsumableValue<String>> errorEvent = new MutableLiveData<>();

}
