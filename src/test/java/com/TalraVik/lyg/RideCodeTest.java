/*
 * Robolectric tests for the ride QR code and the screens around it, run against the test server's
 * store. They cover opening the QR-ride account, the code itself, ride records, routes that take
 * the code, day tickets bought or refused, the split of the user's tickets, and paying for an
 * unpaid ride. The code is checked by decoding the image, matching its leading text, and
 * decrypting the tail with the user's qrPublic key. rider() marks the QR account open on both the
 * server row and UserInfo before the code screens run. Toast, intent, row and trade-password
 * helpers come from WalletTest, and pickToday repeats the date pick until the server's price
 * shows.
 */
package com.TalraVik.lyg;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.activity.AccountRechargeActivity;
import com.TalraVik.lyg.activity.CarCodeActivity;
import com.TalraVik.lyg.activity.CarRecordActivity;
import com.TalraVik.lyg.activity.DayTicketSuccess;
import com.TalraVik.lyg.activity.MyticketActivity;
import com.TalraVik.lyg.activity.OpenDayTicketActivity;
import com.TalraVik.lyg.activity.OpenRouteActivity;
import com.TalraVik.lyg.activity.ScavengingActivity;
import com.TalraVik.lyg.activity.SuppleMentTicketActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.utils.QRCodeDecode;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import server.StandInServer;

import static com.TalraVik.lyg.WalletTest.awaitToast;
import static com.TalraVik.lyg.WalletTest.nextIntent;
import static com.TalraVik.lyg.WalletTest.row;
import static com.TalraVik.lyg.WalletTest.typeTradePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ride QR code and what hangs off it: open the account (job 20), the code (21), records (22), routes (23), day tickets (24, 25), make-up tickets (26). */
public class RideCodeTest extends AppTest {

    JsonObject user() {
        // Looked up on each call, so it reflects whatever the server has since changed.
        return server.store.find("users", "id", "1");
    }

    /** Logged in, with the QR-ride account open. */
    JsonObject rider() {
        JsonObject u = loginSeedUser();
        // Set on both the server row and UserInfo so the server and the screens agree that the
        // account is open.
        u.addProperty("validationQrCode", "1");
        UserInfo.setValidationQrCode("1");
        return u;
    }

    static int count(EasyRecyclerView list) {
        // The adapter's item count, which can be read before any row is laid out.
        return ((RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter()).getCount();
    }

    /** Job 20: the protocol must be ticked; then the server opens the account and the code screen follows. */
    @Test
    public void openQrRideAccount() {
        // Job 20: without the protocol ticked the screen refuses with a toast, read at once
        // because no request is made.
        loginSeedUser();
        ScavengingActivity open = start(ScavengingActivity.class);
        open.findViewById(R.id.iv_kaitong).performClick();
        assertEquals("必须勾选协议", ShadowToast.getTextOfLatestToast());

        open.findViewById(R.id.cb_scan).performClick();
        assertTrue(((CheckBox) open.findViewById(R.id.cb_scan)).isChecked());
        open.findViewById(R.id.iv_kaitong).performClick();
        Intent next = nextIntent(open);
        assertEquals(CarCodeActivity.class.getName(), next.getComponent().getClassName());
        // Opening sets validationQrCode on the server row and in UserInfo, then the screen closes
        // on its way to the code.
        assertEquals("1", user().get("validationQrCode").getAsString());
        assertTrue(UserInfo.isValidationQrCode());
        assertTrue(open.isFinishing());
    }

    /** Job 21: with 10 or more the screen shows a QR code: the server's qrInfo followed by the time block signed with the server's key. */
    @Test
    public void rideCodeCarriesServerQrInfo() throws Exception {
        // The seeded balance of 20.0 is at least 10, so a code is shown.
        JsonObject u = rider();
        ActivityController<CarCodeActivity> c = build(CarCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarCodeActivity.class));
        CarCodeActivity code = c.get();
        ImageView image = code.findViewById(R.id.iv_car_code);
        String[] text = new String[1];
        // Polls by decoding the image until a code is there.
        await("the ride code", () -> (text[0] = read(image)) != null);
        assertEquals(View.VISIBLE, code.findViewById(R.id.lay_car_code).getVisibility());
        assertEquals(View.GONE, code.findViewById(R.id.lay_car_account).getVisibility());
        assertTrue(shows(code, "20.0"));

        // ISO-8859-1 maps each character to exactly one byte, so the binary tail comes back as the
        // bytes that were encoded.
        byte[] bytes = text[0].getBytes(StandardCharsets.ISO_8859_1);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The leading text is user id, phone and today as yyyyMMdd, separated by "|".
        byte[] info = ("1|13800000001|" + today).getBytes(StandardCharsets.UTF_8);
        assertArrayEqualsPrefix(info, bytes);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The tail decrypts with the user's public key, so only the matching private key could
        // have made it.
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(u.get("qrPublic").getAsString()))));
        String signed = new String(rsa.doFinal(Arrays.copyOfRange(bytes, info.length, bytes.length)), StandardCharsets.ISO_8859_1);
        assertTrue("time block signed with the server's key: " + signed, signed.startsWith(today));
        // The decrypted block is 14 + 50 + 40 = 104 characters long.
        assertEquals(14 + 50 + 40, signed.length());
        // Tear down the built activity so it leaves nothing running after the test.
        c.pause().stop().destroy();
    }

    /** The text of the QR code the image shows, read the way a scanner reads it; null while there is none. */
    static String read(ImageView image) {
        Drawable d = image.getDrawable();
        // No drawable or no bitmap yet means no code, so await keeps polling.
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return null;
        // Decodes with iso8859-1 so the bytes round-trip the same way they were encoded.
        return new QRCodeDecode.Builder().setCharset("iso8859-1").build().decode(((BitmapDrawable) d).getBitmap());
    }

    static void assertArrayEqualsPrefix(byte[] prefix, byte[] all) {
        // The code must be longer than the prefix, leaving a tail to decrypt.
        assertTrue("longer than qrInfo", all.length > prefix.length);
        assertEquals(new String(prefix, StandardCharsets.ISO_8859_1), new String(all, 0, prefix.length, StandardCharsets.ISO_8859_1));
    }

    /** Job 21, under 10: no code, the recharge hint, and 充值 leads to the recharge screen. */
    @Test
    public void lowBalanceShowsRechargeHint() {
        // A balance of 5.0 is under 10, so no code is fetched.
        rider().addProperty("usermoney", 5.0);
        ActivityController<CarCodeActivity> c = build(CarCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarCodeActivity.class));
        CarCodeActivity code = c.get();
        await("the low-balance state", () -> code.findViewById(R.id.lay_car_account).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, code.findViewById(R.id.lay_car_code).getVisibility());
        assertTrue(shows(code, code.getString(R.string.res_car_code_low_balance)));
        // qrPrivate stays off the user row, showing that no code request was made.
        assertFalse("no code was fetched", user().has("qrPrivate"));
        code.findViewById(R.id.iv_scan_chongzhi).performClick();
        assertEquals(AccountRechargeActivity.class.getName(), nextIntent(code).getComponent().getClassName());
        c.pause().stop().destroy();
    }

    /** Job 22: the ride records are the server's. */
    @Test
    public void rideRecordsListServerRides() {
        rider();
        CarRecordActivity records = start(CarRecordActivity.class);
        EasyRecyclerView list = records.findViewById(R.id.recyclerView);
        // The list holds exactly the store's rides for user 1.
        await("the rides", () -> count(list) == server.store.where("rides", "userId", "1").size());
        // Rides show their time as yyyy-MM-dd HH:mm:ss and their cost with 元.
        assertTrue(shows(records, "2026-12-02 18:20:00"));
        assertTrue(shows(records, "1.00元"));
    }

    /** Job 23: the routes that take the ride code, and only those. */
    @Test
    public void openRoutesListQrRoutes() {
        rider();
        OpenRouteActivity routes = start(OpenRouteActivity.class);
        EasyRecyclerView list = routes.findViewById(R.id.recyclerView);
        await("the routes", () -> count(list) > 0);
        // Only routes with routeMapping "1" are listed, and "3路" is not one of them.
        assertEquals(server.store.where("routes", "routeMapping", "1").size(), count(list));
        assertTrue(shows(routes, "海州客运站—花果山风景区"));
        assertFalse(shows(routes, "3路"));
    }

    /** Picks today in the date picker until the price the server sent shows. */
    static void pickToday(OpenDayTicketActivity buy, String price) {
        TextView amount = buy.findViewById(R.id.ticketMoneyDay);
        // The price arrives asynchronously, so each poll reopens the picker and confirms it until
        // the amount matches.
        await("the day ticket price", () -> {
            buy.findViewById(R.id.staTime).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The confirm button is found by its label pickerview_submit.
            clickText(picker.getWindow().getDecorView(), buy.getString(R.string.pickerview_submit));
            return amount.getText().toString().equals(price);
        });
    }

    static boolean clickText(View v, String text) {
        // Depth-first search that clicks the first view whose text equals the label and returns
        // performClick's result; false when no view matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Job 24: a one-day ticket for today, paid from the balance with the trade password. */
    @Test
    public void buyDayTicketFromBalance() {
        // The trade password is set on the user row so balance payment can pass.
        rider().addProperty("tranPwd", "123456");
        double price = server.store.settings.get("dayTicketPrice").getAsDouble();
        OpenDayTicketActivity buy = start(OpenDayTicketActivity.class);
        // The price text is String.valueOf of the double, for example 5.0 gives "5.0".
        pickToday(buy, String.valueOf(price));
        // Balance is the default way to pay.
        buy.findViewById(R.id.now_pay).performClick(); // balance is the default way to pay
        typeTradePassword("123456");
        Intent next = nextIntent(buy);
        assertEquals(DayTicketSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals("单日票购买成功", ShadowToast.getTextOfLatestToast());
        // The balance drops from 20.0 by exactly the price.
        assertEquals(20.0 - price, user().get("usermoney").getAsDouble(), 0.001);
        List<JsonObject> tickets = server.store.where("tickets", "userId", "1");
        assertEquals(1, tickets.size());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A ticket for today starts at today's 00:00:00.
        assertEquals(today + " 00:00:00", tickets.get(0).get("staTime").getAsString());

        DayTicketSuccess done = start(DayTicketSuccess.class, next);
        done.findViewById(R.id.ckcp).performClick();
        // 查看车票 on the success screen opens My tickets.
        assertEquals(MyticketActivity.class.getName(), nextIntent(done).getComponent().getClassName());
    }

    /** Day ticket refused: WeChat and Alipay cancelled, a wrong trade password, then a balance under the price; nothing is bought. */
    @Test
    public void dayTicketRefusesWrongPasswordAndLowBalance() {
        JsonObject u = rider();
        u.addProperty("tranPwd", "123456");
        double price = server.store.settings.get("dayTicketPrice").getAsDouble();
        OpenDayTicketActivity buy = start(OpenDayTicketActivity.class);
        buy.findViewById(R.id.now_pay).performClick();
        // Paying before a date is picked is refused at once.
        assertEquals("请选择要购买的日期", ShadowToast.getTextOfLatestToast());

        pickToday(buy, String.valueOf(price));
        // WeChat and Alipay: the payment stand-ins answer "cancelled", and the screen says so
        for (int way : new int[]{R.id.lay_wechat, R.id.lay_zhifubao}) {
            // Clear the last toast so the wait cannot pass on the previous cancel message.
            ShadowToast.reset();
            buy.findViewById(way).performClick();
            buy.findViewById(R.id.now_pay).performClick();
            awaitToast(buy.getString(R.string.pay_cancel));
        }
        // Switch back to balance for the password checks.
        buy.findViewById(R.id.lay_yue).performClick();
        buy.findViewById(R.id.now_pay).performClick();
        typeTradePassword("111111");
        awaitToast("交易密码错误");
        // A wrong password leaves the balance untouched.
        assertEquals(20.0, u.get("usermoney").getAsDouble(), 0.001);

        // A balance one below the price, so the server refuses for lack of funds.
        u.addProperty("usermoney", price - 1);
        buy.findViewById(R.id.now_pay).performClick();
        typeTradePassword("123456");
        awaitToast("账户余额不足");
        assertEquals(price - 1, u.get("usermoney").getAsDouble(), 0.001);
        // No ticket and no transaction were written by any refusal.
        assertTrue(server.store.table("tickets").isEmpty());
        assertTrue(server.store.table("transactions").isEmpty());
    }

    /** Job 25: 未出行 lists the tickets still to use, 历史出行 the used ones. */
    @Test
    public void myTicketsSplitUnusedAndHistory() {
        rider();
        // t1 lies in 2099, so it is still to use.
        server.store.table("tickets").add(row("id", "t1", "userId", "1", "staTime", "2099-01-01 00:00:00", "endTime", "2099-01-01 23:59:59",
                "cost", "5.00", "type", "1", "remarks", ""));
        // t2 lies in 2020, so it is history.
        server.store.table("tickets").add(row("id", "t2", "userId", "1", "staTime", "2020-01-01 00:00:00", "endTime", "2020-01-01 23:59:59",
                "cost", "5.00", "type", "1", "remarks", ""));
        MyticketActivity mine = start(MyticketActivity.class);
        // Two tabs, unused first and history second.
        List<Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        EasyRecyclerView unused = tabs.get(0).getView().findViewById(R.id.recyclerView);
        EasyRecyclerView history = tabs.get(1).getView().findViewById(R.id.recyclerView);
        await("both tabs", () -> count(unused) == 1 && count(history) == 1);
        assertTrue(shows(unused, "2099-01-01 00:00:00"));
        assertTrue(shows(unused, "一日票"));
        assertTrue(shows(history, "2020-01-01 00:00:00"));
    }

    /** Job 26: the unpaid ride is listed; confirming pays it from the balance and it leaves the list. */
    @Test
    public void makeUpTicketPaysUnpaidRide() {
        rider();
        SuppleMentTicketActivity supple = start(SuppleMentTicketActivity.class);
        EasyRecyclerView list = supple.findViewById(R.id.recyclerView);
        // Wait until the single row is bound so it can be clicked.
        await("the unpaid ride", () -> count(list) == 1 && list.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        assertTrue(shows(supple, "2026-12-02 18:20:00"));
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the route and the amount.
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定为2路补票1.00元吗？"));
        confirm.findViewById(R.id.alert_btn_pos).performClick();
        awaitToast("补票成功");
        // Confirming marks ride r2 paid.
        assertEquals("1", server.store.find("rides", "id", "r2").get("paid").getAsString());
        // The seeded 20.0 less the 1.00 fare gives 19.0.
        assertEquals(19.0, user().get("usermoney").getAsDouble(), 0.001);
        await("the list reloaded", () -> count(list) == 0);
    }

    /** The price request fails: a picked day shows 0.0, and pay must not go on to charge 0.0. */
    @Test
    public void dayTicketNotPaidWhilePriceMissing() {
        rider().addProperty("tranPwd", "123456");
        // The price endpoint answers with a 500 error for this test.
        server.on("/wisdomportcity/app/traTicketApi/getTicketMoney", r -> StandInServer.Reply.error(500, "系统繁忙"));
        OpenDayTicketActivity buy = start(OpenDayTicketActivity.class);
        // With no price, the picked day shows 0.0.
        pickToday(buy, "0.0");
        ShadowToast.reset();
        buy.findViewById(R.id.now_pay).performClick();
        // Paying at 0.0 is refused with the same toast as when no date is picked.
        assertEquals("请选择要购买的日期", ShadowToast.getTextOfLatestToast());
        // Let pending work run, then check that no trade-password dialog appeared.
        settle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse("no trade password asked for 0.0", d != null && d.isShowing() && d.findViewById(R.id.trader_pwd_keyboard) != null);
        assertTrue(server.store.table("tickets").isEmpty());
    }
}
