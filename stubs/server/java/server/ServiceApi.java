// Stand-in for the main API server's service, goods, favourite-line and list endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Reply;
import server.StandInServer.Req;

/**
 * Services, goods and the rest of the main API's lists: convenience services (repair, housekeeping,
 * travel) with publishing and review state, second-hand goods, favourite bus lines, games, service
 * points, application areas and the shop's classes. New publications wait for review (auditStatus 1).
 */
public class ServiceApi {

    static final String P = MainApi.P;

    static void register(StandInServer s) {
        Store st = s.store;

        // convenience services
        s.on(P + "app/bm/travel/serviceMenu", r -> MainApi.data(MainApi.array(st.table("serviceMenu"))));
        s.on(P + "app/bm/home/listDictData", r -> Reply.json(MainApi.array(st.where("dict", "type", r.p("type")))));
        s.on(P + "app/bm/travel/list", r -> {
            int pageNo = r.i("pageNo", 1), size = r.i("pageSize", 20);
            List<JsonObject> repair = new ArrayList<>(), home = new ArrayList<>(), travel = new ArrayList<>(), all = new ArrayList<>();
            for (JsonObject o : st.table("services")) {
                if (!r.p("userId").isEmpty() && !o.get("userId").getAsString().equals(r.p("userId"))) continue;
                if (!r.p("auditStatus").isEmpty() && !o.get("auditStatus").getAsString().equals(r.p("auditStatus"))) continue;
                String type = o.get("serviceType").getAsString();
                if (!any(r.p("serviceType")) && !type.equals(r.p("serviceType"))) continue;
                // the lists filter by the category's dictionary value, which a service keeps as subTypeId
                if (!any(r.p("subType")) && !o.get("subTypeId").getAsString().equals(r.p("subType"))) continue;
                (type.equals("1") ? repair : type.equals("3") ? home : travel).add(o);
                all.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("repair", Store.page(repair, pageNo, size));
            d.add("home", Store.page(home, pageNo, size));
            d.add("travel", Store.page(travel, pageNo, size));
            d.add("all", Store.page(all, pageNo, size));
            return MainApi.data(d);
        });
        s.on(P + "app/bm/travel/view", r -> view(st, r, "2"));
        s.on(P + "app/bm/home/view", r -> view(st, r, null));
        s.on(P + "app/bm/travel/save", r -> save(st, r, "2", new String[]{"title", "subTitle", "address", "openTime", "price", "content", "tel"}));
        s.on(P + "app/bm/home/save", r -> save(st, r, r.p("serviceType"), new String[]{"title", "subType", "content", "area", "address", "isToHome", "contactPerson", "contactNo"}));
        s.on(P + "app/bm/travel/delete", r -> delete(st, "services", r.p("id")));
        s.on(P + "app/bm/home/delete", r -> delete(st, "services", r.p("id")));

        // second-hand goods
        s.on(P + "app/goods/goodsClass", r -> MainApi.data(MainApi.array(st.table("goodsClasses"))));
        s.on(P + "app/goods/goodsWare", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : st.where("goods", "state", "onSale")) {
                if (r.p("classId").isEmpty() || g.get("classId").getAsString().equals(r.p("classId"))) rows.add(withSeller(st, g));
            }
            return MainApi.data(Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
        });
        s.on(P + "app/goods/goodsDetails", r -> {
            JsonObject g = st.find("goods", "id", r.p("id"));
            return g == null ? Reply.error(404, "商品不存在") : MainApi.data(withSeller(st, g));
        });
        s.on(P + "app/goods/goodsUpdate", r -> {
            JsonObject g = st.find("goods", "id", r.p("id"));
            return g == null ? Reply.error(404, "商品不存在") : MainApi.data(withSeller(st, g));
        });
        s.on(P + "app/goods/goodsRelease", r -> saveGoods(st, r, null));
        s.on(P + "app/goods/updateGoods", r -> {
            JsonObject g = st.find("goods", "id", r.p("id"));
            if (g == null || !g.get("userId").getAsString().equals(r.p("userId"))) return Reply.error(404, "商品不存在");
            return saveGoods(st, r, g);
        });
        s.on(P + "app/goods/auditingPass", r -> myGoods(st, r, "onSale"));
        s.on(P + "app/goods/waitAuditing", r -> myGoods(st, r, "waiting"));
        s.on(P + "app/goods/auditingNot", r -> myGoods(st, r, "rejected"));
        s.on(P + "app/goods/selectGoodsDown", r -> myGoods(st, r, "down"));
        s.on(P + "app/goods/goodsDown", r -> goodsState(st, r.p("id"), "onSale", "down"));
        s.on(P + "app/goods/sellGoods", r -> goodsState(st, r.p("id"), "down", "onSale"));
        s.on(P + "app/goods/deleteGoods", r -> delete(st, "goods", r.p("id")));

        // favourite bus lines
        s.on(P + "app/collectionRoute/checkCollectionRoute", r ->
                collection(st, r) != null ? MainApi.ok() : Reply.error(20, "未收藏"));
        s.on(P + "app/collectionRoute/insertCollectionRoute", r -> {
            if (st.find("users", "id", r.p("userId")) == null) return Reply.error(6, "请先登录");
            if (collection(st, r) != null) return Reply.error(21, "已收藏");
            st.table("collections").add(MainApi.row("id", st.nextId(), "userId", r.p("userId"), "routeId", r.p("routeId"),
                    "routeName", r.p("routeName"), "origin", r.p("origin"), "terminalPoint", r.p("terminalPoint"), "routeTime", r.p("routeTime")));
            return MainApi.ok();
        });
        s.on(P + "app/collectionRoute/delCollectionRoute", r -> {
            JsonObject c = collection(st, r);
            if (c == null) return Reply.error(20, "未收藏");
            st.table("collections").remove(c);
            return MainApi.ok();
        });
        s.on(P + "app/collectionRoute/getCollectionRouteList", r -> {
            JsonObject d = new JsonObject();
            d.add("collectionRoutes", Store.page(st.where("collections", "userId", r.p("userId")), r.i("pageNo", 1), r.i("pageSize", 20)));
            return MainApi.data(d);
        });

        // games, service points, application areas, shop
        s.on(P + "app/game/getGameList", r -> rows(Store.page(st.table("games"), r.i("pageNo", 1), r.i("pageSize", 20))));
        s.on(P + "app/serviceNetWork/getServiceNetWorkGroup", r -> {
            List<JsonObject> rows = r.p("classId").isEmpty() ? st.table("servicePoints") : st.where("servicePoints", "classId", r.p("classId"));
            JsonObject d = new JsonObject();
            d.add("networks", Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
            d.add("sorts", MainApi.array(st.table("servicePointSorts")));
            return MainApi.data(d);
        });
        s.on(P + "app/applicationarea/applictionareapage", r -> {
            List<JsonObject> rows = r.p("application").isEmpty() ? st.table("applicationAreas") : st.where("applicationAreas", "application", r.p("application"));
            return MainApi.data(Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
        });
        s.on("/wisdomportcity/appshop/shopgoods/classExhibition", r -> MainApi.data(MainApi.array(st.table("goodsClasses"))));
        s.on("/wisdomportcity/appshop/shopgoods/discount", r -> MainApi.data(MainApi.array(st.where("goods", "state", "onSale"))));
        s.on("/wisdomportcity/appshop/shopgoods/selectMessage2", r -> MainApi.data(MainApi.array(st.where("messages", "userid", r.p("userId")))));
    }

    static boolean any(String v) {
        return v.isEmpty() || v.equals("-1");
    }

    static Reply rows(JsonArray a) {
        JsonObject d = new JsonObject();
        d.add("rows", a);
        return MainApi.data(d);
    }

    static Reply view(Store st, Req r, String type) {
        JsonObject o = st.find("services", "id", r.p("id"));
        if (o == null || (type != null && !type.equals(o.get("serviceType").getAsString()))) return Reply.error(404, "服务不存在");
        return MainApi.data(o);
    }

    /** Adds or edits (with id) a service of the user; the edit goes back to review. */
    static Reply save(Store st, Req r, String serviceType, String[] fields) {
        if (st.find("users", "id", r.p("userId")) == null) return Reply.error(6, "请先登录");
        if (r.p("title").trim().isEmpty()) return Reply.error(22, "请填写名称");
        JsonObject o;
        if (!r.p("id").isEmpty()) {
            o = st.find("services", "id", r.p("id"));
            if (o == null || !o.get("userId").getAsString().equals(r.p("userId"))) return Reply.error(404, "服务不存在");
        } else {
            o = MainApi.row("id", st.nextId(), "userId", r.p("userId"), "createDate", PayApi.now(), "subType", "", "subTypeId", "");
            st.table("services").add(o);
        }
        for (String f : fields) o.addProperty(f, r.p(f));
        // the publisher's list reads contactNo of every service: a travel service gives its tel
        if (!r.p("tel").isEmpty()) o.addProperty("contactNo", r.p("tel"));
        else if (!o.has("contactNo")) o.addProperty("contactNo", "");
        o.addProperty("serviceType", serviceType);
        // the publisher's list (Fbfu_Adepters) takes serviceTypeId "-1" for a travel service
        o.addProperty("serviceTypeId", serviceType.equals("2") ? "-1" : serviceType);
        if (!r.p("subType").isEmpty()) {
            o.addProperty("subTypeId", r.p("subType"));
            JsonObject d = st.find("dict", "value", r.p("subType"));
            o.addProperty("subType", d == null ? r.p("subType") : d.get("label").getAsString());
        }
        o.addProperty("lng", AmapApi.num(r.p("lng")));
        o.addProperty("lat", AmapApi.num(r.p("lat")));
        o.add("imgUrl", urls(r.p("imgUrl")));
        o.addProperty("auditStatus", "1");
        o.addProperty("auditDate", "");
        o.addProperty("auditDetail", "");
        return MainApi.ok();
    }

    static JsonArray urls(String commaList) {
        JsonArray a = new JsonArray();
        for (String u : commaList.split(",")) if (!u.trim().isEmpty()) a.add(u.trim());
        return a;
    }

    static Reply delete(Store st, String table, String id) {
        JsonObject o = st.find(table, "id", id);
        if (o == null) return Reply.error(404, "记录不存在");
        st.table(table).remove(o);
        return MainApi.ok();
    }

    static Reply saveGoods(Store st, Req r, JsonObject g) {
        JsonObject u = st.find("users", "id", r.p("userId"));
        if (u == null) return Reply.error(6, "请先登录");
        if (r.p("goodsTitle").trim().isEmpty()) return Reply.error(23, "请填写标题");
        if (PayApi.amount(r.p("goodsPrice")) == null) return Reply.error(24, "请填写正确的价格");
        JsonObject cls = st.find("goodsClasses", "value", r.p("classId"));
        if (cls == null) return Reply.error(25, "请选择分类");
        if (g == null) {
            g = MainApi.row("id", st.nextId(), "userId", u.get("id").getAsString());
            st.table("goods").add(g);
        }
        for (String f : new String[]{"goodsTitle", "goodsDetails", "tel", "goodsPrice", "goodsOldPrice", "goodsOldNew", "shopName", "addressDesc", "classId", "goodsArea"}) {
            g.addProperty(f, r.p(f));
        }
        g.add("className", cls.get("label"));
        g.addProperty("goodsDate", PayApi.now());
        g.add("imgUrl", urls(r.p("imgUrl")));
        g.addProperty("state", "waiting");
        g.addProperty("auditDetail", "");
        return MainApi.ok();
    }

    /** A goods row with the seller's nickname and photo. */
    static JsonObject withSeller(Store st, JsonObject g) {
        JsonObject o = g.deepCopy();
        JsonObject u = st.find("users", "id", g.get("userId").getAsString());
        o.addProperty("nickName", u == null ? "" : u.get("nickname").getAsString());
        o.addProperty("headPhoto", u == null ? "" : u.get("headphoto").getAsString());
        return o;
    }

    static Reply myGoods(Store st, Req r, String state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.where("goods", "userId", r.p("userId"))) if (g.get("state").getAsString().equals(state)) rows.add(g);
        return MainApi.data(Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)));
    }

    static Reply goodsState(Store st, String id, String from, String to) {
        JsonObject g = st.find("goods", "id", id);
        if (g == null) return Reply.error(404, "商品不存在");
        if (!g.get("state").getAsString().equals(from)) return Reply.error(26, "商品状态已改变");
        g.addProperty("state", to);
        return MainApi.ok();
    }

    static JsonObject collection(Store st, Req r) {
        for (JsonObject c : st.where("collections", "userId", r.p("userId"))) {
            if (c.get("routeId").getAsString().equals(r.p("routeId"))) return c;
        }
        return null;
    }

}
