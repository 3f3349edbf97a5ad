/*
 * Runs the portal login page in a WebView and switches the screen between the WebView, a progress
 * bar and a "no info" panel. It clears cookies and web storage, then loads the mobile login URL,
 * or a deep link from the activity intent when one points at the portal host. LiveData from a
 * ResultViewModel drives the rest: listResult reloads the login page, addressBookResult schedules
 * a check that sets sessionReady, errorResult and messageResult show a toast and finish the
 * activity, and toastMessage shows the error panel. The binding field is set at the end of
 * onCreateView, and every observer and onViewCreated reads it afterwards.
 */
package app.login

import injection.StringHelpers

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import checkout.CheckoutAlarm
import app.databinding3.WebNoLoginBinding
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.MessageDialog
import app.prefs.CryptoPreferenceManager
import app.remoteconfig.ScreenTitles
import app.visitor.viewmodel.ResultViewModel

class LoginFragment : BaseFragment() {
    val logTag = "LoginFragment"
    lateinit var fragmentLoginBinding: WebNoLoginBinding

    /**
     * When true during onResume and no login is saved, the login page is reloaded and the flag is
     * cleared; a listResult event also clears it.
     */
    var loginPending = false
    /**
     * Set true 500 ms after checkUserVerification finds a saved login, and reset to false whenever
     * addressBookResult delivers a user.
     */
    var sessionReady = false

    override fun getToolbarAction(): String {
        return "no_action"
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        CheckoutAlarm.instance.attach(requireActivity())
        val prefs = CryptoPreferenceManager.sharedPreferences
        // A missing "preference_saved" key reads as false, so a device with no saved value counts
        // as logged out.
        val loggedIn = prefs.getBoolean("preference_saved", false)
        if (!loggedIn && loginPending) {
            loginPending = false
            // Any dialog still showing is dismissed before the reload, and exceptions are
            // swallowed so a failed dismiss cannot stop the reload.
            try {
                if (MessageDialog.currentDialog != null) {
                    if (MessageDialog.currentDialog!!.isShowing()) {
                        MessageDialog.currentDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            fragmentLoginBinding.webView.loadUrl("https://login.portal.example?mobile=yes")
        }
        val firebaseInstance = EventManager.getInstance2(requireContext())
        val eventTitle: String?
        requireActivity()
        // ScreenTitles is created on first use, and its titles map is looked up by the simple
        // class name "LoginFragment"; a missing entry makes eventTitle null, which is passed on
        // unchanged.
        if (ScreenTitles.instance == null) {
            ScreenTitles.instance = ScreenTitles()
        }
        val titles = ScreenTitles.instance
        val className = LoginFragment::class.java.simpleName
        eventTitle = titles!!.titles?.get(className) as String?
        EventManager.screenView(eventTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckoutAlarm.instance.attach(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WebNoLoginBinding.inflate(inflater, container, false)
        val viewModel = (activity as AppCompatActivity).obtainViewModel(ResultViewModel::class.java)
        // LiveData delivers only once viewLifecycleOwner is started, which comes after
        // onCreateView has assigned fragmentLoginBinding, so these lambdas can read the field.
        viewModel.listResult.observe(viewLifecycleOwner, Observer { event ->
            val flag = event.consume()
            // Only a non-null, non-empty value counts; the screen then shows just the progress bar
            // while the login page reloads in the hidden WebView.
            if (flag != null && !TextUtils.isEmpty(flag)) {
                loginPending = false
                fragmentLoginBinding.actionButton.visibility = View.GONE
                fragmentLoginBinding.noInfoView.visibility = View.GONE
                fragmentLoginBinding.progressBar.visibility = View.VISIBLE
                fragmentLoginBinding.webView.visibility = View.GONE
                fragmentLoginBinding.webView.loadUrl("https://login.portal.example?mobile=yes")
            }
        })
        viewModel.addressBookResult.observe(viewLifecycleOwner, Observer { event ->
            val message = event.consume()
            // The check runs only when the consumed message carries a user.
            if (message != null && message.getUser() != null) {
                if (sessionReady) {
                    sessionReady = false
                }
                // Posting through the WebView runs the preference check on the main thread 200 ms
                // later, so sessionReady becomes true about 700 ms after the event if a login is
                // saved.
                fragmentLoginBinding.webView.postDelayed({ checkUserVerification() }, 200)
            }
        })
        viewModel.errorResult.observe(viewLifecycleOwner, Observer { event ->
            val message = event.consume()
            if (message != null) {
                // The toast and finish happen only for a non-empty error message and only while
                // the fragment is still attached to a context and an activity.
                if (!TextUtils.isEmpty(message.error.message)) {
                    // Show the message and close the screen
                    if (context != null && activity != null) {
                        val toastContext = requireContext()
                        val text = message.error.message
                        if (text != null) {
                            try {
                                Toast.makeText(toastContext, text, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                // The second log line is written only when StringHelpers.logAndGetMessage returns
                                // non-null.
                                if (StringHelpers.logAndGetMessage("supposedly Toast: ", text, "Toaster", e) != null) {
                                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                        // The activity finishes whether or not the toast could be shown.
                        requireActivity().finish()
                    }
                }
            }
        })
        viewModel.messageResult.observe(viewLifecycleOwner, Observer { event ->
            val message = event.consume()
            if (message != null) {
                // This follows the same rule as errorResult, except that the plain string itself
                // is shown as the toast text.
                if (!TextUtils.isEmpty(message)) {
                    // Show the message and close the screen
                    if (context != null && activity != null) {
                        val toastContext = requireContext()
                        if (message != null) {
                            try {
                                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                        requireActivity().finish()
                    }
                }
            }
        })
        // These values are not wrapped in a consumable event, so each non-null value shows a toast
        // and replaces the screen with the error panel, using the message as its detail text.
        viewModel.toastMessage.observe(viewLifecycleOwner,
            Observer { message ->
                if (message != null) {
                    Toast.makeText(
                        requireContext(),
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    showErrorState(message)
                }
            }
        )
        binding.setViewModel(viewModel)
        fragmentLoginBinding = binding
        return fragmentLoginBinding.root
    }

    private fun checkUserVerification() {
        val prefs = CryptoPreferenceManager.sharedPreferences
        val loggedIn = prefs.getBoolean("preference_saved", false)
        if (loggedIn) {
            // No flag is scheduled when nothing is saved, so sessionReady keeps its current value.
            fragmentLoginBinding.webView.postDelayed({ sessionReady = true }, 500)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLoginBinding.setLifecycleOwner(viewLifecycleOwner)
        fragmentLoginBinding.actionButton.visibility = View.GONE
        hideKeyboard()
        try {
            // Removing all cookies and deleting web storage means the page starts without a
            // previous session. A null callback means the cookie removal is not awaited.
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
            // Set settings
            CookieManager.getInstance().setAcceptCookie(true)
            // LoginWebViewClient receives this fragment, and JavaScript and DOM storage are
            // enabled for the portal page.
            fragmentLoginBinding.webView.setWebViewClient(LoginWebViewClient(this))
            val settings = fragmentLoginBinding.webView.getSettings()
            settings.setJavaScriptEnabled(true)
            fragmentLoginBinding.webView.settings.domStorageEnabled = true
            fragmentLoginBinding.webView.loadUrl("https://login.portal.example?mobile=yes")
            // The WebView stays hidden and the progress bar stays visible while the page loads.
            fragmentLoginBinding.webView.visibility = View.GONE
            fragmentLoginBinding.progressBar.visibility = View.VISIBLE
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(), getString(R.string.install_webview_text),
                Toast.LENGTH_SHORT
            ).show()
            activity?.finish()
        }
        val intent = requireActivity().intent
        if (intent != null && intent.extras != null) {
            // A deep link counts only when it points to the login portal and differs from the login page
            var isDeepLinkingIntent = false
            // The deep link is considered only when the binding holds a view model, which
            // onCreateView sets.
            if (fragmentLoginBinding.viewModel != null) {
                val linkUrl = intent.extras?.getString("deepLinkUrl")
                isDeepLinkingIntent = linkUrl != null && !TextUtils.isEmpty(linkUrl)
                        && "https://login.portal.example?mobile=yes" != linkUrl
                        && isPortalUrl(linkUrl)
            }
            if (isDeepLinkingIntent) {
                val deepLink = intent.extras?.getString("deepLinkUrl")
                // This load replaces the login page request issued earlier in onViewCreated.
                fragmentLoginBinding.webView
                    .loadUrl(deepLink ?: "https://login.portal.example?mobile=yes")
            }
        }
    }

    private fun isPortalUrl(url: String): Boolean {
        // The host is parsed from the login URL, giving "login.portal.example", and both the
        // scheme and the host are compared ignoring case.
        val portalHost = Uri.parse("https://login.portal.example?mobile=yes").host
        val uri = Uri.parse(url)
        return "https".equals(uri.scheme, ignoreCase = true)
                && uri.host != null && uri.host.equals(portalHost, ignoreCase = true)
    }

    /**
     * Only the WebView, action button and noInfoView change here; the progress bar keeps its
     * current visibility.
     */
    fun showNoInternetState() {
        fragmentLoginBinding.webView.visibility = View.GONE
        fragmentLoginBinding.actionButton.visibility = View.VISIBLE
        fragmentLoginBinding.noInfoView.visibility = View.VISIBLE
        fragmentLoginBinding.noLoginImage.setImageResource(R.drawable.ic_no_internet)
        fragmentLoginBinding.noLoginTitle.text = getString(R.string.no_internet_connection_title)
        fragmentLoginBinding.noLoginDetail.text = getString(R.string.no_internet_connection_detail)
    }

    /**
     * Unlike showNoInternetState, this also hides the progress bar and the action button; a null
     * errorMessage leaves the detail text empty.
     */
    fun showErrorState(errorMessage: String?) {
        fragmentLoginBinding.progressBar.visibility = View.GONE
        fragmentLoginBinding.webView.visibility = View.GONE
        fragmentLoginBinding.actionButton.visibility = View.GONE
        fragmentLoginBinding.noInfoView.visibility = View.VISIBLE

        fragmentLoginBinding.noLoginImage.setImageResource(R.drawable.ic_something_wrong)
        fragmentLoginBinding.noLoginTitle.text = getString(R.string.something_went_wrong_title)
        fragmentLoginBinding.noLoginDetail.text = errorMessage
    }

    companion object {
        const val defaultRequestCode = 0
    }
}
