package app.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Adds dash separator to card number
 *
 */
public final class CardNumberFormatter implements TextWatcher {

    @Override
    public void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after
    ) {
    }

    @Override
    public void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count
    ) {
    }

    @Override
    public void afterTextChanged(final Editable text) {
        boolean isFormatted = text.length() <= 19;
        for (int index = 0; index < text.length(); index++) {
            isFormatted &= index > 0 && (index + 1) % 5 == 0
                    ? '-' == text.charAt(index)
                    : Character.isLetterOrDigit(text.charAt(index));
        }
        if (!isFormatted) {
            final char characters[] = new char[16];
            int index = 0;
            int indexFormatted = 0;

            /*
             *  copy card number characters to buffer
             */
            while (index < text.length() && indexFormatted < characters.length) {
                final char c = text.charAt(index++);
                if (Character.isLetterOrDigit(c)) {
                    characters[indexFormatted++] = c;
                }
            }


            /*
             *  format card number
             */
            final StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < characters.length; i++) {
                if (characters[i] != '\u0000') {
                    buffer.append(characters[i]);
                    if (i > 0 && i < characters.length - 1 && (i + 1) % 4 == 0) {
                        buffer.append('-');
                    }
                }
            }
            text.replace(0, text.length(), buffer.toString());
        }
    }
}
