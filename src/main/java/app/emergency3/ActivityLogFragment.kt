/*
 * Shows two tabs, Favorites and Plans, in a swipeable pager and ties a shared realtime connection
 * to the time the fragment is started. onStart creates the RealtimeClient instance and its socket
 * client when they are missing, configured for the Pusher host, then connects. onStop runs the
 * same setup and then disconnects. The instance and the socket client are kept in RealtimeClient's
 * shared fields, so once they are created, later starts and stops reuse them.
 */
package app.emergency3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.admin.base.BaseAdminFragment
import app.channel.RealtimeClient
import j2.a_2 as SocketClient
import com.pusher.client.PusherOptions
import app.favorites.FavoritesDoorFragment
import pager.SectionsPagerAdapter
import app.search2.PelreZaFragment
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import io.alsavel.R
import io.alsavel.core.utils.TabEntry
import io.alsavel.core.widget.swipeListComponent.SwipeListViewPager

class ActivityLogFragment : BaseAdminFragment(), TabLayout.OnTabSelectedListener {
    lateinit var tabLayout: TabLayout

    override fun getToolbarAction(): String {
        return "action_back"
    }
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        val rootView =  inflater.inflate(R.layout.fragment_emergency_plan, container, false)
        val viewPager = rootView.findViewById<SwipeListViewPager>(R.id.emergency_doors_view_pager)!!
        tabLayout = rootView.findViewById<TabLayout>(R.id.emergency_doors_tabs)!!
        tabLayout.addOnTabSelectedListener(this)

        if (activity != null && context != null) {
            // The child fragment manager keeps the tab pages nested in this fragment, so they
            // follow its lifecycle.
            val fragmentManager = childFragmentManager
            val tabs = ArrayList<TabEntry>()
            if (activity != null) {
                val favoritesDoorFragment = FavoritesDoorFragment()
                tabs.add(TabEntry("Favorites", favoritesDoorFragment))

                val pelreZaFragment = PelreZaFragment()
                tabs.add(TabEntry("Plans", pelreZaFragment))

            }
            val sectionsPagerAdapter = SectionsPagerAdapter(fragmentManager, tabs)
            viewPager.adapter = sectionsPagerAdapter
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setTabIconTint(ContextCompat.getColorStateList(requireContext(), R.color.unselect_text_color))
        }
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing the activity does not end the method; it still falls through and returns
            // the superclass's result.
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tab selection needs no extra handling here, because setupWithViewPager already links the
     * tabs to the pager.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onStart() {
        super.onStart()
        if (RealtimeClient.instance == null) {
            RealtimeClient.instance = RealtimeClient()
        }
        if (RealtimeClient.pusher == null) {
            // The options set the plain WebSocket port to 80 and the secure port to 443 before the
            // socket client is built from them.
            val optionBuilder = PusherOptions()
            optionBuilder.setHost("ws-mt1.pusher.com")
            optionBuilder.setWsPort(80)
            optionBuilder.setWssPort(443)
            RealtimeClient.pusher = SocketClient(optionBuilder)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.connect()
        }
    }

    override fun onStop() {
        super.onStop()
        // The same setup as in onStart runs here, so disconnect finds a client even when none was
        // created earlier.
        if (RealtimeClient.instance == null) {
            RealtimeClient.instance = RealtimeClient()
        }
        if (RealtimeClient.pusher == null) {
            val optionBuilder = PusherOptions()
            optionBuilder.setHost("ws-mt1.pusher.com")
            optionBuilder.setWsPort(80)
            optionBuilder.setWssPort(443)
            RealtimeClient.pusher = SocketClient(optionBuilder)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.disconnect()
        }
    }
}
