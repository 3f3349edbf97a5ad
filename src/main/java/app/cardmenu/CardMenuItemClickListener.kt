/*
 * Passes the picked popup item to the adapter's popupCallback along with the card at the stored
 * position. It returns true so the click counts as handled.
 */
package app.cardmenu

import android.view.MenuItem
import android.widget.PopupMenu

class CardMenuItemClickListener(
    private val adapter: CardListAdapter,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        adapter.popupCallback.onMenuAction(
            adapter.cardList[position],
            position, item
        )
        return true
    }
}
