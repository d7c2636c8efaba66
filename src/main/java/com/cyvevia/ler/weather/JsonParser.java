package com.cyvevia.ler.weather;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON helpers: a missing object, key or bad text gives null, 0 or "" instead of an
 * exception, so chained look-ups on service answers and stored pins need no checks.
 */
public class JsonParser {

    public static JSONObject createObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static double getDouble(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optDouble(key, 0);
    }

    public static String getString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }
}
