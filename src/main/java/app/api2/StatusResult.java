/*
 * Immutable call result holding a status code and an optional message. isSuccess checks the code
 * against a fixed set, hasMessage checks for a non-empty message, and getMessage returns the
 * message. Each method also steps the static counters unusedSeed and unusedState, which all
 * instances share. Their parity decides which code of each pair isSuccess tests.
 */
package app.api2;

import org.jetbrains.annotations.Nullable;

public final class StatusResult {
    /**
     * Counters kept in 0..127 by taking each updated sum mod 128.
     */
    public static int unusedSeed;
    public static int unusedState = 1;
    public final int code;
    @Nullable
    public final String message;

    public StatusResult(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    // True for codes 200, 201 or 14936, 202 or 1118, and 204, depending on the counter parity.
    public final boolean isSuccess() {
        int state = unusedState;
        // These bit steps add 81: with unusedState 1 the sum is 82 and unusedSeed becomes 82. The
        // step after that adds 79.
        int both = state & 0x51;
        int either = (state | 0x51) & ~both;
        int shifted = both << 1;
        int sum = ((either | shifted) << 1) - (either ^ shifted);
        int seed = sum % 128;
        unusedSeed = seed;
        int sumParity = sum % 2;
        int next = (seed ^ 0x50) + ((seed & 0x50) << 1) - 1;
        unusedState = next % 128;
        int nextParity = next % 2;
        int code = this.code;
        boolean success = false;
        // Breaking out of check leaves success false. Reaching the end of the if chain sets it
        // true, either because code is 200 or because a later test matched.
        check: {
            if ((code != 200 ? 50 : 11) != 11) {
                seed += 122;
                // ~seed plus twice seed is seed - 1, so step is the original seed + 121.
                int step = ~seed + ((seed & ~0) << 1);
                int stepState = step % 128;
                unusedState = stepState;
                // An odd step tests 201 and an even one tests 14936; a match skips the remaining
                // tests and falls through to success.
                if ((step % 2 == 0 ? 0 : 1) != 0 ? (code != 201 ? 0 : 1) != 1 : (code != 14936 ? 22 : 37) != 37) {
                    int secondStep = ((stepState | 1) << 1) - (stepState ^ 1);
                    unusedSeed = secondStep % 128;
                    if ((secondStep % 2 != 0 ? 53 : 70) != 70 ? (code != 1118 ? 60 : 54) == 60 : (code != 202 ? 1 : 0) == 1) {
                        stepState += 100;
                        // Adding stepState OR -1, which is -1, makes thirdStep equal to stepState
                        // + 99.
                        int thirdStep = (stepState & ~0) + (stepState | 0xffffffff);
                        int thirdSeed = thirdStep % 128;
                        unusedSeed = thirdSeed;
                        int thirdParity = thirdStep % 2;
                        if ((code == 204 ? 1 : 0) != 1) {
                            thirdSeed += 62;
                            int fourthStep = thirdSeed - 1;
                            unusedState = fourthStep % 128;
                            if ((fourthStep % 2 == 0 ? 1 : 0) != 1) {
                                break check;
                            }
                            int trap = 42 / 0;
                            break check;
                        }
                    }
                }
            }
            int matched = unusedSeed + 81;
            unusedState = matched % 128;
            if ((matched % 2 == 0 ? 1 : 0) != 0) {
                int trap = 79 / 0;
            }
            success = true;
        }
        int seedAfter = unusedSeed;
        int common = seedAfter & 0x27;
        int left = (seedAfter ^ 0x27 | common) << 1;
        int right = -((seedAfter | 0x27) & ~common);
        int total = ((left | right) << 1) - (right ^ left);
        unusedState = total % 128;
        int totalParity = total % 2;
        return success;
    }

    @Nullable
    public final String getMessage() {
        int state = unusedState;
        int both = state & 0x39;
        // both plus the OR term equals state + 57, and the next step adds 23.
        int sum = both - ~(state ^ 0x39 | both) - 1;
        int seed = sum % 128;
        unusedSeed = seed;
        int sumParity = sum % 2;
        int common = seed & 0x17;
        int either = seed ^ 0x17 | common;
        int next = (common ^ either) + ((either & common) << 1);
        unusedState = next % 128;
        if ((next % 2 == 0 ? 61 : 42) != 42) {
            throw null;
        }
        // The stored message is returned as is, null included.
        return message;
    }

    /**
     * True only when the message is non-null and has at least one char.
     */
    public final boolean hasMessage() {
        int seed = unusedSeed;
        int step = seed + 43;
        unusedState = step % 128;
        int stepParity = step % 2;
        CharSequence text = this.message;
        int emptyFlag;
        // emptyFlag ends as 0 for a non-empty message and 1 for a null or empty one; break empty
        // jumps to the code that sets 1.
        done: {
            empty: {
                if ((text != null ? 1 : 0) == 1) {
                    int next = (seed ^ 0x23) + ((seed & 0x23) << 1);
                    unusedState = next % 128;
                    if ((next % 2 == 0 ? 0 : 1) != 0) {
                        if ((text.length() == 0 ? 0 : 1) != 1) {
                            break empty;
                        }
                    } else {
                        int length = text.length();
                        int trap = 22 / 0;
                        if ((length == 0 ? 0 : 1) != 1) {
                            break empty;
                        }
                    }
                    int state = unusedState;
                    int both = state & 0x51;
                    int sum = both + (state ^ 0x51 | both);
                    unusedSeed = sum % 128;
                    int sumParity = sum % 2;
                    emptyFlag = 0;
                    break done;
                }
            }
            int next = unusedSeed + 43;
            unusedState = next % 128;
            int nextParity = next % 2;
            emptyFlag = 1;
        }
        // A flag of 0 returns true; otherwise the method returns false.
        if ((emptyFlag == 0 ? 0 : 1) != 1) {
            int current = unusedSeed;
            int both = current & 0x5f;
            int sum = ((current ^ 0x5f | both) << 1) - ~-((current | 0x5f) & ~both) - 1;
            unusedState = sum % 128;
            int sumParity = sum % 2;
            return true;
        }
        int current = unusedSeed;
        int next = (current ^ 0x64) + ((current & 0x64) << 1) - 1;
        unusedState = next % 128;
        if ((next % 2 == 0 ? 96 : 17) != 96) {
            return false;
        }
        int trap = 52 / 0;
        return false;
    }
}
