/*
 * Observes values (androidx Observer) and picks its handling by the integer kind fixed at
 * construction. Kind 0 shows a String as a long Toast in an EmergencyDoorsFragment, and kind 1
 * shows it through ViewUtils.showMessage in a CardFragment. Any other kind pushes consumed card
 * data into a CardListFragment's adapter. Constructor arguments are cast unchecked inside
 * onChanged, so a kind that doesn't match the model and owner types fails only there, with a
 * ClassCastException.
 */
package app.emergency

import android.widget.Toast
import androidx.lifecycle.Observer
import card.CardFragment
import app.cardlist.CardListModel
import app.cards.dialog.CardListFragment
import injection.StringHelpers
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

class ActionObserver(
    val kind: Int,
    val model:Any,
    val owner: Any
): Observer<Any?>{

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val model1 = model as EmergencyDoorViewModel
                val fragment = owner as EmergencyDoorsFragment
                val toastText =  value as String?
                if (toastText != null) {
                    // A detached fragment has a null context, so the toast is skipped rather than
                    // failing.
                    fragment.context?.let { context ->
                        try {
                            Toast.makeText(context, toastText, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            // A failing Toast is only logged; the second log call runs only when
                            // logAndGetMessage returns non-null.
                            if (StringHelpers.logAndGetMessage("supposedly Toast: ", toastText, "Toaster", e) != null) {
                                StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                            }
                        }
                    }
                }
            }

            1 -> {
                val model1 = model as CardViewModel
                val fragment = owner as CardFragment
                val msg = value as String?
                if (msg != null) {
                    with(fragment) {
                        // requireContext throws if the fragment is not attached, whereas kind 0
                        // checks the context first.
                        ViewUtils.showMessage(
                            requireContext(),
                            msg)
                    }
                }
            }

            else -> {
                // Here the fragment comes first and the view model second
                val fragment = model as CardListFragment
                val model1 = owner as CardListViewModel
                val consumable = value as ConsumableValue<CardListModel.CardData>
                var out = consumable.consume()
                if (out != null) {
                    val data = consumable.value
                    with(fragment) {
                        // The adapter updates the card at the view model's selectedPosition, and
                        // only when consume() returns non-null.
                        adapter.updateCard(data, model1.selectedPosition)
                    }
                }
            }
        }
    }

}
