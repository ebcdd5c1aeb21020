/*
 * Tests each way a push reaches the app: deep links through PushBridgeActivity, notification taps
 * through PushBridgeServer, data messages through MyFirebaseMessagingService, and the install
 * referrer broadcast. The bridge paths share one rule. When MainActivity is alive and in front,
 * the params go to JS at once as an onPushParams emit. Otherwise they are parked in
 * Config.getPushParams and MainActivity is started in a new task. The helpers read the last emit,
 * pop recorded activity starts and pick out the newest posted notification.
 */
package com.synero.cricketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext.JSCall;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

public class PushTest extends AppTest {

    /**
     * Takes the newest emit call to JS, requires it to be onPushParams and returns the push_params
     * string from its map. It fails with an index error if JS got no emit at all.
     */
    private static String pushParamsToldToJS() {
        List<JSCall> emits = jsCalls("emit");
        JSCall last = emits.get(emits.size() - 1);
        assertEquals("onPushParams", last.args[0]);
        return (String) ((WritableMap) last.args[1]).get("push_params");
    }

    /**
     * Pops the next activity start Robolectric recorded, or returns null when none remain. Reading
     * it also removes it from the record.
     */
    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The start must target MainActivity and carry FLAG_ACTIVITY_NEW_TASK.
     */
    private static void assertStartsMainActivity(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Opens the link as the system does, with a VIEW intent whose data is the link.
     */
    private static PushBridgeActivity openLink(String link) {
        return Robolectric.buildActivity(PushBridgeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /**
     * Replays a notification tap. The service gets only the ext_params extra, the same intent the
     * posted notification's PendingIntent holds.
     */
    private static void tapNotification(String extParams) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushBridgeServer.class)
                .putExtra("ext_params", extParams);
        Robolectric.buildService(PushBridgeServer.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void deepLinkReachesJSWhenAliveElseStartsTheApp() {
        launch();
        // With MainActivity alive, the link's URL and data query parameters become a JSON object
        // for JS, and the bridge activity finishes itself.
        PushBridgeActivity bridge = openLink("hpcric://open?URL=u&data=d");
        assertEquals("{\"URL\":\"u\",\"data\":\"d\"}", pushParamsToldToJS());
        assertTrue(bridge.isFinishing());
        // Destroys the launched MainActivity so the second link finds no live app. The @After
        // cleanup then skips it because isDestroy is true.
        destroyActivities();

        // Discards any start recorded so far, so the next read sees only the one the second link
        // causes.
        nextStartedActivity();
        openLink("hpcric://open?URL=u2&data=d2");
        // With no live activity, the params wait in Config, where Helper.getPushParams hands them
        // to JS (see HelperTest), and the app is started.
        assertEquals("{\"URL\":\"u2\",\"data\":\"d2\"}", Config.getPushParams());
        assertStartsMainActivity(nextStartedActivity());
    }

    @Test
    public void deepLinkOfAnotherSchemeIsIgnored() {
        // Empties the stored params first, so the check below passes only if the https link stored
        // nothing.
        Config.setPushParams("");
        PushBridgeActivity bridge = openLink("https://open?URL=u&data=d");
        // Only the hpcric scheme is handled. An https link leaves the bridge open, stores nothing
        // and starts nothing.
        assertFalse(bridge.isFinishing());
        assertEquals("", Config.getPushParams());
        assertNull(nextStartedActivity());
    }

    @Test
    public void notificationTapFollowsTheAppState() {
        // Uses its own controller so the activity can be paused, then destroyed, between taps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapNotification("{\"URL\":\"front\"}");
        assertEquals("{\"URL\":\"front\"}", pushParamsToldToJS());

        // Once paused, isFront is false. The tap then finishes the existing MainActivity, parks
        // the params and starts MainActivity again.
        controller.pause();
        tapNotification("{\"URL\":\"background\"}");
        assertTrue(controller.get().isFinishing());
        assertEquals("{\"URL\":\"background\"}", Config.getPushParams());
        assertStartsMainActivity(nextStartedActivity());
        controller.stop().destroy();

        // After destroy, the tap takes the same route as the background case.
        tapNotification("{\"URL\":\"dead\"}");
        assertEquals("{\"URL\":\"dead\"}", Config.getPushParams());
        assertStartsMainActivity(nextStartedActivity());
    }

    /**
     * Counts notifications before running the service and returns the newest one only when the
     * count grew, otherwise null. Earlier posts in the same test are therefore never mistaken for
     * this message's.
     */
    private static Notification receive(Intent message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.size() == before ? null : all.get(all.size() - 1);
    }

    /**
     * A data message as the service reads it from intent extras. Title and content make the text,
     * imgUrl an optional picture, and ext_params travels with the tap.
     */
    private static Intent message(String imgUrl) {
        return new Intent().putExtra("from", "sender").putExtra("title", "Match").putExtra("content", "Starts now")
                .putExtra("imgUrl", imgUrl).putExtra("ext_params", "{\"URL\":\"m\"}");
    }

    @Test
    public void pushMessagePostsNotificationThatOpensPushBridgeServer() {
        // An empty imgUrl gives a text-only notification whose big-text style repeats the content.
        Notification notification = receive(message(""));

        assertEquals("bada_channel_01", notification.getChannelId());
        assertEquals("Match", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Starts now", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The tap intent starts PushBridgeServer as a service and carries ext_params unchanged.
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isServiceIntent());
        Intent saved = shadowOf(tap).getSavedIntent();
        assertEquals(PushBridgeServer.class.getName(), saved.getComponent().getClassName());
        assertEquals("{\"URL\":\"m\"}", saved.getStringExtra("ext_params"));
    }

    @Test
    public void pushImageGivesBigPictureAndABadOneText() throws IOException {
        // A real 8x8 PNG, so the downloaded body decodes into a bitmap.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer answers in queue order: the first request gets the PNG and the second
            // gets a 404.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.enqueue(new MockResponse().setResponseCode(404));

            Notification picture = receive(message(server.url("/img.png").toString()));
            assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));

            // A failed download still posts the notification, without a picture but with the big
            // text.
            Notification text = receive(message(server.url("/missing.png").toString()));
            assertNull(text.extras.get(Notification.EXTRA_PICTURE));
            assertEquals("Starts now", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        }
        // Runs after the server is closed. A string that is not a URL also falls back to a plain
        // text notification.
        assertEquals("Starts now", receive(message("not a url")).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushWithoutDataPostsNothing() {
        // A message with a sender but no data extras posts no notification.
        assertNull(receive(new Intent().putExtra("from", "sender")));
    }

    @Test
    public void installReferrerBroadcastSetsConfigReferrer() {
        // Sends Play's INSTALL_REFERRER broadcast. Idling the main looper delivers it, and the
        // referrer extra ends up in Config.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=test", Config.getExtensionReferrer());
    }
}
