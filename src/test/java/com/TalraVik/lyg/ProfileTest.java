/*
 * Robolectric tests that drive the app's own-account screens against the test server, whose store
 * each test seeds and then inspects. The screens covered are the invitation code, phone change by
 * SMS or by ID card and photo, the trade password, messages, the legal help page, the update and
 * notice dialogs, clearing the cache and the balance. Each test logs in the seeded user, starts a
 * screen, and clicks and types into its views by id. It then takes the Intent that screen started
 * and starts the next screen with it by hand, so each step of a flow is checked on its own.
 * Results are checked on screen (toasts, text, visibility) and in the store's rows, with await
 * polling wherever the reply comes back asynchronously.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.TalraVik.lyg.activity.AccountActivity;
import com.TalraVik.lyg.activity.ErWeiMaActivity;
import com.TalraVik.lyg.activity.MainActivity;
import com.TalraVik.lyg.activity.NewOldPhoneVeriActivity;
import com.TalraVik.lyg.activity.NewPayPwdActivity;
import com.TalraVik.lyg.activity.NewPhoneVerificationActivity;
import com.TalraVik.lyg.activity.NotificationActivity;
import com.TalraVik.lyg.activity.NotifyDetailActivity;
import com.TalraVik.lyg.activity.PayPwdPhoneActivity;
import com.TalraVik.lyg.activity.PhoneCertiPhoteActivity;
import com.TalraVik.lyg.activity.PhoneCertificationActivity;
import com.TalraVik.lyg.activity.PhoneVerificationActivity;
import com.TalraVik.lyg.activity.SettingActivity;
import com.TalraVik.lyg.activity.SpanTextActivity;
import com.TalraVik.lyg.activity.UpdatePhoneInfoActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.Config;
import com.TalraVik.lyg.view.CTitleBar;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import com.TalraVik.lyg.activity.CertificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's own account: invitation code, phone change, trade password, messages, help, update, balance (jobs 9-16). */
public class ProfileTest extends AppTest {

    /** The seeded user logged in, with the profile Mine stores from appuserinfo (the phone among it). */
    private JsonObject loginWithProfile() throws Exception {
        // The returned row is what the tests later read to see the server's changes, such as the
        // new phone or the trade password.
        JsonObject u = loginSeedUser();
        // Work on a copy so that dropping the password below touches only the profile handed to
        // UserInfo, not the row returned to the test.
        JsonObject profile = u.deepCopy();
        profile.remove("password");
        // Wrap the profile as {"data": profile}, the reply shape passed to setUserInfo, so the
        // screens see the seeded phone (shown masked as 138****0001).
        JsonObject answer = new JsonObject();
        answer.add("data", profile);
        UserInfo.setUserInfo(answer.toString());
        return u;
    }

    /**
     * Fails the test when the activity has started nothing. Robolectric's getNextStartedActivity
     * removes the Intent it returns, so repeated calls walk through the started screens in order.
     */
    private static Intent next(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", i);
        return i;
    }

    /**
     * A one-element array lets the lambda keep the Intent it polled. The loop waits until an
     * asynchronous reply starts a screen, then checks that the screen is the expected class.
     */
    private static Intent awaitNext(Activity a, Class<?> expected) {
        Intent[] i = new Intent[1];
        await(expected.getSimpleName() + " to open", () -> (i[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener even on a disabled view, so the enabled check is
        // the only thing that catches a button the screen has switched off.
        View v = a.findViewById(id);
        assertTrue("clickable " + a.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
    }

    /** Asks for an SMS code on the screen and waits until the SMS stand-in has sent one to the phone. */
    private String requestCode(Activity a, String phone) {
        // Drop any earlier code for this phone so the awaited code can only be the one this click
        // sends.
        server.store.smsCodes.remove(phone);
        // tv_code is the screen's send-code button; click also asserts that it is enabled.
        click(a, R.id.tv_code);
        return awaitSmsCode(a, phone);
    }

    private static String toast() {
        // Null until a toast has been shown; otherwise the text of the latest one.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void awaitToast(String text) {
        // Polls because the toast that answers a server call comes after the click returns.
        await("toast " + text, () -> text.equals(toast()));
    }

    // job 9
    @Test
    public void invitationCodeIsFetchedFromServerAndKept() {
        // Job 9: the invitation code comes from the server's user row and is then kept locally.
        loginSeedUser();
        // Clear the kept code so the poster screen has to ask the server for it.
        UserInfo.setTgm("");
        server.store.find("users", "id", "1").addProperty("proCode", "INV7788");

        // DEFAULT_PAGE 2 opens the hub on the Mine page, where the poster row lives.
        MainActivity hub = start(MainActivity.class, new Intent().putExtra(MainActivity.DEFAULT_PAGE, 2));
        hub.findViewById(R.id.rl_mine_erweima).performClick();
        Intent toPoster = next(hub);
        assertEquals(ErWeiMaActivity.class.getName(), toPoster.getComponent().getClassName());

        ErWeiMaActivity poster = start(ErWeiMaActivity.class, toPoster);
        TextView code = poster.findViewById(R.id.text_xqm);
        // Clicking the code field asks the server for the code.
        code.performClick();
        await("the server's invitation code", () -> code.getText().toString().equals("INV7788"));
        assertEquals("INV7788", UserInfo.gettgm());

        // A second poster screen shows the kept code with the field disabled, so it cannot ask
        // again.
        TextView again = start(ErWeiMaActivity.class).findViewById(R.id.text_xqm);
        assertEquals("INV7788", again.getText().toString());
        assertFalse("a kept code is not asked for again", again.isEnabled());
    }

    // job 10
    @Test
    public void phoneChangeWithOldPhoneGivesUserTheNewPhone() throws Exception {
        // Job 10: the "yes, the old phone gets codes" path, old phone, then new phone, then done.
        JsonObject user = loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.lay_zhanghaoanquan).performClick();
        Intent toInfo = next(settings);
        assertEquals(UpdatePhoneInfoActivity.class.getName(), toInfo.getComponent().getClassName());

        UpdatePhoneInfoActivity info = start(UpdatePhoneInfoActivity.class, toInfo);
        // The stored phone 13800000001 is shown masked.
        assertTrue(shows(info, "138****0001"));
        info.findViewById(R.id.iv_genghuanshoujihao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick(); // 是: the old phone gets codes
        Intent toOld = next(info);
        assertEquals(PhoneVerificationActivity.class.getName(), toOld.getComponent().getClassName());

        PhoneVerificationActivity old = start(PhoneVerificationActivity.class, toOld);
        // The code is requested for the old phone and typed back in.
        type(old, R.id.et_code, requestCode(old, "13800000001"));
        old.findViewById(R.id.iv_xiayibu).performClick();
        Intent toNew = awaitNext(old, NewPhoneVerificationActivity.class);
        // The verified old phone travels to the next screen as the "phone" extra.
        assertEquals("13800000001", toNew.getStringExtra("phone"));

        NewPhoneVerificationActivity fresh = start(NewPhoneVerificationActivity.class, toNew);
        type(fresh, R.id.et_mobile, "13900000002");
        type(fresh, R.id.et_code, requestCode(fresh, "13900000002"));
        fresh.findViewById(R.id.iv_finish).performClick();
        // The server's user row takes the new number, which the returned row shows.
        await("the server to take the new phone", () -> user.get("phone").getAsString().equals("13900000002"));
        await("the done dialog", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换手机号完成"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
        // Confirming the done dialog leads back to the hub.
        assertEquals(MainActivity.class.getName(), nextStarted(fresh));
    }

    @Test
    public void phoneChangeRefusesWrongCodesAndTakenPhones() throws Exception {
        JsonObject user = loginWithProfile();
        PhoneVerificationActivity old = start(PhoneVerificationActivity.class);
        old.findViewById(R.id.iv_xiayibu).performClick();
        // With no code typed, the screen refuses at once; the toast is read without waiting
        // because no request is made.
        assertEquals("no code typed: refused before any request", "请输入验证码", toast());
        String sent = requestCode(old, "13800000001");
        // Type a code that differs from the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        type(old, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        old.findViewById(R.id.iv_xiayibu).performClick();
        awaitToast("验证码错误");
        // A wrong code starts no screen.
        assertEquals(null, nextStarted(old));

        NewPhoneVerificationActivity fresh = start(NewPhoneVerificationActivity.class,
                new Intent().putExtra("phone", "13800000001"));
        type(fresh, R.id.et_mobile, "13900000003");
        String code = requestCode(fresh, "13900000003");
        type(fresh, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        fresh.findViewById(R.id.iv_finish).performClick();
        awaitToast("验证码错误");

        // Add a second account, id 77, holding 13900000004, so that number counts as already
        // registered.
        JsonObject other = server.store.table("users").get(0).deepCopy();
        other.addProperty("id", "77");
        other.addProperty("phone", "13900000004");
        server.store.table("users").add(other);
        NewPhoneVerificationActivity taken = start(NewPhoneVerificationActivity.class,
                new Intent().putExtra("phone", "13800000001"));
        type(taken, R.id.et_mobile, "13900000004");
        type(taken, R.id.et_code, requestCode(taken, "13900000004"));
        taken.findViewById(R.id.iv_finish).performClick();
        awaitToast("该手机号已注册");
        // After all three refusals the user still has the old phone.
        assertEquals("13800000001", user.get("phone").getAsString());
    }

    // job 11
    @Test
    public void phoneChangeByIdAndPhotoFilesARecordWithThePhoto() throws Exception {
        // Job 11: the "no, the old phone is lost" path, ID check, then holding-ID photo, then the
        // new phone, which files a phone-change record.
        loginWithProfile();
        UpdatePhoneInfoActivity info = start(UpdatePhoneInfoActivity.class);
        info.findViewById(R.id.iv_genghuanshoujihao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_neg).performClick(); // 否: the old phone is lost
        Intent toId = next(info);
        assertEquals(PhoneCertificationActivity.class.getName(), toId.getComponent().getClassName());

        PhoneCertificationActivity id = start(PhoneCertificationActivity.class, toId);
        // This name and card number pass the server's check; the next test pairs the same card
        // with another name and is refused.
        type(id, R.id.et_cer_name, "张三");
        type(id, R.id.et_cer_card, "320700199001011234");
        id.findViewById(R.id.tv_shimingrenzheng).performClick();
        Intent toPhoto = awaitNext(id, PhoneCertiPhoteActivity.class);

        PhoneCertiPhoteActivity photo = start(PhoneCertiPhoteActivity.class, toPhoto);
        photo.findViewById(R.id.iv_paizhao).performClick();
        // The photo button starts the system camera with ACTION_IMAGE_CAPTURE.
        Intent camera = next(photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64x48 bitmap handed back in the "data" extra, the way a camera returns a thumbnail.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Count the stored files so the upload can be shown to add exactly one.
        int before = server.store.files.size();
        photo.findViewById(R.id.iv_cer_upload).performClick();
        awaitToast("上传成功");
        assertEquals(before + 1, server.store.files.size());
        ((CTitleBar) photo.findViewById(R.id.title_bar)).getRightText().performClick();
        Intent toNew = next(photo);
        assertEquals(NewOldPhoneVeriActivity.class.getName(), toNew.getComponent().getClassName());

        NewOldPhoneVeriActivity fresh = start(NewOldPhoneVeriActivity.class, toNew);
        type(fresh, R.id.et_old_mobile, "13800000001");
        type(fresh, R.id.et_mobile, "13900000005");
        type(fresh, R.id.et_code, requestCode(fresh, "13900000005"));
        fresh.findViewById(R.id.iv_finish).performClick();
        // The record is written after the async request, so wait for the table to fill.
        await("the phone-change record", () -> !server.store.table("phoneRecords").isEmpty());
        JsonObject record = server.store.table("phoneRecords").get(0);
        assertEquals("1", record.get("userid").getAsString());
        assertEquals("13800000001", record.get("oldphone").getAsString());
        assertEquals("13900000005", record.get("newphone").getAsString());
        assertEquals("320700199001011234", record.get("cardnumber").getAsString());
        String img = record.get("cardimg").getAsString();
        // cardimg is compared from "/wisdomportcity/" on, the key form used by the store's files
        // map, so any host prefix is dropped.
        assertTrue("the uploaded photo: " + img, server.store.files.containsKey(img.substring(img.indexOf("/wisdomportcity/"))));
    }

    @Test
    public void phoneChangeByIdNeedsMatchingIdAndAnUploadedPhoto() throws Exception {
        // Job 11 refusals: a name that does not match the card, and moving on without a photo.
        loginWithProfile();
        PhoneCertificationActivity id = start(PhoneCertificationActivity.class);
        type(id, R.id.et_cer_name, "李四");
        type(id, R.id.et_cer_card, "320700199001011234");
        id.findViewById(R.id.tv_shimingrenzheng).performClick();
        // Same card as before but another name, so the server refuses and no screen starts.
        awaitToast("姓名与身份证号不匹配");
        assertEquals(null, nextStarted(id));

        // Started straight on the photo screen with a card number and no photo taken.
        PhoneCertiPhoteActivity photo = start(PhoneCertiPhoteActivity.class, new Intent().putExtra("cardnumber", "320700199001011234"));
        photo.findViewById(R.id.iv_cer_upload).performClick();
        // Uploading with no photo is refused locally.
        assertEquals("请点击持证拍照", toast());
        ((CTitleBar) photo.findViewById(R.id.title_bar)).getRightText().performClick();
        // Moving on before any upload is refused too.
        assertEquals("请先上传持证照片", toast());
        assertEquals(null, nextStarted(photo));
    }

    private static void enterPassword(NewPayPwdActivity a, String digits) {
        // keys[n] is the keypad button for digit n, so each character maps by c - '0' (for '7'
        // that is 7). Only digit characters index the array.
        int[] keys = {R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3, R.id.keyboard_key_4,
                R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9};
        // Six digits fill one entry; the screen then moves to confirmation or submits.
        for (char c : digits.toCharArray()) a.findViewById(keys[c - '0']).performClick();
    }

    // job 12
    @Test
    public void tradePasswordIsSetAfterTheBoundPhonesCode() throws Exception {
        // Job 12: setting the trade password after the bound phone's SMS code.
        JsonObject user = loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.lay_jiaoyimima).performClick();
        Intent toPhone = awaitNext(settings, PayPwdPhoneActivity.class);

        PayPwdPhoneActivity phone = start(PayPwdPhoneActivity.class, toPhone);
        type(phone, R.id.et_code, requestCode(phone, "13800000001"));
        phone.findViewById(R.id.tv_xiayibu).performClick();
        Intent toPwd = awaitNext(phone, NewPayPwdActivity.class);

        NewPayPwdActivity pwd = start(NewPayPwdActivity.class, toPwd);
        enterPassword(pwd, "135790");
        // The first six digits bring up the confirmation entry.
        assertEquals("asked to confirm", View.VISIBLE, pwd.findViewById(R.id.lay_two_pwd).getVisibility());
        enterPassword(pwd, "135790");
        // Matching entries make the server store the password on the user row.
        await("the server to keep the trade password", () -> user.get("tranPwd").getAsString().equals("135790"));
        await("the screen to close", pwd::isFinishing);
        // The screen closes with RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pwd).getResultCode());
        String kept = com.TalraVik.lyg.utils.PreferenceUtil.getInstance().getPreferences("pay_pwd", "");
        // The locally kept pay_pwd value must exist and must not contain the digits typed.
        assertFalse("the phone keeps no plain trade password: " + kept, kept.isEmpty() || kept.contains("135790"));
    }

    @Test
    public void tradePasswordRefusedForUnboundPhoneWrongCodeOrMismatch() throws Exception {
        // Each refusal below enters matching passwords, so only the server's phone or code check
        // can refuse.
        JsonObject user = loginWithProfile();
        // a phone the account is not bound to
        refusedTradePassword("13900000009", "123456", "请使用与账号绑定的手机号");
        // the bound phone, but no code was sent to it
        refusedTradePassword("13800000001", "123456", "验证码与手机号不匹配");
        // the bound phone was sent another code
        server.store.smsCodes.put("13800000001", "654321");
        // The server holds 654321 for the bound phone while 123456 is sent.
        refusedTradePassword("13800000001", "123456", "验证码输入错误");
        // None of the three refusals stored a trade password.
        assertEquals("", user.get("tranPwd").getAsString());

        // phoneCode matches the stored 654321, so only the mismatch between the two entries is
        // left to refuse.
        NewPayPwdActivity pwd = start(NewPayPwdActivity.class, new Intent().putExtra("phone", "13800000001").putExtra("phoneCode", "654321"));
        enterPassword(pwd, "135790");
        enterPassword(pwd, "135791");
        // 135790 against 135791 is caught on the phone before any request.
        assertEquals("两次输入的交易密码不一致", toast());
        // The screen returns to the first entry after a mismatch.
        assertEquals("back to the first entry", View.VISIBLE, pwd.findViewById(R.id.lay_one_pwd).getVisibility());
    }

    private void refusedTradePassword(String phone, String code, String message) {
        // Opens the password screen with the given phone and code as if the phone step had passed.
        NewPayPwdActivity pwd = start(NewPayPwdActivity.class, new Intent().putExtra("phone", phone).putExtra("phoneCode", code));
        enterPassword(pwd, "135790");
        enterPassword(pwd, "135790");
        awaitToast(message);
        // A refused submit keeps the screen open.
        assertFalse(pwd.isFinishing());
    }

    // job 13
    @Test
    public void messagesListedReadAndDeletedWithMinesUnreadDot() {
        // Job 13: the message list, reading, deleting, and the unread dot on Mine.
        loginSeedUser();
        // build rather than start keeps the controller, so the hub's lifecycle can be driven at
        // the end.
        ActivityController<MainActivity> mine = build(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.DEFAULT_PAGE, 2));
        MainActivity hub = mine.get();
        View dot = hub.findViewById(R.id.iv_read_status);
        // The seeded messages include an unread one, so Mine shows the dot once loaded.
        await("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.rl_mine_xiaoxitongzhi).performClick();
        Intent toList = next(hub);
        assertEquals(NotificationActivity.class.getName(), toList.getComponent().getClassName());

        NotificationActivity list = start(NotificationActivity.class, toList);
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        RecyclerArrayAdapter<?> messages = (RecyclerArrayAdapter<?>) rows.getAdapter();
        // Wait for two items and for row 1 to be laid out, since findViewHolderForAdapterPosition
        // is null until a row is bound.
        await("the server's messages", () -> messages.getCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertTrue(shows(list, "欢迎使用"));
        assertTrue(shows(list, "充值到账"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // m1, unread
        Intent toDetail = next(list);
        NotifyDetailActivity detail = start(NotifyDetailActivity.class, toDetail);
        assertTrue(shows(detail, "欢迎使用智慧港城。"));
        // Opening m1 makes the server mark it read, stored as messageRead "0".
        await("m1 marked read", () -> server.store.find("messages", "id", "m1").get("messageRead").getAsString().equals("0"));

        // A long click asks for delete confirmation; the positive button confirms.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick(); // m2
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
        // The message leaves both the server and the adapter.
        await("m2 deleted", () -> server.store.find("messages", "id", "m2") == null && messages.getCount() == 1);
        assertFalse(shows(list, "充值到账"));

        // Runs the hub through pause, stop, restart, start and resume as when returning to it, so
        // Mine reloads the unread state.
        mine.pause().stop().restart().start().resume(); // back on Mine
        await("no unread dot", () -> dot.getVisibility() == View.GONE);
    }

    // job 14
    @Test
    public void settingsLegalPageShowsServersHelpContent() {
        loginSeedUser();
        // Job 14: override the help row with helpFlag "3" so the page can only show the server's
        // content.
        server.store.find("help", "helpFlag", "3").addProperty("helpContent", "<p>条款以服务器为准</p>");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rl_falvshengming).performClick();
        Intent toHelp = next(settings);
        // The legal statement row asks for helpFlag "3".
        assertEquals("3", toHelp.getStringExtra("helpFlag"));

        SpanTextActivity help = start(SpanTextActivity.class, toHelp);
        WebView web = help.findViewById(R.id.web_content);
        await("the help content", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The HTML goes to the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<p>条款以服务器为准</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(shows(help, "法律声明"));
    }

    // job 15
    @Test
    public void newerServerVersionShowsUpdateDialogWithNotice() throws Exception {
        // The installed versionCode, so the server's version can be set one above it.
        int appVersion = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        JsonObject v = server.store.settings.get("version").getAsJsonObject();
        // appVersion + 1 makes the server's version newer, which triggers the update dialog.
        v.addProperty("versionCode", appVersion + 1);
        v.addProperty("version", "9.9.9");
        v.addProperty("remarks", "修复若干问题");
        // isHasNote "1" together with appHelp.isShow "1" asks for the notice dialog as well.
        v.addProperty("isHasNote", "1");
        JsonObject note = new JsonObject();
        note.addProperty("isShow", "1");
        note.addProperty("helpTitle", "停运公告");
        note.addProperty("helpContent", "<p>春节停运</p>");
        v.add("appHelp", note);

        MainActivity hub = start(MainActivity.class);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertTrue(Shadows.shadowOf(update).getTitle().toString().contains("9.9.9"));
        assertEquals("修复若干问题", Shadows.shadowOf(update).getMessage().toString());
        // The notice is a second dialog, so wait until the latest one is no longer the update
        // dialog.
        await("the notice", () -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停运公告", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());

        // Accepting the update reports it to the server.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the update counted", () -> !server.store.table("upgrades").isEmpty());
        // The recorded version is "1.0.0", not the server's 9.9.9.
        assertEquals("1.0.0", server.store.table("upgrades").get(0).get("version").getAsString());
        // Accepting does not close the hub.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void sameServerVersionShowsTheNoticeAlone() {
        JsonObject v = server.store.settings.get("version").getAsJsonObject();
        // versionCode 1 is not newer than the app, so only the notice shows.
        v.addProperty("versionCode", 1);
        v.addProperty("isHasNote", "1");
        JsonObject note = new JsonObject();
        note.addProperty("isShow", "1");
        note.addProperty("helpTitle", "停运公告");
        note.addProperty("helpContent", "<p>春节停运</p>");
        v.add("appHelp", note);

        start(MainActivity.class);
        await("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("停运公告", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_title)).getText().toString());
        // No AlertDialog was shown at all.
        assertEquals("no update offered", null, ShadowAlertDialog.getLatestAlertDialog());
    }

    // job 15: Settings' clear cache
    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // Settings' clear cache empties the cache folder under Config.BASE_SD_DIR.
        loginSeedUser();
        File dir = new File(Config.BASE_SD_DIR, "cache");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File cached = new File(dir, "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // One MiB of zeros, so the size label cannot read 0.00MB.
            out.write(new byte[1024 * 1024]);
        }
        SettingActivity settings = start(SettingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache);
        assertNotEquals("the cached megabyte counted", "0.00MB", size.getText().toString());
        // Clearing runs on the click, so the file, label and toast are checked without waiting.
        settings.findViewById(R.id.lay_clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("0.00MB", size.getText().toString());
        assertEquals("清除成功", toast());
    }

    // job 16
    @Test
    public void balanceShownFromServer() {
        loginSeedUser();
        // Job 16: usermoney 35.5 must show with two decimals, as "35.50", on Mine and on the
        // account screen.
        server.store.find("users", "id", "1").addProperty("usermoney", 35.5);
        MainActivity hub = start(MainActivity.class, new Intent().putExtra(MainActivity.DEFAULT_PAGE, 2));
        TextView mine = hub.findViewById(R.id.tv_yue);
        await("Mine's balance", () -> mine.getText().toString().equals("35.50"));
        hub.findViewById(R.id.rl_mine_zhanghuyue).performClick();
        Intent toAccount = next(hub);
        assertEquals(AccountActivity.class.getName(), toAccount.getComponent().getClassName());

        AccountActivity account = start(AccountActivity.class, toAccount);
        TextView price = account.findViewById(R.id.tv_account_price);
        await("the account balance", () -> price.getText().toString().equals("35.50"));
    }

    /** A refused code sends the user back to the first entry, so a second try can go through. */
    @Test
    public void tradePasswordCanBeRetriedAfterTheServerRefuses() throws Exception {
        JsonObject user = loginWithProfile();
        // The server holds 111111 while the screen will send 654321, so the first submit is
        // refused.
        server.store.smsCodes.put("13800000001", "111111");
        NewPayPwdActivity pwd = start(NewPayPwdActivity.class, new Intent().putExtra("phone", "13800000001").putExtra("phoneCode", "654321"));
        enterPassword(pwd, "135790");
        enterPassword(pwd, "135790");
        awaitToast("验证码输入错误");
        // After the refusal the first entry shows again, ready for another try.
        assertEquals("back to the first entry", View.VISIBLE, pwd.findViewById(R.id.lay_one_pwd).getVisibility());

        server.store.smsCodes.put("13800000001", "654321"); // the code now matches
        enterPassword(pwd, "135790");
        enterPassword(pwd, "135790");
        // With the codes now matching, the same screen succeeds without being reopened.
        await("the server to keep the trade password", () -> user.get("tranPwd").getAsString().equals("135790"));
        await("the screen to close", pwd::isFinishing);
    }

    /** No stored phone: the field is editable, and the typed number gets the code and passes the check. */
    @Test
    public void phoneCheckUsesTheTypedNumberWhenNoneIsStored() {
        // loginSeedUser without loginWithProfile leaves UserInfo without a stored phone.
        loginSeedUser();
        PhoneVerificationActivity old = start(PhoneVerificationActivity.class);
        // With no stored phone, the phone field stays editable.
        assertTrue(old.findViewById(R.id.et_mobile).isEnabled());
        type(old, R.id.et_mobile, "13800000001");
        type(old, R.id.et_code, requestCode(old, "13800000001"));
        old.findViewById(R.id.iv_xiayibu).performClick();
        Intent toNew = awaitNext(old, NewPhoneVerificationActivity.class);
        assertEquals("13800000001", toNew.getStringExtra("phone"));
    }

    @Test
    public void certificationBadgeOnMineOpensCertification() {
        loginSeedUser();
        MainActivity hub = start(MainActivity.class, new Intent().putExtra(MainActivity.DEFAULT_PAGE, 2));
        View badge = hub.findViewById(R.id.iv_cer);
        // The badge shows only after Mine has loaded, hence the wait.
        await("the certification badge", () -> badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        // The badge opens the certification screen.
        assertEquals(CertificationActivity.class.getName(), nextScreen(hub));
    }
}
