package com.TalraVik.lyg.utils;

import com.TalraVik.lyg.nfc.bean.JsonRootBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON conversion of request and response beans (Gson: the JSON keys are the beans' field names),
 * and the reading of the {"result":..,"response":{..}} envelope of the recharge and order family.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The bean as a JSON document, e.g. a request bean for HttpUtils.postJson.
     */
    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * The JSON text as an instance of cls; null for null text.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    /**
     * Splits an envelope into its "result" string and its "response" as JSON text (an object or
     * array is written back as text, a string is taken as it is, a missing one is null). Throws
     * when the text is not a JSON object.
     */
    public static JsonRootBean stringToJsonBean(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        JsonRootBean bean = new JsonRootBean();
        bean.setResult(object.optString("result", null));
        Object response = object.opt("response");
        if (response == null || response == JSONObject.NULL) {
            bean.setResponse(null);
        } else if (response instanceof JSONObject || response instanceof JSONArray) {
            bean.setResponse(response.toString());
        } else {
            bean.setResponse(String.valueOf(response));
        }
        return bean;
    }
}
