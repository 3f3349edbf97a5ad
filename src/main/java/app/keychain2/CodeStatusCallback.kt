/*
 * Handles the reply to a code status update, whose body is ignored. Success or a network failure
 * dismisses the fragment's progress indicator, while an error status only goes to NetworkManager's
 * error handling.
 */
package app.keychain2

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.adapters.Utilities
import app.screens.CodeStatusHandler
import retrofit2.Call
import retrofit2.Callback
import io.alsavel.R
import javax.net.ssl.SSLPeerUnverifiedException
import app.api3.NetworkManager
import retrofit2.Response

class CodeStatusCallback(
    private val provider: KeyChainDataProvider,
    listener: CodeStatusHandler,
    context: FragmentActivity
) : Callback<Unit> {

    /**
     * This is always the CodeStatusHandler passed in, so the casts to it below succeed.
     */
    private val listener: KeyChainDataProvider.CodeStatusListener = listener
    private val context: Context = context

    override fun onFailure(call: Call<Unit>, t: Throwable) {
        if (t is SSLPeerUnverifiedException) {
            Toast.makeText(context, context.getString(R.string.certification_expired), Toast.LENGTH_LONG).show()
        }

        (listener as CodeStatusHandler).fragment.progressHelper?.dismissSafely()
        val throwable = try {
            Log.getStackTraceString(t)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("updateCodeStatus() -> onFailure() -> ", throwable, "KeyChainDataProvider")
    }

    override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
        if (response.isSuccessful) {
            (listener as CodeStatusHandler).fragment.progressHelper?.dismissSafely()
        } else {
            // The progress indicator is not dismissed on this path.
            NetworkManager.handleHttpError(response.raw().code, context)
        }
    }
}
