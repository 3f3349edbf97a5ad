/*
 * Wraps a non-cancelable ProgressDialog that shows the loading string. The dialog is built only
 * when a context is given. With a null context the dialog and message stay null, so isShowing
 * returns false and show and dismiss do nothing. Show and dismiss catch any exception from the
 * dialog and queue it as a CrashReport on the crash logger's background worker instead of throwing
 * it.
 */
package io.alsavel.core.utils;

import android.app.ProgressDialog;
import android.content.Context;

import io.alsavel.R;

import crashreport.AppContainer;
import crashreport.core.CrashLogger;
import crashreport.core.CrashReport;
import taskutil.Logger2;

import org.jetbrains.annotations.Nullable;

public final class ProgressHelper {
    @Nullable
    public final Context context;
    @Nullable
    public final ProgressDialog progressDialog;
    /**
     * Not final, but only the constructor passes it to the dialog, so assigning it later does not
     * change the shown text.
     */
    @Nullable
    public String message;

    public ProgressHelper(@Nullable Context context) {
        this.context = context;
        this.message = context == null ? null : context.getString(R.string.loading_eliptize);
        if (context == null) {
            progressDialog = null;
            return;
        }
        progressDialog = new ProgressDialog(context, R.style.AlsavelProgressDialogTheme);
        progressDialog.setMessage(message);
        // The user cannot cancel the dialog, so it stays until dismissSafely or other code
        // dismisses it.
        progressDialog.setCancelable(false);
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showSafely() {
        if (context == null) return;
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception ex) {
            // The report is queued on the crash logger's background worker under the tag
            // AlsavelLogger.
            CrashLogger crashLogger = AppContainer.getInstance().core.crashLogger;
            Thread thread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            CrashReport report = new CrashReport(crashLogger, currentTimeMillis, ex, thread);
            Logger2.submit(crashLogger.backgroundWorker, report, ex, "AlsavelLogger");
        }
    }

    public void dismissSafely() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // Uses the same reporting path as showSafely, under the same tag.
            CrashLogger crashLogger = AppContainer.getInstance().core.crashLogger;
            Thread thread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            CrashReport report = new CrashReport(crashLogger, currentTimeMillis, ex, thread);
            Logger2.submit(crashLogger.backgroundWorker, report, ex, "AlsavelLogger");
        }
    }
}
