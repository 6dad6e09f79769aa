// Stand-in for the app's web services: the citizen-card service (/appService/) of the older screens.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import server.StandInServer.Reply;

/**
 * The citizen-card service under /appService/ (https), as the older screens call it: every request
 * is a JSON document with udid, appversion, [usersession] and a sign (the MD5 of its other non-empty
 * fields as sorted "name=value" joined with "&", okhttp.Signature); every answer is
 * {"result":"ok"|"fail","response":{...}}, a refusal's response holding errorCode and errorText.
 * This part holds the envelope, the sessions and what the account and wallet screens share:
 * picture codes (an image whose digits the server keeps per device), SMS codes (written to the log
 * and store.smsCodes), the phone checks that hand out an authCode, the user's data and balance.
 * CardAccountApi, CardWalletApi and CardContentApi hold the rest.
 */
public class CardApi {

    static final String P = "/appService/";
    static final Random RANDOM = new Random();

    /** A handler of a signed request's fields. */
    interface Handler {
        Reply handle(JsonObject q) throws Exception;
    }

    static void register(StandInServer s) {
        Store st = s.store;

        on(s, "verify/applyPicVerifyCode", q -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.picCodes.put(udid(q), code);
            return new Reply(200, "image/png", picture(code));
        });
        on(s, "verify/verifyPicCode", q -> picCodeOk(st, q) ? ok(new JsonObject()) : fail("10002", "图片验证码错误"));
        for (String kind : new String[]{"QuickLogin", "Register", "RealName", "Tool", "Forgetpwd"}) {
            on(s, "verify/applyVerifyCodeBy" + kind, q -> sendSms(st, q, kind));
        }
        // the phone and the picture code, for a flow that goes on by SMS: an authCode for its next steps
        on(s, "account/checkTel", q -> {
            String mobile = str(q, "mobileNo");
            JsonObject u = user(st, q);
            if (u == null) u = st.find("cardUsers", "mobile", mobile);
            if (u == null || !mobile.equals(u.get("mobile").getAsString())) return fail("20001", "手机号未注册");
            if (!picCodeOk(st, q)) return fail("10002", "图片验证码错误");
            String authCode = UUID.randomUUID().toString().replace("-", "");
            st.table("cardAuthCodes").add(MainApi.row("authCode", authCode, "mobile", mobile, "verified", "0"));
            return id(authCode);
        });
        on(s, "account/checkVerifyCode", q -> {
            JsonObject auth = st.find("cardAuthCodes", "authCode", str(q, "authCode"));
            if (auth == null || !auth.get("mobile").getAsString().equals(str(q, "mobileNo"))) return fail("10004", "请重新获取验证码");
            if (!smsCodeOk(st, q)) return fail("10003", "短信验证码错误");
            auth.addProperty("verified", "1");
            return id(auth.get("authCode").getAsString());
        });
        on(s, "account/userInfo", q -> {
            JsonObject u = user(st, q);
            return u == null ? notLoggedIn() : ok(userInfo(u));
        });
        on(s, "account/accountinfo", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            JsonObject o = new JsonObject();
            o.addProperty("amount", u.get("amount").getAsString());
            o.addProperty("accountId", u.get("accountId").getAsString());
            return ok(o);
        });

        CardAccountApi.register(s);
        CardWalletApi.register(s);
        CardContentApi.register(s);
        CardAreaApi.register(s);
    }

    /** Registers a route whose request must carry a right sign. */
    static void on(StandInServer s, String path, Handler h) {
        s.on(P + path, r -> {
            JsonElement body = r.body.isEmpty() ? new JsonObject() : JsonParser.parseString(r.body);
            if (!body.isJsonObject()) return fail("10000", "请求格式错误");
            JsonObject q = body.getAsJsonObject();
            if (!sign(q).equals(str(q, "sign"))) return fail("10001", "签名错误");
            return h.handle(q);
        });
    }

    /** The sign of a request: MD5 hex of its non-empty fields but sign, "name=value" sorted, "&"-joined. */
    static String sign(JsonObject q) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isJsonNull()) continue;
            String v = e.getValue().getAsString();
            if (!v.isEmpty()) fields.put(e.getKey(), v);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    static Reply ok(JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        o.add("response", response);
        return Reply.json(o);
    }

    static Reply fail(String code, String text) {
        JsonObject response = new JsonObject();
        response.addProperty("errorCode", code);
        response.addProperty("errorText", text);
        JsonObject o = new JsonObject();
        o.addProperty("result", "fail");
        o.add("response", response);
        return Reply.json(o);
    }

    static Reply id(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return ok(o);
    }

    static Reply notLoggedIn() {
        return fail("40003", "请先登录");
    }

    static String str(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsString() : "";
    }

    static String udid(JsonObject q) {
        return str(q, "udid");
    }

    /** The user whose session the request carries, or null. */
    static JsonObject user(Store st, JsonObject q) {
        String token = str(q, "usersession");
        return token.isEmpty() ? null : st.find("cardUsers", "token", token);
    }

    /** A fresh session for the user: its token. */
    public static String login(JsonObject u) {
        String token = UUID.randomUUID().toString();
        u.addProperty("token", token);
        return token;
    }

    /** The request's picture code against the one last shown to its device; a code serves once. */
    static boolean picCodeOk(Store st, JsonObject q) {
        String shown = st.picCodes.get(udid(q));
        boolean ok = shown != null && shown.equals(str(q, "picVerifyCode").trim());
        if (ok) st.picCodes.remove(udid(q));
        return ok;
    }

    /** The request's SMS code against the last one sent to its mobileNo; a code serves once. */
    static boolean smsCodeOk(Store st, JsonObject q) {
        String sent = st.smsCodes.get(str(q, "mobileNo"));
        boolean ok = sent != null && sent.equals(str(q, "verifyCode"));
        if (ok) st.smsCodes.remove(str(q, "mobileNo"));
        return ok;
    }

    /** Sends an SMS code: a registration to a new phone, a login, password reset or withdrawal (Tool) to a registered one, a real-name check to the user's own. */
    static Reply sendSms(Store st, JsonObject q, String kind) {
        String mobile = str(q, "mobileNo");
        if (!mobile.matches("1\\d{10}")) return fail("10005", "手机号格式不正确");
        JsonObject registered = st.find("cardUsers", "mobile", mobile);
        if (kind.equals("Register") && registered != null) return fail("20002", "该手机号已注册");
        if ((kind.equals("QuickLogin") || kind.equals("Forgetpwd") || kind.equals("Tool")) && registered == null) return fail("20001", "手机号未注册");
        if (kind.equals("RealName") && user(st, q) == null) return notLoggedIn();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(mobile, code);
        System.out.println("[sms] to " + mobile + " (" + kind + "): " + code);
        JsonObject o = new JsonObject();
        o.addProperty("text", "验证码已发送");
        return ok(o);
    }

    /** The user's data as account/userInfo answers it. */
    static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"memberId", "mobile", "realname", "isAuth", "headUrl", "token"}) o.add(f, u.get(f));
        o.addProperty("haveTradePwd", u.get("tradePwd").getAsString().isEmpty() ? "0" : "1");
        com.google.gson.JsonArray auth = new com.google.gson.JsonArray();
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        if ("1".equals(u.get("isAuth").getAsString())) {
            auth.add(MainApi.row("identificationCode", u.get("certNo").getAsString()));
            cards.add(MainApi.row("cardCode", u.get("bankCardNo").getAsString()));
        }
        o.add("memberAuthList", auth);
        o.add("bankCardList", cards);
        return o;
    }

    /** The picture of a picture code: its digits drawn as seven-segment figures, dark on light (no fonts needed). */
    static byte[] picture(String code) throws Exception {
        // segments a..g of each digit, as bits 6..0
        int[] segs = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 14, 12, 3}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1E3A8A));
        for (int i = 0; i < code.length(); i++) {
            int bits = segs[code.charAt(i) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((bits >> (6 - k) & 1) == 1) g.fillRect(10 + i * 22 + rects[k][0], 5 + rects[k][1], rects[k][2], rects[k][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
