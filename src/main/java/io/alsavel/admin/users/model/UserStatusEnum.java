/*
 * Pairs each of four user status constants with a capitalised label that getValue returns, such as
 * ACTIVE with "Active".
 */
package io.alsavel.admin.users.model;

import org.jetbrains.annotations.NotNull;

public enum UserStatusEnum{
    ALL("All"),
    ACTIVE("Active"),
    DELETED("Deleted"),
    CANCELLED("Cancelled");

    @NotNull
    private final String value;

    UserStatusEnum(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

}
