/*
 * Confirms card deletion from a dialog. The positive button marks the view model as busy and
 * launches the repository delete in the repository's coroutine scope, with a callback bound to the
 * view model; the negative button only dismisses.
 */
package app.card.details

import android.content.DialogInterface
import app.card.callbacks.DeleteCardCallback
import kotlinx.coroutines.launch

class CardDeleteClickListener(private val owner: CardFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            -1 -> {
                val viewModel = owner.binding.viewModel
                // Without a view model nothing is deleted, but the dialog still closes.
                if (viewModel != null) {
                    val cardId = owner.cardInfo.cardId
                    val secondary = owner.useSecondaryService()
                    viewModel.isAddingCard.setValue(true)
                    val callback = DeleteCardCallback(viewModel)
                    val repository = viewModel.cardRepository
                    repository.coroutineScope.launch {
                        repository.deleteCard(secondary, cardId, callback)
                    }
                }
                dialog.dismiss()
            }
            -2 -> dialog.dismiss()
        }
    }
}
