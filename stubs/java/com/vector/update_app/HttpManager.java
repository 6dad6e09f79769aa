// Replacement of library update_app (com.vector.update_app, the form the app calls): the network access the update manager is given.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/**
 * Implemented by the app (http.OkGoUpdateHttpUtil). Callbacks may come on any thread; the
 * update manager moves its work to the main thread itself.
 */
public interface HttpManager {

    /** GET url with params as its query. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** POST params to url as a form. */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the folder path under the name fileName. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        /** The response body. */
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /**
         * @param progress share downloaded so far, 0 to 1
         * @param total    size of the file in bytes, -1 if unknown
         */
        void onProgress(float progress, long total);

        void onError(String error);

        /** The download is complete. */
        void onResponse(File file);

        /** The download starts. */
        void onBefore();
    }
}
