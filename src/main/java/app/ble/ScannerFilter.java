package app.ble;

/**
 * startFiltered casts its filter to ScannerTypeEnum, so filters passed there must be enum values.
 */
public interface ScannerFilter {
    /**
     * Is of type
     *
     * @param s_ scanner
     * @return True if of type, false otherwise
     */
    boolean isOfType(Scanner s_);
}
