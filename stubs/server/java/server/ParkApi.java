// Stand-in for the parking servers: the MSP server (/msp/mobile/), the car park's pages and its plate service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import server.StandInServer.Reply;
import server.StandInServer.Req;

/**
 * Parking: the MSP server the parking code asks over https (/msp/mobile/..., answers in the envelope
 * {"Status":200,"Description":"","Params":"&lt;JSON text&gt;"}), the car park's web pages (/pms/views/map/:
 * find the car, pay) and the parking service the plate screens ask (/openapi/service/pms/...,
 * answers {"data":...}), all from one car park's floors, drive lanes, spaces, beacons, location QR codes
 * and parking records. Fees grow with the time parked; bills are paid only when the payment service
 * says so, which here it never does.
 */
public class ParkApi {

    static final String MSP = "/msp/mobile/";
    static final String PAGES = "/pms/views/map/";
    static final String OPENAPI = "/openapi/service/pms/";

    static void register(StandInServer s) {
        Store st = s.store;

        // MSP server
        s.on(MSP + "getPortalUrl", r -> msp(pageUrl(s, "app_find_car.html")));
        s.on(MSP + "getBeaconInfo", r -> {
            if (st.find("parks", "parkID", r.p("parkID")) == null) return mspError(404, "停车场不存在");
            return msp(MainApi.array(st.where("parkBeacons", "parkID", r.p("parkID"))).toString());
        });
        s.on(MSP + "getPlaceNoRecord", r -> {
            JsonArray records = new JsonArray();
            String no = r.p("placeNo").trim().toUpperCase();
            for (JsonObject space : st.table("parkSpaces")) {
                if (no.isEmpty() || !space.get("spaceNo").getAsString().toUpperCase().contains(no)) continue;
                JsonObject rec = st.find("parkRecords", "spaceSyscode", space.get("spaceSyscode").getAsString());
                JsonObject o = new JsonObject();
                o.add("parkName", st.find("parks", "parkID", space.get("parkID").getAsString()).get("parkingName"));
                o.add("floorName", floor(st, space).get("floorName"));
                o.add("spaceNo", space.get("spaceNo"));
                o.addProperty("vehicleUrl", rec == null ? "" : rec.get("vehicleUrl").getAsString());
                o.add("spaceSyscode", space.get("spaceSyscode"));
                records.add(o);
            }
            JsonObject info = new JsonObject();
            info.add("records", records);
            return msp(info.toString());
        });
        s.on(MSP + "getQrCodeInfo", r -> {
            JsonObject rec = st.find("parkRecords", "recordSyscode", r.p("recordSyscode"));
            if (rec == null) return mspError(404, "停车记录不存在");
            // the start: a location QR code of the car park, or (by space) the space the user stands at
            JsonObject start = r.params.containsKey("startSpaceSyscode")
                    ? st.find("parkSpaces", "spaceSyscode", r.p("startSpaceSyscode")) : st.find("parkQrcodes", "qrCodeId", r.p("qrCodeId"));
            if (start == null || !start.get("parkID").getAsString().equals(rec.get("parkID").getAsString())) return mspError(404, "二维码无效");
            return msp(codeInfo(st, rec, start.get("floorId").getAsInt(), start.get("lat").getAsDouble(), start.get("lng").getAsDouble()).toString());
        });
        s.on(MSP + "searchRoutes", r -> {
            JsonObject rec = st.find("parkRecords", "recordSyscode", r.p("recordSyscode"));
            if (rec == null) return mspError(404, "停车记录不存在");
            int floorId = r.i("sFloorId", 0);
            if (floor(st, rec.get("parkID").getAsString(), floorId) == null) return mspError(404, "楼层不存在");
            return msp(codeInfo(st, rec, floorId, AmapApi.num(r.p("startLat")), AmapApi.num(r.p("startLng"))).toString());
        });
        s.on(MSP + "queryWxpayOrder", r -> {
            JsonObject bill = st.find("parkBills", "billSyscode", r.p("billIndexCode"));
            if (bill == null) return mspError(404, "账单不存在");
            boolean paid = "1".equals(bill.get("paid").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("result", paid);
            o.addProperty("errorMessage", paid ? "" : "订单未支付");
            return msp(o.toString());
        });
        s.on(MSP + "getPic", r -> {
            JsonObject rec = st.find("parkRecords", "vehicleUrl", r.p("url"));
            return rec == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/png", Store.png(rec.get("color").getAsString()));
        });

        // the car park's web pages
        s.on(PAGES + "app_find_car.html", r -> findCarPage(s, st, r));
        s.on(PAGES + "app_pay.html", r -> payPage(s, st, r));

        // the parking service of the plate screens (System property lyg.park.url of the app)
        s.on(OPENAPI + "record/fetchVehicleRecordFuzzy", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : records(st, r.p("plateNo"))) {
                JsonObject park = st.find("parks", "parkID", rec.get("parkID").getAsString());
                rows.add(MainApi.row("plateNo", rec.get("plateNo").getAsString(), "parkUuid", park.get("parkUuid").getAsString()));
            }
            JsonObject d = new JsonObject();
            d.add("list", Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
            return MainApi.data(d);
        });
        s.on(OPENAPI + "charge/getChargeBill", r -> {
            JsonObject park = st.find("parks", "parkUuid", r.p("parkUuid"));
            JsonObject rec = null;
            for (JsonObject x : st.where("parkRecords", "plateNo", r.p("plateNo").trim())) {
                if (park != null && x.get("parkID").getAsString().equals(park.get("parkID").getAsString())) rec = x;
            }
            if (rec == null) return Reply.error(30, "未查询到停车记录");
            JsonObject bill = bill(st, rec);
            JsonObject d = new JsonObject();
            d.add("billSyscode", bill.get("billSyscode"));
            d.add("parkName", park.get("parkingName"));
            d.add("enterTime", rec.get("inTime"));
            d.addProperty("parkingTime", duration(minutes(rec)));
            d.add("shouldPay", bill.get("amount"));
            return MainApi.data(d);
        });
        // the app's own payment of a parking bill (WeChat / Alipay order; paid only on the payment service's notice)
        s.on(MainApi.P + "parking/app/pay", r -> parkingOrder(st, r, "wechat"));
        s.on(MainApi.P + "parking/getSign", r -> parkingOrder(st, r, "alipay"));
    }

    static Reply parkingOrder(Store st, Req r, String channel) throws Exception {
        JsonObject bill = st.find("parkBills", "billSyscode", r.p("billSyscode"));
        if (bill == null) return Reply.error(31, "账单不存在");
        if ("1".equals(bill.get("paid").getAsString())) return Reply.error(32, "账单已支付");
        String amount = r.p(channel.equals("wechat") ? "talfee" : "totalAmount");
        if (PayApi.amount(amount) == null || PayApi.amount(amount).compareTo(bill.get("amount").getAsBigDecimal()) != 0) return Reply.error(15, "金额无效");
        return PayApi.payOrder(st, r.params, channel);
    }

    // ---- MSP envelope ----

    static Reply msp(String params) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", 200);
        o.addProperty("Description", "");
        o.addProperty("Params", params);
        return Reply.json(o);
    }

    static Reply mspError(int status, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Description", description);
        o.addProperty("Params", "");
        return Reply.json(o);
    }

    // ---- car park model ----

    static JsonObject floor(Store st, JsonObject located) {
        return floor(st, located.get("parkID").getAsString(), located.get("floorId").getAsInt());
    }

    static JsonObject floor(Store st, String parkID, int floorId) {
        for (JsonObject f : st.where("parkFloors", "parkID", parkID)) if (f.get("floorId").getAsInt() == floorId) return f;
        return null;
    }

    /**
     * The way from a start point on a floor to the car of a record, as the parking code reads it (CodeInfo):
     * the start position, floors and the route, one segment per floor, along the drive lanes and
     * through the ramp between floors.
     */
    static JsonObject codeInfo(Store st, JsonObject rec, int startFloor, double lat, double lng) {
        JsonObject space = st.find("parkSpaces", "spaceSyscode", rec.get("spaceSyscode").getAsString());
        int endFloor = space.get("floorId").getAsInt();
        double[] start = {lat, lng}, end = {space.get("lat").getAsDouble(), space.get("lng").getAsDouble()};
        JsonArray route = new JsonArray();
        int step = endFloor > startFloor ? 1 : -1;
        for (int f = startFloor; ; f += step) {
            JsonObject fl = floor(st, rec.get("parkID").getAsString(), f);
            if (fl == null) break;
            JsonArray lane = fl.getAsJsonArray("lane");
            int ramp = fl.get("ramp").getAsInt();
            int from = f == startFloor ? nearest(lane, start) : ramp, to = f == endFloor ? nearest(lane, end) : ramp;
            List<double[]> points = new ArrayList<>();
            if (f == startFloor) points.add(start);
            points.addAll(along(lane, from, to));
            if (f == endFloor) points.add(end);
            for (int i = points.size() - 1; i > 0; i--) {
                if (points.get(i)[0] == points.get(i - 1)[0] && points.get(i)[1] == points.get(i - 1)[1]) points.remove(i);
            }
            JsonObject seg = new JsonObject();
            seg.addProperty("floorId", f);
            seg.add("floorName", fl.get("floorName"));
            JsonArray line = new JsonArray();
            double metres = 0;
            for (int i = 0; i < points.size(); i++) {
                line.add(AmapApi.pair(points.get(i)[0], points.get(i)[1]));
                if (i > 0) metres += AmapApi.distance(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
            }
            seg.add("points", line);
            seg.addProperty("distance", Math.round(metres));
            route.add(seg);
            if (f == endFloor) break;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sFloorId", startFloor);
        o.addProperty("eFloorId", endFloor);
        o.addProperty("searchLat", String.valueOf(lat));
        o.addProperty("searchLong", String.valueOf(lng));
        o.add("route", route);
        return o;
    }

    /** The lane's nodes from one to another, the shorter way round (a drive lane is a ring). */
    static List<double[]> along(JsonArray lane, int from, int to) {
        List<double[]> best = null;
        double bestLength = Double.MAX_VALUE;
        for (int dir = 1; dir >= -1; dir -= 2) {
            List<double[]> way = new ArrayList<>();
            double length = 0;
            for (int i = from; ; i = Math.floorMod(i + dir, lane.size())) {
                JsonArray q = lane.get(i).getAsJsonArray();
                double[] p = {q.get(0).getAsDouble(), q.get(1).getAsDouble()};
                if (!way.isEmpty()) length += AmapApi.distance(way.get(way.size() - 1)[0], way.get(way.size() - 1)[1], p[0], p[1]);
                way.add(p);
                if (i == to) break;
            }
            if (length < bestLength) {
                bestLength = length;
                best = way;
            }
        }
        return best;
    }

    static int nearest(JsonArray lane, double[] p) {
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < lane.size(); i++) {
            JsonArray q = lane.get(i).getAsJsonArray();
            double d = AmapApi.distance(p[0], p[1], q.get(0).getAsDouble(), q.get(1).getAsDouble());
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    /** The records whose plate holds the text (all when it is empty). */
    static List<JsonObject> records(Store st, String plate) {
        List<JsonObject> out = new ArrayList<>();
        String p = plate.trim().toUpperCase();
        for (JsonObject rec : st.table("parkRecords")) if (rec.get("plateNo").getAsString().toUpperCase().contains(p)) out.add(rec);
        return out;
    }

    static long minutes(JsonObject rec) throws ParseException {
        Date in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rec.get("inTime").getAsString());
        return Math.max(0, (System.currentTimeMillis() - in.getTime()) / 60000);
    }

    static String duration(long minutes) {
        return (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
    }

    /** The fee so far: free at first, then per started hour, at most the day's cap for each started day. */
    static BigDecimal fee(JsonObject park, long minutes) {
        if (minutes <= park.get("freeMinutes").getAsInt()) return BigDecimal.ZERO.setScale(2);
        BigDecimal hour = park.get("hourFee").getAsBigDecimal(), cap = park.get("dayCap").getAsBigDecimal();
        long days = minutes / 1440, rest = minutes % 1440;
        BigDecimal last = hour.multiply(BigDecimal.valueOf((rest + 59) / 60)).min(cap);
        return cap.multiply(BigDecimal.valueOf(days)).add(last).setScale(2, RoundingMode.HALF_UP);
    }

    /** The open bill of a record, made when there is none, its amount brought up to now. */
    static JsonObject bill(Store st, JsonObject rec) throws ParseException {
        JsonObject park = st.find("parks", "parkID", rec.get("parkID").getAsString());
        JsonObject bill = null;
        for (JsonObject b : st.where("parkBills", "recordSyscode", rec.get("recordSyscode").getAsString())) {
            if ("0".equals(b.get("paid").getAsString())) bill = b;
        }
        if (bill == null) {
            bill = MainApi.row("billSyscode", "B" + rec.get("recordSyscode").getAsString() + st.nextId(), "recordSyscode", rec.get("recordSyscode").getAsString(),
                    "plateNo", rec.get("plateNo").getAsString(), "createTime", PayApi.now(), "paid", "0");
            st.table("parkBills").add(bill);
        }
        bill.addProperty("amount", fee(park, minutes(rec)).toPlainString());
        return bill;
    }

    // ---- pages ----

    static String pageUrl(StandInServer s, String page) {
        return "http://pche.citycard.example:" + s.port() + PAGES + page;
    }

    /** The plate search of the car park's home page; each car found can be looked for or paid. */
    static Reply findCarPage(StandInServer s, Store st, Req r) throws Exception {
        String plate = r.p("plateNo").trim();
        StringBuilder b = new StringBuilder();
        JsonObject cars = new JsonObject(), pays = new JsonObject();
        b.append("<form method=\"get\"><input id=\"plateNo\" name=\"plateNo\" placeholder=\"请输入车牌号\" value=\"").append(MainApi.esc(plate))
                .append("\"> <button type=\"submit\">查询</button></form>");
        if (!plate.isEmpty()) {
            List<JsonObject> found = records(st, plate);
            if (found.isEmpty()) b.append("<p>未找到该车辆的停车记录</p>");
            for (JsonObject rec : found) {
                String id = rec.get("recordSyscode").getAsString();
                JsonObject park = st.find("parks", "parkID", rec.get("parkID").getAsString());
                JsonObject space = st.find("parkSpaces", "spaceSyscode", rec.get("spaceSyscode").getAsString());
                JsonObject fl = floor(st, space);
                BigDecimal fee = fee(park, minutes(rec));
                cars.add(id, carInfo(park, space, rec));
                JsonObject pay = MainApi.row("floor", fl.get("floorName").getAsString(), "spaceNo", space.get("spaceNo").getAsString(),
                        "img", "http://pche.citycard.example:" + s.port() + MSP + "getPic?url=" + rec.get("vehicleUrl").getAsString(),
                        "plateNo", rec.get("plateNo").getAsString(), "url", pageUrl(s, "app_pay.html") + "?recordSyscode=" + id,
                        "message", fee.signum() > 0 ? "" : "免费停车时段内，无需缴费");
                pay.addProperty("hasRecord", fee.signum() > 0);
                pays.add(id, pay);
                b.append("<div class=\"car\"><p>").append(MainApi.esc(rec.get("plateNo").getAsString())).append(" · ")
                        .append(MainApi.esc(park.get("parkingName").getAsString())).append(" ").append(MainApi.esc(space.get("spaceNo").getAsString()))
                        .append("</p><p>入场时间 ").append(MainApi.esc(rec.get("inTime").getAsString())).append("，已停 ").append(duration(minutes(rec)))
                        .append("，应缴 ").append(fee.toPlainString()).append(" 元</p>")
                        .append("<button onclick=\"findCar('").append(id).append("')\">找车</button> ")
                        .append("<button onclick=\"location.href=pays['").append(id).append("'].url\">缴费</button></div>");
            }
        }
        String script = "var cars=" + json(cars) + ";var pays=" + json(pays) + ";"
                + "function bridge(){return window.HIKVISION_PARK_LIB_ANDROID;}"
                + "function findCar(id){var b=bridge();if(!b){alert('请在APP中使用');return;}b.selectCar(JSON.stringify(pays[id]));b.searchCar(JSON.stringify(cars[id]));}"
                + "function inputCode(code){document.getElementById('plateNo').value=code;document.forms[0].submit();}"
                + "function getBack(page){history.back();}function wenBack(){history.back();}"
                + "if(bridge()){bridge().changeTitle('找车');}";
        return MainApi.html("找车", b + "<script>" + script + "</script>");
    }

    /** The car as the find-car page hands it to the app (CarInfo). */
    static JsonObject carInfo(JsonObject park, JsonObject space, JsonObject rec) {
        JsonArray extent = park.getAsJsonArray("mapExtent");
        JsonObject o = new JsonObject();
        o.add("parkID", park.get("parkID"));
        o.add("parkingId", park.get("parkID"));
        o.add("sFloorId", space.get("floorId"));
        o.add("eFloorId", space.get("floorId"));
        o.addProperty("parkingLayerName", "park" + park.get("parkID").getAsString());
        o.addProperty("roadName", "lane");
        o.add("recordSyscode", rec.get("recordSyscode"));
        o.add("mapCenter", AmapApi.pair((extent.get(0).getAsDouble() + extent.get(2).getAsDouble()) / 2, (extent.get(1).getAsDouble() + extent.get(3).getAsDouble()) / 2));
        o.add("mapExtent", extent);
        o.add("route", new JsonArray());
        o.add("startLocation", AmapApi.pair(0, 0));
        o.add("endLocation", AmapApi.pair(space.get("lat").getAsDouble(), space.get("lng").getAsDouble()));
        o.add("parkingName", park.get("parkingName"));
        // the app draws the map itself and asks the MSP server for the way
        o.addProperty("mapType", 0);
        return o;
    }

    /** The bill of a record with the two ways to pay it through the app. */
    static Reply payPage(StandInServer s, Store st, Req r) throws Exception {
        JsonObject rec = st.find("parkRecords", "recordSyscode", r.p("recordSyscode"));
        if (rec == null) return MainApi.html("停车缴费", "<p>停车记录不存在</p>");
        JsonObject park = st.find("parks", "parkID", rec.get("parkID").getAsString());
        JsonObject bill = bill(st, rec);
        String amount = bill.get("amount").getAsString(), billNo = bill.get("billSyscode").getAsString();
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(MainApi.esc(rec.get("plateNo").getAsString())).append(" · ").append(MainApi.esc(park.get("parkingName").getAsString()))
                .append("</p><p>入场时间 ").append(MainApi.esc(rec.get("inTime").getAsString())).append("，已停 ").append(duration(minutes(rec)))
                .append("</p><p>应缴 ").append(amount).append(" 元</p><p>优惠券 <span id=\"coupon\"></span> <button onclick=\"scan()\">扫券</button></p>");
        String script;
        if (bill.get("amount").getAsBigDecimal().signum() == 0) {
            b.append("<p>免费停车时段内，无需缴费</p>");
            script = "";
        } else {
            b.append("<button onclick=\"wx()\">微信支付</button> <button onclick=\"ali()\">支付宝支付</button>");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject wx = MainApi.row("billIndexCode", billNo, "sign", PayApi.mac(billNo + amount + nonce), "partnerid", "1900000000",
                    "timestamp", stamp, "prepayid", "wx" + billNo, "package", "Sign=WXPay", "noncestr", nonce, "reserveBill", "0");
            JsonObject ali = MainApi.row("_input_charset", "utf-8", "body", "停车费", "notify_url", pageUrl(s, "app_pay.html"),
                    "out_trade_no", billNo, "partner", "2088000000000000", "payment_type", "1", "seller_id", "2088000000000000",
                    "service", "mobile.securitypay.pay", "sign", PayApi.mac(billNo + amount), "sign_type", "RSA",
                    "subject", "停车费 " + rec.get("plateNo").getAsString(), "total_fee", amount);
            script = "var wxPay=" + json(wx) + ";var aliPay=" + json(ali) + ";"
                    + "function wx(){var b=bridge();if(b){b.weChatPay(JSON.stringify(wxPay));}}"
                    + "function ali(){var b=bridge();if(b){b.aliPay(JSON.stringify(aliPay));}}";
        }
        script += "function bridge(){return window.HIKVISION_PARK_LIB_ANDROID;}"
                + "function scan(){var b=bridge();if(b){b.scanCoupon();}}"
                + "function inputCode(code){document.getElementById('coupon').textContent=code;}"
                + "function getBack(page){history.back();}function wenBack(){history.back();}"
                + "if(bridge()){bridge().changeTitle('停车缴费');}";
        return MainApi.html("停车缴费", b + "<script>" + script + "</script>");
    }

    /** JSON for a script element. */
    static String json(JsonElement e) {
        return StandInServer.GSON.toJson(e).replace("</", "<\\/");
    }
}
