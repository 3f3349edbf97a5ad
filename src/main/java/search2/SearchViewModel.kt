/*
 * Holds the LiveData state of the host search screen, which SearchResponseCallback fills from load
 * results, and cancels the search service job when the view model is cleared.
 */
package search2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.search.SearchServiceHolder
import app.search4.SearchFragment
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import search.model.HostListResponse.HostData

class SearchViewModel() : ViewModel() {

    /**
     * Lazy, so the holder is built on first use; onCleared reads value, which builds it even if no
     * search ran.
     */
    val jobProvider = lazy { SearchServiceHolder() }
    val tag = "AlsavelSearchViewModel"
    /**
     * Must be set before any response callback runs, since they all read its context.
     */
    lateinit var alsavelSearchView: SearchFragment
    val loading = MutableLiveData<Boolean>()
    val firstPageResults =
        MutableLiveData<ArrayList<HostData>>().apply { value = ArrayList() }
    val nextPageResults =
        MutableLiveData<ArrayList<HostData>>().apply { value = ArrayList() }
    val hostListError = MutableLiveData<ConsumableValue<String>>()
    val emptyState = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    var pageSize: Int = 10
    val toastMessage = SingleLiveEvent<String>()

    fun handleEmpty(pageType: Int, str: String?) {
        // Marks the screen empty on a first page, or when no following-page results are held; for
        // example pageType 2 with ten items in nextPageResults changes nothing.
        if (nextPageResults.getValue()
                .isNullOrEmpty() || pageType == 1
        ) {
            LiveDataUtils.setFlag(emptyState, true, nextPageResults)
            if (str != null) {
                LiveDataUtils.postValue(str, hostListError)
            } else {
                LiveDataUtils.postValue("NoHostList", hostListError)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        jobProvider.value.job.cancel()
    }
}
