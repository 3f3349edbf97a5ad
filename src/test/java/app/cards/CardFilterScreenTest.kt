/*
 * Opens the cards filter screen of DetailActivity with a CardStatusFilter passed as JSON and
 * checks the filter it returns as the activity's result. start() clears the encrypted preferences
 * and stores three card statuses, one of them with ui_filter false, and stop() clears them again
 * so no test sees another's data. One test picks a status from the spinner's dialog and types a
 * card number; the other applies a saved filter untouched and checks that its selection is kept.
 */
package app.cards

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.cards.filter.CardFilterFragment
import app.filter4.CardStatusFilter
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Cards filter (DA 1001007): a status picked from the stored ones and a typed card number go back as the filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class CardFilterScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * Of the three stored statuses only the two with ui_filter true are offered, so Deleted never
     * reaches the picker.
     */
    @Before fun start() {
        // the statuses as the card list stores them from v1/static/card_status.json
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_card_status_keys",
            """[{"label":"Active","tooltip":"","ui_filter":true,"value":"ACTIVE"},{"label":"In Active","tooltip":"","ui_filter":true,"value":"INACTIVE"},
                {"label":"Deleted","tooltip":"","ui_filter":false,"value":"DELETED"}]""").commit()
    }

    @After fun stop() { CryptoPreferenceManager.sharedPreferences.edit().clear().commit() }

    @Test
    fun thePickedStatusAndTypedNumberGoBack() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001007L)
            .putExtra("filter_data", Gson().toJson(CardStatusFilter()))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as CardFilterFragment

        // Tapping the spinner's text field opens an AlertDialog listing the statuses.
        tap(fragment.binding.statusSpinner.editText!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(2, dialog.listView.adapter.count) // deleted statuses are for customer admins only
        // Child 1 is "In Active", the second shown status, which comes back as value INACTIVE with
        // label "In Active".
        tap(dialog.listView.getChildAt(1))
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        fragment.binding.cardNumberInput.setText("4711")
        // Applying sets the activity's result intent, whose filter_data is read below.
        tap(fragment.binding.applyButton2)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result's filter_data is parsed back into a CardStatusFilter to compare its fields.
        val filter = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("filter_data"), CardStatusFilter::class.java)
        assertEquals("4711", filter.searchText)
        assertEquals(listOf("INACTIVE"), filter.cardStatusValue)
        assertEquals("In Active", filter.statusFilter)
    }

    @Test
    fun aSavedStatusAppliedUntouchedIsKept() {
        val saved = CardStatusFilter().apply {
            // selected has one slot per shown status, so slot 1 set to true matches INACTIVE and
            // its label "In Active".
            selected = booleanArrayOf(false, true); cardStatusValue = arrayListOf("INACTIVE"); statusFilter = "In Active"
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001007L)
            .putExtra("filter_data", Gson().toJson(saved))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as CardFilterFragment

        tap(fragment.binding.applyButton2)

        val filter = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("filter_data"), CardStatusFilter::class.java)
        assertEquals(listOf("INACTIVE"), filter.cardStatusValue)
        // The selection array comes back unchanged when the saved filter is applied without
        // touching the spinner.
        assertEquals(listOf(false, true), filter.selected.toList())
        assertEquals("In Active", filter.statusFilter)
    }
}
