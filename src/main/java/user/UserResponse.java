/*
 * Extends the status response with the JSON "data" field, which Gson maps into a user model.
 */
package user;

import app.error.StatusResponse;

import io.alsavel.core.user.model.UserModel;

import org.jetbrains.annotations.Nullable;

public final class UserResponse extends StatusResponse {
    @com.google.gson.annotations.SerializedName("data")
    @Nullable
    private UserModel user;

    /**
     * Null when the JSON has no "data" field.
     */
    @Nullable
    public final UserModel getUser() {
        return user;
    }
}
