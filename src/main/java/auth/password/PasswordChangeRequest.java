/*
 * Gson request body that carries the old and new password under the JSON keys old_password and
 * new_password.
 */
package auth.password;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PasswordChangeRequest {

    @SerializedName("old_password")
    @Nullable
    private String oldPassword;

    @SerializedName("new_password")
    @Nullable
    private final String newPassword;

    /**
     * Either value may be null; by default Gson leaves null fields out of the JSON unless
     * serializeNulls is set.
     */
    public PasswordChangeRequest(@Nullable String oldPassword, @Nullable String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
