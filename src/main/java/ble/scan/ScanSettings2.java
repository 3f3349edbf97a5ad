/*
 * Holds BLE scan settings: an RSSI sensitivity, an array of opening controllers, and a
 * ScanTriggerProvider that must be assigned before use. addTrigger appends a lock trigger's
 * OpeningTrigger to the provider's root trigger list. setSensitivity maps an SDK sensitivity onto
 * the provider's scan configuration. Both methods also update static counters on TriggerMapper or
 * ScanTriggerProvider.
 */
package ble.scan;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.selbevia.origo.api.ble.OrigoRssiSensitivity;

import app.ble.trigger.OpeningController2;
import app.ble.trigger.ScanTriggerProvider;
import app.ble.trigger.TriggerMapper;
import app.lock.trigger.ClosestLockTrigger;

import io.alsavel.core.sdk.SdkManager;

public final class ScanSettings2 {
    /**
     * Null until assigned from outside; addTrigger throws when it is still null.
     */
    public ScanTriggerProvider scanConfig;
    public final OrigoRssiSensitivity sensitivity;
    public final OpeningController2[] triggers;

    public ScanSettings2(OrigoRssiSensitivity sensitivity, OpeningController2[] controllers) {
        this.sensitivity = sensitivity;
        this.triggers = controllers;
    }


    public final void addTrigger(ClosestLockTrigger closestLockTrigger) {
        ScanTriggerProvider scanConfig = this.scanConfig;
        // Throws a RuntimeException with a clear message instead of dereferencing a provider that
        // was never set.
        if (scanConfig == null) {
            throw new RuntimeException("Scan configuration should be created first");
        }
        TriggerMapper rootTrigger = scanConfig.getRootTrigger();
        // Shared state counters are stepped before and after the trigger is added
        int seed = TriggerMapper.lastState2 + 97;
        // With lastState2 at 40, seed is 137 and state2 becomes 9.
        TriggerMapper.state2 = seed % 128;
        int parity = seed % 2;
        OpeningTrigger trigger = closestLockTrigger.getTrigger();
        rootTrigger.triggers.add(trigger);
        int state = TriggerMapper.lastState2;
        int xor = state ^ 0x47;
        int carry = (state & 0x47) << 1;
        // (xor & carry) + (carry | xor) equals xor + carry, which equals state + 0x47; state 10
        // gives 81, so state2 becomes 81.
        int next = (xor & carry) + (carry | xor);
        TriggerMapper.state2 = next % 128;
        int nextParity = next % 2;
    }


    public final void setSensitivity(SdkManager.BluetoothSenstivity bluetoothSenstivity) {
        OrigoRssiSensitivity origoRssiSensitivity;
        // LOW and HIGH map by name and every other constant falls back to NORMAL; a null argument
        // throws NullPointerException at the switch.
        switch (bluetoothSenstivity) {
            case LOW:
                origoRssiSensitivity = OrigoRssiSensitivity.LOW;
                break;
            case HIGH:
                origoRssiSensitivity = OrigoRssiSensitivity.HIGH;
                break;
            default:
                origoRssiSensitivity = OrigoRssiSensitivity.NORMAL;
                break;
        }

        // scanConfig must already be set here; a null value ends in NullPointerException when its
        // scanConfiguration is read.
        ScanTriggerProvider scanConfig = this.scanConfig;
        // Shared state counters are stepped around the sensitivity update
        int seed = ScanTriggerProvider.stateSeed;
        int shifted = (seed ^ 0x49 | seed & 0x49) << 1;
        int negated = -(~seed & 0x49 | seed & ~0x49);
        // shifted reduces to (seed | 0x49) << 1 and negated to -(seed ^ 0x49), and their sum is
        // seed + 73; seed 10 gives stateIndex 83.
        int next = (shifted ^ negated) + ((negated & shifted) << 1);
        ScanTriggerProvider.stateIndex = next % 128;
        int marker = next % 2 != 0 ? 12 : 55;
        // The scan configuration receives the getAamsRef value of the mapped sensitivity.
        scanConfig.scanConfiguration.setRssiSensitivity(origoRssiSensitivity.getAamsRef());
        if (marker == 12) {
            int unused = 24 / 0;
        }
        int index = ScanTriggerProvider.stateIndex;
        int sum = (index ^ 0x3a) + ((index & 0x3a) << 1);
        // sum is index + 58, and ~sum + 2 * sum is sum - 1, so stateSeed becomes (index + 57) %
        // 128; index 83 gives 140, stored as 12.
        int result = ~sum + ((sum & ~0) << 1);
        ScanTriggerProvider.stateSeed = result % 128;
        if ((result % 2 == 0 ? 47 : 32) == 47) {
            throw null;
        }
    }


}
