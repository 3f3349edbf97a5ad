/*
 * Checks host card emulation support and whether NFC is switched on. Support comes from the
 * package manager's HCE feature flag. isEnabled looks up the NFC adapter through NfcManager and
 * returns false when the service or the adapter is absent. No permission is needed, and
 * requestEnable does nothing.
 */
package device.status;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import io.alsavel.R;
import io.alsavel.core.sdk.devices.DeviceTypeEnum;

public final class NfcCheck implements DeviceCheck {

    public final Context context;

    public NfcCheck(Context context) {
        this.context = context;
    }


    @Override
    public boolean isSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    @Override
    public void requestEnable() {
    }

    @Override
    public boolean checkEnabled() {
        return isEnabled();
    }

    @Override
    public boolean hasPermissions() {
        return true;
    }



    @Override
    public String getName() {
        return context.getString(R.string.nfc_string);
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.HCE;
    }

    @Override
    public boolean isEnabled() {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = null;
        if(manager != null) {
            adapter = manager.getDefaultAdapter();
        }

        // Short-circuiting keeps isEnabled from being called on a null adapter.
        return adapter != null && adapter.isEnabled();
    }
}
