/*
 * Holds one shared Placeholder instance, created once when the interface is initialised.
 */
package app.constants;

import common.Placeholder;

import org.jetbrains.annotations.NotNull;

public interface Constants {

    @NotNull
    public static final Placeholder EMPTY_HOLDER = new Placeholder();
}
