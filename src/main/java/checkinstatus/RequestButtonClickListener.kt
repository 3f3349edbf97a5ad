/*
 * Handles the request-access dialog's positive button. When the reason field holds text, it hides
 * the keyboard and builds a RequestAccessModel from that text. It then launches a CheckInSender
 * for the questionnaire UUID on the repository's main scope and dismisses the dialog. An empty
 * reason only shows a toast and leaves the dialog open for another try.
 */
package checkinstatus

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import io.alsavel.R
import app.registration2.CheckInSender
import callbacks.CheckInCallback
import requestaccess.RequestAccessModel
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch

class RequestButtonClickListener(
    private val reasonInput: EditText,
    private val fragment: StatusFragment,
    private val context: Context,
    private val questionnaireUuid: String,
    private val dialog: DialogInterface,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!TextUtils.isEmpty(reasonInput.text)) {
            // This check comes first because requireContext throws once the fragment is detached.
            if (fragment.context != null) {
                (fragment.requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(reasonInput.windowToken, 0)
            }
            val viewModel = fragment.binding.mViewModel
            // With no view model bound, nothing is sent, but the dialog is still dismissed below.
            if (viewModel != null) {
                val requestAccessMessage = reasonInput.text.toString()
                // StatusFragment.onViewCreated assigns navigator a ProgressHelper, and this call
                // relies on that step having run first.
                viewModel.navigator.showSafely()
                val requestAccessModel = RequestAccessModel(requestAccessMessage)
                val callback = CheckInCallback(context, viewModel)
                val repository = viewModel.checkInStatusRepository
                // Without a service instance the request fails straight away
                if (repository.getCheckInService() == null) {
                    callback.onError2(SocketTimeoutException())
                } else {
                    repository.mainScope.launch {
                        CheckInSender(repository, questionnaireUuid, requestAccessModel, callback).send()
                    }
                }
            }
            dialog.dismiss()
        } else {
            Toast.makeText(context, fragment.getString(R.string.enter_correct_text), Toast.LENGTH_SHORT).show()
        }
    }
}
