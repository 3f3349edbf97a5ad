/*
 * Holds the state of a paged visitor address book screen as LiveData and starts page requests
 * through VisitorDataSource. loadVisitors raises the loading flag and then takes one of two paths.
 * When the network is up, it sends the customer and location ids, the customer-admin policy flag,
 * the page and size as strings, and the search text to the repository. The result comes back
 * through a VisitorAddressBookCallback, not as a return value. When offline, it clears loading,
 * sets noInternet and posts "NoInternet" to errorMessage. onCleared cancels the repository job.
 */
package io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.visitors2.VisitorDataSource
import app.visitor.addressbook.VisitorAddressBookCallback
import application.MobileApplication
import app.tasks.LiveDataUtils
import app.visitor.model.VisitorAddressModel

import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class VisitorAddressBookViewModel(
    val visitorAddressBookRepository: VisitorDataSource) : ViewModel() {
    val tag : String = VisitorAddressBookViewModel::class.java.simpleName
    var pageSize : Int = 10
    /**
     * The pageNumber parameter of loadVisitors shadows this field, so loadVisitors never reads or
     * changes it.
     */
    var pageNumber : Int = -1

    val loading = MutableLiveData<Boolean>()
    val noInternet = MutableLiveData<Boolean>()
    val errorMessage : MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val visitorResult = MutableLiveData<ConsumableValue<VisitorAddressModel>>()
    /**
     * Starting with an empty list keeps value non-null before the first page arrives.
     */
    val visitorList = MutableLiveData<ArrayList<VisitorAddressModel>>().also { it.value = ArrayList() }
    val visitorListCopy = MutableLiveData<ArrayList<VisitorAddressModel>>().also { it.value = ArrayList() }
    val toastMessage: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val pageIndex = SingleLiveEvent<Int>()

    fun loadVisitors(search : String?, lastLocationCustomerUUId : String, lastLocationUUID : String, pageNumber : Int, limit : Int) {
        // loading starts with no value; it is flipped to true whenever it is not already true.
        if (loading.value != true) loading.value = true
        if (AppUtils.isNetworkAvailable(MobileApplication.context)) {
            val policy = PolicyManager.getInstance().isCustomerAdmin
            val page = pageNumber.toString()
            val size = limit.toString()
            // The callback gets this view model and the requested page number, so it can report
            // the result for that page back into the LiveData here.
            val callback = VisitorAddressBookCallback(this, pageNumber)
            visitorAddressBookRepository.getVisitorAddressBook(
                lastLocationCustomerUUId,
                policy,
                lastLocationUUID,
                page,
                size,
                search,
                callback)
        } else {
            loading.value = false
            noInternet.value = true
            LiveDataUtils.postValue("NoInternet", errorMessage)
        }
    }

    fun handleEmptyResult(pageNumber: Int, message : String?){
        val list = visitorList.value
        // Empty state is shown only when nothing is listed yet or the first page came back empty;
        // an empty page 3 with 20 visitors already listed changes nothing.
        if (list == null || list.isEmpty() || pageNumber == 1){
            LiveDataUtils.setFlag(noInternet, true, visitorList)
            visitorListCopy.value = ArrayList()
            if (message != null)
                LiveDataUtils.postValue(message, errorMessage)
            else LiveDataUtils.postValue("NoVisitorAddressLog", errorMessage)
        }
    }
    override fun onCleared() {
        super.onCleared()
        // The repository job is cancelled here so its pending work does not outlive this view
        // model.
        visitorAddressBookRepository.job.cancel()
    }

}
