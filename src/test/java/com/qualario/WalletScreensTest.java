/*
 * Drives the wallet screens under Robolectric against the test server, whose JSON rows the tests
 * seed, change and read back to check what each screen did. A test first logs a card user in
 * through the login helper, then starts a screen, types and clicks, and waits with await for a
 * toast, a dialog, a started screen or a row at the server. Started screens are taken from the
 * shadow activity's queue with next, which asserts which class opened; a screen the flow leads to
 * is then started by hand with the intent it received. passPictureCode runs the shared
 * picture-code and SMS-code steps by reading the codes the server stored, so tests never guess
 * them.
 */
package com.qualario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.AppTest;
import com.TalraVik.lyg.R;
import com.google.gson.JsonObject;
import com.qualario.activity.AccountBalanceActivity;
import com.qualario.activity.AccountDetailsActivity;
import com.qualario.activity.ChangeTradPWDActivity;
import com.qualario.activity.ChoseRechargeWayActivity;
import com.qualario.activity.MyAccountDetailActivity;
import com.qualario.activity.RechangeActivity;
import com.qualario.activity.SetTradPWDActivity;
import com.qualario.activity.SetTradPWDNextActivity;
import com.qualario.activity.TradPassWordActivity;
import com.qualario.activity.WithdrawActivity;
import com.qualario.activity.WithdrawNextActivity;
import com.qualario.activity.WithdrawSuccessActivity;
import com.qualario.activity.XieYActivity;
import com.qualario.perference.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.CardApi;
import org.robolectric.android.controller.ActivityController;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older version's wallet: balance and details, recharge, the trade password, withdrawal. */
public class WalletScreensTest extends AppTest {

    /** Logs the card user in the way LoginActivity stores it. */
    JsonObject login(String memberId) {
        // The returned row is the one the server goes on answering from: tests change it (the
        // balance set to 50.00 in withdrawRefusals) and read it back (the balance and trade
        // password after a flow).
        JsonObject u = server.store.find("cardUsers", "memberId", memberId);
        // The token CardApi.login hands back for this row is saved under "token", so screens
        // started afterwards make their requests as this user.
        SharePreferencesUtils.saveToken(RuntimeEnvironment.getApplication(), "token", CardApi.login(u));
        // The mobile is saved as well; the password-reset and withdraw tests expect SMS codes to
        // go to this user's number, 13800000001.
        SharePreferencesUtils.saveMobile(RuntimeEnvironment.getApplication(), "mobile", u.get("mobile").getAsString());
        return u;
    }

    /**
     * Builds a row from alternating keys and values, e.g. row("orderId", "C1", "memberId", "1")
     * gives {"orderId":"C1","memberId":"1"}; an odd count throws on kv[i + 1], and a repeated key
     * keeps its last value.
     */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Throws ClassCastException when the id is not an EditText, so a wrong id fails loudly rather
     * than typing nowhere.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the shown text as a String, so assertions compare plain strings such as "100.00".
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared, so a toast of the same text still showing from an earlier
     * step satisfies the wait at once; tests that repeat a text rely on the step in between
     * showing a different one.
     */
    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
     * removes it from the queue, so each started screen can be taken only once and a second call
     * waits for a newer one.
     */
    static Intent next(Activity a, Class<?> cls) {
        Intent[] i = new Intent[1];
        await(cls.getSimpleName() + " to open", () -> (i[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** The dialog showing the text, once it shows; its button with the label is clicked when given. */
    static void awaitDialog(String text, String button) {
        // Polls until the latest dialog is showing and its view tree holds the text; an older
        // dialog that is still open but not the latest is never looked at.
        await("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        });
        // The button is looked up in whichever dialog is latest at that moment, after the wait has
        // passed.
        if (button != null) click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /**
     * Depth-first: the first TextView, Button included, whose text equals the label is clicked; if
     * its click returns false the search goes on to later siblings, so a second view with the same
     * label may be clicked too.
     */
    static boolean click(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /**
     * Passes a row view built fresh by the adapter rather than an on-screen child, so a position
     * works before the list is laid out; the position is also given as the id.
     */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the picture code, types the code the server drew and waits for the SMS code it then sends. */
    String passPictureCode(Activity a, int okButton, String mobile) {
        // Cleared so the code awaited below is the one this click drew, not one left over from an
        // earlier step.
        server.store.picCodes.clear();
        a.findViewById(R.id.smsCodeBt).performClick();
        // Both conditions are needed: the code must be stored and the entry layout visible before
        // anything can be typed into it.
        await("the picture code", () -> server.store.picCodes.containsKey("") && a.findViewById(R.id.cz_mm_layout).getVisibility() == View.VISIBLE);
        type(a, R.id.cz_srmm_edittext, server.store.picCodes.get(""));
        a.findViewById(okButton).performClick();
        // Waiting also for the send button to turn disabled shows the screen took the SMS reply;
        // the returned code is what the caller types into smsCodeEt.
        await("an SMS code to " + mobile, () -> server.store.smsCodes.containsKey(mobile) && !a.findViewById(R.id.smsCodeBt).isEnabled());
        return server.store.smsCodes.get(mobile);
    }

    /** Balance from the server; the details list pages through the server's rows, a row opens with its fields. */
    @Test
    public void balanceAndAccountDetails() {
        JsonObject u = login("1");
        // Twenty rows for member 1 are added to those the server already holds, so the first page
        // fills and a second one is needed.
        for (int i = 1; i <= 20; i++) {
            server.store.table("cardTransactions").add(row("orderId", "C" + i, "memberId", "1", "addTime", "2026-12-10 08:00:00",
                    "amountReal", "-1.00", "tranType", "消费", "payName", "公交乘车", "checkedStatus", "成功"));
        }
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        // The balance comes from the row's amount, 100.00 for member 1.
        await("the balance", () -> "100.00".equals(text(balance, R.id.balance)));
        balance.findViewById(R.id.right_btn).performClick();
        assertEquals("charge_limit", next(balance, XieYActivity.class).getStringExtra("queryKey"));
        balance.findViewById(R.id.withdraw_layout).performClick();
        next(balance, WithdrawActivity.class);
        balance.findViewById(R.id.mx_layout).performClick();
        Intent toDetails = next(balance, AccountDetailsActivity.class);
        // The account id is passed to the details screen, which pages this account's rows.
        assertEquals(u.get("accountId").getAsString(), toDetails.getStringExtra("accountId"));

        AccountDetailsActivity details = start(AccountDetailsActivity.class, toDetails);
        ListView list = details.findViewById(R.id.recharge_List);
        // Header and footer views count in getCount, so they are subtracted: with one 查看更多 footer,
        // 21 views mean 20 rows.
        int framing = list.getHeaderViewsCount() + list.getFooterViewsCount();
        await("the first page", () -> list.getCount() - framing == 20);
        // The last view is the 查看更多 footer; a fresh footer view is built and clicked to load the
        // next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // 查看更多
        // 22 means the second page brought the member's two remaining rows.
        await("the second page", () -> list.getCount() - framing == 22);
        // The view just before the footer is the last row, one of the server's own rows rather
        // than the 20 added here, as the fields asserted below show.
        clickRow(list, list.getCount() - 2);
        Intent toRow = next(details, MyAccountDetailActivity.class);
        MyAccountDetailActivity row = start(MyAccountDetailActivity.class, toRow);
        assertEquals("102.00", text(row, R.id.jyje));
        assertEquals("充值", text(row, R.id.jylx));
        assertEquals("R20261201093000", text(row, R.id.jylsh));
        assertEquals("成功", text(row, R.id.jyzt));
    }

    /** Recharge with the way chosen on ChoseRechargeWay: an unpaid order at the server for each, neither payment goes through, the balance stays. */
    @Test
    public void rechargeMakesUnpaidOrders() {
        JsonObject u = login("1");
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        balance.findViewById(R.id.recharge_layout).performClick();
        next(balance, RechangeActivity.class);

        RechangeActivity recharge = start(RechangeActivity.class);
        // The way-to-pay control is enabled only once the ways have loaded; clicking earlier would
        // find nothing to choose.
        await("the ways to pay", () -> recharge.findViewById(R.id.zhye).isEnabled());
        assertEquals("支付宝", text(recharge, R.id.zhye_text));
        recharge.findViewById(R.id.zhye).performClick();
        // The chooser was started for a result, so its request intent is taken and used to start
        // ChoseRechargeWayActivity by hand.
        ShadowActivity.IntentForResult toChoose = Shadows.shadowOf(recharge).getNextStartedActivityForResult();
        ChoseRechargeWayActivity choose = start(ChoseRechargeWayActivity.class, toChoose.intent);
        assertTrue(shows(choose, "选择支付方式") && shows(choose, "微信"));
        clickRow(choose.findViewById(R.id.choose_way_list), 1);
        // Picking row 1 (微信) finishes the chooser with result code 11.
        assertEquals(11, Shadows.shadowOf(choose).getResultCode());
        // The two activities were started separately, so the chooser's result is fed back to the
        // recharge screen by hand.
        Shadows.shadowOf(recharge).receiveResult(toChoose.intent, 11, Shadows.shadowOf(choose).getResultIntent());
        assertEquals("微信", text(recharge, R.id.zhye_text));

        type(recharge, R.id.input_money, "50");
        recharge.findViewById(R.id.recharge_btn).performClick();
        // Without the WeChat package installed the recharge is refused on the screen, and the next
        // line shows no order reached the server.
        awaitToast("请先安装微信!");
        assertTrue(server.store.table("cardRechargeOrders").isEmpty());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(recharge.getPackageManager()).installPackage(weChat);
        recharge.findViewById(R.id.recharge_btn).performClick();
        // Finishing the screen marks that the order was handed over to WeChat; no payment follows.
        await("the WeChat order handed over", recharge::isFinishing);

        // A fresh screen starts with the default way again, 支付宝, as shown before the choice.
        RechangeActivity alipay = start(RechangeActivity.class);
        await("the ways to pay", () -> alipay.findViewById(R.id.zhye).isEnabled());
        type(alipay, R.id.input_money, "20.5");
        alipay.findViewById(R.id.recharge_btn).performClick();
        awaitToast("订单支付失败");
        List<JsonObject> orders = server.store.table("cardRechargeOrders");
        assertEquals(2, orders.size());
        assertEquals("WX", orders.get(0).get("payCode").getAsString());
        assertEquals("ZFB", orders.get(1).get("payCode").getAsString());
        // The typed 20.5 is kept as 20.50 at the server; both orders stay unpaid and the balance
        // stays at 100.00.
        assertEquals("20.50", orders.get(1).get("amount").getAsString());
        for (JsonObject o : orders) assertEquals("0", o.get("paid").getAsString());
        assertEquals("100.00", u.get("amount").getAsString());
    }

    /** The amount is caught before any order: empty, zero, a million or more; no more than two decimals can be typed. */
    @Test
    public void rechargeAmountRules() {
        login("1");
        RechangeActivity recharge = start(RechangeActivity.class);
        await("the ways to pay", () -> recharge.findViewById(R.id.zhye).isEnabled());
        // Empty, 0.00 and 1000000 are each refused by a toast before any request; 999999.99 is the
        // largest amount allowed.
        recharge.findViewById(R.id.recharge_btn).performClick();
        awaitToast("输入金额不能为空！");
        type(recharge, R.id.input_money, "0.00");
        recharge.findViewById(R.id.recharge_btn).performClick();
        awaitToast("输入金额不能为0！");
        type(recharge, R.id.input_money, "1000000");
        recharge.findViewById(R.id.recharge_btn).performClick();
        awaitToast("您充值金额最大值为999999.99");
        type(recharge, R.id.input_money, "1.25");
        ((EditText) recharge.findViewById(R.id.input_money)).append("9");
        assertEquals("1.25", text(recharge, R.id.input_money));
        // None of the refused amounts created an order.
        assertTrue(server.store.table("cardRechargeOrders").isEmpty());
    }

    /** Withdrawing without a trade password asks for one: it is set (then a withdrawal is offered) and changed; the old one is refused after. */
    @Test
    public void tradePasswordSetAndChanged() {
        // Member 2 has no trade password yet, so withdrawing asks for one first.
        JsonObject u = login("2");
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        balance.findViewById(R.id.withdraw_layout).performClick();
        awaitDialog("您还未设置交易密码，请先设置交易密码？", "确定");
        TradPassWordActivity set = start(TradPassWordActivity.class, next(balance, TradPassWordActivity.class));
        type(set, R.id.trad_pwd_edt, "abc123");
        type(set, R.id.aging_trad_pwd_edt, "abc123");
        set.findViewById(R.id.sure_btn).performClick();
        awaitDialog("设置成功，是否进行取现操作？", "确定");
        // The server row now holds the password set on the screen.
        assertEquals("abc123", u.get("tradePwd").getAsString());
        next(set, WithdrawActivity.class);

        ChangeTradPWDActivity change = start(ChangeTradPWDActivity.class);
        type(change, R.id.old_pwd_edt, "abc123");
        type(change, R.id.new_pwd_edt, "abc456");
        type(change, R.id.again_new_pwd_edt, "abc456");
        change.findViewById(R.id.sure_btn).performClick();
        awaitDialog("交易密码修改成功", "确定");
        // Confirming the success dialog closes the change screen.
        assertTrue(change.isFinishing());
        assertEquals("abc456", u.get("tradePwd").getAsString());

        ChangeTradPWDActivity again = start(ChangeTradPWDActivity.class);
        type(again, R.id.old_pwd_edt, "abc123");
        type(again, R.id.new_pwd_edt, "xyz789");
        type(again, R.id.again_new_pwd_edt, "xyz789");
        again.findViewById(R.id.sure_btn).performClick();
        // After the change the old password is refused by the server and the stored one stays
        // abc456.
        awaitToast("原交易密码错误");
        assertEquals("abc456", u.get("tradePwd").getAsString());
    }

    /** The new trade password is caught before any request: empty, digits only, a confirmation that differs. */
    @Test
    public void tradePasswordRules() {
        JsonObject u = login("2");
        TradPassWordActivity set = start(TradPassWordActivity.class);
        set.findViewById(R.id.sure_btn).performClick();
        awaitToast("输入新密码不能为空！");
        type(set, R.id.trad_pwd_edt, "123456");
        type(set, R.id.aging_trad_pwd_edt, "123456");
        // Digits only, 123456, breaks the rule of at least two kinds of character and is refused
        // on the screen.
        set.findViewById(R.id.sure_btn).performClick();
        awaitToast("密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
        type(set, R.id.trad_pwd_edt, "abc123");
        type(set, R.id.aging_trad_pwd_edt, "abc124");
        set.findViewById(R.id.sure_btn).performClick();
        awaitToast("两次新密码输入不一致，请重新输入！");
        // None of the three refused attempts reached the server: the stored password is unchanged.
        assertEquals("", u.get("tradePwd").getAsString());
    }

    /** A forgotten trade password: picture code, SMS code, ID and bank card on record, then the new one. */
    @Test
    public void forgottenTradePasswordReset() {
        JsonObject u = login("1");
        SetTradPWDActivity check = start(SetTradPWDActivity.class);
        // The ID and card number are copied from the row so they match the records exactly.
        type(check, R.id.sfzh_edt, u.get("certNo").getAsString());
        type(check, R.id.yhkh_edt, u.get("bankCardNo").getAsString());
        type(check, R.id.mobile_edt, "13800000001");
        // sure_btn_yz is this screen's button for confirming the picture code.
        type(check, R.id.smsCodeEt, passPictureCode(check, R.id.sure_btn_yz, "13800000001"));
        check.findViewById(R.id.sure_btn).performClick();
        Intent toNext = next(check, SetTradPWDNextActivity.class);
        // The bank card number is passed on to the screen that sets the new password.
        assertEquals(u.get("bankCardNo").getAsString(), toNext.getStringExtra("bankCardNo"));

        SetTradPWDNextActivity reset = start(SetTradPWDNextActivity.class, toNext);
        type(reset, R.id.pwd_edt, "new123");
        type(reset, R.id.pwd_aging_edt, "new123");
        reset.findViewById(R.id.sure_btn).performClick();
        // No button is given: the success dialog is only awaited, then the stored password is
        // checked.
        awaitDialog("交易密码重置成功", null);
        assertEquals("new123", u.get("tradePwd").getAsString());
    }

    /** A bank card that isn't the one on record is refused by the server and said; the ID is checked before any request. */
    @Test
    public void forgottenTradePasswordIdentityRefused() {
        JsonObject u = login("1");
        SetTradPWDActivity check = start(SetTradPWDActivity.class);
        // An empty ID is refused on the screen before any request.
        check.findViewById(R.id.sure_btn).performClick();
        awaitToast("输入身份证号不能为空！");
        type(check, R.id.sfzh_edt, u.get("certNo").getAsString());
        // A card number that differs from the one on record, so the server refuses the identity
        // check.
        type(check, R.id.yhkh_edt, "6222020200112233447");
        type(check, R.id.mobile_edt, "13800000001");
        type(check, R.id.smsCodeEt, passPictureCode(check, R.id.sure_btn_yz, "13800000001"));
        check.findViewById(R.id.sure_btn).performClick();
        awaitToast("身份信息与实名信息不符");
        // No screen opened after the refusal.
        assertNull(Shadows.shadowOf(check).getNextStartedActivity());
    }

    /** Withdraw: the way, the amount and an SMS code, then the account and the trade password; the balance is lowered and the withdrawal kept. */
    @Test
    public void withdrawLowersBalance() {
        JsonObject u = login("1");
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        ListView ways = withdraw.findViewById(R.id.choose_way_list);
        // Both the balance and the single withdrawal way must have loaded before the way can be
        // picked.
        await("the balance and the ways", () -> "100.00".equals(text(withdraw, R.id.zhye_text)) && ways.getCount() == 1);
        clickRow(ways, 0);
        type(withdraw, R.id.qxje_edt, "5");
        type(withdraw, R.id.smsCodeEt, passPictureCode(withdraw, R.id.yanzhengma_btn, "13800000001"));
        withdraw.findViewById(R.id.sure_btn).performClick();
        Intent toNext = next(withdraw, WithdrawNextActivity.class);

        WithdrawNextActivity account = start(WithdrawNextActivity.class, toNext);
        assertTrue(shows(account, "支付宝账号"));
        type(account, R.id.zfbzh_edt, "zhangsan@example.com");
        type(account, R.id.zsxm_edt, "张三");
        account.findViewById(R.id.sure_btn).performClick();
        // The first sure_btn click only reveals the trade-password entry; the withdrawal is sent
        // by sure_btn_yz.
        assertEquals(View.VISIBLE, account.findViewById(R.id.cz_mm_layout).getVisibility());
        type(account, R.id.pwd, "123456");
        account.findViewById(R.id.sure_btn_yz).performClick();
        awaitDialog("取现成功", "确定");
        assertTrue(account.isFinishing());
        // 100.00 less the 5 withdrawn gives 95.00.
        assertEquals("95.00", u.get("amount").getAsString());
        // The withdrawal is kept as a transaction found by the account typed on the second screen.
        JsonObject row = server.store.find("cardTransactions", "channelAccountNo", "zhangsan@example.com");
        assertEquals("-5.00", row.get("amountReal").getAsString());
        assertEquals("张三", row.get("channelAccountName").getAsString());

        WithdrawSuccessActivity done = start(WithdrawSuccessActivity.class);
        done.findViewById(R.id.sure_btn).performClick();
        assertTrue(done.isFinishing());
    }

    /** Over the balance is caught on the screen; a wrong trade password and an amount the account no longer has are refused by the server. */
    @Test
    public void withdrawRefusals() {
        JsonObject u = login("1");
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        await("the balance", () -> "100.00".equals(text(withdraw, R.id.zhye_text)));
        // Without an SMS code the screen refuses before checking the amount.
        withdraw.findViewById(R.id.sure_btn).performClick();
        awaitToast("输入短信验证码不能为空！");
        type(withdraw, R.id.smsCodeEt, passPictureCode(withdraw, R.id.yanzhengma_btn, "13800000001"));
        // 100.01 is one cent over the 100.00 balance, caught on the screen.
        type(withdraw, R.id.qxje_edt, "100.01");
        withdraw.findViewById(R.id.sure_btn).performClick();
        awaitToast("您取现金额大于账户余额！");
        assertNull(Shadows.shadowOf(withdraw).getNextStartedActivity());

        // The account screen is started directly with the extras the first screen would pass: 60
        // by way ZFB.
        Intent toNext = new Intent().putExtra("paymentAmount", "60").putExtra("name", "支付宝").putExtra("code", "ZFB");
        WithdrawNextActivity account = start(WithdrawNextActivity.class, toNext);
        account.findViewById(R.id.sure_btn).performClick();
        awaitToast("支付宝账号不能为空！");
        type(account, R.id.zfbzh_edt, "zhangsan@example.com");
        type(account, R.id.zsxm_edt, "张三");
        account.findViewById(R.id.sure_btn).performClick();
        // A password that is not member 1's, refused by the server.
        type(account, R.id.pwd, "654321");
        account.findViewById(R.id.sure_btn_yz).performClick();
        awaitToast("交易密码错误");
        // The balance is lowered to 50.00 behind the screen, so the 60 asked for is now more than
        // the account holds.
        u.addProperty("amount", "50.00"); // spent elsewhere meanwhile
        // Pressed again to show the password entry once more before retrying.
        account.findViewById(R.id.sure_btn).performClick();
        type(account, R.id.pwd, "123456");
        account.findViewById(R.id.sure_btn_yz).performClick();
        awaitToast("账户余额不足");
        assertEquals("50.00", u.get("amount").getAsString());
        // Neither refusal lowered the balance or recorded a 取现 transaction.
        assertNull(server.store.find("cardTransactions", "tranType", "取现"));
    }

    /** Leaving the withdraw screen and coming back loads the ways again: each way is listed once. */
    @Test
    public void withdrawWaysAreListedOnceAfterComingBack() {
        login("1");
        // Built through a controller so the screen can be paused and resumed below.
        ActivityController<WithdrawActivity> c = build(WithdrawActivity.class, new Intent());
        ListView ways = c.get().findViewById(R.id.choose_way_list);
        await("the ways", () -> ways.getAdapter() != null && ways.getCount() == 1);
        // The first adapter is kept so the wait below can tell when the ways were loaded again.
        Object first = ways.getAdapter();
        // Pausing and resuming triggers the second load of the ways.
        c.pause().resume();
        await("the ways loaded again", () -> ways.getAdapter() != first);
        // Still one row: the second load replaced the list rather than adding to it.
        assertEquals(1, ways.getCount());
    }

    /** When the balance can't be had, 全部取现 says the amount is wrong instead of crashing. */
    @Test
    public void withdrawAllWithoutABalanceIsRefused() {
        login("1");
        // The balance request fails with 500, so the screen never learns the balance.
        server.on("/appService/account/accountinfo", q -> StandInServer.Reply.error(500, "服务器繁忙"));
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        await("the failed balance request", () -> !ShadowDialog.getLatestDialog().isShowing());
        // 全部取现 with no known balance gives a toast and leaves the amount field empty.
        withdraw.findViewById(R.id.qbqx).performClick();
        assertEquals("取现金额不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(withdraw, R.id.qxje_edt));
    }

    /** The picture code passed before the ID and card were typed: both fields can still be typed into. */
    @Test
    public void forgottenTradePasswordIdAndCardEditableAfterThePictureCode() {
        login("1");
        SetTradPWDActivity check = start(SetTradPWDActivity.class);
        type(check, R.id.mobile_edt, "13800000001");
        // The picture and SMS codes pass while the ID and card fields are still empty.
        passPictureCode(check, R.id.sure_btn_yz, "13800000001");
        // Passing the codes leaves the ID and card fields open to typing.
        assertTrue(check.findViewById(R.id.sfzh_edt).isFocusableInTouchMode());
        assertTrue(check.findViewById(R.id.yhkh_edt).isFocusableInTouchMode());
    }

    /** The screen turned while it asks for a trade password: the new screen opens without the old question, and asks again. */
    @Test
    public void noTradePasswordQuestionWhenTheScreenTurns() {
        login("2");
        ActivityController<AccountBalanceActivity> c = build(AccountBalanceActivity.class, new Intent());
        c.get().findViewById(R.id.withdraw_layout).performClick();
        // The question is shown but not answered before the screen is recreated.
        awaitDialog("您还未设置交易密码，请先设置交易密码？", null);
        // recreate destroys and rebuilds the activity as a configuration change does.
        c.recreate();
        // Lets pending work run so a restored dialog would have shown by now.
        settle(300);
        // No fragment tagged "dialog" came back with the new screen.
        assertNull(c.get().getFragmentManager().findFragmentByTag("dialog"));
        // The new screen asks again, and confirming leads to setting the trade password.
        c.get().findViewById(R.id.withdraw_layout).performClick();
        awaitDialog("您还未设置交易密码，请先设置交易密码？", "确定");
        next(c.get(), TradPassWordActivity.class);
    }
}
