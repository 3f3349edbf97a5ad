/*
 * Callback that receives a VisitorAddressModel through onChanged.
 */
package app.listeners;

import app.visitor.model.VisitorAddressModel;

import org.jetbrains.annotations.NotNull;

public interface ChangeListener {

    void onChanged(@NotNull VisitorAddressModel model);
}
