/*
 * One LiveData observer is shared by several screens, and position decides how target, extra and
 * the emitted value are cast. Position 0 shows a string-resource message for AddUserFragment.
 * Position 1 shows a door status on EmergencyDoorsFragment. Position 2 pushes a consumed card into
 * CardListFragment's adapter at the view model's index. Any other position toggles PinFragment's
 * progress. A position paired with the wrong argument types fails at the cast.
 */
package app.admin.adduser

import androidx.lifecycle.Observer
import app.cardlist.CardListModel
import app.cards.dialog.CardListFragment
import app.emergency.EmergencyDoorsFragment
import app.pin.ui.PinFragment
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

class MultiTargetObserver(private val position: Int, private val target: Any?, private val extra: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (position) {
            0 -> {
                val addUser = extra as AddUserFragment

                (value as Int?)?.let {
                    ViewUtils.showMessage(
                        addUser.requireContext(), addUser.getString(it)
                    )
                }
            }
            1 -> {
                val fragment = extra as EmergencyDoorsFragment

                (value as Int?)?.let { busy ->
                    fragment.showDoorStatus(fragment.requireContext().getString(busy))
                }
            }
            2 -> {
                val base = target as CardListFragment
                val model = extra as CardListViewModel
                // Unlike the other branches, a null value here throws instead of being skipped.
                val general = value as ConsumableValue<*>
                general.consume()?.let {
                    // consume() only gates the update; the card itself is read from value, so each
                    // emission updates the card at most once.
                    base.adapter.updateCard(general.value as CardListModel.Card, model.index)
                }
            }
            else -> {
                val pin = extra as PinFragment

                (value as Boolean?)?.let { input ->
                    pin.showProgress(input)
                }
            }
        }
    }
}
