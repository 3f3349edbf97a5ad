/*
 * Handles the outcome of a favorite update for one swipe list item. On success it publishes the
 * server message and posts deleteResult true. On a thrown failure or an error status it posts
 * deleteResult false, returns the item's secondary button to NORMAL, publishes the error text and
 * logs remotely. A 403 status also fires forbiddenEvent.
 */
package app.callbacks

import android.util.Log
import app.databinding2.SwipeListItemBinding
import app.error.ErrorResponseModel
import app.favorites.model.FavoriteResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton

class UpdateFavoriteCallback(val viewModel: MeldaNiaViewModel, val binding: SwipeListItemBinding) : LoadListener<FavoriteResponseModel> {
    override fun onSuccess(result: FavoriteResponseModel) {
        viewModel.errorMessage.value = result.meta.message
        viewModel.deleteResult.setValue(ConsumableValue(true))
    }

    /**
     * Unlike the prilaZo callbacks, failures here also post deleteResult false, so observers get
     * an explicit negative result.
     */
    override fun onError2(e: Throwable?) {
        viewModel.deleteResult.setValue(ConsumableValue(false))
        binding.secondaryButton.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = e?.localizedMessage
        // A failure while formatting the trace is swallowed into an empty string, so logging still
        // happens.
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (t: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "updateFavoriteOption : onException -> $stackTrace")

    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.deleteResult.setValue(ConsumableValue(false))
        binding.secondaryButton.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = errorResponse.message
        if (status == 403)
            viewModel.forbiddenEvent.setValue(ConsumableValue(errorResponse.message))
        // If this message cannot be built, a shorter line is logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "updateFavoriteOption : onError: $status :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "updateFavoriteOption : onError")
        }
    }

}
