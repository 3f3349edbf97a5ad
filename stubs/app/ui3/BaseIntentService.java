// Stand-in: androidx.core.app.JobIntentService under the lost name app.ui3.BaseIntentService; its
// onHandleWork is the services' onHandleIntent (BootService, MDMPushNotificationService).
package app.ui3;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public abstract class BaseIntentService extends JobIntentService {

    protected abstract void onHandleIntent(@NonNull Intent intent);

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }
}
