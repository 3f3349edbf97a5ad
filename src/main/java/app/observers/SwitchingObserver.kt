/*
 * Reacts to one-shot UI events for several fragments. The case number fixed at construction
 * decides which fragment the target is cast to and what the emitted ConsumableValue carries. Every
 * branch first calls consume() and acts only on a non-null result, then reads the wrapped value,
 * so an emission that consume() rejects does nothing. Results go straight to the fragment's views
 * or start activities: empty-state text, the lock state of a PIN input, a detail screen, NFC
 * settings, or an error state for a day list.
 */
package app.observers

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import app.model.UserDetailInfo
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.ConsumableValue
import nfc.ui.NfcFragment
import app.pin.ui.PinFragment
import selectday.SelectDayFragment

/**
 * Observer shared by several fragments; [caseId] selects which fragment [target] is and how the value is handled.
 */
class SwitchingObserver(val target: BaseFragment, val caseId: Int) : Observer<Any?> {
    /**
     * Both casts run before any check, so a case id paired with the wrong fragment or value type
     * throws a ClassCastException. Any id other than 0 to 3 is treated as the day selection
     * screen.
     */
    override fun onChanged(value: Any?) {
        when(caseId){
            0 -> {
                value as ConsumableValue<String>
                target as PeltaLinFragment
                // The consumed result only gates the call, and the text shown is read again from
                // value.value.
                val emptyStateMessage = value.consume()
                if(emptyStateMessage!=null) {
                    target.showEmptyState(value.value!!)
                }
            }
            1 -> {
                value as ConsumableValue<Boolean>
                target as PinFragment
                if(value.consume()!=null) {
                    // True locks the field and false unlocks it. In both cases the end icon's
                    // click listener is cleared afterwards, so tapping the icon triggers nothing.
                    if(value.value!!) {
                        // Locked: custom icon and no editing
                        target.binding.inputLayout.setEndIconDrawable(target.disabledEndIcon())
                        target.binding.inputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        target.binding.inputLayout.isEnabled = false
                    } else {
                        // Unlocked: spinner icon, editable only when the policy allows it
                        val layout = target.binding.inputLayout
                        layout.setEndIconDrawable(ContextCompat.getDrawable(target.requireContext(), R.drawable.ic_spinner_down))
                        target.binding.inputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        // Either edit or manage permission is enough, so a user with only manage
                        // permission can still edit.
                        target.binding.inputLayout.isEnabled = PolicyManager.getInstance().hasEditPermission || PolicyManager.getInstance().hasManagePermission
                    }
                    target.binding.inputLayout.setEndIconOnClickListener(null)
                }
            }
            2 -> {
                value as ConsumableValue<UserDetailInfo>
                target as UserDetailFragment
                val consume = value.consume()
                if(consume!=null){
                    val data = value.value!!.data
                    // An empty uuid opens no detail screen, even though the value has already been
                    // consumed.
                    if(data.uuid.isNotEmpty()) {
                        val intent = Intent(target.activity, DetailActivity::class.java)
                        intent.putExtra("fragment_type", 1001005L)
                        // The whole UserDetailInfo is serialized with Gson, not just data, so the
                        // extra holds every field of it as JSON.
                        intent.putExtra("location_list_data", Gson().toJson(value.value))
                        intent.putExtra("location_building_access", false)
                        // The activity is started through the fragment's galleryLauncher rather
                        // than startActivity.
                        target.galleryLauncher.launch(intent)
                    }
                }
            }
            3 -> {
                value as ConsumableValue<String>
                target as NfcFragment
                if(value.consume()!=null){
                    // Only a non-empty string on an attached fragment triggers any action. The
                    // string's content is not read further, so any text at all leads to the same
                    // branch.
                    if(!TextUtils.isEmpty(value.value) && target.activity!=null){
                        val manager = target.supportedDevicesContainer

                        // When an HCE device is available, the system NFC settings screen is
                        // opened; otherwise returnToMain is called.
                        if (manager.isAvailableOfType(DeviceTypeEnum.HCE)){
                            target.requireActivity()
                            target.requireActivity().startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                        } else {
                            target.returnToMain()
                        }
                    }
                }
            }
            else -> {
                value as ConsumableValue<String>
                target as SelectDayFragment
                val consumeError = value.consume()
                // The context check comes first because the getString and requireContext calls
                // below need an attached fragment.
                if(consumeError!=null && target.context!=null){
                    val error = value.value
                    // The error string is matched against two fixed keys. Any other text is itself
                    // shown as the description of a generic error state.
                    if(error == "NoDays"){
                        target.fragmentSelectDayBinding.selectDayListContainer.showErrorState(R.drawable.ic_no_location_reserve, R.string.no_registration_card_dates_title, target.getString(R.string.no_registration_card_dates_description))
                    } else if (error == "NoInternet") {
                        target.fragmentSelectDayBinding.selectDayListContainer.showErrorState(R.drawable.ic_no_internet, R.string.no_internet_connection_title, target.requireContext().getString(R.string.no_internet_connection_detail))
                    } else {
                        target.fragmentSelectDayBinding.selectDayListContainer.showErrorState(R.drawable.ic_something_wrong, R.string.something_went_wrong_title, error)
                    }
                }
            }
        }
    }
}
