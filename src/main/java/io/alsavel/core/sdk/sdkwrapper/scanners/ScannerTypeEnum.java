/*
 * Scanner kinds BLE and HCE; a constant matches a Scanner only when its getType returns that same
 * constant.
 */
package io.alsavel.core.sdk.sdkwrapper.scanners;

import app.ble.Scanner;
import app.ble.ScannerFilter;

public enum ScannerTypeEnum implements ScannerFilter {

    BLE, HCE;

    @Override
    public boolean isOfType(Scanner scanner) {
        return this == scanner.getType();
    }
}
