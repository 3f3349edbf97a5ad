/*
 * Holds one shared insertion-ordered LinkedHashMap, created once in the static initializer and
 * returned as the same instance by every getEntries call, while the int counters are stepped on
 * each access beside it.
 */
package analytics;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class RegistryHolder {
    public static int branchResult;
    @NotNull
    public static final LinkedHashMap entries;
    public static int branchState;

    // Opaque branch-state arithmetic; it does not affect the registry itself.
    static {
        branchState = 1;
        entries = new LinkedHashMap<>();
        int result = RegistryHolder.branchResult;
        int sum = (result & 0x38) + (result | 0x38);
        int next = ~sum + ((sum & ~0) << 1);
        branchState = next % 128;
        if ((next % 2 == 0 ? 11 : 6) == 11) {
            throw null;
        }
    }

    public static final LinkedHashMap getEntries() {
        int state = RegistryHolder.branchState;
        int sum = (state ^ 0x4b) + ((state & 0x4b) << 1);
        int result = sum % 128;
        branchResult = result;
        int parity = sum % 2;
        LinkedHashMap map = RegistryHolder.entries;
        int next = (result ^ 0xd) + ((result & 0xd) << 1);
        RegistryHolder.branchState = next % 128;
        // Traced: init leaves branchState 55; a call gives sum 130, result 2, next 15, which is
        // odd, so the map is returned; an odd state always leads to an odd next.
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return map;
    }
}
