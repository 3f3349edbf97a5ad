/*
 * Validation helpers and observable state for the edit-visitor-detail screen, backed by
 * EditVisitorRepository; the validators depend only on their input, and onCleared ends the
 * repository's job with this ViewModel.
 */
package io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.core.util.PatternsCompat
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import app.visitor.model2.VisitorDetailModel
import app.visitor3.EditVisitorRepository
import java.util.regex.Pattern

class EditVisitorDetailViewModel(
    val editVisitorRepository: EditVisitorRepository
) : ViewModel() {

    val TAG = "EditVisitorDetailViewModel"

    val saveResult = MutableLiveData<ConsumableValue<String>>()

    val errorMessage = MutableLiveData<String>()

    val toastMessage = MutableLiveData<String>()

    val messageEvent = SingleLiveEvent<String>()


    val errorCodeEvent = SingleLiveEvent<Int>()
    val loadingEvent = SingleLiveEvent<Boolean>()

    var subscription: VisitorDetailModel.Data? = null

    val stateEvent = SingleLiveEvent<VisitorDetailModel>()

    fun isValidEmail(value: CharSequence): Boolean {
        // Empty input returns false before the regex runs; matches() requires the whole text to be
        // an address, not merely contain one.
        return !TextUtils.isEmpty(value) && PatternsCompat.EMAIL_ADDRESS.matcher(value).matches()
    }

    // A full name needs at least two words separated by whitespace
    fun isValidFullName(value: CharSequence): Boolean {
        if (!TextUtils.isEmpty(value)) {
            val value = value.toString()
            val p = Pattern.compile("(\\w+)\\s+(\\w+)")
            val m = p.matcher(value)
            // find() searches anywhere, so "Ann Lee" and " Ann  Lee! " pass while "Ann" fails; \w
            // also accepts digits and underscores.
            if (m.find()) {
                return true
            }
        }
        return false
    }

    public override fun onCleared() {
        super.onCleared()
        // Cancelling here keeps work started through the repository from outliving this ViewModel.
        editVisitorRepository.job.cancel()
    }
}
