/*
 * Wraps Gson and org.json to convert between JSON text and maps, beans, lists and single string
 * values. Each call builds its own Gson, so calls share no state. Every method except
 * parseJsonList catches parse or serialization errors and returns null instead of throwing.
 */
package com.meldelin.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meldelin.util.jsonconvert.NullStringToEmptyAdapterFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析器
 */
public class JsonUtil {

    /**
     * map 转Json
     */
    public static String toJson(Map<?, ?> map) {
        Gson gson = new Gson();
        String jsonStr = null;
        try {
            jsonStr = gson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when Gson throws during serialization.
        return jsonStr;
    }

    /**
     * bean 转json对象
     */
    public static String toJsonObject(Object obj) {
        Gson gson = new Gson();
        String jsonStr = null;
        try {
            jsonStr = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 解析json串,生成bean
     */
    public static <T> T fromJson(String jsonList, Class<T> cls) {
        // Only this method registers NullStringToEmptyAdapterFactory; the others use a default
        // Gson, so the same JSON can map differently here. Returns null for malformed JSON or a
        // type mismatch.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        T t = null;
        try {
            t = gson.fromJson(jsonList, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * josn转成hashmap
     */
    public static HashMap<String, Object> parseJsonToMap(String jsonMap) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic map type at runtime. With Object
        // values, Gson builds nested maps and lists and turns every number into a Double, so 1
        // comes back as 1.0.
        Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String, Object> resp = null;
        try {
            resp = gson.fromJson(jsonMap, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * json转成需要的list对象
     */
    public static List<?> parseJsonList(String jsonList, Type type) {
        Gson gson = new Gson();
        // Nothing is caught here, so malformed input throws Gson's JsonSyntaxException to the
        // caller.
        List<?> resp = gson.fromJson(jsonList, type);
        return resp;
    }

    /**
     * 得到 json 字符串 根据key 取其value值
     * @param jsonData return get json string data
     * @param tag      tag attribute
     */
    public static String getJsonString(String jsonData, String tag) {
        // Returns null for null or empty input and "" when the tag appears nowhere in the raw
        // text. Otherwise it returns the top-level value from getString.
        String ret = null;
        if (TextUtils.isEmpty(jsonData)) return ret;

        // This is a plain substring test, so it passes even when the tag appears only inside a
        // value. For {"a":"tag"} with tag "tag", getString then throws and the method returns
        // null.
        if (!jsonData.contains(tag)) {
            ret = "";// 根据标签中得不到相关属性值
        } else {
            try {
                JSONObject obj = new JSONObject(jsonData);
                ret = obj.getString(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
