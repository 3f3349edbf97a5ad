// Stand-in: androidx.core.app.JobIntentService.enqueueWork under the lost name work.ServiceEnqueuer
// (the boot receiver hands BootService its work through it).
package work;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public final class ServiceEnqueuer {
    private ServiceEnqueuer() {
    }

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        JobIntentService.enqueueWork(context, cls, jobId, work);
    }
}
