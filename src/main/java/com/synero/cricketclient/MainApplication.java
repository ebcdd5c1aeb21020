/*
 * Starts the process-wide services and configures React Native for the app. The ReactNativeHost
 * lists the native packages exposed to JavaScript and takes its bundle path from CodePush.
 * onCreate installs MultiDex, swaps React Native's OkHttp client for one without timeouts, and
 * then initialises SoLoader, the Facebook SDK, Umeng and AppsFlyer. The static CallbackManager is
 * shared with FBSDKPackage and with MainActivity.onActivityResult so that Facebook results reach
 * JavaScript.
 */
package com.synero.cricketclient;

import android.app.Application;
import android.support.multidex.MultiDex;

import cn.reactnative.httpcache.HttpCachePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.synero.cricketclient.rct.GooglePackage;
import com.synero.cricketclient.rct.MyRCTPackage;
import com.synero.cricketclient.umeng.DplusReactPackage;
import com.synero.cricketclient.umeng.RNUMConfigure;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;

import fr.bamlab.rnimageresizer.ImageResizerPackage;
import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;

public class MainApplication extends Application implements ReactApplication {

    private static CallbackManager mCallbackManager = CallbackManager.Factory.create();
    protected static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows BuildConfig.DEBUG, which is false in this release build.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // CodePush is built with its deployment key and server URL from string resources, and
            // with the debug flag from BuildConfig.
            return Arrays.<ReactPackage>asList(
                    new RNFSPackage(),
                    new MainReactPackage(),
                    new RNViewShotPackage(),
                    new ImagePickerPackage(),
                    new RNFetchBlobPackage(),
                    new ImageResizerPackage(),
                    new GooglePackage(),
                    new HttpCachePackage(),
                    new RNDeviceInfo(),
                     new CodePush(getResources().getString(R.string.reactNativeCodePush_androidDeploymentKey), getApplicationContext(), BuildConfig.DEBUG,getResources().getString(R.string.code_push_url)),
                    new RNZipArchivePackage(),
                    new LinearGradientPackage(),
                    new FBSDKPackage(mCallbackManager),
                    new VectorIconsPackage(),
                    new MyRCTPackage(),
                    new DplusReactPackage()
            );

        }
        @Nullable
        @Override
        protected String getJSBundleFile() {
            // CodePush picks the bundle path, so an update it has installed is used instead of the
            // bundle packaged with the app.
            return CodePush.getJSBundleFile();
        }
        @Override
        protected String getJSMainModuleName() {
            // This module name is used only when loading from the development server, which needs
            // developer support to be on.
            return "index.android";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // MultiDex must be installed before super.onCreate and every later step, so that classes
        // in secondary dex files can be loaded.
        MultiDex.install(this);
        super.onCreate();
        Stetho.initializeWithDefaults(this);

        // In OkHttp a timeout of 0 means no limit. The React cookie jar keeps cookies for fetch
        // calls, and the Stetho interceptor makes the traffic visible to Stetho's inspector.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0,TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .cookieJar(new ReactCookieJarContainer())
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        // This runs in Application.onCreate, before the activity creates the React instance, so
        // React Native's networking module uses this client.
        OkHttpClientProvider.replaceOkHttpClient(client);

        // SoLoader has to be initialised before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Umeng analytics; device type 1 is a phone
        RNUMConfigure.init(this, getResources().getString(R.string.um_key), getResources().getString(R.string.um_channel), 1, null);

        //AppsFlyer
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // Each AppsFlyer conversion and attribution callback has an empty body, so attribution
            // data is received but not used.
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {


            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };
        if(getResources().getString(R.string.AF_KEY)!=null)
        {
            // AppsFlyer is initialised with the key from resources and then told to start
            // tracking, in that order.
            AppsFlyerLib.getInstance().init( getResources().getString(R.string.AF_KEY), conversionListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        }
    }

}
