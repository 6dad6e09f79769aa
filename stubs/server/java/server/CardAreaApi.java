// Stand-in for the app's web services: the citizen-card service's service points and application areas.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import server.StandInServer.Reply;

/**
 * The citizen-card service's service points (their types, the points of one type or of all) and
 * application areas (their types, the merchants of one), paged; a page with no rows is refused with
 * errorText, as the screens expect at the end of the data (see CardApi for the envelope).
 */
public class CardAreaApi {

    static void register(StandInServer s) {
        Store st = s.store;
        CardApi.on(s, "QRStatic/ServiceNetworkList", q -> list("serviceNetWorkTypeList", st.table("cardNetworkTypes")));
        CardApi.on(s, "QRStatic/ServiceNetwork", q -> page("qrServiceNetworkList", of(st, "cardNetworks", "networkType", q), q, "暂无网点"));
        CardApi.on(s, "QRStatic/ApplicationAreaList", q -> list("appAreaTypeList", st.table("cardAreaTypes")));
        CardApi.on(s, "QRStatic/ApplicationArea", q -> page("qrAppAreaList", of(st, "cardMerchants", "applicationTypeKey", q), q, "暂无商户"));
    }

    /** The rows of the type the request's queryKey names; all rows for an empty key. */
    static List<JsonObject> of(Store st, String table, String typeField, JsonObject q) {
        String key = CardApi.str(q, "queryKey");
        return st.where(table, key.isEmpty() ? null : typeField, key);
    }

    static Reply list(String name, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add(name, MainApi.array(rows));
        return CardApi.ok(o);
    }

    static Reply page(String name, List<JsonObject> rows, JsonObject q, String none) {
        JsonArray a = Store.page(rows, num(q, "pageNum", 1), num(q, "pageSize", 10));
        if (a.size() == 0) return CardApi.fail("30001", none);
        JsonObject o = new JsonObject();
        o.add(name, a);
        return CardApi.ok(o);
    }

    static int num(JsonObject q, String name, int def) {
        try {
            return Integer.parseInt(CardApi.str(q, name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
