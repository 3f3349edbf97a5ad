/*
 * Backs a dropdown with a list of filter category strings: construction hands the same list to the
 * given spinner widget, and the adapter then serves each string as its item, using its position as
 * its id. Each row is a freshly inflated view whose text is set to the string at that position.
 */
package app.filter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import io.alsavel.R
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import io.alsavel.core.widget.AlsavelTextView

class FilterSpinnerAdapter(
        textInputLayoutSpinner: AlsavelTextInputLayoutSpinner,
        val filterCategory: ArrayList<String>)
    : BaseAdapter() {

    init {
        textInputLayoutSpinner.setListItems(filterCategory)
    }

    override fun getItem(pos: Int): Any = filterCategory[pos]

    override fun getCount(): Int = filterCategory.size

    /**
     * Ids are just positions, so an id names the same string only while the list is unchanged.
     */
    override fun getItemId(pos: Int): Long = pos.toLong()

    override fun getView(pos: Int, view: View?, group: ViewGroup?): View {
        // A new row is inflated for every position; the recycled view is not reused
        val filterView: View? = LayoutInflater.from(group?.context).inflate(
                R.layout.item_filter_list, group, false)
        // The holder is attached as the row's tag, but here its text view is filled directly.
        val holder = ViewHolder()
        holder.filterText = filterView?.findViewById(R.id.filter_item_text)
        filterView?.tag = holder

        val filter = filterCategory[pos]
        holder.filterText?.text = filter
        return filterView!!
    }

    class ViewHolder {
        var filterText: AlsavelTextView? = null
    }

}
