// Replacement of library update_app (com.vector.update_app, the form the app calls): the steps of a version check the caller shapes.
package com.vector.update_app;

/**
 * Steps of UpdateAppManager.checkNewApp: onBefore, the request, onAfter, then parseJson on the
 * server's answer and hasNewApp or noNewApp.
 */
public abstract class UpdateCallback {

    /** Turns the update server's answer into a bean; its update "Yes" offers the new version. */
    protected abstract UpdateAppBean parseJson(String json);

    /** A newer version is there: shows the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog(updateApp);
    }

    /** Before the request is sent. */
    protected void onBefore() {
    }

    /** After the answer (or the failure) came. */
    protected void onAfter() {
    }

    /** No newer version, or the check failed; error tells which. */
    protected void noNewApp(String error) {
    }
}
