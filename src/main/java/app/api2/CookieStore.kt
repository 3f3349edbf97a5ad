package app.api2

import okhttp3.Cookie as m_2
import okhttp3.CookieJar as o_2
import okhttp3.HttpUrl as w_2

/**
 * Simple cookie store
 */
class CookieStore : o_2 {
    val cookies = HashMap<String, List<m_2>>()

    @Synchronized
    override fun loadForRequest(url: w_2): List<m_2> {
        // An unknown key gives a new empty list, never null.
        return cookies[url.host] ?: ArrayList()
    }

    @Synchronized
    override fun saveFromResponse(url: w_2, cookies: List<m_2>) {
        // Each response replaces the stored cookies of the same name, domain and path under that key.
        val kept = this.cookies[url.host].orEmpty().filter { old ->
            cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        this.cookies[url.host] = kept + cookies
    }

}
