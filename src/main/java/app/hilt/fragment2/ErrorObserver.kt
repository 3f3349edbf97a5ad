package app.hilt.fragment2

import android.widget.Toast
import androidx.lifecycle.Observer
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel

/**
 * Shows the view model's error message (errorMessage) as a long toast on the fragment. A null
 * message shows nothing.
 */
class ErrorObserver(
    val viewModel: AccessOverviewListViewModel,
    val fragment: AccessOverviewFragment,
    val kind: Int,
) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value != null) {
            Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_LONG).show()
        }
    }
}
