/*
 * Turns the reply to a user save request into view model updates. Every path clears isBusy and
 * sets messageText, and a 403 status also posts the message to errorResponse.
 */
package adduser

import android.text.TextUtils
import app.error.ErrorResponseModel
import app.model.UserDetailInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection

class UserSaveCallback(private val viewModel: AddUserViewModel) : ResultCallback<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, serverCode: Int) {
        viewModel.messageText.setValue(errorResponse.message)
        viewModel.isBusy.setValue(false)
        if (serverCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorResponse.setValue(ConsumableValue(errorResponse.message))
        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.messageText.setValue(t?.localizedMessage)
        viewModel.isBusy.setValue(false)
    }

    override fun onSuccess(response: Any?) {
        val result = response as UserDetailInfo
        viewModel.isBusy.setValue(false)
        // A reply without a meta message shows "NoResponse" and posts nothing. Otherwise its data
        // goes to addedUser, the same field the retry callback fills, so observers see both
        // outcomes alike.
        if (!TextUtils.isEmpty(result.meta.message)) {
            viewModel.messageText.setValue(result.meta.message)
            viewModel.addedUser.setValue(ConsumableValue(result.data))
        } else {
            viewModel.messageText.setValue("NoResponse")
        }
    }
}
