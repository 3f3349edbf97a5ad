package io.alsavel.core.utils;

import org.jetbrains.annotations.NotNull;

import app.ui.activity.FullScreenDialogFragment;

/**
 * T does not appear in onResult. The result arrives as Object and needs a cast.
 */
public interface ResultCallback<T> {
    void onResult(Object result, @NotNull FullScreenDialogFragment fragment);
}
