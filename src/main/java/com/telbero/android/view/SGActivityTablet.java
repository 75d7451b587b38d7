/*
 * Tablet form of the main activity, matching the smartphone form except that it uses the tablet
 * layout and its view ids. After super.onCreate it binds the inherited containers and initialises
 * them, then handles push ids and data URIs from the launching intent and registers lifecycle
 * callbacks. In debug mode a first creation can show the server config dialog, and confirming the
 * dialog then finishes version setup. A recreation, or a setting other than 1, applies the stored
 * server settings and sets up the version right away, as non-debug builds always do.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.app17706.R;
import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.controller.activity.SGActivityContract;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

public class SGActivityTablet extends SGActivityMain implements SGActivityContract {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Config and crash handling from SGActivityMain must be set up before the tablet layout is
        // inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tablet_main_layout);

        mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentTablet);
        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarTablet);
        scannerContainer = (FrameLayout) findViewById(R.id.flScannerTablet);
        navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGInterjectionOverlay) findViewById(R.id.sgPushOverlayContainerTablet);

        // All seven tablet container fields are assigned before the shared view initialisation
        // runs.
        super.initViews();
        checkPushMessage();
        handleIntentData();
        getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(this));

        if (isDebugMode()) {
            int showServerConfigDb = ComponentFactory.getSettings().getInt("show_server_config_dialog", 1);
            // The default of 1 shows the dialog when the setting has never been written. The
            // dialog appears only on a first creation, never on a recreation from saved state.
            if (showServerConfigDb == 1 && savedInstanceState == null) {
                SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
                serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
            } else {
                String apiServerUrl = ComponentFactory.getSettings().getString("sg_api_server_url", "");
                SGServerConfigDialog.setApiServerUrl(this, apiServerUrl);
                SGServerConfigDialog.setAppIdentifier(ComponentFactory.getSettings().getString("sg_app_identifier", ""));
                setUpAppVersion();
            }
        } else {
            setUpAppVersion();
        }
    }
}
