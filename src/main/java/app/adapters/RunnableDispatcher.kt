/*
 * Runs one action on a single target object, with classId choosing the action and the type target
 * is cast to. A target must be paired with the classId whose branch expects its type, or the cast
 * throws. The branches cover analytics events, MDM policy, restoring button and view states,
 * reloading screen data, enabling Bluetooth and resetting a tap counter. The runnable keeps no
 * state beyond its two constructor values.
 */
package app.adapters

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.appcompat.widget.u1_2
import androidx.core.content.ContextCompat
import device.status.BluetoothCheck
import app.search2.PelreZaFragment
import app.emergency.EmergencyDoorsFragment
import app.session.MdmConfiguration
import app.screens.KeyChainFragment
import app.screens.SettingFragment
import addkey.RenleTroFragment
import profile.ProfileFragment
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.widget.AlsavelPulseButton
import io.alsavel.core.utils.AlsavelRxEventBus
import kotlin.jvm.internal.Intrinsics

class RunnableDispatcher(val classId: Int, val target: Any?) : java.lang.Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val collector = target as EventCollector
                val eventTime = collector.currentEventTime()

                // The same event time is used for both the send and the EventAction, and
                // listeners.c() is called only after the event has been sent.
                collector.sendEvent(eventTime, 1028, EventAction(eventTime, 0))
                collector.listeners.c()
            }
            1 -> {
                u1_2.d(target)
                Intrinsics.checkNotNullParameter(null, "this\$0")
                throw NullPointerException()
            }
            2 -> {
                target as d6.q_2
                throw NullPointerException()
            }
            3 -> {
                target as ie.h0_2.a_2
                target.a.getAction()
                target.b.d(null)


            }
            4 -> {
                val context = target as Context
                // The policy is applied with the flag true before GLOBAL_MDM goes out on the
                // string subject, so subscribers react after the policy is in place.
                MdmConfiguration.getInstance().applyMdmPolicy(context, true)
                AlsavelRxEventBus.getInstance().stringSubject.onNext("GLOBAL_MDM")
            }
            5 -> {
                val keyChainFragment = target as KeyChainFragment
                // Returns the pulse button to its NORMAL state.
                keyChainFragment.blueKeyButton.setState(AlsavelPulseButton.State.NORMAL)
            }
            6 -> {
                val settingFragment = target as SettingFragment
                settingFragment.loadTriggeredCount(settingFragment.requireContext(), settingFragment.getTriggerFilter())
            }
            7 -> {
                val renleTroFragment = target as RenleTroFragment
                val binding = renleTroFragment.fragmentRenleTroBinding

                // The button is enabled in three steps: the root layout enabled, the binding flag
                // set, and the root made clickable.
                binding.buttonWithLineBinding.rootLayout.setEnabled(true)
                binding.buttonWithLineBinding.setIsEnabled(true)
                binding.buttonWithLineBinding.rootLayout.setClickable(true)
            }

            8 -> {
                val emergencyDoorsFragment = target as EmergencyDoorsFragment
                val binding = emergencyDoorsFragment.fragmentEmergencyDoorsBinding

                // Each action view is shown disabled exactly when the policy forbids it, so the
                // two calls for one view always get opposite values. The policy is fetched again
                // for every read.
                binding.primaryActionView.setUpdateDisableView((!PolicyManager.getPropertyPolicy().primaryActionAllowed))
                binding.secondaryActionView.setUpdateDisableView(!PolicyManager.getPropertyPolicy().secondaryActionAllowed)
                binding.primaryActionView.setActionEnabled(PolicyManager.getPropertyPolicy().primaryActionAllowed)
                binding.secondaryActionView.setActionEnabled(PolicyManager.getPropertyPolicy().secondaryActionAllowed)
            }
            9 -> {
                val pelreZaFragment = target as PelreZaFragment
                // Doors are reloaded with the current arguments and filter before the refresh
                // runs.
                pelreZaFragment.loadPlanDoors(pelreZaFragment.getPlanArguments(), pelreZaFragment.getPlanFilter())
                pelreZaFragment.onRefresh()
            }

            10 -> {
                val bluetoothCheck = target as BluetoothCheck
                // Nothing happens when the device reports no adapter or when Bluetooth is already
                // enabled.
                val adapter: BluetoothAdapter? = bluetoothCheck.adapter
                if (adapter != null) {
                    try {
                        if (!bluetoothCheck.isEnabled()) {
                            var bluetoothPermission: Boolean
                            // From API 31 the three runtime permissions are checked; on older
                            // versions no check is made and permission counts as granted.
                            if (Build.VERSION.SDK_INT >= 31) {
                                val strArr = arrayOf<String?>(
                                    "android.permission.BLUETOOTH_SCAN",
                                    "android.permission.BLUETOOTH_CONNECT",
                                    "android.permission.BLUETOOTH_ADVERTISE"
                                )
                                var granted = true
                                var i2 = 0
                                while (true) {
                                    // All three permissions must be granted. Any result other than
                                    // 0 from checkSelfPermission ends the loop at that permission and counts
                                    // as denied.
                                    if (i2 >= 3) {
                                        break
                                    } else if (ContextCompat.checkSelfPermission(
                                            bluetoothCheck.context,
                                            strArr[i2]!!
                                        ) != 0
                                    ) {
                                        granted = false
                                        break
                                    } else {
                                        i2++
                                    }
                                }
                                bluetoothPermission = granted
                            } else {
                                bluetoothPermission = true
                            }

                            // enable is attempted only when every checked permission is granted;
                            // otherwise a short toast shows the allow_near_by_desc_from_setting
                            // text.
                            if (bluetoothPermission) {
                                adapter.enable()
                            } else {
                                Toast.makeText(
                                    bluetoothCheck.context,
                                    bluetoothCheck.context.getString(R.string.allow_near_by_desc_from_setting),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                        // Any exception from the check, the enable call or the toast is logged and
                        // swallowed, so run returns normally.
                        Logger.logException(ex)
                    }
                }
            }
            else -> {
                var myProfile = target as ProfileFragment

                // Any classId outside 0 to 10 lands here and resets the profile tap counter to 0.
                myProfile.tapCount = 0
            }
        }
    }
}
