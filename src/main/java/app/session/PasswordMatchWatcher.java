/*
 * Watches a confirm-password field and flags a mismatch against a second held field on every
 * change. The held field's text is compared as a string with the watched field's new text. An
 * empty held field or any difference sets the "passwords must match" error, and equality clears
 * it. The image view is hidden in both outcomes.
 */
package app.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public final class PasswordMatchWatcher implements TextWatcher {
    public final ContextHolder contextHolder;
    public final EditText editText;
    public final TextInputLayout textInputLayout;
    public final ImageView imageView;

    public PasswordMatchWatcher(final ContextHolder contextHolder, final AlsavelTextInputEditText editText,
    final AlsavelTextInputLayout textInputLayout, final ImageView imageView) {
        this.contextHolder = contextHolder;
        this.editText = editText;
        this.textInputLayout = textInputLayout;
        this.imageView = imageView;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
        final CharSequence text = this.editText.getText();
        // For example, held "abc" with new text "abd" sets the error, and new text "abc" clears
        // it. The comparison is case-sensitive, and an empty held field errors even when both
        // fields are empty.
        if (text.length() <= 0 || !String.valueOf(text).equals(String.valueOf(charSequence))) {
            this.textInputLayout.setError(this.contextHolder.context.getString(R.string.passwords_must_match));
            this.imageView.setVisibility(View.GONE);
        } else {
            this.textInputLayout.setError(null);
            this.imageView.setVisibility(View.GONE);
        }
    }
}
