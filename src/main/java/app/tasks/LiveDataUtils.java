package app.tasks;

import androidx.lifecycle.MutableLiveData;

import io.alsavel.core.utils.ConsumableValue;

import java.util.ArrayList;

/**
 * The view models' LiveData steps: a state flag set over a list that starts again empty, and a
 * message posted as a one-time event.
 */
public final class LiveDataUtils {
    private LiveDataUtils() {
    }

    /** Sets the flag and empties the list, as for a first page or a list with no rows. */
    public static <T> void setFlag(MutableLiveData<Boolean> flag, boolean value, MutableLiveData<ArrayList<T>> list) {
        flag.setValue(value);
        list.setValue(new ArrayList<>());
    }

    /** Sets the message for its observer to consume once (as ProviderUtils.postValue does). */
    public static void postValue(String value, MutableLiveData<ConsumableValue<String>> event) {
        event.setValue(new ConsumableValue<>(value));
    }
}
