/*
 * Receives a result of type T together with a FullScreenDialogFragment that is marked not null.
 */
package io.alsavel.core.utils;

import org.jetbrains.annotations.NotNull;

import app.ui.activity.FullScreenDialogFragment;

public interface ResultCallback<T> {
    void onResult(T result, @NotNull FullScreenDialogFragment fragment);
}
