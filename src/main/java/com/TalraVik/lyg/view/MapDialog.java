/*
 * Builds an action sheet that offers driving routes in whichever of two map apps is installed,
 * detected by package name once in the constructor. Each installed app adds one sheet item, and
 * its click launches that app through a URI intent. The click handlers read the fields only when
 * tapped, so setInfo and setDInfo can be called any time before the user taps. setInfo resets type
 * to 0, so setDInfo must come after it, since type 1 still takes its origin from setInfo. show and
 * checkMap both rely on the same isMap flag.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapDialog {
    private ActionSheetDialog actionSheetDialog;
    private String address;
    private Context mContext;
    /**
     * Set to true as soon as either app adds an item and never set back, so it means at least one
     * item exists.
     */
    private boolean isMap;
    private String mLatitude;
    private String mLongitude;
    private String mDLatitude;
    private String mDLongitude;
    /**
     * 0 routes to the text address and 1 to the setDInfo coordinates; it is 0 by default before
     * either setter runs.
     */
    private int type;

    public void setInfo(String mLatitude, String mLongitude, String address) {
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.address = address;
        this.type = 0;
    }

    public void setDInfo(String mDLatitude, String mDLongitude) {
        this.mDLatitude = mDLatitude;
        this.mDLongitude = mDLongitude;
        this.type = 1;
    }

    public MapDialog(Context mContext) {
        this.mContext = mContext;
        actionSheetDialog = new ActionSheetDialog(mContext);
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        // Each isAvilible call scans the full installed-package list, so building this dialog
        // scans it twice.
        if (isAvilible(mContext, "com.baidu.BaiduMap")) {
            isMap = true;
            actionSheetDialog.addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent();
                    // This entry ignores type and always routes to the address, so setDInfo has no
                    // effect here. The address is encoded; the coordinates are concatenated as given.
                    intent.setData(Uri.parse("baidumap://map/direction?region=lianyungang" +
                            "&origin=" + mLatitude + "," + mLongitude +
                            "&destination=" + Uri.encode(address) + "&mode=driving&src=andr.baidu.openAPIdemo"));
                    mContext.startActivity(intent); //启动调用
                }
            });
        }

        if (isAvilible(mContext, "com.autonavi.minimap")) {
            isMap = true;
            actionSheetDialog.addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    try {
                        String uri = "";
                        // In type 0 the destination goes in as a name (dname), and in type 1 as
                        // coordinates (dlat/dlon), always starting from the setInfo origin.
                        if (type == 0) {
                            uri = "amapuri://route/plan/?sourceApplication=" + "智慧港城"
                                    + "&slat=" + mLatitude + "&slon=" + mLongitude
                                    + "&dname=" + escapeQuery(address) + "&dev=0&t=0";
                        } else if (type == 1) {
                            uri = "amapuri://route/plan/?sourceApplication=" + "智慧港城"
                                    + "&slat=" + mLatitude + "&slon=" + mLongitude
                                    + "&dlat=" + mDLatitude + "&dlon=" + mDLongitude
                                    + "&dev=0&t=0";
                        }

                        // Parses the assembled string into an Intent; if the string is malformed,
                        // the catch below only prints the trace, so the tap does nothing visible.
                        Intent intent = Intent.getIntent(uri);
                        mContext.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    // Escapes only the characters that would split or cut the query; other text stays as given.
    private static String escapeQuery(String s) {
        // Example: "A&B #1" becomes "A%26B %231"; the space is left as is. "%" is replaced first
        // so the escapes added after it are not escaped again.
        return s == null ? null : s.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }

    public void show() {
        if (actionSheetDialog != null) {
            // With no map app installed the sheet is silently not shown, so callers can use
            // checkMap beforehand to choose another path.
            if (isMap) {
                actionSheetDialog.show();
            }
        }
    }

    //判断是否有app
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // A linear search over the collected names; an exact, case-sensitive package name is
        // needed.
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Returns isMap as is, true only if the constructor found at least one supported app.
     */
    public boolean checkMap() {
        if (isMap) {
            return true;
        }
        return false;
    }
}
