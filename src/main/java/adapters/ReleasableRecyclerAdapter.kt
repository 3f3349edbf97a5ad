package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that its screen releases when the list goes away (the emergency plan lists).
 */
abstract class ReleasableRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract fun onRelease()
}
