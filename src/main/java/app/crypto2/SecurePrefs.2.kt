package app.crypto2

import app.sds.query.EntityJsonLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SecurePrefs {
    companion object {
        private lateinit var repository: EntityJsonLoader
    }

    class Launcher {
        class LaunchScope(private val value: Long) {
            suspend operator fun invoke(
                scope: CoroutineScope
                ): Job {
                return scope.launch {
                    LongStoreAction(value)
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
}
