/*
 * A screen with an apply button that closes its hosting activity. The apply button finishes it
 * with RESULT_OK, and the toolbar home item finishes it without setting a result. onCreateView
 * inflates the binding, and it must exist before onViewCreated attaches the click listener.
 */
package app.location

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.databinding2.ApplyButtonBindingBase
import io.alsavel.R
import io.alsavel.core.base.BaseFragment

class AssignLocationFragment : BaseFragment() {

    lateinit var assignLocationBinding: ApplyButtonBindingBase

    override fun getToolbarTitle(): String {
        return "Assign Location"
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        assignLocationBinding = ApplyButtonBindingBase.inflate(inflater, container, false)
        // Without this, the fragment is not offered onOptionsItemSelected, so the home item would
        // not close the activity here.
        setHasOptionsMenu(true)
        return assignLocationBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // No result is set on this path, so the caller gets the activity default,
            // RESULT_CANCELED.
            activity?.run { finish() }
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties data-bound layout expressions to the view's lifecycle rather than the fragment's.
        assignLocationBinding.lifecycleOwner = viewLifecycleOwner
        assignLocationBinding.applyButton.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
