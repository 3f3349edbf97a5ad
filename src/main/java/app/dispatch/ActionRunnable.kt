/*
 * Runs one deferred callback chosen by kind. Kind 0 treats target as an audio focus listener and
 * turns code into focus state changes and commands on its manager. Every other kind treats target
 * as a video playback fragment, logs code remotely and passes it on as a client error.
 */
package app.dispatch

import app.log.BugfenderLogger
import media.Diagnostics
import video.playback.VideoPlaybackFragment

/**
 * All three values are fixed at construction. The type that target must have depends on kind, so a
 * target that doesn't match its kind throws ClassCastException when run is called.
 */
class ActionRunnable(
    val code: Int,
    val kind: Int,
    val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val manager = (target as AudioFocusManager.FocusChangeListener).manager

                // Audio focus change codes: -3/-2 transient loss, -1 loss, 1 gain
                if (code != -3 && code != -2) {
                    if (code != -1) {
                        if (code != 1) {
                            Diagnostics.reportUnexpected()
                        } else {
                            manager.setFocusState(1)
                            manager.executeCommand(1)
                        }
                    } else {
                        manager.executeCommand(-1)
                        manager.abandonFocus()
                    }
                } else {
                    // Code -2 always runs executeCommand(0) and then setFocusState(2). Code -3
                    // takes that same path only when the manager has attributes whose a is 1.
                    // Otherwise it sets focus state 3 and returns without a command.
                    if (code != -2) {
                        val attributes = manager.attributes
                        if (attributes == null || attributes.a != 1) {
                            manager.setFocusState(3)
                            return
                        }
                    }
                    manager.executeCommand(0)
                    manager.setFocusState(2)
                }
            }

            else -> {
                val fragment = target as VideoPlaybackFragment
                BugfenderLogger.logRemote(fragment.tag, "onClientError -> Error Code -> : $code")
                fragment.onClientError(code)
            }
        }
    }
}
