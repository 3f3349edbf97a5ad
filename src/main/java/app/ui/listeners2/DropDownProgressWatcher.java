/*
 * Cancels the view's queued search on each text change. Paired with DropDownSearchWatcher, which
 * posts the search again after the edit, a search runs only once typing pauses for the delay. It
 * also hides the progress bar while the view reports a pending update.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import io.alsavel.core.widget.AlsavelExposedDropDownView;

import org.jetbrains.annotations.Nullable;

/**
 * This implementation of TextWatcher cancels the scheduled search on every text change and hides
 * the progress bar when the view has a pending update.
 */
public final class DropDownProgressWatcher implements TextWatcher {

    public final AlsavelExposedDropDownView view;

    public DropDownProgressWatcher(AlsavelExposedDropDownView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        Handler handler = view.handler;
        // With no handler, nothing is cancelled and the progress bar is left as it is.
        if (handler == null) return;

        handler.removeCallbacks(view.searchRunnable);

        boolean hasPendingUpdate = view.hasPendingUpdate;
        if (hasPendingUpdate) {
            ProgressBar progressBar = (ProgressBar) view.binding.progressBar;
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(@Nullable Editable editable) {
    }
}
