// Stand-in for the main API server (/wisdomportcity/): accounts, start data, news, pages.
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
            // The code goes to standard output instead of being sent to the phone by SMS, as a
            // real code service would send it, so anyone testing against this stub reads the code
            // from the console.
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

        s.on(P + "app/login/updateUserinfo", r -> {
            JsonObject u = st.find("users", "id", r.p("userid"));
            if (u == null) return Reply.error(6, "用户不存在");
            if (!r.p("nickname").isEmpty()) u.addProperty("nickname", r.p("nickname"));
            if (!r.p("filename").isEmpty()) u.addProperty("headphoto", r.p("filename"));
            return ok();
        });
        s.on(P + "app/login/genProCode", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return Reply.error(6, "用户不存在");
            JsonObject o = new JsonObject();
            o.add("proCode", u.get("proCode"));
            return Reply.json(o);
        });
        s.on(P + "app/login/validatingCard", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            boolean valid = u != null && !r.p("user_uname").trim().isEmpty() && idNumberValid(r.p("anchor_card"));
            if (valid) {
                u.addProperty("rzbz", "1");
                u.addProperty("name", r.p("user_uname").trim());
                u.addProperty("sfid", r.p("anchor_card").trim().toUpperCase());
            }
            JsonObject res = new JsonObject();
            res.addProperty("res", valid ? 1 : 0);
            JsonObject o = new JsonObject();
            o.add("result", res);
            return Reply.json(o);
        });
        s.on(P + "app/login/validateIDforDataBase", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null || !u.get("sfid").getAsString().equalsIgnoreCase(r.p("Idnumber").trim())
                    || !u.get("name").getAsString().equals(r.p("nameID").trim())) return Reply.error(7, "姓名与身份证号不匹配");
            return ok();
        });
        s.on(P + "app/bm/home/appFileUpload", r -> {
            if (r.files.isEmpty()) return Reply.error(8, "没有上传文件");
            JsonArray urls = new JsonArray();
            for (byte[] f : r.files.values()) {
                String name = "t" + r.p("type") + "_" + st.nextId() + ".png";
                st.files.put("/wisdomportcity/upload/" + name, f);
                urls.add(s.uploadUrl(name));
            }
            JsonObject d = new JsonObject();
            d.add("imgUrls", urls);
            return data(d);
        });
        s.on(P + "app/login/commitPhoneRecord", r -> {
            if (!checkCode(st, r.p("newphone"), r.p("code"))) return Reply.error(2, "验证码错误");
            st.table("phoneRecords").add(row("userid", r.p("userid"), "oldphone", r.p("oldphone"), "newphone", r.p("newphone"),
                    "cardnumber", r.p("cardnumber"), "cardimg", r.p("cardimg"), "state", "0"));
            return ok();
        });
        s.on(P + "app/login/validatingNewPhone", r -> {
            JsonObject u = st.find("users", "id", r.p("userid"));
            if (u == null) return Reply.error(6, "用户不存在");
            if (!checkCode(st, r.p("newPhone"), r.p("code"))) return Reply.error(2, "验证码错误");
            if (st.find("users", "phone", r.p("newPhone")) != null) return Reply.error(4, "该手机号已注册");
            u.addProperty("phone", r.p("newPhone"));
            return ok();
        });
        s.on(P + "app/login/getUserMessage", r -> data(Store.page(st.where("messages", "userid", r.p("userid")), r.i("pageNo", 1), r.i("pageSize", 20))));
        s.on(P + "app/login/delUserMessage", r -> {
            JsonObject m = st.find("messages", "id", r.p("messageid"));
            if (m == null || !m.get("userid").getAsString().equals(r.p("userid"))) return Reply.error(9, "消息不存在");
            st.table("messages").remove(m);
            return ok();
        });
        s.on(P + "app/login/updateMessageStatus", r -> {
            JsonObject m = st.find("messages", "id", r.p("messageid"));
            if (m == null) return Reply.error(9, "消息不存在");
            m.addProperty("messageRead", "0");
            return ok();
        });
        s.on(P + "app/login/queryHelpcontent", r -> {
            JsonObject h = st.find("help", "helpFlag", r.p("helpFlag"));
            if (h == null) return Reply.error(404, "没有内容");
            JsonObject o = new JsonObject();
            o.add("result", h);
            return Reply.json(o);
        });
        s.on(P + "app/interfacemanager/getInterfaceManager", r -> data(st.settings.get("shop")));
        s.on(P + "app/ccbApi/getEncData", r -> {
            JsonObject o = new JsonObject();
            JsonObject u = st.find("users", "id", r.p("jsonStr"));
            o.addProperty("returnCode", u == null ? "-1" : "0");
            o.addProperty("returnMessage", u == null ? "用户不存在" : "");
            // the bank's page address, with the user's id as the bank's stand-in expects it
            o.addProperty("datas", u == null ? "" : st.settings.get("ccbUrl").getAsString() + "?userId=" + u.get("id").getAsString());
            return Reply.json(o);
        });
        // the web pages the app opens (banners, links, modules, games, the bank's and the shop's pages)
        s.onPrefix(P + "website/", r -> {
            String name = r.path.substring((P + "website/").length());
            if (name.isEmpty() || name.equals("index.html")) return html("商城", shop(st));
            JsonObject page = st.find("pages", "name", name);
            return page == null ? new Reply(404, "text/plain", new byte[0])
                    : html(page.get("title").getAsString(), page.get("body").getAsString());
        });
        s.on(P + "static/ckfinder/skins/kama/images/icons/qrcode.png", r ->
                new Reply(200, "image/png", st.files.get("/wisdomportcity/upload/qrcode.png")));
    }

    /** The shop's page: its classes and the goods on sale. */
    static String shop(Store st) {
        StringBuilder b = new StringBuilder();
        for (JsonObject c : st.table("goodsClasses")) {
            b.append("<h3>").append(esc(c.get("label").getAsString())).append("</h3><ul>");
            for (JsonObject g : st.where("goods", "classId", c.get("value").getAsString())) {
                if (!"onSale".equals(g.get("state").getAsString())) continue;
                b.append("<li>").append(esc(g.get("goodsTitle").getAsString())).append(" ￥").append(esc(g.get("goodsPrice").getAsString())).append("</li>");
            }
            b.append("</ul>");
        }
        return b.toString();
    }

    /** A small HTML page. */
    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A Chinese resident ID number: 18 characters with a valid check digit. */
    static boolean idNumberValid(String id) {
        String s = id.trim().toUpperCase();
        if (!s.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    static boolean checkCode(Store st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    /** An SMS code check against the last code sent to the phone. */
    static boolean checkCode(Store st, Req r) {
        return checkCode(st, r.p("phone"), r.p("code"));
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
