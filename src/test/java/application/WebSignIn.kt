package application

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import server.BackendRedirect
import server.LoginRoutes

/** Test helper playing the login WebView's part (it loads nothing under Robolectric): the stand-in reached under the placeholder hosts, redirects seen. */
val browser: OkHttpClient = OkHttpClient.Builder().addInterceptor(BackendRedirect()).followRedirects(false).build()

/** Test helper: the login page's form posted with [email] and [password]; the stand-in's reply (its cookie and redirect). */
fun postSignIn(email: String, password: String = LoginRoutes.PASSWORD): Response = browser.newCall(Request.Builder()
    .url(LoginRoutes.LOGIN_URL + "session").post(FormBody.Builder().add("email", email).add("password", password).build()).build()).execute()
