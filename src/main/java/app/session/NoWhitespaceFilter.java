/*
 * Input filter that rejects any inserted text containing whitespace: returning "" drops the whole
 * insert, so pasting "ab c" adds nothing, while returning null keeps the text unchanged.
 */
package app.session;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoWhitespaceFilter implements InputFilter {
    @Override
    public final CharSequence filter(final CharSequence source, int start, final int end, final Spanned dest, final int dstart, final int dend) {
        while (start < end) {
            if (Character.isWhitespace(source.charAt(start))) {
                return "";
            }
            ++start;
        }
        return null;
    }
}
