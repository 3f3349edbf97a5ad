/*
 * A Runnable with two actions chosen by kind. Kind 0 hands a ConnectionResult to the callbacks
 * object held in target's field g. Any other kind closes the browser activity in target and
 * reports a cancelled login to its listener. In that branch, the counters are the activity class's
 * static fields j and k, shared with every other user of that class.
 */
package sso.tasks

import com.google.android.gms.common.ConnectionResult
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.sso.browser.a_2
import com.selbevia.origo.sso.listener.AuthorizationRequestListener
import com.selbevia.origo.sso.response.AuthResponse
import sso.tasks.l0_2
import sso.tasks.y_2

class SsoFinishRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    ) :
    Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                val callbacks = (target as l0_2).g
                (callbacks as y_2).b(
                    ConnectionResult(4)
                )
            }

            else -> {
                val browserAuthActivity = target as a_2;
                // Counters stepped on every call; their parity picks the path
                val counter = a_2.j
                val first = counter + 7
                a_2.k = first % 128
                val second = counter + 23
                a_2.k = second % 128
                // When d is set, the activity stays open and nothing is reported. Otherwise it
                // finishes first, and then the listener, if one is set, is told that the user
                // cancelled the login.
                if (!browserAuthActivity.d) {
                    browserAuthActivity.finish();
                    val listener: AuthorizationRequestListener? = browserAuthActivity.a
                    if (listener != null) {
                        listener.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.USER_CANCELLED_LOGIN))
                        val step = a_2.k + 43
                        a_2.j = step % 128
                    }
                }
                val last = a_2.k + 27
                a_2.j = last % 128
                if (last % 2 != 0) throw NullPointerException()
            }

        }
    }
}
