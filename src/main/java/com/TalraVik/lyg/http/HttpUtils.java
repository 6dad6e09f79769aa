package com.TalraVik.lyg.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * JSON client of the recharge and order family: the request body is a JSON document and the answer
 * is the envelope {"result":"ok"|..,"response":{..}}. onSusscess receives the whole envelope as
 * text (callers read it with JsonUtils.stringToJsonBean and decide on "result" themselves);
 * onError receives a message when no usable answer came (no network, a non-2xx status). All
 * callbacks run on the main thread.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String FAILED = "请求失败";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs json to url. onstart runs at once, on the caller's thread; onSusscess or onError
     * follows on the main thread.
     */
    public void postJson(final String url, String json, final HttpCallBack callBack) {
        callBack.onstart();
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, json == null ? "{}" : json))
                    .build();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad request " + url, e);
            deliverError(callBack, FAILED);
            return;
        }
        send(url, request, callBack);
    }

    /**
     * Sends the request; onSusscess or onError follows on the main thread.
     */
    protected void send(final String url, Request request, final HttpCallBack callBack) {
        HttpUtil.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed " + url, e);
                deliverError(callBack, FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    Log.e(TAG, "reading response failed " + url, e);
                    deliverError(callBack, FAILED);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(callBack, errorMessage(body));
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.onSusscess(body);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "onSusscess failed for " + url, e);
                            callBack.onError("数据解析失败");
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final HttpCallBack callBack, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(msg);
            }
        });
    }

    /**
     * The message of an error body: "msg", or the envelope's response.errorText; otherwise the
     * default "请求失败".
     */
    private static String errorMessage(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                String msg = object.optString("msg", "");
                if (!TextUtils.isEmpty(msg)) {
                    return msg;
                }
                JSONObject response = object.optJSONObject("response");
                if (response != null && !TextUtils.isEmpty(response.optString("errorText", ""))) {
                    return response.optString("errorText");
                }
            } catch (Exception e) {
                // not JSON
            }
        }
        return FAILED;
    }

    /**
     * Callbacks of postJson. Only onSusscess must be written; onstart and onError log.
     */
    public static abstract class HttpCallBack {

        public void onstart() {
            Log.d(TAG, "request started");
        }

        public abstract void onSusscess(String data);

        public void onError(String msg) {
            Log.e(TAG, "request error: " + msg);
        }
    }
}
