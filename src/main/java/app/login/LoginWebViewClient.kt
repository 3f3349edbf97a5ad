/*
 * Drives the login WebView and turns its page events into fragment UI changes and, once the portal
 * access page loads, into an activity result carrying a session token. Page start shows the
 * progress bar. Page finish either reveals the web view or shows the no-internet state, and may
 * then finish the activity. A load error sets loginPending on the fragment, and later page
 * finishes then neither reveal the page nor return a token.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.core.utils.AlsavelUtils

class LoginWebViewClient(private val fragment: LoginFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Returns early once the fragment is detached, because requireContext and the binding
        // calls below need a context.
        if (fragment.context == null || url == null) {
            return
        }
        if (AlsavelUtils.SystemUtils.isNetworkAvailable(fragment.requireContext())) {
            if (!fragment.loginPending) {
                fragment.fragmentLoginBinding.webView.visibility = View.VISIBLE
                fragment.fragmentLoginBinding.noInfoView.visibility = View.GONE
                fragment.fragmentLoginBinding.progressBar.visibility = View.GONE
                fragment.fragmentLoginBinding.actionButton.visibility = View.GONE
            }
        } else {
            fragment.fragmentLoginBinding.progressBar.visibility = View.GONE
            fragment.fragmentLoginBinding.actionButton.visibility = View.VISIBLE
            fragment.showNoInternetState()
        }

        if (url.contains("register")) {
            fragment.sessionReady = true
        }
        BugfenderLogger.log(fragment.logTag, "onPageFinished: $url")
        // Runs only while no load error has set loginPending; the token is read from the cookies
        // that CookieManager holds for this URL.
        if (!fragment.loginPending && url.contains("https://access.portal.example")) {
            var userToken: String? = null
            val cookies = CookieManager.getInstance().getCookie(url)
            if (CookieManager.getInstance()
                    .hasCookies() && CookieManager.getInstance().getCookie(url) != null
            ) {
                val allCookies = cookies.split(";")
                for (cookie in allCookies) {
                    if (cookie.contains("user_session")) {
                        // For a cookie " user_session=ab=c", splitting with limit 2 gives "ab=c",
                        // so a value that contains "=" stays whole; a later matching cookie
                        // overwrites an earlier one.
                        userToken = "Bearer " + cookie.split("=", limit = 2)[1]
                    }
                }
            }

            // When no session cookie is found, the result carries an empty string rather than
            // null.
            if (userToken == null) {
                userToken = ""
            }
            if (fragment.activity != null) {
                fragment.requireActivity().run {
                    // The activity's own launching intent is reused as the result data, with the
                    // token added as an extra.
                    val goBackIntent = this@run.intent
                    goBackIntent.putExtra("valid_user_token", userToken)
                    goBackIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this@run.setResult(Activity.RESULT_OK, goBackIntent)
                    this@run.finish()
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.fragmentLoginBinding.progressBar.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
        super.onReceivedError(view, req, rerr)
        if (fragment.context == null) {
            return
        }
        var logMessage = ""
        rerr?.let {
            logMessage = "errCode= " + rerr.errorCode + " description= " + rerr.description
        }
        req?.let { logMessage += req.url }
        BugfenderLogger.logRemote(fragment.logTag, logMessage)

        // This is set before any UI change, so later onPageFinished calls neither show the page
        // nor hand back a token.
        fragment.loginPending = true
        if (AlsavelUtils.SystemUtils.isNetworkAvailable(fragment.requireContext())) {
            fragment.showErrorState(fragment.getString(R.string.something_wrong_detail))
        } else {
            fragment.fragmentLoginBinding.progressBar.visibility = View.GONE
            fragment.fragmentLoginBinding.actionButton.visibility = View.VISIBLE
            fragment.showNoInternetState()
        }
    }
}
