package app.crypto2

import kotlinx.coroutines.CoroutineScope

class ThresholdCheck(
    private val threshold: Int
) {
    // True when the repository holds at least `threshold` entries.
    suspend fun runOnScope(scope: CoroutineScope): Boolean {
        val entries = SecurePrefs.AsyncLoadLambda().loadAsync(scope).await()
        return entries >= threshold
    }
}
