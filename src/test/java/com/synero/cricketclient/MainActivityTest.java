/*
 * Checks what a launched MainActivity sets up. It checks the splash dialog, a transparent status
 * bar under a full-screen layout, the "CricketClient" app started in JS, billing not yet
 * initialised and the shared OkHttp client, and that Helper.hideSplashScreen dismisses the splash.
 * A second test drives the lifecycle step by step and reads the isFront and isDestroy flags.
 */
package com.synero.cricketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.synero.cricketclient.rct.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsSplashAndReactRootAndReadsVersionName() {
        MainActivity activity = launch();

        assertEquals("1.8.4", Config.getVersionName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertEquals("CricketClient", jsCalls("runApplication").get(0).args[0]);
        assertFalse(activity.getGooglePlayHelper().isInit);

        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
        assertTrue(client.cookieJar() instanceof ReactCookieJarContainer);
        // The Stetho interceptor has to be first among the network interceptors, not merely
        // present.
        assertTrue(client.networkInterceptors().get(0) instanceof StethoInterceptor);

        Helper.getInstance().hideSplashScreen();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lifecycleSetsFrontAndDestroyFlags() {
        // Builds its own controller instead of calling launch(), so pause, stop and destroy can be
        // driven one at a time with a check after each.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.isFront);
        assertFalse(activity.isDestroy);

        // Pausing alone clears isFront while the activity is still alive, so isDestroy stays false
        // until destroy runs.
        controller.pause();
        assertFalse(activity.isFront);
        // a result that billing does not own goes on to the Facebook callback manager
        activity.onActivityResult(1, 0, new Intent());
        // isDestroy is the flag AppTest.destroyActivities reads to skip activities that are
        // already destroyed.
        controller.stop().destroy();
        assertTrue(activity.isDestroy);
    }
}
