package com.telbero.android.lib.controller.urlscheme;

import android.net.Uri;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a link of the app's own scheme in the web app.
 */
public class UrlSchemeHandler {

    private SGActivityAbstract activity;

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public void handleUri(Uri uri) {
        activity.getMainWebView().loadUrl(AppConfig.getWebAppUrl("deeplink", uri.toString()));
    }
}
