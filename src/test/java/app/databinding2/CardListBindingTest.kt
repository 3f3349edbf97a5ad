package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.cardlist.CardListModel
import app.cardmenu.CardListAdapter
import app.cardmenu.SelectionListener
import app.cards.CardListServices
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * J27's card list screen (fragment_card_list under CardListBinding2): the view model's cards go
 * to the row adapter and the list shows once neither loading nor refreshing; the add button asks
 * the view model for the add-card screen.
 */
@RunWith(RobolectricTestRunner::class)
class CardListBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun cardsReachTheRowAdapter() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = CardListBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_card_list, null))
        // neither the service nor the row callbacks are reached here
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardListService::class.java)) { _, _, _ -> null } as CardListService
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SelectionListener::class.java)) { _, _, _ -> null } as SelectionListener
        val adapter = CardListAdapter(null, true, "UTC", listener, object : CardListAdapter.CardMenuCallback {
            override fun onMenuAction(cardDetail: CardListModel.CardData, position: Int, item: android.view.MenuItem) {}
        })
        binding.cardList.adapter = adapter
        val viewModel = CardListViewModel(CardListServices(service, service, service))
        val card = Gson().fromJson("""{"uuid":"a","status":"ACTIVE"}""", CardListModel.CardData::class.java)
        viewModel.cardListItems.value = arrayListOf(card)
        viewModel.isLoading.value = false
        viewModel.isRefreshing.value = false
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        assertEquals(listOf(card), adapter.cardList)
        assertEquals(View.VISIBLE, binding.cardList.visibility)
        assertEquals(View.GONE, binding.emptyImage.visibility)

        binding.addButton.performClick()
        assertTrue(viewModel.isCardListEmpty.value!!)
    }
}
