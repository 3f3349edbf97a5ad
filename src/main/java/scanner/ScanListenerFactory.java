package scanner;

import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum;

/**
 * Makes the listener that ScannerManager attaches to a scanner of the given type once it has
 * started scanning.
 */
public interface ScanListenerFactory {
    Scanner create(ScannerTypeEnum type);
}
