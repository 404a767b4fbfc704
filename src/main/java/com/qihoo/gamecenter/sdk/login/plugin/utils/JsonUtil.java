/*
 * Builds the callback response envelope: a JSONObject with error_code (the int result as a
 * string), error_msg and content. getCallBackJsonData parses a string payload, while toJSONObject
 * tries to turn any value that is not a JSONObject into one and otherwise keeps the value as it
 * is. Both builders log their result through LogUtil.d. JSON failures are printed rather than
 * thrown, so callers get a partial or empty object instead of an exception.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 json 工具
 *
 */
public class JsonUtil
{

    private static final String TAG = "JsonUtil";
    public static final String RESP_MSG = "error_msg";
    public static final String RESP_CODE = "error_code";
    public static final String RESP_CONTENT = "content";

    /**
     * An empty or unparsable data string becomes null, which getCallbackJsonData turns into an
     * empty-string content. For example, (0, "ok", "{\"a\":1}") gives
     * {"error_code":"0","error_msg":"ok","content":{"a":1}}.
     */
    public static String getCallBackJsonData(int result, String msg, String data)
    {
        JSONObject jsonObject = null;
        try
        {
            if (!TextUtils.isEmpty(data))
            {
                jsonObject = new JSONObject(data);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return getCallbackJsonData(result,msg,jsonObject).toString();
    }

    public static JSONObject getCallbackJsonData(int result, String msg, JSONObject data)
    {
        String codeStr = String.valueOf(result);
        JSONObject jo = new JSONObject();
        try
        {
            jo.put(RESP_CODE, codeStr);
            jo.put(RESP_MSG, msg);
            jo.put(RESP_CONTENT, data == null ? "" : data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtil.d(TAG,"getCallbackJsonData,result is " + jo);
        return jo;
    }

    public static JSONObject toJSONObject(int result, String msg, Object data)
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put(RESP_CODE, String.valueOf(result));
            jo.put(RESP_MSG, msg);
            // Text that is not JSON, such as "abc", fails to parse and the original object is
            // kept. Content may therefore be a JSONObject, another value, or "" when data is null.
            if(data != null && !(data instanceof JSONObject))
            {
                try
                {
                    data = new JSONObject(String.valueOf(data));
                }
                catch (JSONException e)
                {
                }
            }
            jo.put(RESP_CONTENT, data == null ? "" : data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtil.d(TAG,"toJSONObject, result is " + jo.toString());
        return jo;
    }

    /**
     * Returns null for empty or unparsable input, so callers must check the result before use.
     */
    public static JSONObject toJSONObject(String str)
    {
        if(!TextUtils.isEmpty(str))
        {
            try
            {
                return new JSONObject(str);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toJSONString(int result, String msg, Object data)
    {
        JSONObject jsonObj = toJSONObject(result,msg,data);
        return jsonObj != null ? jsonObj.toString() : null;
    }

    /**
     * Copies entries with non-empty keys into a new JSONObject; null entries and empty or null
     * keys are skipped. A null value leaves its key out, because JSONObject.put removes a key
     * given null. Any exception, such as a non-String key failing the cast, stops the copy and
     * returns what was built so far.
     */
    public static String toJSONString(Map datas)
    {
        JSONObject json = new JSONObject();
        try
        {
            if(datas != null && !datas.isEmpty())
            {
                Set<Map.Entry<String,Object>> es = (Set<Map.Entry<String, Object>>) datas.entrySet();
                Iterator<Map.Entry<String, Object>> it = es.iterator();
                while (it.hasNext())
                {
                    Map.Entry<String,Object> entry = it.next();
                    if(entry == null)
                        continue;
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if(!TextUtils.isEmpty(key))
                    {
                        json.put(key,value);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return json.toString();
    }
}
