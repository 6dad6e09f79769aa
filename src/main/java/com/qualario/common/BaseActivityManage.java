/*
 * Base FragmentActivity that keeps one static activity list shared by every subclass and offers
 * static image-loading setup. Each instance removes itself from the list in onDestroy, and
 * moveActivityByClass and closeApp finish activities taken from it. backToHome falls back to
 * closeApp if the home screen cannot be started. initImageLoader must set up the ImageLoader
 * singleton before getOptions results are used for display, as ImageFetcher does.
 */
package com.qualario.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.TalraVik.lyg.R;
import com.qualario.tools.UmpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class BaseActivityManage extends FragmentActivity {
    public boolean isFinshed = false;
    /** 自定义退出管理器 */
    public static ArrayList<Activity> currentActivityList = new ArrayList<Activity>();
    public static boolean isNeedInterSmsCenter = false;
    public static boolean isNormalStart = false; // 设置是否通用启动

    // 初始化图片下载器
    @SuppressWarnings("deprecation")
    public static void initImageLoader(Context context) {
        // 创建默认的ImageLoader配置参数
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // 线程优先级
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Names disk-cache files by the MD5 of the image URI, so any URL maps to a fixed-length
        // file name.
        config.discCacheFileNameGenerator(new Md5FileNameGenerator());
        // 20MB
        config.discCacheSize(20 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // 初始化UniverdsalImageLoader
        ImageLoader.getInstance().init(config.build());
    }

    public static DisplayImageOptions getOptions(int id) {
        // An id of 0 means no placeholder was chosen, so the wd_tx drawable is used instead.
        // ImageFetcher passes its own id field, which is 0 until setLoadingImage runs.
        if (id == 0) {
            id = R.drawable.wd_tx;
        }
        // One drawable serves as the loading, empty-URI and failure image. RGB_565 uses 2 bytes
        // per pixel instead of the 4 used by ARGB_8888, and it drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(id) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(id)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(id) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
        return options;
    }

    /**
     * 关闭列表中第一个属于指定类的Activity
     *
     * @param cl
     */
    @SuppressLint("NewApi")
    protected void moveActivityByClass(Class<Activity> cl) {
        ArrayList<Activity> currentActivityList2 = currentActivityList;
        for (int i = 0; i < currentActivityList2.size(); i++) {
            Activity activity = currentActivityList2.get(i);
            // Classes are compared exactly, so a subclass of cl does not match. Only the first
            // match is finished, and it stays in the list until its own onDestroy removes it.
            if (activity.getClass() == cl) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from super.onCreate is logged and swallowed, so creation carries on
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            UmpLog.i("onCreate钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            UmpLog.i("钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
            e.printStackTrace();
        }
        // This removal comes after the try/catch, so the shared list drops this activity even when
        // super.onDestroy threw.
        if (currentActivityList.contains(this)) {
            UmpLog.i("移除：" + this.getLocalClassName());
            currentActivityList.remove(this);
        }
    }

    /**
     * @Description: (打印当前的Activity列表)
     */
    public void reStartApp() {
        // This method only logs each activity in the shared list; it does not finish or restart
        // anything.
        UmpLog.i("!!!!!!!!!!重启APP！！！！！！！重启APP，保留当前的Activity，关闭其他的Activity");
        ArrayList<Activity> currentActivityList2 = currentActivityList;
        for (Activity activity : currentActivityList2) {
            UmpLog.i("当前；；；" + activity.getComponentName());
        }
    }

    /**
     * 返回桌面
     */
    public void backToHome() {
        try {
            UmpLog.i("返回桌面");
            // Starting the home screen in a new task leaves this app's activities alive in the
            // background. closeApp runs only if starting the home screen throws.
            Intent i1 = new Intent(Intent.ACTION_MAIN);// 创建 Action 为 Main 的 Intent
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置 Intent
            // 的launchFlags 为
            // FLAG_ACTIVITY_NEW_TASK
            i1.addCategory(Intent.CATEGORY_HOME); // 添加 Category 为 Home
            // 的Intent Category
            startActivity(i1);
        } catch (Exception e) {
            UmpLog.i("返回桌面出错，采用方案二关闭所有应用");
            e.printStackTrace();
            this.closeApp();
        }
    }

    /**
     * @Description: (关闭列表中除最后一个外的Activity及当前Activity，并清空列表)
     */
    private void closeApp() {
        UmpLog.i("!!!!!!!!!!关闭所有的Activity");
        ArrayList<Activity> currentActivityList2 = currentActivityList;
        for (Iterator<Activity> iterator = currentActivityList2.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();

            UmpLog.i("当前；；；" + activity.getComponentName());
            // hasNext is checked after next, so the list's last entry is never finished here. With
            // [A, B, C], only A and B are finished, and then this activity itself.
            if (iterator.hasNext()) {
                UmpLog.i("移除；；；" + activity.getComponentName());
                activity.finish();
            }
        }
        finish();
        // The list is replaced rather than cleared. Later onDestroy calls therefore find those
        // activities absent and skip removal, and any reference to the old list keeps its entries.
        currentActivityList = new ArrayList<Activity>();

    }

}
