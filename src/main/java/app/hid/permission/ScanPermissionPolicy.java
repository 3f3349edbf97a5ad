package app.hid.permission;

import app.ble.ScannerFilter;

import java.util.List;

/**
 * The checks that ScannerManager asks before it starts scanners; the filter is null when all
 * scanners are to start.
 */
public final class ScanPermissionPolicy {
    public final List<ScanPermissionCheck> checks;

    public ScanPermissionPolicy(List<ScanPermissionCheck> checks) {
        this.checks = checks;
    }

    public boolean anyRejects(ScannerFilter filter) {
        // This returns true at the first check that fails; later checks are not asked. An empty
        // list rejects nothing.
        for (ScanPermissionCheck check : checks) {
            if (!check.check(filter)) {
                return true;
            }
        }
        return false;
    }
}
