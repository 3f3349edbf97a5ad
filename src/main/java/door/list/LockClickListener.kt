/*
 * Forwards a row tap to the adapter's listener with the position and lock captured at bind time.
 */
package door.list

import android.view.View
import app.doorlist2.DoorListModel.Lock

class LockClickListener(val adapter: DoorListAdapter, val position: Int, val lock: Lock) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onLockAction(position, lock)
    }
}
