/*
 * Static factory for the app's handlers and settings; each call returns a new instance, so nothing
 * is shared between callers.
 */
package com.telbero.android.app;

import com.telbero.android.lib.controller.AppVersionHandler;
import com.telbero.android.lib.controller.Settings;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.controller.urlscheme.UrlSchemeHandler;

/**
 * Creates the app's handlers and its settings.
 */
public class ComponentFactory {

    public static AppVersionHandler getAppVersionHandler() {
        return new AppVersionHandler();
    }

    public static PushNotificationHandler getPushNotificationHandler() {
        return new PushNotificationHandler();
    }

    public static UrlSchemeHandler getUrlSchemeHandler() {
        return new UrlSchemeHandler();
    }

    /**
     * A Settings reads AppConfig when it is built, so call this only after AppConfig.context and
     * the provider authority are set.
     */
    public static Settings getSettings() {
        return new Settings();
    }
}
