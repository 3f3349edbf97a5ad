/*
 * Callback for a load result: the data on success, a possibly null throwable on error, or an error
 * body with its status code.
 */
package io.alsavel.core.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.error.ErrorResponseModel;

public interface LoadListener<T> {

    void onSuccess(T data);

    void onError2(@Nullable Throwable throwable);

    void onStatus(@NotNull ErrorResponseModel errorResponse, int statusCode);
}
