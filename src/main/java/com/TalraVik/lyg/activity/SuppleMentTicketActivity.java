/*
 * Lists the current user's rides that still need a make-up ticket and pays for one on request.
 * onCreate wires the list and then calls onRefresh. onRefresh posts the user id and replaces the
 * adapter's rows with the parsed records. A tap on a record goes through confirmSupple's dialog to
 * suppleMentTicket, which posts the user id and the record id behind a progress HUD. On success it
 * calls onRefresh, so the list is reloaded from the server. The adapter and the HUD are created
 * once in onCreate and reused by every later call.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.CarRecordAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.CarRecordBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补票
 * The rides of the user still waiting for a make-up ticket (getSuppleTickByUserid, data[] with
 * id, createDate, route, money). Tapping one and confirming pays its make-up ticket from the
 * balance (suppleMentTicket {userId, id}); the list is then loaded again.
 */
public class SuppleMentTicketActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView mRecyclerView;
    private CarRecordAdapter carRecordAdapter;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supple_ment_ticket);
        mRecyclerView = getView(R.id.recyclerView);
        // The HUD is made once here and is shown and dismissed around each payment request.
        kProgressHUD = KProgressHUD.create(this);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        carRecordAdapter = new CarRecordAdapter(this);
        mRecyclerView.setAdapterWithProgress(carRecordAdapter);
        mRecyclerView.setRefreshListener(this);
        carRecordAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped item is captured as a bean, so the dialog text and the payment
                // request both read that same object rather than looking the position up again.
                confirmSupple(carRecordAdapter.getItem(position));
            }
        });
        onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("补票");
    }

    @Override
    public void onRefresh() {
        Map<String, String> params = new HashMap<>();
        // Both requests identify the user only through UserInfo.getUserId(); nothing in this
        // screen checks for a login first.
        params.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.getSuppleTickByUserid, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                List<CarRecordBean> list = JsonUtil.fetchCarRecordList(response);
                // Clearing before adding makes each refresh replace the rows instead of appending
                // to them, so a reload after a payment does not duplicate records.
                carRecordAdapter.clear();
                // An empty list shows the empty view.
                carRecordAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // On failure the spinner is stopped, the error view set in onCreate is shown and
                // the server's message is toasted.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showError();
                ToastUtil.show(msg);
            }
        });
    }

    private void confirmSupple(final CarRecordBean bean) {
        final MyAlertDialog dialog = new MyAlertDialog(this).builder();
        dialog.setTitle(getResources().getString(R.string.warn));
        // The message is built from the record's route and amount; for example, route A and money
        // 2 give 确定为A补票2元吗？.
        dialog.setMsg("确定为" + bean.getRoute() + "补票" + bean.getMoney() + "元吗？");
        dialog.setPositiveButton("补票", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                suppleMentTicket(bean);
            }
        });
        // Cancel passes no listener, so choosing it sends no request.
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    private void suppleMentTicket(final CarRecordBean bean) {
        // The HUD is dismissed in both callbacks, so either outcome ends the wait.
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        params.put("id", bean.getId());
        HttpUtil.getDefault().doPostAsync(URLUtils.suppleMentTicket, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                ToastUtil.show("补票成功");
                // Reloading after a success sends the same request as a pull-to-refresh, so the
                // list shows the server's state after the payment.
                onRefresh();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                // On failure the list is left as it is, and the user can tap the record again to
                // retry.
                ToastUtil.show(msg);
            }
        });
    }
}
