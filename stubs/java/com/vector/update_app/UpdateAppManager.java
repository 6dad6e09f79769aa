// Replacement of library update_app (com.vector.update_app, the form the app calls): asks the update server, offers the new version, downloads it and hands it to the installer.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * checkNewApp sends the params to the update url through the HttpManager and hands the answer to
 * the UpdateCallback. Its default hasNewApp shows the update dialog: the new version and its log,
 * an update button, and (unless the update is forced) a button to put it off. Update downloads
 * the APK through the HttpManager into the target path, showing the progress in a dialog, and
 * then opens it with the package installer.
 */
public class UpdateAppManager {

    public interface OnDialogShow {
        /** The update dialog has just been shown. */
        void dialogShow();
    }

    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final boolean mPost;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    private final IUpdateDialogFragmentListener mDialogListener;
    private OnDialogShow mOnDialogShow;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mPost = builder.post;
        mParams = builder.params;
        mTargetPath = builder.targetPath;
        mDialogListener = builder.dialogListener;
    }

    /** Registers what runs each time the update dialog shows. */
    public void checkShow(OnDialogShow onDialogShow) {
        mOnDialogShow = onDialogShow;
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    /**
     * Asks the update server (POST or GET as set) and lets callback decide what follows.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        UpdateAppBean bean = result == null ? null : callback.parseJson(result);
                        if (bean != null && "Yes".equals(bean.getUpdate())) {
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.noNewApp(error);
                    }
                });
            }
        };
        Map<String, String> params = mParams != null ? mParams : new HashMap<String, String>();
        if (mPost) {
            mHttpManager.asyncPost(mUpdateUrl, params, answer);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, params, answer);
        }
    }

    private boolean activityGone() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Shows the update dialog for bean; a forced update (constraint) can neither be put off nor
     * cancelled.
     */
    void showDialog(final UpdateAppBean bean) {
        if (activityGone()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.update_app_title,
                        TextUtils.isEmpty(bean.getNewVersion()) ? "" : bean.getNewVersion()))
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton(R.string.update_app_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialogListener != null) {
                            mDialogListener.onUpdate();
                        }
                        download(bean);
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton(R.string.update_app_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialogListener != null) {
                        mDialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDialogListener != null) {
                        mDialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (mOnDialogShow != null) {
            mOnDialogShow.dialogShow();
        }
    }

    private String apkName(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        if (url != null) {
            String last = Uri.parse(url).getLastPathSegment();
            if (last != null && last.toLowerCase().endsWith(".apk")) {
                return last;
            }
        }
        String version = TextUtils.isEmpty(bean.getNewVersion()) ? "new" : bean.getNewVersion();
        return mActivity.getPackageName() + "_" + version + ".apk";
    }

    /**
     * Downloads the new version into the target path, with its progress in a dialog (the only
     * progress shown: no notification is posted, as dismissNotificationProgress asks). A forced
     * update's progress dialog cannot be closed, and after a failure the update dialog returns.
     */
    private void download(final UpdateAppBean bean) {
        if (activityGone() || TextUtils.isEmpty(bean.getApkFileUrl())) {
            return;
        }
        final ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        final AlertDialog progress = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.update_app_downloading)
                .setView(bar)
                .setCancelable(!bean.isConstraint())
                .create();
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        String folder = mTargetPath;
        if (TextUtils.isEmpty(folder)) {
            folder = mActivity.getCacheDir().getAbsolutePath();
        }
        mHttpManager.download(bean.getApkFileUrl(), folder, apkName(bean), new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(final float fraction, long total) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        bar.setProgress(Math.round(fraction * 100));
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissQuietly(progress);
                        if (activityGone()) {
                            return;
                        }
                        Toast.makeText(mActivity, mActivity.getString(R.string.update_app_download_failed,
                                error == null ? "" : error), Toast.LENGTH_LONG).show();
                        if (bean.isConstraint()) {
                            showDialog(bean);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final File file) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissQuietly(progress);
                        install(file);
                    }
                });
            }
        });
    }

    private void dismissQuietly(AlertDialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its window went away with the activity
        }
    }

    private void install(File apk) {
        if (activityGone() || apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            tellDownloaded(apk);
        } catch (RuntimeException e) {
            // A file:// URI cannot leave the app on newer systems; the file is there to open by hand.
            tellDownloaded(apk);
        }
    }

    private void tellDownloaded(File apk) {
        Toast.makeText(mActivity, mActivity.getString(R.string.update_app_downloaded, apk.getAbsolutePath()),
                Toast.LENGTH_LONG).show();
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** true: the check is a POST; false (default): a GET. */
        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** Folder the new version is downloaded into. */
        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /**
         * No notification shows the download's progress. This manager never posts one (its
         * progress shows in a dialog), so this only keeps the caller's chain.
         */
        public Builder dismissNotificationProgress() {
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new IllegalStateException("UpdateAppManager needs an activity, an HttpManager and an update url");
            }
            return new UpdateAppManager(this);
        }
    }
}
