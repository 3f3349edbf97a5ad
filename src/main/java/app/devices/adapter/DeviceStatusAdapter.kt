/*
 * Shows one row per device check from the DeviceManager, with a title, a state-dependent
 * description, a green or red status icon and a divider. onCreateViewHolder inflates the
 * data-bound row, and onBindViewHolder fills it from the check at that position. onBindViewHolder
 * also collapses enabled background-restriction rows and forwards taps to the Listener.
 */
package app.devices.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.DeviceStatusItemBinding

import device.status.DeviceCheck
import device.status.DeviceManager

import io.alsavel.R
import io.alsavel.core.sdk.devices.DeviceTypeEnum

import devicestatus.DeviceStatusViewModel

class DeviceStatusAdapter(
    private val context: Context,
    private val viewModel: DeviceStatusViewModel,
    private val listener: Listener,
    supportedDevicesContainer: DeviceManager
) :
    RecyclerView.Adapter<DeviceStatusAdapter.ViewHolder>() {

    /**
     * Read once at construction; getItemCount and onBindViewHolder both index this list, so
     * positions must stay in step with it.
     */
    private val supportedDevices: ArrayList<DeviceCheck> =
        supportedDevicesContainer.availableChecks

    interface Listener {
        fun onDeviceClicked(device: DeviceCheck)
    }

    class ViewHolder(val binding: DeviceStatusItemBinding) :
        RecyclerView.ViewHolder(binding.root)


    /**
     * Collapses a row by making it GONE with a 0 by 0 size, and otherwise restores MATCH_PARENT
     * width and WRAP_CONTENT height; both branches set visibility and size because a recycled
     * holder keeps whatever its previous bind left.
     */
    private fun setViewHolderHidden(viewHolder: ViewHolder, state: Boolean) {
        if (state) {
            viewHolder.binding.root.visibility = View.GONE
            viewHolder.binding.root.layoutParams =
                RecyclerView.LayoutParams(0, 0)
        } else {
            viewHolder.binding.root.visibility = View.VISIBLE
            viewHolder.binding.root.layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
        }
    }

    override fun getItemCount() = supportedDevices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            val device = supportedDevices[position]
            // Only an enabled background-restriction check is hidden; every other row, including a
            // disabled background-restriction one, is shown.
            if (device.isEnabled && device.type == DeviceTypeEnum.BACKGROUND_RESTRICTION) {
                setViewHolderHidden(holder, true)
            } else {
                setViewHolderHidden(holder, false)
            }
            binding.titleText.text = device.name
            // description depends on the device type and whether it is enabled
            binding.descriptionText.text = when (device.type as DeviceTypeEnum) {
                // These branches are reached through a cast of type to DeviceTypeEnum, which
                // throws if type is another class; as an expression, this when must cover every
                // constant of that enum to compile.
                DeviceTypeEnum.HCE -> {
                    if (device.isEnabled) {
                        context.getString(R.string.doors_can_be_open_by_tap)
                    } else {
                        context.getString(R.string.turn_on_nfc_text)
                    }
                }
                // Both Bluetooth texts end with the same extra string, appended with no separator.
                DeviceTypeEnum.BLUETOOTH -> {
                    if (device.isEnabled) {
                        context.getString(R.string.doors_can_be_open_by) +
                            context.getString(R.string.additional_string_BLE_if_nfc_supported)
                    } else {
                        context.getString(R.string.turn_on_BLE) +
                            context.getString(R.string.additional_string_BLE_if_nfc_supported)
                    }
                }
                // Three cases are checked in order: enabled; disabled but hasPermissions() true,
                // asking to turn location on; otherwise asking for the permission.
                DeviceTypeEnum.LOCATION -> {
                    when {
                        device.isEnabled -> context.getString(R.string.helps_to_improve_app)
                        device.hasPermissions() -> context.getString(R.string.turn_on_location)
                        else -> context.getString(R.string.turn_on_location_permission)
                    }
                }
                DeviceTypeEnum.BACKGROUND_RESTRICTION -> {
                    if (device.isEnabled) {
                        context.getString(R.string.app_scan_nearby_reader)
                    } else {
                        context.getString(R.string.background_restriction_enabled_description)
                    }
                }
            }
            if (device.isEnabled) {
                binding.deviceStatusImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_device_status_green
                    )
                )
            } else {
                binding.deviceStatusImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_device_status_red
                    )
                )
            }
            // Set on every bind so that a recycled row reports the check it now shows, not an
            // earlier one.
            binding.root.setOnClickListener {
                listener.onDeviceClicked(device)
            }

            // Hides the divider only at layoutPosition size minus 2: with 5 checks, the row at
            // position 3 has no line, while position 4 keeps it.
            binding.viewLine.visibility =
                if (layoutPosition == supportedDevices.size - 2) View.GONE else View.VISIBLE
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed
     * so the layout params come from it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder((DataBindingUtil.inflate<DeviceStatusItemBinding>(
            LayoutInflater.from(
                parent.context
            ), R.layout.item_device_status, parent, false
        )))
}
