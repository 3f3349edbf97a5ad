package app.emergency.callback

import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel

/** The result of a hold-open request: its message goes to holdOpenResponse. */
class HoldOpenCallback(viewModel: EmergencyDoorViewModel, isChecked: Boolean) :
    EmergencyToggleCallback(viewModel, isChecked, viewModel.holdOpenResponse, "hold-open")
