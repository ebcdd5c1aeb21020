package com.synero.cricketclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext.JSCall;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.synero.cricketclient.rct.ReactBetWebView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: starts MainActivity as the launcher does and destroys it afterwards, since
 * MainActivity.getInstance() outlives a test; reads what JS was told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    protected MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroy) controller.pause().stop().destroy();
        }
    }

    /** JS's ReactBetWebView view manager, as the host made it. */
    @SuppressWarnings("unchecked")
    protected static ViewManager<ReactBetWebView> betWebViewManager() {
        for (ViewManager manager : ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().createAllViewManagers(reactContext())) {
            if (manager.getName().equals("ReactBetWebView")) return manager;
        }
        return null;
    }

    /** A ReactBetWebView made as JS makes it, in the activity's React root. */
    protected static ReactBetWebView makeBetWebView(MainActivity activity) {
        ReactBetWebView view = betWebViewManager().createView(new ThemedReactContext(reactContext(), activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    protected static ReactApplicationContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** The calls to JS of that method, oldest first. */
    protected static List<JSCall> jsCalls(String method) {
        List<JSCall> calls = new ArrayList<>();
        for (JSCall call : reactContext().getJSCalls()) {
            if (call.method.equals(method)) calls.add(call);
        }
        return calls;
    }

    /** Runs the main looper until condition holds, for work that other threads hand back. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
