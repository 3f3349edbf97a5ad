/*
 * Hosts WebViewFragment in DetailBaseActivity with a URL on a local port, then drives the
 * WebView's client by hand. An error shows the no-info view; try again hides it and shows the
 * progress bar; a finished page shows the WebView and hides the progress bar. Robolectric's
 * WebView only records the loaded URL, so each state change comes from calling the client
 * directly.
 */
package app.webview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebViewClient
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help page opens the URL its host was given; a load that fails offline shows the error, whose "try again" hides it and reloads the page. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun loadsTheGivenUrlAndRetries() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailBaseActivity::class.java)
            .putExtra("fragment_name", WebViewFragment::class.java.name)
            .putExtra("load_url_in_webview", "http://127.0.0.1:1/faq/1")
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as WebViewFragment
        val binding = fragment.fragmentWebviewBinding
        // lastLoadedUrl shows that the extra reached loadUrl unchanged.
        assertEquals("http://127.0.0.1:1/faq/1", shadowOf(binding.webView).lastLoadedUrl)
        assertEquals(View.GONE, binding.noInfoView.visibility)

        // An error for the same URL, reported as a failed host lookup.
        shadowOf(binding.webView).webViewClient.onReceivedError(binding.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://127.0.0.1:1/faq/1")
        assertEquals(View.VISIBLE, binding.noInfoView.visibility)
        application.tap(binding.tryAgain)
        assertEquals(View.GONE, binding.noInfoView.visibility)
        assertEquals(View.VISIBLE, binding.progressBar.visibility)

        // the reload succeeds online: the page shows
        application.onValidatedWifi()
        // The page is reported finished for the last URL loaded, which is the reload's.
        shadowOf(binding.webView).webViewClient.onPageFinished(binding.webView, shadowOf(binding.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, binding.webView.visibility)
        assertEquals(View.GONE, binding.progressBar.visibility)
    }
}
