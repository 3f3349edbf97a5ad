package app.altalia

import android.widget.CompoundButton
import callbacks2.EmergencyLockdownCallback
import io.alsavel.admin.adminDoor.doorList.service.DoorListService.LockAccessType
import kotlinx.coroutines.launch

/**
 * Same flow as the lock toggle, but it calls changeLockState with a boolean and reports to
 * EmergencyLockdownCallback.
 */
class DoorAccessToggleListener(private val fragment: AltaLiaFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(doorController: CompoundButton?, isUnlocked: Boolean) {
        val door = fragment.door ?: return
        val binding = fragment.fragmentAltaLiaBinding
        val doorViewModel = binding.viewModel
        if (doorViewModel != null) {
            val accessType = if (isUnlocked) LockAccessType.OPEN else LockAccessType.CLOSE
            val isMercury = fragment.isMercuryHardware()
            doorViewModel.isRefreshing.value = true
            // The door's state is changed locally before the request runs, so the UI reflects the
            // requested value while refreshing.
            door.lockAccessType = accessType
            // changeLockState takes a boolean rather than the LockAccessType, so OPEN maps to
            // true.
            val unlocking = accessType == LockAccessType.OPEN
            val doorUuid = door.uuid
            val emergencyLockdownCallback = EmergencyLockdownCallback(doorViewModel, accessType, door)
            val altaLiaRepository = doorViewModel.repository
            val doorService = if (isMercury) altaLiaRepository.mercuryDoorService else altaLiaRepository.doorListService
            altaLiaRepository.scope.launch {
                // Trigger request function call
                altaLiaRepository.changeLockState(doorService, isMercury, doorUuid, unlocking, emergencyLockdownCallback)
            }
        }
    }
}
