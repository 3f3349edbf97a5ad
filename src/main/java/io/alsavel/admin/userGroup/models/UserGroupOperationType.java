/*
 * Pairs each group operation with the lowercase string that names it.
 */
package io.alsavel.admin.userGroup.models;

import org.jetbrains.annotations.NotNull;

public enum UserGroupOperationType {
    Add("add"),
    Remove("remove");

    /**
     * Set once in the constructor; getOperation returns "add" or "remove".
     */
    @NotNull
    private final String operation;

    UserGroupOperationType(String operation) {
        this.operation = operation;
    }

    @NotNull
    public final String getOperation() {
        return operation;
    }

}
