/*
 * Extends ProgressState with start and end indexes fixed at -1 and a mutable, nullable fallback id
 * that stays null until assigned.
 */
package io.alsavel.core.widget.progressButtonExtension;

import org.jetbrains.annotations.Nullable;

public final class ProgressButtonConfig extends ProgressState{

    public final int startIndex;
    public final int endIndex;
    @Nullable public Integer fallbackId;

    public ProgressButtonConfig() {
        super();
        startIndex = -1;
        endIndex = -1;
    }
}
