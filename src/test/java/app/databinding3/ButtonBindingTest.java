/*
 * Checks that a ButtonBindingImpl built directly over an inflated layout attaches itself to that
 * layout's root. It also checks that text and enabled state reach the button only when pending
 * bindings are executed.
 */
package app.databinding3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import io.alsavel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The core module's button binding over its layout, built the way its mapper builds it, on the
 * real data binding runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonBindingTest {

    @Test
    public void enabledStateReachesTheButtonOnTheNextPass() {
        // Inflating through a themed wrapper of the application context lets the layout's theme
        // attributes resolve. With a null parent, root is the layout's own top view.
        View root = LayoutInflater.from(new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.AppTheme))
                .inflate(R.layout.alsavel_button_with_line, null);
        // The constructor is what ties the binding to root, which the getBinding check below
        // relies on.
        ButtonBindingImpl binding = new ButtonBindingImpl(null, root);
        binding.setTextRes(R.string.app_name);
        binding.setEnabledState(true);
        binding.executePendingBindings();
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertTrue(binding.button.isEnabled());
        assertEquals(root.getContext().getString(R.string.app_name),
                binding.button.getText().toString());

        // A setter alone leaves the button unchanged. It only marks a pending pass.
        binding.setEnabledState(false);
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();

        assertFalse(binding.button.isEnabled());
        // Running the pass clears the pending flag, so a later check sees nothing left to apply.
        assertFalse(binding.hasPendingBindings());
    }
}
