/*
 * Handles links with the "hpcric" scheme that open this activity, packing their "URL" and "data"
 * query parameters into a JSON string. If MainActivity has a live instance, the JSON is emitted to
 * React JavaScript as an "onPushParams" event. Otherwise it is stored in Config and MainActivity
 * is started in a new task. Both of these paths finish this activity.
 */
package com.synero.cricketclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.synero.cricketclient.rct.Helper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppScheme();
    }

    protected void getAppScheme() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // Links with any other scheme are ignored.
            if (!scheme.equals("hpcric"))
                return;
            String url = uri.getQueryParameter("URL");
            String data = uri.getQueryParameter("data");
            WritableMap params = Arguments.createMap();
            JSONObject _params = new JSONObject();
            try {
                _params.put("URL", url);
                _params.put("data", data);
            }catch (JSONException e) {

            }
            //判断到是否是应用内的跳转
            if(null != MainActivity.getInstance() && !MainActivity.getInstance().isDestroy) {
                //是应用内的跳转
                params.putString("push_params", _params.toString());
                // Uses the same event name and "push_params" key as PushBridgeServer, so one
                // JavaScript listener serves both the link path and the notification path.
                sendEvent("onPushParams", params);
            }
            else{
                // The parameters are stored before MainActivity starts, so they already exist when
                // it launches.
                Config.setPushParams(_params.toString());
                Intent _intent = new Intent(this, MainActivity.class);
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(_intent);
                finish();
            }
        }
    }

    /**
     * Finishes first, then emits through the device event emitter only when Helper and its React
     * context both exist; otherwise the event is dropped without notice.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        finish();
        if (null != Helper.getInstance() && null != Helper.getInstance().getReactContext())
            Helper.getInstance().getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
