/*
 * Shows a web page inside a fragment and switches between a progress bar, the page, and an error
 * panel with a retry button. onAttach picks the address, onCreateView inflates the binding, and
 * onActivityCreated installs a WebViewFragmentClient and starts the load. The client then sets
 * visibility through hasError, showNoInternetState and the binding's views.
 */
package app.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.databinding3.ErrorBinding
import io.alsavel.R
import io.alsavel.core.base.BaseFragment

class WebViewFragment() : BaseFragment() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * This is set by WebViewFragmentClient on a load error. While true, onPageFinished leaves the
     * WebView hidden; "Try again" clears it as its reload starts.
     */
    var hasError = false
    /**
     * Fallback address, replaced in onAttach when the host intent carries the extra.
     */
    var url = "https://help.acme.example/en/articles"
    val logTag: String = "WebViewFragment"

    /**
     * Assigned in onCreateView; the client's callbacks read it, so it must exist before any load
     * starts.
     */
    lateinit var fragmentWebviewBinding: ErrorBinding

    /**
     * Used by both client callbacks when offline: the page is hidden and the panel shows the
     * no-internet image, title and detail with retry visible.
     */
    internal fun showNoInternetState() {
        fragmentWebviewBinding.webView.visibility = View.GONE
        fragmentWebviewBinding.tryAgain.visibility = View.VISIBLE
        fragmentWebviewBinding.noInfoView.visibility = View.VISIBLE
        fragmentWebviewBinding.errorImage.setImageResource(R.drawable.ic_no_internet)
        fragmentWebviewBinding.errorTitle.text = getString(R.string.no_internet_connection_title)
        fragmentWebviewBinding.errorDetail.text = getString(R.string.no_internet_connection_detail)
    }

    override fun getToolbarTitle(): String =
        "FAQs"

    override fun getToolbarAction(): String =
        "action_back"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If any WebView setup here throws, a toast is shown and the host activity is finished.
        try {
            with(fragmentWebviewBinding) {
                webView.webViewClient = WebViewFragmentClient(this@WebViewFragment)
                webView.settings.apply {
                    javaScriptEnabled = true
                    // Enables the DOM storage API.
                    domStorageEnabled = true
                }
                webView.loadUrl(url)
                // The page stays hidden behind the progress bar until the client's onPageFinished
                // reveals it.
                webView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        } catch (exception: Exception) {
            Toast.makeText(requireContext(), getString(R.string.install_webview_text), Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
        fragmentWebviewBinding.tryAgain.setOnClickListener {
            // Error and retry are hidden and progress is shown before the reload. The web view
            // stays hidden until onPageFinished shows the reloaded page.
            hasError = false
            fragmentWebviewBinding.noInfoView.visibility = View.GONE
            fragmentWebviewBinding.tryAgain.visibility = View.GONE
            fragmentWebviewBinding.progressBar.visibility = View.VISIBLE
            fragmentWebviewBinding.webView.visibility = View.GONE
            fragmentWebviewBinding.webView.loadUrl(url)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null) {
            activity?.intent?.let {
                // Runs before onActivityCreated, so the first load uses this value; a missing
                // extra keeps the default address.
                url = requireActivity().intent.getStringExtra("load_url_in_webview") ?: "https://help.acme.example/en/articles"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentWebviewBinding = ErrorBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return this@WebViewFragment.fragmentWebviewBinding.root
    }

    /**
     * Home first goes back in the page history and finishes the activity only when there is none,
     * consuming the event either way; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle toolbar items here !
        return when (item.itemId) {
            android.R.id.home -> {
                if (fragmentWebviewBinding.webView.canGoBack()) {
                    fragmentWebviewBinding.webView.goBack()
                } else {
                    activity?.finish()
                }
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

}
