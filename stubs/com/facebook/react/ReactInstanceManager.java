/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): makes the React context with every package's native modules, starts a component
 * (recorded as JS's AppRegistry.runApplication) and tells the context which activity is current.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final String mJSBundle;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, String jsBundle, List<ReactPackage> packages) {
        mApplication = application;
        mJSBundle = jsBundle;
        mPackages = packages;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    void startApplication(String moduleName) {
        if (mCurrentReactContext == null) {
            // Only logs the bundle name; React Native would load and run the bundle, but here no
            // JS is ever loaded.
            Log.i("ReactInstanceManager", "Loading JS bundle " + mJSBundle);
            mCurrentReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                mCurrentReactContext.addNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
            }
        }
        mCurrentReactContext.getJSModule(AppRegistry.class).runApplication(moduleName, Arguments.createMap());
    }

    public List<ViewManager> createAllViewManagers(ReactApplicationContext context) {
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            managers.addAll(reactPackage.createViewManagers(context));
        }
        return managers;
    }

    void onHostResume(Activity activity) {
        // Unlike React Native, this throws a NullPointerException if no context has been made yet.
        mCurrentReactContext.setCurrentActivity(activity);
    }

    void onHostDestroy(Activity activity) {
        if (mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }
}
