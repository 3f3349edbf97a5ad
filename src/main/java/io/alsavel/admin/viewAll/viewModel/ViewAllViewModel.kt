/*
 * Holds the LiveData state read by ViewAllFragment, its binding and the callback it is passed to:
 * a loading flag, the user, the attribute list and selected card, and one-shot events that make
 * the fragment open screens or show errors. Clearing the view model cancels the repository's job.
 */
package io.alsavel.admin.viewAll.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.customattributes.CustomAttributesModel
import app.network.api.PinListRepository
import app.directory2.UserDetail

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

import java.util.ArrayList

class ViewAllViewModel(val viewAllRepository: PinListRepository) : ViewModel() {

    val tag = ViewAllViewModel::class.java.simpleName

    val isLoading = MutableLiveData<Boolean>().apply { value = false }
    val userDetail = MutableLiveData<UserDetail>()
    val userDetailResult = MutableLiveData<ConsumableValue<UserDetail>>()

    val customAttributesResult = MutableLiveData<ConsumableValue<CustomAttributesModel>>()
    /**
     * Starts as an empty list, so readers see no null before attributes load.
     */
    val customAttributesList = MutableLiveData<ArrayList<CustomAttributesModel.AttributeData>>().apply { value = ArrayList() }
    /**
     * Null until the custom attributes screen returns a model.
     */
    val selectedCard = MutableLiveData<CustomAttributesModel?>().apply { value = null }

    val updateResult = MutableLiveData<ConsumableValue<String>>()
    val navigationEvent = SingleLiveEvent<String>()

    override fun onCleared() {
        super.onCleared()
        viewAllRepository.job.cancel()
    }
}
