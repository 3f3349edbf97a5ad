package app.api2

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Simple cookie store
 */
class CookieStore : CookieJar {
    val cookies = HashMap<String, List<Cookie>>()

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // An unknown key gives a new empty list, never null.
        return cookies[url.host] ?: ArrayList()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Each response replaces the stored cookies of the same name, domain and path under that key.
        val kept = this.cookies[url.host].orEmpty().filter { old ->
            cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        this.cookies[url.host] = kept + cookies
    }

}
