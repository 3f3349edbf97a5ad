/*
 * Holds the state of the visitor detail screen as LiveData and single events, and submits the
 * visitor through VisitorRequestContext. submitVisitor raises loadingEvent, takes the uuid of the
 * current visitorState as the request type and passes it with a VisitorDetailCallback to the
 * repository, which reports back through the callback. visitorState must have a value before
 * submitVisitor is called.
 */
package io.alsavel.admin.visitorManagement.visitorDetail.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.tasks.LiveDataUtils
import app.visitor.multiday.InvitationItem
import app.visitor5.VisitorRequestContext
import ui.visitordetail.callback.VisitorDetailCallback
import app.visitor.model2.VisitorDetailModel

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class VisitorDetailViewModel(private val visitorDetailRepository: VisitorRequestContext) : ViewModel() {
    val tag: String = VisitorDetailViewModel::class.java.simpleName

    val visitorState = MutableLiveData<VisitorDetailModel.Data>()
    val visitorDetail = MutableLiveData<ConsumableValue<InvitationItem>>()
    /**
     * The message starts with an empty string posted, not with no value.
     */
    val nameMessage = MutableLiveData<ConsumableValue<String>>().apply {
        LiveDataUtils.postValue("", this)
    }
    val locationMessage = MutableLiveData<ConsumableValue<String>>()
    /**
     * Editing and saving both start disabled.
     */
    val editEnabled = MutableLiveData<Boolean>().apply {
        value = false
    }
    val saveEnabled = MutableLiveData<Boolean>().apply {
        value = false
    }
    val errorMessage: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val customerUuidEvent = SingleLiveEvent<String>()
    /**
     * The event carries no data; only its firing matters.
     */
    val finishEvent = SingleLiveEvent<Void?>()
    val locationUuidEvent = SingleLiveEvent<String>()
    val loadingEvent = SingleLiveEvent<Boolean>()

    fun submitVisitor(
        customerUUID: String,
        noCoverageAllowed: Boolean,
        omitSecureData: Boolean,
        locationUUID: String
    ) {
        loadingEvent.value = true
        // A visitorState with no value throws a NullPointerException here, before any request is
        // sent.
        val reqType = visitorState.value!!.uuid
        val callback = VisitorDetailCallback(this)
        visitorDetailRepository.submitVisitor(
            customerUUID,
            noCoverageAllowed,
            reqType,
            locationUUID,
            omitSecureData,
            callback
        )
    }

    override fun onCleared() {
        super.onCleared()
        visitorDetailRepository.job.cancel()
    }

}
