/*
 * Measures how many milliseconds have passed since the hub's store start time and passes that
 * amount to SecurePrefs.store.awaitTimeout.
 */
package app.events2

import app.crypto2.SecurePrefs
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class DelayedTask(private val request: EventHub) {
  suspend fun runTask(scope: CoroutineScope) {
    val now = System.currentTimeMillis()
    val store = EventHub.getStore(request)
    // time elapsed since the store's start time
    val delayAmount = Date(now - store.startTime).time
    // Wrapping the difference in Date and reading time gives back the same milliseconds, so the
    // argument is exactly now minus startTime.
    SecurePrefs.store.awaitTimeout(delayAmount)
  }
}
