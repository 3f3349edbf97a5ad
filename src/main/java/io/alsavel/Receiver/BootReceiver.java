/*
 * Reacts to the boot-completed broadcast by initialising CryptoPreferenceManager, queuing
 * BootService work and calling EventManager.init2; any other broadcast is only logged.
 */
package io.alsavel.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.alsavel.Services.BootService;
import io.alsavel.core.firebase.EventManager;

import androidx.core.app.JobIntentService;

import app.log.BugfenderLogger;

import app.prefs.CryptoPreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        BugfenderLogger.log("BootReceiver","onReceive");
        // Constant first, so a null action gives false instead of a NullPointerException.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            CryptoPreferenceManager.INSTANCE.initialize(context);
            // JobIntentService needs the same job id, here 1, on every enqueue to BootService.
            JobIntentService.enqueueWork(context, BootService.class, 1, intent);
            EventManager.init2(context);
        }
    }
}
