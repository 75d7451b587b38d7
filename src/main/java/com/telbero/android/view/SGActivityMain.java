/*
 * Base activity for the smartphone and tablet layouts. Before the superclass onCreate runs, it
 * sets up crash reporting, error logging and app configuration, all read from resources. It
 * handles two kinds of launch data: a push notification id under the "telbero" extra, and a data
 * URI, each handed to a handler taken from ComponentFactory. The static lastOpenedNotificationId
 * makes a given id open only once per process, whether it arrives at a subclass's onCreate or at
 * onNewIntent. The server config dialog callbacks either finish the app version setup or back out
 * of the activity.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.app17706.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.controller.urlscheme.UrlSchemeHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {

    /** stores the last opened notification id so the same notification is not opened twice */
    private static String lastOpenedNotificationId;

    /**
     * Only log entries at ERROR level and above are handled, and they are sent to the fixed error
     * report URL.
     */
    private void setUpErrorLogging() {
        errorLogger = ErrorLogger.getInstance(this);
        errorLogger.setReportUrl("https://api.app-platform.example/applog/error");
        errorLogger.setLogLevel(Log.ERROR);
    }

    /**
     * Only outside debug mode, the crash reporter becomes the default uncaught exception handler
     * for every thread in the process. In debug mode the existing handler stays in place.
     */
    private void setUpCrashReporting() {
        if (!isDebugMode()) {
            crashHandler = CrashReporter.getInstance(this);
            ((CrashReporter) crashHandler).setReportUrl("https://api.app-platform.example/applog/crash");
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    private void loadAppConfig() {
        // This is the same three-part tablet test used by SGStartupPage and GcmIntentService, so
        // the config agrees with the activity that was chosen at startup.
        boolean isTablet = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
        boolean debug = getResources().getBoolean(R.bool.debug);
        String codeBase = getResources().getString(R.string.codeBase);
        String serverApiKey = getResources().getString(R.string.serverApiKey);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);

        initAppConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, debug, isTablet, appIdentifier, apiUrl);
    }

    /**
     * opens given push notification in webview
     * @param notificationId
     */
    public void openPushNotification(String notificationId) {
        // The handler comes from the factory and is given this activity before the notification is
        // opened.
        PushNotificationHandler pushNotificationHandler = ComponentFactory.getPushNotificationHandler();
        pushNotificationHandler.setActivity(this);
        pushNotificationHandler.openNotification(notificationId);
    }

    /**
     * Checks the extras of the intent. Extras contains information if the intent was called through pushnotification.
     *
     * @return <code>true</code> if pushnotification request was called successful, otherwise <code>false</code>
     */
    protected boolean checkPushMessage() {
        // Set to true only when a new id is actually opened; a repeat id, a missing id and missing
        // extras all return false.
        boolean isHandled = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String notificationId = extras.getString("telbero");
            if (notificationId != null) {

                // The field is static, so it lasts while the process lives, even if the activity
                // is recreated. For example, if the intent for id "42" is delivered a second time,
                // this branch only logs it and does not open it again.
                if (lastOpenedNotificationId != null && notificationId.equals(lastOpenedNotificationId)) {
                    // notification was already opened
                    String message = "checkPushMessage => notification with id: " + notificationId + " was already opened.";
                    Log.i(tag, message);

                } else {
                    if (isDebugMode()) {
                        String toastText = "checkPushMessage => open push notification with notificationId: " + notificationId;
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, toastText, duration);
                        toast.show();
                    }

                    String message = "checkPushMessage => open push notification with notificationId: " + notificationId;
                    Log.d(tag, message);

                    // open the notification and set as last opened notification
                    lastOpenedNotificationId = notificationId;
                    // The id is stored as last opened before the handler runs, so a repeat
                    // delivery is skipped even while this open is still in progress.
                    openPushNotification(notificationId);
                    isHandled = true;
                }

            } else {
                // This branch is reached when extras exist but have no "telbero" string, so the
                // logged id here is always null.
                String message = "checkPushMessage => no notification found with id: " + notificationId;
                Log.w(tag, message);
            }
        } else {
            String message = "checkPushMessage => no notification found.";
            Log.i(tag, message);
        }

        return isHandled;
    }

    /**
     * Only an intent that carries a data URI, such as one opened through a URL scheme link, is
     * passed on. Intents without data are ignored.
     */
    protected void handleIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                UrlSchemeHandler urlSchemeHandler = ComponentFactory.getUrlSchemeHandler();
                urlSchemeHandler.setActivity(this);
                urlSchemeHandler.handleUri(intentUri);
            }
        }
    }

    /**
     * If the package lookup fails, versionName stays null and null is still passed to
     * setAppVersion. The handler is created lazily on the first call and reused later, and this
     * step is skipped if the factory returns null.
     */
    protected void setUpAppVersion() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appVersionHandler == null) {
            appVersionHandler = ComponentFactory.getAppVersionHandler();
        }
        if (appVersionHandler != null) {
            appVersionHandler.setActivity(this);
            appVersionHandler.setAppVersion(versionName);
        }

    }

    // SGServerConfigDialog methods

    @Override
    public void onDialogConfirm(SGServerConfigDialog serverConfigDialog) {
        // In debug mode a subclass puts off version setup while its server config dialog is
        // showing, and confirming the dialog completes it here.
        setUpAppVersion();
    }

    @Override
    public void onDialogCancel(SGServerConfigDialog serverConfigDialog) {
        // Cancelling the server config dialog leaves the activity through the normal back
        // handling.
        this.onBackPressed();
    }

    // Standard methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These three run before super.onCreate, so the crash handler, error logger and app config
        // are already in place when the superclass's onCreate runs.
        setUpCrashReporting();
        setUpErrorLogging();
        loadAppConfig();

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(tag, "call onNewIntent with intent: " + intent);

        super.onNewIntent(intent);
        // Replacing the stored intent means checkPushMessage and handleIntentData, which both call
        // getIntent, see this new intent and not the one that created the activity.
        setIntent(intent);
        checkPushMessage();
        handleIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
