// Stand-in for the app's web services: the citizen-card service's login, quick login, register, passwords, real name, head picture.
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

import server.StandInServer.Reply;

import static server.CardApi.fail;
import static server.CardApi.id;
import static server.CardApi.notLoggedIn;
import static server.CardApi.ok;
import static server.CardApi.on;
import static server.CardApi.str;
import static server.CardApi.user;

/** The citizen-card service's login, quick login, register, passwords, real name, head picture (see CardApi for the envelope and the shared parts). */
public class CardAccountApi {

    static void register(StandInServer s) {
        Store st = s.store;

        // certorphone: the phone or the ID number; the password comes RSA-encrypted
        on(s, "account/login", q -> {
            String who = str(q, "certorphone");
            JsonObject u = st.find("cardUsers", "mobile", who);
            if (u == null && !who.isEmpty()) u = st.find("cardUsers", "certNo", who);
            if (u == null || !u.get("loginPwd").getAsString().equals(Crypto.decrypt(str(q, "password")))) return fail("20003", "用户名或密码错误");
            return session(u);
        });
        on(s, "account/quickLogin", q -> {
            JsonObject u = st.find("cardUsers", "mobile", str(q, "mobileNo"));
            if (u == null) return fail("20001", "手机号未注册");
            if (!CardApi.smsCodeOk(st, q)) return fail("10003", "短信验证码错误");
            return session(u);
        });
        // a new user, logged in: the answer's id is the session
        on(s, "account/register", q -> {
            String mobile = str(q, "mobileNo");
            if (!mobile.matches("1\\d{10}")) return fail("10005", "手机号格式不正确");
            if (st.find("cardUsers", "mobile", mobile) != null) return fail("20002", "该手机号已注册");
            if (!CardApi.smsCodeOk(st, q)) return fail("10003", "短信验证码错误");
            String pwd = Crypto.decrypt(str(q, "loginPwd"));
            if (pwd == null || pwd.length() < 6) return fail("10006", "密码格式不正确");
            String id = st.nextId();
            JsonObject u = MainApi.row("memberId", id, "mobile", mobile, "loginPwd", pwd, "tradePwd", "", "realname", "", "isAuth", "0",
                    "certNo", "", "bankCardNo", "", "headUrl", "", "amount", "0.00", "accountId", "A" + id, "qrAccount", "0");
            String token = CardApi.login(u);
            st.table("cardUsers").add(u);
            return id(token);
        });
        on(s, "account/updatepwd", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (!u.get("loginPwd").getAsString().equals(Crypto.decrypt(str(q, "loginPwd")))) return fail("20004", "原密码错误");
            return setPassword(u, str(q, "newLoginPwd"));
        });
        // a new password for the phone whose SMS code was checked with this authCode (checkTel, checkVerifyCode)
        on(s, "account/forgetpwd", q -> {
            JsonObject auth = verified(st, "authCode", str(q, "authCode"));
            if (auth == null) return fail("10004", "请重新获取验证码");
            JsonObject u = st.find("cardUsers", "mobile", auth.get("mobile").getAsString());
            if (u == null) return fail("20001", "手机号未注册");
            st.table("cardAuthCodes").remove(auth);
            return setPassword(u, str(q, "loginPwd"));
        });

        // real name: the ID and card first, then the phone with a picture code, its SMS code, then the name
        on(s, "account/checkInfoForRealName", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if ("1".equals(u.get("isAuth").getAsString())) return fail("30001", "账户已实名");
            String certNo = str(q, "certNo");
            if (!certNo.matches("\\d{17}[\\dX]")) return fail("30002", "证件号码格式不正确");
            if (!str(q, "bankCardCode").matches("\\d{16,19}")) return fail("30004", "银行卡号不正确");
            JsonObject holder = st.find("cardUsers", "certNo", certNo);
            if (holder != null && holder != u) return fail("30003", "该证件已被其他账户实名");
            return ok(new JsonObject());
        });
        on(s, "account/checkTelForRealName", q -> {
            if (user(st, q) == null) return notLoggedIn();
            String mobile = str(q, "mobileNo");
            if (!mobile.matches("1\\d{10}")) return fail("10005", "手机号格式不正确");
            if (!CardApi.picCodeOk(st, q)) return fail("10002", "图片验证码错误");
            String authCode = UUID.randomUUID().toString().replace("-", "");
            st.table("cardAuthCodes").add(MainApi.row("authCode", authCode, "mobile", mobile, "verified", "0"));
            return id(authCode);
        });
        on(s, "realNameAuth/realName", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if ("1".equals(u.get("isAuth").getAsString())) return fail("30001", "账户已实名");
            JsonObject auth = verified(st, "mobile", str(q, "mobileNo"));
            if (auth == null) return fail("10004", "请重新获取验证码");
            if (str(q, "realName").isEmpty() || !str(q, "identificationCode").matches("\\d{17}[\\dX]")) return fail("30002", "证件号码格式不正确");
            st.table("cardAuthCodes").remove(auth);
            u.addProperty("realname", str(q, "realName"));
            u.addProperty("certNo", str(q, "identificationCode"));
            u.addProperty("bankCardNo", str(q, "bankcardNo"));
            u.addProperty("isAuth", "1");
            return ok(new JsonObject());
        });

        // multipart, unsigned: usersession, headerface (the picture), fileName
        s.on(CardApi.P + "account/uploadHeaderFace", r -> {
            String token = r.p("usersession");
            JsonObject u = token.isEmpty() ? null : st.find("cardUsers", "token", token);
            if (u == null) return notLoggedIn();
            byte[] picture = r.files.get("headerface");
            if (picture == null || picture.length == 0) return fail("30005", "请选择头像");
            String name = "head" + u.get("memberId").getAsString() + "_" + st.nextId() + ".jpg";
            st.files.put("/wisdomportcity/upload/" + name, picture);
            u.addProperty("headUrl", s.uploadUrl(name));
            return ok(new JsonObject());
        });
    }

    /** A fresh session: token and mobile, as the login screens read them. */
    static Reply session(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", CardApi.login(u));
        o.addProperty("mobile", u.get("mobile").getAsString());
        return ok(o);
    }

    static Reply setPassword(JsonObject u, String encrypted) {
        String pwd = Crypto.decrypt(encrypted);
        if (pwd == null || pwd.length() < 6) return fail("10006", "密码格式不正确");
        u.addProperty("loginPwd", pwd);
        return ok(new JsonObject());
    }

    /** An authCode row whose SMS code was checked, by one of its fields. */
    static JsonObject verified(Store st, String field, String value) {
        for (JsonObject a : st.where("cardAuthCodes", field, value)) {
            if ("1".equals(a.get("verified").getAsString())) return a;
        }
        return null;
    }
}
