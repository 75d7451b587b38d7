package com.telbero.android.lib;

import android.content.Context;
import android.net.Uri;

/**
 * The app config that the activity reads from its resources, for the handlers, the settings and the
 * server config dialog.
 */
public class AppConfig {

    public static Context context;
    public static String serverApiKey;
    public static String contentProviderAuthority;
    public static String codeBase;
    public static boolean debug;
    public static boolean tablet;
    public static String appIdentifier;
    public static String apiUrl;

    /**
     * @return the web app's address with the app identifier, the API URL and the given parameter
     */
    public static String getWebAppUrl(String name, String value) {
        return Uri.parse(codeBase).buildUpon()
                .appendQueryParameter("appIdentifier", appIdentifier)
                .appendQueryParameter("apiUrl", apiUrl)
                .appendQueryParameter(name, value)
                .build().toString();
    }
}
