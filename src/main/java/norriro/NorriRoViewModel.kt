/*
 * Holds the role-policy screen state as LiveData: two policy lists, loading and no-results flags,
 * and one-shot events for toasts, selection, forbidden responses and errors. NorriRoCallback
 * writes into it. The repository is created lazily, and its jobs are cancelled when the ViewModel
 * is cleared.
 */
package norriro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import app.rolepolicy.NorriRoResponse.PolicyDetail
import app.rolepolicy2.CustomRoleRepository
import app.tasks.LiveDataUtils

class NorriRoViewModel : ViewModel() {
    val logTag = "NorriRoViewModel"
    val clientHolder = lazy<CustomRoleRepository> { CustomRoleRepository() }
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val rolePolicies: MutableLiveData<ArrayList<PolicyDetail>> = MutableLiveData()
    val secondaryRolePolicies: MutableLiveData<ArrayList<PolicyDetail>> = MutableLiveData()
    val toastEvent: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val selectedRolePolicyEvent: MutableLiveData<ConsumableValue<PolicyDetail>> = MutableLiveData()
    val noResults: MutableLiveData<Boolean> = MutableLiveData()
    val forbiddenEvent: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    /**
     * Each non-empty response overwrites this with its own page size.
     */
    var pageSize = 10
    val errorMessage: SingleLiveEvent<String> = SingleLiveEvent()

    init {
        // Starting both lists empty means emitEmptyState treats a fresh screen as having no
        // secondary results.
        rolePolicies.value = ArrayList()
        secondaryRolePolicies.value = ArrayList()
    }


    // A type of 1 always shows the empty state; other types only when the secondary list has nothing yet.
    fun emitEmptyState(type: Int, message: String?) {

        if (type == 1 || secondaryRolePolicies.value.isNullOrEmpty()) {

            LiveDataUtils.setFlag(noResults, true, secondaryRolePolicies)

            // With no message, the fixed key "NoNorriRoList" is posted as the toast.
            if (message != null) LiveDataUtils.postValue(message, toastEvent)
            else LiveDataUtils.postValue("NoNorriRoList", toastEvent)

        }

    }

    override fun onCleared() {
        super.onCleared()
        // Reading value builds the repository if it was never used, only so that its jobs can be
        // cancelled.
        clientHolder.value.jobs.cancel()
    }

}
