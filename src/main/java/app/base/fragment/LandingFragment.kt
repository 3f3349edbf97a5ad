package app.base.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager
import app.databinding.OnboardingBinding
import app.log.BugfenderLogger
import app.login.LoginFragment
import app.landing.PagerItem
import app.visitor.pager.VisitorPagerAdapter
import io.alsavel.R
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.DialogListener
import io.alsavel.core.utils.MessageDialog

class LandingFragment : InjectedFragment() {
    lateinit var binding: OnboardingBinding

    private var currentPage = INITIAL_PAGE
    private var cachedBrowserPackage: String? = null

    val loginUrl = "https://login.example?mobile=yes&redirect_scheme=exampleapp&check_target_browser=yes"

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { onLoginResult(it) }

    override fun getToolbarAction(): String {
        return "no_action"
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Returns a browser package that exports a Custom Tabs service, or null. A found package is
     * cached for this fragment instance, but a null result is worked out again on every call
     * because null also means not cached.
     */
    fun findCustomTabsPackage(context: Context): String? {
        // Check if a cached browser package is already available to avoid unnecessary processing.
        if (cachedBrowserPackage != null) {
            return cachedBrowserPackage
        }

        // Obtain the system's package manager to inspect installed packages.
        val packageManager = context.packageManager

        // Create an intent to launch a URL to retrieve the default browser.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))

        // Attempt to resolve the default browser activity to its package name.
        val defaultBrowserInfo = packageManager.resolveActivity(browserIntent, 0)
        // Null when no activity resolves the view intent. The default-browser branch below is then
        // skipped.
        val defaultBrowserPackageName: String? = defaultBrowserInfo?.let { it.activityInfo.packageName }

        // Query all activities that can handle the URL view intent.
        val resolvableBrowserActivities =
            packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL)

        val browserPackagesWithCustomTabsSupport = mutableListOf<String>()

        // For each capable browser, check if it supports the CustomTabs service for advanced features.
        resolvableBrowserActivities.forEach { resolveInfo ->
            val customTabsIntent = Intent().apply {
                // setPackage limits resolution to one browser, so each candidate's own Custom Tabs
                // service is tested separately.
                action = ACTION_CUSTOM_TABS_CONNECTION
                setPackage(resolveInfo.activityInfo.packageName)
            }

            // If a CustomTabs service is available for the browser, consider it for selection.
            if (packageManager.resolveService(customTabsIntent, 0) != null) {
                browserPackagesWithCustomTabsSupport.add(resolveInfo.activityInfo.packageName)
            }
        }

        // Select a browser package based on priority rules if multiple candidates exist.
        cachedBrowserPackage = when {
            // When no suitable browser is found, set the cache to null.
            browserPackagesWithCustomTabsSupport.isEmpty() -> null
            // If only one browser supports CustomTabs, use it.
            browserPackagesWithCustomTabsSupport.size == 1 -> browserPackagesWithCustomTabsSupport[0]
            // Prioritize Google Chrome variants over other browsers.
            browserPackagesWithCustomTabsSupport.contains(STABLE_PACKAGE) -> STABLE_PACKAGE
            browserPackagesWithCustomTabsSupport.contains(BETA_PACKAGE) -> BETA_PACKAGE
            browserPackagesWithCustomTabsSupport.contains(DEV_PACKAGE) -> DEV_PACKAGE
            browserPackagesWithCustomTabsSupport.contains(LOCAL_PACKAGE) -> LOCAL_PACKAGE
            !TextUtils.isEmpty(defaultBrowserPackageName) -> {
                // If multiple browsers support CustomTabs and one of them is the default browser,
                // but is not specialized for other URLs, use it.
                val specializedHandlers =
                    try {
                        // GET_RESOLVED_FILTER fills in ResolveInfo.filter, which the authority and
                        // path counts below read. A RuntimeException here counts as having no
                        // specialized handler.
                        packageManager.queryIntentActivities(
                            browserIntent,
                            PackageManager.GET_RESOLVED_FILTER
                        )
                    } catch (e: RuntimeException) {
                        null
                    }
                val hasSpecializedHandler = if (specializedHandlers == null) {
                    BugfenderLogger.logRemote(
                        LandingFragment::class.java.name,
                        "Runtime exception while getting specialized handlers"
                    )
                    false
                } else if (specializedHandlers.isNotEmpty()) {
                    try {
                        // A handler counts as specialized when its filter names both a data
                        // authority and a path, so it claims particular URLs rather than any web
                        // link. If one exists, no package is chosen.
                        specializedHandlers.any {
                            it.filter?.let { filter ->
                                filter.countDataAuthorities() != 0 &&
                                        filter.countDataPaths() != 0 &&
                                        it.activityInfo != null
                            } == true
                        }
                    } catch (e: RuntimeException) {
                        BugfenderLogger.logRemote(
                            LandingFragment::class.java.name,
                            "Runtime exception while getting specialized handlers"
                        )
                        false
                    }
                } else {
                    false
                }
                if (!hasSpecializedHandler) {
                    // The default browser is taken only if it also offers Custom Tabs. Otherwise
                    // the first candidate in query order is used.
                    if (defaultBrowserPackageName in browserPackagesWithCustomTabsSupport) {
                        defaultBrowserPackageName
                    } else {
                        // Otherwise, fallback to the first browser that supports CustomTabs.
                        browserPackagesWithCustomTabsSupport[0]
                    }
                } else {
                    null
                }
            }
            else -> null
        }

        return cachedBrowserPackage
    }

    /**
     * A positive tap finishes every activity in this task's affinity, closing the app's stack.
     */
    private val dialogClickListener = DialogListener { isPositiveTap ->
        if (isPositiveTap) activity?.finishAffinity() else Unit
    }

    fun openDeepLink(deepLinkUrl: String?) {
        // DetailAppActivity is told which fragment to host by its class name. The deep link extra
        // is added only when it is non-null.
        // DetailAppActivity (it waits for LocationOnFragment) is named by its class name.
        val resultIntent = Intent().setClassName(requireContext(), "io.alsavel.Activity.DetailAppActivity").apply {
            putExtra("fragment_name", LoginFragment::class.java.name)
            deepLinkUrl?.let { putExtra("deepLinkUrl", it) }
        }
        resultLauncher.launch(resultIntent)
    }

    /**
     * The login screen's result: an OK result whose extras carry a non-empty "valid_user_token"
     * opens the loading screen with that token in a new task and finishes this one; an empty token
     * shows the connection toast; no extras show nothing.
     */
    fun onLoginResult(result: ActivityResult) {
        // The fragment must still be attached, because requireContext and requireActivity
        // below throw when it is not.
        if (result.resultCode == Activity.RESULT_OK && activity != null && context != null) {
            val data = result.data
            if (data?.extras != null) {
                val token = data?.extras?.getString("valid_user_token", null)
                if (token != null && !TextUtils.isEmpty(token)) {
                    // DetailAppActivity and LoadingFragment (the sign-in part's) by class name.
                    val intent = Intent().setClassName(requireContext(), "io.alsavel.Activity.DetailAppActivity")
                    intent.putExtra("fragment_name", "app.loader.LoadingFragment")
                    intent.putExtra("valid_user_token", token)
                    // NEW_TASK together with CLEAR_TASK starts the detail activity in a
                    // fresh task, and the current activity is finished below.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                      Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    requireActivity().overridePendingTransition(
                      android.R.anim.fade_in, android.R.anim.fade_out)
                    requireActivity().finish()
                } else {
                    Toast.makeText(
                      requireContext(), getString(R.string.failed_to_connect_server),
                      Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkManager.getDeviceManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalyticsEventManager = EventManager.getInstance2(requireContext())
        // Fails fast when the fragment is not attached to an activity
        requireActivity()
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Getting Started")
        //Region Security
        val context = requireContext()
        val listener = dialogClickListener
        val trustedInstallers = arrayListOf("com.android.vending", "com.google.android.feedback")
        // getInstallSourceInfo exists only from API 30. Older releases use
        // getInstallerPackageName.
        val installingPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        // A null installer counts as untrusted, the same as any package outside the list.
        val installedFromStore =
            installingPackageName != null && trustedInstallers.contains(installingPackageName)
        val isProduction = "prod".equals("prod", ignoreCase = true)
        val debuggerAttached = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        // The debugger check comes first, so at most one dialog is shown per resume. Both checks
        // run on every resume, and the dialog can appear again each time.
        if (debuggerAttached) {
            BugfenderLogger.log("FortifierUtil", "App Security Violation : debugger Attached")
            val message = context.getString(R.string.debugger_is_attached)
            val exitText = context.getString(R.string.exit)
            val dialog = MessageDialog(context, listener, null, message, exitText, null)
            // The dialog cannot be cancelled, so the user has to choose one of its buttons.
            dialog.cancelable = false
            dialog.show()
        } else if (!installedFromStore) {
            if (isProduction) {
                BugfenderLogger.log("FortifierUtil", "App Security Violation : App not installed from play store")
            }
            val message = context.getString(R.string.unknown_source_other_than_g_play)
            val exitText = context.getString(R.string.exit)
            // Outside production the user may continue despite the unknown install source
            val continueText = if (isProduction) null else context.getString(R.string.txt_continue)
            val dialog = MessageDialog(context, listener, null, message, exitText, continueText)
            dialog.cancelable = false
            dialog.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup view pager
        val items = arrayListOf(
            PagerItem(
                getString(R.string.pager_two_title),
                getString(R.string.pager_two_desc)
            )
        )
        binding.pager.adapter = VisitorPagerAdapter(requireContext(), items)
        // currentPage lives on the fragment, so the page survives view recreation while the
        // instance lives. It is not saved to the Bundle.
        binding.pager.currentItem = currentPage
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Every branch leaves currentPage equal to the selected position.
                if (currentPage <= position) {
                    if (currentPage < position) {
                        currentPage = position
                    }
                } else {
                    currentPage = position
                }
                clearIndicators(position)
            }
        })
        // Reset indicators
        clearIndicators(currentPage)

        // Open a deep link passed to the activity
        requireActivity().intent.extras?.let { bundle ->
            val deepLinkUrl: String? =
                bundle.getString("deepLinkUrl", null)
            // Only a non-empty deepLinkUrl extra opens automatically. The extra stays on the
            // activity intent, so the link opens again each time this view is created.
            if (deepLinkUrl != null && !TextUtils.isEmpty(deepLinkUrl)) {
                openDeepLink(deepLinkUrl)
            }
        }

        // The button opens login with no deep link.
        binding.button.setOnClickListener {
            openDeepLink(null)
        }
    }

    /**
     * The position argument is not read. All indicator views are removed, and nothing happens
     * while the fragment is detached.
     */
    fun clearIndicators(position: Int) {
        if (context == null) return
        binding.tabContainer.removeAllViews()
    }

    companion object {
        const val INITIAL_PAGE = 0
        const val STABLE_PACKAGE = "com.android.chrome"
        const val BETA_PACKAGE = "com.chrome.beta"
        const val DEV_PACKAGE = "com.chrome.dev"
        const val LOCAL_PACKAGE = "com.google.android.apps.chrome"
        const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"
    }
}
