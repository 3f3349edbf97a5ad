/*
 * Opens a row's popup menu when its icon is clicked. The menu is anchored to the holder's icon
 * view rather than the clicked view. Item clicks go to a LocationMenuItemListener for the same
 * position and listener.
 */
package app.userlocation

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.widget.PopupMenu

import io.alsavel.R

class LocationMenuOpener(val context: Context,val holder: UserLocationAdapter.UserLocationViewHolder,
    val adapter: UserLocationAdapter,val position: Int,val listener:DialogInterface.OnClickListener) : View.OnClickListener {
    override fun onClick(it: View?) {
        val view = holder.binding.icon
        val menu = PopupMenu(context, view)
        // setForceShowIcon exists only from API 29 (Q), so older devices show menu text without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menu.setForceShowIcon(true)
        }
        menu.menuInflater.inflate(R.menu.user_location_menu, menu.menu)
        menu.setOnMenuItemClickListener(LocationMenuItemListener(adapter,position,context,listener))
        menu.show()
    }
}
