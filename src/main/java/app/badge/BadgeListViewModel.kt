/*
 * Holds the observable state of the badge list screen: a loading flag, page-1 badges, badges from
 * later pages, one-shot error and forbidden events, and the page count. BadgeTypeCallback writes
 * these fields when a request finishes. postBadgeError decides whether a failure reaches the
 * screen. The API object is built lazily through repository, and its job is cancelled in
 * onCleared.
 */
package app.badge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.badge.model.BadgeTypeListResponse
import app.badges.BadgeApi
import app.tasks.LiveDataUtils

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class BadgeListViewModel : ViewModel() {

    val TAG = "BadgeListViewModel"
    /**
     * Built on the first read of repository; onCleared reads serviceLazy.value, so it also creates
     * the service if nothing used it before.
     */
    private val serviceLazy = lazy { BadgeApi() }
    val repository: BadgeApi get() = serviceLazy.value
    val isLoading = MutableLiveData<Boolean>()
    val primaryBadges = MutableLiveData<ArrayList<BadgeTypeListResponse.BadgeType>>().also {
        it.value = ArrayList()
    }
    val secondaryBadges = MutableLiveData<ArrayList<BadgeTypeListResponse.BadgeType>>().also {
        it.value = ArrayList()
    }
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val selectedBadgeEvent = MutableLiveData<ConsumableValue<BadgeTypeListResponse.BadgeType>>()
    val noBadgesFlag = MutableLiveData<Boolean>()
    val forbiddenEvent = MutableLiveData<ConsumableValue<String>>()
    /**
     * Starts at 10 and is replaced by the server's page count after each non-empty successful
     * response.
     */
    var totalPages: Int = 10
    val errorMessage = SingleLiveEvent<String>()

    override fun onCleared() {
        super.onCleared()
        serviceLazy.value.job.cancel()
    }

    // Reports the error only when no badges are loaded yet or the first page is requested.
    fun postBadgeError(pageNumber: Int, localizedMessage: String?) {
        // For example, a failure on page 3 while secondaryBadges holds items posts nothing, but a
        // failure on page 1 posts even when badges are loaded.
        if (secondaryBadges.getValue().isNullOrEmpty() || pageNumber == 1) {
            LiveDataUtils.setFlag(noBadgesFlag, true, secondaryBadges)
            if (localizedMessage != null) {
                LiveDataUtils.postValue(localizedMessage, errorEvent)
            } else {
                // A null message falls back to the fixed key "NoBadgeList", so observers of
                // errorEvent still get an event.
                LiveDataUtils.postValue("NoBadgeList", errorEvent)
            }
        }
    }
}
