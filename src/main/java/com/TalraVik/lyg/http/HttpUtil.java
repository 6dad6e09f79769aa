package com.TalraVik.lyg.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The app's HTTP client for its form, multipart and GET requests (OkHttp). Every request runs in
 * the background; its callback runs later on the main thread, so callbacks may touch views.
 * <ul>
 * <li>A 2xx response hands the raw body to onResponse. The callers read the body themselves
 * ("data", "result", bare arrays ...).</li>
 * <li>A non-2xx response goes to onErrorMessage(code, msg), with code and msg read from a
 * {"code":..,"msg":".."} error body (the HTTP status and "请求失败" when the body has none).</li>
 * <li>No response at all (no network, bad URL, a missing upload file) goes to
 * onErrorMessage(-1, "请求失败").</li>
 * <li>When onResponse throws, the exception is logged and onErrorMessage(status, "数据解析失败")
 * follows, so a caller's progress display is still closed.</li>
 * </ul>
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final int WHAT_SUCCESS = 1;
    private static final int WHAT_FAILURE = 2;

    private static final String PARSE_FAILED = "数据解析失败";

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static volatile HttpUtil instance;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Runs each CallbackMessage's callback on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CallbackMessage message = (CallbackMessage) msg.obj;
            if (message.callback == null) {
                return;
            }
            int code = message.info == null ? HttpInfo.NO_RESPONSE : message.info.getRetCode();
            if (msg.what == WHAT_SUCCESS) {
                try {
                    message.callback.onResponse(message.info.getRetDetail());
                } catch (Exception e) {
                    Log.e(TAG, "onResponse failed for " + message.info.getUrl(), e);
                    message.callback.onErrorMessage(code, PARSE_FAILED);
                }
            } else {
                message.callback.onErrorMessage(code, message.failedMesaage);
            }
        }
    };

    private HttpUtil() {
    }

    public static HttpUtil getDefault() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The OkHttp client shared by the app's HTTP helpers.
     */
    static OkHttpClient client() {
        return CLIENT;
    }

    /**
     * POSTs params as an application/x-www-form-urlencoded form.
     */
    public void doPostAsync(String url, Map<String, String> params, CallbackOk callback) {
        HttpInfo info = new HttpInfo(url);
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null) {
                        form.add(e.getKey(), valueOf(e.getValue()));
                    }
                }
            }
            enqueue(new Request.Builder().url(url).post(form.build()).build(), info, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "bad request " + url, e);
            deliverFailure(info, callback, null);
        }
    }

    /**
     * POSTs a multipart/form-data body: each entry of params as a text part, each entry of files
     * as a file part named by its key and read from the local path that is its value.
     */
    public void doPostAsync(String url, Map<String, String> params, Map<String, String> files, CallbackOk callback) {
        HttpInfo info = new HttpInfo(url);
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null) {
                        body.addFormDataPart(e.getKey(), valueOf(e.getValue()));
                    }
                }
            }
            if (files != null) {
                for (Map.Entry<String, String> e : files.entrySet()) {
                    if (e.getKey() == null || e.getValue() == null) {
                        continue;
                    }
                    File file = new File(e.getValue());
                    if (!file.isFile()) {
                        Log.e(TAG, "upload file missing: " + e.getValue());
                        deliverFailure(info, callback, null);
                        return;
                    }
                    body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaTypeOf(file), file));
                }
            }
            enqueue(new Request.Builder().url(url).post(body.build()).build(), info, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "bad request " + url, e);
            deliverFailure(info, callback, null);
        }
    }

    /**
     * GETs url with params appended as the query string.
     */
    public void doGetAsync(String url, Map<String, String> params, CallbackOk callback) {
        HttpInfo info = new HttpInfo(url);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            Log.e(TAG, "bad url " + url);
            deliverFailure(info, callback, null);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    builder.addQueryParameter(e.getKey(), valueOf(e.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), info, callback);
    }

    /**
     * Returns a copy of params (keys sorted, null values left out) with "signature" added: the
     * lower-case hex MD5 of the sorted pairs joined as "k1=v1&k2=v2...". The caller's own entries,
     * "sign" among them, are kept as they are.
     */
    public Map<String, String> signParams(Map<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    signed.put(e.getKey(), e.getValue());
                }
            }
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        signed.put("signature", md5(plain.toString()));
        return signed;
    }

    private void enqueue(Request request, final HttpInfo info, final CallbackOk callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed " + info.getUrl(), e);
                deliverFailure(info, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    Log.e(TAG, "reading response failed " + info.getUrl(), e);
                    deliverFailure(info, callback, null);
                    return;
                } finally {
                    response.close();
                }
                info.setRetCode(response.code());
                info.setRetDetail(body);
                if (response.isSuccessful()) {
                    mHandler.sendMessage(new CallbackMessage(WHAT_SUCCESS, callback, info).build());
                } else {
                    deliverFailure(info, callback, body);
                }
            }
        });
    }

    /**
     * Sends the failure to the main thread. An error body {"code":n,"msg":"text"} gives the code
     * and the message; otherwise the HTTP status (or -1) and CallbackMessage's default message.
     */
    private void deliverFailure(HttpInfo info, CallbackOk callback, String errorBody) {
        String msg = null;
        if (!TextUtils.isEmpty(errorBody)) {
            try {
                JSONObject object = new JSONObject(errorBody);
                if (object.has("code")) {
                    info.setRetCode(object.optInt("code", info.getRetCode()));
                }
                String text = object.optString("msg", "");
                if (!TextUtils.isEmpty(text)) {
                    msg = text;
                }
            } catch (Exception e) {
                // not a JSON error body: keep the HTTP status and the default message
            }
        }
        CallbackMessage message = msg == null
                ? new CallbackMessage(WHAT_FAILURE, callback, info)
                : new CallbackMessage(WHAT_FAILURE, callback, info, msg);
        mHandler.sendMessage(message.build());
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static MediaType mediaTypeOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        } else if (name.endsWith(".png")) {
            return MediaType.parse("image/png");
        } else if (name.endsWith(".gif")) {
            return MediaType.parse("image/gif");
        } else if (name.endsWith(".webp")) {
            return MediaType.parse("image/webp");
        }
        return OCTET_STREAM;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
