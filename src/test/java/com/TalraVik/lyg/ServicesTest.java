/*
 * Drives the app's convenience-services screens under Robolectric and checks what they show and
 * send against the rows kept in server.store. Each test starts an activity, waits for its
 * asynchronous loads, clicks views or dialog entries, and then compares the next started intent,
 * the latest toast or the store's tables with what the screen holds. The private helpers find
 * views by exact text, click rows in recycler and adapter lists, answer the picture picker with a
 * generated PNG, and read list titles by reflection, so lists of different bean types compare as
 * sorted sets. Tests acting as a publisher call loginSeedUser first, and myService adds rows with
 * userId "1".
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.activity.Bm_shitiao;
import com.TalraVik.lyg.activity.FacilitateActivity;
import com.TalraVik.lyg.activity.HomeServiceActivity;
import com.TalraVik.lyg.activity.HomeServiceDetailActivity;
import com.TalraVik.lyg.activity.PublishRepairServiceActivity;
import com.TalraVik.lyg.activity.PublishTravelServiceActivity;
import com.TalraVik.lyg.activity.RepairedServiceActivity;
import com.TalraVik.lyg.activity.ServicePublishActivity;
import com.TalraVik.lyg.activity.TravelServiceActivity;
import com.TalraVik.lyg.activity.TravelServiceDetailActivity;
import com.TalraVik.lyg.activity.UpdateTravelServiceActivity;
import com.TalraVik.lyg.view.CTitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Convenience services: browse, details, publish (repair / housekeeping / travel), manage my services (jobs 37-42). */
public class ServicesTest extends AppTest {

    // ---- jobs ----

    /** Job 37: the convenience-services screen previews the server's approved services; its links open the three lists. */
    @Test
    public void browseConvenienceServices() {
        FacilitateActivity f = start(FacilitateActivity.class);
        RecyclerView repaired = f.findViewById(R.id.lv_repaired_service);
        RecyclerView categories = f.findViewById(R.id.recyclerView_gn);
        // The condition checks only that both adapters exist, not that rows are laid out, which is
        // why the test settles before looking for titles on screen.
        await("the previews and the categories", () -> repaired.getAdapter() != null && categories.getAdapter() != null);
        // The category grid must hold one cell per serviceMenu row.
        assertEquals(server.store.table("serviceMenu").size(), categories.getAdapter().getItemCount());
        settle(100);
        assertTrue(shows(f, "港城家电维修"));
        assertTrue(shows(f, "花果山风景区"));
        assertTrue(shows(f, "洁净家政"));

        f.findViewById(R.id.tv_repaired_mores).performClick();
        // next asserts the click targeted this class; starting the activity with that same intent
        // carries its extras into the list screen.
        RepairedServiceActivity r = start(RepairedServiceActivity.class, next(f, RepairedServiceActivity.class));
        // Each "more" link maps to one serviceType: this list to "1", the housekeeping list to "3"
        // and the travel list to "2".
        assertEquals(approvedTitles("1"), titles(r));

        f.findViewById(R.id.tv_home_more).performClick();
        HomeServiceActivity h = start(HomeServiceActivity.class, next(f, HomeServiceActivity.class));
        assertEquals(approvedTitles("3"), titles(h));

        f.findViewById(R.id.tv_travel_more).performClick();
        TravelServiceActivity t = start(TravelServiceActivity.class, next(f, TravelServiceActivity.class));
        assertEquals(approvedTitles("2"), titles(t));
    }

    /** Job 38: a travel item opens its detail from the server's travel_view; call opens the dialler, navigate hands the route to the map app. */
    @Test
    public void travelServiceDetailCallsAndNavigates() {
        FacilitateActivity f = start(FacilitateActivity.class);
        RecyclerView travel = f.findViewById(R.id.lv_travel_service);
        // The wait also needs a laid-out child, since getChildAt(0) returns null until the first
        // row is drawn.
        await("the travel preview", () -> travel.getAdapter() != null && travel.getChildCount() > 0);
        travel.getChildAt(0).performClick();
        Intent open = next(f, TravelServiceDetailActivity.class);
        // The id the preview put in the intent selects the store row, and every expected value
        // below is read from that row.
        JsonObject s = server.store.find("services", "id", open.getStringExtra("id"));
        assertEquals("2", s.get("serviceType").getAsString());

        // an installed map app, so that the navigate sheet has an entry
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        TravelServiceDetailActivity d = start(TravelServiceDetailActivity.class, open);
        TextView title = d.findViewById(R.id.tv_travel_title);
        // Only the title is awaited; the other fields are asserted straight after, so they must be
        // filled in the same update as the title.
        await("the detail", () -> s.get("title").getAsString().equals(title.getText().toString()));
        assertEquals(s.get("price").getAsString(), text(d, R.id.tv_travel_jiage));
        assertEquals(s.get("openTime").getAsString(), text(d, R.id.tv_travel_time));
        assertEquals(s.get("address").getAsString(), text(d, R.id.tv_travel_address));

        d.findViewById(R.id.iv_travel_call).performClick();
        // clickText fails if the dialog is not showing, then clicks the view whose whole text
        // matches.
        clickText(ShadowDialog.getLatestDialog(), "拨打");
        Intent call = Shadows.shadowOf(d).getNextStartedActivity();
        // The dialler intent carries the row's tel value as a tel: URI.
        assertEquals("tel:" + s.get("tel").getAsString(), call.getDataString());

        d.findViewById(R.id.tv_home_map).performClick();
        clickText(ShadowDialog.getLatestDialog(), "高德地图");
        String route = Shadows.shadowOf(d).getNextStartedActivity().getDataString();
        // The route URI is checked piece by piece, so extra parameters or a different order still
        // pass.
        assertTrue(route, route.startsWith("amapuri://route/plan/"));
        assertTrue(route, route.contains("dname=" + s.get("address").getAsString()));
        // The slat value is matched only as a prefix, so any value starting with 34.6 passes.
        assertTrue(route, route.contains("slat=34.6"));
    }

    /** Job 39: a repair item opens the repair/housekeeping detail filled from the server's home_view. */
    @Test
    public void repairServiceDetailShowsTheServer() {
        FacilitateActivity f = start(FacilitateActivity.class);
        RecyclerView repaired = f.findViewById(R.id.lv_repaired_service);
        await("the repair preview", () -> repaired.getAdapter() != null && repaired.getChildCount() > 0);
        repaired.getChildAt(0).performClick();
        Intent open = next(f, HomeServiceDetailActivity.class);
        JsonObject s = server.store.find("services", "id", open.getStringExtra("id"));

        HomeServiceDetailActivity d = start(HomeServiceDetailActivity.class, open);
        // text re-reads the view on every check of the condition, so the wait ends once the loaded
        // title appears.
        await("the detail", () -> s.get("title").getAsString().equals(text(d, R.id.tv_service_title)));
        assertEquals(s.get("subType").getAsString(), text(d, R.id.tv_service_type));
        assertEquals(s.get("contactNo").getAsString(), text(d, R.id.tv_service_phone));
        assertEquals(s.get("content").getAsString(), text(d, R.id.tv_service_content));
        // This label is fixed text, not a value taken from the row.
        assertEquals("上门服务", text(d, R.id.tv_service_tohome));
    }

    /** Job 40: 发布服务 → 家政服务: the form with a picked picture uploads it and saves the service, which waits for review. */
    @Test
    public void publishHousekeepingService() throws Exception {
        loginSeedUser();
        Bm_shitiao kinds = start(Bm_shitiao.class);
        clickRow(kinds, R.id.RecyclerView_shitiao, "家政服务");
        Intent open = next(kinds, PublishRepairServiceActivity.class);
        // The housekeeping kind opens the repair publish form with type "3", which later becomes
        // the saved serviceType.
        assertEquals("3", open.getStringExtra("type"));

        PublishRepairServiceActivity p = start(PublishRepairServiceActivity.class, open);
        // The picture is picked first; pickPicture asserts that the grid grew by one cell.
        pickPicture(p, R.id.iv_gridView_pic);
        ((EditText) p.findViewById(R.id.edit_dianpu_name)).setText("好帮手保洁");
        // The click is repeated inside the wait because the type list loads asynchronously, and a
        // click before it arrives shows no dialog.
        await("the service types", () -> {
            p.findViewById(R.id.tv_fuwuleixing).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        pickInGrid(ShadowDialog.getLatestDialog(), "月嫂");
        p.findViewById(R.id.tv_fuwuquyu).performClick();
        // Confirming the district dialog without a change keeps its default selection, which the
        // saved area must start with.
        ShadowDialog.getLatestDialog().findViewById(R.id.district_ok).performClick();
        ((EditText) p.findViewById(R.id.edit_address)).setText("海州区解放路8号");
        ((EditText) p.findViewById(R.id.edit_input_phone)).setText("13800000001");
        ((EditText) p.findViewById(R.id.edit_fuwuxiangqing)).setText("专业保洁");
        ((CheckBox) p.findViewById(R.id.cb_register)).setChecked(true);
        p.findViewById(R.id.iv_querenfabu).performClick();

        // The form finishing is the sign that the save succeeded; the toast and the stored row are
        // checked only after it.
        await("the service saved", () -> p.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject s = server.store.find("services", "title", "好帮手保洁");
        assertEquals("1", s.get("userId").getAsString());
        assertEquals("3", s.get("serviceType").getAsString());
        // The subtype picked in the grid must be stored under this subTypeId.
        assertEquals("32", s.get("subTypeId").getAsString());
        // A new service is stored with auditStatus "1"; approvedTitles counts only "2", so it
        // stays out of the public lists.
        assertEquals("1", s.get("auditStatus").getAsString());
        assertTrue(s.get("area").getAsString().startsWith("连云港市"));
        assertUploaded(s);
    }

    /** Job 41: 发布服务 → 旅游景点: the travel form saves a travel service with its picture, pending review. */
    @Test
    public void publishTravelService() throws Exception {
        loginSeedUser();
        Bm_shitiao kinds = start(Bm_shitiao.class);
        clickRow(kinds, R.id.RecyclerView_shitiao, "旅游景点");
        PublishTravelServiceActivity p = start(PublishTravelServiceActivity.class, next(kinds, PublishTravelServiceActivity.class));
        pickPicture(p, R.id.iv_gridView_pic);
        ((EditText) p.findViewById(R.id.edit_jingdianmingcheng)).setText("孔望山");
        ((EditText) p.findViewById(R.id.edit_jingdiantese)).setText("摩崖造像");
        ((EditText) p.findViewById(R.id.tv_fjingdiandizhi)).setText("海州区孔望山路");
        p.findViewById(R.id.edit_travel_date).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // the time wheel hands its times over when it closes
        // Closing the time wheel fills the field asynchronously, so the test waits for text before
        // going on.
        await("the opening time", () -> !text(p, R.id.edit_travel_date).isEmpty());
        ((EditText) p.findViewById(R.id.edit_travel_price)).setText("30");
        ((EditText) p.findViewById(R.id.edit_travel_phone)).setText("13800000001");
        ((EditText) p.findViewById(R.id.edit_travel_jianjie)).setText("东汉摩崖石刻");
        ((CheckBox) p.findViewById(R.id.cb_register)).setChecked(true);
        p.findViewById(R.id.iv_querenfabu).performClick();

        await("the service saved", () -> p.isFinishing());
        JsonObject s = server.store.find("services", "title", "孔望山");
        assertEquals("1", s.get("userId").getAsString());
        assertEquals("2", s.get("serviceType").getAsString());
        assertEquals("30", s.get("price").getAsString());
        // No wheel was scrolled, so the stored openTime is the two default times joined by a
        // comma.
        assertEquals("8点30分,5点30分", s.get("openTime").getAsString());
        assertEquals("1", s.get("auditStatus").getAsString());
        assertUploaded(s);
    }

    /** Job 42: 服务发布 lists my services; delete removes one on the server, edit opens the publish screen (isPublish=1) and saves the change. */
    @Test
    public void manageMyServices() {
        loginSeedUser();
        // Both copies belong to user "1", so the list count of 2 holds only while the seed gives
        // that user no other services.
        JsonObject repair = myService("s1", "m1", "我的维修");
        JsonObject travel = myService("s4", "m2", "我的景点");
        ServicePublishActivity mine = start(ServicePublishActivity.class);
        RecyclerView list = mine.findViewById(R.id.RecyclerView_fb_two);
        await("my services", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        settle(100);

        row(list, "我的维修").findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // The two waits are separate: first the row leaves the store, then the screen reloads down
        // to one item.
        await("the service deleted", () -> server.store.find("services", "id", "m1") == null);
        await("the list reloaded", () -> list.getAdapter().getItemCount() == 1);
        settle(100);

        row(list, "我的景点").findViewById(R.id.tv_edit).performClick();
        Intent edit = next(mine, PublishTravelServiceActivity.class);
        // isPublish=1 tells the publish screen to edit service m2 instead of creating one.
        assertEquals(1, edit.getIntExtra("isPublish", 0));
        assertEquals("m2", edit.getStringExtra("id"));
        PublishTravelServiceActivity p = start(PublishTravelServiceActivity.class, edit);
        EditText price = p.findViewById(R.id.edit_travel_price);
        // travel is the object held in the store, so the wait compares against the row's current
        // price.
        await("the service loaded", () -> travel.get("price").getAsString().equals(price.getText().toString()));
        price.setText("88");
        ((CheckBox) p.findViewById(R.id.cb_register)).setChecked(true);
        p.findViewById(R.id.iv_querenfabu).performClick();
        await("the change saved", () -> p.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The save changes the stored row in place, so the returned object already shows the new
        // price.
        assertEquals("88", travel.get("price").getAsString());
        assertEquals("我的景点", travel.get("title").getAsString());
        assertEquals("1", travel.get("auditStatus").getAsString());
        // JsonObject equality compares members, so the row found under m2 must match the edited
        // object field for field.
        assertEquals(travel, server.store.find("services", "id", "m2"));
    }

    /** The older travel edit screen shows the service's pictures, keeps them, and saves the change to that same service. */
    @Test
    public void updateTravelServiceKeepsItsPicturesAndSavesToTheSameService() {
        loginSeedUser();
        JsonObject travel = myService("s4", "m2", "我的景点");
        // The pictures are deep-copied before the edit so the later comparison is against the old
        // values and not the same mutable array.
        JsonArray pictures = travel.getAsJsonArray("imgUrl").deepCopy();
        // An unchanged table size shows the save updated m2 instead of adding a row.
        int services = server.store.table("services").size();
        UpdateTravelServiceActivity p = start(UpdateTravelServiceActivity.class, new Intent().putExtra("id", "m2"));
        EditText price = p.findViewById(R.id.edit_travel_price);
        await("the service loaded", () -> travel.get("price").getAsString().equals(price.getText().toString()));
        // The first picture is opened in the viewer and left in place, unlike the removal in
        // pickedPictureRemovedInTheViewer.
        viewPicture(p, p.findViewById(R.id.iv_gridView_pic), 0, false);
        price.setText("88");
        p.findViewById(R.id.iv_querenfabu).performClick();
        await("the change saved", p::isFinishing);
        assertEquals("88", travel.get("price").getAsString());
        assertEquals(pictures, travel.getAsJsonArray("imgUrl"));
        assertEquals(services, server.store.table("services").size());
        // The address and latitude must keep the seeded row's values, since the test edits only
        // the price.
        assertEquals("海州区朝阳路4号", travel.get("address").getAsString());
        assertEquals(34.637, travel.get("lat").getAsDouble(), 1e-9);
    }

    // ---- rules and error paths ----

    /** The public lists hold only approved services, and the category picked in the list's popup filters them. */
    @Test
    public void listsShowApprovedServicesOfThePickedCategory() {
        // A copy of s1 put back into review, so it must not appear in the public repair list.
        myService("s1", "m1", "待审维修").addProperty("auditStatus", "1");
        // The list wires its category popup to the title bar, which exists once the screen is drawn; a
        // device draws long before the categories arrive, so the answer is held until the screen is drawn.
        CountDownLatch drawn = new CountDownLatch(1);
        // This replaces the dictionary handler: it blocks up to five seconds on the latch, then
        // answers with the dict rows whose type matches the request's type parameter.
        server.on("/wisdomportcity/app/bm/home/listDictData", q -> {
            // If the latch is never released, await returns false after five seconds and the
            // answer is sent anyway.
            drawn.await(5, TimeUnit.SECONDS);
            JsonArray dict = new JsonArray();
            for (JsonObject o : server.store.where("dict", "type", q.p("type"))) dict.add(o);
            return StandInServer.Reply.json(dict);
        });
        Intent open = new Intent().putExtra("name", "维修服务").putExtra("value", "1");
        RepairedServiceActivity r = start(RepairedServiceActivity.class, open);
        // titles waits for the loaded list, so the screen has been drawn before the latch lets the
        // categories through.
        assertEquals(approvedTitles("1"), titles(r));
        // Releasing the latch here lets the held dictionary answer reach the screen.
        drawn.countDown();

        CTitleBar bar = r.findViewById(R.id.title_bar);
        await("the categories", () -> {
            // The click repeats until the categories have arrived and a popup opens.
            bar.getRightText().performClick();
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView categories = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_fali_type);
        pickInList(categories, "水电维修");
        RecyclerArrayAdapter<?> a = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) r.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
        // Picking the category reloads the list, and exactly one approved service of that category
        // must remain.
        await("the filtered list", () -> a.getCount() == 1);
        assertEquals("快修水电", title(a.getItem(0)));
    }

    /** An empty title is refused before any request; a blank one (spaces) is refused by the server and its message shown. */
    @Test
    public void publishingWithoutTitleIsRefused() throws Exception {
        loginSeedUser();
        int services = server.store.table("services").size();
        Intent open = new Intent().putExtra("title", "维修服务").putExtra("type", "1");
        PublishRepairServiceActivity p = start(PublishRepairServiceActivity.class, open);
        pickPicture(p, R.id.iv_gridView_pic);
        // The store's file count is taken after the picture is picked, so any upload on the
        // refused submit would raise it.
        int files = server.store.files.size();
        p.findViewById(R.id.iv_querenfabu).performClick();
        // An empty name is refused with a toast on the first click.
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        // The pause gives a stray upload time to reach the store before the count is compared.
        settle(300);
        assertEquals("nothing uploaded", files, server.store.files.size());

        ((EditText) p.findViewById(R.id.edit_dianpu_name)).setText("   ");
        await("the service types", () -> {
            p.findViewById(R.id.tv_fuwuleixing).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        pickInGrid(ShadowDialog.getLatestDialog(), "家电维修");
        p.findViewById(R.id.tv_fuwuquyu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.district_ok).performClick();
        ((EditText) p.findViewById(R.id.edit_address)).setText("海州区");
        ((EditText) p.findViewById(R.id.edit_input_phone)).setText("13800000001");
        ((EditText) p.findViewById(R.id.edit_fuwuxiangqing)).setText("修理");
        ((CheckBox) p.findViewById(R.id.cb_register)).setChecked(true);
        p.findViewById(R.id.iv_querenfabu).performClick();
        // The toast carries the server's refusal message.
        await("the server's refusal", () -> "请填写名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        // The refused request must neither close the form nor add a row.
        assertEquals(services, server.store.table("services").size());
    }

    /** A picked picture tapped in the service form opens in the viewer; removed there, it leaves the form. */
    @Test
    public void pickedPictureRemovedInTheViewer() throws Exception {
        loginSeedUser();
        PublishRepairServiceActivity p = start(PublishRepairServiceActivity.class, new Intent().putExtra("title", "维修服务").putExtra("type", "1"));
        pickPicture(p, R.id.iv_gridView_pic);
        AdapterView<?> grid = p.findViewById(R.id.iv_gridView_pic);
        // Passing true removes the picture in the viewer.
        viewPicture(p, grid, 0, true);
        // After the removal the grid holds only the add cell again.
        assertEquals("only the add cell", 1, grid.getAdapter().getCount());
    }

    /** Deleting a service the server no longer has shows the server's error and keeps the screen. */
    @Test
    public void deletingAServiceThatIsGoneShowsTheError() {
        loginSeedUser();
        myService("s1", "m1", "我的维修");
        ServicePublishActivity mine = start(ServicePublishActivity.class);
        RecyclerView list = mine.findViewById(R.id.RecyclerView_fb_two);
        await("my services", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle(100);
        // The row is removed after the list has loaded, so the screen still shows it but the
        // server no longer has it.
        server.store.table("services").remove(server.store.find("services", "id", "m1"));

        row(list, "我的维修").findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // The server's error message must reach the toast.
        await("the error", () -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** A copy of a seeded service, published by the seed user under a new id and title. */
    private JsonObject myService(String seeded, String id, String title) {
        // The seeded row is deep-copied so it stays unchanged; the copy gets the new id, userId
        // "1" and the new title.
        JsonObject o = server.store.find("services", "id", seeded).deepCopy();
        o.addProperty("id", id);
        o.addProperty("userId", "1");
        o.addProperty("title", title);
        server.store.table("services").add(o);
        // The returned object is the one added to the table, so tests read the app's later changes
        // straight from it.
        return o;
    }

    /**
     * Reads the current text of a TextView by id; the cast fails for other view types.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root (depth first) whose text is the given one. */
    private static View withText(View root, String text) {
        // A view matches only if its whole text equals the given one; a partial match does not
        // count.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        // Children are searched in index order and the first match in a subtree wins, which makes
        // the search depth first.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Returns null when nothing under root matches, which the callers turn into assertion
        // failures.
        return null;
    }

    private static void clickText(Dialog d, String text) {
        assertTrue(d.isShowing());
        // Searching the window's decor view covers every view the dialog shows, including its
        // buttons.
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
    }

    /** The row of a recycler list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is never found.
        for (int i = 0; i < list.getChildCount(); i++) if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // The wait needs at least one laid-out row before the search, since an empty list would
        // fail at once.
        await("the rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        row(list, text).performClick();
    }

    /** Picks the item showing the text in the dialog's grid. */
    private static void pickInGrid(Dialog d, String text) {
        pickInList(d.findViewById(R.id.type_sheet_grid), text);
    }

    private static void pickInList(AdapterView<?> list, String text) {
        // The pause lets the adapter lay out its items before its children are searched.
        settle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                // The child index is passed as both position and id, which matches the adapter
                // position only while the list is not scrolled.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the grid's add cell and answers the picture picker it opens with a PNG file. */
    private static void pickPicture(Activity a, int gridId) throws Exception {
        AdapterView<?> grid = a.findViewById(gridId);
        settle(100);
        // The last cell is the add cell: with no pictures the grid has one child, so last is 0.
        int last = grid.getChildCount() - 1;
        // Clicking the add cell must start the picker for a result, asserted next.
        grid.performItemClick(grid.getChildAt(last), last, last);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the picker was not opened", pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(a.getCacheDir(), "shop.png");
        // A blank 40 by 30 RGB image, written as PNG into the activity's cache directory.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try (FileOutputStream out = new FileOutputStream(png)) {
            javax.imageio.ImageIO.write(img, "png", out);
        }
        // The file URI goes back to the activity as an OK result for the picker's intent.
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle(100);
        // The adapter must now hold one more item than the cells seen before: with an empty grid,
        // last is 0 and the count becomes 2.
        assertEquals("the picture is in the grid", last + 2, grid.getAdapter().getCount());
    }

    /** The service's picture is one the app uploaded to the server. */
    private void assertUploaded(JsonObject service) {
        JsonArray urls = service.getAsJsonArray("imgUrl");
        // The service must carry exactly one picture URL.
        assertEquals(1, urls.size());
        String url = urls.get(0).getAsString();
        // The URL's path must be a key of the store's uploaded files, so the service points at a
        // file the app sent.
        assertNotNull(url, server.store.files.get(Uri.parse(url).getPath()));
    }

    /** The intent the activity started last, which must be for the given screen. */
    private static Intent next(Activity a, Class<? extends Activity> expected) {
        // Takes the next intent the activity started; nothing started fails the test.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // The intent's component must name the expected activity class.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Titles of the services of a type the server has approved. */
    private TreeSet<String> approvedTitles(String serviceType) {
        TreeSet<String> s = new TreeSet<>();
        for (JsonObject o : server.store.where("services", "serviceType", serviceType)) {
            // Only auditStatus "2" counts as approved.
            if (o.get("auditStatus").getAsString().equals("2")) s.add(o.get("title").getAsString());
        }
        // An empty set would make the list comparison pass with nothing shown, so at least one
        // approved title must exist.
        assertFalse(s.isEmpty());
        return s;
    }

    /** Titles in the screen's list, once it has loaded. */
    private static TreeSet<String> titles(Activity a) {
        // The list sits inside an EasyRecyclerView, so its inner RecyclerView holds the adapter.
        RecyclerView list = ((EasyRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
        // The wait needs a data item, not just an adapter, because the list fills after its
        // request returns.
        await("the list", () -> list.getAdapter() != null && ((RecyclerArrayAdapter<?>) list.getAdapter()).getCount() > 0);
        settle(100);
        TreeSet<String> s = new TreeSet<>();
        // A sorted set ignores order and repeats, so the comparison checks only which titles
        // appear.
        for (Object o : ((RecyclerArrayAdapter<?>) list.getAdapter()).getAllData()) s.add(title(o));
        // Each title in the adapter must also be shown on screen.
        for (String t : s) assertTrue("shown: " + t, shows(a, t));
        return s;
    }

    private static String title(Object bean) {
        try {
            // Any bean with a public getTitle works, so lists of different bean classes share this
            // helper.
            return (String) bean.getClass().getMethod("getTitle").invoke(bean);
        } catch (ReflectiveOperationException e) {
            // A bean without getTitle fails the test.
            throw new AssertionError(e);
        }
    }

    /** A travel detail the server no longer has shows its error, and the map button then does nothing. */
    @Test
    public void mapOfATravelServiceThatIsGoneDoesNotCrash() {
        // The id is not in the store, so the detail load gets the server's error.
        TravelServiceDetailActivity d = start(TravelServiceDetailActivity.class, new Intent().putExtra("id", "gone"));
        await("the server's error", () -> "服务不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the latest dialog makes the check below see only a dialog opened by the map
        // click.
        ShadowDialog.reset();
        d.findViewById(R.id.tv_home_map).performClick();
        // Either no dialog was created or it is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(d.isFinishing());
    }
}
