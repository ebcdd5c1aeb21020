/*
 * Finds the launcher from the package manager's launch intent and builds it by reflection, so it
 * follows the manifest rather than naming MainActivity. It asserts nothing. It prints the
 * application and activity classes, the version, whether a dialog shows, the content view tree and
 * every call made to JS.
 */
package com.synero.cricketclient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: boots the app on Robolectric as Android does (the manifest's Application, then its
 * launcher activity) and prints what it shows and what JS was told.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, and its class name is loaded
        // with Class.forName.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName() + ", version " + Config.getVersionName());
        // getLatestDialog is null when no dialog was ever shown, so the null check comes first.
        System.out.println("Splash showing: " + (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("JS was told:");
        // The React context records each call made to JS, and each one is printed by its toString.
        for (Object call : ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getJSCalls()) {
            System.out.println("  " + call);
        }
    }

    /**
     * Prints depth first with two more spaces per level. A root printed at two spaces shows its
     * children at four and their children at six.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
