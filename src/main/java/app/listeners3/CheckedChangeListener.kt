package app.listeners3

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter

/**
 * One listener type serves two targets: kind 0 forwards to a Chip, and any other value forwards to
 * a PeltaLinAdapter.
 */
class CheckedChangeListener(private val kind: Int, private val target: Any) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> (target as Chip).i?.onCheckedChanged(buttonView, isChecked)
            else -> (target as PeltaLinAdapter).listener?.onSelectionChanged(isChecked)
        }
    }
}
