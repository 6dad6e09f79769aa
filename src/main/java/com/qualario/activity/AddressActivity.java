/*
 * Lists service outlets in pages of 10 and lets the user filter them by outlet type. initView
 * fetches the type list through getqueryList, which puts a "全部" entry first, and loads the first
 * outlet page with an empty key through getqueryAddress. Choosing a type stores its key in
 * queryKey and reloads page 1. Refresh and load-more reuse queryKey and move pageNum after a
 * 2-second delay on mHandler. The address_query overlay opens together with the type chooser, and
 * both the title back button and the back key close it before they finish the screen.
 */
package com.qualario.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.AddressAdapter;
import com.qualario.adapter.AddressChooseAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.AddKFObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.QRServiceNetwork;
import com.qualario.bean.entity.QRServiceNetworkResData;
import com.qualario.bean.entity.ServiceNetWorkTypeList;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.QRStaticResourceReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.ToastUtils;
import com.qualario.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点页面
 */

public class AddressActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView address_list;
    /**
     * Outlets shown in address_list. A page-1 response replaces them, and later pages are
     * appended.
     */
    private List<QRServiceNetwork> listdata;
    private RelativeLayout address_query;
    private ListView choose_address_list;
    /**
     * Type entries for the chooser. The list starts empty and is replaced by the type response,
     * with "全部" at index 0.
     */
    private List<ServiceNetWorkTypeList> listdataChoose = new ArrayList<ServiceNetWorkTypeList>();
    private AddressChooseAdapter addressChooseAdapter;
    private TextView choose;
    /**
     * Records whether the type chooser and its overlay are open. A click on choose_layout flips it;
     * picking a type clears it.
     */
    private boolean CLICK = false;
    private AddressAdapter addressAdapter;
    /**
     * The page the list last asked for. onLoadMore raises it before the request, and onError
     * lowers it again when that page fails.
     */
    private int pageNum = 1;
    /**
     * Type key of the current filter, empty for "全部". Refresh and load-more send it, so paging
     * keeps the chosen filter.
     */
    private String queryKey = "";
    /**
     * Runs the delayed refresh and load-more; destroy clears its pending tasks.
     */
    private Handler mHandler = new Handler();
    /**
     * Empty-state view, shown when the first page is rejected.
     */
    private RelativeLayout layout;
    private RelativeLayout choose_layout;

    HttpUtils httpUtils = new HttpUtils();

    @Override
    public int bindLayout() {
        return R.layout.layout_address;
    }

    @Override
    public void initView() {
        TextView title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("服务网点");
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back_btn);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back from the title bar first dismisses the overlay. Only a press made while the
                // overlay is hidden finishes the screen.
                if (address_query.getVisibility() == View.VISIBLE) {
                    address_query.setVisibility(View.GONE);
                } else
                    finish();
            }
        });
        layout = (RelativeLayout) findViewById(R.id.layout);
        address_list = (XListView) findViewById(R.id.address_list);
        address_list.setXListViewListener(this);
        choose = (TextView) findViewById(R.id.choose);
        choose_layout = (RelativeLayout) findViewById(R.id.choose_layout);
        choose_layout.setOnClickListener(this);
        address_query = (RelativeLayout) findViewById(R.id.address_query);
        choose_address_list = (ListView) findViewById(R.id.choose_address_list);
        choose_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //网点类型
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the picked row in the chooser and redraws it.
                addressChooseAdapter.setSelectItem(position);
                addressChooseAdapter.notifyDataSetInvalidated();

                ServiceNetWorkTypeList Bean = (ServiceNetWorkTypeList) parent.getItemAtPosition(position);
                choose_address_list.setVisibility(View.GONE);
                // Closing the chooser here clears CLICK, so the next tap on choose_layout opens it
                // again.
                CLICK = false;
                choose.setText(Bean.getNetWorkName());
                // A new filter restarts paging at page 1 so its results replace the old list.
                pageNum = 1;
                // The "全部" entry added by getqueryList carries no key, so it is detected by name
                // and sent as an empty key.
                if ("全部".equals(Bean.getNetWorkName())) {
                    queryKey = "";
                    getqueryAddress("", 1);
                } else {
                    queryKey = String.valueOf(Bean.getNetworkTypeKey());
                    getqueryAddress(String.valueOf(Bean.getNetworkTypeKey()), 1);
                }
            }
        });
        address_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed overlay hides only the overlay.
                address_query.setVisibility(View.GONE);
            }
        });
        // The type and outlet requests are issued together. The chooser has no adapter until the
        // type response arrives.
        getqueryList();
        getqueryAddress("", 1);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Gives listdata an empty list before any response arrives; a page-1 response replaces it.
        listdata = new ArrayList<QRServiceNetwork>();
    }

    @Override
    public void resume() {
        // Pull gestures are turned back on here after onPause turned them off.
        address_list.setPullLoadEnable(true);
        address_list.setPullRefreshEnable(true);
    }

    @Override
    public void destroy() {
        // Drops pending delayed refresh or load-more runs so none of them starts after the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        address_list.setPullLoadEnable(false);
        address_list.setPullRefreshEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_layout:

                // CLICK picks the action: when true, the chooser and overlay both close; when
                // false, both open.
                if (CLICK) {
                    choose_address_list.setVisibility(View.GONE);
                    address_query.setVisibility(View.GONE);
                    CLICK = false;
                } else {
                    choose_address_list.setVisibility(View.VISIBLE);
                    address_query.setVisibility(View.VISIBLE);
                    CLICK = true;
                }
                break;
        }

    }

    /**
     * @param queryKey 类型
     * @param pagnum   页数
     * @Description: 网点查询
     */
    private void getqueryAddress(String queryKey, final int pagnum) {
        // Page size is 10. pagnum is the page to fetch and also decides below whether the response
        // replaces or extends listdata.
        QRStaticResourceReqData req = new QRStaticResourceReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setQueryKey(queryKey);
        req.setPageNum(String.valueOf(pagnum));
        req.setPageSize("10");
        try {
            // The sign is computed after all other fields are set. If it throws, only the stack
            // trace is printed, no progress dialog is shown and the request is still posted.
            req.setSign(Signature.getSign(req));
            UmpHttpProgress.showProgress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.example/appService/QRStatic/ServiceNetwork", json,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onstart() {
                        super.onstart();

                    }

                    @Override
                    public void onSusscess(String data) {

                        JsonRootBean bean = null;
                        try {
                            bean = JsonUtils.stringToJsonBean(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UmpHttpProgress.closeWaiteDialog(AddressActivity.this);
                            return;
                        }
                        Log.i("/***/", "<<>>>" + data);
                        QRServiceNetworkResData base = JsonUtils.fromJson(bean.getResponse(), QRServiceNetworkResData.class);
                        if ("ok".equals(bean.getResult())) {
                            layout.setVisibility(View.GONE);
                            address_list.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list and any other page appends to it. For
                            // example, after pages 1 and 2, listdata holds up to 20 outlets.
                            if (pagnum == 1) {
                                listdata = base.getQrServiceNetworkList();
                            } else {
                                listdata.addAll(base.getQrServiceNetworkList());
                            }
                            // A new adapter is set on each success, which resets the scroll
                            // position handled just below.
                            addressAdapter = new AddressAdapter(AddressActivity.this, listdata);
                            address_list.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                            address_query.setVisibility(View.GONE);
                            // This reads the field pageNum, not pagnum. When it is above 1, the
                            // selection moves to 12 positions before the list's count; for
                            // example, a count of 22 selects position 10.
                            if (pageNum > 1) {
                                int position = address_list.getCount();
                                address_list.setSelection(position - 12);
                            }

                        } else {
                            // A rejected first page shows the empty-state view. A rejected later
                            // page keeps the list and reports that there is no more data.
                            if (pagnum == 1) {
                                layout.setVisibility(View.VISIBLE);
                                address_list.setVisibility(View.GONE);
                            } else {
                                layout.setVisibility(View.GONE);
                                address_list.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(AddressActivity.this, "没有更多数据了");
                            }
                            address_query.setVisibility(View.GONE);
                        }
                        UmpHttpProgress.closeWaiteDialog(AddressActivity.this);

                    }

                    @Override
                    public void onError(String meg) {
                        super.onError(meg);
                        // onLoadMore's increment is undone only if no newer request has changed
                        // pageNum since. For example, pageNum 3 failing with pagnum 3 drops
                        // pageNum to 2, so the next pull-up asks for page 3 again.
                        if (pagnum > 1 && pageNum == pagnum) {
                            pageNum = pagnum - 1;
                        }
                        Toast.makeText(AddressActivity.this, meg, 0).show();
                        UmpHttpProgress.closeWaiteDialog(AddressActivity.this);
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (address_query.getVisibility() == View.VISIBLE) {
                address_query.setVisibility(View.GONE);
            } else
                finish();
        }
        // False is returned for every key, including back after it has been handled above.
        return false;
    }


    /**
     * @Description: 网点类型查询
     */
    private void getqueryList() {
        // The type-list request carries only the device id, app version and sign, and shows no
        // wait dialog.
        BaseReqData req = new BaseReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        try {
            req.setSign(Signature.getSign(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.example/appService/QRStatic/ServiceNetworkList", json,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        Log.i("/***/", data);
                        JsonRootBean bean = null;
                        try {
                            bean = JsonUtils.stringToJsonBean(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        AddKFObject base = JsonUtils.fromJson(bean.getResponse(), AddKFObject.class);
                        // On a result other than "ok", the chooser keeps its earlier list and
                        // adapter.
                        if ("ok".equals(bean.getResult())) {
                            listdataChoose = base.getServiceNetWorkTypeList();
                            ServiceNetWorkTypeList netWorkTypeList = new ServiceNetWorkTypeList();
                            netWorkTypeList.setNetWorkName("全部");

                            // An entry with only the name "全部" is inserted at index 0, so the
                            // first chooser row is the unfiltered option.
                            listdataChoose.add(0, netWorkTypeList);
                            addressChooseAdapter = new AddressChooseAdapter(AddressActivity.this, listdataChoose);
                            choose_address_list.setAdapter(addressChooseAdapter);
                        }

                    }

                    @Override
                    public void onError(String meg) {
                        // Type-list failures are silent, and the chooser keeps whatever it had.
                        super.onError(meg);

                    }
                });
    }

    /**
     * Hides both pull indicators and labels the refresh time.
     */
    private void onLoad() {
        address_list.stopRefresh();
        address_list.stopLoadMore();
        address_list.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh reloads page 1 with the current filter.
                pageNum = 1;
                getqueryAddress(queryKey, pageNum);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum moves forward before the request; onError in getqueryAddress undoes this
                // if that page fails.
                pageNum += 1;
                getqueryAddress(queryKey, pageNum);
                // onLoad runs as soon as the request is issued, without waiting for its response.
                onLoad();
            }
        }, 2000);
    }
}
