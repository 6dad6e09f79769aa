package com.qualario;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.AppTest;
import com.TalraVik.lyg.R;
import com.TalraVik.lyg.utils.QRCodeDecode;
import com.google.gson.JsonObject;
import com.qualario.activity.ByBusDataActivity;
import com.qualario.activity.ContactUsActivity;
import com.qualario.activity.MoreActivity;
import com.qualario.activity.MoreProblemsActivity;
import com.qualario.activity.NewsDetailActivity;
import com.qualario.activity.RechangeActivity;
import com.qualario.activity.SaoMaActivity;
import com.qualario.activity.SaoMaActivityFirst;
import com.qualario.activity.XieYActivity;
import com.qualario.perference.SharePreferencesUtils;
import com.soltetia.sdk.wx.demo.AppRegister;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import server.StandInServer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's QR ride code, ride records, news and questions, more / contact us, agreements, and its WeChat registration. */
public class ContentScreensTest extends AppTest {

    /** Logs the citizen-card user in the way its login screen keeps the session. */
    JsonObject login(String memberId) {
        JsonObject u = server.store.find("cardUsers", "memberId", memberId);
        String token = UUID.randomUUID().toString(); // as CardApi.login, which is package-private
        u.addProperty("token", token);
        SharePreferencesUtils.saveToken(RuntimeEnvironment.getApplication(), "token", token);
        return u;
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        await("a screen to open", () -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The agreement must be ticked; a user without real name is refused; then the server opens the account and the code screen follows. */
    @Test
    public void openQrAccount() {
        login("2");
        SaoMaActivityFirst first = start(SaoMaActivityFirst.class);
        first.findViewById(R.id.sure_btn).performClick();
        assertEquals("请同意服务", ShadowToast.getTextOfLatestToast());

        ((CheckBox) first.findViewById(R.id.zc_yd_checkbox)).setChecked(true);
        first.findViewById(R.id.sure_btn).performClick();
        awaitToast("请先实名认证");
        assertEquals("0", server.store.find("cardUsers", "memberId", "2").get("qrAccount").getAsString());

        JsonObject u = login("1");
        u.addProperty("qrAccount", "0");
        first.findViewById(R.id.sure_btn).performClick();
        assertEquals(SaoMaActivity.class.getName(), next(first).getComponent().getClassName());
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", u.get("qrAccount").getAsString());
        assertTrue(first.isFinishing());
    }

    /** The code is the server's qrInfo followed by the time block encrypted with the server's key; a tap draws the next one from the day's cache (the count falls on, no new fetch). */
    @Test
    public void qrCodeCarriesServerQrInfo() throws Exception {
        JsonObject u = login("1");
        SaoMaActivity code = start(SaoMaActivity.class);
        ImageView image = code.findViewById(R.id.qrcode_image);
        await("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        String text = read(image);

        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String info = "1|13800000001|" + today;
        assertEquals(info, new String(bytes, 0, info.length(), StandardCharsets.ISO_8859_1));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(u.get("qrPublic").getAsString()))));
        String block = new String(rsa.doFinal(Arrays.copyOfRange(bytes, info.length(), bytes.length)), StandardCharsets.ISO_8859_1);
        assertTrue("time block: " + block, block.startsWith(today));
        assertEquals(14 + 50 + 40, block.length());
        assertEquals("4", SharePreferencesUtils.readQrInfo(code, "qrInfo"));

        code.findViewById(R.id.refresh_layout).performClick();
        await("the next code", () -> "3".equals(SharePreferencesUtils.readQrInfo(code, "qrInfo")));
        assertTrue(read(image).startsWith(info));
    }

    /** Under the minimum balance the server refuses the code: its text shows instead, and 去充值 leads to recharging. */
    @Test
    public void lowBalanceShowsServerText() {
        login("1").addProperty("amount", "1.00");
        SaoMaActivity code = start(SaoMaActivity.class);
        await("the low-balance notice", () -> code.findViewById(R.id.balance_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, code.findViewById(R.id.qrcode_image).getVisibility());
        assertTrue(shows(code, "账户余额不足2.00元，请充值后使用"));
        code.findViewById(R.id.recharge).performClick();
        assertEquals(RechangeActivity.class.getName(), nextStarted(code));
    }

    /** The text of the QR code the image shows, one char per byte. */
    static String read(ImageView image) {
        return new QRCodeDecode.Builder().setCharset("iso8859-1").build().decode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** The ride records are the user's rows at the server, ten a page; past the last page the user is told there is no more. */
    @Test
    public void rideRecordsPage() {
        login("1");
        ByBusDataActivity records = start(ByBusDataActivity.class);
        ListView list = records.findViewById(R.id.bus_data_list);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
        assertTrue(shows(records, "2026-11-22 07:00:00"));
        assertTrue(shows(records, "2.00元"));

        loadMore(list);
        int rows = server.store.where("cardRides", "memberId", "1").size();
        await("the second page", () -> list.getAdapter().getCount() == rows + 2);
        loadMore(list);
        awaitToast("没有更多数据了");
        assertEquals(rows + 2, list.getAdapter().getCount());
    }

    /** Taps the list's footer, 查看更多. */
    static void loadMore(ListView list) {
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("查看更多", footer.getText().toString());
        footer.performClick();
    }

    /** A news item's content, fetched by id: its pictures fit the width. */
    @Test
    public void newsDetailShowsNews() {
        Intent news = new Intent().putExtra("url", "https://service.example/appService/QRStatic/News").putExtra("id", "n1").putExtra("title", "资讯");
        NewsDetailActivity detail = start(NewsDetailActivity.class, news);
        WebView web = detail.findViewById(R.id.webView);
        await("the news", () -> loaded(web) != null);
        assertTrue(loaded(web).contains("市民卡二维码乘车服务今日上线"));
        assertTrue(loaded(web).contains("width=\"100%\" height=\"auto\""));
        assertTrue(shows(detail, "资讯"));
    }

    /** The questions are the server's; a row opens its answer. */
    @Test
    public void problemsListServerQuestions() {
        MoreProblemsActivity problems = start(MoreProblemsActivity.class);
        ListView list = problems.findViewById(R.id.moer_problems_list);
        List<JsonObject> questions = server.store.table("cardQuestions");
        await("the questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == questions.size());
        assertTrue(shows(problems, "没有网络能乘车吗？"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = next(problems);
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("q2", open.getStringExtra("id"));
        WebView answer = start(NewsDetailActivity.class, open).findViewById(R.id.webView);
        await("the answer", () -> loaded(answer) != null);
        assertEquals(server.store.find("cardQuestions", "id", "q2").get("questionContent").getAsString(), loaded(answer));
    }

    /** More shows the version and opens the questions, about us and the legal notice. */
    @Test
    public void moreOpensItsPages() {
        MoreActivity more = start(MoreActivity.class);
        assertTrue(shows(more, "V1.0.0"));
        more.findViewById(R.id.more_problems_btn).performClick();
        assertEquals(MoreProblemsActivity.class.getName(), nextStarted(more));
        more.findViewById(R.id.more_aboutUs_btn).performClick();
        assertEquals("about_us", next(more).getStringExtra("queryKey"));
        more.findViewById(R.id.more_Fvsm_btn).performClick();
        assertEquals("legal", next(more).getStringExtra("queryKey"));
    }

    /** Contact us: the website opens, the WeChat id is copied, the phone number goes to the dialer. */
    @Test
    public void contactUsActions() {
        ContactUsActivity contact = start(ContactUsActivity.class);
        contact.findViewById(R.id.official_website_layout).performClick();
        assertEquals(Uri.parse("http://www.baidu.com"), next(contact).getData());

        contact.findViewById(R.id.Wechat_number_layout).performClick();
        ClipboardManager cm = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(contact.getString(R.string.content_wechat_id), cm.getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        Shadows.shadowOf(contact.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        contact.findViewById(R.id.Telephone_number_layout).performClick();
        Intent call = next(contact);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(dial.getData(), call.getData());
    }

    /** An agreement page: the title and the content the server keeps for its queryKey. */
    @Test
    public void agreementShowsContentForKey() {
        XieYActivity page = start(XieYActivity.class, new Intent().putExtra("queryKey", "qr_service"));
        WebView web = page.findViewById(R.id.webView);
        await("the agreement", () -> loaded(web) != null);
        JsonObject c = server.store.find("cardContents", "queryKey", "qr_service");
        assertEquals(c.get("content").getAsString(), loaded(web));
        assertTrue(shows(page, c.get("contentName").getAsString()));
    }

    /** When its broadcast comes, the app registers its id with WeChat. */
    @Test
    public void appRegisterRegistersWithWeChat() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
        app.sendBroadcast(new Intent(app, AppRegister.class));
        String action = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        await("the registration", () -> action.equals(sent.get(sent.size() - 1).getAction()));
        Intent register = sent.get(sent.size() - 1);
        assertEquals("com.tencent.mm", register.getPackage());
        assertEquals("weixin://registerapp?appid=YOUR_APP_ID", register.getStringExtra("_mmessage_content"));
    }

    /** A failed news request closes the loading dialog instead of leaving the screen blocked. */
    @Test
    public void newsDetailServerErrorClosesTheDialog() {
        server.on("/appService/QRStatic/News", q -> StandInServer.Reply.error(500, "服务器错误"));
        Intent news = new Intent().putExtra("url", "https://service.example/appService/QRStatic/News").putExtra("id", "n1").putExtra("title", "资讯");
        NewsDetailActivity detail = start(NewsDetailActivity.class, news);
        await("the dialog to close", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(detail, "资讯"));
    }
}
