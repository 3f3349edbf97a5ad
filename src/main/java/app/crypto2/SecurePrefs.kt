package app.crypto2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.sds.query.PrefsStore

object SecurePrefs {
    lateinit var store: PrefsStore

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
}
