// Stand-in for the app's web services: the citizen-card service's recharge, trade password, withdrawal, account details.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import server.StandInServer.Reply;

import static server.CardApi.fail;
import static server.CardApi.notLoggedIn;
import static server.CardApi.ok;
import static server.CardApi.on;
import static server.CardApi.str;
import static server.CardApi.user;

/**
 * The citizen-card service's recharge, trade password, withdrawal, account details (see CardApi for
 * the envelope and the shared parts). A user's transactions are cardTransactions rows (newest
 * last); a recharge makes an unpaid cardRechargeOrders row whose payment details go back encrypted
 * with the server's private key; a withdrawal lowers the balance and adds a transaction.
 */
public class CardWalletApi {

    static void register(StandInServer s) {
        Store st = s.store;

        on(s, "account/transdetail", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            String accountNo = str(q, "accountNo");
            if (!accountNo.isEmpty() && !accountNo.equals(str(u, "accountId"))) return fail("30001", "账户不存在");
            List<JsonObject> rows = st.where("cardTransactions", "memberId", str(u, "memberId"));
            Collections.reverse(rows);
            JsonObject o = new JsonObject();
            o.add("dataList", Store.page(rows, number(str(q, "page"), 1), number(str(q, "size"), 20)));
            return ok(o);
        });
        on(s, "account/settradepwd", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (!str(u, "tradePwd").isEmpty()) return fail("30002", "已设置交易密码");
            return setTradePwd(u, str(q, "newLoginPwd"));
        });
        on(s, "account/updatetradepwd", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (!tradePwdOk(u, str(q, "loginPwd"))) return fail("30003", "原交易密码错误");
            return setTradePwd(u, str(q, "newLoginPwd"));
        });
        // a forgotten trade password: the SMS check's authCode for the user's phone, the ID number and bank card on record
        on(s, "account/forgettradepwd", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            JsonObject auth = st.find("cardAuthCodes", "authCode", str(q, "authCode"));
            if (auth == null || !"1".equals(str(auth, "verified")) || !str(auth, "mobile").equals(str(u, "mobile"))) return fail("10004", "请重新获取验证码");
            if (!identityOk(u, str(q, "certNo"), str(q, "bankCardNo"))) return fail("30004", "身份信息与实名信息不符");
            st.table("cardAuthCodes").remove(auth);
            return setTradePwd(u, str(q, "loginPwd"));
        });
        // the identity on record (reset of the trade password), or the trade password (withdrawal)
        on(s, "account/checkRealName", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            if (q.has("tradePwd")) {
                if (str(u, "tradePwd").isEmpty()) return fail("30005", "请先设置交易密码");
                return tradePwdOk(u, str(q, "tradePwd")) ? ok(new JsonObject()) : fail("30006", "交易密码错误");
            }
            boolean same = identityOk(u, str(q, "certNo"), str(q, "bankCardCode")) && str(q, "mobileNo").equals(str(u, "mobile"));
            return same ? ok(new JsonObject()) : fail("30004", "身份信息与实名信息不符");
        });
        on(s, "recharge/getPayWayList", q -> {
            if (user(st, q) == null) return notLoggedIn();
            JsonObject o = new JsonObject();
            o.add("payWayList", fields(st.table("cardPayWays"), "payCode", "payName", "icoUrl"));
            return ok(o);
        });
        on(s, "recharge/accountRecharge", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            JsonObject way = st.find("cardPayWays", "payCode", str(q, "payCode"));
            if (way == null) return fail("30007", "不支持的支付方式");
            BigDecimal amount = money(str(q, "amount"));
            if (amount == null || amount.compareTo(new BigDecimal("1000000")) >= 0) return fail("30008", "充值金额不正确");
            String orderId = "R" + System.currentTimeMillis() + st.nextId();
            st.table("cardRechargeOrders").add(MainApi.row("orderId", orderId, "memberId", str(u, "memberId"), "payCode", str(way, "payCode"),
                    "payName", str(way, "payName"), "amount", amount.toPlainString(), "addTime", PayApi.now(), "paid", "0"));
            JsonObject o = new JsonObject();
            o.addProperty("appId", str(way, "appId"));
            o.addProperty("orderInfo", encrypt("WX".equals(str(way, "payCode")) ? weChatOrder(way, orderId) : alipayOrder(way, orderId, amount)));
            return ok(o);
        });
        on(s, "withdraw/getWithdrawWayList", q -> {
            if (user(st, q) == null) return notLoggedIn();
            JsonObject o = new JsonObject();
            o.add("withdrawWayList", fields(st.table("cardWithdrawWays"), "payCode", "payName", "iocUrl"));
            return ok(o);
        });
        on(s, "withdraw/accountWithdraw", q -> {
            JsonObject u = user(st, q);
            if (u == null) return notLoggedIn();
            JsonObject way = st.find("cardWithdrawWays", "payCode", str(q, "payCode"));
            if (way == null) return fail("30009", "不支持的取现方式");
            BigDecimal amount = money(str(q, "amount"));
            if (amount == null) return fail("30010", "取现金额不正确");
            if (str(q, "channelAccountNo").isEmpty() || str(q, "channelAccountName").isEmpty()) return fail("30011", "请填写取现账号和姓名");
            synchronized (u) {
                BigDecimal balance = new BigDecimal(str(u, "amount"));
                if (amount.compareTo(balance) > 0) return fail("30012", "账户余额不足");
                u.addProperty("amount", balance.subtract(amount).toPlainString());
            }
            JsonObject row = MainApi.row("orderId", "W" + System.currentTimeMillis() + st.nextId(), "memberId", str(u, "memberId"),
                    "addTime", PayApi.now(), "amountReal", "-" + amount.toPlainString(), "tranType", "取现", "payName", str(way, "payName"),
                    "checkedStatus", "处理中", "channelAccountNo", str(q, "channelAccountNo"), "channelAccountName", str(q, "channelAccountName"));
            st.table("cardTransactions").add(row);
            return ok(new JsonObject());
        });
    }

    static Reply setTradePwd(JsonObject u, String encrypted) {
        String pwd = Crypto.decrypt(encrypted);
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return fail("30013", "交易密码格式不正确");
        u.addProperty("tradePwd", pwd);
        return ok(new JsonObject());
    }

    static boolean tradePwdOk(JsonObject u, String encrypted) {
        String pwd = Crypto.decrypt(encrypted);
        return pwd != null && !str(u, "tradePwd").isEmpty() && pwd.equals(str(u, "tradePwd"));
    }

    static boolean identityOk(JsonObject u, String certNo, String bankCardNo) {
        return !str(u, "certNo").isEmpty() && str(u, "certNo").equals(certNo) && str(u, "bankCardNo").equals(bankCardNo);
    }

    /** A positive amount with at most two decimals, scaled to two; else null. */
    static BigDecimal money(String s) {
        BigDecimal b = PayApi.amount(s);
        return b == null || b.scale() > 2 ? null : b.setScale(2);
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static JsonArray fields(List<JsonObject> rows, String... names) {
        JsonArray a = new JsonArray();
        synchronized (rows) {
            for (JsonObject r : rows) {
                JsonObject o = new JsonObject();
                for (String n : names) o.addProperty(n, str(r, n));
                a.add(o);
            }
        }
        return a;
    }

    /** Alipay's app-pay order string for the order. */
    static String alipayOrder(JsonObject way, String orderId, BigDecimal amount) {
        // The string carries no sign or sign_type parameter, unlike an order string for Alipay's
        // app-pay API, which the merchant's server signs with its private key before the app hands
        // it to the Alipay SDK.
        return "app_id=" + str(way, "appId") + "&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + amount.toPlainString()
                + "\",\"subject\":\"账户充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                + PayApi.now() + "&version=1.0";
    }

    /** WeChat's app-pay request for the order, signed with the MD5 of its fields. */
    static String weChatOrder(JsonObject way, String orderId) throws Exception {
        JsonObject o = MainApi.row("appid", str(way, "appId"), "partnerid", str(way, "partnerId"), "prepayid", "wx" + orderId,
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "packages", "Sign=WXPay");
        // The sign here is only the MD5 of the sorted "name=value" fields, as CardApi.sign makes
        // it. WeChat Pay's MD5 sign appends "&key=" and the merchant's API key before hashing.
        o.addProperty("sign", CardApi.sign(o).toUpperCase());
        return o.toString();
    }

    /** The text encrypted with the server's private key, block by block, as base64 (EncryptUtils.decrypt reads it). */
    static String encrypt(String text) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Crypto.PRIVATE_KEY)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int block = ((java.security.interfaces.RSAPrivateKey) key).getModulus().bitLength() / 8 - 11;
        for (int i = 0; i < data.length; i += block) out.write(c.doFinal(data, i, Math.min(block, data.length - i)));
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
