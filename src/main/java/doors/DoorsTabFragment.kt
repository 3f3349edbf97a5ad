/*
 * Builds a pager with up to two tabs, Doors and Emergency, each chosen by PolicyManager. The
 * fragment also listens to its own TabLayout to change the icon tint. setLoading sets or clears a
 * warning icon on the Emergency tab. onCreateView must run first, because reset and setLoading
 * read the lateinit views it assigns.
 */
package doors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import api.emergency.EmergencyStatusListener
import app.doorlist.DoorListFragment
import app.emergency.EmergencyDoorsFragment
import com.google.android.material.tabs.TabLayout
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.TabEntry
import pager.SectionsPagerAdapter
import androidx.core.content.ContextCompat

class DoorsTabFragment : BaseFragment(), TabLayout.OnTabSelectedListener, EmergencyStatusListener {

    /**
     * Reading this or tabLayout before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_admin_door, container, false)
        viewPager = view.findViewById(R.id.doors_view_pager)!!
        tabLayout = view.findViewById(R.id.doors_tabs)!!
        tabLayout.addOnTabSelectedListener(this)
        setupTabs(tabLayout, viewPager)
        return view
    }

    override fun reset() {
        setupTabs(tabLayout, viewPager)
        // When no tab passed the policy checks there is no tab 0, and nothing is selected.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0)?.select()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * Returns when detached because requireContext would throw. The tint applies to every tab icon
     * in the layout, and positions other than 0 and 1 leave it unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (context == null) {
            return
        }
        when (tab.position) {
            0 -> tabLayout.setTabIconTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.unselect_text_color
                )
            )

            1 -> tabLayout.setTabIconTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.tab_indicator_color
                )
            )
        }
    }

    override fun setLoading(loading: Boolean) {

        // When the tabs come from setupTabs and emergency access holds, the Emergency tab is last:
        // index 1 with two tabs, or index 0 when it is alone.
        val index = if (tabLayout.tabCount > 1) 1 else 0

        if (PolicyManager.hasEmergencyAccess() &&
            tabLayout.getTabAt(index) != null &&
            context != null
        ) {

            tabLayout.getTabAt(index)?.let { tab ->

                tab.icon =
                    if (loading)
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_lockdown_warning)
                    else
                        null
            }

            // A lone tab at position 0 never gets the indicator tint from onTabSelected, so it is
            // set here; it is not reverted when loading ends.
            if (index == 0 && loading) {
                tabLayout.setTabIconTint(
                    ContextCompat.getColorStateList(requireContext(), R.color.tab_indicator_color)
                )
            }
        }
    }

    fun setupTabs(tabs: TabLayout, viewPager: ViewPager) {

        if (activity == null || context == null) {
            return
        }

        // The Emergency tab's page reports its lockdown / hold-open state to this host's tab icon.
        val emergencyDoorsFragment = EmergencyDoorsFragment()
        // The fragment is always created, but it gets the listener and a tab only with emergency
        // access.
        if (PolicyManager.hasEmergencyAccess()) {
            emergencyDoorsFragment.statusListener = this
        }

        val fragmentManager = childFragmentManager
        val tabEntries = ArrayList<TabEntry>()

        if (activity != null) {

            val policyProperty = PolicyManager.getPropertyPolicy()

            // Tab 1: Doors
            if ((policyProperty.showDoorRemoteQuickGrant || policyProperty.hasDoorRemoteLockUnlock) &&
                (policyProperty.canUpdateDoorRemoteQuickGrant || policyProperty.canUpdateDoorRemoteLockUnlock)
            ) {
                val doorListFragment = DoorListFragment()
                doorListFragment.location = this
                tabEntries.add(
                    TabEntry(
                        getString(R.string.doors),
                        doorListFragment
                    )
                )
            }

            // Tab 2: Emergency
            if (PolicyManager.hasEmergencyAccess()) {

                val entryEmergency = TabEntry(
                    getString(R.string.emergency),
                    emergencyDoorsFragment
                )

                tabEntries.add(entryEmergency)
            }
        }

        // A new adapter on childFragmentManager replaces the old one on each call, and
        // setupWithViewPager rebuilds the tabs from the adapter's titles.
        viewPager.adapter = SectionsPagerAdapter(fragmentManager, tabEntries)
        tabs.setupWithViewPager(viewPager)

        // Starts with the unselected tint, the same one onTabSelected uses for position 0.
        tabs.setTabIconTint(
            ContextCompat.getColorStateList(requireContext(), R.color.unselect_text_color)
        )
    }

    override fun getToolbarTitle(): String = ""

    override fun getToolbarAction(): String? = null
}
