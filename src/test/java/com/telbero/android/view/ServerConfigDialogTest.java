/*
 * Robolectric tests for the server-configuration dialog that a debug-mode phone activity shows
 * when it starts. The confirm helper fills the dialog's form, presses OK, runs pending main-looper
 * work and returns the URL the main web view last loaded. The tests read apiUrl and appIdentifier
 * from that URL's query. They also check that a second start reuses the saved values without a
 * dialog, and that Cancel finishes the activity.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigDialogTest {

    /** The phone screen of a debug build. */
    public static class DebugSmartphone extends SGActivitySmartphone {
        /**
         * Debug mode is on, the mode in which these tests expect the dialog at start.
         */
        @Override
        public boolean isDebugMode() {
            return true;
        }
    }

    private static DebugSmartphone start() {
        DebugSmartphone screen = Robolectric.buildActivity(DebugSmartphone.class).setup().get();
        // Runs queued main-thread work, such as showing the dialog fragment, before the caller
        // inspects anything.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static AlertDialog dialogOf(DebugSmartphone screen) {
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
        // Returns null when no fragment has that tag, which the first test uses to prove a later
        // start shows no dialog.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static Uri loaded(DebugSmartphone screen) {
        return Uri.parse(shadowOf(screen.getMainWebView()).getLastLoadedUrl());
    }

    private static Uri confirm(DebugSmartphone screen, String apiServerUrl, String appIdentifier) {
        AlertDialog dialog = dialogOf(screen);
        // Nothing may load before OK, so the page load waits on the dialog.
        assertNull(shadowOf(screen.getMainWebView()).getLastLoadedUrl());
        // Relies on the form's child order: 0 is the URL field, 1 the identifier field and 2 the
        // checkbox, which is unchecked.
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(apiServerUrl);
        ((EditText) form.getChildAt(1)).setText(appIdentifier);
        ((CheckBox) form.getChildAt(2)).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without idling, the load triggered by the click would not run yet, and loaded would see
        // no URL.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded(screen);
    }

    @Test
    public void okAppliesServerAndNextStartAppliesSavedValuesWithoutDialog() {
        Uri webApp = confirm(start(), "http://localhost:8080/api/", "shop-7");
        assertEquals("http://localhost:8080/api/", webApp.getQueryParameter("apiUrl"));
        assertEquals("shop-7", webApp.getQueryParameter("appIdentifier"));

        // A second activity in the same test must pick up the values saved by the first.
        DebugSmartphone next = start();
        assertNull(dialogOf(next));
        webApp = loaded(next);
        assertEquals("http://localhost:8080/api/", webApp.getQueryParameter("apiUrl"));
        assertEquals("shop-7", webApp.getQueryParameter("appIdentifier"));
    }

    @Test
    public void okWithEmptyUrlKeepsTheOneInUse() {
        // An empty URL field keeps the URL already in use instead of sending an empty apiUrl.
        assertEquals("https://api.app-platform.example/", confirm(start(), "", "shop-8").getQueryParameter("apiUrl"));
    }

    @Test
    public void cancelLeavesTheScreen() {
        DebugSmartphone screen = start();
        dialogOf(screen).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
