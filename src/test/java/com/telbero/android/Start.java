package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbero.android.view.SGActivityMain;
import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: launches SGStartupPage, follows it to the screen
 * it opens and prints that screen and what its main WebView loaded. -Dscreen=large gives a large screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("screen", "normal"));
        SGStartupPage startupPage = Robolectric.buildActivity(SGStartupPage.class).setup().get();
        Intent intent = shadowOf(startupPage).getNextStartedActivity();
        Class<? extends SGActivityMain> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(SGActivityMain.class);
        SGActivityMain screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        System.out.println("running activity: " + screen.getClass().getName());
        System.out.println("main WebView loaded: " + shadowOf(screen.getMainWebView()).getLastLoadedUrl());
    }
}
