/*
 * Shows SelectionDialogFragment in a plain AppCompatActivity through the static showSelection and
 * drives it by tapping. The first test ticks a row, presses Apply, and checks that the listener
 * gets the whole list with its ticks and that the toolbar title starts with "Select ". The second
 * recreates the activity while the picker is open and expects no fragment to remain.
 */
package multiselect

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import application.tap
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The access-group picker: ticking a row and Apply hand the whole list, with its ticks, to the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionDialogFragmentTest {
    @Test
    fun applyReportsTheTickedRows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is applied to the activity before the dialog is created.
        activity.setTheme(R.style.AppTheme)
        val items = arrayListOf(SelectionItem("Lobby", "g1", false), SelectionItem("Garage", "g2", true))
        val dialog = SelectionDialogFragment()
        var reported: List<SelectionItem>? = null
        SelectionDialogFragment.showSelection(dialog, "Access groups", items, false, activity.supportFragmentManager)
        // The listener is set after showSelection queues the dialog but before the transaction
        // runs, so it is in place before any tap.
        dialog.listener = object : SelectionDialogFragment.SelectionListener {
            override fun onSelectionListChanged(selectionList: ArrayList<SelectionItem>?) { reported = selectionList }
            override fun onSelectionItemChanged(selectionItem: SelectionItem?) {}
        }
        // Running the pending transaction and idling the looper creates the dialog's views, so
        // rvMultiSelection and btnApply can be read.
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        // Row 0, Lobby, starts unticked and the tap ticks it; Garage was already ticked, so the
        // list comes back as [true, true].
        tap(dialog.rvMultiSelection.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(dialog.btnApply)

        assertEquals("Select Access groups", dialog.toolbar.title)
        assertEquals(listOf(true, true), reported!!.map { it.isSelected })
    }

    @Test
    fun aRotatedScreenClosesThePickerInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        val items = arrayListOf(SelectionItem("Lobby", "g1", false))
        SelectionDialogFragment.showSelection(SelectionDialogFragment(), "Access groups", items, false, controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // An empty fragment list after recreate means the picker was dismissed instead of being
        // restored into the new activity.
        assertEquals(emptyList<Any>(), controller.get().supportFragmentManager.fragments)
    }
}
