/*
 * Shows RegistrationDay entries as radio buttons in a RecyclerView, with one row per element of
 * the mutable days list. Binding sets each button's label, checked state, trailing tick drawable
 * and text colour from the item's isSelected flag. It also attaches a DayClickListener that
 * receives the adapter, the row position and the holder. Whenever a selected row is bound, the
 * whole list is handed to the listener. Callers replace or mutate days and must notify the adapter
 * themselves.
 */
package daypicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DateInfoBinding
import app.questionnaire.ui.DayClickListener
import io.alsavel.R
import daymodel.RegistrationDay
import dayadapter.RegistrationDayListener
import androidx.core.content.ContextCompat

class RegistrationDayAdapter(
    val context: Context,
    val listener: RegistrationDayListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list that every bind reads by position; it starts empty, so no rows show until
     * callers fill it.
     */
    var days: ArrayList<RegistrationDay> = ArrayList()
    val locationSelectType = "SINGLE_SELECT"

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DayViewHolder.
        val item = holder as DayViewHolder
        item.binding.radioButton.text = days[position].name
        item.binding.radioButton.isChecked = days[position].isSelected
        // Runs on every bind of a selected row, so scrolling a selected row back into view calls
        // the listener again with the full list.
        if (days[position].isSelected)
            listener?.showRegistrationDays(days)
        item.binding.radioButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (days[position].isSelected) R.drawable.radio_button_tick_image else 0,
                0
        )
        // The constant is compared with itself, so DayClickListener always receives true as its
        // first argument.
        item.binding.radioButton.setOnClickListener(
                DayClickListener(
                        locationSelectType.equals(
                                "SINGLE_SELECT",
                                ignoreCase = true
                        ), this, position, holder
                )
        )
        // Reads the isChecked value set above, so selected rows use colorAccent and the rest use
        // black.
        item.binding.radioButton.setTextColor(
                ContextCompat.getColor(
                        context,
                        if (item.binding.radioButton.isChecked) R.color.colorAccent else R.color.black
                )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<DateInfoBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_select_day,
                parent,
                false,
                null
        )
        return DayViewHolder(binding)
    }

    class DayViewHolder(val binding: DateInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
