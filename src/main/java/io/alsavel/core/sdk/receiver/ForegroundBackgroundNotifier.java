/*
 * Tracks whether the app is in the foreground from activity pause and resume callbacks, running
 * work on the main thread. A pause marks the app as backgrounded and schedules a task 500 ms
 * later; a resume cancels that pending task, so a quick pause-then-resume between activities never
 * runs it. Only the first resume triggers the listener step, which needs the listener to be a
 * NorvaTraHandler.
 */
package io.alsavel.core.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.s1_2;
import androidx.lifecycle.r_2;

import application.MobileApplication;

import io.alsavel.core.logs.Logger;
import io.alsavel.core.utils.NorvaTraHandler;

import org.jetbrains.annotations.NotNull;

public class ForegroundBackgroundNotifier implements r_2, Application.ActivityLifecycleCallbacks {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ForegroundListener listener;
    public final Application application;
    public s1_2 backgroundTask;
    /**
     * Flips to true on the first resume and is never reset in this class, so later resumes skip
     * the listener step.
     */
    public boolean hasStarted = false;
    public boolean inBackground = true;

    public ForegroundBackgroundNotifier(ForegroundListener foregroundListener, MobileApplication application) {
        this.listener = foregroundListener;
        this.application = application;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {}

    @Override
    public final void onActivityPaused(@NotNull Activity activity) {
        inBackground = true;
        // Cancelling the previous task first keeps at most one delayed task queued; e.g. pauses at
        // 0 ms and 300 ms leave only the task due at 800 ms.
        if(backgroundTask != null) mainHandler.removeCallbacks(backgroundTask);

        backgroundTask = new s1_2(15, this);
        mainHandler.postDelayed(backgroundTask, 500);
    }

    @Override
    public final void onActivityResumed(@NotNull Activity activity) {
        inBackground = false;
        boolean shouldUpdate = !hasStarted;
        hasStarted = true;
        if(backgroundTask != null) mainHandler.removeCallbacks(backgroundTask);

        if(shouldUpdate) {
            try {
                // The cast throws ClassCastException if the listener is some other
                // ForegroundListener; the catch logs it and the resume still completes.
                NorvaTraHandler handler = (NorvaTraHandler) listener;
                handler.appOpenPending = true;
                handler.applyNorvaTra();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityStarted(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    public interface ForegroundListener {
    }
}
