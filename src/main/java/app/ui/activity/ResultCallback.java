package app.ui.activity;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    /**
     * Receives the image process id and whether the result is valid.
     */
    void onResult(@NotNull String imageProcessId, boolean isValid);
}
