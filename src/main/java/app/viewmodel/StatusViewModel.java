package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import io.alsavel.core.utils.ConsumableValue;

import org.jetbrains.annotations.NotNull;

/**
 * Separate streams for status, error and progress messages, each value wrapped in ConsumableValue.
 */
public final class StatusViewModel extends ViewModel {
    @NotNull
    public final y_2<ConsumableValue<String>> statusMessages = new y_2<>();
    @NotNull
    public final y_2<ConsumableValue<String>> errorMessages = new y_2<>();
    @NotNull
    public final y_2<ConsumableValue<String>> progressMessages = new y_2<>();
}
