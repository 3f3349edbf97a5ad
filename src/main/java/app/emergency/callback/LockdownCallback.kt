package app.emergency.callback

import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel

/** The result of a lockdown request: its message goes to lockdownResponse. */
class LockdownCallback(viewModel: EmergencyDoorViewModel, isChecked: Boolean) :
    EmergencyToggleCallback(viewModel, isChecked, viewModel.lockdownResponse, "lockdown")
