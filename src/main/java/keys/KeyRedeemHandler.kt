package keys

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Holder for the add-key (invitation code) screen's work; RenleTroViewModel cancels its job when
 * the view model is cleared.
 */
class KeyRedeemHandler {
    val job: CompletableJob = Job()
}
