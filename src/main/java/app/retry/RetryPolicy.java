/*
 * Tracks consecutive HTTP failures and computes when the next attempt may happen. The constructor
 * lazily creates the shared SessionManager and then the shared InstallationTokenValidator, which
 * needs it. onHttpStatus updates failureCount and nextRetryTime under the instance lock.
 */
package app.retry;

import installation.InstallationTokenValidator;
import session.SessionManager;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class RetryPolicy {

    public static final long dayMillis = TimeUnit.HOURS.toMillis(24L);
    public static final long maxBackoffMillis = TimeUnit.MINUTES.toMillis(30L);

    public final InstallationTokenValidator client;

    public int failureCount;
    public long nextRetryTime;

    /**
     * The order matters: the validator singleton is built from the session-manager singleton, so
     * that one must exist first.
     */
    public RetryPolicy() {
        if (SessionManager.instance == null) {
            Pattern fidPattern = InstallationTokenValidator.FID_PATTERN;
            SessionManager.instance = new SessionManager();
        }
        SessionManager sessionManager = SessionManager.instance;
        if (InstallationTokenValidator.instance == null) {
            InstallationTokenValidator.instance = new InstallationTokenValidator(sessionManager);
        }
        this.client = InstallationTokenValidator.instance;
    }

    /**
     * 2xx, 401 and 404 reset the counter and leave nextRetryTime unchanged. 429 and 5xx back off
     * exponentially. Every other status waits a full day.
     */
    public final void onHttpStatus(final int statusCode) {
        synchronized (this) {
            boolean isSuccess = (statusCode >= 200 && statusCode < 300) || statusCode == 401 || statusCode == 404;
            if (isSuccess) {
                synchronized (this) {
                    this.failureCount = 0;
                }
                return;
            }

            this.failureCount++;

            long delay;
            synchronized (this) {
                boolean isRetryable = statusCode == 429 || (statusCode >= 500 && statusCode < 600);
                if (!isRetryable) {
                    delay = dayMillis;
                } else {
                    // Exponential backoff with random jitter, capped at maxBackoffMillis.
                    double base = Math.pow(2.0, this.failureCount);
                    long jitter = (long) (Math.random() * 1000.0);
                    delay = (long) Math.min(base + jitter, maxBackoffMillis);
                }
            }

            this.nextRetryTime = System.currentTimeMillis() + delay;
        }
    }
}
