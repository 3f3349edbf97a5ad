/*
 * Immutable pair of a nullable error code and a nullable message.
 */
package errorinfo;

import com.selbevia.origo.analytics.error.MelErrorCode;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the details about the error code and the message.
 */
public final class ErrorDetails {
    @Nullable
    public final String errorCode;

    @Nullable
    public final String errorMessage;

    public ErrorDetails(@Nullable String errorCode, @Nullable String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Fills the code with the name of MelErrorCode.ALL_OK, for example "ALL_OK", and leaves the
     * message null.
     */
    public ErrorDetails() {
        this(MelErrorCode.ALL_OK.name(), null);
    }
}
