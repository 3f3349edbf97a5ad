/*
 * Fetches pin cards for one pin id between a start date and an optional end date, using the second
 * service. It follows the same suspend-then-dispatch pattern as the active-list job: a success, an
 * error status with its code, or a thrown failure each reach the listener on the main scope.
 */
package pinlist2

import app.api3.ApiResult
import app.api3.awaitResult
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.pins.model.PinListModel
import app.prefs.CryptoPreferenceManager

class FetchPinListJob(
    private val repository: PinListRepository,
    private val pinId: String,
    private val startDate: String,
    private val endDate: String?,
    private val callback: LoadListener<PinListModel>
) {
    suspend fun run() {
        // An empty list is sent in the position where the active-list job sends its status filter.
        val responseResource = awaitResult(repository.getMercuryPinListService.getCards(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            pinId,
            listOf(),
            "PIN",
            startDate,
            endDate
        ))

        when (responseResource) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(responseResource.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(responseResource.error, responseResource.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(responseResource.throwable)
            }
        }
    }
}
