package io.alsavel.core.utils

import androidx.appcompat.app.AppCompatActivity
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.widget.AlsavelDateDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The range picker writes the two picked days into its host's date field; confirm waits for both. */
@RunWith(RobolectricTestRunner::class)
class DateRangePickerDialogTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun confirmWritesThePickedRangeOnlyOnceBothDaysArePicked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val field = AlsavelDateDate(activity)
        val dialog = DateRangePickerDialog(activity, object : DateRangePickerDialog.Host {
            override fun getTarget(): Any = field
        })
        dialog.show()

        dialog.onClick(dialog.confirmButton)
        assertTrue(dialog.isShowing)

        StartDateChangeListener(dialog).onSelectedDayChange(dialog.startDateView, 2024, 0, 5)
        EndDateChangeListener(dialog).onSelectedDayChange(dialog.endDateView, 2024, 0, 9)
        dialog.onClick(dialog.confirmButton)

        assertFalse(dialog.isShowing)
        assertEquals(5, field.startDate!!.get(java.util.Calendar.DAY_OF_MONTH))
        assertEquals(9, field.endDate!!.get(java.util.Calendar.DAY_OF_MONTH))
        assertTrue(field.text.toString().contains("  -  "))
    }
}
