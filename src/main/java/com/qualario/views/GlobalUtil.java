/*
 * Static helpers for an Android app: reading the app's own version and signing-certificate data,
 * checking network state, validating and formatting user input such as amounts, card numbers, ID
 * numbers and expiry dates, converting money between yuan and fen text, building dialogs, toasts
 * and drawables, and formatting dates. Money arithmetic runs convertYuanTofen, then whole-number
 * long math, then convertFenToYuan, which calls Cent2Dollar to place the decimal point. The only
 * shared state is three static fields. The reused Toast and lastContext are written by
 * showToast(Context, String, int). lastClickTime is read and written by isFastDoubleClick. None of
 * them is synchronised.
 */
package com.qualario.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static members, and the private constructor blocks instances. The DefaultLocale lint
 * suppression covers the String.format and toUpperCase calls that use the device's default locale.
 */
@SuppressLint("DefaultLocale")
public final class GlobalUtil {
    private static final String TAG = "GlobalUtil";
    /**
     * Time in milliseconds of the last click that isFastDoubleClick let through. It starts at 0,
     * so the first call sees a huge gap and is treated as a normal click.
     */
    private static long lastClickTime;
    /**
     * Application context of the most recent caller of showToast(Context, String, int), written in
     * both branches there.
     */
    private static Context lastContext;
    private GlobalUtil() {
    }

    /**
     * Reads versionCode of the running app's own package. If the package manager cannot find it,
     * the exception is swallowed and the result stays 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    /**
     * Concatenates the rows of A and then the rows of B. If either array is null the other one is
     * returned as the same object, and null comes back only when both are null. toArray(A) reuses
     * A only when every row fits, which happens only when B is empty; otherwise a new array of A's
     * runtime type is made. For example, 2 rows and 3 rows give a new 5-row array.
     */
    public static String[][] unite(String[][] A , String[][] B) {
        if(A == null && B == null) return null;
        else if(A!=null && B == null) return A;
        else if(A==null && B != null) return B;
        else{
            List<String[]> listA = new ArrayList<String[]>(Arrays.asList(A));
            listA.addAll(Arrays.asList(B));
            return listA.toArray(A);
        }
    }


    /**
     * Same package lookup as getVersionCode, but for versionName. An empty string comes back when
     * the package is not found.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 判断是否，当前存在两种可用的连接（wifi+2G/3G），(PS:只要没有连接，就返回false)。
     * 
     * @param context
     * @return true|false
     */
    public static boolean hasMoreThanOneConnection(Context context) {
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Counts every known network that reports itself connected at the same moment. For
            // example, Wi-Fi plus mobile data gives a counter of 2 and a result of true. A null
            // manager gives false.
            NetworkInfo[] info = manager.getAllNetworkInfo();
            int counter = 0;
            for (int i = 0; i < info.length; i++) {
                if (info[i].isConnected()) {
                    ++counter;
                }
            }
            if (counter > 1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断当前网络连接是否是已连接的Wifi网络.(PS:当无任何网络连接时，返回false)
     * 
     * @param context
     * @return true|false
     */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Only the active network is inspected, so the result is true only when the default
            // connection is Wi-Fi.
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    // 判断当前网络连接是否是可用的网络，不只是是否已经连接.
    public static boolean isNetAvailable(Context context) {
        // Asks the active network for isAvailable without requiring isConnected. A null active
        // network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) (context
                        .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netWorkInfo = connMgr.getActiveNetworkInfo();
        if (netWorkInfo != null) {
            return netWorkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 修改文件权限
     */
    public static void chmod(String permission, String path) {
        // Starts chmod as a separate process through Runtime.exec and returns without waiting for
        // it to finish. Only a failure to start the process is caught and printed.
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.matches needs the whole string to match, so only 6 to 20 ASCII letters or digits
     * pass. "abc12" (5 characters) and "abc 123" (has a space) fail. Null or empty input returns
     * false.
     */
    public static boolean IsPassword(String pass) {
        if (!TextUtils.isEmpty(pass)) {
            String regex = "[A-Za-z0-9]{6,20}";
            return pass.matches(regex);
        }
        return false;
    }

    // 获取设备的识别码IMEI(International Mobile Equipment Identity 国际移动专用设备识别码)
    public static String getIMEI(Context context) {
        // Reads the device ID from the telephony service of the passed context.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    // 获取IMSI(International Mobile Subscriber Identification Number)国际移动用户识别码。
    public static String getIMSI(Context context) {
        // Reads the subscriber ID from the telephony service of the passed context.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 将元为单位的字符串转换为以分为单位
     * 
     * @param moneyYuan 金额以元为单位
     * @return
     */
    public static String convertYuanTofen(String moneyYuan) {
        // Works on the text, not on a number. The integer part is kept and the fraction is padded
        // or cut to exactly two digits, with no rounding. "12" gives "1200", "12.5" gives "1250",
        // "12.345" gives "1234", ".5" gives "50", and "0.05" gives "05" because an integer part of
        // zero is dropped. Empty or null input gives "0".
        String result = "";
        if (TextUtils.isEmpty(moneyYuan)) {
            result = "0";
        } else {
            int pos = moneyYuan.indexOf(".");
            if (pos == -1) {
                // With no dot, two zeros are appended to the text as it is, with no digit check.
                result = moneyYuan + "00";
            } else {
                String s1 = moneyYuan.substring(0, pos);
                if (s1 == null)
                    s1 = "";
                if (s1 != null && s1.length() <= 0)
                    s1 = "0";
                String s2 = moneyYuan.substring(pos + 1, moneyYuan.length());

                if (s2 == null)
                    s2 = "";
                if (s2 != null && s2.length() <= 0)
                    s2 = "00";
                else if (s2.length() == 1)
                    s2 = s2 + "0";
                else if (s2.length() > 2)
                    s2 = s2.substring(0, 2);
                // parseInt throws NumberFormatException when the integer part is not a plain int,
                // for example "1a" or a value above Integer.MAX_VALUE. moneyYuanAdd, moneyYuanSub
                // and moneyMul catch this exception.
                int i = Integer.parseInt(s1);
                if (i > 0)
                    result = s1 + s2;
                else
                    result = s2;
            }
        }
        return result;
    }

    // 将金额格式化为保留两位小数的字符串
    public static String FormatYuan(String moneyFen) {
        // The value is formatted as given, with no fen-to-yuan scaling, so "12.5" gives "12.50". A
        // lone "." gives "0.00" and empty or null gives "". Any other unparsable text throws
        // NumberFormatException to the caller.
        if (".".equals(moneyFen)) {
            return "0.00";
        } else if (TextUtils.isEmpty(moneyFen)) {
            return "";
        }
        double moneylong = Double.parseDouble(moneyFen);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(moneylong);

    }
    // 两个金额相加，转换出错时返回null
    public static String moneyAdd(String money1, String money2) {
        // Adds the two values as doubles and formats the sum with at most two decimals, dropping
        // trailing zeros. "1.5" and "2.25" give "3.75", and "1.5" and "1.5" give "3". Non-numeric
        // text is caught and gives null. A null argument makes parseDouble throw
        // NullPointerException, which is not caught.
        String money = null;
        try {
            double mdone = Double.parseDouble((money1));
            double mdtow = Double.parseDouble((money2));
            double totalMoney = mdone + mdtow;
            DecimalFormat df = new DecimalFormat("0.##");
            money = df.format(totalMoney);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            UmpLog.e("金额转换错误");
        }
        return money;

    }

    /**
     * 分转成元
     * 
     * @param moneyFen
     * @param isSaveDecimal 是否保留两位小数
     * @return 转换出错时返回空字符串
     */
    public static String convertFenToYuan(String moneyFen, boolean isSaveDecimal) {
        // Cent2Dollar places the decimal point by text, then the result is parsed and formatted
        // again. "1250" gives "12.50" when isSaveDecimal is true and "12.5" when it is false. When
        // Cent2Dollar fails it returns "", parseDouble then throws NumberFormatException, and
        // result stays "".
        String result = "";
        if (TextUtils.isEmpty(moneyFen)) {
            result = "";
        } else {
            try {
                String moneyYuan = Cent2Dollar(moneyFen);
                DecimalFormat df = new DecimalFormat("0.##");
                if (isSaveDecimal) {
                    df = new DecimalFormat("0.00");
                }
                result = df.format(Double.parseDouble(moneyYuan));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Turns a fen integer string into yuan text without floating point. One leading '+' is
     * stripped, the value is parsed as a long, and a point is placed before the last two digits.
     * "5" gives "0.05", "-42" gives "-0.42" and "12345" gives "123.45". Empty, null, non-integer
     * and out-of-range input are all caught and give "".
     */
    public static String Cent2Dollar(String money) {
        long s;
        try {
            if (money.charAt(0) == '+')
                money = money.substring(1);
            s = Long.parseLong(money);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The sign is removed first so that the digit-count cases below only see digits. It is put
        // back later as a leading '-'.
        boolean isNegative = false;
        if (s < 0) {
            isNegative = true;
            s = Math.abs(s);
        }
        money = Long.toString(s);
        // One digit gets "0.0" in front, two digits get "0.", and longer strings are split before
        // their last two digits.
        if (money.length() == 1) {
            if (isNegative)
                money = "-0.0" + money;
            else
                money = "0.0" + money;

        } else {
            if (money.length() == 2)
                if (isNegative)
                    money = "-0." + money;
                else
                    money = "0." + money;
            else {
                if (isNegative)
                    money = "-" + money.substring(0, money.length() - 2) + "." + money.substring(money.length() - 2);
                else
                    money = money.substring(0, money.length() - 2) + "." + money.substring(money.length() - 2);
            }
        }
        return money;
    }

    public static boolean validateMoblie(String mobileId) {
        // True only for exactly 11 digits that start with 1. A null argument throws
        // NullPointerException from startsWith.
        if (mobileId.startsWith("1") && mobileId.length() == 11 && isNumber(mobileId)) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isValideAmount(String amount) {
        if(TextUtils.isEmpty(amount)){
            return false;
        }
        // Allows an optional '+', up to 12 integer digits, and an optional point followed by up to
        // 2 decimals. Both parts may be empty, so "12.", ".5" and "+" pass. "1.234", "-1" and 13
        // integer digits fail.
        String regEx = "^[+]?\\d{0,12}([.]\\d{0,2})?$";
        return matchingText(regEx, amount);
    }

    /***
     * 根据正则表达式验证输入的字符串
     * 
     * @param regEx 验证输入的正则表达式
     * @param str 需要验证的字符串
     * @return
     */
    public static boolean matchingText(String regEx, String str) {
        // Compiles the pattern on every call and requires the whole string to match, not just a
        // part of it. A null str throws NullPointerException.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证字符串是否是数字或字母
     * 
     * @param datas
     * @return
     */
    public static boolean isNumberOrChar(String datas) {
        // The * quantifier allows zero characters, so the empty string passes.
        String regEx = "[0-9a-zA-Z]*";
        return matchingText(regEx, datas);
    }

    // 判断是否是数字
    public static boolean isNumber(String number) {
        // Also true for "" because [0-9]* allows zero digits. Callers that need a value check
        // length or emptiness themselves, as validateMoblie, checkSecret and checkCardNumber do.
        String regEx = "[0-9]*";
        return matchingText(regEx, number);
    }

    // 判断小数数字
    public static boolean isFloatNumber(String number) {
        // The bracket class also admits commas and apostrophes, not just the point, after a
        // required leading digit. So "3.14" and "1,000" pass, while ".5" and "-1" fail. Null or
        // empty returns false.
        if (!TextUtils.isEmpty(number)) {
            String regEx = "[0-9]{1}[0-9,'.']*";
            return matchingText(regEx, number);
        }
        return false;

    }

    public static String getStringFromR(Context context, int resId) {
        // Looks up a string resource. An unknown resId throws Resources.NotFoundException.
        return context.getResources().getString(resId).toString();
    }

    /**
     * 设置EditText的最大长度(单位：字符)，超过仍要输入时，会自动删除超出的字符
     * 
     * @return
     */
    /**
     * @param length 长度
     * @param activity 隐藏它的键盘
     * @return
     */
    public static TextWatcher getTextWatcher(final int length, final Activity activity) {
        // After each edit, deletes the one character at index length and hides the keyboard.
        // Changing the Editable calls afterTextChanged again, so trimming repeats until the text
        // fits. With a limit of 6 and 8 characters pasted, two passes remove the 7th and 8th
        // characters. The first length characters are always kept, even when the new text was
        // typed in the middle.
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > length) {
                    s.delete(length, length + 1);
                    hideSoftInput(activity);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        };
    }

    /**
     * 长度小于10，前面补“0”
     * 
     * @param value
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String getFormatNumberString(int value) {
        // Pads to at least two digits using the default locale. 5 gives "05", 12 gives "12" and -5
        // gives "-5".
        return String.format("%02d", value);
    }

    /**
     * 通过全局的 Application Context 得到 TelephonyManager
     * 
     * @return
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyManager;
    }

    /**
     * 验证有效期正确性
     * 
     * @param mCurrentYear
     * @param mCurrentMonth
     * @param mYear
     * @param mMonth
     */
    public static boolean isValidDate(Context context, int mCurrentYear, int mCurrentMonth, int mYear, int mMonth) {
        // The year and month to compare against come from the caller, not from the clock. The
        // checks run in order: earlier year, then same year with an earlier month, then a month
        // outside 1 to 12. The first failure shows an error toast and returns false.
        boolean flag = false;
        if (mYear < mCurrentYear) {
            showToast(context, "有效期错误");
        } else if (mYear == mCurrentYear && mMonth < mCurrentMonth) {
            showToast(context, "有效期错误");
        } else if (mMonth > 12 || mMonth < 1) {
            showToast(context, "有效期错误");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 重载GlobalUtil里的showToast,带string的ID参数,直接在Toast里面加载string的值。
     * 
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
       
        // Makes a new long-duration Toast on each call and does not touch the shared toast field,
        // so it does not replace a toast already showing. setMargin takes fractions of the screen:
        // 2% horizontally and none vertically.
        Toast tempToast =  Toast.makeText(context, getStringFromR(context, resId), Toast.LENGTH_LONG);
        tempToast.setMargin(
                0.02f,0);
        tempToast.show();
    }
    /**
     * Used only by showToast(Context, String, int). The overload that takes a Toast argument works
     * on its own parameter, which hides this field.
     */
    private static Toast toast = null;
    /**
     * 取消上一个Toast后再显示新的
     * 
     * @param context
     * @param text
     * @param duration
     */
    public static void showToast(Context context, String text, int duration) {
        // One shared Toast is used. The previous one is cancelled before the next is made, so
        // rapid messages replace each other instead of queueing. lastContext is set to the latest
        // caller's application context in both branches.
        if (toast == null ) {
            GlobalUtil.lastContext = context.getApplicationContext();
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
            toast.setMargin(
                    0.02f,0);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
            toast.setMargin(
                    0.02f,0);
            GlobalUtil.lastContext = context.getApplicationContext();
        }
        toast.show();
    }
    
    /**
     * Short-duration form of the shared-toast overload above.
     */
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 重载GlobalUtil里的showToast
     * 
     * @param context
     * @param toast
     * @param text
     */
    public static void showToast(Context context, Toast toast, String text) {
        // A non-null Toast from the caller is cancelled, given the new text and shown again. Null
        // makes a new short Toast just for this call.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setMargin(
                    0.02f,0);
        } else {
            toast.cancel();
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 隐藏软键盘
     * 
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // Returns early when there is no input manager or no focused view, or when the focused
        // view has no window token. hideSoftInputFromWindow needs that token. HIDE_NOT_ALWAYS
        // hides the keyboard unless it was shown with SHOW_FORCED. Any exception is printed, not
        // thrown.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
            UmpLog.i("a = "+activity);
            if (inputManager == null || activity.getCurrentFocus() == null)
                return;
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     * @param activity
     * @param windowToken
     */
    public static void hideSoftInput2(Activity activity, IBinder windowToken) {
        try {
            // Uses the token the caller passes, with no focus check. Any failure, including a null
            // service, is caught and printed.
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软键盘
     * @param context
     * @param view
     */
    public static void showSoftInput(Context context, View view) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it. Unlike the hide helpers, nothing
        // here is caught.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Takes the token from the window's decor view, so unlike hideSoftInput it does not need a
     * focused view.
     */
    public static void hideSoftInput2(Activity activity) {
        try {
            UmpLog.i("关闭键盘");
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no active network or it reports unavailable. On Wi-Fi the result is
     * true. On any other type, a set system default proxy host turns the result to false, so
     * mobile data with a configured proxy returns false.
     */
    public static boolean isNetworkAvailable(Context inContext) {
        Context context = inContext.getApplicationContext();
        boolean flag = true;

        ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();

        if (null == networkinfo || !networkinfo.isAvailable()) {
            flag = false;
        } else {

            if ("WIFI".equals(networkinfo.getTypeName())) {
                return flag;
            } else {
                String proxyHost = Proxy.getDefaultHost();
                if (proxyHost != null) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    public static void showAlertDialog(Activity mActivity, String msg) {

        // Message-only dialog with no buttons. The builder keeps its default cancelable setting,
        // so the back key closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setMessage(msg).show();
    }

    public static void showAlertDialog(Context mContext, String message, String title, String confirmMsg, String cancelMsg, 
                    DialogInterface.OnClickListener confrimBtnEvent, DialogInterface.OnClickListener cancelBtnEvent,boolean flag) {

        // The confirm button goes in the neutral slot, and the cancel button is added only when
        // flag is true. Cancelable is turned off on both the builder and the dialog, so back
        // cannot close it and only the buttons dismiss it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(message).setTitle(title).setCancelable(false).setNeutralButton(confirmMsg,
                        confrimBtnEvent);
        if (flag) {

	        alertDialogBuilder.setNegativeButton(cancelMsg, cancelBtnEvent);
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        if (null != alertDialog && !alertDialog.isShowing()) {

            alertDialog.show();
        }

    }

    public static void showMMSViewByPackagePath(Context context) {
        Intent intent = new Intent();
        // Targets one activity by a fixed package and class. If it is not installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }

    public static void showMMSViewByIntentFilter(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.DEFAULT");
        // Resolves by MIME type instead of a fixed class, so any installed app that handles this
        // type can open. If none matches, ActivityNotFoundException reaches the caller.
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    public static void setSmsReaded(Context context, String phonenumber) {
        ContentValues values = new ContentValues();
        values.put("read", "1");
        // Sets read to 1 for inbox rows whose address equals phonenumber exactly, passed as a
        // selection argument. A number stored in another format, such as with a country prefix, is
        // not matched.
        context.getContentResolver().update(Uri.parse("content://sms/inbox"), values, "address = ?",
                        new String[] { phonenumber });
    }

    public static final void alertDia(final Activity context, String title, String message, final boolean isCloseActivity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The OK button cancels rather than dismisses, so the cancel listener runs for the button
        // as well as for back. Either way the activity finishes when isCloseActivity is true.
        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isCloseActivity)
                    context.finish();
            }
        });
        dialog.create();
        dialog.show();
    }

    public static final void alertDia(Context context, String title, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // OK only dismisses; no caller code runs.
        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * 网络错误，请稍后再试
     * */
    public static final void alertHttpRequestFailure(Context activity) {
        // Fixed-text network failure notice shown through the three-argument alertDia.
        alertDia(activity, "提示", "网络错误，请稍后再试");
    }

    /**
     * 单一按键
     */
    public static final AlertDialog alertDia(Context context, String title, String message,
                    DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", listener);
        // Returns the shown dialog so the caller can dismiss it. A null listener still lets OK
        // close it.
        AlertDialog ad = dialog.show();
        return ad;
    }

    /**
     * @param listener
     *        点击确定或按返回键时触发的事件
     * 
     * @return
     */
    public static final AlertDialog alertDiaWithKeyDown(Context context, String title, String message,
                    final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", listener);

        // Back runs the same listener as OK, with which set to 0 rather than a button constant.
        // Returning true skips the default back handling, so the dialog stays open unless the
        // listener closes it. listener must not be null, or back throws NullPointerException.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listener.onClick(dialog, 0);
                    return true;
                }
                return false;
            }
        });
        AlertDialog ad = dialog.show();
        return ad;
    }

    /**
     * 带确定、取消按钮的Dialog
     */
    public static final void alertDia(Activity activity, String title, String message,
                    final DialogInterface.OnClickListener positiveListenr,
                    final DialogInterface.OnClickListener negativeListener,final boolean cancelable) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton("确定", positiveListenr);
        dialog.setNegativeButton("取消", negativeListener);
        
        // On key up, back calls negativeListener with which 0 but returns false. Normal back
        // handling still runs afterwards. If cancelable is true the dialog also cancels; if false
        // it stays open.
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && negativeListener != null) {
                    negativeListener.onClick(dialog, 0);
                }
                return false;
            }
        };
        dialog.setOnKeyListener(keyListener);

        dialog.create();

        // Nothing is shown when the activity is finishing, since a dialog cannot be attached to a
        // window that is going away.
        if(!activity.isFinishing())
            dialog.show();

    }
    /**
     * Fixed network-error text with a retry button. Back behaves the same as in the overload
     * above.
     */
    public static final void alertDia(Activity activity,
                    final DialogInterface.OnClickListener positiveListenr,
                    final DialogInterface.OnClickListener negativeListener,final boolean cancelable) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage("网络异常,请重试");
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton("重试", positiveListenr);
        dialog.setNegativeButton("取消", negativeListener);
        
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && negativeListener != null) {
                    negativeListener.onClick(dialog, 0);
                }
                return false;
            }
        };
        dialog.setOnKeyListener(keyListener);

        dialog.create();

        if(!activity.isFinishing())
            dialog.show();

    }
    /**
     * Same as the confirm/cancel overload, but with a fixed title and a caller-supplied message.
     * Note that message comes after the listeners in the parameter list.
     */
    public static final void alertDia(Activity activity,
                    final DialogInterface.OnClickListener positiveListenr,
                    final DialogInterface.OnClickListener negativeListener,String message,final boolean cancelable) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton("确定", positiveListenr);
        dialog.setNegativeButton("取消", negativeListener);
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && negativeListener != null) {
                    negativeListener.onClick(dialog, 0);
                }
                return false;
            }
        };
        dialog.setOnKeyListener(keyListener);

        dialog.create();

        if(!activity.isFinishing())
            dialog.show();

    }
    
    public static final AlertDialog alertDia(Activity activity, String title, String message,
            final DialogInterface.OnClickListener positiveListenr, final DialogInterface.OnKeyListener keyListener) {

       // Returns null without building anything when the activity is finishing. Otherwise it
       // returns the shown dialog. keyListener decides key handling; if it returns false for back,
       // the default cancelable builder still cancels the dialog.
       if(activity.isFinishing())
           return null;
               
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", positiveListenr);

        dialog.setOnKeyListener(keyListener);

        dialog.create();

        return   dialog.show();

    }

    public static final void alertDia(Context context, String title, String message,
                    DialogInterface.OnClickListener positiveListener, boolean isCancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Uses the platform's localized OK and Cancel strings, and the optional Cancel button only
        // dismisses. Because setCancelable is false, back cannot close the dialog, so the buttons
        // are the only way out.
        builder.setPositiveButton(android.R.string.ok
                        , positiveListener);


        if (isCancel) {
            builder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
        }

        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    // 分段输出长日志，每次前进的长度由 UmpLog.i 的返回值决定
    public static final void logLongMsg(String tag, String msg) {
        // The loop ends only when the returned counts add up to the message length, so it relies
        // on the logger returning a positive count. An empty msg logs nothing.
        int strLength = msg.length();
        int start = 0;
        while (start < strLength) {
            start += UmpLog.i(tag, msg.substring(start, strLength));
        }
    }

    /**
     * 将有效期转为通信字串
     * int 年份 四位
     * int 月份 两位
     */
    public static String formatValidate(int validateYear, int validateMonth) {
        // Builds MM/YY from the last two digits of the year and the month padded to two digits, so
        // 2034 and 5 give "05/34". A year with fewer than two digits makes subSequence throw.
        String y = String.valueOf(validateYear);
        y = y.subSequence(y.length() - 2, y.length()).toString();
        String m = String.format("%02d", validateMonth);
        String validate = m + "/" + y;
        return validate;
    }
    /**
     * 去掉有效期字符串中的“/”
     * @return
     */
    public static String formatValidate(String validate){
    	// Removes every '/', so "05/34" gives "0534". Null gives "".
    	if(validate == null) return "";
        validate = validate.replace("/", "");
        return validate;
    }
    /**
     * 将有效期转为通信字串 yymm
     * 
     * @param validate
     * @return
     */
    public static String validateSendFormate(String validate) {
        // After removing slashes, swaps the first two pairs of characters, turning MM/YY into
        // YYMM: "05/34" gives "3405". Characters past the fourth are dropped, and fewer than four
        // characters give "".
        char[] c = validate.replace("/", "").toCharArray();
        StringBuffer sb = new StringBuffer();
        if (c.length >= 4) {
            sb.append(c[2]);
            sb.append(c[3]);
            sb.append(c[0]);
            sb.append(c[1]);
        }

        return sb.toString();
    }

    /***
     * 身份格式验证
     * 
     * @param text
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static boolean checkIdentity(String text) {
        // Checks format only, with no date or check-digit validation. Null or empty returns false.
        if (!TextUtils.isEmpty(text)) {
            String id = text.toString().toUpperCase();
            // After upper-casing, matches exactly 18 characters: 17 digits followed by a digit
            // or 'X'.
            String regEx = "[0-9]{17}[0-9X]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(id);
            if (m.matches()) {
                return true;
            } else {
                return false;
            }
        }
        return false;

    }

    /**
     * 身份证号合法性验证
     * 
     * @param idCard
     */
    public static boolean personIdValidation(String idCard) {
        String regx = "[0-9]{17}X";
        String regx1 = "[0-9]{17}x";
        // Only the rege1 match decides the result. It needs a first digit from 1 to 9 and five
        // more digits. Then a year starting with 18, 19, 2 or 3, a month from 01 to 12, and a day
        // from 01-09, 11-19, 21-29, 10, 20, 30 or 31. It ends with three digits and a final digit,
        // X or x. Month-day combinations are not cross-checked, so day 31 is allowed in any month.
        // A null idCard throws NullPointerException.
        String rege1 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        Pattern p = Pattern.compile(rege1);
        Matcher m = p.matcher(idCard);
        Pattern pUpper18 = Pattern.compile(regx);
        Matcher mUpper = pUpper18.matcher(idCard);
        Pattern pLower18 = Pattern.compile(regx1);
        Matcher mLower = pLower18.matcher(idCard);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }

    }

    /***
     * 姓名
     * 
     * @param name
     * @return
     */
    public static boolean checkName(Context context, String name) {
        // Only emptiness is checked, so a name of only spaces passes.
        if (TextUtils.isEmpty(name)) {
            showToast(context, "请输入姓名");
            return false;
        }
        return true;
    }

    /**
     * 密码
     * 
     * @param secret
     * @return
     */
    public static boolean checkSecret(Context context, String secret) {
        if (TextUtils.isEmpty(secret)) {
            showToast(context, "请输入密码");
        } else {
            // Requires exactly six digits. Each failure path shows its own toast and falls through
            // to false.
            if (secret.length() == 6 && GlobalUtil.isNumber(secret)) {
                return true;
            } else {
                showToast(context, "请输入正确的密码");
            }
        }
        return false;
    }

    /**
     * 卡号
     * 
     * @param number
     * @return
     */
    public static boolean checkCardNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            showToast(context, "请输入卡号");
        } else {
            // Spaces are removed before the check, so "1234 5678" counts as 8 digits. At least 4
            // digits are needed, with no upper limit and no checksum test.
            number = number.replace(" ", "");
            if (GlobalUtil.isNumber(number) && number.length() >= 4) {
                return true;
            } else {
                showToast(context, "请输入正确的卡号");
            }
        }
        return false;
    }

    /**
     * cvv2
     * 
     * @param cvv2
     * @return
     */
    public static boolean checkCvv2(Context context, String cvv2) {
        if (TextUtils.isEmpty(cvv2)) {
            showToast(context, "请输入安全码");
        } else {
            // Requires exactly three digits.
            if (cvv2.length() == 3 && GlobalUtil.isNumber(cvv2)) {
                return true;
            } else {
                showToast(context, "请输入正确的安全码");
            }
        }
        return false;
    }

    /**
     * 日期选择验证
     * 
     * @param time
     * @return
     */
    public static boolean checkValidity(Context context, String time) {

        // Input must be exactly two digits, a slash and two digits. Anything else returns false
        // with no toast, unlike the other check methods.
        if (TextUtils.isEmpty(time) || !GlobalUtil.matchingText("[0-9]{2}[/]{1}[0-9]{2}", time)) {
            return false;
        }
        time = time.replace("/", "");
        Calendar t = Calendar.getInstance();
        int month_chose = Integer.parseInt(time.substring(0, 2));
        int year_chose = Integer.parseInt(time.substring(2, time.length()));
        boolean flag = false;
        // Input is "MM/YY", so "05/34" gives month 5 and year 34. Months 1-12 pass this check. A
        // later year than the current year minus 2000 passes, and in the current year a month
        // equal to or after the current month passes.
        if (month_chose <= 12 && month_chose >= 1) {
            int year = t.get(Calendar.YEAR) - 2000;
            if (year_chose - year > 0) {
                flag = true;
            } else if (year_chose - year == 0) {
                int month = t.get(Calendar.MONTH) + 1;
                if (month_chose - month >= 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 得到一个左侧标签
     * 
     * @param text
     * @return
     */
    public static TextView getLableView(String text, Context context) {
        TextView lableNameText = new TextView(context);
        lableNameText.setText(text);
        // Text size and colour come from shared constants, so every label built here looks the
        // same.
        lableNameText.setTextSize(DimenValues.Umpay_size_lable);
        lableNameText.setTextColor(ColorValues.Umpay_color_lable);
        return lableNameText;
    }

    /**
     * 得到一个输入框
     * 
     * @param hint
     * @param context
     * @param id
     * @return
     */
    public static EditText getEditView(String hint, Context context, int id) {
        EditText edit = new EditText(context);
        // The id is set so the field can be found later by id. It should be unique within the
        // layout it is added to.
        edit.setId(id);
        edit.setHint(hint);
        edit.setTextSize(DimenValues.Umpay_size_content);
        edit.setTextColor(ColorValues.Umpay_color_content);
        return edit;
    }

    public static String amount2Str(String moneyStr) {
        String moneyRtn = "";
        if (TextUtils.isEmpty(moneyStr)) {
            moneyRtn = "";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // Formats to two decimals and appends the yuan character, so "3" becomes "3.00" with
            // the character after it. Non-numeric text throws NumberFormatException to the caller.
            moneyRtn = df.format(Double.parseDouble(moneyStr)) + '元';
        }
        return moneyRtn;
    }

    /**
     * 卡号以******显示
     * 
     * @param cardNo
     * @return
     */
    public static String getFormateCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        } else if (cardNo.length() >= 10) {
            String s = "";
            for (int i = 0; i < cardNo.length() - 10; i++) {
                s += "*";
            }

            String temp = cardNo.substring(0, 6) + s + cardNo.substring(cardNo.length() - 4);

            return temp;
        }
        return cardNo;
    }

    /**
     * 身份证号显示
     * 
     * @param indentity
     * @return
     */
    public static String getFormateIdentity(String indentity) {
        if (TextUtils.isEmpty(indentity)) {
            return "";
        } else if (indentity.length() >= 12) {
            String s = "";
            for (int i = 0; i < indentity.length() - 12; i++) {
                s += "*";
            }

            String temp = indentity.substring(0, 2) + s + indentity.substring(indentity.length() - 2);

            return temp;
        }
        return indentity;
    }

    /**
     * 重复图片
     * 
     * @param picImagePath drawable目录下的图片名字
     * @return
     */
    public static BitmapDrawable getRepeatImage(Context context, String picImagePath) {
        // The drawable is looked up by name, decoded, and tiled in both directions, so as a
        // background it repeats the image instead of stretching it.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Utils.getDrawableID(context, picImagePath));
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);// 抖动的方式填充平铺
        return bd;
    }

    /**
     * 绘制带有文字的图片
     * 
     * @param context
     * @param resId 图片文件ID
     * @param text 要绘制的文字
     * @return
     */

    public static Drawable addTextOnDrawable(Context context, int resId, String text) {
        // 在某张图片上绘制文本
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);

        // 获取图片的宽和高
        int w = bmp.getWidth();
        // Draws onto a new mutable ARGB_8888 bitmap the size of the decoded resource, and the
        // original image is copied in first as the base layer.
        int h = bmp.getHeight();
        // 创建一个空的Bitmap ,在上面绘制(bmpDst,宽,高，ARGB位图的色彩)--前两个是宽、高
        Bitmap bmpDst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // java画板在此bitmap上创建canvas
        Canvas canvas = new Canvas(bmpDst);
        // 把原始图片画到canvas的起始为（0，0）位置
        canvas.drawBitmap(bmp, 0, 0, null);
        /*
         * 说明：在canvas上绘制文字 文字的颜色 Typeface.SERIF是字体，BOLD_ITALIC是粗斜体
         */
        Paint paint = new Paint();

        Typeface font = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
        paint.setColor(Color.BLACK);
        paint.setTypeface(font);

        paint.setAlpha(127);
        paint.setTextSize(18);
        // The text baseline starts 15% across and 85% down, so a 200x100 image draws at (30, 85).
        // Alpha 127 is about half transparent. Text size 18 is in raw pixels, not scaled for
        // screen density.
        float pLen = w * 0.15f;
        float pHeight = h * 0.85f;
        canvas.drawText(text, pLen, pHeight, paint);// 把文字画在图片上的位置，如（pLen,pHeight）
        // 保存并恢复画布状态
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return new BitmapDrawable(bmpDst);

    }

    /**
     * 获取动画
     * 
     * @param context
     * @param string
     * @param count
     * @return
     */
    public static AnimationDrawable getAnimationDrawable(Context context, String string, int count) {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        // Frames are looked up by name plus a 1-based index. With string "load" and count 3 the
        // frames are load1, load2 and load3, each shown for 200 ms and looping because one-shot is
        // off. A count of 0 or less gives an animation with no frames.
        for (int i = 1; i <= count; i++) {
            Drawable frame = context.getResources().getDrawable(Utils.getDrawableID(context, string + i));
            animationDrawable.addFrame(frame, 200);
        }
        animationDrawable.setOneShot(false);
        return animationDrawable;

    }

    // 获取公钥
    public static String getPublicKey(Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            CertificateFactory cf = null;

            cf = CertificateFactory.getInstance("X.509");

            // Parses only the first signing certificate of this package and cuts the modulus out
            // of the public key's toString text. When "modulus: " appears, the text up to the next
            // newline is taken. Otherwise the text between "modulus=" and the first comma is
            // taken. So the result depends on how the security provider prints keys. Certificate
            // or package lookup failures are printed and give null.
            X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(pinfo.signatures[0]
                            .toByteArray()));
            String publickey = c.getPublicKey().toString();
            if (publickey.indexOf("modulus: ") < 0) {
                return publickey.substring(publickey.indexOf("modulus=") + "modulus=".length(),
                                publickey.indexOf(","));
            } else {
                return publickey.substring(publickey.indexOf("modulus: ") + "modulus: ".length(),
                                publickey.indexOf("\n", publickey.indexOf("modulus:")));
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void showInstallActivity(String path, Activity context) {
        // Mode 644 adds read permission for others, so the package installer, a separate app, can
        // open the file. As noted at chmod, this method does not wait for that process to finish.
        GlobalUtil.chmod("644", path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // 开启一个新的activity栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    public static ProgressDialog showProgress(Context context, String message, boolean cancelable) {
        ProgressDialog pDialog = new ProgressDialog(context);
        // Horizontal bar from 0 to 100. The caller advances it with setProgress and dismisses it
        // when done.
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage(message);
        pDialog.setCancelable(cancelable);
        pDialog.setOnCancelListener(null);
        pDialog.setMax(100);
        pDialog.setProgress(0);
        pDialog.show();
        return pDialog;

    }

    /**
     * 获取GPS与网络定位模式是否有开启？1未开启GPS,2未开启网络，3都未开启,4都开启
     * 
     * @param context
     * @return
     */
    public static int getGPSAndNetworkroviderState(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// GPS定位服务
        // With the network provider fixed as enabled, the result is 4 when the GPS provider is
        // enabled and 1 when it is not.
        boolean NETWORK_status = true;// Network定位服务视为已开启
        UmpLog.i("定位服务打开情况,GPS:" + GPS_status + "网络定位:" + NETWORK_status);
        if (GPS_status == false && NETWORK_status == false) {
            return 3;
        } else {
            if (GPS_status || NETWORK_status) {
                if (!GPS_status)
                    return 1;
                if (!NETWORK_status)
                    return 2;
                else
                    return 4;
            }
            return 3;
        }
    }

    /**
     * 打印请求参数
     * 
     * */
    public static void showAllListVaule(ArrayList<BasicNameValuePair> paras) {
        // Logs each parameter as name:value on its own line, in list order. A null list throws
        // NullPointerException.
        for (BasicNameValuePair param : paras) {
            UmpLog.i("NetResutParameters", param.getName() + ":" + param.getValue());
        }
    }

    /**
     * 打印 map 的 key 和 value
     * 
     * */

    public static void printMapKeyValue(Map<String, Object> map) {

        // Logs entries in the map's own iteration order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            UmpLog.i("Map中key：" + entry.getKey() + "   value:" + entry.getValue());

        }
    }

    /**
     * 获取当前时间，格式为HHmmss
     * */
    @SuppressLint("SimpleDateFormat")
    public static String getPostRpid() {
        Calendar mCal = Calendar.getInstance();
        SimpleDateFormat formate = new SimpleDateFormat("HHmmss");
        // 24-hour clock from the device, so 14:05:09 gives "140509". The same value comes back for
        // every call within one second and repeats each day.
        return formate.format(mCal.getTime());

    }

    /**
     * 记录最近一个商户的信息，包括merinfo和mertype
     * 
     * @param mercode
     * @param mert_type
     * */
    public static void SaveMerinfo(Context context, String mercode, String mert_type) {
        // 以私有方式打开，仅本应用可操作此值.
        SharedPreferences sp = context.getSharedPreferences("merinfo", Context.MODE_PRIVATE);
        // Both values go into the private preferences file "merinfo". commit writes before
        // returning, on the calling thread.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("merinfo", mercode);
        editor.putString("mertype", mert_type);
        editor.commit();
    }

    /**
     * 不同状态的背景定义
     * 
     * @param context
     * @param normalstr 普通状态的drawable名字
     * @param forcusstr 按下状态的drawable名字
     * @return
     */
    public static StateListDrawable getSelector(Context context, String normalstr, String forcusstr) {
        StateListDrawable sls = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(Utils.getDrawableID(context, normalstr));
        Drawable forcus = context.getResources().getDrawable(Utils.getDrawableID(context, forcusstr));
        // StateListDrawable uses the first entry whose states match, so the pressed entry must
        // come before the enabled one, which also matches while pressed. A disabled view matches
        // neither entry.
        sls.addState(new int[] { android.R.attr.state_pressed }, forcus);
        sls.addState(new int[] { android.R.attr.state_enabled }, normal);
        return sls;
    }

    /**
     * 格式化时间 1110031614--》11/10 03:16:14
     * 
     * @param time
     * @return
     */
    public static String formateDateTime(String time) {
        if (time == null) {
            time = "";
        }
        // Strings shorter than 10 characters, including null turned into "", are returned
        // unchanged. Characters after the tenth are copied without separators.
        if (time.length() >= 10) {
            char[] timeArray = time.toCharArray();
            StringBuffer timeFormate = new StringBuffer();
            for (int i = 0; i < timeArray.length; i++) {
                // Each separator is appended just before the character at that index.
                switch (i) {
                    case 2:
                        timeFormate.append("/");
                        break;
                    case 4:
                        timeFormate.append(" ");
                        break;
                    case 6:
                    case 8:
                        timeFormate.append(":");
                        break;
                }
                timeFormate.append(timeArray[i]);
            }
            return timeFormate.toString();
        }
        return time;
    }

    /**
     * 身份证件号码最后一位有可能显示*,所以显示时，将*转成X
     * 
     * @param sourceId
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String formatIdString(String sourceId) {
        // Upper-cases every letter, so a trailing x also becomes X. Every '*' is replaced, not
        // only the last one. Null throws NullPointerException.
        return sourceId.toUpperCase().replace("*", "X");
    }
    
    /**
     * 得到IMEI，为空时生成UUID
     * 
     */
    public static String getMyUUID(Context context) {
        String uniqueId = DeviceUtil.getIMEI(context);
        // When no IMEI comes back, a random UUID without hyphens, 32 hex characters, is returned.
        // It is new on every call, so only callers that store it, such as getImeiOrUUID, get a
        // stable value.
        if (TextUtils.isEmpty(uniqueId)) {
            UUID uuid = UUID.randomUUID();
            uniqueId = uuid.toString().replaceAll("-", "");
        }
        return uniqueId;
    }

    /**
     * 读取UUID——没有创建并保存
     * 
     * @return
     */
    public static String getImeiOrUUID(Context context,String terminalId) {
        String imeiOruuid = "";
        // With a non-empty terminalId, the saved umpuuid value is read. If none is stored, a new
        // id is returned without being saved. With a null or empty terminalId, a new id is made
        // and saved under umpuuid, replacing any earlier one.
        if (terminalId != null && !"".equals(terminalId)) {
            imeiOruuid = SaveDataHelp.readData(context, "umpuuid");
            if (imeiOruuid == null || imeiOruuid == "") {
            	imeiOruuid = GlobalUtil.getMyUUID(context);
            }
        } else {
        	imeiOruuid = GlobalUtil.getMyUUID(context);
            SaveDataHelp.saveData(context, "umpuuid", imeiOruuid);
        }
        return imeiOruuid;
    }
    
    /**
     * 
     * 获取公共的对齐后的带被占位标志的SpannableString
     * 
     * @param text
     *        指定需要对齐的字串
     * @param start
     *        对齐后需要被替换成char('占')的首位置
     * @param end
     *        对齐后需要被替换成char('占')的结束位置
     * @return
     */

    public static SpannableString getAlignText(String text, int start, int end) {
        if (text == null || start < 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer(text);
        // Inserts one placeholder character at each index from start to end inclusive. That range
        // is then coloured with colour 0, fully transparent, so the placeholders take up width but
        // do not show. "ab" with start 1 and end 2 gives "a", two placeholders, then "b", with the
        // span over indexes 1 to 2. end must be at least start, and an index past the text makes
        // insert throw.
        for (int i = start; i <= end; i++) {
            stringBuffer.insert(i, "占");
        }
        SpannableString ss = new SpannableString(stringBuffer.toString());

        ss.setSpan(new ForegroundColorSpan(0), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * 统一处理全局错误提示，使用toast显示，并光标定位到testext后
     * 
     * @param testext
     * @param res
     */
    @SuppressWarnings("deprecation")
    public static void showErrorHint(EditText testext, String res) {
        // Shows a short shared toast, focuses the field and puts the cursor after its last
        // character.
        GlobalUtil.showToast(testext.getContext(), res);
        testext.requestFocus();
        testext.setSelection(testext.getText().toString().length());
    }

    /**
     * 统一处理全局错误提示，使用toast显示，并光标定位到testext后
     * 
     * @param testext
     * @param res
     */
    @SuppressWarnings("deprecation")
    public static void showErrorHint(EditText testext, int res) {
        // Goes through showToast(Context, int), so this toast is long and not shared, unlike the
        // String overload.
        GlobalUtil.showToast(testext.getContext(), res);
        testext.requestFocus();
        testext.setSelection(testext.getText().toString().length());
    }

    /**
     * 版本判断
     * 
     * @return
     */
    public static boolean hasFroyo() {
        // SDK_INT is the running device's API level. Each of these checks passes on that release
        // and every later one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 版本判断
     * 
     * @return
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * 版本判断
     * 
     * @return
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 版本判断
     * 
     * @return
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    // android 4.1+ jelly bean
    public static boolean hasJellyBean() {
        // 16 is the API level for the release named in the comment above.
        return Build.VERSION.SDK_INT >= 16;

    }

    /**
     * android 4.4+ kitekat
     * 
     * @return
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * 从字串里面提取数字
     * 
     * @param strData
     * @return
     */

    public static String getNumberFromStr(String strData) {
        // Deletes every non-digit, so "a1-b2 3" gives "123".
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strData);
        return m.replaceAll("").trim();
    }

    /**
     * 从字串里面提取数字 并取最后几位
     * 
     * @param strData
     * @param num 需要的位数
     * @return
     */

    public static String getNumberFromStr(String strData, int num) {
        String result = strData.replaceAll("[^0-9]", "");
        // Keeps the last num digits, or all of them when there are fewer. "a1b2c3d4" with 2 gives
        // "34", and "12" with 4 gives "12". A negative num pushes the start past the end, and
        // substring throws.
        result = result.substring (result.length() - num<0?0:result.length() - num, result.length());
        return result;
    }

    /**
     * 将time按某一样式转成字符串
     * 
     * @param
     * @return formater格式的日期字符串，time为null时返回空字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStrOfCalender(Calendar time, String formater) {
        if (time == null) {
            return "";
        } else {
            // A new formatter is made per call, so calls from different threads never share one.
            // The pattern uses the default locale and time zone, and an invalid pattern throws
            // IllegalArgumentException.
            SimpleDateFormat df = new SimpleDateFormat(formater);
            return df.format(time.getTime());
        }
    }

    /**
     * 获取格式为yyyyMMdd的当前日期（系统时间）
     * 
     * @return 格式为yyyyMMdd的当前日期
     */
    public static String getCurrentDate() {
        Calendar time = Calendar.getInstance();
        return getStrOfCalender(time, "yyyyMMdd");
    }

    /**
     * 获取相对当前日期格式为yyyyMMdd的日期
     * 
     * @param priorMonth 相对当前日期的priorMonth个月之前
     * @param priorDay 相对当前日期的priorDay天之前
     * @return 返回期望的日期
     */
    public static String getPriorDate(int priorMonth, int priorDay) {

        Calendar preTime = Calendar.getInstance();
        // Days are subtracted before months, which matters at month ends. From the 31st of a month
        // that follows a 30-day month, one day and one month back give the 30th of the earlier
        // month. Doing months first would clamp to the 30th and then give the 29th.
        preTime.add(Calendar.DAY_OF_MONTH, -priorDay);
        preTime.add(Calendar.MONTH, -priorMonth);

        return getStrOfCalender(preTime, "yyyyMMdd");
    }

    /**
     * 得到银行卡号的后4位
     * 
     * @param wholeBankNum
     * @return
     */
    public static String getLastFourBitOfBankCardNumber(String wholeBankNum) {
        if (StringUtils.isEmpty(wholeBankNum)) {
            wholeBankNum = "";
        } else if (wholeBankNum.length() > 4) {
            // Strings of four characters or fewer are returned unchanged; longer ones keep their
            // last four.
            wholeBankNum = wholeBankNum.substring(wholeBankNum.length() - 4);
        }
        return wholeBankNum;
    }

    /**
     * 设置EditText不能获取焦点、编辑
     * 
     * @param et
     */
    public static void setEditTextCanNotEdit(EditText et) {
        if (et != null) {
            // Turning off both focus flags stops keyboard and touch focus, so the text cannot be
            // edited but still shows. Null is ignored.
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
        }
    }

    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to make January 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayNumberOfCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // Returns how many days the current month has, 28 to 31, through getActualMaximum.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 求两个Calendar的天数差
     * 
     * @param c1 日期1
     * @param c2 日期2
     * @return
     */
    public static long diffBetweenCalendar(Calendar c1, Calendar c2) {
        // 毫秒ms
        long diff = c2.getTimeInMillis() - c1.getTimeInMillis();

        // Whole days from c1 to c2, negative when c2 is earlier. Integer division truncates toward
        // zero, so 47 hours gives 1 and minus 47 hours gives -1. A 23-hour day at a
        // daylight-saving change can give one day less.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return diffDays;

    }

    /**
     * 将日期为字符串的时间转换为时间的类型
     * 
     * @param strTime 字符串形式的时间
     * @param format 字符串的时间的格式，如"yyyyMMdd HH:mm:ss"
     * @return 时间，解析失败时返回null
     */
    @SuppressLint("SimpleDateFormat")
    public static Date getDateOfStr(String strTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, and parse reads from the start without
            // requiring the whole text, so trailing characters are ignored. Failure is logged and
            // gives null.
            date = simpleDateFormat.parse(strTime);
        } catch (ParseException e) {
            UmpLog.i("GlobalUtil：getStrOfDate 解析格式错误！");
            date = null;
        }
        return date;
    }

    /**
     * 获取合乎规范的手机类型
     * 
     * @return
     */
    public static String getValidMoblieType() {

        String mobile_type = Build.MODEL;
        if (TextUtils.isEmpty(mobile_type)) {
            mobile_type = "";
        } else {
            try {
                // Build.MODEL is cut to at most 32 characters, and empty or null becomes "".
                if (mobile_type.length() > 32) {
                    mobile_type = mobile_type.substring(0, 32);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mobile_type = "";
            }
        }
        return mobile_type;
    }

    /**
     * timeStr为oldFormat格式的时间字符串，将它按newFormat转成新的时间字符串
     * 
     * @param timeStr
     * @param oldFormat 初始的时间格式
     * @param newFormat 新的时间格式
     * @return newFormat格式的时间字符串
     */
    public static String getTimeStrFromOldToNewFormat(String timeStr, String oldFormat, String newFormat) {
        if (StringUtils.isEmpty(timeStr)) {
            return "";
        } else {
            // Reformats by parsing with oldFormat and formatting with newFormat. For example,
            // "yyyyMMdd" to "yyyy-MM-dd" turns eight digits into the same date with dashes.
            Date dateProduceTime = GlobalUtil.getDateOfStr(timeStr, oldFormat);
            // When timeStr does not parse, getDateOfStr returns null and "" is returned.
            if (dateProduceTime == null) {
                return "";
            }
            // 转为准确的格式
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateProduceTime);
            timeStr = GlobalUtil.getStrOfCalender(calendar, newFormat);

        }
        return timeStr;

    }

    public static String moneyYuanAdd(String moneyM, String moneyT) {
        String finMoney = "";
        try {
            // Adds in whole fen, so no binary fractions enter the sum. "1.10" and "2.2" become 110
            // and 220, their sum 330 is shown as "3.3". Non-numeric input throws
            // NumberFormatException, which is caught and gives "".
            moneyM = convertYuanTofen(moneyM);
            moneyT = convertYuanTofen(moneyT);
            long fin = Long.parseLong(moneyM) + Long.parseLong(moneyT);
            finMoney = convertFenToYuan(fin + "", false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finMoney = "";
        }
        return finMoney;

    }

    public static String moneyYuanSub(String moneyM, String moneyT) {
        String finMoney = "";
        try {
            moneyM = convertYuanTofen(moneyM);
            moneyT = convertYuanTofen(moneyT);
            // Negative results keep their sign: 1 minus 2.5 is 100 - 250 = -150 fen, shown as
            // "-1.5".
            long fin = Long.parseLong(moneyM) - Long.parseLong(moneyT);
            finMoney = convertFenToYuan(fin + "", false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finMoney = "";
        }
        return finMoney;

    }

    public static String moneyMul(String money, String num) {
        String finMoney = "";
        try {
            money = convertYuanTofen(money);
            // num must be a whole number. "2.50" times "3" is 250 x 3 = 750 fen, shown as "7.5". A
            // num of "1.5" throws and gives "".
            long fin = Long.parseLong(num) * Long.parseLong(money);
            finMoney = convertFenToYuan(fin + "", false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finMoney = "";
        }
        return finMoney;

    }

    /**
     * 判断是否快速单击
     * 
     * @return true快速单击 false正常
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // True when less than 800 ms have passed since the last accepted click. In that case
        // lastClickTime does not move, so the window counts from the accepted click, not from each
        // tap. Taps 500 and 900 ms after an accepted click give true, then false. A clock set back
        // makes timeD zero or negative, which counts as a normal click.
        if (0< timeD && timeD < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
