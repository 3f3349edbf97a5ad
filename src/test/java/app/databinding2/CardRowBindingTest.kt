/*
 * Inflates a card row, binds a deleted mobile card to it and reads back the avatar's visibility.
 * The test calls this twice: first with no policy stored, then after writing a policy that grants
 * canViewUser. The same steps therefore report GONE and then VISIBLE. The fake keystore is
 * installed once for the class, before any test runs.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.cardlist.CardListModel
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import app.prefs.CryptoPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The card list row's binding (item_card_list under CardDetailBinding, admin mapper) shows a
 * deleted card's avatar (the re-add button) only when the user policy lets the role view or
 * modify users.
 */
@RunWith(RobolectricTestRunner::class)
class CardRowBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * Each call inflates and binds a new row, so each reading reflects the preferences as they
     * stand at that call.
     */
    private fun avatarOfDeletedCard(): Int {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = CardDetailBinding(null, LayoutInflater.from(context).inflate(R.layout.item_card_list, null))
        // Only uuid, status and type are given; every other field stays as Gson leaves absent
        // ones.
        binding.setState(Gson().fromJson("""{"uuid":"a","status":"DELETED","type":"MOBILE"}""", CardListModel.CardData::class.java))
        binding.executePendingBindings()
        return binding.avatarImage.visibility
    }

    @Test
    fun deletedCardAvatarFollowsTheUserPolicy() {
        assertEquals(View.GONE, avatarOfDeletedCard())
        // commit() writes synchronously, so the next helper call already sees the policy. The
        // location object is left empty because only the rule's canViewUser flag matters here.
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("last_property_location", """{"location":{},"rule":{"canViewUser":true}}""").commit()
        assertEquals(View.VISIBLE, avatarOfDeletedCard())
    }
}
