package app.altalia

import android.widget.CompoundButton
import app.doors.LockdownToggleAction
import callbacks2.EmergencyLockdownCallback
import io.alsavel.admin.adminDoor.doorList.service.DoorListService.LockAccessType
import kotlinx.coroutines.launch

/**
 * Same flow as the lock toggle, but it runs LockdownToggleAction with a boolean and reports to
 * EmergencyLockdownCallback.
 */
class DoorAccessToggleListener(private val fragment: AltaLiaFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(doorController: CompoundButton?, isUnlocked: Boolean) {
        val door = fragment.door ?: return
        val binding = fragment.fragmentAltaLiaBinding
        val doorViewModel = binding.viewModel
        if (doorViewModel != null) {
            val accessType = if (isUnlocked) LockAccessType.OPEN else LockAccessType.CLOSE
            val isMercury = fragment.isMercuryHardware
            doorViewModel.refreshing.value = true
            // The door's state is changed locally before the request runs, so the UI reflects the
            // requested value while refreshing.
            door.lockAccessType = accessType
            // LockdownToggleAction takes a boolean rather than the LockAccessType, so OPEN maps to
            // true (set_lockdown); Mercury doors are addressed as "door", others as "reader".
            val unlocking = accessType == LockAccessType.OPEN
            val doorUuid = door.uuid
            val emergencyLockdownCallback = EmergencyLockdownCallback(doorViewModel, accessType, door)
            val altaLiaRepository = doorViewModel.altaLiaRepository
            val doorService = if (isMercury) altaLiaRepository.mercuryDoorListService else altaLiaRepository.doorListService
            altaLiaRepository.jobScope.launch {
                // Trigger request function call
                LockdownToggleAction(doorService, altaLiaRepository, doorUuid, isMercury, unlocking, emergencyLockdownCallback).execute()
            }
        }
    }
}
