/*
 * Builds the web app URL with a pushId parameter and shows it in the activity's push overlay;
 * setActivity must come before openNotification.
 */
package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a push message's page in the push overlay.
 */
public class PushNotificationHandler {

    private SGActivityAbstract activity;

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public void openNotification(String notificationId) {
        activity.getPushOverlayContainer().show(AppConfig.getWebAppUrl("pushId", notificationId));
    }
}
