/*
 * Checks that the JS-facing Helper module works through Config. Each setter stores a value that
 * the matching Config getter returns. getPushParams and getExtensionReferrer pass Config's values
 * as a callback's first argument. startBetFx and stopBetFx start and stop BetFxService, with the
 * URL in the api extra.
 */
package com.synero.cricketclient.rct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.Config;
import com.synero.cricketclient.view.BetFxService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HelperTest extends AppTest {

    @Test
    public void jsSetsAndReadsConfigAndStartsTheOverlay() {
        launch();
        // Uses the module instance the React context registered, not a fresh one.
        Helper helper = reactContext().getNativeModule(Helper.class);

        helper.setToken("tok");
        helper.isLogin(true);
        helper.isNotch(true);
        helper.setTheme("dark");
        helper.setLanguage("hi");
        helper.setApiHost("http://api");
        helper.setDeviceCode("dev");
        helper.setWebHeight(640);
        helper.setSlippingType(2);
        assertEquals("tok", Config.getToken());
        assertTrue(Config.isLogin());
        assertTrue(Config.isNotch());
        assertEquals("dark", Config.getTheme());
        assertEquals("hi", Config.getLanguage());
        assertEquals("http://api", Config.getApiHost());
        assertEquals("dev", Config.getDeviceCode());
        assertEquals(640, Config.getWebHeight());
        assertEquals(2, Config.getSlippingType());

        Config.setPushParams("{\"URL\":\"p\"}");
        Config.setExtensionReferrer("utm_source=r");
        List<Object> told = new ArrayList<>();
        // Both callbacks run before their calls return, since told is read at once without idling.
        helper.getPushParams(args -> told.add(args[0]));
        helper.getExtensionReferrer(args -> told.add(args[0]));
        assertEquals("{\"URL\":\"p\"}", told.get(0));
        assertEquals("utm_source=r", told.get(1));

        Application app = RuntimeEnvironment.getApplication();
        helper.startBetFx("http://localhost/score");
        // Pops the recorded service start. The URL given to startBetFx travels as the api extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BetFxService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/score", started.getStringExtra("api"));
        helper.stopBetFx();
        // stopBetFx stops that same service class.
        assertEquals(BetFxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
