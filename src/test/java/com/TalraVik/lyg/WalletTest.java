/*
 * Exercises the wallet screens end to end against the data in the server's store. Recharge makes
 * unpaid payment rows and leaves the balance alone, and the bill screen renders seeded
 * transactions with + and - signs. Withdrawal passes an SMS check, amount entry and a
 * trade-password dialog before the server deducts. The static helpers type key by key, tap the
 * dialog's digit keys, wait for the next started intent or a toast, and build JSON rows. balance()
 * reads usermoney straight from the store, so the assertions check server state rather than screen
 * text.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.TalraVik.lyg.activity.AccountActivity;
import com.TalraVik.lyg.activity.AccountRechargeActivity;
import com.TalraVik.lyg.activity.BillInfoActivity;
import com.TalraVik.lyg.activity.WithDrawActivity;
import com.TalraVik.lyg.activity.WithDrawPhoneActivity;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet: recharge (job 17), transactions (18) and withdrawal to Alipay (19) with its rules. */
public class WalletTest extends AppTest {

    /**
     * Indexed by digit, so KEYS[c - '0'] maps a password character to its on-screen key. Any
     * character other than 0-9 gives an index outside 0..9 and throws.
     */
    static final int[] KEYS = {R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3, R.id.keyboard_key_4,
            R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9};

    /** Types text key by key, as the soft keyboard does (the cursor stays at the end). */
    static void type(EditText field, String text) {
        // Appending one character at a time, rather than calling setText, runs the field's text
        // watchers after every digit. That is how the balance cap in the refusal test gets to drop
        // the digit that goes over.
        for (char c : text.toCharArray()) field.getText().append(String.valueOf(c));
    }

    /** Waits for the trade-password dialog and types the password on its keyboard. */
    static void typeTradePassword(String pwd) {
        // The wait also requires the keyboard view, so an unrelated dialog that is the latest one
        // cannot satisfy it.
        await("the trade password dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.trader_pwd_keyboard) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        // Each digit clicks the matching key on the dialog's own keyboard, in the order the
        // password is written.
        for (char c : pwd.toCharArray()) d.findViewById(KEYS[c - '0']).performClick();
    }

    static Intent nextIntent(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each successful call
        // yields a newer start. The array carries the found intent out of the lambda.
        await("a screen to open from " + a.getClass().getSimpleName(), () -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared. A matching toast left over from an earlier step would
        // pass at once, which is why the recharge test resets toasts between channels.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    double balance() {
        // Reads the user row whose id is "1" directly from the store, so the value reflects what
        // the server has deducted or kept.
        return server.store.find("users", "id", "1").get("usermoney").getAsDouble();
    }

    /** Job 17: both channels make an unpaid order at the server; the payment doesn't go through, the balance stays. */
    @Test
    public void rechargeMakesUnpaidOrderAndLeavesBalance() {
        loginSeedUser();
        AccountActivity account = start(AccountActivity.class);
        account.findViewById(R.id.rl_account_iv_chongzhi).performClick();
        Intent toRecharge = nextIntent(account);
        assertEquals(AccountRechargeActivity.class.getName(), toRecharge.getComponent().getClassName());
        AccountRechargeActivity recharge = start(AccountRechargeActivity.class, toRecharge);

        RecyclerView tiles = recharge.findViewById(R.id.recyclerView);
        // Waiting for the view holder at position 3 ensures the adapter has bound at least four
        // tiles before one is clicked. Per the inline note that tile is 50, and the payment row's
        // amount confirms it below.
        await("the amount tiles", () -> tiles.findViewHolderForAdapterPosition(3) != null);
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick(); // 50 元
        recharge.findViewById(R.id.lay_zhifubao).performClick();
        recharge.findViewById(R.id.iv_recharge).performClick();
        // The order row is already at the server when the payment is cancelled, so exactly one row
        // exists even though nothing was paid.
        awaitToast(recharge.getString(R.string.pay_cancel));
        List<JsonObject> payments = server.store.table("payments");
        assertEquals(1, payments.size());
        assertEquals("alipay", payments.get(0).get("channel").getAsString());
        assertEquals("50", payments.get(0).get("amount").getAsString());

        // Clears the first channel's pay_cancel toast; without this, the awaitToast below would
        // pass on the stale toast.
        ShadowToast.reset();
        recharge.findViewById(R.id.lay_wechat).performClick();
        recharge.findViewById(R.id.iv_recharge).performClick();
        awaitToast(recharge.getString(R.string.pay_cancel)); // WeChat is not installed here
        assertEquals(2, payments.size());
        assertEquals("wechat", payments.get(1).get("channel").getAsString());
        // Both rows still carry paid "0": neither channel's cancelled payment marks its order
        // paid.
        for (JsonObject p : payments) assertEquals("0", p.get("paid").getAsString());
        assertFalse("the screen stays open to try again", recharge.isFinishing());
        // 20.0 is the seeded balance, the same value the withdraw test sees on screen as 20.00.
        assertEquals(20.0, balance(), 0.001);
    }

    /** Job 18: the bill lists the server's rows, income with + and spending with -. */
    @Test
    public void billListsServerTransactions() {
        loginSeedUser();
        // Rows are added to the store after login, so the bill request returns exactly these two.
        // Their tranType values 收入 and 支出 are what the + and - assertions below rely on.
        server.store.table("transactions").add(row("orderId", "T1", "userId", "1", "addTime", "2026-12-01 09:00:00", "txType", "1",
                "amount", "50.00", "payName", "账户充值", "tranType", "收入", "checkedStatus", "1"));
        server.store.table("transactions").add(row("orderId", "T2", "userId", "1", "addTime", "2026-12-02 09:00:00", "txType", "2",
                "amount", "5.00", "payName", "提现到支付宝", "tranType", "支出", "checkedStatus", "1"));
        AccountActivity account = start(AccountActivity.class);
        account.findViewById(R.id.tv_zhangdanmingxi).performClick();
        Intent toBill = nextIntent(account);
        assertEquals(BillInfoActivity.class.getName(), toBill.getComponent().getClassName());
        BillInfoActivity bill = start(BillInfoActivity.class, toBill);
        EasyRecyclerView list = bill.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test first waits on T1's order number and then
        // checks the other texts against the same rendered list.
        await("the bill rows", () -> shows(bill, "订单号:T1"));
        assertTrue(shows(bill, "+ 50.00"));
        assertTrue(shows(bill, "提现到支付宝(支出)"));
        assertTrue(shows(bill, "- 5.00"));
        // An adapter count of 2 means nothing beyond the two seeded rows was listed.
        assertEquals(2, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter()).getCount());
    }

    /** Job 19: Account → 提现 → SMS check → amount and Alipay account → trade password: the server deducts. */
    @Test
    public void withdrawToAlipayDeductsBalance() {
        JsonObject u = loginSeedUser();
        // u is the store's own row, as the later balance check after changing u shows, so setting
        // tranPwd here changes what the server accepts.
        u.addProperty("tranPwd", "123456");
        PreferenceUtil.getInstance().putPreferences("phone", u.get("phone").getAsString()); // as Mine's user-info load stores it
        AccountActivity account = start(AccountActivity.class);
        // Waiting for the balance text ensures the account data has loaded before withdraw is
        // tapped.
        await("the balance", () -> shows(account, "20.00"));
        account.findViewById(R.id.rl_account_iv_tixian).performClick();
        Intent toPhone = nextIntent(account);
        assertEquals(WithDrawPhoneActivity.class.getName(), toPhone.getComponent().getClassName());

        WithDrawPhoneActivity phone = start(WithDrawPhoneActivity.class, toPhone);
        phone.findViewById(R.id.tv_code).performClick();
        // The code is then read from the server's smsCodes map, so the test types exactly what was
        // sent to the number.
        awaitSmsCode(phone, "13800000001");
        type(phone.findViewById(R.id.et_code), server.store.smsCodes.get("13800000001"));
        phone.findViewById(R.id.iv_finish).performClick();
        Intent toWithdraw = nextIntent(phone);
        assertEquals(WithDrawActivity.class.getName(), toWithdraw.getComponent().getClassName());

        WithDrawActivity withdraw = start(WithDrawActivity.class, toWithdraw);
        // The withdraw screen shows the balance it was handed, formatted with two decimals.
        assertTrue(shows(withdraw, "零钱余额￥20.00"));
        type(withdraw.findViewById(R.id.edit_zfb), "payee@alipay.example");
        type(withdraw.findViewById(R.id.edit_ammount), "5");
        withdraw.findViewById(R.id.btn_submit).performClick();
        typeTradePassword("123456");
        awaitToast("提现成功");
        // The seeded 20 minus the 5 typed leaves 15 at the server.
        assertEquals(15.0, balance(), 0.001);
        // find returns the user's transaction row; the withdrawal is recorded with the formatted
        // amount and its pay name.
        JsonObject row = server.store.find("transactions", "userId", "1");
        assertEquals("5.00", row.get("amount").getAsString());
        assertEquals("提现到支付宝", row.get("payName").getAsString());
    }

    /** Withdrawal rules: over the balance can't be typed, outside 0.1-100 is refused before any request, a wrong trade password and a balance the server no longer has are refused. */
    @Test
    public void withdrawRefusesBadAmountsAndWrongPassword() {
        JsonObject u = loginSeedUser();
        u.addProperty("tranPwd", "123456");
        // Opens WithDrawActivity directly with the extras the phone step passes, which skips the
        // SMS screen for these refusal cases.
        Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("usermoney", 20.0);
        WithDrawActivity withdraw = start(WithDrawActivity.class, intent);
        EditText amount = withdraw.findViewById(R.id.edit_ammount);
        type(withdraw.findViewById(R.id.edit_zfb), "payee@alipay.example");

        // Typing 2 then 5 would make 25, which exceeds the 20.0 handed in, so the field keeps only
        // 2.
        type(amount, "25");
        assertEquals("the digit that passes the balance is dropped", "2", amount.getText().toString());

        amount.setText("");
        // 0.05 is below the 0.1 minimum. The toast is read without waiting because the refusal
        // happens locally, before any request.
        type(amount, "0.05");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入金额不得大于100,不得小于0.1", ShadowToast.getTextOfLatestToast());
        settle(300);
        // settle lets pending work run first; the absence of any dialog shows the password step
        // was never reached.
        assertNull("no trade password asked", ShadowDialog.getLatestDialog());

        amount.setText("");
        type(amount, "5");
        withdraw.findViewById(R.id.btn_submit).performClick();
        // A wrong password is refused by the server, and the balance stays at 20.
        typeTradePassword("654321");
        awaitToast("交易密码错误");
        assertEquals(20.0, balance(), 0.001);

        // Lowering usermoney on the store row after the screen opened with 20.0 leaves the screen
        // willing to send 5, so only the server can refuse it.
        u.addProperty("usermoney", 3.0); // spent elsewhere since the screen opened
        // The amount field still holds 5 from the previous attempt, so submit is clicked without
        // retyping.
        withdraw.findViewById(R.id.btn_submit).performClick();
        typeTradePassword("123456");
        awaitToast("账户余额不足");
        assertEquals(3.0, balance(), 0.001);
        // The transactions table is empty: neither refused request wrote a row.
        assertTrue(server.store.table("transactions").isEmpty());
    }

    /**
     * Arguments are read as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a repeated key overwrites the earlier value.
     */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
