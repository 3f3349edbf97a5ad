package app.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;

import io.alsavel.R;
import io.alsavel.core.logs.Logger;

/**
 * Turns a mobile-keys SDK exception into a localised user-facing message. It first logs the
 * exception as JSON, then maps its error code to a string resource through the stored Context.
 */
public final class MobileKeyErrorMessage {
    public final OrigoMobileKeysException exception;
    public final Context context;

    public MobileKeyErrorMessage(Context context, OrigoMobileKeysException exception) {
        this.exception = exception;
        this.context = context;
    }

    /**
     * A failure while serialising or logging is caught and printed, so the message is still
     * produced.
     */
    public final String getErrorMessage() {
        try {
            OrigoMobileKeysException errorObj = this.exception;
            Gson gson = new Gson();
            Logger.logWarning("ExampleMobileKeyError", "error object: " + gson.toJson(errorObj));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OrigoMobileKeysException exception = this.exception;
        int error;
        // The null check must come before the switch, because switching on a null enum throws. A
        // missing exception and a missing code both fall back to the generic message.
        if (exception == null || exception.getErrorCode() == null) {
            error = R.string.error_generic_error;
        } else {
            OrigoMobileKeysApiErrorCode errorCode = this.exception.getErrorCode();
            switch (errorCode) {
                case INTERNAL_ERROR:
                    error = R.string.error_internal_error;
                    break;
                case SERVER_UNREACHABLE:
                    error = R.string.error_server_communication_failed;
                    break;
                case SDK_BUSY:
                    error = R.string.error_api_is_busy;
                    break;
                // An invalid invitation code is shown as a setup failure that can be retried, not
                // as its own message.
                case INVALID_INVITATION_CODE:
                    error = R.string.error_setup_failed_retry;
                    break;
                case DEVICE_SETUP_FAILED:
                    error = R.string.error_device_setup_failed;
                    break;
                case SDK_INCOMPATIBLE:
                    error = R.string.error_device_api_incompatible;
                    break;
                case DEVICE_NOT_ELIGIBLE:
                    error = R.string.error_device_not_eligible;
                    break;
                case ENDPOINT_NOT_SETUP:
                    error = R.string.error_endpoint_not_personalize;
                    break;
                // Any code not listed above, including ones added to the SDK later, gets the
                // generic message.
                default:
                    error = R.string.error_generic_error;
            }
        }
        // The resource is resolved against the stored Context, so it follows that context's
        // current locale.
        return this.context.getString(error);
    }
}
