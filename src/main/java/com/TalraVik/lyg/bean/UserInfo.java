/*
 * Keeps the signed-in user's profile in PreferenceUtil through static methods, so each read or
 * write goes straight to preferences. setUserInfo parses a JSON response and writes its "data"
 * fields, isLogin and the getters read them back, and logout clears the id and tgm keys. Key
 * strings must match between writers and readers; renaming one side leaves the other reading a
 * different key.
 */
package com.TalraVik.lyg.bean;

import android.text.TextUtils;

import com.TalraVik.lyg.utils.PreferenceUtil;

import org.json.JSONObject;

public class UserInfo {

    /**
     * No method of this class reads or writes these instance fields; the stored values live in
     * preferences.
     */
    private String tgm;
    private String usermoney;

    private String id;
    private String name;
    private String nickname;
    private String usersex;
    private String phone;
    private String sfid;
    private String headphoto;
    private String email;
    private boolean isNewRecord;
    private String remarks;
    private String username;
    private String password;
    private String roleId;
    private String validationQrCode;

    /**
     * True when the stored "id" is neither null nor empty per TextUtils.isEmpty; a non-empty id
     * from setUserId or setUserInfo makes it true, and logout makes it false.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceUtil.getInstance().getPreferences("id", ""));
    }

    public static void setUserId(String id) {
        PreferenceUtil.getInstance().putPreferences("id", id);
    }

    public static String getUserId() {
        return PreferenceUtil.getInstance().getPreferences("id", "");
    }

    public static void setTgm(String tgm) {
        PreferenceUtil.getInstance().putPreferences("KEY_tgm", tgm);
    }

    public static String gettgm() {
        return PreferenceUtil.getInstance().getPreferences("KEY_tgm", "");
    }

    /**
     * Reads the "mobile" key, which setUserInfo fills from the JSON "nickname" field.
     */
    public static String getUsername() {
        return PreferenceUtil.getInstance().getPreferences("mobile", "");
    }

    public static String getPassword() {
        return PreferenceUtil.getInstance().getPreferences("nickname", "");
    }

    public static String getName() {
        return PreferenceUtil.getInstance().getPreferences("name", "");
    }

    /**
     * setUserInfo writes neither "usersex" nor "email", so these two getters reflect only values
     * stored by other calls.
     */
    public static String getUsersex() {
        return PreferenceUtil.getInstance().getPreferences("usersex", "");
    }

    public static String getPhone() {
        return PreferenceUtil.getInstance().getPreferences("phone", "");
    }

    public static String getSfid() {
        return PreferenceUtil.getInstance().getPreferences("sfid", "");
    }

    public static String getEmail() {
        return PreferenceUtil.getInstance().getPreferences("email", "");
    }

    public static String getHeadphoto() {
        return PreferenceUtil.getInstance().getPreferences("headphoto", "");
    }

    public static String getUsermoney() {
        return PreferenceUtil.getInstance().getPreferences("usermoney", "");
    }

    /**
     * True for any stored value except exactly "0"; "1", "" or "2" all give true, and only "0"
     * gives false.
     */
    public static boolean isValidationQrCode() {
        return !PreferenceUtil.getInstance().getPreferences("validationQrCode", "").equals("0");
    }

    public static void setValidationQrCode(String validationQrCode) {
        PreferenceUtil.getInstance().putPreferences("validationQrCode", validationQrCode);
    }

    public static void setRzbz(String rzbz){
        PreferenceUtil.getInstance().putPreferences("rzbz", rzbz);
    }

    /**
     * Unlike isValidationQrCode, only an exact "1" gives true; an empty or any other value gives
     * false.
     */
    public static boolean isRzbz() {
        if(PreferenceUtil.getInstance().getPreferences("rzbz", "").equals("1")){
            return true;
        }
        return false;
    }

    public static boolean isRole() {
        if(PreferenceUtil.getInstance().getPreferences("roleId", "").equals("1")){
            return true;
        }
        return false;
    }

    public static void setUserMoney(String money) {
        PreferenceUtil.getInstance().putPreferences("usermoney", money);
    }

    /**
     * Throws if the text is not JSON, lacks a "data" object or lacks any key read below; writes
     * happen one by one in this order, so a failure partway leaves the earlier keys already
     * updated.
     */
    public static void setUserInfo(String userInfo) throws Exception {
        JSONObject userInfoObj = new JSONObject(userInfo);
        JSONObject data = userInfoObj.getJSONObject("data");
        PreferenceUtil.getInstance().putPreferences("id", data.getString("id"));
        PreferenceUtil.getInstance().putPreferences("phone", data.getString("phone"));
        PreferenceUtil.getInstance().putPreferences("sfid", data.getString("sfid"));
        PreferenceUtil.getInstance().putPreferences("headphoto", data.getString("headphoto"));
        PreferenceUtil.getInstance().putPreferences("name", data.getString("name"));
        PreferenceUtil.getInstance().putPreferences("mobile", data.getString("nickname"));

        PreferenceUtil.getInstance().putPreferences("validationQrCode", data.getString("validationQrCode"));
        PreferenceUtil.getInstance().putPreferences("rzbz", data.getString("rzbz"));
        PreferenceUtil.getInstance().putPreferences("roleId", data.getString("roleId"));
        // getDouble turns the number into a double and +"" formats it, so a JSON value of 12 is
        // stored as "12.0".
        PreferenceUtil.getInstance().putPreferences("usermoney", data.getDouble("usermoney")+"");
    }

    /**
     * Clears only the id and tgm keys; profile keys such as name, phone and usermoney keep their
     * values, while isLogin returns false afterwards.
     */
    public static void logout() {
        PreferenceUtil.getInstance().putPreferences("id", "");
        PreferenceUtil.getInstance().putPreferences("KEY_tgm", "");
    }
}
