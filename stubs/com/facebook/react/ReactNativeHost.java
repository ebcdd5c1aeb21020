/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): holds the application's one ReactInstanceManager, made from the host's settings.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String bundle = getJSBundleFile();
            mReactInstanceManager = new ReactInstanceManager(mApplication,
                    bundle != null ? bundle : getJSMainModuleName(), getPackages());
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
