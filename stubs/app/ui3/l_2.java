// Stand-in: androidx.core.app.JobIntentService's static enqueueWork under the lost name
// app.ui3.l_2 (a = enqueueWork).
package app.ui3;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public final class l_2 {
    private l_2() {
    }

    public static void a(Context context, Class<?> cls, int jobId, Intent work) {
        JobIntentService.enqueueWork(context, cls, jobId, work);
    }
}
