/*
 * Shows a paged list of service points with pull-to-refresh and load-more, optionally filtered by
 * a point type picked from a bottom dialog. Each page request sends pageNo, a page size of 20 and
 * the current classId. Every response carries both the points and the type list, so the type
 * dialog is rebuilt on each success and is unavailable until the first one arrives. A location
 * callback keeps startLat and startLng up to date, and tapping a row opens a MapDialog from that
 * position to the row's detail address.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.PointDialogAdapter;
import com.TalraVik.lyg.adapter.ServicePointAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.PointTypeBean;
import com.TalraVik.lyg.bean.ServicePointBean;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MapDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePointActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView mRecyclerView;
    /**
     * Number of the next page to request. A refresh resets it to 1, and each successful response
     * advances it by one, so after the first page loads it is 2.
     */
    private int pageIndex = 1;
    private ServicePointAdapter servicePointAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * These stay 0 until a successful location fix arrives, and the row click treats 0 as "no
     * position yet".
     */
    private double startLat;
    private double startLng;

    //下拉选择服务点的类型
    private RelativeLayout rl_xiala_wangdian;
    private TextView tv_point_type;
    private DialogPlus dialog;
    private PointDialogAdapter pointDialogAdapter;
    private List<PointTypeBean> servicePointTypeBeanList;
    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;
    private Holder holder;
    /**
     * Starts as an empty string and is sent unchanged in every request until a type is picked from
     * the dialog.
     */
    private String classId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_point);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        rl_xiala_wangdian= findViewById(R.id.rl_xiala_wangdian);
        tv_point_type= findViewById(R.id.tv_point_type);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setErrorView(R.layout.view_error);
        servicePointAdapter = new ServicePointAdapter(this);
        mRecyclerView.setAdapterWithProgress(servicePointAdapter);
        mRecyclerView.setRefreshListener(this);
        servicePointAdapter.setMore(R.layout.view_more, this);
        servicePointAdapter.setNoMore(R.layout.view_nomore);
        servicePointAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Until both coordinates are non-zero, tapping a row does nothing. A real fix with
                // a latitude or longitude of exactly 0 would also be ignored.
                if (startLat != 0 && startLng != 0) {
                    MapDialog mapDialog = new MapDialog(ServicePointActivity.this);
                    mapDialog.setInfo(startLat + "", startLng + "", servicePointAdapter.getAllData().get(position).getDetailAddress());
                    mapDialog.show();
                }
            }
        });


        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Only error code 0 counts as a valid fix; failed fixes leave the previous
                    // coordinates in place.
                    if (aMapLocation.getErrorCode() == 0) {
                        startLng = aMapLocation.getLongitude();
                        startLat = aMapLocation.getLatitude();
                    }
                }
            }
        });
        //下拉选择
        holder = new ListHolder();
        dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        };

        cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
            }
        };


        rl_xiala_wangdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPointTypeDialog();
            }
        });
        // The first load goes through onRefresh, so pageIndex starts at 1 and the request runs in
        // refresh mode.
        onRefresh();
    }

    /**
     * Called after every successful page response, replacing both the dialog and its adapter with
     * the latest type list. Picking a type updates the label and classId, reloads from page 1 with
     * that filter, and closes the dialog.
     */
    private void setServicePointTypeData() {

        //服务站点类型下拉选择
        pointDialogAdapter = new PointDialogAdapter(ServicePointActivity.this, servicePointTypeBeanList);

        dialog = DialogPlus.newDialog(ServicePointActivity.this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(pointDialogAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        tv_point_type.setText(servicePointTypeBeanList.get(position).getClassName());
                        classId=servicePointTypeBeanList.get(position).getId();
                        onRefresh();
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setCancelable(true)
                .create();
    }

    private void showPointTypeDialog() {
        // dialog is null until the first successful response, so taps on the dropdown before then
        // are ignored.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fuwuwangdian);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        request(true);
    }

    /**
     * isrefer separates the two modes: a refresh clears the list and scrolls to the top, while
     * load-more appends to the existing items.
     */
    private void request(final boolean isrefer) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageNo", pageIndex + "");
        params.put("classId",classId );
        HttpUtil.getDefault().doPostAsync(URLUtils.getServiceNetWorkGroup, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                List<ServicePointBean> servicePointBeanList = JsonUtil.fetchServicePoint(result);
                // The type list is parsed again from every page response, including load-more
                // pages.
                servicePointTypeBeanList=JsonUtil.fetchServicePointType(result);
                setServicePointTypeData();
                // Example: a refresh sends pageNo 1, then on success pageIndex becomes 2, the list
                // is cleared and page 1 is added. The next load-more sends pageNo 2, pageIndex
                // becomes 3, and those items are appended. The check on 1 means a refresh advances
                // the page only once.
                if (isrefer) {
                    //刷新时从第一页开始加载，下次加载更多从第2页开始
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    servicePointAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                servicePointAdapter.addAll(servicePointBeanList);
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                LogUtils.d("EasyRecyclerView", errorMsg);
                // On error the refresh spinner stops. A failed refresh shows the empty view, while
                // a failed load-more only pauses loading and keeps the loaded items.
                mRecyclerView.setRefreshing(false);
                if (isrefer) {
                    mRecyclerView.showEmpty();
                } else {
                    servicePointAdapter.pauseMore();
                }
            }
        });


    }
}
