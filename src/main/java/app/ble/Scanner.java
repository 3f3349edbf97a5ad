/*
 * Contract for a scanner: start, stop, swap its listener and report its type.
 */
package app.ble;

import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum;

public interface Scanner {
    void startScanning();

    void stopScanning();

    void setListener(scanner.Scanner listener);

    void releaseListener();

    ScannerTypeEnum getType();
}
