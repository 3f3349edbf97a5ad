/*
 * Reacts to a WebViewFragment's load events by choosing between the page, a generic error panel
 * and a no-internet panel. onReceivedError records a failure in the fragment's hasError flag, and
 * onPageFinished reads that flag so a finished page does not replace the error panel. Both
 * callbacks re-check network availability to pick the panel.
 */
package app.webview

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.core.utils.AlsavelUtils

class WebViewFragmentClient(val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Returns once the fragment is detached, since requireContext and getString are used
        // below.
        fragment.context ?: return
        url ?: return
        when (AlsavelUtils.SystemUtils.isNetworkAvailable(fragment.requireContext())) {
            true -> {
                // True when onReceivedError ran for this load, so the panel it set stays visible.
                if (fragment.hasError.not()) {
                    fragment.fragmentWebviewBinding.webView.visibility = View.VISIBLE
                    fragment.fragmentWebviewBinding.noInfoView.visibility = View.GONE
                    fragment.fragmentWebviewBinding.progressBar.visibility = View.GONE
                    fragment.fragmentWebviewBinding.tryAgain.visibility = View.GONE
                }
            }
            // Offline: the no-internet panel with retry appears even when no error was reported.
            false -> {
                fragment.fragmentWebviewBinding.progressBar.visibility = View.GONE
                fragment.fragmentWebviewBinding.tryAgain.visibility = View.VISIBLE
                fragment.showNoInternetState()
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Shown for every load, including the one started by Try again.
        fragment.fragmentWebviewBinding.progressBar.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        fragment.context ?: return
        // Sends the error code, description and failing address to the remote logger under the
        // fragment's tag.
        BugfenderLogger.logRemote(fragment.logTag, "$errorCode $description $failingUrl")
        // Set before the panels change so a later onPageFinished leaves them in place.
        fragment.hasError = true
        when (AlsavelUtils.SystemUtils.isNetworkAvailable(fragment.requireContext())) {
            // With a network, a generic error is shown and retry stays hidden; only the offline
            // branch offers Try again.
            true -> {
                val errorDescription = fragment.getString(R.string.something_wrong_detail)
                fragment.fragmentWebviewBinding.progressBar.visibility = View.GONE
                fragment.fragmentWebviewBinding.webView.visibility = View.GONE
                fragment.fragmentWebviewBinding.tryAgain.visibility = View.GONE
                fragment.fragmentWebviewBinding.noInfoView.visibility = View.VISIBLE
                fragment.fragmentWebviewBinding.errorImage.setImageResource(R.drawable.ic_something_wrong)
                fragment.fragmentWebviewBinding.errorTitle.text = fragment.getString(R.string.something_went_wrong_title)
                fragment.fragmentWebviewBinding.errorDetail.text = errorDescription
            }
            false -> {
                fragment.fragmentWebviewBinding.progressBar.visibility = View.GONE
                fragment.fragmentWebviewBinding.tryAgain.visibility = View.VISIBLE
                fragment.showNoInternetState()
            }
        }
    }

}
