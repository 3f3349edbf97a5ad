/*
 * Validates a password on every change and shows at most one error on the layout. It checks in
 * order: a length of at least 8, a special character, an uppercase letter, a digit and a lowercase
 * letter. The first missing requirement sets its error, and the error is cleared only when all
 * checks pass. The image view is hidden after every change.
 */
package app.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PasswordStrengthWatcher implements TextWatcher {
    public final ContextHolder contextHolder;
    public final TextInputLayout textInputLayout;
    public final ImageView imageView;

    public PasswordStrengthWatcher(final ContextHolder contextHolder, final AlsavelTextInputLayout textInputLayout, final ImageView imageView) {
        this.contextHolder = contextHolder;
        this.textInputLayout = textInputLayout;
        this.imageView = imageView;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
    final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Length counts chars, so exactly 8 passes; anything shorter skips the class checks and
        // shows only the length error.
        if (s.length() >= 8) {
            // Each pattern excludes all other character classes, so a match means the wanted class is present
            final Matcher lowercaseMatcher = Pattern.compile("[^A-Z0-9 @#$%\\^&+=*.\\-?!~|()<>{\\}:;,\"'`/\\[\\]]").matcher(s.toString());
            final Matcher numberMatcher = Pattern.compile("[^a-zA-Z @#$%\\^&+=*.\\-?!~|()<>{\\}:;,\"'`/\\[\\]]").matcher(s.toString());
            final Matcher uppercaseMatcher = Pattern.compile("[^a-z0-9 @#$%\\^&+=*.\\-?!~|()<>{\\}:;,\"'`/\\[\\]]").matcher(s.toString());
            // Any character other than an ASCII letter, a digit or a space counts as special, so
            // an underscore or an accented letter qualifies.
            final Matcher specialMatcher = Pattern.compile("[^a-zA-Z0-9 ]").matcher(s.toString());
            // For example, "Abcdefg1" has no special character and stops here, while "Abcdef1!"
            // passes all five checks and clears the error.
            if (!specialMatcher.find()) {
                this.textInputLayout.setError(this.contextHolder.context.getString(R.string.must_have_special_char));
            } else if (!uppercaseMatcher.find()) {
                this.textInputLayout.setError(this.contextHolder.context.getString(R.string.must_have_appercase));
            } else if (!numberMatcher.find()) {
                this.textInputLayout.setError(this.contextHolder.context.getString(R.string.must_have_number));
            } else if (!lowercaseMatcher.find()) {
                this.textInputLayout.setError(this.contextHolder.context.getString(R.string.must_have_lowercase));
            } else {
                this.textInputLayout.setError(null);
            }
        } else {
            this.textInputLayout.setError(this.contextHolder.context.getString(R.string.at_least_8_characters));
        }
        this.imageView.setVisibility(View.GONE);
    }
}
