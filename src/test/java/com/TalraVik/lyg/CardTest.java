/*
 * Drives the citizen-card screens with Robolectric and checks their effect on the server's store
 * tables (products, orders, cards, servicePoints), whose JsonObject rows the tests seed, change
 * and read directly. Most tests chain screens by clicking a view by id, taking the Intent the
 * activity started and starting its target by hand, so each hop can be checked on its own. Payment
 * goes through payByBalance, which types the password on the dialog's keyboard. The NFC test
 * replaces IsoDep with StandInCard, whose static fields hold the card's number and purse, and
 * forgetTheCard clears the static NFC state after every test.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.activity.ApplicationAreaActivity;
import com.TalraVik.lyg.activity.ApplicationListActivity;
import com.TalraVik.lyg.activity.AutoRechargeActivity;
import com.TalraVik.lyg.activity.FirmOrderActivity;
import com.TalraVik.lyg.activity.NFCRechargeActivity;
import com.TalraVik.lyg.activity.OrderActivity;
import com.TalraVik.lyg.activity.OrderDetailActivity;
import com.TalraVik.lyg.activity.RechargeListActivity;
import com.TalraVik.lyg.activity.RechargeSuccessActivity;
import com.TalraVik.lyg.activity.ServicePointActivity;
import com.TalraVik.lyg.activity.TalraVikActivity;
import com.TalraVik.lyg.bean.ApplicationListBean;
import com.TalraVik.lyg.bean.OrderList;
import com.TalraVik.lyg.bean.PointTypeBean;
import com.TalraVik.lyg.bean.ServicePointBean;
import com.TalraVik.lyg.nfc.Application;
import com.TalraVik.lyg.nfc.NFCUtils;
import com.TalraVik.lyg.nfc.SPEC;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Citizen card: top-up by card number and by NFC, top-up orders, service points and application
 * areas (jobs 32-36), from the citizen-card screen (Home/More module 8) against the stand-in server.
 */
public class CardTest extends AppTest {

    /**
     * Card number shared by several tests; the orders made by order() and the seeded user's
     * top-ups point at it, and the first test expects a row for it in the cards table.
     */
    private static final String CARD = "3107000000000001";

    // ---- job 32 ----

    @Test
    public void topUpCardByNumberPaidFromBalance() {
        // The returned user row is read again later (usermoney), so changes the app makes to it
        // show up here.
        JsonObject user = loginSeedUser();
        // Giving the row a trade password skips the set-password prompt;
        // balancePaymentNeedsTheRightTradePassword relies on its absence at first.
        user.addProperty("tranPwd", "123456");
        // Home screen, self-service tile, then the started Intent is started as
        // AutoRechargeActivity.
        AutoRechargeActivity recharge = start(AutoRechargeActivity.class, next(clickIn(start(TalraVikActivity.class), R.id.rl_zizhuchongzhi)));
        // bizCode "2" marks a top-up by card number, while "3" marks an NFC top-up (see order()).
        assertEquals("2", recharge.getIntent().getStringExtra("bizCode"));
        RecyclerView products = recharge.findViewById(R.id.recyclerView);
        // The product count must equal the products table size, which shows the list came from the
        // server.
        await("the server's products", () -> products.getAdapter().getItemCount() == server.store.table("products").size());
        // The first product is preselected; picking position 1 moves the price from 10.00 to
        // 20.00.
        assertEquals("10.00元", text(recharge, R.id.tv_zizhu_price));
        item(products, 1).performClick();
        assertEquals("20.00元", text(recharge, R.id.tv_zizhu_price));
        ((EditText) recharge.findViewById(R.id.edit_city_card)).setText(CARD);
        recharge.findViewById(R.id.iv_submit_order).performClick();

        // Submitting goes to the server first, so the next screen is waited for instead of read at
        // once.
        Intent toPay = awaitNext(recharge);
        assertEquals(FirmOrderActivity.class.getName(), toPay.getComponent().getClassName());
        JsonObject order = server.store.find("orders", "orderNo", toPay.getStringExtra("orderNo"));
        // orderState codes as order() maps them: 1 unpaid, 2 paid, 3 completed, 4 cancelled, 5
        // refunded.
        assertEquals("P20 ordered for the card, unpaid", "1", order.get("orderState").getAsString());
        assertEquals(CARD, order.get("bizDest").getAsString());
        assertEquals("20.00", toPay.getStringExtra("realAmount"));

        FirmOrderActivity pay = start(FirmOrderActivity.class, toPay);
        payByBalance(pay, "123456");
        Intent done = awaitNext(pay);
        assertEquals(RechargeSuccessActivity.class.getName(), done.getComponent().getClassName());
        // Completed in one step because a card-number top-up has no card write.
        assertEquals("3", order.get("orderState").getAsString());
        // compareTo ignores scale, so "32.5" and "32.50" both pass.
        assertEquals(0, new BigDecimal("32.50").compareTo(new BigDecimal(server.store.find("cards", "cardNo", CARD).get("balance").getAsString())));
        // The seeded user holds 20.00 (see the password test), and the 20.00 product takes all of
        // it.
        assertEquals(0.0, user.get("usermoney").getAsDouble(), 0.001);

        RechargeSuccessActivity success = start(RechargeSuccessActivity.class, done);
        assertTrue(shows(success, CARD));
        assertTrue(shows(success, order.get("orderNo").getAsString()));
        // The record button on the success screen opens the top-up history.
        assertEquals(RechargeListActivity.class.getName(), nextStarted(clickIn(success, R.id.lay_chongzhijilu)));
    }

    @Test
    public void cardNumberCheckedBeforeAnyOrder() {
        loginSeedUser();
        // Started directly with the bizCode the home tile would pass, skipping the home screen.
        Intent i = new Intent().putExtra("bizCode", "2");
        AutoRechargeActivity recharge = start(AutoRechargeActivity.class, i);
        RecyclerView products = recharge.findViewById(R.id.recyclerView);
        await("products", () -> products.getAdapter().getItemCount() > 0);

        // With the card field empty the toast comes before any order is created.
        recharge.findViewById(R.id.iv_submit_order).performClick();
        assertEquals("市民卡号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.edit_city_card)).setText("3107999999999999");
        recharge.findViewById(R.id.iv_submit_order).performClick();
        // An unknown number is refused by the server, not by the form.
        await("the unknown card refused (61009)", () -> "卡号不存在，请核对卡号".equals(ShadowToast.getTextOfLatestToast()));
        // After a short settle, no screen opened and the orders table is still empty, so the
        // refusal came before an order was made.
        settle(200);
        assertNull(nextStarted(recharge));
        assertTrue(server.store.table("orders").isEmpty());
    }

    @Test
    public void balancePaymentNeedsTheRightTradePassword() {
        JsonObject user = loginSeedUser();
        // An unpaid self-service order written straight into the store; the extras below match
        // what the recharge screen sends to the payment screen.
        JsonObject order = order("2", "1", CARD);
        FirmOrderActivity pay = start(FirmOrderActivity.class, new Intent().putExtra("orderNo", order.get("orderNo").getAsString())
                .putExtra("realAmount", "10.00").putExtra("bizCode", "2").putExtra("cardNo", CARD).putExtra("money", "10.00元"));

        // no trade password yet: the user is asked to set one
        pay.findViewById(R.id.lay_yue).performClick();
        // The user has no tranPwd yet, so paying must stop at a prompt.
        pay.findViewById(R.id.iv_zhifu).performClick();
        await("the prompt to set a trade password", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未设置交易密码"));
        ShadowDialog.getLatestDialog().dismiss();

        // Now a password exists, but a different one is typed.
        user.addProperty("tranPwd", "123456");
        payByBalance(pay, "654321");
        await("the wrong password refused", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment leaves the order unpaid and the user's 20.00 untouched.
        assertEquals("1", order.get("orderState").getAsString());
        assertEquals(20.0, user.get("usermoney").getAsDouble(), 0.001);
        assertNull(nextStarted(pay));
        // The payment screen stays open for another try.
        assertFalse(pay.isFinishing());
    }

    // ---- job 33 ----

    @Test
    @Config(shadows = StandInCard.class)
    public void topUpCardByNfcReadsPaysAndWritesTheCard() {
        JsonObject user = loginSeedUser();
        user.addProperty("tranPwd", "123456");
        // 19 digits; insert() below gets it with a leading zero so the card number is 20 hex
        // digits.
        String cardNo = "3107000000000000123";
        server.store.table("cards").add(row("cardNo", cardNo, "state", "1", "balance", "5.00"));
        // 500 cents matches the 5.00 balance of the card row just added, which the read screen
        // must show.
        StandInCard.insert("03107000000000000123", 500);
        // Clears NFC state a previous test may have left; forgetTheCard does the same afterwards.
        Application.getInstance().setProperty(SPEC.PROP.STEP, "");
        NFCUtils.tg = null;
        // Without the NFC feature and an enabled adapter the NFC screen would not read the tag.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);

        Intent toNfc = next(clickIn(start(TalraVikActivity.class), R.id.rl_nfcchongzhi));
        assertEquals(NFCRechargeActivity.class.getName(), toNfc.getComponent().getClassName());
        // Built rather than started so the tag can be delivered through newIntent.
        ActivityController<NFCRechargeActivity> nfc = build(NFCRechargeActivity.class, toNfc);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 0L);
        // Any IsoDep made from this tag is shadowed by StandInCard and answers as the inserted
        // card.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        // Reading the card opens the recharge screen with the number, balance and bizCode "3".
        Intent read = awaitNext(nfc.get());
        assertEquals(AutoRechargeActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(cardNo, read.getStringExtra(NFCRechargeActivity.NFC_CARD_NO));
        assertEquals("5.00元", read.getStringExtra(NFCRechargeActivity.NFC_BALANCE));
        assertEquals("3", read.getStringExtra("bizCode"));

        AutoRechargeActivity recharge = start(AutoRechargeActivity.class, read);
        RecyclerView products = recharge.findViewById(R.id.recyclerView);
        await("products", () -> products.getAdapter().getItemCount() > 0);
        // The card number is filled in from the read, so no typing is needed before submitting.
        assertEquals(cardNo, ((EditText) recharge.findViewById(R.id.edit_city_card)).getText().toString());
        recharge.findViewById(R.id.iv_submit_order).performClick();
        Intent toPay = awaitNext(recharge);
        JsonObject order = server.store.find("orders", "orderNo", toPay.getStringExtra("orderNo"));
        assertEquals("3", order.get("bizCode").getAsString());

        FirmOrderActivity pay = start(FirmOrderActivity.class, toPay);
        payByBalance(pay, "123456");
        // An NFC order is paid but not finished: the app goes back to the NFC screen to write the
        // card.
        Intent toWrite = awaitNext(pay);
        assertEquals(NFCRechargeActivity.class.getName(), toWrite.getComponent().getClassName());
        // State 2 until the write succeeds, unlike the card-number path, which goes straight to 3.
        assertEquals("paid, waiting for the card write", "2", order.get("orderState").getAsString());

        NFCRechargeActivity write = start(NFCRechargeActivity.class, toWrite);
        // The write runs INITIALIZE and CREDIT FOR LOAD on StandInCard before opening the success
        // screen.
        Intent done = awaitNext(write);
        assertEquals(RechargeSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("isNfc"));
        assertEquals("3", order.get("orderState").getAsString());
        // 5.00 plus the default 10.00 product gives 15.00 on the server.
        assertEquals(0, new BigDecimal("15.00").compareTo(new BigDecimal(server.store.find("cards", "cardNo", cardNo).get("balance").getAsString())));
        // The chip's purse went from 500 to 500 + 1000 = 1500 cents, the amount taken from the
        // INITIALIZE command.
        assertEquals("the card itself was credited", 1500, StandInCard.balanceCents);
    }

    // ---- job 34 ----

    @Test
    public void ordersFilteredFromServerThenCancelledAndRefunded() {
        // One unpaid self-service order and one paid NFC order, so each filter keeps just one of
        // them.
        JsonObject user = loginSeedUser();
        JsonObject unpaid = order("2", "1", CARD);
        JsonObject paid = order("3", "2", "3107000000000000123");
        OrderActivity orders = start(OrderActivity.class);
        ListView list = orders.findViewById(R.id.order_list);
        // orderNos is empty while the list is hidden, so a count of 2 means it is shown and
        // loaded.
        await("both orders listed", () -> orderNos(list).size() == 2);

        orders.findViewById(R.id.type).performClick();
        ListView types = orders.findViewById(R.id.typeList);
        // The three order types come from the server; index 2 is the NFC one.
        await("the server's order types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        types.performItemClick(null, 2, 0);  // NFC充值
        await("only the NFC order", () -> orderNos(list).equals(java.util.Collections.singletonList(paid.get("orderNo").getAsString())));

        orders.findViewById(R.id.state).performClick();
        ListView states = orders.findViewById(R.id.all_list);
        // Six states from the server; index 1 is "unpaid".
        await("the server's order states", () -> states.getAdapter() != null && states.getAdapter().getCount() == 6);
        states.performItemClick(null, 1, 0);  // 待支付
        // No NFC order is unpaid, so the empty-state layout appears instead of the list.
        await("no unpaid NFC order", () -> orders.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
        // Switching the type keeps the unpaid state filter, leaving only the self-service order.
        types.performItemClick(null, 1, 0);  // 自助充值
        await("the unpaid self-service order", () -> orderNos(list).equals(java.util.Collections.singletonList(unpaid.get("orderNo").getAsString())));

        // The position skips header rows so the first real order is clicked.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        OrderDetailActivity detail = start(OrderDetailActivity.class, next(orders));
        // The unpaid-order actions show, including cancel.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dfk_layout).getVisibility());
        detail.findViewById(R.id.canle).performClick();
        // Cancelling asks for confirmation first; the screen closes only after the server agrees.
        confirm();
        await("the order cancelled", () -> detail.isFinishing());
        assertEquals("4", unpaid.get("orderState").getAsString());

        // Built by hand with operate "1", the value order() gives a paid order, so the detail
        // screen offers a refund.
        Intent paidDetail = new Intent().putExtra("roId", paid.get("id").getAsString()).putExtra("bizCode", "3")
                .putExtra("cardCode", paid.get("orderNo").getAsString()).putExtra("operate", "1");
        OrderDetailActivity refund = start(OrderDetailActivity.class, paidDetail);
        await("the order reloaded", () -> shows(refund, paid.get("bizDest").getAsString()));
        // The paid-order actions show, including refund.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.dpk_layout).getVisibility());
        refund.findViewById(R.id.tk).performClick();
        confirm();
        await("the order refunded", () -> refund.isFinishing());
        assertEquals("5", paid.get("orderState").getAsString());
        // The refund returns the 10.00 payAmount: 20.00 + 10.00 = 30.00.
        assertEquals(30.0, user.get("usermoney").getAsDouble(), 0.001);
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileIsRefused() {
        loginSeedUser();
        // Starts unpaid with operate "0", so the detail screen shows cancel.
        JsonObject o = order("2", "1", CARD);
        Intent i = new Intent().putExtra("roId", o.get("id").getAsString()).putExtra("bizCode", "2")
                .putExtra("cardCode", o.get("orderNo").getAsString()).putExtra("operate", "0");
        OrderDetailActivity detail = start(OrderDetailActivity.class, i);
        await("the order reloaded", () -> shows(detail, CARD));
        detail.findViewById(R.id.canle).performClick();
        // paid elsewhere while the confirmation is open
        o.addProperty("orderState", "2");
        o.addProperty("orderStateShow", "已支付");
        o.addProperty("operate", "1");
        confirm();
        await("the cancel refused", () -> "只有待支付的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the paid state as it was and keeps the screen open.
        assertEquals("2", o.get("orderState").getAsString());
        assertFalse(detail.isFinishing());
    }

    // ---- job 35 ----

    @Test
    public void servicePointsListedAndFilteredByClass() {
        // Opened from the home screen's service-point tile.
        ServicePointActivity points = start(ServicePointActivity.class, next(clickIn(start(TalraVikActivity.class), R.id.rl_fuwuwangdian)));
        EasyRecyclerView list = points.findViewById(R.id.recyclerView);
        // The list size must equal the servicePoints table size, so all points come from the
        // server.
        await("the server's points", () -> titles(list).size() == server.store.table("servicePoints").size());
        assertTrue(titles(list).contains("市民卡服务中心"));

        points.findViewById(R.id.rl_xiala_wangdian).performClick();
        // The class picker has no id in the layout, so it is found by the type of its items.
        ListView classes = listOf(points, PointTypeBean.class);
        assertNotNull("the class picker", classes);
        assertEquals(2, classes.getAdapter().getCount());
        // Passes the row view when the list has been laid out, otherwise null; position and id 1
        // pick the second class.
        classes.performItemClick(classes.getChildCount() > 1 ? classes.getChildAt(1) : null, 1, 1);  // 充值网点
        await("only the class's points", () -> titles(list).equals(java.util.Collections.singletonList("苏宁广场充值点")));
        // The chosen class name also shows above the list.
        assertEquals("充值网点", text(points, R.id.tv_point_type));
    }

    // ---- job 36 ----

    @Test
    public void applicationAreaListsTheServersMerchants() {
        ApplicationAreaActivity areas = start(ApplicationAreaActivity.class, next(clickIn(start(TalraVikActivity.class), R.id.rl_yingyonglingyu)));
        // The culture-and-life tile passes area code "5" to the merchant list.
        Intent toList = next(clickIn(areas, R.id.rl_wenhuashenghuo));
        assertEquals(ApplicationListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("5", toList.getStringExtra("application"));
        ApplicationListActivity list = start(ApplicationListActivity.class, toList);
        EasyRecyclerView rv = list.findViewById(R.id.recyclerView);
        await("the area's merchants", () -> titles(rv).equals(java.util.Collections.singletonList("花果山景区")));
        // The first merchant's discount comes from the server row too, not only its title.
        assertEquals("门票8折", ((ApplicationListBean) ((RecyclerArrayAdapter<?>) rv.getRecyclerView().getAdapter()).getItem(0)).getDiscount());
    }

    /**
     * Static NFC state would otherwise carry over into the next test in the same JVM.
     */
    @After
    public void forgetTheCard() {
        NFCUtils.tg = null;
        Application.getInstance().setProperty(SPEC.PROP.STEP, "");
    }

    // ---- helpers ----

    private static <T extends Activity> T clickIn(T a, int id) {
        // Returns the same activity so a click can be chained into next().
        a.findViewById(id).performClick();
        return a;
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the Intent it returns, so a second call gives the next
        // one or null.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        // Fails at once instead of letting a null Intent be started later.
        assertNotNull("a screen opened", i);
        return i;
    }

    private static Intent awaitNext(Activity a) {
        // One-slot array because a lambda cannot assign a local; it keeps the Intent found by the
        // successful check.
        Intent[] i = new Intent[1];
        // A check that finds nothing consumes nothing, so the Intent is not lost between tries.
        await("the next screen", () -> (i[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView rv, int position) {
        // Measures 1080 wide and at most 1920 tall, then lays out, so view holders are bound;
        // without this findViewHolderForAdapterPosition returns null and itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses balance payment and types the trade password on the dialog's keyboard. */
    private static void payByBalance(FirmOrderActivity pay, String password) {
        // Chooses balance payment, then the pay button opens the keyboard dialog.
        pay.findViewById(R.id.lay_yue).performClick();
        pay.findViewById(R.id.iv_zhifu).performClick();
        await("the trade password keyboard", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.trader_pwd_keyboard) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3, R.id.keyboard_key_4,
                R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9};
        // Each digit picks its key by c - '0', so "123456" clicks keys 1 to 6; a non-digit would
        // index outside the array.
        for (char c : password.toCharArray()) d.findViewById(keys[c - '0']).performClick();
    }

    /** Presses the confirm button of the latest MyAlertDialog. */
    private static void confirm() {
        // Assumes a dialog is showing; with none, d is null and the next line throws.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.alert_btn_pos).performClick();
    }

    private static List<String> orderNos(ListView list) {
        List<String> out = new ArrayList<>();
        // A hidden list counts as empty, which is how an empty filter result compares.
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            // Rows of other types are skipped, so only orders are counted.
            if (o instanceof OrderList) out.add(((OrderList) o).getOrderNo());
        }
        return out;
    }

    private static List<String> titles(EasyRecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Serves both EasyRecyclerView screens, since it takes titles from service points and from
        // merchants.
        RecyclerArrayAdapter<?> a = (RecyclerArrayAdapter<?>) rv.getRecyclerView().getAdapter();
        if (a == null) return out;
        for (Object o : a.getAllData()) {
            if (o instanceof ServicePointBean) out.add(((ServicePointBean) o).getTitle());
            if (o instanceof ApplicationListBean) out.add(((ApplicationListBean) o).getTitle());
        }
        return out;
    }

    /** The shown ListView whose items are of the given class (e.g. a DialogPlus list). */
    private static ListView listOf(Activity a, Class<?> itemClass) {
        // Searches from the window's decor view so views added to the activity window, such as the
        // picker, are found.
        return listOf(a.getWindow().getDecorView(), itemClass);
    }

    private static ListView listOf(View v, Class<?> itemClass) {
        // Depth-first; the first ListView whose first item has the class wins, and empty lists are
        // passed over because their type can't be checked.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0
                && itemClass.isInstance(((ListView) v).getAdapter().getItem(0))) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listOf(((ViewGroup) v).getChildAt(i), itemClass);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** A top-up order of the seeded user, as the server stores one. */
    private JsonObject order(String bizCode, String state, String cardNo) {
        // Indexed by the numeric state: "2" gives "已支付" and operate "1"; a state that is not a
        // number throws, and one above 5 is out of range.
        String[] shows = {"", "待支付", "已支付", "已完成", "已取消", "已退款"};
        String[] operates = {"10", "0", "1", "2", "10", "10"};
        // A fresh store id keeps id and orderNo unique, as the detail screen looks orders up by
        // them.
        String id = server.store.nextId();
        // bizCode "3" shows as NFC top-up and anything else as self-service top-up; amounts are
        // fixed at 10.00.
        JsonObject o = row("id", id, "orderNo", "R2026" + id, "userId", "1", "bizCode", bizCode,
                "bizCodeShow", "3".equals(bizCode) ? "NFC充值" : "自助充值", "bizDest", cardNo, "rechargeAmount", "10.00", "payAmount", "10.00",
                "createTime", "2026-12-01 10:00:00", "payTime", "", "completeTime", "", "orderState", state,
                "orderStateShow", shows[Integer.parseInt(state)], "operate", operates[Integer.parseInt(state)]);
        // Added to the live table, so the returned row is the one the server changes.
        server.store.table("orders").add(o);
        return o;
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        // Reads key/value pairs; an odd last key has no value and is dropped.
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * A city card held to the phone: the IsoDep of any tag answers as a card of this issuer with
     * the given number and purse balance, and loads its purse on INITIALIZE / CREDIT FOR LOAD.
     */
    @Implements(IsoDep.class)
    public static class StandInCard extends ShadowIsoDep {
        /**
         * Static, so every IsoDep made during the test answers as the same card; insert() sets
         * these and the test reads balanceCents back.
         */
        static String numberHex;
        static int balanceCents;
        /**
         * Amount from the last INITIALIZE, added to the purse only by the following credit
         * command.
         */
        static int pendingLoad;

        /**
         * The real IsoDep behind this shadow, set by Robolectric.
         */
        @RealObject
        private IsoDep realIsoDep;

        /**
         * Also clears pendingLoad so a load left from an earlier card is not credited.
         */
        static void insert(String numberHex20, int cents) {
            numberHex = numberHex20;
            balanceCents = cents;
            pendingLoad = 0;
        }

        @Implementation
        @Override
        protected void __constructor__(Tag tag) {
            // Stores the tag in the real object's field so anything reading the IsoDep's tag sees
            // the one passed in.
            ReflectionHelpers.setField(realIsoDep, "mTag", tag);
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            // Upper-case hex so the comparisons below match their upper-case literals.
            String apdu = hex(data);
            String answer;
            if (apdu.equals("00B0950000")) {
                // issuer 01473070FFFFFFFF, version 01, number, validity dates
                answer = "01473070FFFFFFFF" + "00" + "01" + numberHex + "20200101" + "20301231" + "0000";
            } else if (apdu.equals("805C000204")) {
                // The purse as eight hex digits, e.g. 500 gives "000001F4".
                answer = String.format("%08X", balanceCents);
            } else if (apdu.equals("00B201C500")) {
                // one load record: balance after 5.00, amount 10.00, type 02, time 2026-12-01 12:00:00
                answer = "0001" + "0001F4" + "000003E8" + "02" + "000000000000" + "20261201120000";
            } else if (apdu.startsWith("00B2")) {
                // Any other record number returns only this status, without the "9000" added
                // below.
                return bytes("6A83");
            } else if (apdu.startsWith("805000020B")) {
                // Characters 12 to 20 of the command are read as the load amount; "000003E8" there
                // gives 1000 cents.
                pendingLoad = Integer.parseInt(apdu.substring(12, 20), 16);
                // The reply starts with the balance before the load; the purse changes only on the
                // next command.
                answer = String.format("%08X", balanceCents) + "0001" + "01" + "00" + "11223344" + "55667788";
            } else if (apdu.startsWith("805200000B")) {
                // Clearing pendingLoad means a repeated credit command adds nothing.
                balanceCents += pendingLoad;
                pendingLoad = 0;
                answer = "AABBCCDD";
            } else {
                // Unknown commands get an empty body, so the reply is just the "9000" status.
                answer = "";
            }
            return bytes(answer + "9000");
        }

        private static String hex(byte[] b) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02X", x));
            return sb.toString();
        }

        private static byte[] bytes(String hex) {
            // Two hex characters per byte; an odd last character is ignored.
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return b;
        }
    }
}
