/*
 * Base screen that fills the static AppConfig and builds the main WebView inside the main content
 * container. It exposes that WebView and the push overlay to the handlers. Subclasses must assign
 * the containers and the error logger before initViews, because the WebView client uses them. Back
 * first closes a visible push overlay before leaving the screen.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.AppVersionHandler;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the app's screens: the app config, the containers of the layout and the main WebView
 * that shows the web app.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    protected String tag = getClass().getSimpleName();

    protected ErrorLogger errorLogger;
    protected Thread.UncaughtExceptionHandler crashHandler;
    protected AppVersionHandler appVersionHandler;

    protected FrameLayout mainContentContainer;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout menuBarContainer;
    protected FrameLayout scannerContainer;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGInterjectionOverlay pushOverlayContainer;

    private WebView mainWebView;

    public boolean isDebugMode() {
        return AppConfig.debug;
    }

    protected boolean isLargeScreen() {
        // The size bits of screenLayout run small < normal < large < xlarge, so both large and
        // xlarge count as large.
        int screenLayoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    protected void initAppConfig(String serverApiKey, String contentProviderAuthority, String codeBase, boolean debug,
                                 boolean tablet, String appIdentifier, String apiUrl) {
        // Uses the application context rather than the activity, so the static field does not hold
        // this screen after it is destroyed.
        AppConfig.context = getApplicationContext();
        AppConfig.serverApiKey = serverApiKey;
        AppConfig.contentProviderAuthority = contentProviderAuthority;
        AppConfig.codeBase = codeBase;
        AppConfig.debug = debug;
        AppConfig.tablet = tablet;
        AppConfig.appIdentifier = appIdentifier;
        AppConfig.apiUrl = apiUrl;
    }

    /**
     * Puts the main WebView into the main content container. The splash screen hides once a page
     * has loaded; load errors go to the error logger.
     */
    protected void initViews() {
        mainWebView = new WebView(this);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page; the first load hides the splash, and nothing here
                // shows it again.
                splashScreenContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Logged at ERROR, which meets the default ErrorLogger threshold, so load errors
                // are posted once a report URL is set.
                errorLogger.log(Log.ERROR, tag, "error " + errorCode + " loading " + failingUrl + ": " + description);
            }
        });
        // mainContentContainer must be assigned before this call, or addView throws
        // NullPointerException.
        mainContentContainer.addView(mainWebView);
    }

    public WebView getMainWebView() {
        return mainWebView;
    }

    public SGInterjectionOverlay getPushOverlayContainer() {
        return pushOverlayContainer;
    }

    @Override
    public void onBackPressed() {
        // The null check leaves screens without a push overlay on the default back behaviour.
        // Hiding a visible overlay consumes the press, so the activity does not finish.
        if (pushOverlayContainer != null && pushOverlayContainer.getVisibility() == View.VISIBLE) {
            pushOverlayContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
