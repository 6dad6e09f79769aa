/*
 * Loads a list of service categories from the server and shows them in a vertical RecyclerView,
 * adding one fixed travel entry at the end. onCreate finds the view before starting the request,
 * because the response callback sets the layout manager and adapter on it. Tapping the fixed entry
 * opens the travel publishing screen. Tapping any other entry opens the repair publishing screen
 * with that entry's label and type.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.shitiao_adepter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.bm_tool;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *现在暂时有报修和旅游2个功能 
 * */
public class Bm_shitiao extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private RecyclerView RecyclerView_shitiao;

    private shitiao_adepter shitiao_adepters;

    /**
     * Filled by the response callback and handed to the adapter. request runs only from onCreate,
     * so entries are added once per screen.
     */
    private List<bm_tool> stringList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bm_shitiao);
        initview();
        request();
    }


    private void initview() {

        RecyclerView_shitiao = (RecyclerView) this.findViewById(R.id.RecyclerView_shitiao);

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fabufuwu);
    }

    /*
     * post请求----第一个参数是地址  第二个参数是请求参数  第三个参数是接口回调
     * */
    private void request() {

        Map<String, String> map = new HashMap<>();


        map.put("photoFlag", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list_gn, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject json = new JSONObject(result);

                    JSONArray jsonArray = json.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject temps = (JSONObject) jsonArray.get(i);

                        bm_tool list = new bm_tool();

                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch. The list then keeps the entries parsed so far, but no adapter is
                        // attached, so nothing is shown.
                        list.setRemarks(temps.getString("remarks"));

                        list.setValue(temps.getString("value"));

                        list.setLabel(temps.getString("label"));

                        list.setType(temps.getString("type"));

                        list.setDescription(temps.getString("description"));

                        list.setClassImg(temps.getString("classImg"));

                        stringList.add(list);

                    }
                    // Appended after all server entries, this entry has only its label set. The
                    // listener below matches that exact label to choose the travel screen instead
                    // of the repair screen.
                    bm_tool list = new bm_tool();

                    list.setLabel("旅游景点");

                    stringList.add(list);

                    shitiao_adepters = new shitiao_adepter(Bm_shitiao.this, stringList);

                    RecyclerView_shitiao.setLayoutManager(new LinearLayoutManager(Bm_shitiao.this));

                    RecyclerView_shitiao.setAdapter(shitiao_adepters);

                    shitiao_adepters.setOnDeleteListener(new shitiao_adepter.OnDeleteListener() {
                        @Override
                        public void delete(String title, String type) {
                            //标题为旅游景点时发布旅游服务----其余发布维修服务
                            if (title.equals("旅游景点")) {

                                launchActivity(PublishTravelServiceActivity.class);

                            } else {
                                // The repair screen gets the tapped entry's label under title and
                                // its type under type.
                                Bundle bundle = new Bundle();

                                bundle.putString("title", title);

                                bundle.putString("type", type);


                                launchActivity(PublishRepairServiceActivity.class, bundle);
                            }

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(final int code, String message) {

            }

        });
    }


}
