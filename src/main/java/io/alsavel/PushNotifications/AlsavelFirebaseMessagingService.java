/*
 * Receives Firebase Cloud Messaging messages and sends each one down a single branch, tested in
 * order. An app-update dialog comes first when the data carries "android_version_code", then
 * Intercom pushes, MDM policy work for "GLOBAL_MDM" alerts, safe-workplace notifications, and a
 * general alert notification for everything else. The notification branches need a notification
 * payload and open MainActivity with the alert type as an extra. New tokens go to Intercom and to
 * NotificationDataProvider, with an asynchronous Firebase fetch when no token is given.
 */
package io.alsavel.PushNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notification.ActionDialogBuilder;

import io.intercom.android.sdk.push.IntercomPushClient;
import io.alsavel.R;
import io.alsavel.Services.MDMPushNotificationService;
import io.alsavel.core.logs.Logger;
import io.alsavel.core.notification.NotificationReceiver;
import io.alsavel.core.utils.AlsavelUtils.SystemUtils;

import app.keychain2.NotificationDataProvider;

import app.log.BugfenderLogger;

import org.json.JSONObject;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.remoteconfig.RemoteConfigManager;

public class AlsavelFirebaseMessagingService extends FirebaseMessagingService  {

  public final IntercomPushClient intercomPushClient = new IntercomPushClient();

  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {
    BugfenderLogger.log("AlsavelFirebaseMessagingService",
        "Data: " + remoteMessage.getData() + " Notification: " + remoteMessage.getNotification());

    // Any non-empty version code claims the message for this branch. An update message for an
    // older or equal build is therefore dropped rather than passed to the other handlers.
    if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault("android_version_code", null))) {
      String version = remoteMessage.getData().getOrDefault("android_version_code", null);
      boolean forceUpdate = Boolean.parseBoolean(remoteMessage.getData().getOrDefault(
          "android_force_update", null));
      BugfenderLogger.log("AlsavelFirebaseMessagingService",
          "Force Update Data Body: " + version + " ForceUpdate was " + forceUpdate);

      // 374 is this build's number: a code of "375" shows the dialog, while "374" or lower does
      // nothing.
      if (version != null && Integer.parseInt(version) > 374) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Without a title no dialog is shown, and the update message is consumed silently.
        if (notification != null && !TextUtils.isEmpty(notification.getTitle())) {
          String body = notification.getBody();
          String title = notification.getTitle();
          ActionDialogBuilder actionDialog = new ActionDialogBuilder(this);

          PendingIntent openStoreIntent =
              RemoteConfigManager.getInstance().createStoreIntent(this);
          // the helper instance is obtained before the cancel intent is built
          RemoteConfigManager.getInstance();
          Intent intent = new Intent(this, NotificationReceiver.class);
          intent.putExtra("clear_update_notification", true);
          PendingIntent cancelIntent = null;

          try {
            // FLAG_IMMUTABLE keeps the receiver's extras fixed. If creation throws, cancelIntent
            // stays null and the dialog is set up without it.
            cancelIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          } catch (Exception ex) {
            Logger.logException(ex);
          }

          actionDialog.setup(title, body, forceUpdate,
              openStoreIntent, cancelIntent);

          actionDialog.show();

          BugfenderLogger.log("AlsavelFirebaseMessagingService",
              "Message Notification Body: " + body);
        }
      }
    } else if (intercomPushClient.isIntercomPush(remoteMessage.getData())) {
      BugfenderLogger.log("AlsavelFirebaseMessagingService",
          "Received notification will directed to Intercom");
      intercomPushClient.handlePush(getApplication(), remoteMessage.getData());
    } else if (!TextUtils.isEmpty(getAlertType(remoteMessage)) && getAlertType(remoteMessage).equalsIgnoreCase("GLOBAL_MDM")) {
      // The data map becomes a JSON object so the configuration string can be read with getString.
      JSONObject dataJson = new JSONObject(remoteMessage.getData());

      // Without the "mdm_configuration" key the message is dropped.
      if(dataJson.has("mdm_configuration")){
        try {
          Intent mdmPolicy = new Intent();
          mdmPolicy.putExtra("GLOBAL_MDM", dataJson.getString("mdm_configuration"));
          // JobIntentService expects one job id per service class, so any other enqueue to
          // MDMPushNotificationService has to use 21 as well.
          JobIntentService.enqueueWork(this, MDMPushNotificationService.class, 21, mdmPolicy);
        } catch (Exception exception){
          Logger.logException(exception);
        }
      }

    } else {
      boolean isSafeWorkPlaceNotificationType = false;

      // Only the two SAFE_WORKPLACE alert types, compared case-insensitively, use the
      // safe-workplace channel.
      if (!TextUtils.isEmpty(getAlertType(remoteMessage)) && (
          getAlertType(remoteMessage).equalsIgnoreCase("SAFE_WORKPLACE_ACCESS_GRANTED")
              || getAlertType(remoteMessage)
              .equalsIgnoreCase("SAFE_WORKPLACE_ACCESS_DENIED"))) {
        isSafeWorkPlaceNotificationType = true;
      }

      if (isSafeWorkPlaceNotificationType) {
        RemoteMessage.Notification notification =
            remoteMessage.getNotification();

        // Data-only messages carry no notification payload and are ignored here.
        if (notification == null) {
          return;
        }

        Intent intent = new Intent().setClassName(this, "io.alsavel.Activity.MainActivity");

        if (remoteMessage.getData() != null) {
          String alertType = remoteMessage.getData()
              .getOrDefault("alert_type", null);
          String questionnarieUuid = remoteMessage.getData()
              .getOrDefault("registration_questionnaire_uuid", null);
          intent.putExtra("push_notification_type", alertType);
          intent.putExtra("questionnarie_uuid", questionnarieUuid);
        }
        // A unique action per message makes each Intent differ under filterEquals. PendingIntent
        // creation then yields a new entry instead of reusing an earlier one with stale extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent pendingIntent = SystemUtils.INSTANCE.createPendingActivity(this, intent);

        String mNotificationTitle = notification.getTitle();
        // An empty or missing title falls back to the app name.
        if (TextUtils.isEmpty(mNotificationTitle)) {
          mNotificationTitle = getString(R.string.app_name);
        }

        final NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, "safe_work_place_channel");
        builder.setContentTitle(mNotificationTitle);

        String body = notification.getBody();
        builder.setContentText(body);
        final NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(body);
        builder.setStyle(textStyle);
        builder.setSmallIcon(R.drawable.ic_user);
        builder.setContentIntent(pendingIntent);
        // Priority applies on devices without channels; where channels exist, the HIGH importance
        // of "safe_work_place_channel" decides.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);

        Notification mNotification = builder.build();
        // Casting the millisecond clock to int keeps only its low 32 bits. The id differs from
        // message to message, so each safe-workplace notification stays separate.
        final int notificationId = (int) System.currentTimeMillis();

        if (mNotification == null) {
          throw new RuntimeException("Notification should be created first");
        }
        final NotificationManager notificationManager =
            (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
          notificationManager.notify(notificationId, mNotification);
        }
        BugfenderLogger.log("AlsavelFirebaseMessagingService",
            "Message Notification Body: " + body);
      } else {
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification == null) {
          return;
        }

        final String alertType = getAlertType(remoteMessage);
        Intent intent = new Intent().setClassName(this, "io.alsavel.Activity.MainActivity");
        intent.putExtra("push_notification_type", alertType);
        intent.setAction(Long.toString(System.currentTimeMillis())); // its own PendingIntent, as above

        PendingIntent pendingIntent = SystemUtils.INSTANCE.createPendingActivity(this, intent);

        final NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, "notification_channel_id_visitor_came");
        // Unlike the safe-workplace branch, a missing title is passed through unchanged.
        builder.setContentTitle(notification.getTitle());

        String body = notification.getBody();
        builder.setContentText(body);
        builder.setSmallIcon(R.drawable.ic_user);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        final NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(body);
        builder.setStyle(textStyle);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);

        Notification mNotification = builder.build();
        if (mNotification == null) {
          throw new RuntimeException("Notification should be created first");
        }
        final NotificationManager notificationManager =
            (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
          // The fixed id 900 makes each general alert replace the one before it.
          notificationManager.notify(900, mNotification);
        }
        BugfenderLogger.log("AlsavelFirebaseMessagingService",
            "Message Notification Body: " + body);
      }
    }
  }

  @Override
  public final void onNewToken(String token) {
    // Intercom receives the token as passed, before the null check below.
    intercomPushClient.sendTokenToIntercom(getApplication(), token);

    // Without a token, request the current one from Firebase
    if (token == null) {
      // getToken completes asynchronously, and the token is forwarded only when the task succeeded
      // with a non-null result.
      FirebaseMessaging instance = FirebaseMessaging.getInstance();
      instance.getToken().addOnCompleteListener(task -> {
        if (task.isSuccessful() && task.getResult() != null) {
          NotificationDataProvider.sendPushToken(task.getResult());
        }
      });
    } else {
      NotificationDataProvider.sendPushToken(token);
    }

    BugfenderLogger.log("AlsavelFirebaseMessagingService",
        "onNewToken() The token is: " + token);
  }

  public static String getAlertType(RemoteMessage remoteMessage) {
    // Returns null when "alert_type" is absent, so callers test the result with TextUtils.isEmpty
    // before comparing it.
    return remoteMessage.getData().getOrDefault("alert_type", null);
  }
}
