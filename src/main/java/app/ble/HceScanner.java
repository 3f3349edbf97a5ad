/*
 * Presents HCE as a Scanner. startScanning and stopScanning switch HCE on and off through the SDK
 * handle held in hidApi, and log each change. setListener and releaseListener keep one
 * scanner.Scanner listener at a time. Replacing a listener stops and clears the old one first.
 * getType reports HCE, so the manager's listener factory builds the listener that matches this
 * scanner.
 */
package app.ble;

import io.alsavel.core.logs.Logger;
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum;

import org.jetbrains.annotations.NotNull;

public final class HceScanner implements Scanner {
    /**
     * Fetched once per instance, when it is constructed; start and stop both go through this same
     * handle.
     */
    public final com.selbevia.origo.api.d_2 hidApi = com.selbevia.origo.api.c_2.f().h();
    public scanner.Scanner listener;

    @Override
    public final void releaseListener() {
        // A local copy lets the stop and the clear act on one reference; once the field is
        // cleared, a second call does nothing.
        scanner.Scanner current = this.listener;
        if (current != null) {
            current.stop();
            this.listener = null;
        }
    }

    @Override
    public final void setListener(scanner.Scanner l_) {
        // Stops the old listener before replacing it, so passing null only stops and clears the
        // current one.
        if (this.listener != null) {
            this.releaseListener();
        }

        this.listener = l_;
    }

    @Override
    @NotNull
    public final ScannerTypeEnum getType() {
        return ScannerTypeEnum.HCE;
    }

    @Override
    public final void startScanning() {
        com.selbevia.origo.api.d_2 api = this.hidApi;
        // Updates the SDK's static counters; throws ArithmeticException when the counter is even
        int counter = com.selbevia.origo.api.d_2.e + 85;
        com.selbevia.origo.api.d_2.f = counter % 128;
        int parity = counter % 2 == 0 ? 0 : 1;
        api.b.enableHce();
        if (parity != 1) {
            int crash = 71 / 0;
        }
        int next = com.selbevia.origo.api.d_2.e + 27;
        com.selbevia.origo.api.d_2.f = next % 128;
        int nextParity = next % 2;
        Logger.logInfo("HceScanner", "HID Hce scanning was started");
    }

    @Override
    public final void stopScanning() {
        com.selbevia.origo.api.d_2 api = this.hidApi;
        // Updates the SDK's static counters; throws ArithmeticException when the counter is odd
        int counter = com.selbevia.origo.api.d_2.f + 101;
        com.selbevia.origo.api.d_2.e = counter % 128;
        int flag = counter % 2 != 0 ? 88 : 90;
        api.b.disableHce();
        if (flag != 90) {
            int crash = 54 / 0;
        }
        int next = com.selbevia.origo.api.d_2.f + 121;
        com.selbevia.origo.api.d_2.e = next % 128;
        int nextParity = next % 2;
        Logger.logInfo("HceScanner", "HID Hce scanning was stopped");
    }
}
