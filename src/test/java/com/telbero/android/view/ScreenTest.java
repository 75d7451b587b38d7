/*
 * Tests that the startup page chooses the phone or tablet screen by screen size, disables the
 * other one and finishes. It also checks that the chosen screen has its containers, loads the web
 * app into the main WebView and hides the splash when the page finishes. Further tests cover
 * WebView pausing and links of the app's scheme.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * The first URL expected: the code base with appIdentifier, the URL-encoded apiUrl and then
     * appVersion, in the order in which getWebAppUrl appends them.
     */
    private static final String WEB_APP = "https://app-platform.example/app17706/index.html"
            + "?appIdentifier=app17706&apiUrl=https%3A%2F%2Fapi.app-platform.example%2F&appVersion=1.0";
    /**
     * Resource id names without their Smartphone or Tablet suffix; below, the first is the main
     * content and the second the splash.
     */
    private static final String[] CONTAINERS = {"flMainContent", "sgSplashScreenContainer", "flNavigationBar",
            "flMenuBar", "flScanner", "navigationBarAndContentContainer", "sgPushOverlayContainer"};

    private void assertLaunches(Class<? extends Activity> screen, Class<? extends Activity> disabled) {
        SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
        assertEquals(screen.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The screen that is not chosen must be disabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
    }

    private void assertShowsWebApp(Class<? extends SGActivityMain> screenClass, String idSuffix) {
        SGActivityMain screen = Robolectric.buildActivity(screenClass).setup().get();
        View[] containers = new View[CONTAINERS.length];
        for (int i = 0; i < CONTAINERS.length; i++) {
            // getIdentifier returns 0 for an unknown name, so findViewById gives null and the
            // assert names the missing container.
            containers[i] = screen.findViewById(screen.getResources().getIdentifier(CONTAINERS[i] + idSuffix, "id", screen.getPackageName()));
            assertNotNull(CONTAINERS[i], containers[i]);
        }
        WebView webView = screen.getMainWebView();
        // The WebView must sit directly in the main content container.
        assertEquals(containers[0], webView.getParent());
        assertEquals(WEB_APP, shadowOf(webView).getLastLoadedUrl());
        View splash = containers[1];
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Calls the WebView client directly, because the shadow WebView does not run page loads.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, WEB_APP);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void normalScreenLaunchesPhoneScreenWithWebApp() {
        assertLaunches(SGActivitySmartphone.class, SGActivityTablet.class);
        assertShowsWebApp(SGActivitySmartphone.class, "Smartphone");
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenLaunchesTabletScreenWithWebApp() {
        assertLaunches(SGActivityTablet.class, SGActivitySmartphone.class);
        assertShowsWebApp(SGActivityTablet.class, "Tablet");
    }

    @Test
    public void pausingScreenPausesItsWebView() {
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        controller.pause();
        // The shadow records whether WebView.onPause ran during the activity's pause.
        assertTrue(shadowOf(controller.get().getMainWebView()).wasOnPauseCalled());
    }

    @Test
    public void linkOpensInWebAppAtStartAndWhileRunning() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app17706://product/42?color=red"));
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, link).setup();
        WebView webView = controller.get().getMainWebView();
        // The link reaches the web app as the deeplink query parameter, and Uri decoding gives it
        // back unchanged.
        assertEquals("app17706://product/42?color=red", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("deeplink"));

        // A link that arrives while the screen is running must replace the loaded page, although
        // setAppVersion loads only when nothing has been loaded yet.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app17706://cart")));
        assertEquals("app17706://cart", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("deeplink"));
    }
}
