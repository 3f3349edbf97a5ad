/*
 * Decides whether an entry must be treated as expired: an empty prefs.d always counts as expired;
 * otherwise prefs.f plus prefs.g is compared with the current time in seconds plus a one-hour
 * buffer.
 */
package installation;

import session.SessionManager;
import android.text.TextUtils;

import com.google.firebase.installations.local.a_2;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class InstallationTokenValidator {
    public static final long EXPIRATION_BUFFER_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public final SessionManager clock;

    public InstallationTokenValidator(SessionManager clock) {
        this.clock = clock;
    }

    public final boolean isExpired(a_2 prefs) {
        if (TextUtils.isEmpty(prefs.d)) {
            return true;
        } else {
            long now = System.currentTimeMillis();
            long expiration = prefs.f + prefs.g;
            // Compares in seconds: with now at 1,000 s the threshold is 4,600, so f + g of 4,500
            // counts as expired and 5,000 does not.
            return expiration < TimeUnit.MILLISECONDS.toSeconds(now) + EXPIRATION_BUFFER_SECONDS;
        }
    }

    public static InstallationTokenValidator instance;
}
