package com.telbero.android.lib.controller;

import android.webkit.WebView;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Loads the web app for the app's version into the main WebView.
 */
public class AppVersionHandler {

    private SGActivityAbstract activity;

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    /**
     * A page already loaded, such as a link of the app's scheme, stays.
     */
    public void setAppVersion(String appVersion) {
        WebView webView = activity.getMainWebView();
        if (webView.getUrl() == null) {
            webView.loadUrl(AppConfig.getWebAppUrl("appVersion", appVersion));
        }
    }
}
