/*
 * Configures a React Native-hosted WebView, serves custom "img:" and "assets:" URLs locally, and
 * bridges page scripts to native code. Pages call native code through prompt(). The chrome client
 * parses each message into a JsInterfaceConfig: "webService" requests go to handleNative, and
 * other hybrid services are forwarded to React. Replies and native events return to the page as
 * injected "javascript:lib.nativeApi..." URLs, posted through the shared handler. initWebSetting
 * must run before setUserAgent or onSendEvent("init"), because both use the webSetting field it
 * assigns. loadUrl records curUrl, which the script-side reload, reloadUrl and the token check in
 * isOwnPage all read.
 */
package com.synero.cricketclient.rct.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.synero.cricketclient.Config;
import com.synero.cricketclient.rct.ReactBetWebView;
import com.synero.cricketclient.rct.js.conf.JsEventType;
import com.synero.cricketclient.rct.js.conf.JsInterfaceConfig;
import com.synero.cricketclient.rct.js.listener.JsInterfaceListener;
import com.synero.cricketclient.rct.js.listener.WebLoaderListener;
import com.facebook.react.uimanager.ThemedReactContext;

import de.tavendo.ext.WebSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class WebViewHelper {
    /**
     * Tag shared by every log call in this class and its inner classes.
     */
    private static String TAG = "WebViewHelper";

    /**
     * The single view this helper configures and drives, supplied once by the constructor.
     */
    private ReactBetWebView m_wvMain;

    //js接口相关说明
    private Map<String, AbstractJsInterface> jsInterfaceMap = new HashMap<String, AbstractJsInterface>();//处理程序的Map
    /**
     * Reassigned to the chosen handler's class on each reflective dispatch, so it describes the
     * latest request rather than any particular one.
     */
    private Class jsInterfaceClass = null;//处理程序的具体类
    private Method jsInterfaceMethod = null;//执行提交js的方法
    /**
     * Filled and read only through the listener's setFileMapping and getFileMapping, so every
     * handler given that listener sees the same image entries.
     */
    private Map<String, Photo> fileCacheMap = new HashMap<String, Photo>(); //缓存获得返回的图片

    /**
     * Last URL passed to loadUrl. It stays empty until then, and while empty isOwnPage returns
     * false because an empty string parses to a null scheme.
     */
    private String curUrl = "";
    private String detailUrl = "";
    /**
     * Created on the constructing thread's looper, so posted script injections run on that thread
     * no matter which thread produced the result.
     */
    private Handler handler = new Handler();

    /**
     * Set to true once the page registers through the "eventListener" native call, and never reset
     * here.
     */
    private boolean isEventReady = false;

    public ThemedReactContext reactContext;

    private final Date startTime = new Date();

    private WebLoaderListener loaderListener;

    private boolean isCloseWindow = false;

    public void setCloseWindow(boolean closeWindow) {
        isCloseWindow = closeWindow;
    }

    private WebReceivedTitleListener receivedTitleListener;

    public void setWebReceivedTitleListener(WebReceivedTitleListener titleListener) {
        this.receivedTitleListener = titleListener;
    }

    /**
     * 处理完成后用于回调返回参数的监听
     */
    private JsInterfaceListener jsInterfaceListener = new JsInterfaceListener() {
        // Pending requests keyed by request id. setJsConfig adds entries, and onJsCallback removes
        // an entry once its answer has been posted.
        private Map<Integer, JsInterfaceConfig> configMap = new HashMap<Integer, JsInterfaceConfig>();//具体程序配置信息

        @Override
        public void onJsCallback(final JsInterfaceConfig config, Map jsResult) {

            // The result map must hold an Integer "resultCd": 0 selects onSuccess and any other
            // value selects onFailure. For example, reqId 7 with {resultCd:0, result:"ok"} yields
            // javascript:lib.nativeApi.onSuccess('7','ok');
            int resultCd = (Integer) jsResult.get("resultCd");
            boolean isSuccess = resultCd == 0;
            final StringBuilder callbackJs = new StringBuilder();
            callbackJs.append("javascript:");
            callbackJs.append("lib.nativeApi.");
            callbackJs.append(isSuccess ? "onSuccess" : "onFailure");
            callbackJs.append("('");
            callbackJs.append(config.getReqId());
            callbackJs.append("','");
            // "result" must be a non-null String because quote calls replace on it; escaping keeps
            // the text inside its single-quoted literal.
            callbackJs.append(quote((String) jsResult.get("result")));
            callbackJs.append("');");

            Log.d(TAG, "callbackJs:" + callbackJs.toString());

            // Posted instead of called directly, so the injection happens on the handler's thread
            // whichever thread invokes the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    m_wvMain.loadUrl(callbackJs.toString());

                }
            });

            // Removing an id that was never registered is a no-op, so replies to unregistered
            // requests are still delivered.
            if (configMap.containsKey(config.getReqId())) {
                configMap.remove(config.getReqId());
            }

        }

        @Override
        public void setJsConfig(JsInterfaceConfig config) {
            // Registers a request so that a later getJsConfig with the same id, as in
            // handlerResult, can find it.
            configMap.put(config.getReqId(), config);
        }

        @Override
        public JsInterfaceConfig getJsConfig(int reqId) {
            return configMap.get(reqId);
        }

        @Override
        public void setFileMapping(String key, Photo photo) {
            fileCacheMap.put(key, photo);
        }

        @Override
        public Photo getFileMapping(String key) {
            return fileCacheMap.get(key);
        }
    };

    /**
     * Error codes passed as the second argument of wrapResult; of these, only NO_HANDLER and
     * FAILED are used in this class.
     */
    public static String JS_ERROR_NO_HANDLER = "NO_HANDLER";//没有事件处理者

    public static String JS_ERROR_FAILED = "FAILED";//处理异常

    public static String JS_ERROR_PARAM_ERR = "PARAM_ERR";//参数错误

    public static String JS_ERROR_NO_PERMISSION = "NO_PERMISSION";//无权限

    public static String JS_ERROR_CANCEL = "CANCEL";//用户取消


    /**
     * URL prefix served from disk by shouldInterceptRequest; the rest of the URL must be an
     * absolute file: URI inside the app cache directory.
     */
    public static String KEY_LOCAL_IMAGE = "img:";

    /**
     * URL prefix whose remainder is a path inside the APK assets, opened by
     * shouldInterceptRequest.
     */
    public static String KEY_LOCAL_ASSET = "assets:";

    private Activity activity;

    /**
     * activity is assigned before initJsInterface because the handlers it builds take the
     * activity. initWebSetting is not called here, so the caller must call it before loading
     * pages.
     */
    public WebViewHelper(ThemedReactContext context, Activity mActivity, ReactBetWebView webView, WebLoaderListener loaderListener) {
        this.activity = mActivity;
        this.m_wvMain = webView;
        this.reactContext = context;
        initJsInterface();
        this.loaderListener = loaderListener;
    }


    private WebSettings webSetting;

    private synchronized void initJsInterface() {
        // Handlers are keyed by service name. The DialogInterface instance also supplies the
        // generic success result used by the prompt bridge and handleNative.
        jsInterfaceMap.put("DialogInterface", new DialogInterface(activity));
        jsInterfaceMap.put("IntentInterface", new IntentInterface(activity));
    }

    /**
     * Layout params shared by the full-screen holder and the view placed inside it, so both fill
     * their parent.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public boolean isEventReady() {
        return isEventReady;
    }

    public void setUserAgent() {
        // The user agent carries the current device code, and onSendEvent("init") calls this again
        // so a device code changed since setup reaches the page.
        String webUa = "Android QAPP/1.8.4 Device/" + Config.getDeviceCode();
        webSetting.setUserAgentString(webUa);
        Log.d(TAG, "WEB USERAGENT:" + webSetting.getUserAgentString());
    }

    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void initWebSetting() {
        String phoneType = Build.MODEL;
        Log.d("phoneType", phoneType);
        // Forces software rendering when the device model string contains this value; other models
        // keep the default layer type.
        if (phoneType.contains("MI 2")) {
            m_wvMain.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //obtain the web site property of WebView
        webSetting = m_wvMain.getSettings();

        //set variable
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);
        //add zoom function
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        //add WEB USERAGENT
        setUserAgent();

        // Only API 17 and above have this setting, so on those versions media can start without a
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setDatabaseEnabled(true);

        // The web cache directory is created up front because it is then used as both the database
        // path and the app-cache path.
        File dir = new File(FileUtil.getWebCachePath(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 设置DOM storage API是否需要打开
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        // 设置Application caches缓存大小
        webSetting.setAppCacheMaxSize(1024 * 1024 * 10);
        webSetting.setAllowFileAccess(true);
        // 设置数据库缓存路径
        webSetting.setDatabasePath(FileUtil.getWebCachePath(activity));
        // 设置Application caches缓存目录
        webSetting.setAppCachePath(FileUtil.getWebCachePath(activity));

        // 设置Application caches缓存是否开启
        webSetting.setAppCacheEnabled(true);
        //设置加载的模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //Use PluginState.ON
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //액티비티에서 키보드 입력 가능
        m_wvMain.requestFocus();
        // setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        // Android JS 交互接口(WebSocketFactory)
        WebSocketFactory webSocketFactory = new WebSocketFactory(m_wvMain);
        // Page scripts can reach this WebSocketFactory object as the global name
        // "WebSocketFactory".
        m_wvMain.addJavascriptInterface(webSocketFactory, "WebSocketFactory");

        //SetWebViewClient,When URL changes,The page does not open otherwise,Open by default browser
        m_wvMain.setWebViewClient(new WebViewClient() {

            public void onReceivedSslError(ReactBetWebView view, SslErrorHandler handler, SslError error) {
                handler.proceed();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch the URL itself; only the two custom
                // prefixes get a locally built response.
                Log.d(TAG, " InterceptRequest  url:" + url);
                WebResourceResponse response = null;
                try {
                    // 이미지 핸들링
                    if (url.startsWith(KEY_LOCAL_IMAGE)) {
                        // replace strips every occurrence of the prefix, not only the leading one,
                        // before the rest is parsed as a URI.
                        String imgFile = url.replace(KEY_LOCAL_IMAGE, "");
                        Uri uri = Uri.parse(imgFile);
                        // java.net.URI plus File(URI) accept only absolute, hierarchical file:
                        // URIs; anything else throws, is caught below, and yields null.
                        File file = new File(new URI(uri.toString()));
                        // Only files in the app's cache folder go to pages.
                        if (!file.getCanonicalPath().startsWith(activity.getCacheDir().getCanonicalPath() + File.separator)) {
                            return null;
                        }
                        // The open stream is handed to the WebResourceResponse, which the WebView
                        // reads from.
                        FileInputStream is = new FileInputStream(file);
                        response = new WebResourceResponse(
                                "image/*", "UTF-8", is);
                    } else if (url.startsWith(KEY_LOCAL_ASSET)) {
                        //处理assets目录下的文件
                        String aFile = url.replace(KEY_LOCAL_ASSET, "");
                        // The MIME type depends only on the URL ending: "assets:H5/app.js" gets
                        // the JavaScript type, and every other asset, CSS or images included, is
                        // labelled text/html.
                        String filetype = "text/html";
                        if (url.endsWith("js")) {
                            filetype = "application/x-javascript";
                        }
                        response = new WebResourceResponse(
                                filetype, "UTF-8",
                                activity.getAssets().open(aFile.trim()));
                    }

                } catch (Exception e) {
                    // Any failure is only logged, and null is returned so the WebView falls back
                    // to its normal load.
                    Log.e(TAG, e.getMessage(), e);
                }
                return response;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading" + url);
                // Every navigation is loaded again in this same view, and returning true stops the
                // default handling from running as well.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 无网络
                boolean isNoWeb = error.getErrorCode() == ERROR_UNKNOWN;
                // 请求失败的是首页
                boolean isHome = request.getUrl().toString().indexOf("/cricket/") >= 0;
                if (isNoWeb && isHome) {
                    ((ReactBetWebView) view).toReactJS("RECEIVED_ERROR");
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        m_wvMain.addJavascriptInterface(new localJsInterface(), "webviewHelper");
        m_wvMain.setWebChromeClient(new WebChromeClient() {

            // Full-screen state kept between the show and hide calls; customView is non-null
            // exactly while an overlay is on screen.
            private View customView = null;
            private CustomViewCallback customViewCallback = null;
            private FullscreenHolder fullscreenContainer = null;

            private void setStatusBarVisibility(boolean visible) {
                // setFlags(value, mask) with mask FLAG_FULLSCREEN: a value of 0 clears the flag
                // and shows the status bar, while the flag itself hides it.
                int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                // A second show request while one is already up is refused at once, so only one
                // overlay can exist.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // Show the content view.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // Casting the decor view to FrameLayout lets the holder sit above all window
                // content, including React's views.
                FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();

                // Add the custom view to its container.
                fullscreenContainer = new FullscreenHolder(reactContext);
                fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
                decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

                customView = view;
                setStatusBarVisibility(false);
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // Ignores a hide request when nothing is shown, which keeps the null callback from
                // being used.
                if (customView == null) {
                    return;
                }

                // Hide the custom view.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setStatusBarVisibility(true);
                FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();

                // Remove the custom view from its container.
                decor.removeView(fullscreenContainer);
                fullscreenContainer = null;
                customView = null;
                // The callback is told only after the holder is removed and the fields are
                // cleared.
                customViewCallback.onCustomViewHidden();
                m_wvMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, newProgress + "-----" + view.getContentHeight() + "---" + view.getUrl());
                // The progress listener is optional; without one, progress is only logged.
                if (loaderListener == null) return;
                loaderListener.onProgressChanged(newProgress);

            }

            // 接收标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A "404 Not Found" title is replaced with a fixed error title, and super is
                // called only for other titles.
                if ("404 Not Found".equals(title)) {
                    if (receivedTitleListener != null) {
                        receivedTitleListener.onReceivedTitle("错误页面");
                    }
                } else {
                    if (receivedTitleListener != null) {
                        receivedTitleListener.onReceivedTitle(title);
                    }
                    super.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.d(TAG, "url:" + url + " msg:" + message + " defaultValue:" + defaultValue);
                // Prompts serve as the message channel: each message is parsed into a config, and
                // every path below calls confirm and returns true, so no prompt dialog appears.
                JsInterfaceConfig config = new JsInterfaceConfig(message);

                //根据定义的协议进行处理
                if ("hybrid".equals(config.getProtocol())) {
                    //判断服务定义
                    if ("webService".equals(config.getServiceName())) {
                        // "webService" requests are handled natively, then the prompt is closed.
                        handleNative(config, view);
                        //通知网页js框架
                        result.confirm();
                        return true;
                    } else {
                        if (true) {
                            ((ReactBetWebView) view).toReactJS(message);
                            result.confirm();
                            jsInterfaceListener.onJsCallback(config, jsInterfaceMap.get("DialogInterface").wrapResult(true));
                            return true;
                        }
                        AbstractJsInterface jsInterface = jsInterfaceMap.get(config.getServiceName());
                        //判断是否有处理程序
                        if (jsInterface == null) {
                            //直接回调至web页面
                            jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_NO_HANDLER, "暂未开放" + config.getMethodName() + "服务"));
                            //通知网页js框架
                            result.confirm();
                            return true;
                        }

                        jsInterfaceClass = jsInterface.getClass();
                        try {
                            jsInterfaceMethod = jsInterfaceClass.getDeclaredMethod(config.getMethodName(), JsInterfaceConfig.class, JsInterfaceListener.class);
                            jsInterfaceMethod.invoke(jsInterface, config, jsInterfaceListener);
                        } catch (NoSuchMethodException e) {
                            Log.e(TAG, "暂未开放" + config.getMethodName() + "服务", e);
                            //直接回调至web页面
                            jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_NO_HANDLER, "暂未开放" + config.getMethodName() + "服务"));
                        } catch (InvocationTargetException e) {
                            Log.e(TAG, "调用" + config.getMethodName() + "服务异常", e);
                            //直接回调至web页面
                            jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_FAILED, "调用" + config.getMethodName() + "服务异常"));
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, "暂未开放" + config.getMethodName() + "服务", e);
                            //直接回调至web页面
                            jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_NO_HANDLER, "暂未开放" + config.getMethodName() + "服务"));
                        } catch (Exception e) {
                            Log.e(TAG, "调用" + config.getMethodName() + "服务异常", e);
                            //直接回调至web页面
                            jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_FAILED, "调用" + config.getMethodName() + "服务异常"));
                        }
                        //通知网页js框架
                        result.confirm();
                        return true;
                    }
                }
                // Prompts that do not use the "hybrid" protocol are also closed silently, without
                // a reply to the page.
                result.confirm();
                return true;
            }
        });

    }


    public void sendEvent(JsEventType type, Map map) {
        final StringBuilder callbackJs = new StringBuilder();
        // A fresh Random gives each event an arbitrary int id, which may be negative, as the
        // unquoted third argument of fireEvent.
        int eventId = new Random().nextInt();
        callbackJs.append("javascript:");
        callbackJs.append("lib.nativeApi.");
        callbackJs.append("fireEvent");
        callbackJs.append("('");
        // The event name is "EVENT_" plus the enum constant, such as EVENT_INIT, and the map
        // travels as quoted JSON text in the second argument.
        callbackJs.append("EVENT_" + type.toString());
        callbackJs.append("','");
        callbackJs.append(quote(JSON.toJson(map).toString()));
        callbackJs.append("',");
        callbackJs.append(eventId);//随机事件ID
        callbackJs.append(");");
        Log.d(TAG, "fireEvent:" + callbackJs.toString());

        handler.post(new Runnable() {
            @Override
            public void run() {
                m_wvMain.loadUrl(callbackJs.toString());

            }
        });
    }

    /** Text put between single quotes in a script: backslashes, quotes and line breaks escaped. */
    private static String quote(String text) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled. For example, a'b becomes a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Whether the page shown has the scheme and host of the page loadUrl loaded, the only ones given the token. */
    private boolean isOwnPage() {
        // String.valueOf turns a null page URL into "null", which has no scheme and so fails the
        // check. Two missing hosts both become "null" and match, for example two file: pages.
        Uri own = Uri.parse(curUrl), page = Uri.parse(String.valueOf(m_wvMain.getUrl()));
        return own.getScheme() != null && own.getScheme().equals(page.getScheme())
                && String.valueOf(own.getHost()).equals(String.valueOf(page.getHost()));
    }

    private void handleNative(JsInterfaceConfig config, WebView view) {
        if ("openWindow".equals(config.getMethodName())) {

            String orientation;
            // openWindow needs a "url" parameter; without one the page gets a NO_HANDLER failure
            // and nothing reaches React.
            if (config.getReqParam().get("url") == null) {
                jsInterfaceListener.onJsCallback(config, AbstractJsInterface.wrapResult(false, JS_ERROR_NO_HANDLER, "暂未开放" + config.getMethodName() + "服务"));
                return;
            }
            String url;
            if (config.getReqParam().get("url").startsWith("http")) {
                url = config.getReqParam().get("url");
            } else if (config.getReqParam().get("url").startsWith("file:")) {
                url = config.getReqParam().get("url");
            } else {
                url = "file:///android_asset/H5" + config.getReqParam().get("url");
            }
            if (config.getReqParam().get("orientation") != null) {
                orientation = config.getReqParam().get("orientation");
            } else {
                orientation = "0";
            }

            ((ReactBetWebView) view).toReactJS(config.getUrl());
            jsInterfaceListener.onJsCallback(config, jsInterfaceMap.get("DialogInterface").wrapResult(true));
        } else if ("closeWindow".equals(config.getMethodName())) {
            // closeWindow steps back through the view's history when it can, and asks React to
            // close the window only at the first page. It replies success in both cases.
            if (view.canGoBack()) {
                view.goBack();
            } else {
                ((ReactBetWebView) view).toReactJS(config.getUrl());
            }
            jsInterfaceListener.onJsCallback(config, jsInterfaceMap.get("DialogInterface").wrapResult(true));
        } else if ("eventListener".equals(config.getMethodName())) {

            // The reply to the page is posted before the init event, so the page's registration
            // call resolves before it receives its initial state.
            isEventReady = true;

            jsInterfaceListener.onJsCallback(config, jsInterfaceMap.get("DialogInterface").wrapResult(true));

            onSendEvent("init");

        } else {

            ((ReactBetWebView) view).toReactJS(config.getUrl());
            jsInterfaceListener.onJsCallback(config, jsInterfaceMap.get("DialogInterface").wrapResult(true));
        }
    }


    /**
     * A payment result code reaches the page as a PAY event under the key "result_code".
     */
    public void sendPlayEvent(int resultCode) {
        Map map = new HashMap();
        map.put("result_code", resultCode);
        sendEvent(JsEventType.PAY, map);

    }

    public void onSendEvent(String event) {

        if (event.equals("init")) {
            // The user agent is refreshed before the state snapshot, so the page's later requests
            // carry the current device code.
            setUserAgent();
            Map map = new HashMap();
            map.put("isLogin", Config.isLogin());
            map.put("isNotch", Config.isNotch());
            // The token is sent only when the displayed page shares its scheme and host with
            // curUrl; otherwise the page gets an empty string.
            map.put("accessToken", isOwnPage() ? Config.getToken() : "");
            map.put("language", Config.getLanguage());
            map.put("theme", Config.getTheme());
            map.put("apiHost", Config.getApiHost());
            map.put("deviceCode", Config.getDeviceCode());
            map.put("webHeight", Config.getWebHeight());
            map.put("appversion", Config.getVersionName());

            sendEvent(JsEventType.INIT, map);

        } else if (event.equals("SLIPPING")) {
            Map map = new HashMap();
            map.put("type", Config.getSlippingType());
            sendEvent(JsEventType.SLIPPING, map);
        } else if (event.equals("NATIVE_BACK")) {
            // The back key moves through WebView history first, and the page is told with
            // NATIVE_BACK only when there is no history left.
            if (m_wvMain.canGoBack()) {
                m_wvMain.goBack();
            } else {
                Map map = new HashMap();
                map.put("result_code", event);
                sendEvent(JsEventType.NATIVE_BACK, map);
            }

        } else if (event.equals("REFRESH_WEB")) {
            reload();
        } else if (event.indexOf("UploadPostsImg_") >= 0) {

            // The event must split into exactly two parts. "UploadPostsImg_abc" sends url "abc",
            // while a URL containing '_' gives more parts and sends nothing.
            String[] data = event.split("_");

            if (data.length == 2) {
                Map map = new HashMap();
                map.put("url", data[1]);
                sendEvent(JsEventType.UPLOAD_IMG, map);
            }
        } else if (event.equals("IMG_ZOOM_CB_LIKE")) {
            // These three events carry an empty map, so the page receives only the event name and
            // id.
            HashMap map = new HashMap();
            sendEvent(JsEventType.IMG_ZOOM_CB_LIKE, map);
        } else if(event.equals("IMG_ZOOM_CB_LIKE_COMMENT")) {
            HashMap map = new HashMap();
            sendEvent(JsEventType.IMG_ZOOM_CB_LIKE_COMMENT, map);
        } else if(event.equals("SHOW_HELP_AREA")) {
            HashMap map = new HashMap();
            sendEvent(JsEventType.SHOW_HELP_AREA, map);
        }
    }

    /**
     * Black full-screen container for video. Its onTouchEvent returns true, so touches its
     * children leave unhandled do not reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(ThemedReactContext ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Exposed to page scripts as "webviewHelper". Bridge calls arrive off the UI thread, so
     * onReload posts the load to the view.
     */
    private class localJsInterface {
        @JavascriptInterface
        public void onReload(){
            Log.i(TAG, "无网络，重新加载了--");
            m_wvMain.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads curUrl with a plain loadUrl, without the Authenticate header that
                    // this class's loadUrl adds.
                    m_wvMain.loadUrl(curUrl);
                }
            });
            Log.i(TAG, "重新加载" + m_wvMain + "-----" + curUrl);
        }
    }


    public void loadUrl(String url) {
        // Before each load the window is set to resize for the keyboard and to start with the
        // keyboard hidden.
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // curUrl is stored before loading, so isOwnPage and reloads refer to this request.
        curUrl = url;
        Log.d(TAG, " loadUrl  url:" + url);
        Map extraHeaders = new HashMap();
        // The token is sent as an "Authenticate" header only on this initial request; later
        // requests from the page do not get it here.
        extraHeaders.put("Authenticate", Config.getToken());
        m_wvMain.loadUrl(url, extraHeaders);
    }

    public void reloadUrl() {
        // Nothing is reloaded when no URL has been loaded yet or when the current URL is the
        // payment page.
        if (StringUtil.isEmpty(curUrl) || curUrl.contains("Payment/Index.aspx")) {
            return;
        }
        m_wvMain.loadUrl(curUrl);
    }

    public void setDetailUrl(String url) {
        detailUrl = url;
    }

    public void reload() {
        // Re-requests the page currently shown in the view, which can differ from curUrl after
        // in-page navigation.
        m_wvMain.reload();
    }


    public interface WebReceivedTitleListener {
        public void onReceivedTitle(String title);
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        jsInterfaceListener.getJsConfig(requestCode);
    }

}
