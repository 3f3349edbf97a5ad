/*
 * Takes a schedule picked in a selection dialog: the item's id becomes the selected option and the
 * door unlock schedule uuid, its name is shown, and warnings refresh.
 */
package door.schedule

import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class ScheduleListener(val fragment: GaldaLinFragment) : SelectionDialogFragment.SelectionListener{
    override fun onSelectionListChanged(p0: ArrayList<SelectionItem>?) {

    }

    override fun onSelectionItemChanged(item: SelectionItem?) {
        var scheduleLabel = item?.id
        fragment.selectedOptionName = scheduleLabel
        fragment.binding.scheduleStatus.setText(item?.name)
        if(fragment.resultState!=null) {
            fragment.resultState!!.doorUnlockScheduleUuid = fragment.selectedOptionName
            fragment.updateWarningState()
        }
    }
}
