/*
 * Observes a LiveData of any type and passes every value it receives to the callback, whatever
 * kind holds.
 */
package app.login

import androidx.lifecycle.Observer

class ObserverWrapper(
    private val kind: Int,
    private val callback: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(any: Any?) {
        when (kind) {
            0-> {
                callback.invoke(any)
            }
            else->{
                callback.invoke(any)
            }
        }
    }
}
