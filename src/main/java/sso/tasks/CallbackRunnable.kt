/*
 * A Runnable whose kind picks the action: kind 0 calls f on target, and any other kind passes
 * target to two static methods, z and then v.
 */
package sso.tasks

import sso.tasks.v_2

class CallbackRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    ) :
    Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                (target as v_2).f()
            }

            else -> {
                val service = target as mf.b_2;
                mf.b_2.z(service)
                mf.b_2.v(service)
            }

        }
    }
}
