// Stand-in: okhttp3.Request under its lost name b0_2; b0_2.a_2 is Request.Builder (i = url, b = build).
package http

import okhttp3.Request

class b0_2 private constructor() {

    class a_2 : Request.Builder() {
        fun i(url: String) = apply { url(url) }

        fun b(): Request = build()
    }
}
