package deeplink

/**
 * The e-mail address and target browser that an SSO deep link (target_browser=...&email=...)
 * carries; SplashFragment opens the login page in that browser.
 */
data class EmailBrowserPair(val email: String?, val browser: String?)
