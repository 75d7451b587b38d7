package com.telbero.android.lib.controller.activity;

import android.webkit.WebView;

/**
 * What the lifecycle callbacks need of a screen.
 */
public interface SGActivityContract {

    WebView getMainWebView();
}
