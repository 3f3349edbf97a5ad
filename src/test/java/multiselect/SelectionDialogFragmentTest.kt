package multiselect

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J33's access-group picker: ticking a row and Apply hand the whole list, with its ticks, to the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionDialogFragmentTest {
    @Test
    fun applyReportsTheTickedRows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val items = arrayListOf(SelectionItem("Lobby", "g1", false), SelectionItem("Garage", "g2", true))
        val dialog = SelectionDialogFragment()
        var reported: List<SelectionItem>? = null
        SelectionDialogFragment.showSelection(dialog, "Access groups", items, false, activity.supportFragmentManager)
        dialog.listener = object : SelectionDialogFragment.SelectionListener {
            override fun onSelectionListChanged(selectionList: ArrayList<SelectionItem>?) { reported = selectionList }
            override fun onSelectionItemChanged(selectionItem: SelectionItem?) {}
        }
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = dialog.rvMultiSelection
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.btnApply.performClick()

        assertEquals("Select Access groups", dialog.toolbar.title)
        assertEquals(listOf(true, true), reported!!.map { it.isSelected })
    }
}
