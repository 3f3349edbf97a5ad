/*
 * Static predicates over a registration record's status and reason; the record itself must be
 * non-null. Each status check returns false when the status info or its value is null or empty.
 * Otherwise it compares the value case-insensitively with a string resource resolved through the
 * given context, so a value that differs from that text only in letter case still matches.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import registration.ApiResponse;
import io.alsavel.R;

public final class RegistrationStatusChecks {
    public static boolean isApproved(final Context context, final ApiResponse.RegistrationInfo registrationInfo) {
        return registrationInfo.getStatusInfo() != null && registrationInfo.getStatusInfo().getValue() != null && registrationInfo.getStatusInfo().getValue().length() != 0 && registrationInfo.getStatusInfo().getValue().equalsIgnoreCase(context.getString(R.string.approved));
    }

    /**
     * True for any non-empty reason, including one made only of spaces.
     */
    public static boolean hasReason(final ApiResponse.RegistrationInfo registrationInfo) {
        return registrationInfo.getReason() != null && registrationInfo.getReason().length() != 0;
    }

    public static boolean isDenied(final Context context, final ApiResponse.RegistrationInfo registrationInfo) {
        return registrationInfo.getStatusInfo() != null && !TextUtils.isEmpty(registrationInfo.getStatusInfo().getValue()) && registrationInfo.getStatusInfo().getValue().equalsIgnoreCase(context.getString(R.string.denied));
    }

    public static boolean isRequested(final Context context, final ApiResponse.RegistrationInfo registrationInfo) {
        return registrationInfo.getStatusInfo() != null && !TextUtils.isEmpty(registrationInfo.getStatusInfo().getValue()) && registrationInfo.getStatusInfo().getValue().equalsIgnoreCase(context.getString(R.string.requested));
    }
}
