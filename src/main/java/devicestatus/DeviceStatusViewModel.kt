package devicestatus

import androidx.lifecycle.ViewModel

/** The device status screen's view model: DeviceStatusBindingImpl holds it and reads none of it. */
class DeviceStatusViewModel : ViewModel()
