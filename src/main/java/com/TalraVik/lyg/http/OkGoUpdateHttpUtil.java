/*
 * Each public method builds a request, enqueues it on the OkHttp client shared with HttpUtil, and
 * OkHttp's background callback reads the body, closes the response and posts the outcome through
 * one main-looper Handler. The GET and form POST paths meet in request, which hands the body text
 * back as a string. Download streams the body straight to disk. Its callbacks arrive in this
 * order: onBefore, any onProgress, then onResponse or onError.
 */
package com.TalraVik.lyg.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update checker's network access (UpdateAppManager.setHttpManager), on the app's OkHttp
 * client: the version query as GET or form POST, and the download of the new package to a file.
 * All callbacks run on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    private static final String TAG = "OkGoUpdateHttpUtil";

    /**
     * Every result goes through this Handler. Posts run in the order they were queued, so a
     * download's progress updates always come before its final onResponse.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // HttpUrl.parse returns null instead of throwing on a malformed URL, so the error is
        // reported through the callback and nothing is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            postError(callBack, "bad url " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    // A null value is sent as an empty parameter instead of being dropped, so the
                    // key still reaches the server.
                    builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        request(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL. Catching it
            // here turns that into an onError callback instead of a crash on the caller's thread.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (RuntimeException e) {
            postError(callBack, "bad url " + url);
            return;
        }
        request(request, callBack);
    }

    /**
     * Downloads url into path/fileName, reporting progress (fraction 0..1 and the total length in
     * bytes, -1 when the server gives none) while it goes.
     */
    @Override
    public void download(@NonNull String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            postFileError(callback, "bad url " + url);
            return;
        }
        // onBefore is posted before the call is enqueued, so it runs ahead of anything the
        // background thread posts later. When the URL is rejected above, onBefore never runs and
        // only onError does.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        HttpUtil.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed", e);
                postFileError(callback, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A failed status or a missing body ends the download before any file is created,
                // so no partial file is left behind.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFileError(callback, "HTTP " + response.code());
                    return;
                }
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length. In that case the total > 0
                // check below skips every progress post.
                final long total = body.contentLength();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = body.byteStream();
                    // If the directory could not be made, FileOutputStream throws
                    // FileNotFoundException. The catch below reports that like any other
                    // IOException.
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Progress is posted only when the whole percentage changes, which is
                            // at most 101 posts per download. For example, with total = 1,000,000,
                            // the first 8192-byte chunk gives percent 0 and posts 0.008192, and
                            // the next chunk gives done = 16384 and percent 1, so it posts again.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final float progress = done / (float) total;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "download failed", e);
                    // The partly written file is deleted so a truncated package is never left
                    // under fileName.
                    file.delete();
                    postFileError(callback, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                } finally {
                    // Both streams and the response are closed on every path before onResponse is
                    // posted, so the file is complete and released when the callback opens it.
                    closeQuietly(in);
                    closeQuietly(out);
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }
        });
    }

    private void request(Request request, final Callback callBack) {
        HttpUtil.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed", e);
                // getMessage can be null for some IOExceptions, and toString at least names the
                // exception class.
                postError(callBack, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    postError(callBack, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                } finally {
                    // The response is closed in finally even when reading fails. Its status code
                    // can still be checked after closing.
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // The error text carries the status and the raw body. For example, a 404 with
                    // body "nf" gives "HTTP 404 nf".
                    postError(callBack, "HTTP " + response.code() + " " + body);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        });
    }

    private void postError(final Callback callBack, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }

    private void postFileError(final FileCallback callback, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * A failure while closing is ignored, because by this point the download result has already
     * been decided.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
