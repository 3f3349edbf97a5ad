/*
 * Shows a two-tab pager for visitor management. onCreateView inflates the data-binding layout and
 * enables the options menu. onViewCreated then binds the lifecycle, registers this fragment as tab
 * listener, fills a pager adapter with an upcoming-visits tab and an address-book tab, links the
 * tabs to the pager and tints the tab icons. The binding is lateinit, so onCreateView must assign
 * it before onViewCreated uses it.
 */
package app.visitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import app.databinding2.TabPagerBinding
import app.ui.base.ChatFragmentHost
import io.alsavel.R
import io.alsavel.core.utils.TabEntry as PagerItem
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import pager.SectionsPagerAdapter
import app.contact.ContactFragmentHost

class VisitorManagementFragment : Hilt_VisitorManagementFragment(), TabLayout.OnTabSelectedListener{

    lateinit var fragmentVisitorManagementBinding: TabPagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentVisitorManagementBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_visitor_management, container, false)
        setHasOptionsMenu(true)
        return fragmentVisitorManagementBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the pager is never set up, so the tabs stay empty.
        if (context == null) return
        fragmentVisitorManagementBinding.lifecycleOwner = viewLifecycleOwner
        fragmentVisitorManagementBinding.tabLayout.addOnTabSelectedListener(this)
        // childFragmentManager keeps the tab fragments owned by this fragment rather than by the
        // activity.
        val sectionsPagerAdapter =  SectionsPagerAdapter(childFragmentManager,
                ArrayList<PagerItem>().apply {
                    // When there is no activity, the list stays empty and the adapter gets no
                    // pages.
                    if(activity != null) {
                        add(PagerItem(getString(R.string.upcoming_visits), ChatFragmentHost()))
                        add(PagerItem(getString(R.string.visitor_address_book), ContactFragmentHost()))
                    }
                })
        fragmentVisitorManagementBinding.viewPager.adapter = sectionsPagerAdapter
        fragmentVisitorManagementBinding.tabLayout.setupWithViewPager(fragmentVisitorManagementBinding.viewPager)
        fragmentVisitorManagementBinding.tabLayout.setTabIconTint(ContextCompat.getColorStateList(requireContext(),R.color.unselect_text_color))
    }

    /**
     * Returns an empty filter and a null query, so this screen supplies neither.
     */
    override fun getSelectedFilter(): String = ""

    override fun getQueryText(): String? = null

    /**
     * All three tab callbacks are empty, so tab changes are handled only by the pager link.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }
}
