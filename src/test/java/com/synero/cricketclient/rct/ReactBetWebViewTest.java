package com.synero.cricketclient.rct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.facebook.react.bridge.ReactContext.JSCall;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import okio.Okio;

public class ReactBetWebViewTest extends AppTest {
    private ViewManager<ReactBetWebView> manager;
    private ReactBetWebView view;
    private ShadowWebView page;

    @Before
    public void makeTheViewAsJSDoes() {
        // The device code has to be set before the view exists, since the user agent checked below
        // ends in Device/dev1.
        Config.setDeviceCode("dev1");
        view = makeBetWebView(launch());
        manager = betWebViewManager();
        page = shadowOf(view);
    }

    /** The page's prompt, as its hybrid library sends it. */
    private void prompt(String message) {
        // The value put in JsPromptResult is ignored. The page's answer comes back as a loaded
        // javascript: URL, and idling runs whatever the view posted to the main thread.
        page.getWebChromeClient().onJsPrompt(view, "file:///android_asset/H5/index.html", message, "",
                new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A receiveEvent call's arguments are the view id, the event name and the payload map, in that
     * order.
     */
    private WritableMap lastEventToJS(String name) {
        List<JSCall> events = jsCalls("receiveEvent");
        JSCall last = events.get(events.size() - 1);
        assertEquals(view.getId(), last.args[0]);
        assertEquals(name, last.args[1]);
        return (WritableMap) last.args[2];
    }

    /**
     * Sends a command by its id string with an argument array as JS would, then runs what it
     * posted.
     */
    private void command(String commandId, Object... args) {
        manager.receiveCommand(view, commandId, new ReadableArray(args));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsPageWithSettingsUserAgentAndToken() {
        Config.setToken("tok1");
        // The loadUrl command sends Config's token in an Authenticate header, and the user agent
        // reads Android QAPP/<version> Device/<device code>.
        command("loadUrl", "http://localhost/cricket/");

        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs() || view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals("Android QAPP/1.8.4 Device/dev1", view.getSettings().getUserAgentString());
        assertEquals("http://localhost/cricket/", page.getLastLoadedUrl());
        assertEquals("tok1", page.getLastAdditionalHttpHeaders().get("Authenticate"));
    }

    @Test
    public void openWindowSendsUrlToJSAndAnswersThePage() {
        // The callback id 7 from the prompt comes back in onSuccess, with an empty JSON object as
        // the result.
        String call = "hybrid://webService:7/openWindow?{\"url\":\"/a.html\"}";
        prompt(call);
        assertEquals(call, lastEventToJS("topMessage").get("message"));
        assertEquals("javascript:lib.nativeApi.onSuccess('7','{}');", page.getLastLoadedUrl());

        // openWindow without a url fails with the same id, 8, and NO_HANDLER in the failure text.
        prompt("hybrid://webService:8/openWindow?{}");
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:lib.nativeApi.onFailure('8','"));
        assertTrue(page.getLastLoadedUrl().contains("NO_HANDLER"));
    }

    @Test
    public void closeWindowGoesBackOrTellsJS() {
        // When the page has history, closeWindow goes back once.
        page.setCanGoBack(true);
        prompt("hybrid://webService:1/closeWindow?{}");
        assertEquals(1, page.getGoBackInvocations());

        // At the start of history, closeWindow is sent to JS as topMessage and succeeds with id 2.
        page.setCanGoBack(false);
        prompt("hybrid://webService:2/closeWindow?{}");
        assertEquals("hybrid://webService:2/closeWindow?{}", lastEventToJS("topMessage").get("message"));
        assertEquals("javascript:lib.nativeApi.onSuccess('2','{}');", page.getLastLoadedUrl());
    }

    @Test
    public void eventListenerFiresInitWithConfigValues() {
        Config.setToken("tok2");
        Config.setLanguage("en");
        command("loadUrl", "http://localhost/cricket/");
        // eventListener answers with EVENT_INIT, carrying Config's token as accessToken and the
        // app version, and marks the helper event-ready.
        prompt("hybrid://webService:3/eventListener?{}");

        String js = page.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:lib.nativeApi.fireEvent('EVENT_INIT','{"));
        assertTrue(js, js.contains("\"accessToken\":\"tok2\"") && js.contains("\"appversion\":\"1.8.4\""));
        assertTrue(view.getWebViewHelper().isEventReady());

        // After the view loads a URL other than the one the loadUrl command gave, the init event
        // carries an empty accessToken.
        view.loadUrl("http://elsewhere/");
        prompt("hybrid://webService:4/eventListener?{}");
        assertTrue(page.getLastLoadedUrl().contains("\"accessToken\":\"\""));
    }

    @Test
    public void otherServiceGoesToJSAndSucceeds() {
        // A service other than webService goes to JS whole and is answered with success at once.
        prompt("hybrid://share:4/open?{\"id\":1}");
        assertEquals("hybrid://share:4/open?{\"id\":1}", lastEventToJS("topMessage").get("message"));
        assertEquals("javascript:lib.nativeApi.onSuccess('4','{}');", page.getLastLoadedUrl());
    }

    @Test
    public void sendEventCommandsFireTheirEvents() {
        Config.setSlippingType(2);
        // Each pair is a sendEvent argument and the start of the fireEvent it must load. SLIPPING
        // carries Config's slipping type 2, UploadPostsImg_p1.png becomes UPLOAD_IMG with url
        // p1.png, and init fires EVENT_INIT.
        String[][] firedBy = {{"SLIPPING", "SLIPPING','{\"type\":2}"},
                {"NATIVE_BACK", "NATIVE_BACK','{\"result_code\":\"NATIVE_BACK\"}"},
                {"UploadPostsImg_p1.png", "UPLOAD_IMG','{\"url\":\"p1.png\"}"},
                {"IMG_ZOOM_CB_LIKE", "IMG_ZOOM_CB_LIKE','{}"}, {"IMG_ZOOM_CB_LIKE_COMMENT", "IMG_ZOOM_CB_LIKE_COMMENT','{}"},
                {"SHOW_HELP_AREA", "SHOW_HELP_AREA','{}"}, {"init", "INIT','{"}};
        for (String[] pair : firedBy) {
            command("sendEvent", pair[0]);
            assertTrue(page.getLastLoadedUrl(),
                    page.getLastLoadedUrl().startsWith("javascript:lib.nativeApi.fireEvent('EVENT_" + pair[1]));
        }
        // sendPlayEvent wraps its number as result_code in EVENT_PAY.
        command("sendPlayEvent", -1005);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:lib.nativeApi.fireEvent('EVENT_PAY','{\"result_code\":-1005}',"));

        // With history present, NATIVE_BACK goes back instead of firing its event.
        page.setCanGoBack(true);
        command("sendEvent", "NATIVE_BACK");
        assertEquals(1, page.getGoBackInvocations());
        // REFRESH_WEB and the reload command each reload the page, hence two reloads.
        command("sendEvent", "REFRESH_WEB");
        command("reload");
        assertEquals(2, page.getReloadInvocations());
    }

    private static String read(WebResourceResponse response) throws Exception {
        return Okio.buffer(Okio.source(response.getData())).readUtf8();
    }

    @Test
    public void imgAndAssetsUrlsAreAnsweredLocally() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // Resolves to a file one level above the cache directory.
        File outside = new File(image.getParentFile(), "../secret");
        for (File file : new File[] {image, outside}) {
            Okio.buffer(Okio.sink(file)).writeUtf8("png-bytes").close();
        }
        // An img: path that leaves the cache directory through .. gets null, so the page gets
        // nothing served from here.
        assertNull(page.getWebViewClient().shouldInterceptRequest(view, "img:" + Uri.fromFile(outside)));
        WebResourceResponse img = page.getWebViewClient().shouldInterceptRequest(view, "img:" + Uri.fromFile(image));
        assertEquals("image/*", img.getMimeType());
        assertEquals("png-bytes", read(img));

        // assets:<path> is served from the app's assets, with H5/index.html as text/html.
        WebResourceResponse asset = page.getWebViewClient().shouldInterceptRequest(view, "assets:H5/index.html");
        assertEquals("text/html", asset.getMimeType());
        assertTrue(read(asset).contains("H5"));
    }

    /**
     * Reports a failed main-frame load with the given error code. The request's other answers are
     * fixed values.
     */
    private void failLoading(String url, int code) {
        page.getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        });
    }

    @Test
    public void homePageFailingWithoutNetworkTellsJS() {
        failLoading("http://localhost/cricket/", -1);
        assertEquals("RECEIVED_ERROR", lastEventToJS("topMessage").get("message"));

        // Another path with -1, or that URL with -2, adds no event to JS.
        int before = jsCalls("receiveEvent").size();
        failLoading("http://localhost/other/", -1);
        failLoading("http://localhost/cricket/", -2);
        assertEquals(before, jsCalls("receiveEvent").size());
    }

    @Test
    public void progressReachesJSAndThePageCanReload() throws Exception {
        // Progress 60 goes to JS as topLoadingProgress with progress 60.
        page.getWebChromeClient().onProgressChanged(view, 60);
        assertEquals(60, lastEventToJS("topLoadingProgress").get("progress"));

        command("loadUrl", "http://localhost/cricket/home");
        // Navigates elsewhere, so the reload below shows which URL onReload uses.
        view.loadUrl("about:blank");
        Object pageInterface = page.getJavascriptInterface("webviewHelper");
        // setAccessible lets reflection call the page-side interface's method even when its class
        // is not public.
        Method onReload = pageInterface.getClass().getMethod("onReload");
        onReload.setAccessible(true);
        onReload.invoke(pageInterface);
        shadowOf(Looper.getMainLooper()).idle();
        // onReload loads the URL from the last loadUrl command, not the page shown at the time.
        assertEquals("http://localhost/cricket/home", page.getLastLoadedUrl());
    }
}
