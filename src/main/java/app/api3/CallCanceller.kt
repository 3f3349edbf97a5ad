/*
 * Cancellation handler that cancels the wrapped Retrofit call and ignores any exception cancel()
 * throws.
 */
package app.api3

import retrofit2.Call as ApiCall

class CallCanceller(val call: ApiCall<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            // Ignore
        }
    }
}
