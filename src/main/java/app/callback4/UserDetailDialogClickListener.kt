/*
 * Handles the two buttons of a confirmation dialog. The negative button only closes it. The
 * positive button switches loading on, starts saveUserDetail on the repository's coroutine scope
 * with the fragment's user uuid, last property uuid and user-group flag, and then closes the
 * dialog.
 */
package app.callback4

import android.content.DialogInterface
import app.avatar.saveUserDetail
import app.userdetail.DeleteUserCallback
import io.alsavel.admin.userDetail.UserDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UserDetailDialogClickListener (private val fragment: UserDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface,  i: Int) {
        val flags = UserDetailFragment.NO_FLAGS
        when (i) {
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            DialogInterface.BUTTON_POSITIVE -> {
                val viewModel = this.fragment.binding.userDetailViewModel
                if (viewModel != null) {
                    val userUuid = this.fragment.userUuid
                    val lastPropertyUuid = this.fragment.getLastPropertyUuid()
                    val userGroupFeatureEnabled = this.fragment.userGroupFeatureEnabled
                    // Loading is switched on before the launch, and DeleteUserCallback, built on
                    // the same view model, receives the outcome of the request.
                    viewModel.loadingEvent.setValue(true)
                    val callback = DeleteUserCallback(viewModel)
                    val repository = viewModel.userDetailRepository
                    // the request runs in the repository's coroutine scope and reports back through the callback
                    repository.scope.launch {
                        repository.saveUserDetail(userGroupFeatureEnabled, lastPropertyUuid, userUuid, callback)
                    }
                }
                // The dialog closes at once without waiting for the request, and it also closes
                // when no view model is bound.
                dialog.dismiss()
            }
            else -> {}
        }
    }
}
