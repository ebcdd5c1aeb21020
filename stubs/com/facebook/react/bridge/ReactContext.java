/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): the context that native code reaches JS through. JS itself is a recorder: each call made
 * to a JS module is kept (module, method, arguments) so that a run can read what JS was told.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return module + "." + method + Arrays.toString(args);
        }
    }

    private final List<JSCall> mJSCalls;
    private final List<NativeModule> mNativeModules;
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
        mJSCalls = Collections.synchronizedList(new ArrayList<JSCall>());
        mNativeModules = new ArrayList<>();
    }

    protected ReactContext(ReactContext host, Context base) {
        super(base);
        mJSCalls = host.mJSCalls;
        mNativeModules = host.mNativeModules;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        // React Native sends module calls to JS, but here every call returns null without anything
        // running. Object methods are answered locally: equals compares identity, hashCode gives
        // the identity hash, and toString gives the interface's simple name.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : jsInterface.getSimpleName();
                    }
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
    }

    public List<JSCall> getJSCalls() {
        // getJSCalls does not exist in React Native; it copies the list under its lock, so a
        // reader gets a fixed snapshot.
        synchronized (mJSCalls) {
            return new ArrayList<>(mJSCalls);
        }
    }

    public void addNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : mNativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
