/*
 * Holds app-wide static values and helpers for network uploads: the app version and device model,
 * a lazily cached device ID, a local IP lookup, an in-memory token, and a mapping from telephony
 * network types to 2G/3G/4G classes. appVersion is computed in the static initializer through
 * LYGApplication.getAppContext(), so the application context must already exist when this class is
 * first touched. Other helpers also reach system services through that context. The list getters
 * build fresh menu entries of MyAccountItemAplication (title, drawable, subtitle) on every call.
 */
package com.qualario.open.sdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.application.LYGApplication;
import com.qualario.bean.entity.MyAccountItemAplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 数据上传常量以及状态判断等
 *
 */
public class Constants {
	private static String baseUrl = "";
    /**
     * Empty until getImei first stores a device ID here; it is refilled whenever it is null or
     * empty.
     */
    private static String imei = "";
    /**
     * getLocalIpAddress queries the network only while this is empty.
     */
    private static String ipAddress = "";//ip地址
    /**
     * Public and not final, so any caller may change it; it starts at -1.
     */
    public static int qrInfo = -1;
	//获取应用Version
	public static final String appVersion = getAppVersionName(LYGApplication.getAppContext());
	
	//获取应用的机型
	public static final String MODEL = Build.MODEL;
	/**
	 * Codes returned by getNetworkClass; 0 means the type fell into none of the listed groups.
	 */
	public static final int NETWORK_CLASS_UNKNOWN = 0;

	/**
	 * The values 1, 2 and 3 order the classes from 2G up to 4G.
	 */
	public static final int NETWORK_CLASS_2_G = 1;
	public static final int NETWORK_CLASS_3_G = 2;
	public static final int NETWORK_CLASS_4_G = 3;

	/**
	 * Network type is unknown
	 */
	public static final int NETWORK_TYPE_UNKNOWN = TelephonyManager.NETWORK_TYPE_UNKNOWN;

	/**
	 * Current network is GPRS
	 */
	public static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;

	/**
	 * Current network is EDGE
	 */
	public static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;

	/**
	 * Current network is UMTS
	 */
	public static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS;

	/**
	 * Current network is CDMA: Either IS95A or IS95B
	 */
	public static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;

	/**
	 * Current network is EVDO revision 0
	 */
	public static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;

	/**
	 * Current network is EVDO revision A
	 */
	public static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;

	/**
	 * Current network is 1xRTT
	 */
	public static final int NETWORK_TYPE_1xRTT = TelephonyManager.NETWORK_TYPE_1xRTT;

	/**
	 * Current network is HSDPA
	 */
	public static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;

	/**
	 * Current network is HSUPA
	 */
	public static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;

	/**
	 * Current network is HSPA
	 */
	public static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;

	/**
	 * Current network is iDen
	 */
	public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;

	/**
	 * Current network is EVDO revision B
	 */
	public static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;

	/**
	 * Current network is LTE
	 */
	public static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;

	/**
	 * Current network is eHRPD
	 */
	public static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;

	/**
	 * Current network is HSPA+
	 */
	public static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;

	/**
	 * Current network is GSM
	 */
	public static final int NETWORK_TYPE_GSM = TelephonyManager.NETWORK_TYPE_GSM;

	/**
	 * Current network is TD_SCDMA
	 */
	public static final int NETWORK_TYPE_TD_SCDMA = TelephonyManager.NETWORK_TYPE_TD_SCDMA;

	/**
	 * Current network is IWLAN
	 */
	public static final int NETWORK_TYPE_IWLAN = TelephonyManager.NETWORK_TYPE_IWLAN;
	/**
	 * Public fixed identifier string for other classes; no method here reads it.
	 */
	public static final String POSID="000100000006";

	public static String getBaseUrl() {
		return baseUrl;
	}

	//获取手机的IMEI码
	@SuppressLint("NewApi")
	public static String getImei() {
		// The platform call needs the phone-state permission. If it returns null, the null check
		// makes the next call query again instead of caching the miss.
		if(imei==null||imei.isEmpty()){
			TelephonyManager tm = (TelephonyManager) LYGApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			imei =  tm.getDeviceId();
			return imei;
		}else{
			return imei;
		}
	}

	/**
	 * Reads versionName from the package manager. It returns "" when the name is null or empty, or
	 * when the lookup throws; the exception is swallowed, so callers never see a failure, only an
	 * empty string.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Runs the lookup only while ipAddress is empty; otherwise it falls through to return null. On
	 * a connected Wi-Fi network with Wi-Fi enabled, it returns the Wi-Fi address via intToIp. On a
	 * mobile network, it returns the host address of the first non-loopback interface address
	 * found. No active connection, another network type, or any exception gives null.
	 */
	@SuppressLint("NewApi")
	public static String getLocalIpAddress() {
		try {
			if(ipAddress.isEmpty()){
				/**
				 * 返回WIFI地址   
				 */   
				ConnectivityManager cm = (ConnectivityManager) LYGApplication.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				// ni is null when no network is active, which sends control to the null return
				// below.
				NetworkInfo ni = cm.getActiveNetworkInfo();   
				if (ni != null && ni.isConnected()) {   
					if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
						WifiManager wifiManager = (WifiManager) LYGApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
						if(wifiManager.isWifiEnabled()==true){
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();
							// The platform packs the IPv4 address into an int with its first octet
							// in the low byte, which is why intToIp reads bytes from the bottom
							// up.
							int ipAddress = wifiInfo.getIpAddress(); 
							return intToIp(ipAddress);   
						}
						else{
							// With Wi-Fi reported as disabled, the first non-loopback address
							// found only acts as a trigger; the value returned is still the Wi-Fi
							// manager's packed address.
							for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();   
									en.hasMoreElements();) {   
								NetworkInterface intf = en.nextElement();   
								for (Enumeration<InetAddress> enumIpAddr = intf   
										.getInetAddresses(); enumIpAddr.hasMoreElements();) {   
									InetAddress inetAddress = enumIpAddr.nextElement();   
									if (!inetAddress.isLoopbackAddress()) {
										WifiManager wifiManager1 = (WifiManager) LYGApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);   
										WifiInfo wifiInfo = wifiManager1.getConnectionInfo();   
										int ipAddress = wifiInfo.getIpAddress(); 
										return intToIp(ipAddress);   
									}   
								}   
							}   
						}
					}
					// Interfaces come in NetworkInterface enumeration order and only loopback is
					// filtered out, so the result may be an IPv6 literal rather than a dotted IPv4
					// string.
					if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {   
						for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();   
								en.hasMoreElements();) {   
							NetworkInterface intf = en.nextElement();   
							for (Enumeration<InetAddress> enumIpAddr = intf   
									.getInetAddresses(); enumIpAddr.hasMoreElements();) {   
								InetAddress inetAddress = enumIpAddr.nextElement();   
								if (!inetAddress.isLoopbackAddress()) {
									WifiManager wifiManager = (WifiManager) LYGApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);   
									WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
									int ipAddress = wifiInfo.getIpAddress(); 
									return inetAddress.getHostAddress();
								}   
							}   
						}
					}   
				} else {   
					//当前无网络连接,请在设置中打开网络   
					return null;   
				} 
			}
		} catch (Exception ex) {
			// Failures such as a SocketException from getNetworkInterfaces are only printed, and
			// the method then returns null.
			ex.printStackTrace();
		}
		return null;   

	}

	//判断网络是否连接
	public static boolean isNetworkAvailable(final Context context) {
		// Returns true only when an active network exists, reports connected, and its state is
		// CONNECTED. If it is connected but in another state, a toast is shown and false comes
		// from the last line. Toast needs a thread with a Looper, so call this from the main
		// thread.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}else{
					Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				}
			}else{
				return false;
			}
		}
		return false;
	}
	/**
	 * Calculates the type of network.
	 *
	 * @param type the type, one of {@link TelephonyManager#NETWORK_TYPE_UNKNOWN}, etc.
	 * @return one of {@link Constants#NETWORK_CLASS_2_G}, {@link Constants#NETWORK_CLASS_3_G}, or {@link Constants#NETWORK_CLASS_4_G}
	 */
	public static int getNetworkClass(int type) {
		// Example: NETWORK_TYPE_HSPAP returns NETWORK_CLASS_3_G (2), and NETWORK_TYPE_LTE returns
		// NETWORK_CLASS_4_G (3). NETWORK_TYPE_GSM and NETWORK_TYPE_IWLAN are defined above but not
		// listed here, so they fall to the default and return NETWORK_CLASS_UNKNOWN (0), as does
		// any unrecognised type.
		switch (type) {
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
		case NETWORK_TYPE_TD_SCDMA:
			return NETWORK_CLASS_3_G;
		case NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	private static String intToIp(int i) {   

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)   
				+ "." + (i >> 24 & 0xFF);   
	}
	/**
	 * Kept in memory only, starting as ""; it is lost when the process ends, unlike the
	 * token-related values that SharePreferencesUtils persists.
	 */
	private static String token1 = "";
	public static void setToken(String token) {
		token1 = token;
	}
	public static String getToken() {
		return token1;
	}

	//定义存放图片和文本覆盖物的实体类
	private static List<MyAccountItemAplication> listBus;
	/**
	 * Each getter below replaces its field with a new list, so the field only holds the list
	 * returned last; earlier returned lists are not touched by later calls.
	 */
	private static List<MyAccountItemAplication> listGov;
	private static List<MyAccountItemAplication> listLive;
	private static List<MyAccountItemAplication> listMall;
	private static List<MyAccountItemAplication> listNew;
	//返回应用存放图片和文本覆盖物的ListBus实体类
	public static List<MyAccountItemAplication> getListBus(){
		// The entries are added in the order callers receive them: title, drawable resource id,
		// subtitle.
		listBus = new ArrayList<MyAccountItemAplication>();
		//交通出行
		listBus.add(new MyAccountItemAplication("违章查询", R.drawable.new_pic_wz, "交通违规，扣分罚款情况~"));
		listBus.add(new MyAccountItemAplication("公共自行车", R.drawable.new_pic_zxc, "绿色出行，低碳生活~"));
		listBus.add(new MyAccountItemAplication("巴士订票", R.drawable.new_pic_bs, "计划出行，订票方便快捷~"));
		return listBus;
	}
	//返回应用存放图片和文本覆盖物的ListGov实体类
	public static List<MyAccountItemAplication> getListGov(){
		// A fresh list of three entries is built on each call.
		listGov = new ArrayList<MyAccountItemAplication>();
		//政务民生
		listGov.add(new MyAccountItemAplication("社保查询", R.drawable.new_pic_sheb, "养老保险，医疗保险查询~"));
		listGov.add(new MyAccountItemAplication("公积金查询", R.drawable.new_pic_zfggj, "住房公积金额度查询~"));
		listGov.add(new MyAccountItemAplication("生活缴费", R.drawable.new_pic_shjf, "水、电、燃气快速缴费~"));
		return listGov;
	}
	//返回应用存放图片和文本覆盖物的ListLive实体类
	public static List<MyAccountItemAplication> getListLive(){
		// Two entries, rebuilt on each call like the other getters.
		listLive= new ArrayList<MyAccountItemAplication>();
		//便捷生活
		listLive.add(new MyAccountItemAplication("汽车租赁",R.drawable.new_pic_qczl,"汽车租赁，安全保障~"));
		listLive.add(new MyAccountItemAplication("新能源车充电",R.drawable.new_pic_jnccd,"充电更高效，方便~"));
		return listLive;
	}
	//返回应用存放图片和文本覆盖物的ListMall实体类
	public static List<MyAccountItemAplication> getListMall(){
		// Two entries; the second uses a drawable outside the new_pic_ naming used by the others.
		listMall = new ArrayList<MyAccountItemAplication>();
		//快购商城
		listMall.add(new MyAccountItemAplication("餐饮美食",R.drawable.new_pic_meishi,  "超值美味，好评多多~"));
		listMall.add(new MyAccountItemAplication("外卖配送",R.drawable.sy_wm, "准时，准确服务保障~"));
		return listMall;
	}
	//返回应用存放图片和文本覆盖物的ListNew实体类
	public static List<MyAccountItemAplication> getListNew(){
		// Three entries, rebuilt and stored in listNew on each call.
		listNew = new ArrayList<MyAccountItemAplication>();
		//新闻资讯
		listNew.add(new MyAccountItemAplication("热点新闻", R.drawable.new_pic_xwrd, "您关心的就是热点~"));
		listNew.add(new MyAccountItemAplication("本地资讯", R.drawable.new_pic_zx, "连云港城市信息资讯~"));
		listNew.add(new MyAccountItemAplication("通知通告", R.drawable.new_pic_tongz, "最新通知通告别错过哦~"));
		return listNew;
	}
}
