/*
 * Shows custom attributes as label and value cards in a RecyclerView, one card per entry of the
 * attributes list. onCreateViewHolder inflates a data-bound card and wraps it in
 * AttributeViewHolder. onBindViewHolder compares the entry's type string to four known types,
 * ignoring case, and writes the name and a formatted value into that card. The value is plain text
 * for TEXT and DROPDOWN, a comma-joined list for CHECKBOX and a reformatted date for DATE_PICKER,
 * and a missing or empty value shows as "-".
 */
package io

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.customattributes.CustomAttributesModel
import d3.e_2
import app.databinding2.CustomAttributesBinding2
import gd.f_2
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.AlsavelUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kd.t_2
import kd.w_2

class AttributeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The property has no custom setter, so assigning or editing this list calls no notify method
     * and the list does not refresh on its own.
     */
    var attributes: ArrayList<CustomAttributesModel.AttributeData> = arrayListOf()

    override fun getItemCount(): Int {
        return attributes.size;
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<CustomAttributesBinding2>(
            LayoutInflater.from(parent.context),
            R.layout.item_custom_attribute_card,
            parent,
            false
        )
        return AttributeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only AttributeViewHolder and the
        // adapter declares a single view type.
        val attributesHolder = holder as AttributeViewHolder;
        val obj = attributes[position];
        val dateFormat: SimpleDateFormat = AlsavelUtils.dateFormat
        // A type string that matches none of the four branches writes nothing, so the card keeps
        // whatever text it was last bound with.
        when {
            attributes[position].type.value.equals("TEXT", true) -> {
                attributesHolder.binding.labelView.text = obj.name
                var valueText: String? = "-"
                // A null value gives a null string through the safe call, and TextUtils.isEmpty
                // treats null and "" alike, so both show "-", while a value of 42 shows "42".
                if (!TextUtils.isEmpty(obj.value?.toString())) {
                    valueText = obj.value?.toString()
                }
                attributesHolder.binding.valueView.text = valueText
            }
            attributes[position].type.value.equals("DROPDOWN", true) -> {
                attributesHolder.binding.labelView.text = obj.name
                var valueText: String? = "-"
                if (!TextUtils.isEmpty(obj.value?.toString())) {
                    valueText = obj.value?.toString()
                }
                attributesHolder.binding.valueView.text = valueText
            }
            attributes[position].type.value.equals("CHECKBOX", true) -> {
                attributesHolder.binding.labelView.text = obj.name
                if (obj.value != null) {
                    // The value of a checkbox attribute must be an ArrayList of strings, or this
                    // cast throws. For example, ["Red", "Blue"] shows "Red, Blue", and an empty
                    // list shows "-".
                    val arr: ArrayList<String> = obj.value as ArrayList<String>
                    var finalStr = "-"
                    if (arr.isNotEmpty()) {
                        finalStr = arr.joinToString(", ")
                    }
                    attributesHolder.binding.valueView.text = finalStr
                } else {
                    attributesHolder.binding.valueView.text = "-"
                }
            }
            attributes[position].type.value.equals("DATE_PICKER", true) -> {
                attributesHolder.binding.labelView.text = obj.name

                var valueText: String? = "-"
                var zonedDate: Calendar? = null
                val dateString = obj.value?.toString()
                if (!TextUtils.isEmpty(dateString)) {
                    try {
                        val dateRaw: Date
                        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
                            // The 'Z' is matched as a literal character and no time zone is set,
                            // so the time is read in the device's default zone rather than UTC.
                            val localFormat =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                            val instance = Calendar.getInstance()
                            // parse throws ParseException when the text does not fit the pattern,
                            // and that is caught below with zonedDate left null.
                            dateRaw = localFormat.parse(dateString!!)!!
                            instance.time = dateRaw
                            zonedDate = instance
                        }

                    } catch (ex: Exception) {
                        // Report the exception in the background
                        val controller: w_2 = f_2.a().a.g
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = t_2(controller, currentTimeMillis, ex, thread)
                        e_2.e(controller.e, task, ex, "AlsavelLogger")
                    }
                    // This also runs after a caught exception, so a failed parse passes a null
                    // calendar to the formatter.
                    valueText = DateUtils2.formatCalendar(zonedDate, "MMM dd, yyyy")
                }
                attributesHolder.binding.valueView.text = valueText
            }
        }
    }

    /**
     * The holder keeps the binding so that onBindViewHolder can reach labelView and valueView
     * without looking up views.
     */
    class AttributeViewHolder(val binding: CustomAttributesBinding2) :
        RecyclerView.ViewHolder(binding.root)

}
