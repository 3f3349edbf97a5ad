/*
 * Reacts to ConsumableValue emissions for an AddUserFragment, and the constructor's type picks the
 * branch. Type 0 takes a one-time location index and launches a DetailActivity through the
 * fragment's addLocationLauncher. It passes that index, the fragment's locationInfo as JSON and
 * two screen markers. Any other type fills the department dropdown with the consumed list, hides
 * the dropdown's progress bar and opens it.
 */
package app.admin.adduser

import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.core.utils.ConsumableValue

class AddUserObserver(private val fragment: AddUserFragment, private val type: Int) : Observer<ConsumableValue<*>> {
    override fun onChanged(value: ConsumableValue<*>) {
        with(fragment) {
            when (type) {
                0 -> {
                    // consume() yields the index only once; an already consumed value is skipped.
                    val locationIndex = value.consume() as Int? ?: return

                    // The activity is named by a string, so renaming that class would not be
                    // caught at compile time.
                    addLocationLauncher.launch(Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity").apply {
                        putExtra("add_location_index", locationIndex)
                        putExtra("added_location_data", Gson().toJson(locationInfo))
                        putExtra(
                            "fragment_type",
                            1001003L
                        )
                        putExtra(
                            "location_screen_type",
                            "add_location"
                        )
                    })
                }
                else -> {
                    // A value that was already consumed, or a null list, becomes an empty list, so
                    // the progress bar is still hidden and an empty dropdown opens.
                    val departmentList = value.consume() as ArrayList<String>? ?: arrayListOf()

                    binding.dropDown.binding.progressBar.visibility = View.GONE

                    val array = ArrayAdapter(requireContext(), R.layout.dropdown_item, R.id.dropdownTextview, departmentList)
                    binding.dropDown.setAdapter(array)
                    binding.dropDown.binding.autoCompleteView.showDropDown()
                }
            }
        }
    }
}
