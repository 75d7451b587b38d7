/*
 * Receives GCM message intents on a background worker thread and, for regular data messages, posts
 * a system notification that opens the tablet or smartphone main activity with the "telbero" id as
 * its only extra. onHandleIntent reads the message type and only logs send-error and deleted
 * messages. For a regular message it first refreshes tabletMode and then calls showNotification,
 * which reads that field to pick the target activity. When handling returns normally, the wake
 * lock taken by GcmBroadcastReceiver is released, whatever the message type.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app17706.R;
import com.telbero.android.lib.push.PushNotificationService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService implements PushNotificationService {

  /**
   * Simple name of the runtime class, used as the log tag for every log call here.
   */
  protected String tag = this.getClass().getSimpleName();

  private NotificationManager notificationManager;
  /**
   * Recomputed for each regular message by updateTabletMode, and read only by showNotification to
   * choose which activity the notification opens.
   */
  private boolean tabletMode;

  public GcmIntentService() {
    super("GcmIntentService");
  }

  /**
   * All three conditions must hold: a screen size of at least LARGE, API level 11 or higher, and
   * the isTabletApp resource set to true. SGStartupPage uses the same test when it picks which
   * main activity to leave enabled.
   */
  private void updateTabletMode() {
    if(isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
      tabletMode = true;
    } else {
      tabletMode = false;
    }
  }

  private void showNotification(Bundle extras) {
    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    // The "telbero" extra is the notification id. Without it nothing is posted and only a warning
    // is logged.
    String notificationId = extras.getString("telbero");
    if (null != notificationId) {
      String notificationTitle = extras.getString("title");
      String notificationMsg = extras.getString("text");

      // Only the id is forwarded to the activity, not the title or text;
      // SGActivityMain.checkPushMessage reads it back under the same "telbero" key.
      Bundle bundle = new Bundle();
      bundle.putString("telbero", notificationId);

      String message = "building notification with notificationId: " + notificationId;
      Log.i(tag, message);

      // Creates an explicit intent for an Activity in your app
      Intent resultIntent;
      if (tabletMode) {
        resultIntent = new Intent(this, SGActivityTablet.class);
      } else {
        resultIntent = new Intent(this, SGActivitySmartphone.class);
      }
      resultIntent.putExtras(bundle);
      // With CLEAR_TOP and SINGLE_TOP, a main activity that is already on top of the task is
      // reused. It gets the intent through onNewIntent, and SGActivityMain handles that by calling
      // checkPushMessage again.
      resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The request code comes from the id's hash, so notifications with different ids get
      // separate PendingIntents. FLAG_UPDATE_CURRENT puts the new extras into a matching one that
      // already exists, and FLAG_ONE_SHOT lets it fire only once.
      PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationCompat.Builder mBuilder =
              new NotificationCompat.Builder(this)
                      .setContentTitle(notificationTitle)
                      .setContentText(notificationMsg)
                      .setDefaults(Notification.DEFAULT_ALL)
                      .setAutoCancel(true)
                      .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMsg))
                      .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.telbero_icon));

      // KITKAT >= SDK_INT, so API 19 and below use the app icon as the small icon, and later
      // versions use the shopping cart drawable.
      if (isAtMostKitKat()) {
        mBuilder.setSmallIcon(R.drawable.telbero_icon);
      }else{
        mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
      }

      mBuilder.setContentIntent(resultPendingIntent);

      // The tag and id pair names this notification, so a second message with the same "telbero"
      // id replaces the posted one instead of adding another.
      notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
    } else {
      Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
    }
  }

  private static boolean isSdkAtLeast(int sdkVersion) {
    return android.os.Build.VERSION.SDK_INT >= sdkVersion;
  }

  private static boolean isAtMostKitKat() {
    return android.os.Build.VERSION_CODES.KITKAT >= android.os.Build.VERSION.SDK_INT;
  }

  private boolean isScreenLayoutAtLeast(int screenLayoutMinimum) {
    boolean result = false;
    Configuration cfg = this.getResources().getConfiguration();

    // Sizes are ordered, so XLARGE passes a LARGE minimum and UNDEFINED (0) fails any minimum.
    int screenLayoutSize = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    // The size constants are ordered, so with a LARGE minimum, XLARGE passes while SMALL and
    // NORMAL fail.
    if (screenLayoutSize >= screenLayoutMinimum) {
      result = true;
    }

    return result;
  }

  /**
   * @return true for all devices with at least HoneyComb (API Level 11+)
   */
  private static boolean isHoneycombOrLater() {
    return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
  }

  /**
   * @return true for large screens
   */
  private boolean isLargeScreen() {
    return isScreenLayoutAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
  }


  @Override
  protected void onHandleIntent(Intent intent) {
    Log.i(tag, "GCMIntentService - onHandleIntent");
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    // The getMessageType() intent parameter must be the intent you received
    // in your BroadcastReceiver.
    String messageType = gcm.getMessageType(intent);

    if (!extras.isEmpty()) { // has effect of unparcelling Bundle
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        Log.e(tag, "PushMessageType : Error");
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        Log.i(tag, "PushMessageType : Deleted");
        // If it's a regular GCM message, do some work.
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        Log.i(tag, "It is regular message type. Send notification...");
        // This must run before showNotification, because showNotification reads tabletMode to
        // choose between the tablet and smartphone activity.
        updateTabletMode();
        showNotification(extras);
      }
    }
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }
}
