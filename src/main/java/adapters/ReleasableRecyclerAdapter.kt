package adapters

import androidx.recyclerview.widget.RecyclerView
import io.alsavel.core.widget.swipeListComponent.util.Attributes

/**
 * The swipe-row list adapter of the emergency plan lists: its screen sets the swipe mode and
 * releases it when the list goes away.
 */
abstract class ReleasableRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /** How many rows may be swiped open at once. */
    var swipeMode: Attributes.Mode = Attributes.Mode.Multiple
        private set

    fun setMode(mode: Attributes.Mode) {
        swipeMode = mode
    }

    abstract fun onRelease()
}
