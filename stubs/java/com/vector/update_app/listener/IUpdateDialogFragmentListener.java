// Replacement of library update_app (com.vector.update_app, the form the app calls): told what the user did in the update dialog.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    /** The user chose to update; the download starts next. */
    void onUpdate();

    /** The user put the update off. */
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
