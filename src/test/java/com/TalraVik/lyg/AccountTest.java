/*
 * Robolectric tests that drive the account screens through their real views, typing into fields by
 * id, clicking, and following each intent a screen starts. Each check covers both the app side
 * (UserInfo, whether a screen closes, the toast shown) and the records in the test server's store.
 * Every next screen is started from the intent its predecessor sent, so its extras arrive as they
 * would in the app. Where a wrong SMS code is needed, the test reads the code the server sent from
 * its store and picks a different one. The seeded user has phone SEED_PHONE, id 1 and password
 * 123456.
 */
package com.TalraVik.lyg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.TalraVik.lyg.activity.CertificationActivity;
import com.TalraVik.lyg.activity.ForgetPwdActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.activity.MainActivity;
import com.TalraVik.lyg.activity.RegisterActivity;
import com.TalraVik.lyg.activity.ResetPwdActivity;
import com.TalraVik.lyg.activity.SettingActivity;
import com.TalraVik.lyg.activity.UpdateNickNameActivity;
import com.TalraVik.lyg.activity.UserDataActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs: log in, register, reset and change the password, log out, certify, edit the profile. */
public class AccountTest extends AppTest {

    /**
     * Phone of the seeded account: logging in with it and 123456 gives user id 1, and later checks
     * look the record up by this phone or by id 1.
     */
    private static final String SEED_PHONE = "13800000001";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Null when no toast has been shown since the last ShadowToast.reset, so callers can compare
     * against null without a check of their own.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Takes the next started intent off the screen's shadow, so each call consumes one intent. It
     * fails with the expected class name when nothing was started or a different screen was.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The hub on its Mine tab, once the tab has loaded the logged-in user's data. */
    private MainActivity mineTab() {
        MainActivity hub = start(MainActivity.class);
        ((FragmentTabHost) hub.findViewById(R.id.bottom_tabHost)).getTabWidget().getChildTabViewAt(2).performClick();
        await("Mine to load the user", () -> !UserInfo.getPhone().isEmpty());
        return hub;
    }

    /** Job 1: the password login stores the user and closes the login screen. */
    @Test
    public void passwordLoginStoresUserAndCloses() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, SEED_PHONE);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.iv_login);
        // The screen finishes itself, and its result code shows it reported success to whatever
        // started it.
        await("the login screen to close", login::isFinishing);
        assertTrue(UserInfo.isLogin());
        assertEquals("1", UserInfo.getUserId());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    /** Login refused: a wrong password shows the server's message; an empty field stops before any request. */
    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, SEED_PHONE);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.iv_login);
        // The refusal comes back from the server, so the test waits for its message; afterwards no
        // user is stored and the screen stays open.
        await("the refusal", () -> "用户名或密码错误".equals(toast()));
        assertFalse(UserInfo.isLogin());
        assertFalse(login.isFinishing());

        // Clearing the refusal toast means the assertions below see only the messages of the local
        // field checks.
        ShadowToast.reset();
        type(login, R.id.et_mobile, "");
        click(login, R.id.iv_login);
        // The empty-phone message is read right after the click with no wait, so it must come from
        // the screen itself.
        assertEquals("at once, before any request", str(R.string.input_number), toast());
        type(login, R.id.et_mobile, SEED_PHONE);
        type(login, R.id.et_pwd, "");
        click(login, R.id.iv_login);
        assertEquals(str(R.string.input_pwd), toast());
        // After settling for 300 ms the toast is still the local message, so no server answer
        // replaced it.
        settle(300);
        assertEquals(str(R.string.input_pwd), toast());
        assertFalse(UserInfo.isLogin());
    }

    /**
     * Opens the register screen from the login link and types the phone. It checks that the code
     * button is enabled for an 11-digit number, asks for the SMS code, and returns once the code
     * has been sent.
     */
    private RegisterActivity openRegister(LoginActivity login, String phone) {
        click(login, R.id.tv_now_register);
        RegisterActivity reg = start(RegisterActivity.class, next(login, RegisterActivity.class));
        type(reg, R.id.et_mobile, phone);
        assertTrue(reg.findViewById(R.id.tv_code).isEnabled());
        click(reg, R.id.tv_code);
        awaitSmsCode(reg, phone);
        return reg;
    }

    private static void fillRegister(RegisterActivity reg, String code, String pwd) {
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd, pwd);
        type(reg, R.id.et_pwd_again, pwd);
        ((CheckBox) reg.findViewById(R.id.cb_register)).setChecked(true);
        click(reg, R.id.tv_now_register);
    }

    /** Job 3: register with the server's SMS code; the user exists on the server with that password and is logged in. */
    @Test
    public void registerWithSmsCodeCreatesUser() {
        String phone = "13900000009";
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity reg = openRegister(login, phone);
        // The code is the one the server's store recorded as sent to this phone, so it is the
        // right code.
        fillRegister(reg, server.store.smsCodes.get(phone), "abc123");
        await("the register screen to close", reg::isFinishing);
        JsonObject u = server.store.find("users", "phone", phone);
        assertNotNull(u);
        assertEquals("abc123", u.get("password").getAsString());
        assertEquals(u.get("id").getAsString(), UserInfo.getUserId());
        // Registering also closes the login screen beneath it, and the register screen then opens
        // the hub.
        assertTrue(login.isFinishing());
        next(reg, MainActivity.class);
    }

    /** Register refused: a short phone can't ask for a code; a wrong SMS code creates no user. */
    @Test
    public void registerRefusesWrongSmsCodeAndShortPhone() {
        String phone = "13900000008";
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity reg = openRegister(login, phone);
        String sent = server.store.smsCodes.get(phone);
        // This picks a six-digit code other than the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        fillRegister(reg, sent.equals("000000") ? "111111" : "000000", "abc123");
        await("the refusal", () -> "验证码错误".equals(toast()));
        assertNull(server.store.find("users", "phone", phone));
        assertFalse(UserInfo.isLogin());
        assertFalse(reg.isFinishing());

        // A 7-digit phone keeps the code button disabled, so no code can be requested for it.
        RegisterActivity other = start(RegisterActivity.class);
        type(other, R.id.et_mobile, "1390000");
        assertFalse("no code for a 7-digit phone", other.findViewById(R.id.tv_code).isEnabled());
    }

    /** Job 4: forgotten password, from the login screen: SMS code, then a new password on the server. */
    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgot_pwd);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        type(forget, R.id.et_mobile, SEED_PHONE);
        click(forget, R.id.tv_code);
        awaitSmsCode(forget, SEED_PHONE);
        type(forget, R.id.et_code, server.store.smsCodes.get(SEED_PHONE));
        click(forget, R.id.tv_now_register);
        // The forget screen closes once the server accepts the code, and by then it has started
        // the reset screen.
        await("the code check", forget::isFinishing);
        ResetPwdActivity reset = start(ResetPwdActivity.class, next(forget, ResetPwdActivity.class));
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_pwd_again, "newpass1");
        click(reset, R.id.tv_reset_pwd);
        await("the reset screen to close", reset::isFinishing);
        assertEquals("newpass1", server.store.find("users", "phone", SEED_PHONE).get("password").getAsString());
    }

    /** Reset refused: an invalid phone can't ask for a code, a wrong code goes no further, a bad new password is not sent. */
    @Test
    public void passwordResetRefusesBadPhoneCodeAndPassword() {
        // Started directly with only a title extra rather than from the login screen.
        Intent in = new Intent().putExtra("title", "忘记密码");
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, in);
        // A number starting with 2 fails the phone check while it is typed: the code button stays
        // disabled and the phonenum_failed message shows without any click.
        type(forget, R.id.et_mobile, "23800000001");
        assertFalse(forget.findViewById(R.id.tv_code).isEnabled());
        assertEquals(str(R.string.phonenum_failed), toast());

        type(forget, R.id.et_mobile, SEED_PHONE);
        click(forget, R.id.tv_code);
        awaitSmsCode(forget, SEED_PHONE);
        type(forget, R.id.et_code, server.store.smsCodes.get(SEED_PHONE).equals("000000") ? "111111" : "000000");
        click(forget, R.id.tv_now_register);
        await("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(forget.isFinishing());
        assertNull(Shadows.shadowOf(forget).getNextStartedActivity());

        // Started with flag 0 and the phone as extras. A three-character password trips the
        // password rule message, then two different entries trip the mismatch message.
        ResetPwdActivity reset = start(ResetPwdActivity.class, new Intent().putExtra("flag", 0).putExtra("phone", SEED_PHONE));
        type(reset, R.id.et_pwd, "ab1");
        type(reset, R.id.et_pwd_again, "ab1");
        click(reset, R.id.tv_reset_pwd);
        assertEquals(str(R.string.mimayanzheng), toast());
        type(reset, R.id.et_pwd, "abc1234");
        type(reset, R.id.et_pwd_again, "abc1235");
        click(reset, R.id.tv_reset_pwd);
        assertEquals(str(R.string.set_pwd_buyiyang), toast());
        // After settling, the screen is still open and the seed password is still 123456, so
        // neither bad entry reached the server.
        settle(300);
        assertFalse(reset.isFinishing());
        assertEquals("123456", server.store.find("users", "phone", SEED_PHONE).get("password").getAsString());
    }

    /** Job 5: change the login password, logged in: Mine → 设置 → 登录密码, code to the stored phone, new password. */
    @Test
    public void loggedInUserChangesPassword() {
        loginSeedUser();
        MainActivity hub = mineTab();
        click(hub, R.id.rl_mine_shezhi);
        SettingActivity settings = start(SettingActivity.class, next(hub, SettingActivity.class));
        click(settings, R.id.lay_denglumima);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(settings, ForgetPwdActivity.class));
        // When logged in, the phone field is filled in and masked: 13800000001 shows with its
        // middle four digits as stars.
        assertEquals("138****0001", ((TextView) forget.findViewById(R.id.et_mobile)).getText().toString());
        click(forget, R.id.tv_code);
        awaitSmsCode(forget, SEED_PHONE);
        type(forget, R.id.et_code, server.store.smsCodes.get(SEED_PHONE));
        click(forget, R.id.tv_now_register);
        await("the code check", forget::isFinishing);
        ResetPwdActivity reset = start(ResetPwdActivity.class, next(forget, ResetPwdActivity.class));
        type(reset, R.id.et_pwd, "changed9");
        type(reset, R.id.et_pwd_again, "changed9");
        click(reset, R.id.tv_reset_pwd);
        await("the reset screen to close", reset::isFinishing);
        // Checked by id 1, the seeded user's record, rather than by phone.
        assertEquals("changed9", server.store.find("users", "id", "1").get("password").getAsString());
    }

    /** Job 6: log out from the settings; the hub comes back on its Home tab and Mine asks for a login. */
    @Test
    public void logoutReturnsToHubLoggedOut() throws Exception {
        loginSeedUser();
        // The hub is kept as a controller so the logout intent can be delivered to this same
        // instance with newIntent, matching its singleTask launch mode.
        ActivityController<MainActivity> hubController = build(MainActivity.class, new Intent());
        MainActivity hub = hubController.get();
        FragmentTabHost tabs = hub.findViewById(R.id.bottom_tabHost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        await("Mine to load the user", () -> !UserInfo.getPhone().isEmpty());
        click(hub, R.id.rl_mine_shezhi);
        SettingActivity settings = start(SettingActivity.class, next(hub, SettingActivity.class));
        click(settings, R.id.tv_logout);
        // The login is cleared at once on the click, before the hub takes the intent.
        assertFalse(UserInfo.isLogin());
        Intent back = next(settings, MainActivity.class);
        assertTrue(back.getBooleanExtra("logout", false));
        assertEquals("the running hub takes the intent and the settings above it close", ActivityInfo.LAUNCH_SINGLE_TASK,
                hub.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        hubController.newIntent(back);
        settle(100);
        // After the intent, Home (tab 0) is current. Opening Mine then shows the login prompt, and
        // its head picture leads to the login screen.
        assertEquals(0, tabs.getCurrentTab());
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        settle(100);
        assertTrue(shows(hub, "请登录"));
        click(hub, R.id.iv_head_pic);
        next(hub, LoginActivity.class);
    }

    /**
     * Logs in, then marks the seed user uncertified both in the server's store and in UserInfo so
     * that each test starts from rzbz 0, then fills in a name and ID number and submits.
     */
    private CertificationActivity certify(String name, String id) {
        loginSeedUser();
        server.store.find("users", "id", "1").addProperty("rzbz", "0");
        UserInfo.setRzbz("0");
        CertificationActivity cer = start(CertificationActivity.class);
        type(cer, R.id.et_cer_name, name);
        type(cer, R.id.et_cer_card, id);
        click(cer, R.id.tv_shimingrenzheng);
        return cer;
    }

    /** Job 7: real-name certification with a valid ID number marks the user certified, here and on the server. */
    @Test
    public void certificationWithValidIdNumber() {
        // In this 18-character ID the first 17 digits, weighted 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
        // 9, 10, 5, 8, 4, 2, sum to 167. Since 167 mod 11 = 2, the check character is X, while the
        // next test's final 1 does not match.
        CertificationActivity cer = certify("李四", "11010519491231002X");
        await("the screen to close", cer::isFinishing);
        assertTrue(UserInfo.isRzbz());
        assertEquals("1", server.store.find("users", "id", "1").get("rzbz").getAsString());
    }

    /** Certification refused: a wrong check digit leaves the user uncertified. */
    @Test
    public void certificationRefusesWrongCheckDigit() {
        CertificationActivity cer = certify("李四", "110105194912310021");
        await("the refusal", () -> "姓名或身份证号输入有误".equals(toast()));
        assertFalse(cer.isFinishing());
        assertFalse(UserInfo.isRzbz());
        assertEquals("0", server.store.find("users", "id", "1").get("rzbz").getAsString());
    }

    /** Job 8: edit the profile: a new nickname and an avatar picked from the album, both saved on the server. */
    @Test
    public void profileNicknameAndAvatarSaved() throws Exception {
        loginSeedUser();
        MainActivity hub = mineTab();
        click(hub, R.id.iv_head_pic);
        UserDataActivity data = start(UserDataActivity.class, next(hub, UserDataActivity.class));
        TextView nick = data.findViewById(R.id.edit_nick_name);
        assertEquals("港城用户", nick.getText().toString());

        click(data, R.id.lay_nick_name);
        Intent edit = next(data, UpdateNickNameActivity.class);
        UpdateNickNameActivity nickScreen = start(UpdateNickNameActivity.class, edit);
        type(nickScreen, R.id.edit_nick_name, "小港");
        TextView save = nickScreen.findViewById(R.id.right_tv);
        save.performClick();
        await("the nickname screen to close", nickScreen::isFinishing);
        assertEquals("小港", server.store.find("users", "id", "1").get("nickname").getAsString());
        // The nickname screen's result intent is handed to the profile screen by hand, and its
        // handler then shows the new name in the field.
        Shadows.shadowOf(data).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(nickScreen).getResultIntent());
        assertEquals("小港", nick.getText().toString());

        // avatar: the sheet's album entry opens the system picker, whose answer is a picture file
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(data, R.id.lay_head_img);
        // The head row opens a dialog sheet; its album entry is found by its text by searching the
        // dialog window's views.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), str(R.string.choose_from_albums));
        Intent pick = Shadows.shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 40×30 PNG written to the cache directory is returned as the picker's answer.
        File picture = new File(data.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JsonObject user = server.store.find("users", "id", "1");
        // The wait holds the same store record, so it sees headphoto change once the upload is
        // saved. The stored URL's path from /wisdomportcity/ onward must be a key in the store's
        // files, and the nickname set earlier must still be there.
        await("the avatar to be saved", () -> !user.get("headphoto").getAsString().isEmpty());
        String url = user.get("headphoto").getAsString();
        assertTrue(url, server.store.files.containsKey(url.substring(url.indexOf("/wisdomportcity/"))));
        assertEquals("小港", user.get("nickname").getAsString());
    }

    /**
     * Depth-first search from v for the first TextView whose text equals the given text. It clicks
     * that view and stops there, and returns false when no view matches.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
