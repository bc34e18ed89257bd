package com.cyvotia.app807508.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {

    public static final JSONObject read(InputStream is)
            throws Exception {

        // Reads the whole stream as UTF-8.
        String jsonStr = IOUtils.read(is, "UTF-8");

        JSONObject json = new JSONObject(jsonStr);
        return json;
    }

    public static final void write(JSONObject obj, OutputStream out)
            throws Exception {
        String jsonStr = obj.toString();

        // getBytes uses the platform default charset, while read expects UTF-8.
        out.write(jsonStr.getBytes());
        out.flush();
    }

    public static String getStringValue(JSONObject obj, String key)
            throws JSONException {
        // A missing key or an explicit null value gives the empty string.
        return obj.has(key) && !obj.isNull(key) ? obj.getString(key)
                : "";
    }

    public static boolean getBooleanValue(JSONObject obj, String key)
            throws JSONException {
        // A missing key or an explicit null value gives false; any other value goes to getBoolean,
        // which can throw JSONException.
        return obj.has(key) && !obj.isNull(key) ? obj.getBoolean(key)
                : false;
    }
    
    public static Object getValue(JSONObject obj, String key)
            throws JSONException {
        // A missing key or an explicit null value gives null.
        return obj.has(key) && !obj.isNull(key) ? obj.get(key) : null;
    }
}
