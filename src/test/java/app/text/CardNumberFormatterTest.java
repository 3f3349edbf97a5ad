/*
 * Checks the CardNumberFormatter TextWatcher on a Material text field, where `setText` fires the
 * watcher. The expected output keeps sixteen digits in four dash-separated groups of four. As the
 * second test shows, spaces and dots are removed and the trailing "99" beyond sixteen digits is
 * dropped.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import io.alsavel.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardNumberFormatterTest {

    @BeforeClass
    public static void keyStore() {
        application.FakeAndroidKeyStore.install();
    }

    private EditText materialField() {
        // TextInputLayout refuses a context without a Material-compatible theme, so the
        // application context is wrapped in AppTheme.
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        // The field is built from the layout's themed context and added to it, as inflation from
        // XML would do.
        TextInputEditText field = new TextInputEditText(layout.getContext());
        layout.addView(field);
        // The watcher is attached before any text is set, so every `setText` call passes through
        // it.
        field.addTextChangedListener(new CardNumberFormatter());
        return field;
    }

    @Test
    public void cardNumberIsGroupedByFourWithDashes() {
        EditText field = materialField();
        field.setText("1234567812345678");
        assertEquals("1234-5678-1234-5678", field.getText().toString());
    }

    @Test
    public void separatorsAndOverflowAreNormalised() {
        EditText field = materialField();
        field.setText("12 34.5678-1234 5678 99");
        assertEquals("1234-5678-1234-5678", field.getText().toString());
    }
}
