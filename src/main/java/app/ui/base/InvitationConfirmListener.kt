/*
 * Confirms an upcoming-visitor invitation from a bottom sheet. With a view model and a network
 * connection it raises the refresh flag and runs MiraRexFetcher for the invitation UUID on the
 * repository scope, reporting through an UpcomingVisitorStatusCallback; offline it shows the
 * no-internet state instead. The sheet is dismissed on every path, including a null view model.
 */
package app.ui.base

import android.view.View
import app.invites.MiraRexFetcher
import application.MobileApplication
import app.mirarex.callbacks.UpcomingVisitorStatusCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch

class InvitationConfirmListener(
    private val fragment: ChatFragmentHost,
    private val invitationUuid: String,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = fragment.binding.viewModel
        if (viewModel != null) {
            if (AppUtils.isNetworkAvailable(MobileApplication.context)) {
                viewModel.refreshEvent.value = true
                val callback = UpcomingVisitorStatusCallback(viewModel)
                val repository = viewModel.repository

                // Without a service the failure is reported right away
                //noinspection ConstantConditions
                if (repository.service == null) {
                    callback.onError2(SocketTimeoutException())
                } else {
                    // The launch does not wait for the fetch, so the dismissal below does not
                    // depend on its result.
                    repository.scope.launch {
                        MiraRexFetcher(
                            repository,
                            invitationUuid,
                            callback
                        ).fetch()
                    }
                }
            } else {
                viewModel.showNoInternet()
            }
        }
        dialog.dismiss()
    }
}
