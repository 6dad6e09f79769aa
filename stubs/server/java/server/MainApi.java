package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import server.StandInServer.Reply;
import server.StandInServer.Req;

/** The main API under /wisdomportcity/ (answers as the app's callers read them: see the analysis of endpoints). */
public class MainApi {

    static final String P = "/wisdomportcity/";

    static Reply data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return Reply.json(o);
    }

    static Reply ok() {
        return data(new JsonObject());
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // start: splash, banners and pictures by photoFlag
        s.on(P + "app/photo/bannerPhoto/photopage", r -> data(array(st.where("banners", "photoFlag", r.p("photoFlag")))));
        s.on(P + "app/login/getLinkPath", r -> {
            JsonObject o = new JsonObject();
            o.add("Result", array(st.table("links")));
            return Reply.json(o);
        });
        s.on(P + "app/login/queryAppVersion2", r -> {
            JsonObject v = st.settings.get("version").getAsJsonObject();
            JsonObject result = new JsonObject();
            boolean newer = v.get("versionCode").getAsInt() > r.i("appVersion", 0);
            result.addProperty("isNewVersion", newer ? "1" : "0");
            result.addProperty("isHasNote", v.get("isHasNote").getAsString());
            result.add("appHelp", v.get("appHelp"));
            result.addProperty("version", v.get("version").getAsString());
            result.addProperty("downUrl", v.get("downUrl").getAsString());
            result.addProperty("remarks", v.get("remarks").getAsString());
            result.addProperty("isForceUpdate", v.get("isForceUpdate").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.add("result", result);
            return Reply.json(o);
        });
        s.on(P + "app/upgradeInfo/count", r -> {
            st.table("upgrades").add(row("userId", r.p("userId"), "version", r.p("version"), "clientType", r.p("clientType")));
            return ok();
        });
        s.on(P + "app/anchorPoint/count", r -> {
            st.table("anchors").add(row("ancType", r.p("ancType")));
            return ok();
        });
        s.on(P + "app/more/moreManager/moreManager", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", st.settings.get("homeModuleCount").getAsString());
            o.add("data", array(st.table("modules")));
            return Reply.json(o);
        });
        s.on(P + "app/conNews/News", r -> {
            List<JsonObject> news = st.table("news");
            JsonObject resp = new JsonObject();
            resp.add("qrNews", Store.page(news, r.i("pageNo", 1), r.i("pageSize", 20)));
            JsonObject o = new JsonObject();
            o.add("response", resp);
            return Reply.json(o);
        });
        s.on(P + "app/conNews/getConNews", r -> {
            JsonObject n = st.find("news", "id", r.p("id"));
            return n == null ? Reply.error(404, "新闻不存在") : data(n);
        });

        // account: SMS codes, login, register, passwords, profile
        s.on(P + "app/login/getCode", r -> {
            if (!r.p("phone").matches("1\\d{10}")) return Reply.error(1, "手机号格式不正确");
            String code = String.format("%06d", new Random().nextInt(1000000));
            st.smsCodes.put(r.p("phone"), code);
            System.out.println("[sms] to " + r.p("phone") + " (" + r.p("messageFlag") + "): " + code);
            return ok();
        });
        s.on(P + "app/login/validationCode", r -> checkCode(st, r) ? ok() : Reply.error(2, "验证码错误"));
        s.on(P + "app/login/loginByPassWord", r -> {
            JsonObject u = st.find("users", "phone", r.p("phone"));
            String pwd = Crypto.decrypt(r.p("password"));
            if (u == null || pwd == null || !pwd.equals(u.get("password").getAsString())) return Reply.error(3, "用户名或密码错误");
            return data(publicUser(u));
        });
        s.on(P + "app/login/registerUser", r -> {
            if (!checkCode(st, r)) return Reply.error(2, "验证码错误");
            if (st.find("users", "phone", r.p("phone")) != null) return Reply.error(4, "该手机号已注册");
            String pwd = Crypto.decrypt(r.p("password"));
            if (pwd == null || pwd.isEmpty()) return Reply.error(5, "密码无效");
            JsonObject u = row("id", st.nextId(), "phone", r.p("phone"), "password", pwd, "tranPwd", "", "sfid", "", "headphoto", "",
                    "name", "", "nickname", r.p("phone"), "validationQrCode", "0", "rzbz", "0", "roleId", "0",
                    "proCode", Integer.toString(Math.abs(r.p("phone").hashCode()), 36).toUpperCase(), "invitedBy", r.p("proCode"));
            u.addProperty("usermoney", 0.0);
            st.table("users").add(u);
            return data(publicUser(u));
        });
        s.on(P + "app/login/updatepassword", r -> setPassword(st, st.find("users", "id", r.p("userId")), r.p("password")));
        s.on(P + "app/login/forgetPassword", r -> setPassword(st, st.find("users", "phone", r.p("phone")), r.p("password")));
        s.on(P + "app/login/appuserinfo", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            return u == null ? Reply.error(6, "用户不存在") : data(publicUser(u));
        });
        s.on(P + "app/login/validatingMessage", r -> {
            int unread = 0;
            for (JsonObject m : st.where("messages", "userid", r.p("userId"))) if ("1".equals(m.get("messageRead").getAsString())) unread++;
            JsonObject o = new JsonObject();
            o.addProperty("result", unread);
            return Reply.json(o);
        });
        s.on(P + "app/login/queryMoneyByUserid", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return Reply.error(6, "用户不存在");
            JsonObject o = new JsonObject();
            o.add("usermoney", u.get("usermoney"));
            return Reply.json(o);
        });
    }

    /** An SMS code check against the last code sent to the phone. */
    static boolean checkCode(Store st, Req r) {
        String sent = st.smsCodes.get(r.p("phone"));
        return sent != null && sent.equals(r.p("code"));
    }

    static Reply setPassword(Store st, JsonObject u, String encrypted) {
        String pwd = Crypto.decrypt(encrypted);
        if (u == null) return Reply.error(6, "用户不存在");
        if (pwd == null || pwd.isEmpty()) return Reply.error(5, "密码无效");
        u.addProperty("password", pwd);
        return ok();
    }

    /** A user as the app reads it: without the passwords. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("tranPwd");
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
