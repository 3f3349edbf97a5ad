package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The add-location layout (fragment_add_location) under the admin mapper's Java binding: its
 * first pass runs before a view model is set and hands the empty-state adapters a null message,
 * which they take as an unknown one.
 */
@RunWith(RobolectricTestRunner::class)
class AddLocationBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun bindsBeforeAViewModelIsSet() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = UserLocationFormBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.fragment_add_location, null))
        // the screen gives the included button its label before the first pass
        binding.buttonBinding.setTextRes(R.string.add)
        binding.executePendingBindings()
        assertEquals(context.getString(R.string.something_went_wrong_title), binding.hintText.text.toString())
    }
}
