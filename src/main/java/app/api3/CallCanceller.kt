package app.api3

import apiclient.ApiCall

/**
 * Used as a cancellation handler, which must not throw, so any error from cancel() is swallowed.
 */
class CallCanceller(val call: ApiCall<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            // Ignore
        }
    }
}
