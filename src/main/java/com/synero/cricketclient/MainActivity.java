/*
 * Hosts the React Native component "CricketClient" and wires native services around it. onCreate
 * publishes the activity through getInstance, shows the splash screen, starts Firebase and Umeng
 * analytics, makes the status bar transparent and creates the GooglePlayHelper, whose billing
 * setup finishes later and sets isInit. onActivityResult gives billing the first chance at each
 * result and passes the rest to React Native and to MainApplication's Facebook CallbackManager.
 * onDestroy disposes billing only if setup succeeded, and isFront tracks whether the activity sits
 * between onResume and onPause.
 */
package com.synero.cricketclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.synero.cricketclient.rct.Helper;
import com.synero.cricketclient.util.AndroidBug5497Workaround;
import com.facebook.CallbackManager;
import com.facebook.react.ReactActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ReactActivity  {
    private GooglePlayHelper mGoogle = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * A separate manager from MainApplication's, and onActivityResult forwards results to
     * MainApplication's manager rather than to this one.
     */
    private static CallbackManager mCallbackManager = CallbackManager.Factory.create();
    protected static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed cannot clear a newer one.
     */
    private static MainActivity _instance = null;
    public static MainActivity getInstance() { return _instance; }
    public GooglePlayHelper getGooglePlayHelper() { return mGoogle; }
    public boolean isDestroy = true;
    public boolean isFront = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper is asked only once billing setup has succeeded. If it returns true, the
        // result was a billing result and the React and Facebook handlers below are skipped.
        if (mGoogle != null && mGoogle.isInit && mGoogle.getIabHelper()!=null && mGoogle.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // This is the same CallbackManager that MainApplication passes to FBSDKPackage, so
        // Facebook login results reach the JavaScript side.
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
    

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "CricketClient";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code reached during React startup can already find the
        // activity through getInstance.
        _instance = this;
        Helper.showSplashScreen();
        isDestroy = false;
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ContextCompat.getColor(this, com.synero.cricketclient.R.color.top_bar);
        // From API 21 the status bar is made transparent with content drawn beneath it. Older
        // versions only get the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor_V21();
        } else {
            setStatusBarColor();
        }

        // The constructor only starts the asynchronous billing setup. isInit stays false until it
        // succeeds, and onActivityResult and onDestroy ignore the helper until then.
        mGoogle = new GooglePlayHelper(this);
        MobclickAgent.setSessionContinueMillis(1000);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        initConfig();
        AndroidBug5497Workaround.assistActivity(this);

        if(getResources().getString(R.string.AF_KEY)!=null)
        {
            AppsFlyerLib.getInstance().sendDeepLinkData(this);
        }
    }
    

    /**
     * If the package lookup throws NameNotFoundException, the trace is printed and Config keeps
     * its previous version name.
     */
    public void initConfig() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            Config.setVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    void setStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    /**
     * Tags mark the injected status-bar view and any content child whose margin was already
     * shifted, so the helpers can find them or skip them later.
     */
    private static String TAG_FAKE_STATUS_BAR_VIEW = "TAG_FAKE_STATUS_BAR_VIEW";
    private static String TAG_MARGIN_ADDED = "TAG_MARGIN_ADDED";

    private static void removeFakeStatusBarViewIfExist(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View fakeView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if(fakeView != null) {
            decorView.removeView(fakeView);
        }
    }

    /**
     * The view spans the full width at the top of the decor view with height statusBarHeight. Its
     * tag lets removeFakeStatusBarViewIfExist locate it.
     */
    private static View addFakeStatusBarView(Activity activity, int statusBarColor,int statusBarHeight) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        View fakeView = new View(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        fakeView.setLayoutParams(layoutParams);
        fakeView.setBackgroundColor(statusBarColor);
        fakeView.setTag(TAG_FAKE_STATUS_BAR_VIEW);

        decorView.addView(fakeView);

        return fakeView;
    }

    /**
     *
     * @param view
     * @param topMargin the top margin value which you intend to add to the view
     */
    private static void addMarginTopToContentChild(View view, int topMargin) {
        if(view == null) {
            return;
        }

        // Makes the call idempotent: a second call with 24 does not push the margin to 48, because
        // the first call tagged the view.
        if(TAG_MARGIN_ADDED.equals(view.getTag())) {
            return;
        }

        // The cast requires the view's parent to lay it out with FrameLayout parameters.
        FrameLayout.LayoutParams contentChildLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        contentChildLayoutParams.topMargin += topMargin;
        view.setLayoutParams(contentChildLayoutParams);
        view.setTag(TAG_MARGIN_ADDED);
    }

    static void setContentTopPadding(Activity activity,int value) {
        Window window = activity.getWindow();
        ViewGroup ct = window.findViewById(android.R.id.content);
        // Replaces all padding on the content view, zeroing the left, right and bottom sides.
        ct.setPadding(0, value, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and only when setup succeeded, mirroring the guard in
        // onActivityResult.
        if (mGoogle != null && mGoogle.isInit && mGoogle.getIabHelper()!=null) mGoogle.getIabHelper().dispose();
        isDestroy = true;
        if (_instance == this) _instance = null;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor_V21() {
        // LAYOUT_FULLSCREEN lets the content extend under the status bar. When the AppsFlyer key
        // string is present, LIGHT_STATUS_BAR is added for dark status icons; otherwise
        // LAYOUT_STABLE is used.
        getWindow().getDecorView().setSystemUiVisibility(
                (getResources().getString(R.string.AF_KEY)!=null)
                        ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        Window window = this.getWindow();

        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // isFront is true only between onResume and onPause.
        isFront = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isFront = true;
    }
}
