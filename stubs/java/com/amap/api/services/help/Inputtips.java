// Stand-in for AMap search SDK (com.amap.api.services.help.Inputtips): place suggestions from the stand-in web service.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks {@code /inputtips?keywords=&city=}; the listener gets the tips on the main thread. An
 * empty keyword is refused with 1901 (invalid parameter) without asking.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * The context is ignored in this stub, unlike the AMap SDK, which needs it to work.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    private static boolean valid(InputtipsQuery q) {
        return q != null && q.getKeyword() != null && q.getKeyword().trim().length() > 0;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        if (!valid(query)) {
            if (l != null) l.onGetInputtips(new ArrayList<Tip>(), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/inputtips", params(query), PARSER, new ServiceClient.Callback<List<Tip>>() {
            @Override
            public void onResult(List<Tip> result, int code) {
                if (l != null) l.onGetInputtips(result != null ? result : new ArrayList<Tip>(), code);
            }
        });
    }

    private static Map<String, String> params(InputtipsQuery q) {
        Map<String, String> p = ServiceClient.params();
        p.put("keywords", q.getKeyword().trim());
        p.put("city", q.getCity() == null ? "" : q.getCity());
        return p;
    }

    /**
     * Only name, district and point are filled here, whereas an AMap Tip also carries an id, an
     * address and an area code.
     */
    private static final ServiceClient.Parser<List<Tip>> PARSER = new ServiceClient.Parser<List<Tip>>() {
        @Override
        public List<Tip> parse(JSONObject answer) throws JSONException {
            List<Tip> tips = new ArrayList<Tip>();
            JSONArray arr = answer.optJSONArray("tips");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Tip tip = new Tip();
                tip.setName(ServiceClient.str(o, "name"));
                tip.setDistrict(ServiceClient.str(o, "district"));
                tip.setPostion(ServiceClient.point(o));
                tips.add(tip);
            }
            return tips;
        }
    };
}
