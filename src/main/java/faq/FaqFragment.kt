/*
 * Shows a list of FAQ articles in an admin screen, with the toolbar titled from string resources.
 * onCreateView inflates the binding, attaches HelpViewModel and stores the binding.
 * onActivityCreated runs afterwards: it wires the back button, turns off pull-to-refresh and fills
 * the list from HelpViewModel's static article list. The lateinit binding can only be read from
 * onCreateView onward.
 */
package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.admin.base.BaseAdminFragment
import app.databinding.ReservationListBinding as FragmentFaqBinding
import ui.help.HelpViewModel
import app.faq.FaqModel
import faq2.FaqAdapter
import io.alsavel.R
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel

@AndroidEntryPoint
class FaqFragment : BaseAdminFragment() {

    lateinit var fragmentFaqBinding: FragmentFaqBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFaqBinding.inflate(inflater, container, false)
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(HelpViewModel::class.java)
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
        })
        binding.viewModel = viewModel
        fragmentFaqBinding = binding

        // Needed so that onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true)
        return fragmentFaqBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets data-bound LiveData such as isLoading update the layout.
        fragmentFaqBinding.lifecycleOwner = viewLifecycleOwner
        fragmentFaqBinding.actionButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        fragmentFaqBinding.reservationList.refresh = false
        fragmentFaqBinding.reservationList.binding.swipeRefresh.isEnabled = false
        var helpArticles: Collection<*>? = null
        fragmentFaqBinding.viewModel?.let { viewModel ->
            helpArticles = fragmentFaqBinding.viewModel?.let { HelpViewModel.getHelpArticles() }
            // Loading stays true while the list is null or empty; for example, an empty list gives
            // isLoading = true and no adapter is set below.
            viewModel.isLoading.value = helpArticles.isNullOrEmpty()
        }

        // The adapter is set only when articles exist, and it reads getHelpArticles again instead
        // of reusing helpArticles.
        if (!helpArticles.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            fragmentFaqBinding.reservationList.setAdapter(FaqAdapter(context as FragmentContextWrapper, fragmentFaqBinding.viewModel?.let {
                HelpViewModel.getHelpArticles() as ArrayList<FaqModel>
            }?: ArrayList()))
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun getToolbarTitle(): String = getString(R.string.faqs)

    override fun getToolbarAction(): String = "action_back"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home closes the whole activity, while the action button above only goes back one
                // step.
                requireActivity().finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
