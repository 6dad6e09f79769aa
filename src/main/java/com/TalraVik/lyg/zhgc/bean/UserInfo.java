/*
 * Keeps the signed-in user's details in preferences through static methods, most of them reading
 * or writing one key via PreferenceUtil's shared instance. setUserInfo fills many keys at once
 * from a JSON reply, and the getters ask for an empty string as the default. logout clears only
 * the id and tgm. The instance fields declared at the top are not read or written by any method
 * here.
 */
package com.TalraVik.lyg.zhgc.bean;

import android.text.TextUtils;

import com.TalraVik.lyg.zhgc.constants.Config;
import com.TalraVik.lyg.zhgc.utils.PreferenceUtil;

import org.json.JSONObject;

public class UserInfo {
    private boolean isNewRecord;
    private String id;
    private String roleId;
    private String email;
    private String password;
    private String headphoto;
    private String name;
    private String nickname;
    private String remarks;
    private String phone;
    private String sfid;
    private String usermoney;
    private String usersex;
    private String username;
    private String tgm;
    private String validationQrCode;

    //是否登录
    public static boolean isLogin() {
        // Logged in means a non-empty stored id; logout blanks the id, so this turns false after
        // it.
        return !TextUtils.isEmpty(PreferenceUtil.getInstance()
                .getPreferences(Config.KEY_ID, ""));
    }

    public static void setUserId(String userId) {
        PreferenceUtil.getInstance().putPreferences(Config.KEY_ID, userId);
    }

    public static String getUserId() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_ID, "");
    }

    public static void setTgm(String tgm) {
        PreferenceUtil.getInstance().putPreferences(Config.KEY_tgm, tgm);
    }

    /**
     * Gives an empty string when no tgm has been stored, or after logout.
     */
    public static String gettgm()      {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_tgm, "");
    }


    /**
     * nickname 用户名
     */
    public static String getUsername() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_username, "");
    }
    /**
     * nickname 密码
     */
    public static String getPassword() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_password, "");
    }
    /**
     * 姓名
     */
    public static String getName() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_name, "");
    }
    /**
     * 用户性别
     */
    public static String getUsersex() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_usersexL, "");
    }

    /**
     * 电话号码
     */
    public static String getPhone() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_phone, "");
    }
    /**
     * 身份证号码
     */
    public static String getSfid() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_sfid, "");
    }
    /**
     *邮箱
     */
    public static String getEmail() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_email, "");
    }
    /**
     * 头像
     */
    public static String getHeadphoto() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_headphoto, "");
    }
    /**
     *余额
     */
    public static String getUsermoney() {
        return PreferenceUtil.getInstance().getPreferences(Config.KEY_usermoney, "");
    }




    public static boolean isValidationQrCode() {
        // True for any stored value other than exactly "0", including the empty default when
        // nothing is stored.
        return!PreferenceUtil.getInstance().getPreferences(Config.KEY_validationQrCode, "").equals("0");
    }

    public static void setValidationQrCode(String validationQrCode) {
        PreferenceUtil.getInstance().putPreferences(Config.KEY_validationQrCode, validationQrCode);
    }

    public static void setRzbz(String rzbz) {
        PreferenceUtil.getInstance().putPreferences(Config.KEY_rzbz, rzbz);
    }

    public static boolean isRzbz() {
        // Only the exact string "1" counts; a missing key, "0" or " 1" all give false.
        if (PreferenceUtil.getInstance().getPreferences(Config.KEY_rzbz, "").equals("1")){
            return true;
        }
        return false;

    }

    public static boolean isRole() {
        // Same rule as isRzbz: true only when the stored role id is exactly "1".
        if (PreferenceUtil.getInstance().getPreferences(Config.KEY_roleId, "").equals("1")){
            return true;
        }
        return false;
    }

    /**
     * Stores the text unchanged, whereas setUserInfo writes the balance as a formatted double, so
     * "10" set here stays "10" but arrives as "10.0" from JSON.
     */
    public static void setUserMoney(String userMoney) {
        PreferenceUtil.getInstance().putPreferences(Config.KEY_usermoney, userMoney);
    }


    /**
     * @param json 用户信息
     */
    public static void setUserInfo(String json) throws Exception {
        JSONObject object=new JSONObject(json);
        // Every value is read from the nested "data" object; a missing "data" or any missing key
        // below throws JSONException.
        JSONObject data = object.getJSONObject("data");
        // Writes happen one by one, so if a later key is missing the values already written stay
        // saved.
        PreferenceUtil.getInstance().putPreferences(Config.KEY_ID,data.getString(Config.KEY_ID));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_phone,data.getString(Config.KEY_phone));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_sfid,data.getString(Config.KEY_sfid));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_headphoto,data.getString(Config.KEY_headphoto));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_name,data.getString(Config.KEY_name));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_username,data.getString(Config.KEY_password));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_validationQrCode,data.getString(Config.KEY_validationQrCode));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_rzbz,data.getString(Config.KEY_rzbz));
        PreferenceUtil.getInstance().putPreferences(Config.KEY_roleId,data.getString(Config.KEY_roleId));
        // getDouble followed by string concatenation turns a balance of 10 into "10.0" and 12.5
        // into "12.5".
        PreferenceUtil.getInstance().putPreferences(Config.KEY_usermoney, data.getDouble(Config.KEY_usermoney)+"");
    }

    public static void logout() {
        PreferenceUtil p = PreferenceUtil.getInstance();
        // Only the id and tgm are blanked; name, phone, balance and the other stored keys remain
        // until overwritten.
        p.putPreferences(Config.KEY_ID,"");
        p.putPreferences(Config.KEY_tgm, "");
    }

}
