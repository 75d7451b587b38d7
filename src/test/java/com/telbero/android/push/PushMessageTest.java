/*
 * Robolectric tests of the push path. A broadcast goes to the receiver, which starts
 * GcmIntentService, and the service's notifications are read back from the shadow
 * NotificationManager. The last test opens the phone screen with a push id and checks its overlay
 * and back handling.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.app17706.R;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> handle(Intent... intents) {
        for (Intent intent : intents) {
            // Runs only create and onStartCommand for each intent, with start id 1 as for a first
            // start.
            Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
        }
        // Idling every looper, not only the main one, runs any queued work before the
        // notifications are read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent message(String id) {
        // The push id goes in its own extra, next to the title and text.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("telbero", id)
                .putExtra("title", "Sale").putExtra("text", "Shoes at half price");
    }

    @Test
    public void receivedMessageBecomesNotificationOpeningTheScreen() {
        // Idling the main looper delivers the broadcast; the service that the receiver starts is
        // then taken from the shadow application and run by handle.
        app.sendBroadcast(message("p1"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = handle(shadowOf(app).getNextStartedService());

        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Sale", shadowOf(notification).getContentTitle());
        assertEquals("Shoes at half price", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
        assertEquals("p1", opens.getStringExtra("telbero"));
        // The wake lock taken by startWakefulService must be released once the service has handled
        // the intent.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void deletedErrorAndIdlessMessagesPostNothing() {
        Intent idless = message("p2");
        // Builds a message without an id by removing the id extra from an otherwise complete
        // message.
        idless.removeExtra("telbero");
        // The deleted-messages and send-error types still carry an id, yet must give no
        // notification.
        assertTrue(handle(message("p3").putExtra("message_type", "deleted_messages"),
                message("p4").putExtra("message_type", "send_error"), idless).isEmpty());
    }

    @Test
    public void pushIdOpensOverlayOnceAndBackClosesIt() {
        Intent push = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "p5");
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, push).setup();
        ViewGroup overlay = controller.get().findViewById(R.id.sgPushOverlayContainerSmartphone);
        WebView page = (WebView) overlay.getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The push id is expected as the last query parameter of the web app URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&pushId=p5"));

        controller.get().onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        // A back press consumed by the overlay must not finish the screen.
        assertFalse(controller.get().isFinishing());

        // Sending the same push id again leaves the overlay closed; only a new id reopens it and
        // loads its page.
        controller.newIntent(new Intent(push));
        assertEquals(View.GONE, overlay.getVisibility());
        controller.newIntent(new Intent(push).putExtra("telbero", "p6"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&pushId=p6"));
    }
}
