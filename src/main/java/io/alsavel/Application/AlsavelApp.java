/*
 * Sets up the application at startup. After the parent container's setup it initialises event
 * tracking, registers the app's notification channels and starts Intercom with build details
 * attached to the user. The channels are collected in a list and registered in one call, after an
 * obsolete id is deleted. Channel ids here must match the ids that notifications are posted to,
 * such as "safe_work_place_channel" and "notification_channel_id_visitor_came" in the Firebase
 * messaging service. If the system NotificationManager is unavailable, no channels are created and
 * only a log line is written; Intercom setup still runs.
 */
package io.alsavel.Application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;

import application.MobileApplication;

import injection.DeviceSupportContainer;

import push.PushNotificationManager;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.alsavel.R;
import io.alsavel.core.firebase.EventManager;
import io.alsavel.core.logs.Logger;

import java.util.ArrayList;
import java.util.List;

public class AlsavelApp extends DeviceSupportContainer {

  @Override
  public final void onCreate() {
    // super.onCreate runs first so the parent container's setup is finished before anything below
    // uses the application context.
    super.onCreate();
    EventManager.init2(this);
    Context context = MobileApplication.getContext();
    // The new instance is not stored; only its construction runs here.
    new PushNotificationManager(context);

    // Create a list of notification channels
    List<NotificationChannel> notificationChannels = new ArrayList<>();
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager == null) {
      Logger.logInfo("NotificationsUtils", "NotificationManager is null!!!");
    } else {
      //Notification channel for a service
      CharSequence name = context.getString(R.string.alsavel_service_name);
      String description = context.getString(R.string.alsavel_service_description);

      // IMPORTANCE_NONE together with no lights, badge, sound or vibration makes this channel
      // silent. Once a channel exists on a device, Android updates only its name and description
      // on later creation calls. Edits to importance or sound here therefore reach only new
      // installs or a new id.
      NotificationChannel alsavel_service_channel =
          new NotificationChannel("alsavel_channel_no_sound", name,
              NotificationManager.IMPORTANCE_NONE);
      alsavel_service_channel.setDescription(description);
      alsavel_service_channel.enableLights(false);
      alsavel_service_channel.setShowBadge(false);
      // Passing null for both the sound and the audio attributes removes sound entirely rather
      // than falling back to the default tone.
      alsavel_service_channel.setSound(null, null);
      alsavel_service_channel.enableVibration(false);
      notificationChannels.add(alsavel_service_channel);

      // Notification channel for push notifications
      name = context.getString(R.string.visitor_push_notifications_channel_name);
      description = context.getString(R.string.visitor_push_notifications_channel_description);
      // High importance with the default notification sound, lights and vibration; the messaging
      // service posts its general alerts to this id.
      NotificationChannel mAppPushNotificationsChannel =
          new NotificationChannel("notification_channel_id_visitor_came", name,
              NotificationManager.IMPORTANCE_HIGH);
      mAppPushNotificationsChannel.setDescription(description);
      mAppPushNotificationsChannel.setShowBadge(true);
      mAppPushNotificationsChannel.setSound(
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
      mAppPushNotificationsChannel.enableLights(true);
      mAppPushNotificationsChannel.enableVibration(true);
      notificationChannels.add(mAppPushNotificationsChannel);

      // Notification channel for unlock notifications
      name = context.getString(R.string.service_unlock_notification_channel_name);
      description = context.getString(R.string.service_unlock_notification_channel_description);
      // Low importance shows notifications without a heads-up popup, and sound and vibration are
      // also switched off explicitly.
      NotificationChannel mUnlockPushNotificationsChannel =
          new NotificationChannel("unlock_notification_channel",
              name, NotificationManager.IMPORTANCE_LOW);
      mUnlockPushNotificationsChannel.setDescription(description);
      mUnlockPushNotificationsChannel.enableLights(true);
      mUnlockPushNotificationsChannel.enableVibration(false);
      mUnlockPushNotificationsChannel.setSound(null, null);
      notificationChannels.add(mUnlockPushNotificationsChannel);

      // Notification channel for update notifications
      name = context.getString(R.string.service_update_notification_channel_name);
      description = context.getString(R.string.service_update_notification_channel_description);
      NotificationChannel mUpdatePushNotificationsChannel =
          new NotificationChannel("update_notification_channel",
              name, NotificationManager.IMPORTANCE_LOW);
      mUpdatePushNotificationsChannel.setDescription(description);
      mUpdatePushNotificationsChannel.setShowBadge(false);
      mUpdatePushNotificationsChannel.enableLights(false);
      mUpdatePushNotificationsChannel.enableVibration(false);
      mUpdatePushNotificationsChannel.setSound(null, null);
      notificationChannels.add(mUpdatePushNotificationsChannel);

      name = context.getString(R.string.location_permission_notifications_channel_name);
      description =
          context.getString(R.string.location_permission_notifications_channel_description);
      // Same quiet, low-importance setup as the update channel, with no badge.
      NotificationChannel mLocationPermissionChannel =
          new NotificationChannel("location_permission_channel",
              name, NotificationManager.IMPORTANCE_LOW);
      mLocationPermissionChannel.setDescription(description);
      mLocationPermissionChannel.setShowBadge(false);
      mLocationPermissionChannel.enableLights(false);
      mLocationPermissionChannel.enableVibration(false);
      mLocationPermissionChannel.setSound(null, null);
      notificationChannels.add(mLocationPermissionChannel);

      name = context.getString(R.string.mdm_policy_notification);
      description = context.getString(R.string.mdm_policy_description);
      // The MDM policy and safe-workplace channels copy the loud, high-importance setup of the
      // visitor channel.
      NotificationChannel mdmPolicyNotificationChannel =
          new NotificationChannel("mdm_policy_channel",
              name, NotificationManager.IMPORTANCE_HIGH);
      mdmPolicyNotificationChannel.setDescription(description);
      mdmPolicyNotificationChannel.setShowBadge(true);
      mdmPolicyNotificationChannel.setSound(
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
      mdmPolicyNotificationChannel.enableLights(true);
      mdmPolicyNotificationChannel.enableVibration(true);
      notificationChannels.add(mdmPolicyNotificationChannel);

      // Notification channel for safe workplace push notifications
      name = context.getString(R.string.safework_place_push_notifications_channel_name);
      description =
          context.getString(R.string.safework_place_push_notifications_channel_description);

      NotificationChannel safeWorkPlacePushNotofications =
          new NotificationChannel("safe_work_place_channel", name,
              NotificationManager.IMPORTANCE_HIGH);
      safeWorkPlacePushNotofications.setDescription(description);
      safeWorkPlacePushNotofications.setShowBadge(true);
      safeWorkPlacePushNotofications.setSound(
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
      safeWorkPlacePushNotofications.enableLights(true);
      safeWorkPlacePushNotofications.enableVibration(true);
      notificationChannels.add(safeWorkPlacePushNotofications);

      // Deletes an id this code no longer creates. The service channel is now registered as
      // "alsavel_channel_no_sound".
      notificationManager.deleteNotificationChannel("alsavel_service_channel");
      // One call registers all seven channels; an id that already exists is updated rather than
      // duplicated.
      notificationManager.createNotificationChannels(notificationChannels);
    }

    // Runs whether or not the NotificationManager was found.
    Intercom.initialize(this,
        "YOUR_INTERCOM_API_KEY",
        "YOUR_INTERCOM_APP_ID");
    // The build number 374 and the version string are sent as custom user attributes. The
    // messaging service compares incoming version codes against the same 374, so both values must
    // change together.
    UserAttributes userAttributes = new UserAttributes.Builder()
        .withCustomAttribute("AccessControlMobile_AndroidAppBuildNumber",
            374)
        .withCustomAttribute("AccessControlMobile_AndroidAppVersion",
            "3.13.3")
        .build();
    Intercom.client().updateUser(userAttributes);
  }
}
