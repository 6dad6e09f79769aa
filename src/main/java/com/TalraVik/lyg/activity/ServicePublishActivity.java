/*
 * Lists the services the current user has published, using the first page of up to 20 entries from
 * travel_list with serviceType and subType both set to "-1". After each load the list area or an
 * empty image is shown, and a fresh Fbfu_Adepters is built over mlist. Its delete and repared
 * callbacks either confirm and delete (through travelDelete or homeDelete) or open an edit screen,
 * depending on the item's status. A load runs in onCreate, in every onResume, on pull-to-refresh
 * and after each successful delete.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.Fbfu_Adepter;
import com.TalraVik.lyg.adapter.Fbfu_Adepters;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.Fb_tool;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.fragment.HomesFragment;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePublishActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private HomesFragment houseKeepFragment;
    private RecyclerView recyclerView;
    private RecyclerView RecyclerView_fb_two;
    private int pageIndex = 1;
    /**
     * Holds the parsed items shown by the adapter. It is refilled from scratch by each initDate
     * response.
     */
    private List<Fb_tool> mlist = new ArrayList<>();
    private List<Fb_tool> mlists = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout list_item;
    private ImageView img;
    private Fbfu_Adepter fbfu_adepter;
    private Fbfu_Adepters fbfu_adepters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_publish);
        initfind();

        //发布服务
        initDate();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both branches end in initDate, and initDate's response clears the lists again
                // before adding items.
                if (mlist.size() != 0) {
                    mlist.clear();
                    mlists.clear();
                    initDate();
                } else {
                    initDate();
                }

            }
        });
    }

    private void initDate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        // Filters are fixed and pageNo is always "1", so at most one page of 20 items is ever
        // shown.
        params.put("serviceType", "-1");
        params.put("pageSize", "20");
        params.put("subType", "-1");
        params.put("pageNo", "1");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                // The lists are cleared when each response arrives. When onCreate and onResume
                // both start a load, each response therefore replaces the list rather than adding
                // to it.
                mlist.clear();
                mlists.clear();
                // The spinner is stopped before parsing, so it stops even when the JSON turns out
                // to be malformed.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObjects = new JSONObject(result);
                    // The "data" field is read as text and parsed again; this works whether the
                    // server sends a nested object or a JSON-encoded string.
                    String data = jsonObjects.getString("data");
                    JSONObject jsonObject = new JSONObject(data);


                    //发布服务
                    JSONArray jsonArray = jsonObject.getJSONArray("all");
                    // An empty "all" array hides the list and shows img. If "data" or "all" is
                    // missing, the outer catch leaves visibility unchanged, and the adapter below
                    // is still rebuilt over the now-empty mlist.
                    if (jsonArray.length() == 0) {
                        list_item.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);

                    } else {
                        list_item.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // Only the first image URL is kept; an empty imgUrl array gives "". A
                            // missing field throws JSONException, which skips only that item.
                            String imgUrl = jsonArray.getJSONObject(i).getJSONArray("imgUrl").optString(0);
                            Fb_tool fb_tool = new Fb_tool();
                            fb_tool.setAddress(jsonObject1.getString("address"));
                            fb_tool.setAuditDate(jsonObject1.getString("auditDate"));
                            fb_tool.setAuditDetail(jsonObject1.getString("auditDetail"));
                            fb_tool.setAuditStatus(jsonObject1.getString("auditStatus"));
                            fb_tool.setContactNo(jsonObject1.getString("contactNo"));
                            fb_tool.setId(jsonObject1.getString("id"));
                            fb_tool.setLat(jsonObject1.getString("lat"));
                            fb_tool.setLng(jsonObject1.getString("lng"));
                            fb_tool.setServiceType(jsonObject1.getString("serviceType"));
                            fb_tool.setServiceTypeId(jsonObject1.getString("serviceTypeId"));
                            fb_tool.setSubType(jsonObject1.getString("subType"));
                            fb_tool.setImgUrl(imgUrl);
                            fb_tool.setTitle(jsonObject1.getString("title"));
                            mlist.add(fb_tool);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The layout manager, adapter and listener are all recreated on every successful
                // load, so the listener always refers to the current mlist.
                fbfu_adepters = new Fbfu_Adepters(ServicePublishActivity.this, mlist);
                RecyclerView_fb_two.setLayoutManager(new LinearLayoutManager(ServicePublishActivity.this));
                RecyclerView_fb_two.setAdapter(fbfu_adepters);
                fbfu_adepters.setOnDeleteListener(new Fbfu_Adepters.OnDeleteListener() {
                    @Override
                    public void delete(String title, String id, String address, String contactNo, String status) {
                        // In delete, status "3" asks for confirmation and then calls travelDelete
                        // with the id. Any other status opens PublishTravelServiceActivity with
                        // isPublish set to 1 and the id.
                        if (status.equals("3")) {
                            MyAlertDialog dialogs = new MyAlertDialog(ServicePublishActivity.this).builder();
                            dialogs.setTitle(getResources().getString(R.string.warn));
                            dialogs.setMsg("确定是否删除？");
                            dialogs.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    travelDelete(id);
                                }
                            });
                            dialogs.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("isPublish", 1);
                            bundle.putString("id", id);
                            Intent intent = new Intent(ServicePublishActivity.this, PublishTravelServiceActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void repared(String title, String address, String id, String name, String type, String status) {
                        // In repared, status "1" asks for confirmation and then calls homeDelete.
                        // Any other status opens PublishRepairServiceActivity with isPublish 1
                        // plus the id, title, type and name.
                        if (status.equals("1")) {
                            MyAlertDialog dialogs = new MyAlertDialog(ServicePublishActivity.this).builder();
                            dialogs.setTitle(getResources().getString(R.string.warn));
                            dialogs.setMsg("确定是否删除？");
                            dialogs.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    homeDelete(id);
                                }
                            });
                            dialogs.setNegativeButton(getResources().getString(R.string.cancel), null).show();

                        } else {
                            Intent intent = new Intent(ServicePublishActivity.this, PublishRepairServiceActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("isPublish", 1);
                            bundle.putString("id", id);
                            bundle.putString("title", title);
                            bundle.putString("type", type);
                            bundle.putString("name",name);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                    }
                });


            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                // On failure the spinner stops and the message is shown; the items already on
                // screen are kept.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.show(errorMsg);
            }
        });

    }

    private void initfind() {
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_fb);
        RecyclerView_fb_two = (RecyclerView) findViewById(R.id.RecyclerView_fb_two);
        swipeRefreshLayout = findViewById(R.id.srh);
        list_item = findViewById(R.id.list_item);
        img = findViewById(R.id.img);
    }

    /**
     * Posts only the id to home_delete. On success the lists are cleared and reloaded, so the
     * deleted entry disappears; on failure the list is left as it was.
     */
    private void homeDelete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.home_delete, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                //删除后刷新
                mlist.clear();
                mlists.clear();
                initDate();


            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });

    }


    /**
     * Same flow as homeDelete, but posts to travel_delete. It is used for travel items whose
     * status is "3".
     */
    private void travelDelete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_delete, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                //删除后刷新
                mlist.clear();
                mlists.clear();
                initDate();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }


    /**
     * Every return to this screen reloads the list, for example after coming back from one of the
     * edit screens. On first start, onCreate and onResume each begin a load.
     */
    protected void onResume() {
        super.onResume();
        if (mlists.size() == 0 && mlist.size() == 0) {
            //发布服务
            initDate();
        } else {
            mlist.clear();
            mlists.clear();
            initDate();
        }

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fuwufabu);
    }
}
