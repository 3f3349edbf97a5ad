/*
 * Holds the state of a paged visitor suggestion search and turns each response page into list
 * updates. applyResult handles both outcomes of a page. A non-empty page updates pageSize and
 * clears noResult. Page 1 then goes to visitorListCopy, with the searched name possibly put first,
 * and later pages replace visitorList. An empty first page stores a list holding only a qualifying
 * searched name. If visitorListCopy is still empty afterwards, showEmptyState posts the default
 * error.
 */
package io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.tasks.LiveDataUtils
import app.visitors.SuggestionContext
import app.visitor.model.VisitorAddressBookResponse
import app.visitor.model.VisitorAddressModel

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

import java.util.regex.Pattern

class VisitorSuggestionViewModel(val visitorSuggestionRepository : SuggestionContext) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val suggestionResult = MutableLiveData<ConsumableValue<VisitorAddressModel>>()
    val noResult = MutableLiveData<Boolean>()
    val errorMessage : MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    /**
     * It starts false and this class never sets it, so the searched name is prepended only after a
     * caller sets it to true.
     */
    var hasMore = false
    var pageSize = 10
    val visitorList  = MutableLiveData<ArrayList<VisitorAddressModel>>().also { it.value = ArrayList() }
    val visitorListCopy = MutableLiveData<ArrayList<VisitorAddressModel>>().also { it.value = ArrayList() }
    val toastMessage: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val pageIndex = SingleLiveEvent<Int>()

    fun showEmptyState(pageNumber: Int, message : String?){
        val list = visitorList.value
        // Unlike the address book screen, the empty state here leaves visitorListCopy unchanged.
        if (list == null || list.isEmpty() || pageNumber == 1){
            LiveDataUtils.setFlag(noResult, true, visitorList)
            if (message != null)
                LiveDataUtils.postValue(message, errorMessage)
            else LiveDataUtils.postValue("NoVisitorAddressLog", errorMessage)
        }
    }

    fun addSearchedName(queriedName: String, visitorList: ArrayList<VisitorAddressModel>, hasMore : Boolean) {
        // The list is changed in place. For example, "Ana Lopez" with hasMore true yields [Ana
        // Lopez, ...], while "Ana" leaves the list unchanged.
        if (isFullName(queriedName) && hasMore)
            visitorList.add(0, VisitorAddressModel(name = queriedName))
    }


    fun isFullName(value : CharSequence) : Boolean {
        if (!TextUtils.isEmpty(value)) {
            val name: String = value.toString()
            // The pattern needs two runs of word characters split by whitespace. Because find()
            // searches anywhere, "Dr. Ana Lopez" matches through "Ana Lopez", but "Ana-Lopez" does
            // not.
            val ptrn: Pattern = Pattern.compile("(\\w+)\\s+(\\w+)")
            return ptrn.matcher(name).find()
        } else return false
    }

    override fun onCleared() {
        super.onCleared()
        visitorSuggestionRepository.job.cancel()
    }

    companion object {
        @JvmStatic
        fun applyResult(viewModel: VisitorSuggestionViewModel, pageNumber: Int, it: VisitorAddressBookResponse, searchedText: String) {
            if (it.addressBookList.isNotEmpty()) {
                // The page size follows the page size the server returned in its pagination data.
                viewModel.pageSize = it.meta.pagination.pageSize
                viewModel.noResult.value = false
                // The first page feeds visitorListCopy, while later pages replace visitorList
                // instead.
                if (pageNumber == 1) {
                    val list = it.addressBookList
                    viewModel.addSearchedName(searchedText, list, viewModel.hasMore)
                    viewModel.visitorListCopy.value = list
                } else {
                    viewModel.visitorList.value = it.addressBookList
                }
            } else {
                if (pageNumber == 1) {
                    if (it.addressBookList.isNullOrEmpty()) {
                        // noResult is cleared even for an empty first page; whether the empty
                        // state shows is decided below.
                        viewModel.noResult.value = false
                        val list = arrayListOf<VisitorAddressModel>()
                        viewModel.addSearchedName(searchedText, list, viewModel.hasMore)
                        viewModel.visitorListCopy.value = list
                    }
                }
                // On page 1 with a qualifying name, the copy holds that name and no empty state
                // shows; otherwise showEmptyState gets a null message and posts
                // "NoVisitorAddressLog".
                if (viewModel.visitorListCopy.value.isNullOrEmpty())
                    viewModel.showEmptyState(pageNumber, null)
            }
        }

    }
}
