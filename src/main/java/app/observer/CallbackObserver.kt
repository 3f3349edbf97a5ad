/*
 * Hands each value delivered by a LiveData-style Observer to a callback of type k, keeping an
 * integer caseId beside it. onChanged is the only entry point. The observed object goes to
 * callback.invoke unchanged, with no casting or null check, so a null value is passed on as null.
 */
package app.observer

import androidx.lifecycle.Observer
import app.callback.k

// Forwards every observed value to the callback.
class CallbackObserver(
    val caseId: Int,
    val callback: k
) : Observer<Any?> {

    /**
     * Every branch, including else, makes the same single callback.invoke(o) call and returns, so
     * the outcome is the same for any caseId, negative or above 21 included. A branch changed here
     * affects only that caseId.
     */
    override fun onChanged(o: Any?) {
        when (caseId) {
            0 -> {
                callback.invoke(o)
                return
            }
            1 -> {
                callback.invoke(o)
                return
            }
            2 -> {
                callback.invoke(o)
                return
            }
            3 -> {
                callback.invoke(o)
                return
            }
            4 -> {
                callback.invoke(o)
                return
            }
            5 -> {
                callback.invoke(o)
                return
            }
            6 -> {
                callback.invoke(o)
                return
            }
            7 -> {
                callback.invoke(o)
                return
            }
            8 -> {
                callback.invoke(o)
                return
            }
            9 -> {
                callback.invoke(o)
                return
            }
            10 -> {
                callback.invoke(o)
                return
            }
            11 -> {
                callback.invoke(o)
                return
            }
            12 -> {
                callback.invoke(o)
                return
            }
            13 -> {
                callback.invoke(o)
                return
            }
            14 -> {
                callback.invoke(o)
                return
            }
            15 -> {
                callback.invoke(o)
                return
            }
            16 -> {
                callback.invoke(o)
                return
            }
            17 -> {
                callback.invoke(o)
                return
            }
            18 -> {
                callback.invoke(o)
                return
            }
            19 -> {
                callback.invoke(o)
                return
            }
            20 -> {
                callback.invoke(o)
                return
            }
            21 -> {
                callback.invoke(o)
                return
            }
            else -> {
                callback.invoke(o)
                return
            }
        }
    }
}
