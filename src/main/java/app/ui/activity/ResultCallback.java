package app.ui.activity;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    /**
     * The host activity (MainActivity) receives the current role name after a location change, and
     * whether to rebuild the navigation and go back to the keychain tab.
     */
    void onResult(@NotNull String imageProcessId, boolean isValid);
}
