package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows a page in its own WebView over the content. Hidden by setting it GONE.
 */
public class SGInterjectionOverlay extends FrameLayout {

    private final WebView webView;

    public SGInterjectionOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView);
    }

    public void show(String url) {
        webView.loadUrl(url);
        setVisibility(VISIBLE);
    }
}
