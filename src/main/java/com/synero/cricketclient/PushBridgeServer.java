/*
 * A started service, with no binding, that receives the ext_params carried by a notification tap
 * and routes them to the app. If MainActivity is alive and in front, they go to React JavaScript
 * as an "onPushParams" event. If it is alive but in the background, that instance is finished and
 * a fresh one is started after the params are stored in Config. With no live instance, it stores
 * the params and starts MainActivity. Each path that finds extras stops the service.
 */
package com.synero.cricketclient;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.synero.cricketclient.rct.Helper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class PushBridgeServer extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent, and that case is skipped.
        if(intent != null){
            onPushParams(intent);
        }
        // The service is not recreated after being killed, since a later restart would have no
        // push to deliver.
        return Service.START_NOT_STICKY;
    }

    private void onPushParams(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Both a missing and a null "ext_params" come back as "", so downstream code receives
            // an empty string rather than null.
            String params = bundle.getString("ext_params", "");
            if(null != MainActivity.getInstance() && !MainActivity.getInstance().isDestroy) {
                if (MainActivity.getInstance().isFront) {
                    WritableMap _params = Arguments.createMap();
                    _params.putString("push_params", params);
                    sendEvent("onPushParams", _params);
                } else {
                    // The background instance is closed first so that the newly started
                    // MainActivity begins from scratch.
                    MainActivity.getInstance().finish();
                    Config.setPushParams(params);
                    Intent _intent = new Intent(this, MainActivity.class);
                    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(_intent);
                    stopSelf();
                }
            }
            else {
                Config.setPushParams(params);
                Intent _intent = new Intent(this, MainActivity.class);
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(_intent);
                stopSelf();
            }
        }
    }

    /**
     * Stops the service before emitting, and the event is silently lost when no React context is
     * available.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        stopSelf();
        if (null != Helper.getInstance() && null != Helper.getInstance().getReactContext())
        Helper.getInstance().getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
