/*
 * Sends HTTP POST requests, either through a shared asynchronous client or through a synchronous
 * client the caller supplies, and parses XML responses into objects. The single instance is built
 * the first time the class is used. It loads a key store from a raw resource, wraps it in a
 * SecureSocketFactory, and sets the cookie store, timeout and connection limit on the shared
 * client. The synchronous variants repeat that setup on the caller's client at every call and
 * share the same persistent cookie store, so cookies carry across both paths. Every execute method
 * catches and prints exceptions, so one thrown while starting a request never reaches the caller
 * or the handler.
 */
package com.pelnezo.asynchttp;

import android.content.Context;

import com.pelnezo.application.Initializer;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.ResourceUtil;
import com.pelnezo.utils.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AsyncHttpExecute {

    private static final String TAG = AsyncHttpExecute.class.getName();
    private final AsyncHttpClient client;
    private final CookieStore cookieStore;

    // 最大连接数
    private final static int RETRIES = 3;
    // 超时时间
    private final static int TIME_OUT = 20 * 1000;

    private final static String STORE_PASS = "ivms8700";
    private final static String STORE_ALIAS = "ivms8700";

    private KeyStore mStore;

    /**
     * Created eagerly at class initialization; the constructor reads the Application, so
     * Initializer.initialize must have run first.
     */
    private static AsyncHttpExecute ins = new AsyncHttpExecute();

    public synchronized static AsyncHttpExecute getIns() {
        if (null == ins) {
            ins = new AsyncHttpExecute();
        }
        return ins;
    }

    private AsyncHttpExecute() {
        InputStream stream = null;
        client = new AsyncHttpClient();
        cookieStore = new PersistentCookieStore(Initializer.getApplication()
                .getApplicationContext());
        // If loading the key store or building the factory fails, the rest of this block is
        // skipped, so the shared client keeps the library's default timeout and connection limit
        // and gets no cookie store.
        try {
            mStore = KeyStore.getInstance(KeyStore.getDefaultType());
            stream = Initializer.getApplication().getApplicationContext()
                    .getResources().openRawResource(ResourceUtil.getRawId(STORE_ALIAS));
            mStore.load(stream, STORE_PASS.toCharArray());
            SSLSocketFactory factory = new SecureSocketFactory(mStore, STORE_PASS);

            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(factory);
            client.setCookieStore(cookieStore);
            client.setTimeout(TIME_OUT);
            client.setMaxConnections(RETRIES);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 返回字符串解析
     */
    public Object parser(String xml, Class<?> cls) {
        // Returns null for empty input, a null class or any parse error, so callers cannot tell
        // these cases apart.
        try {
            if (StringUtil.isStrEmpty(xml) || cls == null)
                return null;
            Serializer serializer = new Persister();
            // Encodes to UTF-8 bytes and decodes them as UTF-8 again, so the Persister reads the
            // same characters the string held.
            InputStreamReader sr = new InputStreamReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "utf-8");
            return serializer.read(cls, sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ByteArrayEntity支持执行啊
     *
     * @param url     请求地址
     * @param param   提交的参数
     * @param handler 执行handler
     */
    public void execute(Context context, String url, String param,
                        AsyncHttpResponseHandler handler) {
        // An empty param gives a null entity, so the POST carries the headers but no body.
        try {
            client.post(context, url, createHeaders(),
                    createEntity(param), null, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's SyncHttpClient runs the request before post returns, so the log line below is
     * written only after the request has completed.
     */
    public void execute(Context context, String url, String param, ResponseHandlerInterface handler, SyncHttpClient client) {
        try {
            client.setCookieStore(cookieStore);
            // A fresh factory is built on every call from the key store the constructor loaded.
            SSLSocketFactory factory = new SecureSocketFactory(mStore, STORE_PASS);
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(factory);
            client.setTimeout(TIME_OUT);
            client.setMaxConnections(RETRIES);
            client.post(context, url, createHeaders(), createEntity(param),
                    null, handler);
            Logger.i(TAG, "execute() called");
        } catch (Exception e) {
            Logger.i(TAG, "execute() exception!");
            e.printStackTrace();
        }
    }

    /**
     * @param url     请求地址
     * @param params  请求参数
     * @param handler 执行handler
     */
    public void execute(String url, RequestParams params,
                        AsyncHttpResponseHandler handler) {
        // When params or handler is null, nothing is sent and the handler is never called.
        if (params != null && handler != null) {
            try {
                client.post(url, params, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void execute(String url, RequestParams params,
                        ResponseHandlerInterface handler, SyncHttpClient client) {
        if (params != null && handler != null && client != null) {
            try {
                // This is a JVM-wide system property, so turning off SNI here is not limited to
                // this client.
                System.setProperty("jsse.enableSNIExtension", "false");
                client.setCookieStore(cookieStore);
                SSLSocketFactory factory = new SecureSocketFactory(mStore, STORE_PASS);
                factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                client.setSSLSocketFactory(factory);
                client.setTimeout(TIME_OUT);
                client.setMaxConnections(RETRIES);
                client.post(url, params, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建http请求Header
     */
    private Header[] createHeaders() {
        // Used only by the entity-based posts; the RequestParams variants leave headers to the
        // library.
        List<Header> headers = new ArrayList<Header>();
        try {
            headers.add(new BasicHeader(HTTP.CONN_DIRECTIVE,
                    HTTP.CONN_KEEP_ALIVE));
            headers.add(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/x-www-urlencoded; charset=" + HTTP.UTF_8));
            return headers
                    .toArray(new Header[headers.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理http提交XML文档实体内容
     */
    private HttpEntity createEntity(String param) {
        // Null for empty input; otherwise the string's UTF-8 bytes with no further encoding.
        try {
            if (StringUtil.isStrEmpty(param))
                return null;
            byte[] b = param.getBytes("utf-8");
            return new ByteArrayEntity(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
