/*
 * Application-wide lifecycle listener tied to one screen. Events from other activities are ignored
 * by reference comparison. The screen's resume and pause are forwarded to its main WebView. When
 * that screen is destroyed, the listener unregisters itself so the application no longer holds it.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.activity.SGActivityContract;

/**
 * Pauses and resumes the main WebView of one screen with it, and unregisters itself when that
 * screen is destroyed.
 */
public class SGActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final SGActivityContract contract;

    public SGActivityLifecycleCallbacks(SGActivityContract contract) {
        this.contract = contract;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The identity check matches only when the contract object is the activity itself; any
        // other contract would never match an event.
        if (activity == contract) {
            contract.getMainWebView().onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == contract) {
            contract.getMainWebView().onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == contract) {
            // Uses the destroyed activity's application, the same one the listener is expected to
            // be registered on.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
