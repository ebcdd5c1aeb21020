package com.synero.cricketclient.rct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.MainActivity;
import com.synero.cricketclient.util.IabHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GooglePackageTest extends AppTest {
    /**
     * Each success callback's argument array, and the first argument of each error callback, in
     * arrival order.
     */
    private final List<Object> success = new ArrayList<>();
    private final List<Object> error = new ArrayList<>();

    /** Installs the stand-in on the device as Play's billing service. */
    private static InAppBillingServiceStandIn installPlayBilling() {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // The package manager must list a service in Play's package that answers the BIND action,
        // or the bind intent would resolve to nothing.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter(action));
        InAppBillingServiceStandIn standIn = new InAppBillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage("com.android.vending"), play, standIn);
        return standIn;
    }

    /**
     * Idling first lets the asynchronous billing setup finish so isInit is true. onPlay then asks
     * for sku premium, and the wait ends once the activity has launched an IntentSender for a
     * result.
     */
    private void buy(MainActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getGooglePlayHelper().isInit);
        reactContext().getNativeModule(GooglePackage.GooglePlayModule.class)
                .onPlay("premium", args -> success.add(args), args -> error.add(args[0]));
        idleUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
    }

    @Test
    public void unpaidPurchaseReachesJSAsError() throws InterruptedException {
        InAppBillingServiceStandIn play = installPlayBilling();
        MainActivity activity = launch();
        buy(activity);

        activity.onActivityResult(10001, Activity.RESULT_OK, play.buyResult());
        assertEquals(1, error.get(0));
        assertTrue(success.isEmpty());
    }

    @Test
    public void purchaseWithBadSignatureReachesJSAsError() throws InterruptedException {
        InAppBillingServiceStandIn play = installPlayBilling();
        MainActivity activity = launch();
        buy(activity);

        play.givePurchase("{\"productId\":\"premium\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        activity.onActivityResult(10001, Activity.RESULT_OK, play.buyResult());
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, error.get(0));
        assertTrue(success.isEmpty());
    }

    @Test
    public void withoutPlayServiceSetupFailsAndNothingCrashes() throws InterruptedException {
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getGooglePlayHelper().isInit);

        reactContext().getNativeModule(GooglePackage.GooglePlayModule.class)
                .onPlay("premium", args -> success.add(args), args -> error.add(args[0]));
        // Waits and idles so work handed back from another thread would have arrived. Neither
        // callback fires, yet the helper still holds an IabHelper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(success.isEmpty() && error.isEmpty());
        assertNotNull(activity.getGooglePlayHelper().getIabHelper());
    }
}
