/*
 * Sends HTTP requests to an endpoint through one HTTP client and wraps each reply in an
 * EndpointResponse. The constructor builds that client once, using the given timeouts and this
 * instance's in-memory cookie jar. It adds the copied TLS configuration unless disableTlsConfig is
 * set, and registers each environment's host with its public key when environments are given.
 * Every public execute variant ends in execute, which parses the URL, has buildRequest assemble
 * headers, body and authorization, takes the response from the call and passes it to
 * handleResponse. Any exception on that path, including the one thrown for status 503, reaches the
 * caller as an EndpointException.
 */
package app.endpoint

import com.assaabloy.mobilekeys.api.tsm.Environment
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty
import com.google.gson.Gson
import com.google.gson.g_2
import com.google.gson.i_2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Response
import org.bouncycastle.util.encoders.Base64

/**
 * Implementation of the [EndpointApi] utilizing the SDK's internal HTTP client.
 */
public class EndpointClient @JvmOverloads public constructor(
        environments: List<Environment>? = null,
        connectTimeoutMs: Int = DEFAULT_CONNECT_TIMEOUT_MS,
        readTimeoutMs: Int = DEFAULT_READ_TIMEOUT_MS,
        writeTimeoutMs: Int = DEFAULT_WRITE_TIMEOUT_MS,
        disableTlsConfig: Boolean = false) : EndpointApi {

    private val logger: uw.b_2 = LoggerProvider.getLogger(EndpointClient::class.java)
    /**
     * Each client instance gets its own jar, so cookies saved for one EndpointClient are never
     * offered to requests made by another instance.
     */
    private val cookieJar: sv.o_2 = InMemoryCookieJar()
    /**
     * Assigned once at the end of init, so the timeouts, cookie jar, TLS and pin settings made
     * there apply to every request that buildRequest sends.
     */
    private val httpClient: sv.a0_2

    init {

        // Copy the preset TLS configuration, extracting its properties to pass to the HTTP client.
        val presetTlsConfig = sv.l_2.e
        // A new object is built from the four properties of the preset instead of passing the
        // preset itself, and it is applied to the builder only when disableTlsConfig is false.
        val tlsConfig = sv.l_2(presetTlsConfig.a,
                presetTlsConfig.b, presetTlsConfig.c, presetTlsConfig.d)

        // Create the HTTP client builder with custom timeouts.
        val httpClientBuilder = sv.a0_2.a_2()
        // Timeouts arrive in milliseconds as Int and are widened to Long; with no arguments they
        // are 6000 connect, 15000 read and 5000 write, from the companion constants.
        httpClientBuilder.c(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.e(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.g(writeTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        // These flags and the cookie jar must be set before the client is constructed from this
        // builder at the end of init.
        httpClientBuilder.h = true
        httpClientBuilder.i = true
        httpClientBuilder.f = true
        httpClientBuilder.j = cookieJar

        if (!disableTlsConfig) {
            // Restrict the client to the copied TLS configuration.
            httpClientBuilder.d(ru.w_2.b(tlsConfig))
        }

        // Configure certificate pinning.
        environments?.let {
            // This runs only when environments is non-null; an empty list still passes a pinner to
            // the builder, just one with no entries added.
            val certPinnerBuilder = sv.h_2.a_2()

            for (env in it) {
                // Each environment contributes its host paired with its public key, in list order.
                certPinnerBuilder.a(env.host(), env.publicKey())
            }
            httpClientBuilder.b(certPinnerBuilder.b())
        }

        httpClient = sv.a0_2(httpClientBuilder)
    }

    /**
     * Removes the access token and push id fields from the given JSON object.
     */
    private fun removeSensitiveFields(json: i_2?) {
        // A null object is left alone; otherwise both keys are removed from the object in place,
        // so a caller holding the enclosing parsed tree sees the change.
        json?.run {
            a.remove(EndpointApiProperty.ACCESS_TOKEN.toString())
            a.remove(EndpointApiProperty.PUSH_ID.toString())
        }
    }


    /**
     * Builds a request with the given parameters and wraps it into a call of the HTTP client.
     */
    private fun buildRequest(method: EndpointApi.HttpMethod, url: URL, contentType: String,
                             body: String?, authorizationHeader: String?,
                             headers: Map<String, String>): sv.f_2 {

        val requestBuilder = sv.b0_2.a_2()
        requestBuilder.j(url)
        // Both fixed headers take the caller's contentType as their value; caller headers are
        // added only after them.
        requestBuilder.a(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x75600).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d248.toInt()).toChar()), contentType)
        requestBuilder.a(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee9).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d221.toInt()).toChar(),
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699730.toInt()).toChar()), contentType)

        // Append additional headers.
        if (!headers.isEmpty()) {
            // Caller headers are added in the map's iteration order; an empty map adds nothing.
            for ((key, value) in headers) {
                requestBuilder.a(key, value)
            }
        }

        // Stays null for GET and for a null body, and null is what is passed with the method name,
        // so such requests go out without a body.
        var requestBody: sv.e0_2? = null

        // Some request methods may not have a body.
        if (method != EndpointApi.HttpMethod.GET && body != null) {

            // A non-empty body of the matching content type uses the shared media type.
            if (body.isNotEmpty() && contentType == u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                            (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699774.toInt()).toChar(),
                            (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d248.toInt()).toChar(),
                            (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563c).toChar())) {
                requestBody = sv.f0_2.a_2.a(body, MEDIA_TYPE)

            } else {
                // Otherwise, use the contentType provided.
                val mediaType = sv.y_2.a_2.b(contentType)
                requestBody = sv.f0_2.a_2.a(body, mediaType)
            }
        }

        // The enum constant's name, e.g. GET, is passed as the HTTP method together with the body
        // chosen above.
        requestBuilder.f(method.name, requestBody)

        // Prefer the provided authorization header; otherwise fall back to basic authentication
        // with the user info of the URL.
        authorizationHeader?.run {
            // A non-null authorizationHeader is used verbatim, and the URL's user info is then
            // ignored even if present.
            requestBuilder.a(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                    (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e38).toChar(),
                    (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699734.toInt()).toChar()), this)

        } ?: run {
            // With no authorizationHeader and no user info in the URL, no authorization header is
            // added at all.
            if (url.userInfo != null) {

                // Example: user info u:p, whose three ASCII characters encode to one byte each,
                // becomes dTpw, which is appended to a fixed prefix.
                val userPass = String(Base64.encode(url.userInfo.toByteArray(TEXT_CHARSET)), TEXT_CHARSET)
                requestBuilder.a(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e05).toChar(),
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee3).toChar()),
                        u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                        (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699783.toInt()).toChar(),
                        (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d2d7.toInt()).toChar(),
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee3).toChar()) + userPass)
            }
        }

        // The request is built only after the method, body and every header are set; execute then
        // takes the response from the call returned below.
        val request = requestBuilder.b()

        return httpClient.a(request)
    }

    /**
     * Checks the response data and records the status of an HTTP response.
     */
    private fun logResponse(url: URL, statusCode: Int, responseData: String?) {
        // A null response body skips the text check; the status code is passed to
        // EndpointResponse.logStatus in either case.
        responseData?.let {
            hv.r_2.p(it, u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                    (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d244.toInt()).toChar(),
                    (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d2c4.toInt()).toChar(),
                    (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee5).toChar()), false)
        }
        EndpointResponse.logStatus(statusCode)
        url.toString()
    }

    /**
     * Scrubs the access token and push id from the nested JSON object of the body if the body
     * mentions either of them. Returns null if such a body cannot be parsed.
     */
    private fun sanitizeBody(data: String?): String? {
        // Starts as the input, so a null body, or one that mentions neither key, is returned
        // unchanged.
        var sanitizedData: String? = data

        if (sanitizedData != null) {
            // The same test runs once per key with true as its third argument, and the JSON is
            // parsed only when either test passes.
            if (hv.r_2.p(sanitizedData, EndpointApiProperty.ACCESS_TOKEN.toString(), true)
               || hv.r_2.p(sanitizedData, EndpointApiProperty.PUSH_ID.toString(), true)) {
                try {
                    // The body must parse as a JSON object with a nested object under a fixed key;
                    // only that nested object is scrubbed, so same-named keys at the top level
                    // stay.
                    val parsed = (Gson().fromJson(sanitizedData, g_2::class.java) as g_2).a()
                    val value = parsed.a.get(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                            (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d249.toInt()).toChar(),
                            (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699735.toInt()).toChar()))
                    // If the nested entry is missing, null reaches removeSensitiveFields and
                    // nothing is removed, but the parsed object is still turned back into a
                    // string.
                    removeSensitiveFields(value?.a())
                    sanitizedData = parsed.toString()

                } catch (ignored: Exception) {
                    // Any parse or cast failure, e.g. a body that is not JSON, yields null rather
                    // than the original text that mentions the keys.
                    sanitizedData = null
                }
            }
        }
        return sanitizedData
    }
    /**
     * Reads the method name and sanitizes the body of an HTTP call; nothing is logged.
     */
    private fun logRequest(url: String, body: String?, method: EndpointApi.HttpMethod) {
        method.name
        sanitizeBody(body)
    }

    // Defers the call until the returned function is invoked.
    @Throws(EndpointException::class)
    override fun executeDeferred(url: String,
                                 method: EndpointApi.HttpMethod,
                                 authorizationHeader: String?): () -> EndpointResponse {

        // Nothing is sent until the returned lambda is invoked; each invocation makes a fresh
        // request, and an EndpointException surfaces from that invocation, not from
        // executeDeferred.
        return {
            executeWithoutBody(url, method, authorizationHeader)
        }
    }

    @Throws(EndpointException::class)
    override fun executeWithoutBody(url: String, method: EndpointApi.HttpMethod,
                                    authorizationHeader: String?): EndpointResponse {
        // The body passed on is always null, so the request carries no body whatever the method
        // is; the content type is fixed.
        return execute(url, u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e09).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7565a).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x75639).toChar()),
                null, method, authorizationHeader)
    }

    @Throws(EndpointException::class)
    override fun executeWithBody(url: String, body: String?,
                                 method: EndpointApi.HttpMethod,
                                 authorizationHeader: String?): EndpointResponse {

        // Fixes the content type and forwards the caller's body unchanged, adding no extra
        // headers.
        return execute(url, u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c6997d5.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24c.toInt()).toChar()),
                body, method, authorizationHeader)
    }

    @Throws(EndpointException::class)
    override fun executeWithHeaders(url: String, method: EndpointApi.HttpMethod,
                                    body: String?,
                                    authorizationHeader: String?,
                                    headers: Map<String, String>): EndpointResponse {
        // Forwards the caller's headers to execute, with a fixed content type.
        return execute(url, u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699787.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24e.toInt()).toChar()),
                body, method, authorizationHeader, headers)
    }

    @Throws(EndpointException::class)
    override fun execute(url: String, contentType: String, body: String?,
                                    method: EndpointApi.HttpMethod,
                                    authorizationHeader: String?,
                                    headers: Map<String, String>): EndpointResponse {

        logRequest(url, body, method)

        // Every exception thrown in this block, including a malformed url string and the
        // EndpointException that handleResponse throws for 503, is rethrown wrapped in a new
        // EndpointException with the same message.
        try {
            val parsedUrl = URL(url)

            val call: sv.f_2 = buildRequest(method, parsedUrl, contentType, body,
                    authorizationHeader, headers)

            // The response obtained from the call is handed on together with the parsed URL, so
            // the status and body can be read from it.
            val response = call.getValue()

            return handleResponse(response, parsedUrl)

        } catch (e: Exception) {
            // Re-throw as EndpointException.
            throw EndpointException(e.message, e)
        }
    }

    /**
     * Handles the result of an HTTP call, passing the response data on for logging and wrapping
     * it into an [EndpointResponse].
     */
    @Throws(IOException::class, EndpointException::class)
    private fun handleResponse(response: Response, url: URL): EndpointResponse {

        // The body text is read once, and a missing body gives null; that single string goes both
        // to logResponse and into the returned EndpointResponse.
        val statusCode = response.code
        val responseText = response.body?.V()

        logResponse(url, statusCode, responseText)

        // Account for 503 errors in network client, throwing an exception.
        if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            // 503 is the only status turned into an exception; every other code, including 4xx and
            // 500, is returned for the caller to inspect.
            throw EndpointException(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                    (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185eb3).toChar(),
                    (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c69976a.toInt()).toChar(),
                    (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563f).toChar()))
        }

        return EndpointResponse(statusCode, responseText)
    }

    /**
     * Simple in-memory cookie jar which keeps the cookies per host across consecutive requests.
     */
    private class InMemoryCookieJar : sv.o_2 {

        /**
         * A plain HashMap that is read and written only inside the two synchronized methods below,
         * which lock on the same jar instance.
         */
        private val cookiesByHost = HashMap<String, List<sv.m_2>>()

        @Synchronized
        override fun loadForRequest(url: sv.w_2): List<sv.m_2> {
            // An unknown key yields a new empty list rather than null.
            return cookiesByHost[url.e] ?: ArrayList()
        }

        @Synchronized
        override fun saveFromResponse(url: sv.w_2, cookies: List<sv.m_2>) {
            // A new cookie replaces the stored one of the same name, domain and path; the others are kept.
            val kept = cookiesByHost[url.e].orEmpty().filter { old ->
                cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
            }
            // Example: a stored list [a, b] and a response list [b2, c], where b2 matches b on
            // name, domain and path, gives [a, b2, c], with kept cookies ahead of new ones; an
            // empty response list leaves the stored cookies as they were.
            cookiesByHost.put(url.e, kept + cookies)
        }
    }

    public companion object {

        /**
         * Defaults in milliseconds: 6 s to connect, 15 s to read and 5 s to write, used for any
         * constructor argument that is omitted.
         */
        const val DEFAULT_CONNECT_TIMEOUT_MS = 6000
        const val DEFAULT_READ_TIMEOUT_MS = 15000
        const val DEFAULT_WRITE_TIMEOUT_MS = 5000

        @JvmField
        val LOG_TAG: String = u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7560a).toChar(),
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185eb2).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563e).toChar())

        /**
         * Shared character set to prevent duplicate instances.
         */
        private val TEXT_CHARSET: Charset = Charset.forName(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x756c0).toChar(),
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c69978b.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24e.toInt()).toChar()))

        /**
         * Parsed once when the companion is initialized and reused by buildRequest for every
         * non-empty body whose contentType matches the fixed string; the field's type is nullable.
         */
        private val MEDIA_TYPE: sv.y_2? = sv.y_2.a_2.b(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d258.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d21e.toInt()).toChar(),
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699736.toInt()).toChar()))
    }
}
