/*
 * Contract for the host of the JS bridge: storing and fetching JsInterfaceConfig by request code,
 * receiving a call's result map, and mapping names to Photo objects.
 */
package com.synero.cricketclient.rct.js.listener;

import com.synero.cricketclient.rct.js.Photo;
import com.synero.cricketclient.rct.js.conf.JsInterfaceConfig;

import java.util.Map;

public interface JsInterfaceListener
{
    JsInterfaceConfig getJsConfig(int reqCode);

    void setJsConfig(JsInterfaceConfig jsConfig);

    void onJsCallback(JsInterfaceConfig jsConfig, Map result);

    void setFileMapping(String name, Photo photo);

    Photo getFileMapping(String name);
}
