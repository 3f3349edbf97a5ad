/*
 * Callback that receives one PinListModel.PinData result.
 */
package app.callback2;

import app.pins.model.PinListModel;

import org.jetbrains.annotations.NotNull;

public interface OnResultListener {

    void onResult(@NotNull PinListModel.PinData pinData);
}
