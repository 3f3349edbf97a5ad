package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.cards.filter.viewmodel.CardFilterViewModel
import application.FakeAndroidKeyStore
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J27's card filter (DA 1001007) through the admin mapper's binding (the mapper, and so the screen's
 * inflate, is still out): the filter's search text shows in the card number field, and a typed number
 * reaches the view model that the apply button reads.
 */
@RunWith(RobolectricTestRunner::class)
class CardFilterBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun cardNumberIsBoundBothWays() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = CardStatusFilterBinding(null, LayoutInflater.from(context).inflate(R.layout.fragment_card_filter, null))
        val viewModel = CardFilterViewModel()
        viewModel.cardNumber.value = "1234"
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        assertEquals("1234", binding.cardNumberInput.text.toString())

        binding.cardNumberInput.setText("4711")
        assertEquals("4711", viewModel.cardNumber.value)
    }
}
