package app.filter

import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter

/**
 * Hears the visitor log's header switch (local or location time) and a tap on a visitor's photo.
 * PeltaLinFragment implements onToggle only, so a photo tap opens nothing.
 */
interface ToggleListener {
    fun onToggle(isChecked: Boolean)

    fun onLogItemClick(item: PeltaLinAdapter.VisitorItem) {
    }
}
