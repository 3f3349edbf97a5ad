/*
 * Requests hold-open with true, and does nothing while the fragment has no context.
 */
package app.emergency

class EnableOptionAction(val fragment: EmergencyDoorsFragment):()->Unit{

    override fun invoke() {
        with(fragment) {
           context?.let {
               requestHoldOpen(it, true)
           }
        }
    }

}
