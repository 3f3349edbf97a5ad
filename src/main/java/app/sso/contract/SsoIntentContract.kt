package app.sso.contract

import android.content.Intent
import androidx.activity.ComponentActivity

class SsoIntentContract(
    val ssoClient: com.selbevia.origo.sso.c.a_2
) : e.a_2<Intent, Int>() {

    // The input is ignored: the intent prepared by the SSO client is launched instead
    override fun a(activity: ComponentActivity, input: Intent): Intent {
        // When the client yields no intent, launching fails here with
        // UninitializedPropertyAccessException instead of passing null on.
        return com.selbevia.origo.sso.c.a_2.i(ssoClient)
            ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
    }

    /**
     * The result code is the whole output; any data in the returned intent is dropped.
     */
    override fun c(intent: Intent?, resultCode: Int): Int {
        return resultCode
    }
}
