/*
 * Declares a smaller set of the same LiveData fields as VisitorAccessGroupViewModel without any
 * loading methods. Apart from the initial NoResponse value, none of its own code writes to these
 * fields. The repository is kept only so that its job can be cancelled.
 */
package io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.pages.VisitorRepository
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class VisitorAccessGroupViewModelOld(private val visitorAccessGroupRepository: VisitorRepository) :
    ViewModel() {
    val customerLoading = MutableLiveData(false)
    val locationLoading = MutableLiveData(false)
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val noResponseError = MutableLiveData<ConsumableValue<String>>().apply {
        value = ConsumableValue("NoResponse")
    }
    val buildingGroups = MutableLiveData<VisitorDetailModel>()
    val successMessage = SingleLiveEvent<String>()

    override fun onCleared() {
        super.onCleared()
        // Stops the repository's job when the view model is cleared, as in the newer model.
        visitorAccessGroupRepository.job.cancel()
    }

}
