package app.api2

import okhttp3.Cookie as m_2
import okhttp3.CookieJar as o_2
import okhttp3.HttpUrl as w_2

/**
 * Simple cookie store
 */
class CookieStore : o_2 {
    val cookies = HashMap<String, List<m_2>>()

    override fun loadForRequest(url: w_2): List<m_2> {
        // An unknown key gives a new empty list, never null.
        return cookies[url.host] ?: ArrayList()
    }

    override fun saveFromResponse(url: w_2, cookies: List<m_2>) {
        // Each response replaces every cookie stored under that key.
        this.cookies[url.host] = cookies
    }

}
