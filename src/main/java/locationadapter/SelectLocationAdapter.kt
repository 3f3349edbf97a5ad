/*
 * Rows are built with data binding, and selection lives only in the isSelected flags of the
 * models, not in the radio buttons. Every click rewrites those flags and rebinds all rows, so what
 * is checked on screen is always rebuilt from locations.
 */
package locationadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LocationButtonBinding
import io.alsavel.R
import location.select.SelectLocationModel

/**
 * The check-in locations, one radio row each (item_select_location). One location is selected at
 * a time; a click selects it and redraws the list, and binding a selected row tells the listener.
 */
class SelectLocationAdapter(
    val context: Context,
    val listener: LocationSelectListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the backing list and the only selection state. A row's radio is checked exactly when
     * its item's isSelected is true at bind time.
     */
    var locations: ArrayList<SelectLocationModel> = ArrayList()

    override fun getItemCount(): Int = locations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as LocationViewHolder).binding
        val location = locations[position]
        binding.radioButton.text = location.locationName
        binding.radioButton.isChecked = location.isSelected
        // This runs on every bind of a selected row. The redraw after a click reports the new
        // choice, and any later rebind, such as scrolling it back into view, reports it again.
        if (location.isSelected) listener?.showLocations(locations)
        binding.radioButton.setOnClickListener {
            // position is the one captured when this row was bound. Only that index ends up true:
            // clicking row 2 of 4 gives false, false, true, false.
            locations.forEachIndexed { index, item -> item.isSelected = index == position }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<LocationButtonBinding>(
            LayoutInflater.from(parent.context), R.layout.item_select_location, parent, false, null
        )
        return LocationViewHolder(binding)
    }

    class LocationViewHolder(val binding: LocationButtonBinding) : RecyclerView.ViewHolder(binding.root)
}
