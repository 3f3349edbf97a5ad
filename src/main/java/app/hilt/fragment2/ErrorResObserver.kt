package app.hilt.fragment2

import android.widget.Toast
import androidx.lifecycle.Observer
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel

/**
 * Shows the string resource of the view model's errorResId as a long toast on the fragment. A
 * null id shows nothing.
 */
class ErrorResObserver(
    val viewModel: AccessOverviewListViewModel,
    val fragment: AccessOverviewFragment,
    val kind: Int,
) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        if (value != null) {
            Toast.makeText(fragment.requireContext(), fragment.getString(value), Toast.LENGTH_LONG).show()
        }
    }
}
