/*
 * Holds the observable state of the custom attributes screen, which AttributesUpdateCallback
 * writes to. It owns a lazily created NetworkModule whose job is cancelled when the view model is
 * cleared.
 */
package app.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customattributes.CustomAttributesModel
import app.repository.NetworkModule
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class CustomAttributesViewModel : ViewModel() {

    val logTag = "CustomAttributesViewModel"

    /**
     * Because this is lazy, onCleared reading .value creates the module just to cancel its job if
     * nothing used it before.
     */
    val coroutineHolder = lazy { NetworkModule() }

    val attributesLiveData: MutableLiveData<ArrayList<CustomAttributesModel.AttributeData>> = MutableLiveData<ArrayList<CustomAttributesModel.AttributeData>>().apply {
        value = ArrayList()
    }

    var pendingKey:String? = null
    var pendingValue:String? = null

    /**
     * Starts at null, so observers get no result until a non-empty update succeeds.
     */
    val resultLiveData = MutableLiveData<ConsumableValue<CustomAttributesModel>>().apply {
        value = null
    }

    /**
     * Has no initial value, so observers get nothing until a 403 status arrives.
     */
    val accessDeniedLiveData = MutableLiveData<ConsumableValue<String>>()
    val messageEvent = SingleLiveEvent<String>()
    val successEvent = SingleLiveEvent<Boolean>()
    val loadingEvent = SingleLiveEvent<Boolean>()

    override fun onCleared() {
        super.onCleared()
        coroutineHolder.value.job.cancel()
    }

}
