/*
 * Handles the buttons of a card-removal dialog. On the positive button it reads the owner
 * fragment's filter, user and location state, raises the view model's isDeleting flag and starts
 * the repository's deleteCard in the repository scope, with a DeleteCardCallbackWithRefresh built
 * from that state. Either button dismisses the dialog.
 */
package app.cards.dialog

import android.content.DialogInterface
import app.cardlist.callback.DeleteCardCallbackWithRefresh
import kotlinx.coroutines.launch

class CardRemoveClickListener(val owner: CardListFragment, val cardId: String, val selectedPosition: Int): DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    val AMOUNT_DEFAULT = CardListFragment.DEFAULT_POSITION
    // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; any other value, such as
    // the neutral button, does nothing and leaves the dialog open.
    when (which) {
      -1 -> {
        val cardListViewModel = owner.binding.viewModel
        // When the binding has no view model, no delete is started, but the dialog is still
        // dismissed below.
        if (cardListViewModel != null) {
          val keepState = owner.isKeepState()
          val lastLocationCustomerUuid = owner.getLastLocationCustomerUuid()
          val userUUID = owner.userUuid
          val locationUUID = owner.userLocationUuid
          val cardStatusArrayList = owner.getSelectedCardStatuses()
          val filterCardNumber = owner.getFilterCardDetail.searchText
          val fromAllCards = owner.getFilterCardDetail.hasDeletedStatus
          val userModelList = owner.getUserModelList()
          // The flag is set on the click's thread before the coroutine is launched.
          cardListViewModel.isDeleting.value = true

          // The value from getLastLocationCustomerUuid is passed as lastCardId and keepState as
          // isLocation; the same keepState is also passed to deleteCard.
          val deleteCardLoadListener = DeleteCardCallbackWithRefresh(
            fromAllCards = fromAllCards,
            cardListViewModel = cardListViewModel,
            lastCardId = lastLocationCustomerUuid,
            userUUID = userUUID,
            locationUUID = locationUUID,
            filterCardNumber = filterCardNumber,
            cardStatusArrayList =  cardStatusArrayList,
            isLocation = keepState,
            userModelList =  userModelList,
            selectedCardPosition = selectedPosition
          )

          val cardListRepository = cardListViewModel.cardListRepository
          // launch returns at once, so dismiss runs without waiting for the delete to finish.
          cardListRepository.scope.launch {
            cardListRepository.deleteCard(keepState, cardId, deleteCardLoadListener)
          }
        }
        dialog.dismiss()
      }
      -2 -> dialog.dismiss()
    }
  }
}
