package com.synero.cricketclient.rct.js;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A JSON object read by key; a string that is not a JSON object reads as an empty one.
 */
public class JSON
{
    private final JSONObject json;

    public JSON(String text)
    {
        this(parse(text));
    }

    private JSON(JSONObject json)
    {
        this.json = json;
    }

    private static JSONObject parse(String text)
    {
        try
        {
            return new JSONObject(text);
        }
        catch (JSONException | NullPointerException e)
        {
            return new JSONObject();
        }
    }

    /** The value as a string, null when absent. */
    public String get(String key)
    {
        return json.isNull(key) ? null : json.opt(key).toString();
    }

    public String get(String key, String defaultValue)
    {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    /** The value as an int, 0 when absent or not a number. */
    public int getInteger(String key)
    {
        return json.optInt(key);
    }

    /** The nested object, empty when absent. */
    public JSON getJsonObj(String key)
    {
        JSONObject value = json.optJSONObject(key);
        return new JSON(value == null ? new JSONObject() : value);
    }

    /** The objects of the nested array, none when absent. */
    public List<JSON> getJsonList(String key)
    {
        List<JSON> list = new ArrayList<JSON>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++)
        {
            JSONObject item = array.optJSONObject(i);
            if (item != null)
            {
                list.add(new JSON(item));
            }
        }
        return list;
    }

    public static JSONObject toJson(Map map)
    {
        return new JSONObject(map);
    }
}
