/*
 * Reports the outcome of a favourite-toggle request for one swipe-list row to the shared
 * PelreZaViewModel and to that row's primary button. Both failure paths set actionSuccess to
 * false, put the button back to NORMAL and post a message to errorMessage, and a 403 also raises
 * errorCodeEvent. On success the server's meta message and actionSuccess true are published. The
 * button's text and icon are then swapped after a short delay, based on isFavourite, the flag
 * captured when the instance was built.
 */
package pelreza

import android.util.Log
import app.error.ErrorResponseModel
import app.favorites.model.FavoriteResponseModel
import app.log.BugfenderLogger
import app.databinding2.SwipeListItemBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton
import io.alsavel.R

internal class FavoriteOptionCallback  (private val viewModel: PelreZaViewModel, private val binding: SwipeListItemBinding, private val isFavourite: Boolean) : LoadListener<FavoriteResponseModel> {

    /**
     * A thrown failure. With a null throwable, errorMessage is set to null.
     */
    override fun onError2(throwable: Throwable?) {
        viewModel.apply {
            actionSuccess.value = ConsumableValue(false)
            binding.primaryButton.state = AlsavelProgressButton.State.NORMAL
            errorMessage.value = throwable?.localizedMessage
            var error = ""
            // Stack trace formatting is guarded so the remote log line below is still sent, with
            // an empty trace, if it throws.
            try {
                error = Log.getStackTraceString(throwable)
            } catch (e: Exception) {
            }
            BugfenderLogger.logRemote(tag, "updateFavoriteOption : onException -> $error")
        }
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.apply {
            actionSuccess.value = ConsumableValue(false)
            binding.primaryButton.state = AlsavelProgressButton.State.NORMAL
            errorMessage.value = errorResponse.message
            // Only 403 raises errorCodeEvent; other statuses surface only through errorMessage.
            if ((statusCode == 403)) {
                errorCodeEvent.value = ConsumableValue(errorResponse.message)
            }
            // If building the detailed line throws, a shorter line without status and message is
            // logged instead.
            try {
                BugfenderLogger.logRemote(tag, "updateFavoriteOption : onError: " + statusCode + " :" + errorResponse.message)
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "updateFavoriteOption : onError")
            }
        }
    }

    override fun onSuccess(result: FavoriteResponseModel) {
        val resource = result
        viewModel.apply {
            errorMessage.value = resource.meta.message
            actionSuccess.value = ConsumableValue(true)
            // This guard covers only scheduling the post; the lambda runs later, outside the try.
            try {

                    // Runs 100 ms later on the swipe view: the row shows the opposite of the
                    // plan's flag when it was tapped (the row binding has no favourite variable;
                    // the adapter shows the flag on the primary button).
                    binding.swipeView.postDelayed({
                        val context = binding.root.context
                        binding.primaryButton.buttonText = context.getString(if (isFavourite) R.string.favorite else R.string.remove)
                        binding.primaryButton.imageButtonRes = if (isFavourite) R.drawable.ic_favorite_unfilled else R.drawable.ic_favorite_filled
                    }, 100)


            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
            }
        }
    }
}
