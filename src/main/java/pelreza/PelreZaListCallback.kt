/*
 * Handles one page of the plan list request for PelreZaViewModel, putting page 1 into primaryDoors
 * and later pages into secondaryDoors. Every outcome clears isBusy. Failures and empty pages go
 * through refreshDoorList, which clears both lists and posts a message only when the page is 1 or
 * nothing is loaded yet.
 */
package pelreza

import android.util.Log
import app.prilazo.model.PelreZaModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class PelreZaListCallback(private val viewModel: PelreZaViewModel, private val pageNumber: Int, private val favCategory: String?) : LoadListener<PelreZaModel> {

    override fun onError2(throwable: Throwable?) {
        throwable?.run {
            FirebaseCrashlytics.getInstance().recordException(this)
            BugfenderLogger.logRemote("AlsavelLogger", message)
        }

        // favCategory is passed as empty here, so a null localizedMessage ends in the NoDoor
        // message rather than NoFilterDoor.
        viewModel.refreshDoorList(pageNumber,throwable?.localizedMessage,"")
        viewModel.isBusy.value = false

        var error = ""
        try {
            error = Log.getStackTraceString(throwable)
        } catch (e: Exception) {
        }
        BugfenderLogger.logRemote(viewModel.tag, "getPelreZaList : onException -> $error")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {

        viewModel.refreshDoorList(pageNumber,errorResponse.message,"")
        // Among the callbacks here, only this one records the raw status in errorCode.
        viewModel.errorCode.value = statusCode
        viewModel.isBusy.value = false

        if ((statusCode == 403)) {
            viewModel.errorCodeEvent.value = ConsumableValue(errorResponse.message)
        }

        try {
            BugfenderLogger.logRemote(viewModel.tag, "getPelreZaList : onError: " + statusCode + " :" + errorResponse.message)
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getPelreZaList : onError")
        }

    }

    override fun onSuccess(result: PelreZaModel) {
        val doorListModel = result
        val doorList = doorListModel.data
        if (doorList.isNotEmpty()) {
            // pageCount is replaced only by a non-empty page, so an empty or failed page keeps the
            // previous count.
            viewModel.pageCount = doorListModel.meta.pagination.pageCount
            viewModel.hasPlans.value = true
            viewModel.isLoading.value = false
            if (pageNumber == 1) {
                viewModel.primaryDoors.value = doorList
            } else {
                viewModel.secondaryDoors.value = doorList
            }
        } else {
            // Example: page 3 comes back empty while primaryDoors still holds page 1, so
            // refreshDoorList changes nothing; an empty page 1 clears both lists and posts NoDoor
            // or NoFilterDoor.
            viewModel.refreshDoorList(pageNumber, null, favCategory)
        }

        viewModel.isBusy.value = false

    }
}
