// Stand-in for the main API server's money endpoints (balance, orders, top-up, ride QR code, day tickets).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import server.StandInServer.Reply;

/**
 * Money: account balance and trade password, WeChat/Alipay orders (created here, paid only when the
 * payment service says so, which here it never does), citizen-card top-up orders with their NFC card
 * write, the ride QR code, ride records and day tickets.
 */
public class PayApi {

    static final String P = MainApi.P;

    static void register(StandInServer s) {
        Store st = s.store;

        s.on(P + "app/login/checkTradePwdSet", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return Reply.error(6, "用户不存在");
            return state(u.get("tranPwd").getAsString().isEmpty() ? "0" : "1", "");
        });
        s.on(P + "app/login/setTradePwd", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null || !u.get("phone").getAsString().equals(r.p("phone"))) return state("0", "手机号未绑定");
            String sent = st.smsCodes.get(r.p("phone"));
            if (sent == null) return state("1", "验证码与手机号不匹配");
            if (!sent.equals(r.p("phoneCode"))) return state("2", "验证码错误");
            String pwd = Crypto.decrypt(r.p("tranPwd"));
            if (pwd == null || !pwd.matches("\\d{6}")) return state("1", "交易密码无效");
            u.addProperty("tranPwd", pwd);
            return state("3", "设置成功");
        });
        s.on(P + "app/withDraw/validate", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return state("0", "用户不存在");
            if (money(u).signum() <= 0) return state("0", "账户余额不足");
            return state("1", "");
        });
        s.on(P + "app/withDraw/withDrawDeposit", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return state("0", "用户不存在");
            if (!tradePassword(u, r.p("tranPwd"))) return state("1", "交易密码错误");
            BigDecimal amount = amount(r.p("amount"));
            if (amount == null || amount.compareTo(new BigDecimal("0.1")) < 0 || amount.compareTo(new BigDecimal("100")) > 0)
                return state("2", "提现金额需在0.1至100元之间");
            if (r.p("accountNumber").trim().isEmpty()) return state("3", "请输入支付宝账号");
            if (money(u).compareTo(amount) < 0) return state("5", "账户余额不足");
            setMoney(u, money(u).subtract(amount));
            transaction(st, u, "2", amount.negate(), "提现到支付宝");
            return state("6", "提现申请已提交");
        });
        s.on(P + "app/acPay/orderPay", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            JsonObject order = st.find("orders", "orderNo", r.p("orderNo"));
            if (u == null) return payState("4", "账户不存在");
            if (order == null) return payState("3", "订单不存在");
            if (!"1".equals(order.get("orderState").getAsString())) return payState("2", "订单不是待支付状态");
            if (!tradePassword(u, r.p("tranPwd"))) return payState("1", "交易密码错误");
            BigDecimal amount = new BigDecimal(order.get("payAmount").getAsString());
            if (money(u).compareTo(amount) < 0) return payState("5", "账户余额不足");
            setMoney(u, money(u).subtract(amount));
            transaction(st, u, "3", amount.negate(), order.get("bizCodeShow").getAsString());
            paid(st, order);
            return payState("6", "支付成功");
        });
        // WeChat and Alipay: the order is made here; only the payment service's notice would mark it paid
        s.on(P + "wechat/app/pay", r -> payOrder(st, r.params, "wechat"));
        s.on(P + "app/alipay/getSign", r -> payOrder(st, r.params, "alipay"));
        s.on(P + "app/traTicketWeChatApi/pay", r -> payOrder(st, r.params, "wechat"));
        s.on(P + "app/traTicketAlipayApi/getSign", r -> payOrder(st, r.params, "alipay"));
        s.on(P + "app/qrAccountTransaction/getQrAccountTransactionList", r -> {
            List<JsonObject> rows = st.where("transactions", "userId", r.p("userId"));
            java.util.Collections.reverse(rows);
            JsonObject d = new JsonObject();
            d.add("rows", Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
            return MainApi.data(d);
        });

        // top-up orders (JSON envelope)
        s.on(P + "recharge/product", r -> ok(key("productList", MainApi.array(st.table("products")))));
        s.on(P + "order/validate", r -> {
            JsonObject q = r.json();
            JsonObject card = st.find("cards", "cardNo", str(q, "cardNo"));
            if (card == null) return fail("61009", "卡号不存在，请核对卡号");
            if (!"1".equals(card.get("state").getAsString())) return fail("61009", "该卡不能充值");
            return ok(new JsonObject());
        });
        s.on(P + "order/submit", r -> {
            JsonObject q = r.json();
            JsonObject u = st.find("users", "id", str(q, "userId"));
            if (u == null) return fail("40003", "请先登录");
            JsonObject product = st.find("products", "productCode", str(q, "productCode"));
            if (product == null) return fail("61002", "产品不存在");
            if (st.find("cards", "cardNo", str(q, "bizDest")) == null) return fail("61009", "卡号不存在，请核对卡号");
            JsonObject o = MainApi.row("id", st.nextId(), "orderNo", "R" + System.currentTimeMillis() + st.nextId(), "userId", u.get("id").getAsString(),
                    "bizCode", str(q, "bizCode"), "bizCodeShow", "3".equals(str(q, "bizCode")) ? "NFC充值" : "自助充值",
                    "bizDest", str(q, "bizDest"), "rechargeAmount", product.get("showAmount").getAsString(),
                    "payAmount", product.get("saleAmount").getAsString(), "createTime", now(), "payTime", "", "completeTime", "");
            setState(o, "1");
            st.table("orders").add(o);
            JsonObject resp = new JsonObject();
            resp.add("orderNo", o.get("orderNo"));
            resp.add("realAmount", o.get("payAmount"));
            return ok(resp);
        });
        s.on(P + "order/orderTypeList", r -> ok(key("orderTypeList", MainApi.array(st.table("orderTypes")))));
        s.on(P + "order/orderStateList", r -> ok(key("orderStateList", MainApi.array(st.table("orderStates")))));
        s.on(P + "order/order", r -> {
            JsonObject q = r.json();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.table("orders")) {
                if (!str(q, "id").isEmpty() && !o.get("id").getAsString().equals(str(q, "id"))) continue;
                if (!str(q, "userId").isEmpty() && !o.get("userId").getAsString().equals(str(q, "userId"))) continue;
                if (!str(q, "bizCode").isEmpty() && !o.get("bizCode").getAsString().equals(str(q, "bizCode"))) continue;
                if (!str(q, "orderState").isEmpty() && !o.get("orderState").getAsString().equals(str(q, "orderState"))) continue;
                rows.add(0, o);
            }
            int page = str(q, "pageNum").isEmpty() ? 1 : Integer.parseInt(str(q, "pageNum"));
            JsonArray a = Store.page(rows, page, 10);
            if (a.size() == 0) return fail("61001", "没有更多数据了");
            return ok(key("orderList", a));
        });
        s.on(P + "order/cancel", r -> {
            JsonObject o = st.find("orders", "orderNo", str(r.json(), "orderNo"));
            if (o == null) return fail("61003", "订单不存在");
            if (!"1".equals(o.get("orderState").getAsString())) return fail("61004", "只有待支付的订单可以取消");
            setState(o, "4");
            return ok(new JsonObject());
        });
        s.on(P + "order/refund", r -> {
            JsonObject q = r.json();
            JsonObject o = st.find("orders", "orderNo", str(q, "orderNo"));
            if (o == null) return fail("61003", "订单不存在");
            if (!"2".equals(o.get("orderState").getAsString())) return fail("61005", "该订单不能退款");
            JsonObject u = st.find("users", "id", o.get("userId").getAsString());
            BigDecimal amount = new BigDecimal(o.get("payAmount").getAsString());
            setMoney(u, money(u).add(amount));
            transaction(st, u, "1", amount, "充值订单退款");
            setState(o, "5");
            return ok(new JsonObject());
        });
        // the card write of an NFC top-up: INITIALIZE FOR LOAD, then CREDIT FOR LOAD, then the notice
        s.on(P + "recharge/rechargeValidateOrder", r -> {
            JsonObject q = r.json();
            JsonObject o = nfcOrder(st, q);
            if (o == null) return fail("61003", "订单不存在或未支付");
            if (!o.has("checked")) {
                JsonObject resp = new JsonObject();
                resp.addProperty("errorCode", "61011");
                resp.addProperty("errorText", "请先校验卡片");
                resp.addProperty("apduNum", "2");
                resp.addProperty("apduList", "00A40000023F00,00B0950000");
                return envelope("fail", resp);
            }
            return ok(new JsonObject());
        });
        s.on(P + "recharge/rechargeValidateCard", r -> {
            JsonObject q = r.json();
            JsonObject o = nfcOrder(st, q);
            if (o == null) return fail("61012", "订单不存在或未支付");
            String replies = str(q, "apduList");
            if (!allOk(replies)) return fail("61013", "卡片校验失败");
            o.addProperty("checked", "1");
            return ok(new JsonObject());
        });
        s.on(P + "recharge/apply", r -> {
            JsonObject o = nfcOrder(st, r.json());
            if (o == null) return fail("61003", "订单不存在或未支付");
            long cents = new BigDecimal(o.get("rechargeAmount").getAsString()).movePointRight(2).longValue();
            JsonObject resp = new JsonObject();
            resp.addProperty("apduNum", "2");
            // select the purse, then INITIALIZE FOR LOAD with the amount in cents and terminal number
            resp.addProperty("apduList", "00A40000021001,805000020B01" + String.format("%08X", cents) + "112233445566");
            return ok(resp);
        });
        s.on(P + "recharge/recharge", r -> {
            JsonObject q = r.json();
            JsonObject o = nfcOrder(st, q);
            if (o == null) return fail("61003", "订单不存在或未支付");
            if (!allOk(str(q, "apduList"))) return fail("61006", "卡片初始化失败");
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            JsonObject resp = new JsonObject();
            resp.addProperty("apduNum", "1");
            // CREDIT FOR LOAD: transaction date and time, then MAC2
            resp.addProperty("apduList", "805200000B" + time + mac(o.get("orderNo").getAsString() + time));
            return ok(resp);
        });
        s.on(P + "recharge/NFCNotify", r -> {
            JsonObject q = r.json();
            JsonObject o = nfcOrder(st, q);
            if (o == null) return fail("61003", "订单不存在或未支付");
            if (!allOk(str(q, "apduList"))) return fail("61007", "写卡失败");
            JsonObject card = st.find("cards", "cardNo", o.get("bizDest").getAsString());
            card.addProperty("balance", new BigDecimal(card.get("balance").getAsString()).add(new BigDecimal(o.get("rechargeAmount").getAsString())).toPlainString());
            o.addProperty("completeTime", now());
            setState(o, "3");
            return ok(new JsonObject());
        });
        s.on(P + "app/version", r -> MainApi.data(Store.page(st.where("orders", null, null), r.i("pageNo", 1), r.i("pageSize", 20))));

        // ride QR code
        s.on(P + "qrcode/account/addQRAccount", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return Reply.error(6, "用户不存在");
            if (!"1".equals(u.get("rzbz").getAsString())) return Reply.error(10, "请先实名认证");
            u.addProperty("validationQrCode", "1");
            return MainApi.ok();
        });
        s.on(P + "app/qrcode/getQRCodeData", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return Reply.error(6, "用户不存在");
            if (!"1".equals(u.get("validationQrCode").getAsString())) return Reply.error(11, "未开通乘车码账户");
            if (!u.has("qrPrivate")) {
                String[] pair = Crypto.qrKeyPair();
                u.addProperty("qrPrivate", pair[0]);
                u.addProperty("qrPublic", pair[1]);
            }
            String info = u.get("id").getAsString() + "|" + u.get("phone").getAsString() + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            JsonObject o = new JsonObject();
            o.add("key", u.get("qrPrivate"));
            o.addProperty("qrInfo", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
            o.addProperty("offlineNum", st.settings.get("qrOfflineNum").getAsInt());
            return Reply.json(o);
        });
        s.on(P + "app/record/demoRecord/demorecordpage", r -> {
            List<JsonObject> rows = st.where("rides", "userId", r.p("userId"));
            return MainApi.data(Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
        });

        // day tickets
        s.on(P + "app/traTicketApi/getTicketMoney", r -> {
            JsonObject o = new JsonObject();
            o.add("data", st.settings.get("dayTicketPrice"));
            return Reply.json(o);
        });
        s.on(P + "app/traTicketApi/orderPay", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            if (u == null) return top("0", "用户不存在");
            if (!tradePassword(u, r.p("tranPwd"))) return top("2", "交易密码错误");
            List<String[]> days = days(r.p("selectDateStr"));
            if (days.isEmpty()) return top("3", "请选择日期");
            BigDecimal price = st.settings.get("dayTicketPrice").getAsBigDecimal();
            BigDecimal total = price.multiply(new BigDecimal(days.size()));
            if (money(u).compareTo(total) < 0) return top("4", "账户余额不足");
            setMoney(u, money(u).subtract(total));
            transaction(st, u, "3", total.negate(), "购买日票");
            for (String[] d : days) {
                JsonObject t = MainApi.row("id", st.nextId(), "userId", u.get("id").getAsString(), "staTime", d[0], "endTime", d[1],
                        "cost", price.setScale(2, RoundingMode.HALF_UP).toPlainString(), "type", "1", "remarks", "");
                st.table("tickets").add(t);
            }
            return top("1", "购买成功");
        });
        s.on(P + "app/traTicketApi/pageUnUseTicket", r -> MainApi.data(Store.page(tickets(st, r.p("userId"), true), r.i("pageNo", 1), r.i("pageSize", 20))));
        s.on(P + "app/traTicketApi/pageHisTicket", r -> MainApi.data(Store.page(tickets(st, r.p("userId"), false), r.i("pageNo", 1), r.i("pageSize", 20))));
        s.on(P + "app/traTicketApi/getSuppleTickByUserid", r -> MainApi.data(MainApi.array(unpaidRides(st, r.p("userId")))));
        s.on(P + "app/traTicketApi/suppleMentTicket", r -> {
            JsonObject u = st.find("users", "id", r.p("userId"));
            JsonObject ride = st.find("rides", "id", r.p("id"));
            if (u == null || ride == null || !ride.get("userId").getAsString().equals(u.get("id").getAsString())) return Reply.error(12, "记录不存在");
            if ("1".equals(ride.get("paid").getAsString())) return Reply.error(13, "该记录无需补票");
            BigDecimal m = new BigDecimal(ride.get("money").getAsString());
            if (money(u).compareTo(m) < 0) return Reply.error(14, "账户余额不足");
            setMoney(u, money(u).subtract(m));
            transaction(st, u, "3", m.negate(), "补票");
            ride.addProperty("paid", "1");
            return MainApi.ok();
        });
    }

    static List<JsonObject> unpaidRides(Store st, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ride : st.where("rides", "userId", userId)) if (!"1".equals(ride.get("paid").getAsString())) out.add(ride);
        return out;
    }

    /** Tickets of a user still to use (end not passed) or used. */
    static List<JsonObject> tickets(Store st, String userId, boolean unused) {
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.where("tickets", "userId", userId)) if ((t.get("endTime").getAsString().compareTo(today) >= 0) == unused) out.add(t);
        return out;
    }

    /** The days of a day-ticket purchase: "yyyy-MM-dd HH:mm:ss" or "yyyyMMdd,yyyyMMdd,". */
    static List<String[]> days(String s) {
        List<String[]> out = new ArrayList<>();
        for (String part : s.split(",")) {
            String d = part.trim();
            if (d.matches("\\d{8}")) d = d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
            else if (d.length() >= 10) d = d.substring(0, 10);
            else continue;
            out.add(new String[]{d + " 00:00:00", d + " 23:59:59"});
        }
        return out;
    }

    static JsonObject nfcOrder(Store st, JsonObject q) {
        JsonObject o = st.find("orders", "orderNo", str(q, "orderNo"));
        if (o == null || !"2".equals(o.get("orderState").getAsString())) return null;
        if (!str(q, "cardNo").isEmpty() && !o.get("bizDest").getAsString().equals(str(q, "cardNo"))) return null;
        return o;
    }

    /** True when every card reply in the comma-separated list ends with status 9000. */
    static boolean allOk(String replies) {
        if (replies.trim().isEmpty()) return false;
        for (String a : replies.split(",")) if (!a.trim().toUpperCase().endsWith("9000")) return false;
        return true;
    }

    /**
     * This MAC2 is the first four bytes of a SHA-256 over the order number and the time. On a real
     * PBOC-style electronic purse, MAC2 is computed with the issuer's load key over the amount,
     * transaction type, terminal number and date and time. A card refuses a CREDIT FOR LOAD whose
     * MAC2 does not check, so these commands would not load a real card.
     */
    static String mac(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%02X%02X%02X%02X", d[0], d[1], d[2], d[3]);
    }

    /** A paid top-up order: by card number it is loaded at once; by NFC it waits for the card write. */
    static void paid(Store st, JsonObject order) {
        order.addProperty("payTime", now());
        if ("3".equals(order.get("bizCode").getAsString())) {
            setState(order, "2");
        } else {
            JsonObject card = st.find("cards", "cardNo", order.get("bizDest").getAsString());
            card.addProperty("balance", new BigDecimal(card.get("balance").getAsString()).add(new BigDecimal(order.get("rechargeAmount").getAsString())).toPlainString());
            order.addProperty("completeTime", now());
            setState(order, "3");
        }
    }

    static void setState(JsonObject o, String state) {
        String[] shows = {"", "待支付", "已支付", "已完成", "已取消", "已退款"};
        String[] operates = {"10", "0", "1", "2", "10", "10"};
        int i = Integer.parseInt(state);
        o.addProperty("orderState", state);
        o.addProperty("orderStateShow", shows[i]);
        o.addProperty("operate", operates[i]);
    }

    /** A WeChat or Alipay order: stored as unpaid, answered with what the payment SDK needs. */
    static Reply payOrder(Store st, java.util.Map<String, String> params, String channel) throws Exception {
        JsonObject u = st.find("users", "id", params.getOrDefault("userId", ""));
        if (u == null) return Reply.error(6, "用户不存在");
        String amount = params.getOrDefault("talfee", params.getOrDefault("totalAmount", ""));
        String orderId = params.getOrDefault("orderId", "");
        if (amount.isEmpty() && !orderId.isEmpty()) {
            JsonObject o = st.find("orders", "orderNo", orderId);
            if (o == null) return Reply.error(3, "订单不存在");
            amount = o.get("payAmount").getAsString();
        }
        if (amount(amount) == null) return Reply.error(15, "金额无效");
        String id = UUID.randomUUID().toString().replace("-", "");
        st.table("payments").add(MainApi.row("id", id, "userId", u.get("id").getAsString(), "channel", channel, "amount", amount,
                "orderId", orderId, "languageType", params.getOrDefault("languageType", ""), "paid", "0"));
        JsonObject d = new JsonObject();
        // The prepayid and out_trade_no are local UUIDs, appid and partnerid are fixed values, and
        // the sign is the hash above. With WeChat Pay and Alipay, the prepay id comes from the
        // payment service's own order API and the sign is made with the merchant's key, so the
        // real app SDKs would reject these replies.
        if (channel.equals("wechat")) {
            d.addProperty("appid", "wx-standin");
            d.addProperty("partnerid", "1900000000");
            d.addProperty("prepayid", id);
            d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", mac(id + amount));
        } else {
            d.addProperty("orderString", "app_id=standin&out_trade_no=" + id + "&total_amount=" + amount + "&sign=" + mac(id + amount));
        }
        return MainApi.data(d);
    }

    static boolean tradePassword(JsonObject u, String encrypted) {
        String pwd = Crypto.decrypt(encrypted);
        return pwd != null && !u.get("tranPwd").getAsString().isEmpty() && pwd.equals(u.get("tranPwd").getAsString());
    }

    static BigDecimal money(JsonObject u) {
        return u.get("usermoney").getAsBigDecimal();
    }

    static void setMoney(JsonObject u, BigDecimal m) {
        u.addProperty("usermoney", m.setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            return b.signum() > 0 ? b : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A bill row; the app signs the unsigned amount itself: txType "1" as income (+), any other as spending (-). */
    static void transaction(Store st, JsonObject u, String txType, BigDecimal amount, String name) {
        st.table("transactions").add(MainApi.row("orderId", st.nextId(), "userId", u.get("id").getAsString(), "addTime", now(), "txType", txType,
                "amount", amount.abs().setScale(2, RoundingMode.HALF_UP).toPlainString(), "payName", name, "tranType", amount.signum() < 0 ? "支出" : "收入",
                "checkedStatus", "1"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static Reply state(String state, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("state", state);
        d.addProperty("message", message);
        return MainApi.data(d);
    }

    static Reply payState(String state, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("payState", state);
        d.addProperty("message", message);
        return MainApi.data(d);
    }

    static Reply top(String payState, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("payState", payState);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    static JsonObject key(String k, JsonArray a) {
        JsonObject o = new JsonObject();
        o.add(k, a);
        return o;
    }

    static Reply envelope(String result, JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.add("response", response);
        return Reply.json(o);
    }

    static Reply ok(JsonObject response) {
        return envelope("ok", response);
    }

    static Reply fail(String code, String text) {
        JsonObject resp = new JsonObject();
        resp.addProperty("errorCode", code);
        resp.addProperty("errorText", text);
        return envelope("fail", resp);
    }
}
