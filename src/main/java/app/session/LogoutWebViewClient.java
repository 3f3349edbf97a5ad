/*
 * Watches the page load of a logout WebView and completes logout when the load ends. A successful
 * load finishes through onPageFinished. An error finishes at once through onReceivedError and sets
 * a flag so the following onPageFinished does not finish again, and onPageStarted clears that flag
 * for each new load. Finishing wipes cookies, dismisses the current message dialog, reports
 * completion to the callback and hides progress.
 */
package app.session;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.alsavel.core.utils.MessageDialog;
import io.alsavel.core.utils.ProgressHelper;
import app.log.BugfenderLogger;

public final class LogoutWebViewClient extends WebViewClient {
    public final LogoutHelper logoutHelper;
    public final ProgressHelper progressHelper;
    public final LogoutHelper.LogoutCallback callback;
    /**
     * True from an error until the next page start; it stops one failed load from finishing twice.
     */
    private boolean loadFailed;

    public LogoutWebViewClient(final LogoutHelper helper, final ProgressHelper progressHelper, final LogoutHelper.LogoutCallback callback) {
        this.logoutHelper = helper;
        this.progressHelper = progressHelper;
        this.callback = callback;
    }

    /**
     * Removes every cookie, not only those for the url, but only when that url currently has a
     * non-empty cookie; with a null callback the removal is not awaited.
     */
    public static void clearCookies(final String url, final CookieManager cookieManager) {
        final String cookie = cookieManager.getCookie(url);
        if (cookie != null && cookie.length() > 0)
            cookieManager.removeAllCookies(null);
    }

    public final void finishLogout(final String url, final ProgressHelper progressHelper) {
        final CookieManager instance = CookieManager.getInstance();
        clearCookies(url, instance);
        clearCookies("https://login.vendor.example?mobile=yes", instance);
        clearCookies("https://access.vendor.example", instance);
        clearCookies("https://login.vendor.example/logout", instance);
        MessageDialog.DialogDismisser.INSTANCE.dismissCurrent();
        callback.onLogoutComplete();
        progressHelper.dismissSafely();
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        loadFailed = false;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        BugfenderLogger.log("LogoutHelper", "onPageFinished: " + url);
        if (!loadFailed)
            finishLogout(url, progressHelper);
    }

    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        BugfenderLogger.logRemote("LogoutHelper", "onReceivedError: " + (errorCode + " " + failingUrl + " " + description));
        loadFailed = true;
        finishLogout(failingUrl, progressHelper);
    }
}
