/*
 * Requests lockdown with true, and does nothing while the fragment has no context.
 */
package app.emergency

class DisableOptionAction(val fragment: EmergencyDoorsFragment):()->Unit{

    override fun invoke() {
        with(fragment) {
            context?.let {
                requestLockdown(it, true)
            }
        }
    }

}
