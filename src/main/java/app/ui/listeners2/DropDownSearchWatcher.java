/*
 * Posts the view's search runnable on the view's handler after each edit, delayed by
 * getSearchDelayTime. DropDownProgressWatcher removes it again on the next change, so only the
 * last post within the delay runs.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.alsavel.core.widget.AlsavelExposedDropDownView;

import org.jetbrains.annotations.Nullable;

public final class DropDownSearchWatcher implements TextWatcher {

    public final AlsavelExposedDropDownView view;

    public DropDownSearchWatcher(AlsavelExposedDropDownView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(@Nullable Editable editable) {
        MaterialAutoCompleteTextView materialAutoCompleteTextView =
                (MaterialAutoCompleteTextView) view.binding.autoCompleteView;
        // Text written by choosing a suggestion does not start a search.
        if (materialAutoCompleteTextView.isPerformingCompletion()) return;

        // Schedule the search after the view's search delay.
        Handler handler = view.handler;
        // With no handler, no search is scheduled.
        if (handler != null) {
            long delay = view.getSearchDelayTime();
            handler.postDelayed(view.searchRunnable, delay);
        }
    }
}
