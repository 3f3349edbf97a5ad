/*
 * ViewModel exposing three separate MutableLiveData channels (status, error and progress), each
 * carrying a string wrapped in ConsumableValue. Each starts with no value, so observers receive
 * nothing until a value is set.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import io.alsavel.core.utils.ConsumableValue;

import org.jetbrains.annotations.NotNull;

public final class StatusViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<ConsumableValue<String>> statusMessages = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<ConsumableValue<String>> errorMessages = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<ConsumableValue<String>> progressMessages = new MutableLiveData<>();
}
