package app.crypto2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class SecurePrefs {

    // Counts the repository's entries in the background and hands back the deferred result.
    class AsyncLoadLambda {
        /**
         * The count runs as a child of the given scope, so cancelling that scope cancels it, and
         * failures surface at await.
         */
        suspend fun loadAsync(scope: CoroutineScope): Deferred<Int> {
            // Launch an asynchronous deferred in the provided scope to fetch the entry count.
            return scope.async {
                // The repository is a lateinit property; reading it before it is set throws.
                repository.countEntries()
            }
        }
    }
}
