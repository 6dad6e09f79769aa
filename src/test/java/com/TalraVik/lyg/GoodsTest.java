/*
 * Robolectric tests for the second-hand goods screens: browsing by class and opening a detail,
 * publishing and its validation, taking down, relisting, deleting and editing one's own items,
 * server errors on a removed item, and several timing and reuse cases. Each test drives the real
 * activities through view clicks and dialog buttons, then checks both what the screens show and
 * the records in `server.store` (the `goods`, `goodsClasses` and `banners` tables and the uploaded
 * `files` map). The tests rely on seed data from `AppTest`: a logged-in user with id 1 and two
 * goods, g1 and g2. Private helpers fill the publish form, type on the price keyboard dialog,
 * answer the system picture picker and find fragment tabs and list rows by their text.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TalraVik.lyg.activity.PublishUnusedActivity;
import com.TalraVik.lyg.activity.UnusedActivity;
import com.TalraVik.lyg.activity.UnusedTaoActivity;
import com.TalraVik.lyg.activity.UnusedTaoDetailActivity;
import com.TalraVik.lyg.activity.UnusedUpdateActivity;
import com.TalraVik.lyg.fragment.UnusedFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import server.StandInServer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.google.gson.JsonArray;
import com.TalraVik.lyg.activity.AlreadyDownActivity;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.viewholder.AlreadyDownHolder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Second-hand goods (闲置淘): browse, publish, manage my items. */
public class GoodsTest extends AppTest {

    @Test
    public void browseGoodsByCategoryAndOpenDetail() {
        // Opened without `loginSeedUser`, so browsing is checked as a visitor.
        UnusedTaoActivity tao = start(UnusedTaoActivity.class);
        ListView list = tao.findViewById(R.id.lv_xianzhi_tie);
        // The unfiltered list must hold exactly two goods before a class is chosen; the later
        // count of 1 is measured against this.
        await("goods on sale", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // g2 is read up front so its title, details and price can be compared with what the
        // filtered list and the detail screen show.
        JsonObject g2 = server.store.find("goods", "id", "g2");
        // the 分类 popup exists once the classes have come
        PopupWindow[] popup = new PopupWindow[1];
        // The click is inside the condition, so every time `await` evaluates it the button is
        // tapped again, until a popup is both created and showing.
        await("the class popup", () -> {
            tao.findViewById(R.id.right_tv).performClick();
            return (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing();
        });
        GridView classes = popup[0].getContentView().findViewById(R.id.gv_jiazheng_type);
        // The grid count has to equal the `goodsClasses` table size, so every class the server
        // sends gets a cell.
        assertEquals(server.store.table("goodsClasses").size(), classes.getAdapter().getCount());
        // Position 1 is the second class; once it is chosen, only g2 should be left in the list.
        classes.performItemClick(null, 1, 1);
        await("the goods of class 数码", () -> list.getAdapter().getCount() == 1);
        // `getView` is called with a null convertView, so a fresh row is built from the adapter's
        // data and searched for g2's title.
        assertTrue(shows(list.getAdapter().getView(0, null, list), g2.get("goodsTitle").getAsString()));

        list.performItemClick(null, 0, 0);
        // `getNextStartedActivity` returns the intent the row click fired, extras included, so
        // `start` can open the detail exactly as the list asked.
        Intent next = Shadows.shadowOf(tao).getNextStartedActivity();
        assertEquals(UnusedTaoDetailActivity.class.getName(), next.getComponent().getClassName());
        UnusedTaoDetailActivity detail = start(UnusedTaoDetailActivity.class, next);
        await("the goods detail", () -> shows(detail, g2.get("goodsDetails").getAsString()));
        assertTrue(shows(detail, g2.get("goodsTitle").getAsString()));
        // g2's seed price of 500, shown with the yuan sign.
        assertTrue(shows(detail, "￥500"));
    }

    @Test
    public void publishItemWaitsForReview() throws Exception {
        loginSeedUser();
        UnusedActivity mine = start(UnusedActivity.class);
        mine.findViewById(R.id.tv_publish).performClick();
        // A for-result start is expected here; its intent is kept so the result can be sent back
        // to `mine` later.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PublishUnusedActivity.class.getName(), forResult.intent.getComponent().getClassName());
        PublishUnusedActivity publish = start(PublishUnusedActivity.class, forResult.intent);

        // `fillForm` picks class position 2, one picture, the default district and the given
        // prices.
        fillForm(publish, "九成新书桌", "25", "100");
        publish.findViewById(R.id.iv_fabu).performClick();
        // A one-slot array lets the lambda store the record it found for the assertions below.
        JsonObject[] item = new JsonObject[1];
        await("the published item", () -> (item[0] = server.store.find("goods", "goodsTitle", "九成新书桌")) != null);
        await("the screen to close", publish::isFinishing);
        // The publish screen must report `RESULT_OK` to its caller, which is what the
        // `receiveResult` call below replays.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(publish).getResultCode());

        // A newly published item is stored as `waiting` (under review) and not as on sale.
        assertEquals("waiting", item[0].get("state").getAsString());
        // User id 1 is the seed user logged in above.
        assertEquals("1", item[0].get("userId").getAsString());
        // Class grid position 2, chosen in `fillForm`, has to arrive as classId 3.
        assertEquals("3", item[0].get("classId").getAsString());
        assertEquals("25", item[0].get("goodsPrice").getAsString());
        assertEquals("100", item[0].get("goodsOldPrice").getAsString());
        // The district dialog was confirmed without changes, so the area begins with the default
        // city text.
        assertTrue(item[0].get("goodsArea").getAsString().startsWith(RuntimeEnvironment.getApplication().getString(R.string.view_district_city)));
        assertEquals(1, item[0].getAsJsonArray("imgUrl").size());
        String url = item[0].getAsJsonArray("imgUrl").get(0).getAsString();
        // The stored URL's path is the key in the server's file map, which proves the picked
        // picture was uploaded and not only referenced.
        assertNotNull("the picture was uploaded", server.store.files.get(Uri.parse(url).getPath()));

        // back on 闲置发布, the 待审核 tab shows it
        Shadows.shadowOf(mine).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
        // Tab 1 is the `UnusedFragment` whose `state` argument is 1.
        await("the waiting tab to list it", () -> shows(tab(mine, 1), "九成新书桌"));
    }

    @Test
    public void publishWithoutTitleOrPriceIsRefused() throws Exception {
        loginSeedUser();
        PublishUnusedActivity publish = start(PublishUnusedActivity.class);
        // With every field empty, the title prompt must be the one shown, so the title is checked
        // before the price.
        fillForm(publish, "", "", "");
        publish.findViewById(R.id.iv_fabu).performClick();
        assertEquals(publish.getString(R.string.qingshurubiaoti), ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.edit_title)).setText("旧台灯");
        publish.findViewById(R.id.iv_fabu).performClick();
        assertEquals(publish.getString(R.string.qingshurujiage), ShadowToast.getTextOfLatestToast());
        // The pause gives any request that was sent time to reach the server before the store is
        // checked for the title.
        settle(300);
        assertNull(server.store.find("goods", "goodsTitle", "旧台灯"));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void takeDownRelistAndDeleteMyItems() {
        loginSeedUser();
        UnusedActivity mine = start(UnusedActivity.class);
        await("my items on sale", () -> shows(tab(mine, 0), "九成新电饭煲") && shows(tab(mine, 0), "二手手机"));

        // take down g1: 下架 → 已卖出
        click(row(tab(mine, 0), "九成新电饭煲"), R.id.tv_unused_xiajia);
        clickText(ShadowDialog.getLatestDialog(), mine.getString(R.string.yimaichu));
        // Choosing that option moves g1 to state `down`.
        await("g1 taken down", () -> "down".equals(state("g1")));
        await("the on-sale tab to drop it", () -> !shows(tab(mine, 0), "九成新电饭煲"));

        // relist it from 已下架: it is back on sale
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(3);
        await("the taken-down tab", () -> tab(mine, 3) != null && shows(tab(mine, 3), "九成新电饭煲"));
        // Relisting from the taken-down tab sets g1's state back to `onSale`.
        click(row(tab(mine, 3), "九成新电饭煲"), R.id.tv_already_shangjia);
        await("g1 relisted", () -> "onSale".equals(state("g1")));
        await("the on-sale tab to list it again", () -> shows(tab(mine, 0), "九成新电饭煲"));

        // delete g2 after confirming
        click(row(tab(mine, 0), "二手手机"), R.id.tv_already_del);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_btn_pos).performClick();
        // Deleting removes the record entirely, unlike taking down, which only changes its state.
        await("g2 deleted", () -> server.store.find("goods", "id", "g2") == null);
    }

    @Test
    public void editMyItem() {
        loginSeedUser();
        UnusedActivity mine = start(UnusedActivity.class);
        await("my items on sale", () -> shows(tab(mine, 0), "二手手机"));
        click(row(tab(mine, 0), "二手手机"), R.id.tv_unused_edit);
        // The edit screen is started by a plain intent that identifies the item to load.
        Intent next = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(UnusedUpdateActivity.class.getName(), next.getComponent().getClassName());
        UnusedUpdateActivity edit = start(UnusedUpdateActivity.class, next);
        EditText title = edit.findViewById(R.id.edit_title);
        // The title field is filled from the server, so the edits below are only made after it
        // arrives, or the load would overwrite them.
        await("the item loaded", () -> "二手手机".equals(title.getText().toString()));
        title.setText("二手手机 九成新");
        ((EditText) edit.findViewById(R.id.edit_un_shanghumingcheng)).setText("小李数码");
        ((CheckBox) edit.findViewById(R.id.cb_register)).setChecked(true);
        edit.findViewById(R.id.iv_fabu).performClick();
        await("the screen to close", edit::isFinishing);
        JsonObject g2 = server.store.find("goods", "id", "g2");
        assertEquals("二手手机 九成新", g2.get("goodsTitle").getAsString());
        assertEquals("小李数码", g2.get("shopName").getAsString());
        // The price was not touched in the form and keeps g2's seed value.
        assertEquals("500", g2.get("goodsPrice").getAsString());
        // No new picture was picked, so the picture URL the item already had is sent back
        // unchanged.
        assertEquals("the kept picture", "http://portal.example:9191/wisdomportcity/upload/banner2.png", g2.getAsJsonArray("imgUrl").get(0).getAsString());
        // A saved edit puts the item back under review.
        assertEquals("waiting", g2.get("state").getAsString());
    }

    @Test
    public void serverErrorsOnGoneGoodsAreShown() {
        loginSeedUser();
        // editing an item that was deleted meanwhile
        UnusedUpdateActivity edit = start(UnusedUpdateActivity.class, new Intent().putExtra("id", "g1"));
        EditText title = edit.findViewById(R.id.edit_title);
        await("the item loaded", () -> "九成新电饭煲".equals(title.getText().toString()));
        // g1 is removed from the store after the form has loaded, so the submit goes to an item
        // the server no longer has.
        server.store.table("goods").remove(server.store.find("goods", "id", "g1"));
        ((EditText) edit.findViewById(R.id.edit_un_shanghumingcheng)).setText("家电铺");
        ((CheckBox) edit.findViewById(R.id.cb_register)).setChecked(true);
        edit.findViewById(R.id.iv_fabu).performClick();
        // The toast shows the server's own error message text.
        await("the server's error", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On that error the edit screen stays open.
        assertFalse(edit.isFinishing());
        assertNull(server.store.find("goods", "id", "g1"));

        // its detail page
        ShadowToast.reset();
        start(UnusedTaoDetailActivity.class, new Intent().putExtra("id", "g1"));
        await("the server's error", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picked photo tapped in the form opens in the viewer; removed there, it leaves the form. */
    @Test
    public void pickedPhotoRemovedInTheViewer() throws IOException {
        loginSeedUser();
        PublishUnusedActivity publish = start(PublishUnusedActivity.class);
        pickPicture(publish);
        GridView grid = publish.findViewById(R.id.iv_gridView_pic);
        // `viewPicture` gets the form, its grid and cell 0; per the test's doc comment, the
        // picture is removed in the viewer.
        viewPicture(publish, grid, 0, true);
        // With the picture gone, only the trailing add cell is left.
        assertEquals("only the add cell", 1, grid.getAdapter().getCount());
    }

    // ---- helpers ----

    /** Fills the publish form: class 家具, description, phone, one picture, area, shop, prices. */
    private void fillForm(PublishUnusedActivity publish, String title, String price, String oldPrice) throws IOException {
        // The tap is repeated on each evaluation until the class sheet dialog is showing, because
        // the classes may not have arrived yet.
        await("the class sheet", () -> {
            publish.findViewById(R.id.rl_fenlei).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        GridView classes = ShadowDialog.getLatestDialog().findViewById(R.id.type_sheet_grid);
        // Position 2 of the class sheet, which `publishItemWaitsForReview` expects to be stored as
        // classId 3.
        classes.performItemClick(null, 2, 2);
        ((EditText) publish.findViewById(R.id.edit_title)).setText(title);
        ((EditText) publish.findViewById(R.id.edit_miaoshu)).setText("实木，无划痕");
        ((EditText) publish.findViewById(R.id.edit_un_phone)).setText("13800000001");
        pickPicture(publish);
        publish.findViewById(R.id.tv_location).performClick();
        // Confirms the district dialog with whatever it preselects.
        ShadowDialog.getLatestDialog().findViewById(R.id.district_ok).performClick();
        ((EditText) publish.findViewById(R.id.edit_un_shanghumingcheng)).setText("家具铺");
        // The price row opens a dialog with its own digit keyboard and no text field.
        publish.findViewById(R.id.rl_jiage).performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        type(keyboard, price);
        // Switches the keyboard's input to the original price before the second number is typed.
        keyboard.findViewById(R.id.price_dialog_orginal_price).performClick();
        type(keyboard, oldPrice);
        keyboard.findViewById(R.id.price_dialog_ok).performClick();
        ((CheckBox) publish.findViewById(R.id.cb_register)).setChecked(true);
    }

    /**
     * Key ids are ordered by digit, so index n is the key labelled n.
     */
    private static final int[] KEYS = {R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3,
            R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9};

    private static void type(Dialog keyboard, String digits) {
        // `c - '0'` gives the index, so "25" taps keys 2 then 5; the text may hold only 0–9, and
        // an empty string taps nothing.
        for (char c : digits.toCharArray()) keyboard.findViewById(KEYS[c - '0']).performClick();
    }

    /** Taps the grid's add cell and answers the system picker with a picture file. */
    private void pickPicture(Activity a) throws IOException {
        GridView grid = a.findViewById(R.id.iv_gridView_pic);
        // The short pause lets the grid adapter populate before its count is read.
        settle(100);
        // The add cell is always the last one: with no pictures the count is 1 and it sits at
        // position 0.
        int add = grid.getAdapter().getCount() - 1;
        // The cell's view is passed along so the item-click handler receives a real view, not
        // null.
        grid.performItemClick(grid.getChildAt(add), add, add);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The file is filled with the bytes of an image that is already in the server store, so
        // the picture can be decoded and uploaded.
        File f = new File(a.getCacheDir(), "desk.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(server.store.files.get("/wisdomportcity/upload/banner1.png"));
        }
        // Sends the picker's result with the file's URI back to the same activity that asked for
        // it.
        Shadows.shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // After a successful pick the grid holds the picture plus the add cell.
        assertEquals("one picture and the add cell", 2, grid.getAdapter().getCount());
    }

    private String state(String id) {
        JsonObject g = server.store.find("goods", "id", id);
        // Returns null once the record has been deleted, so waits on a state never pass for a
        // removed item.
        return g == null ? null : g.get("state").getAsString();
    }

    /** The view of the UnusedFragment of the given review state, or null before it is made. */
    private static View tab(AppCompatActivity a, int state) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Tabs are matched by their `state` argument and not by their page index; `getView` is
            // null until the fragment has built its view.
            if (f instanceof UnusedFragment && f.getArguments().getInt("state") == state) return f.getView();
        }
        return null;
    }

    /** The list row under root that shows the text. */
    private static View row(View root, String text) {
        // Finds the first view, searched depth-first, whose text matches exactly.
        View t = findText(root, text);
        assertNotNull("a row showing " + text, t);
        // Walks up from the text until its parent is the RecyclerView, which yields the whole
        // row's item view.
        View v = t;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void click(View row, int id) {
        View b = row.findViewById(id);
        // A hidden button fails here instead of receiving a click it could not get on screen.
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
    }

    private static void clickText(Dialog d, String text) {
        // Searches the dialog's decor view, so any option text anywhere in the dialog can be
        // clicked.
        View v = findText(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    private static View findText(View v, String text) {
        // Text must be equal in full; a partial match does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** With only one ad from the server, the second ad image still opens the publish screen. */
    @Test
    public void shortAdListStillOpensPublishFromAnAd() {
        loginSeedUser();
        // The live table is edited, so the server sends the reduced list.
        List<JsonObject> banners = server.store.table("banners");
        boolean first = true;
        // A copy is iterated so rows can be removed from the table inside the loop.
        for (JsonObject b : new java.util.ArrayList<>(banners)) {
            // Only ads with `photoFlag` 3 are affected: the first is kept and every later one is
            // removed.
            if (!"3".equals(b.get("photoFlag").getAsString())) continue;
            if (first) first = false;
            else banners.remove(b);
        }
        UnusedTaoActivity tao = start(UnusedTaoActivity.class);
        ListView list = tao.findViewById(R.id.lv_xianzhi_tie);
        await("goods on sale", () -> list.getAdapter() != null);
        // Gives the ad request time to finish before the second ad image is tapped.
        settle(300);
        tao.findViewById(R.id.iv_xianzhi_pic2).performClick();
        Intent next = Shadows.shadowOf(tao).getNextStartedActivity();
        // Even without a second ad from the server, that image still opens the publish screen.
        assertEquals(PublishUnusedActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The category row tapped before the classes have come does nothing; once they come it opens the sheet. */
    @Test
    public void editCategoryTappedBeforeTheClassesCome() {
        loginSeedUser();
        CountDownLatch held = new CountDownLatch(1);
        // Overrides the goods-class route so its answer is held back until the latch is released,
        // or for at most 5 seconds.
        server.on("/wisdomportcity/app/goods/goodsClass", q -> {
            held.await(5, TimeUnit.SECONDS);
            JsonArray a = new JsonArray();
            for (JsonObject c : server.store.table("goodsClasses")) a.add(c);
            JsonObject o = new JsonObject();
            // Wraps the seed classes in a `data` array, the shape the screen reads.
            o.add("data", a);
            return StandInServer.Reply.json(o);
        });
        UnusedUpdateActivity edit = start(UnusedUpdateActivity.class, new Intent().putExtra("id", "g2"));
        // Tapped while the class request is still held, so no class list exists yet.
        edit.findViewById(R.id.rl_fenlei).performClick();
        assertFalse(edit.isFinishing());
        // Releases the held response so the classes can arrive.
        held.countDown();
        // Taps again on each evaluation until the sheet shows, which proves the earlier tap left
        // the row usable.
        await("the class sheet", () -> {
            edit.findViewById(R.id.rl_fenlei).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
    }

    @Test
    public void deletingATakenDownItemRemovesThatItemEvenIfTheRowIsReusedMeanwhile() {
        loginSeedUser();
        // Both seed goods are set to taken down so the taken-down list starts with two rows.
        server.store.find("goods", "id", "g1").addProperty("state", "down");
        server.store.find("goods", "id", "g2").addProperty("state", "down");
        AlreadyDownActivity down = start(AlreadyDownActivity.class);
        // `EasyRecyclerView` wraps a plain RecyclerView, whose adapter holds the beans.
        android.support.v7.widget.RecyclerView rv = ((EasyRecyclerView) down.findViewById(R.id.recyclerView)).getRecyclerView();
        @SuppressWarnings("unchecked")
        RecyclerArrayAdapter<UnusedPublishBean> items = (RecyclerArrayAdapter<UnusedPublishBean>) rv.getAdapter();
        // Also waits for a bound holder at position 0, so that row's buttons can be clicked.
        await("both taken-down items", () -> items.getCount() == 2 && rv.findViewHolderForAdapterPosition(0) != null);
        // Both beans are kept now because the list changes once the deletion is answered.
        UnusedPublishBean first = items.getItem(0), second = items.getItem(1);

        // delete the first row; before the answer comes, the same holder shows the second item and its 上架 is tapped
        AlreadyDownHolder holder = (AlreadyDownHolder) rv.findViewHolderForAdapterPosition(0);
        // The delete request is sent for the item the holder showed at the moment of the click.
        holder.itemView.findViewById(R.id.tv_already_del).performClick();
        // Rebinds the same holder to the second item before the delete is answered, as happens
        // when a row is recycled.
        holder.setData(second);
        holder.itemView.findViewById(R.id.tv_already_shangjia).performClick();

        // The item shown when delete was clicked has to be the one removed, not the one bound
        // afterwards.
        await("the first item deleted", () -> server.store.find("goods", "id", first.getId()) == null);
        await("the list to drop one row", () -> items.getCount() == 1);
        // Only the first item's row is dropped from the list; the second remains.
        assertEquals(second.getId(), items.getItem(0).getId());
    }
}
