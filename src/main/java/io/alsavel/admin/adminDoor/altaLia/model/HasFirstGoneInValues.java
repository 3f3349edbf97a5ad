/*
 * Enum of three answers, each carrying the string it stands for, and NOT_APPLICABLE carries "N/A",
 * not its own name.
 */
package io.alsavel.admin.adminDoor.altaLia.model;

import org.jetbrains.annotations.NotNull;

public enum HasFirstGoneInValues {

    YES("YES"),NO("NO"),NOT_APPLICABLE("N/A");

    @NotNull
    private final String value;

    HasFirstGoneInValues(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
