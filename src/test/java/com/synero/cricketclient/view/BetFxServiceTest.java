/*
 * Tests the floating score overlay run by BetFxService under Robolectric, with a MockWebServer
 * playing the score API whose URL the service gets in the "api" extra of its start intent. The
 * poll helper queues one JSON body, starts the service on a fresh path, and waits until the
 * service's json field holds that body. It then idles the main looper so that the drawing reaches
 * the text views inside mFloatLayout. Each test then checks the drawn text, the colours, the
 * 10-second repeat poll, taps and drags on the overlay, and the close button.
 */
package com.synero.cricketclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.PushBridgeServer;
import com.synero.cricketclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class BetFxServiceTest extends AppTest {
    /**
     * Two innings with match_status 3: i_home "1" is the home side IND at 150/3 and "0" is AUS
     * batting at 80/2 after 10 overs and 3 balls, which the test expects as "Ov: 10.3" and "CRR:
     * 7.74".
     */
    private static final String TWO = "{\"msg_code\":\"0\",\"res_data\":{\"match_status\":\"3\",\"event_id\":\"e9\","
            + "\"home_short_name\":\"IND\",\"away_short_name\":\"AUS\",\"p_list\":["
            + "{\"i_home\":\"1\",\"runs\":150,\"wickets\":3},"
            + "{\"i_home\":\"0\",\"runs\":80,\"wickets\":2,\"overs\":10,\"balls\":3,\"crrNumber\":\"7.74\"}]}}";
    /**
     * Three innings: IND's 150 all out and then 80/3 are expected to join as "IND: 150&80/3", and
     * AUS's 200/10 as plain "AUS: 200"; overs 12 and balls 4 give "Ov: 12.4".
     */
    private static final String MORE = "{\"msg_code\":\"0\",\"res_data\":{\"match_status\":\"2\",\"event_id\":\"e9\","
            + "\"home_short_name\":\"IND\",\"away_short_name\":\"AUS\",\"p_list\":["
            + "{\"i_home\":\"1\",\"runs\":150,\"wickets\":10},{\"i_home\":\"0\",\"runs\":200,\"wickets\":10},"
            + "{\"i_home\":\"1\",\"runs\":80,\"wickets\":3,\"overs\":12,\"balls\":4,\"crrNumber\":\"6.4\"}]}}";
    /**
     * An empty p_list with no status or event id, expected to draw "IND/--" and "--" for overs and
     * CRR.
     */
    private static final String NONE = "{\"msg_code\":\"0\",\"res_data\":{\"home_short_name\":\"IND\","
            + "\"away_short_name\":\"AUS\",\"p_list\":[]}}";

    private final MockWebServer server = new MockWebServer();
    private ServiceController<BetFxService> controller;
    private BetFxService service;
    /**
     * Counts polls, so each start uses its own path /score1, /score2, and so on, and its own
     * startId.
     */
    private int polls;

    @Before
    public void startOverlay() throws IOException {
        server.start();
        // The service is created before any poll, so the overlay window already exists when a test
        // begins.
        controller = Robolectric.buildService(BetFxService.class).create();
        service = controller.get();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Starts the overlay with a new api URL that answers body, and waits until it is handled. */
    private void poll(String body) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(body));
        controller.withIntent(new Intent().putExtra("api", server.url("/score" + (++polls)).toString()))
                .startCommand(0, polls);
        // The service sets json off the main thread, so this waits in real time instead of idling
        // the looper.
        idleUntil(() -> body.equals(service.json));
        // Leaves time for work posted to the main looper after json is set to arrive before the
        // idle below runs it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only works for ids that are TextViews inside the overlay layout; any other view makes the
     * cast fail.
     */
    private String text(int id) {
        return ((TextView) service.mFloatLayout.findViewById(id)).getText().toString();
    }

    @Test
    public void overlayDrawsScoresAndPollsEveryTenSeconds() throws InterruptedException {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay is attached to the window manager at create time, before any start command.
        assertTrue(((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().contains(service.mFloatLayout));
        assertTrue(BetFxService.isShowView());

        poll(TWO);
        assertEquals("IND: 150/3", text(R.id.score1));
        assertEquals("AUS: 80/2", text(R.id.score2));
        assertEquals("Ov: 10.3", text(R.id.bet_ov));
        assertEquals("CRR: 7.74", text(R.id.bet_crr));
        // OkHttp names its call threads "OkHttp " plus the URL, so this waits until the first
        // call's thread is gone before requests are counted.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp " + server.url("/"))));

        // This is the request made by poll(TWO).
        assertNotNull(server.takeRequest(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody(TWO));
        // The body queued just above is not fetched at once, so no further request arrives within
        // 200 ms.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        // Moving the main looper clock on by 10 s fires the next poll, which reuses the only URL
        // given so far, /score1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("/score1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void drawingRulesForMoreEntriesNoneAndFailure() throws InterruptedException {
        poll(MORE);
        // Besides the text, the test expects the home line dark (#333333) and the away line grey
        // (#999999), since the home side bats in the last innings.
        assertEquals("IND: 150&80/3", text(R.id.score1));
        assertEquals("AUS: 200", text(R.id.score2));
        assertEquals("Ov: 12.4", text(R.id.bet_ov));
        assertEquals(Color.parseColor("#333333"), ((TextView) service.mFloatLayout.findViewById(R.id.score1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) service.mFloatLayout.findViewById(R.id.score2)).getCurrentTextColor());

        poll(NONE);
        assertEquals("IND/--", text(R.id.score1));
        assertEquals("Ov: --", text(R.id.bet_ov));
        assertEquals("CRR: --", text(R.id.bet_crr));

        // A msg_code other than "0" leaves the last drawing in place, so NZ never appears.
        poll("{\"msg_code\":\"1\",\"res_data\":{\"home_short_name\":\"NZ\"}}");
        assertEquals("IND/--", text(R.id.score1));
    }

    private static void touch(View view, int action, float x, float y) {
        // Meta state 0, and the x and y given become the raw coordinates too.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapOpensTheMatchDragMovesAndCloseStops() throws InterruptedException {
        poll(TWO);
        View content = service.mFloatLayout.findViewById(R.id.content_view);

        // A 2 px by 3 px movement between down and up still counts as a tap.
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        touch(content, MotionEvent.ACTION_UP, 12, 13);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushBridgeServer.class.getName(), open.getComponent().getClassName());
        // The match id comes from event_id "e9" in TWO, and URL is sent empty.
        assertEquals("{\"URL\":\"\",\"matchID\":\"e9\"}", open.getStringExtra("ext_params"));

        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        touch(content, MotionEvent.ACTION_MOVE, 60, 100);
        touch(content, MotionEvent.ACTION_UP, 60, 100);
        // The drag moved 50 px right and 90 px down from (10, 10), so x becomes 50 and y becomes
        // 90 less the status bar height.
        assertEquals(50, service.wmParams.x);
        assertEquals(90 - service.barHeight, service.wmParams.y);
        // A drag starts no service, unlike the tap above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        service.mFloatLayout.findViewById(R.id.float_close).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Takes the poll(TWO) request off the queue, so the check below sees only requests made
        // after destroy.
        server.takeRequest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After destroy no 10-second poll fires.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        assertFalse(((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().contains(service.mFloatLayout));
        assertFalse(BetFxService.isShowView());
    }
}
