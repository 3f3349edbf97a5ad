/*
 * Shows an admin screen of log tabs (access, audit and visitor) in a ViewPager, where each tab
 * appears only if its property policy flag allows it. onAttach reads the screen type and the
 * navigate flag from the arguments, and the user ids from the host activity's intent. onCreateView
 * inflates the binding, gets the view model from the host activity and observes its LiveData. It
 * then marks loading and starts the Brirotia info fetch. When activityLogEvent emits, setupTabs
 * builds the pager, so the tabs depend on that fetch finishing. setupTabs reads the lateinit
 * tabLayout and viewPager, so it must run after onCreateView has set them.
 */
package app.observers2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.alsavel.R
import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel
import app.admin.base.BaseAdminFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.TabEntry
import io.alsavel.core.utils.ViewUtils
import app.filter.FilterCallbackHolder
import app.databinding2.AdminActivityLogBinding
import brirotia.dto.BrirotiaCamerasAndOffsetInfo
import app.admin.BrirotiaStatusCallback
import app.api3.NetworkManager
import pager.SectionsPagerAdapter
import app.observer.AuditLogFragment
import app.observers.PeltaLinFragment
import app.accesslog.ui.AccessLogFragment

/**
 * The TabLayout listener methods are all empty; the fragment registers itself on the tab layout
 * but does nothing on tab changes.
 */
class AdminActivityLogFragment : BaseAdminFragment(), TabLayout.OnTabSelectedListener, FilterCallbackHolder {

    private lateinit var binding: AdminActivityLogBinding
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * When true, the visitor tab is left out, and the flag is passed to each access and audit tab.
     */
    private var screenType: Boolean = false
    /**
     * userId and userUuid come from the host activity's intent extras, not from the fragment
     * arguments.
     */
    private var userId: String? = null
    private var userUuid: String? = null
    private var brirotiaInfo: BrirotiaCamerasAndOffsetInfo? = null
    /**
     * Set from the arguments first, then overridden by the intent extra if the intent has one.
     */
    private var navigateToLogs: Boolean = false
    val loadingState = MutableLiveData<Boolean>(false)

    companion object Factory {
        const val FIRST_INDEX = 0

        // Puts both flags into the arguments under the same keys that onAttach reads back.
        fun newInstance(screenType: Boolean, navigateToLogs: Boolean): AdminActivityLogFragment {
            val fragment = AdminActivityLogFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("activity_log_screen_type", screenType)
                putBoolean("is_navigate_to_logs", navigateToLogs)
            }
            return fragment
        }

        // Reads tabLayout and viewPager before the activity check, so calling this before
        // onCreateView throws UninitializedPropertyAccessException.
        fun setupTabs(fragment: AdminActivityLogFragment, brirotiaInfo: BrirotiaCamerasAndOffsetInfo?) {
            fragment.brirotiaInfo = brirotiaInfo
            val tabLayoutLocal = fragment.tabLayout
            val viewPagerLocal = fragment.viewPager
            // The Brirotia info is stored before this check, so a detached fragment keeps it even
            // though no tabs are built.
            if (fragment.activity == null) {
                return
            }
            // Tab order follows the order of the checks below: access, then audit, then visitor.
            val mAdapter = ArrayList<TabEntry>()
            if (PolicyManager.getPropertyPolicy().showAccessLog) {
                mAdapter.add(
                    TabEntry(
                        fragment.getString(R.string.access_log),
                        AccessLogFragment(fragment).apply {
                            arguments = Bundle().apply {
                                putBoolean("activity_log_screen_type", fragment.screenType)
                                putString("activity_log_user_id", fragment.userId)
                                putString("activity_log_user_uuid", fragment.userUuid)
                                // Only the access log tab gets the Brirotia info, as a JSON string;
                                // when it is null the key is left out.
                                fragment.brirotiaInfo?.let { putString("activity_log_brirotia_info", ViewUtils.toJson(it)) }
                            }
                        }
                    )
                )
            }
            if (PolicyManager.getPropertyPolicy().showAuditLog) {
                mAdapter.add(
                    TabEntry(
                        fragment.getString(R.string.audit_log),
                        AuditLogFragment(fragment).apply {
                            arguments = Bundle().apply {
                                putBoolean("activity_log_screen_type", fragment.screenType)
                                putString("activity_log_user_id", fragment.userId)
                            }
                        }
                    )
                )
            }
            // Example: with the feature enabled, the visitor tab is added only when screenType is
            // false.
            if (PolicyManager.getPropertyPolicy().vmFeatureEnabled && !fragment.screenType) {
                mAdapter.add(
                    TabEntry(
                        fragment.getString(R.string.visitor_log),
                        PeltaLinFragment(fragment)
                    )
                )
            }
            // Only more than three tabs switch to MODE_AUTO; with exactly three, the tabs stay
            // fixed and share the width.
            if (mAdapter.size > 3) {
                tabLayoutLocal.tabMode = TabLayout.MODE_AUTO
            } else {
                tabLayoutLocal.tabMode = TabLayout.MODE_FIXED
            }
            // Child fragments go through childFragmentManager, so they are tied to this fragment's
            // lifecycle.
            viewPagerLocal.adapter = SectionsPagerAdapter(fragment.childFragmentManager, mAdapter)
            tabLayoutLocal.setupWithViewPager(viewPagerLocal)

            // Looks for the visitor tab by matching its title against the string resource,
            // ignoring case; the value stays -1 if that tab was not added.
            var selectVisitorTabPos = -1
            for (i in mAdapter.indices) {
                if (mAdapter[i].title.toString().equals(fragment.getString(R.string.visitor_log), true)) {
                    selectVisitorTabPos = i
                }
            }
            // Example: with the access and visitor tabs present and navigateToLogs true,
            // selectVisitorTabPos is 1, so the second tab is selected.
            if (fragment.navigateToLogs && selectVisitorTabPos != -1) {
                tabLayoutLocal.getTabAt(selectVisitorTabPos)?.select()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Example: if the arguments hold false but the intent extra is true, navigateToLogs ends up
     * true; if the extra is missing, the argument value is kept.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            screenType = it.getBoolean("activity_log_screen_type", false)
            navigateToLogs = it.getBoolean("is_navigate_to_logs")
        }

        requireActivity().intent?.let {
            userId = it.getStringExtra("activity_log_user_id")
            userUuid = it.getStringExtra("activity_log_user_uuid")
            navigateToLogs = it.getBooleanExtra("is_navigate_to_logs", navigateToLogs)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Needed so the toolbar's home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_admin_activity,
            container,
            false
        )

        // The host activity is cast to AppCompatActivity, so a host of any other type throws
        // ClassCastException here.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(AdminActivityLogViewModel::class.java)

        // Null loading values are ignored and do not change the progress display.
        viewModel.isLoading.observe(viewLifecycleOwner) { o ->
            o?.let { showProgress(it) }
        }
        viewModel.activityLogEvent.observe(viewLifecycleOwner) { o ->
            val brirotiaInfo = o?.consume()
            // When consume() yields null the tabs are still built, only without Brirotia info;
            // otherwise the event's value is passed on.
            setupTabs(this, if (brirotiaInfo == null) null else o?.value)
        }
        // This event carries an HTTP error code, which is shown as a toast rather than used to
        // change pages.
        viewModel.pageChangeEvent.observe(viewLifecycleOwner) { httpErrorCode ->
            httpErrorCode?.let { NetworkManager.showHttpErrorToast(it, requireContext()) }
        }
        // Each message is consumed once; an empty message, or one arriving while no context is
        // attached, shows no dialog.
        viewModel.messageEvent.observe(viewLifecycleOwner) { o ->
            o.consume()?.let { msg ->
                if (context != null && !TextUtils.isEmpty(msg)) {
                    PolicyManager.showErrorDialog(requireContext(), msg)
                }
            }
        }
        binding.setViewModel(viewModel)
        // The binding's root is the view that gets returned, so the pager and the tabs are
        // looked up in it.
        val root = binding.root
        // The non-null assertions fail fast if the layout lacks either id.
        viewPager = root.findViewById<ViewPager>(R.id.activity_view_pager)!!
        tabLayout = root.findViewById<TabLayout>(R.id.activity_tabs)!!
        tabLayout.addOnTabSelectedListener(this)
        // binding.viewModel is the instance set just above, so the fetch runs on the same view
        // model that the observers watch.
        binding.viewModel?.let { viewModelLocal ->
            val customerUuid = this.getLastPropertyUuid()
            // Show progress, then load the Brirotia info for this customer
            viewModelLocal.isLoading.value = true
            // The loading flag is set before the fetch starts; BrirotiaStatusCallback gets the view
            // model and the same customer uuid.
            viewModelLocal.videoManagementRepository.fetchBrirotiaInfo(
                customerUuid,
                BrirotiaStatusCallback(viewModelLocal, customerUuid)
            )
        }
        return root
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    /**
     * Tells the base fragment to show a back action in the toolbar.
     */
    override fun getToolbarAction(): String? {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.activity_list_title)
    }

    /**
     * The home item closes the whole host activity, and the call is still passed to super
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removes observers that were registered with this fragment as owner before the base class
     * tears the fragment down.
     */
    override fun onDestroy() {
        loadingState.removeObservers(this)
        super.onDestroy()
    }
}
