/*
 * Fetches one page of visitor types for a search name, ordered by name ascending, and reports the
 * outcome to a LoadListener. run must be called from a coroutine; it suspends on the call, then
 * launches the matching callback in the repository's mainScope: onSuccess for data, onStatus for
 * an error and code, onError2 for a thrown failure.
 */
package io.alsavel.admin.visitorManagement.selectVisitorType.service

import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import visitor.VisitorTypeHolder
import visitor.type.SelectVisitorTypeResponse

class FetchVisitorTypesCoroutine(
    private val repository: VisitorTypeHolder,
    private val searchName: String,
    private val page: Int,
    private val pageSize: Int,
    private val callback: LoadListener<SelectVisitorTypeResponse>
) {
    suspend fun run() {
        // A missing token becomes an empty string.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Page number and size are sent as strings; for example, page 2 and size 20 become "2" and
        // "20".
        val call = repository.service.selectVisitorTypes(
            userToken,
            searchName,
            page.toString(),
            pageSize.toString(),
            VisitorTypeService.OrderBy.NAME.key,
            "ASC",
        )
        when (val response = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                repository.mainScope.launch {
                    callback.onSuccess(
                        response.data
                    )
                }
            }

            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {

                    callback.onStatus(
                        response.error,
                        response.code
                    )
                }
            }

            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(
                        response.throwable
                    )
                }
            }
        }

    }
}
