/*
 * Turns a switch change into a lock or unlock request for the fragment's current door. It marks
 * the view model as refreshing, records the chosen access type on the door, then launches
 * DoorAccessRequest on the repository's job scope, with UnlockDoorCallback receiving the outcome.
 */
package app.altalia

import android.widget.CompoundButton
import app.doors.DoorAccessRequest
import callbacks2.UnlockDoorCallback
import io.alsavel.admin.adminDoor.doorList.service.DoorListService.LockAccessType
import kotlinx.coroutines.launch

class DoorLockToggleListener(private val fragment: AltaLiaFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(doorController: CompoundButton?, isUnlocked: Boolean) {
        // Without a door there is nothing to act on, so the change is ignored and refreshing is
        // left untouched.
        val door = fragment.door ?: return
        val binding = fragment.fragmentAltaLiaBinding
        val doorViewModel = binding.viewModel
        if (doorViewModel != null) {
            val accessType = if (isUnlocked) LockAccessType.OPEN else LockAccessType.CLOSE
            val isMercury = fragment.isMercuryHardware
            doorViewModel.refreshing.value = true
            // Written before the request starts, so the door carries the requested state while the
            // call is pending.
            door.lockAccessType = accessType
            val doorId = door.uuid
            val unlockDoorCallback = UnlockDoorCallback(doorViewModel, accessType, door, isMercury)
            val altaLiaRepository = doorViewModel.altaLiaRepository
            // Mercury hardware goes through its own service. The flag is also passed to
            // DoorAccessRequest and the callback.
            val doorService = if (isMercury) altaLiaRepository.mercuryDoorListService else altaLiaRepository.doorListService
            altaLiaRepository.jobScope.launch {
                // Trigger request function call
                DoorAccessRequest(doorService, doorId, altaLiaRepository, accessType, isMercury, unlockDoorCallback).execute()
            }
        }
    }
}
