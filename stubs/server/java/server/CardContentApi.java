// Stand-in for the app's web services: the citizen-card service's QR ride code, ride records, news, questions, agreements, service points, application areas.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import server.StandInServer.Reply;

import static server.CardApi.fail;
import static server.CardApi.notLoggedIn;
import static server.CardApi.ok;
import static server.CardApi.on;
import static server.CardApi.str;
import static server.CardApi.user;

/** The citizen-card service's QR ride code, ride records, news, questions, agreements, service points, application areas (see CardApi for the envelope and the shared parts). */
public class CardContentApi {

    static void register(StandInServer s) {
        Store st = s.store;

        // the QR ride account: opened once per user (real-named only), then a code seed per request
        on(s, "QRAccount/queryUserQRAccount", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            return hasQrAccount(u) ? ok(new JsonObject()) : noQrAccount();
        });
        on(s, "QRAccount/addQRAccount", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (!"1".equals(u.get("isAuth").getAsString())) return fail("81001", "请先实名认证");
            u.addProperty("qrAccount", "1");
            JsonObject o = new JsonObject();
            o.addProperty("errorText", "开通成功");
            return ok(o);
        });
        // qrInfo: the user and the day; key: the private key of the user's pair, whose public half checks the code
        on(s, "QRTrade/getQRInfo", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (!hasQrAccount(u)) return noQrAccount();
            String min = st.settings.get("cardQrMinAmount").getAsString();
            if (new BigDecimal(u.get("amount").getAsString()).compareTo(new BigDecimal(min)) < 0) {
                return fail("81002", "账户余额不足" + min + "元，请充值后使用");
            }
            if (!u.has("qrPrivate")) {
                String[] pair = Crypto.qrKeyPair();
                u.addProperty("qrPrivate", pair[0]);
                u.addProperty("qrPublic", pair[1]);
            }
            String info = u.get("memberId").getAsString() + "|" + u.get("mobile").getAsString() + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            JsonObject o = new JsonObject();
            o.addProperty("qrInfo", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
            o.add("key", u.get("qrPrivate"));
            o.add("offlineNum", st.settings.get("cardQrOfflineNum"));
            return ok(o);
        });
        // a page past the last is refused: the screen tells the user there is no more
        on(s, "QRPosTradeDetail/getRecord", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            JsonArray page = Store.page(st.where("cardRides", "memberId", u.get("memberId").getAsString()), num(q, "pageNum", 1), num(q, "pageSize", 10));
            if (page.size() == 0) return fail("81003", "没有更多乘车记录");
            JsonObject o = new JsonObject();
            o.add("qrPosTradeDetailInfo", page);
            return ok(o);
        });

        // news and questions: a page of the list (all of it without a page size), or the one a queryKey names
        on(s, "QRStatic/News", q -> items(st, q, "cardNews", "qrNews", "资讯不存在"));
        on(s, "QRStatic/Question", q -> items(st, q, "cardQuestions", "questionList", "问题不存在"));
        on(s, "QRStatic/GeneralContent", q -> {
            JsonObject c = st.find("cardContents", "queryKey", str(q, "queryKey"));
            if (c == null) return fail("81006", "内容不存在");
            JsonObject o = new JsonObject();
            o.add("generalContent", c);
            return ok(o);
        });
    }

    static boolean hasQrAccount(JsonObject u) {
        return "1".equals(u.get("qrAccount").getAsString());
    }

    static Reply noQrAccount() {
        return fail("81007", "未开通二维码乘车服务");
    }

    static int num(JsonObject q, String name, int dflt) {
        String v = str(q, name);
        return v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    static Reply items(Store st, JsonObject q, String table, String field, String missing) {
        JsonArray a = new JsonArray();
        String key = str(q, "queryKey");
        if (key.isEmpty()) {
            List<JsonObject> rows = st.table(table);
            int size = num(q, "pageSize", 0);
            a = Store.page(rows, num(q, "pageNum", 1), size > 0 ? size : rows.size());
        } else {
            JsonObject row = st.find(table, "id", key);
            if (row == null) return fail("81005", missing);
            a.add(row);
        }
        JsonObject o = new JsonObject();
        o.add(field, a);
        return ok(o);
    }
}
