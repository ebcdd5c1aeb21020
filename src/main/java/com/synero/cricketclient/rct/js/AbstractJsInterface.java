package com.synero.cricketclient.rct.js;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A handler of a page's native calls; its results are the Map that onJsCallback reads:
 * "resultCd" 0 on success, "result" a JSON string.
 */
public abstract class AbstractJsInterface
{
    protected final Activity activity;

    protected AbstractJsInterface(Activity activity)
    {
        this.activity = activity;
    }

    public Map wrapResult(boolean isSuccess)
    {
        return wrapResult(isSuccess, null, null);
    }

    /** code and message, where given, are the result's "code" and "message". */
    public static Map wrapResult(boolean isSuccess, String code, String message)
    {
        Map result = new HashMap();
        if (code != null)
        {
            result.put("code", code);
        }
        if (message != null)
        {
            result.put("message", message);
        }
        Map map = new HashMap();
        map.put("resultCd", isSuccess ? 0 : 1);
        map.put("result", JSON.toJson(result).toString());
        return map;
    }
}
