/*
 * Drives the account screens under the com.qualario package against the server's cardUsers data:
 * password and SMS login, registration, resetting and changing the login password, the real-name
 * check and the profile screen. Screens that send an SMS first show a picture-code box.
 * awaitPictureCode returns the code the server drew, and awaitSms returns the code it sent, so
 * tests type the exact expected values. loggedIn puts a token on the store's user and in shared
 * preferences for the screens that need a session. Assertions cover toasts, dialogs, finished
 * activities, and the resulting server and preference state.
 */
package com.qualario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.TalraVik.lyg.AppTest;
import com.TalraVik.lyg.R;
import com.google.gson.JsonObject;
import com.qualario.activity.AccountRealActivity;
import com.qualario.activity.ChangLoginPWD;
import com.qualario.activity.LoginActivity;
import com.qualario.activity.MyDataActivity;
import com.qualario.activity.MyDialog;
import com.qualario.activity.ReSetPwdNextActivity;
import com.qualario.activity.RegistereActivity;
import com.qualario.activity.SetLoginPWDActivity;
import com.qualario.perference.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's account screens: login, quick login, register, login passwords, real name, my data. */
public class AccountScreensTest extends AppTest {

    /**
     * Replaces the field's whole content at once, so typing into the same field again overwrites
     * it rather than appending.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view synchronously, so any local validation toast is already there when the next
     * line reads it.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void awaitToast(String text) {
        // Compares against the latest toast only, which suits the server-backed refusals that
        // arrive after a request.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    JsonObject cardUser(String memberId) {
        // Looks up the store row by memberId; tests read its token and mutate it in place.
        return server.store.find("cardUsers", "memberId", memberId);
    }

    /** The user with a session, stored the way the login screen stores it. */
    JsonObject loggedIn(String memberId) {
        JsonObject u = cardUser(memberId);
        // The same token goes on the server row and into preferences, so requests the screen sends
        // with the stored token are matched to this member.
        u.addProperty("token", "session-" + memberId);
        Context c = RuntimeEnvironment.getApplication();
        SharePreferencesUtils.saveToken(c, "token", "session-" + memberId);
        SharePreferencesUtils.saveMobile(c, "mobile", u.get("mobile").getAsString());
        return u;
    }

    /** Waits for the picture-code box with its picture and answers with the code the server drew. */
    String awaitPictureCode(Activity a) {
        // The wait needs three things: the box visible, its image loaded, and a code drawn in the
        // store. Checking the store keeps the read below from running before any code exists.
        await("the picture code", () -> a.findViewById(R.id.cz_mm_layout).getVisibility() == View.VISIBLE
                && ((ImageView) a.findViewById(R.id.yanzhengma_imageview)).getDrawable() != null
                && !server.store.picCodes.isEmpty());
        // Returns the first value in picCodes, the code the server drew for the box now showing.
        return server.store.picCodes.values().iterator().next();
    }

    /** Waits until the SMS code went to the phone and the screen counts down. */
    String awaitSms(Activity a, String phone) {
        // The disabled SMS button marks the countdown as started, meaning the screen accepted the
        // send and the code is in the store.
        await("an SMS code to " + phone, () -> server.store.smsCodes.containsKey(phone) && !a.findViewById(R.id.smsCodeBt).isEnabled());
        return server.store.smsCodes.get(phone);
    }

    static MyDialog awaitDialog(String text) {
        await("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Checking type, showing state and text together ensures the returned dialog is this
            // result, not some other dialog.
            return d instanceof MyDialog && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        });
        // The cast is safe only because the wait above confirmed the latest dialog is a MyDialog.
        return (MyDialog) ShadowDialog.getLatestDialog();
    }

    LoginActivity passwordLogin(String mobile, String pwd) {
        LoginActivity a = start(LoginActivity.class);
        // py_btn switches the screen to its password form before the mobile and password fields
        // are filled.
        click(a, R.id.py_btn);
        type(a, R.id.pt_mobile_edt, mobile);
        type(a, R.id.pwd_edt, pwd);
        click(a, R.id.dl_btn);
        return a;
    }

    @Test
    public void passwordLoginStoresTheSession() {
        // An empty mobile and then a 10-digit number are each refused locally, so their toasts are
        // read without waiting and the screen stays open.
        LoginActivity a = passwordLogin("", "abc123");
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pt_mobile_edt, "1380000000");
        click(a, R.id.dl_btn);
        assertEquals("手机号码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.pt_mobile_edt, "13800000001");
        click(a, R.id.dl_btn);
        await("the login", a::isFinishing);
        ShadowActivity sa = shadowOf(a);
        // A successful login finishes the screen with result code 11 and the mobile number as an
        // extra.
        assertEquals(11, sa.getResultCode());
        assertEquals("13800000001", sa.getResultIntent().getStringExtra("mobile"));
        // The token in preferences must equal the one the server put on member 1.
        assertEquals(cardUser("1").get("token").getAsString(), SharePreferencesUtils.readToken(a, "token"));
    }

    @Test
    public void quickLoginBySmsCodeAfterThePictureCode() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.mobile_edt, "12345");
        click(a, R.id.smsCodeBt);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        // A refused phone number leaves the picture-code box hidden, so no code is drawn.
        assertEquals(View.GONE, a.findViewById(R.id.cz_mm_layout).getVisibility());

        type(a, R.id.mobile_edt, "13800000001");
        click(a, R.id.smsCodeBt);
        String pic = awaitPictureCode(a);
        type(a, R.id.cz_srmm_edittext, "abcd");
        click(a, R.id.sure_btn);
        awaitToast("图片验证码错误");
        // A wrong picture code means no SMS goes to the number.
        assertNull(server.store.smsCodes.get("13800000001"));
        type(a, R.id.cz_srmm_edittext, pic);
        click(a, R.id.sure_btn);
        String sms = awaitSms(a, "13800000001");

        // Picks a code that is sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(a, R.id.smsCodeEt, sms.equals("000000") ? "111111" : "000000");
        click(a, R.id.dl_btn);
        awaitToast("短信验证码错误");
        type(a, R.id.smsCodeEt, sms);
        click(a, R.id.dl_btn);
        await("the login", a::isFinishing);
        assertEquals(cardUser("1").get("token").getAsString(), SharePreferencesUtils.readToken(a, "token"));
    }

    @Test
    public void registerMakesAUserAndLogsIn() {
        RegistereActivity a = start(RegistereActivity.class);
        type(a, R.id.mobile_edt, "13900000003");
        click(a, R.id.smsCodeBt);
        type(a, R.id.cz_srmm_edittext, awaitPictureCode(a));
        click(a, R.id.sure_btn);
        type(a, R.id.smsCodeEt, awaitSms(a, "13900000003"));
        type(a, R.id.set_dl_edt, "abc12345");
        click(a, R.id.zc_btn);
        // With the agreement box unticked, registration is refused locally and no user row is
        // made.
        assertEquals("请先阅读并同意注册协议！", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("cardUsers", "mobile", "13900000003"));

        ((CheckBox) a.findViewById(R.id.zc_yd_checkbox)).setChecked(true);
        click(a, R.id.zc_btn);
        await("the registration", a::isFinishing);
        JsonObject u = server.store.find("cardUsers", "mobile", "13900000003");
        // The new member's login password is stored as typed, and its token is what the screen
        // saved.
        assertEquals("abc12345", u.get("loginPwd").getAsString());
        assertEquals(u.get("token").getAsString(), SharePreferencesUtils.readToken(a, "token"));
    }

    @Test
    public void resetLoginPasswordThenLogInWithIt() {
        SetLoginPWDActivity a = start(SetLoginPWDActivity.class);
        type(a, R.id.mobile_edt, "13800000002");
        click(a, R.id.smsCodeBt);
        type(a, R.id.cz_srmm_edittext, awaitPictureCode(a));
        click(a, R.id.sure_btn_yz);
        type(a, R.id.smsCodeEt, awaitSms(a, "13800000002"));
        click(a, R.id.sure_btn);
        // The reset screen finishes itself after starting the next step, so the started intent is
        // read from its shadow afterwards.
        await("the next step", a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReSetPwdNextActivity.class.getName(), next.getComponent().getClassName());

        ReSetPwdNextActivity b = start(ReSetPwdNextActivity.class, next);
        type(b, R.id.pwd_edt, "newpass1");
        // Two different passwords are refused locally with a toast before any request.
        type(b, R.id.pwd_next_edt, "newpass2");
        click(b, R.id.sure_btn);
        assertEquals("两次密码输入不一致请重新输入！", ShadowToast.getTextOfLatestToast());
        type(b, R.id.pwd_next_edt, "newpass1");
        click(b, R.id.sure_btn);
        // The success dialog's negative button closes it and finishes the screen.
        awaitDialog("重置登录密码成功!").findViewById(R.id.alert_btn_neg).performClick();
        assertTrue(b.isFinishing());

        // Logging in with the new password finishing the screen proves the server stored the
        // reset.
        LoginActivity login = passwordLogin("13800000002", "newpass1");
        await("the login with the new password", login::isFinishing);
    }

    @Test
    public void changeLoginPasswordRefusesTheOldOneAfterwards() {
        loggedIn("1");
        ChangLoginPWD a = start(ChangLoginPWD.class);
        // The new password fields are valid, so the server's check of the old password is the only
        // thing that refuses this attempt.
        type(a, R.id.old_pwd_edt, "wrong1");
        type(a, R.id.new_pwd_edt, "xyz7890");
        type(a, R.id.again_new_pwd_edt, "xyz7890");
        click(a, R.id.sure_btn);
        awaitToast("原密码错误");
        // abc123 is member 1's password, as the password-login test shows. Only the old field is
        // retyped; the two new fields keep xyz7890.
        type(a, R.id.old_pwd_edt, "abc123");
        click(a, R.id.sure_btn);
        awaitDialog("修改登录密码成功!").findViewById(R.id.alert_btn_neg).performClick();
        assertTrue(a.isFinishing());

        // The old password no longer works once the change is made.
        LoginActivity login = passwordLogin("13800000001", "abc123");
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void realNameCheckMakesTheUserRealNamed() {
        JsonObject u = loggedIn("2");
        AccountRealActivity a = start(AccountRealActivity.class);
        type(a, R.id.name_edt, "李四");
        // The trailing lowercase x is stored in upper case, as the assertion at the end checks.
        type(a, R.id.sfzh_edt, "11010519491231002x");
        // This card number is refused by the screen's own check before the picture code is asked;
        // the one ending 903 below passes it.
        type(a, R.id.bank_edt, "6228480012345678900");
        type(a, R.id.mobile_edt, "13800000002");
        click(a, R.id.smsCodeBt);
        assertEquals("请输入正确银行卡号！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.cz_mm_layout).getVisibility());

        type(a, R.id.bank_edt, "6228480012345678903");
        click(a, R.id.smsCodeBt);
        type(a, R.id.cz_srmm_edittext, awaitPictureCode(a));
        click(a, R.id.sure_btn_yz);
        type(a, R.id.smsCodeEt, awaitSms(a, "13800000002"));
        click(a, R.id.sure_btn);
        awaitDialog("账户实名认证成功!");
        // The successful check writes isAuth "1" and the entered details onto the store's user.
        assertEquals("1", u.get("isAuth").getAsString());
        assertEquals("李四", u.get("realname").getAsString());
        assertEquals("11010519491231002X", u.get("certNo").getAsString());
        assertEquals("6228480012345678903", u.get("bankCardNo").getAsString());
    }

    @Test
    public void myDataShowsTheUserAndTakesAPickedHeadPicture() {
        JsonObject u = loggedIn("1");
        MyDataActivity a = start(MyDataActivity.class);
        // Each field is shown masked; the phone keeps its first three and last four digits.
        await("the user's data", () -> shows(a, "张三"));
        assertTrue(shows(a, "138****0001"));
        assertTrue(shows(a, "32***************4"));
        assertTrue(shows(a, "6222***************446"));

        // Opening the head-picture choices and then picking the album option starts a pick request
        // for a result.
        click(a, R.id.head_logo_layout);
        click(a, R.id.xc_layout);
        ShadowActivity sa = shadowOf(a);
        // The pick is answered with a content Uri, and the screen then asks the cropper to work on
        // that same Uri.
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // the cropper writes its square picture where the screen asked
        byte[] picture = server.store.files.get("/wisdomportcity/upload/m1.png");
        // Registers those bytes at the EXTRA_OUTPUT Uri the screen handed the cropper, so the
        // screen reads them as if cropping had written them there.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                () -> new ByteArrayInputStream(picture));
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // headUrl stays empty until the upload has reached the server.
        await("the new head picture at the server", () -> !u.get("headUrl").getAsString().isEmpty());
        String url = u.get("headUrl").getAsString();
        // The url's path from /wisdomportcity/ on is the store's file key, and the bytes under
        // that key must equal the picked picture.
        assertArrayEquals(picture, server.store.files.get(url.substring(url.indexOf("/wisdomportcity/"))));
    }

    /** A Wi-Fi-only device has no mobile network info; logging in must still work. */
    @Test
    public void passwordLoginOnAWifiOnlyDevice() {
        // Mobile info is null while Wi-Fi is connected and active, so the login path must not
        // depend on any mobile network info.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        LoginActivity a = passwordLogin("13800000001", "abc123");
        await("the login", a::isFinishing);
        assertEquals(cardUser("1").get("token").getAsString(), SharePreferencesUtils.readToken(a, "token"));
    }
}
