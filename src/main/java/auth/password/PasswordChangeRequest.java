package auth.password;

import oe.b_2;

import org.jetbrains.annotations.Nullable;

/**
 * Both passwords may be null; only oldPassword is not final.
 */
public final class PasswordChangeRequest {

    @b_2("old_password")
    @Nullable
    private String oldPassword;

    @b_2("new_password")
    @Nullable
    private final String newPassword;

    public PasswordChangeRequest(@Nullable String oldPassword, @Nullable String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
