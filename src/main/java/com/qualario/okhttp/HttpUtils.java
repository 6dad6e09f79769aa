package com.qualario.okhttp;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The older screens' JSON client: postJson and its callbacks are the main app's
 * (com.TalraVik.lyg.http.HttpUtils); postAnsy sends a request the screen built itself (the picture
 * codes, whose answer is an image), getJson fetches a JSON document, upload sends a multipart
 * form whose streams and files are parts of their own.
 */
public class HttpUtils extends com.TalraVik.lyg.http.HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AsyncHttpClient UPLOADS = new AsyncHttpClient();

    public void getJson(String url, HttpCallBack callBack) {
        callBack.onstart();
        send(url, new Request.Builder().url(url).build(), callBack);
    }

    public void postAnsy(Request request, Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }

    public void upload(Context context, String url, Map<String, Object> params, ResponseHandlerInterface handler) {
        RequestParams form = new RequestParams();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof InputStream) {
                form.put(e.getKey(), (InputStream) value, e.getKey() + ".jpg", "image/jpeg");
            } else if (value instanceof File) {
                try {
                    form.put(e.getKey(), (File) value);
                } catch (java.io.FileNotFoundException ex) {
                    throw new IllegalArgumentException(ex);
                }
            } else {
                form.put(e.getKey(), String.valueOf(value));
            }
        }
        UPLOADS.post(context, url, form, handler);
    }

    public static abstract class HttpCallBack extends com.TalraVik.lyg.http.HttpUtils.HttpCallBack {
    }
}
