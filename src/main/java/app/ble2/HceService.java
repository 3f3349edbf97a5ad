/*
 * Host card emulation service that answers each command APDU by passing it to buildResponseApdu,
 * which subclasses override. By default every command gets an empty response.
 */
package app.ble2;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HceService extends HostApduService {

    @NotNull
    public static final byte[] UNKNOWN_ERROR_SW = {111, 0};

    @NotNull
    public static final byte[] SUCCESS_SW = {(byte) 144, 0};

    @NotNull
    public byte[] buildResponseApdu(@Nullable byte[] bArr) {
        return new byte[0];
    }

    public void onApduDeactivated() {
    }

    @Override
    public final void onDeactivated(int i) {
        // The deactivation reason code is dropped, so an override of onApduDeactivated cannot tell
        // why the link ended.
        onApduDeactivated();
    }

    @Override
    @NotNull
    public final byte[] processCommandApdu(@Nullable byte[] bArr, @Nullable Bundle bundle) {
        return buildResponseApdu(bArr);
    }
}
