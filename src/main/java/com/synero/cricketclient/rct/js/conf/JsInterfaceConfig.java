package com.synero.cricketclient.rct.js.conf;

import com.synero.cricketclient.rct.js.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsInterfaceConfig
{
    private JSON reqParam;
    private String url;
    private String protocol;
    private String serviceName;
    private Integer reqId;
    private String methodName;
    /**
     * Raw map whose values are Strings or JSONObjects as stored by the two putResValue overloads;
     * a repeated key replaces the earlier value.
     */
    private Map resultMap = new HashMap();

    public JsInterfaceConfig(String url)
    {
        this.url = url;

        int position = url.indexOf("://");
        this.setProtocol(url.substring(0, position).trim());
        String params = url.substring(position + 3);

        position = params.indexOf(":");
        this.setServiceName(params.substring(0, position).trim());
        params = params.substring(position + 1);

        position = params.indexOf("/");
        // Integer.valueOf throws NumberFormatException unless the text between ":" and "/" is a
        // whole number.
        this.setReqId(Integer.valueOf(params.substring(0, position).trim()));
        params = params.substring(position + 1);

        position = params.indexOf("?");
        this.setMethodName(params.substring(0, position).trim());
        params = params.substring(position + 1);

        // A blank query leaves reqParam null.
        if (!"".equals(params.trim()))
        {
            this.setReqParam(new JSON(params));
        }
    }

    public JSON getReqParam()
    {
        return reqParam;
    }

    public void setReqParam(JSON reqParam)
    {
        this.reqParam = reqParam;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public Integer getReqId()
    {
        return reqId;
    }

    public void setReqId(Integer reqId)
    {
        this.reqId = reqId;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Map getResultMap()
    {
        return resultMap;
    }

    public void putResValue(String key, String value)
    {
        this.resultMap.put(key, value);
    }
    public void putResValue(String key, JSONObject value)
    {
        this.resultMap.put(key, value);
    }
}
