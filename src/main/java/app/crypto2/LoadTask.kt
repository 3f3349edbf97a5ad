/*
 * Loads `count` entries from the repository that SecurePrefs returns, either by suspending or by
 * starting `run` asynchronously in a caller's scope.
 */
package app.crypto2

import app.data.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class LoadTask(private val count: Int) {

    suspend fun run(): LoadResult {
        // A null repository throws before any loading starts, with an empty message.
        val repository = SecurePrefs.getRepository() ?: throw UninitializedPropertyAccessException("")
        return repository.loadEntries(count)
    }

    fun load(scope: CoroutineScope): Deferred<LoadResult> {
        return scope.async { run() }
    }
}
