/*
 * Forwards each text change from a data-binding text view to a QueryCallback, passing only the new
 * full text and dropping the start, before and count arguments.
 */
package app.click;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class QueryTextWatcher implements TextViewBindingAdapter.OnTextChanged {

    public interface QueryCallback {
        void onQueryChanged(CharSequence query);
    }

    public final QueryCallback callback;

    public QueryTextWatcher(QueryCallback callback, int i) { this.callback = callback; }

    @Override public final void onTextChanged(CharSequence str, int b, int i1, int i2) {
        callback.onQueryChanged(str);
    }
}
