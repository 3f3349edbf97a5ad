package app.crypto2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.sds.query.EntityJsonLoader
import app.sds.query.PrefsStore

object SecurePrefs {
    lateinit var store: PrefsStore

    private lateinit var repository: EntityJsonLoader

    /** Block that launches a child coroutine handing [label] to the store. */
    fun launchScopeAction(label: String): suspend CoroutineScope.() -> Job = {
        launch {
            store.storage.storeString(label)
        }
    }

    /** Block that hands [label] to the store. */
    fun longStoreAction(label: Long): suspend CoroutineScope.() -> Unit = {
        store.storage.storeLong(label)
    }

    class Launcher {
        class LaunchScope(private val value: Long) {
            suspend operator fun invoke(
                scope: CoroutineScope
                ): Job {
                return scope.launch {
                    longStoreAction(value)(this)
                }
            }
        }

        class ListLauncher(private val list: List<String>) {
            // Starts a child job that hands the entries to the repository.
            suspend operator fun invoke(
                scope: CoroutineScope
                ): Job {
                return scope.launch {
                    val repo = repository
                    repo.repository.storeEntries(list)
                }
            }
        }
    }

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
