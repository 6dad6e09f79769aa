/*
 * Shows an account's transaction history as a paged list, 20 rows per request, and opens a detail
 * screen for a tapped row. initView reads the account id from the launching intent and loads page
 * 1 through getqueryList, which replaces the list. Pulling up runs onLoadMore, which asks
 * getqueryList1 for the page after pageNum and appends it. Both fetches post a signed JSON request
 * to the same endpoint, show a wait dialog, and close it in each response path. Refresh and
 * load-more start 2 seconds later through mHandler.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.MyChongZhiAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.AccountTransDetail;
import com.qualario.bean.entity.AccountTransDetailResData;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.AccountTransDetailReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细
 */
public class AccountDetailsActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout title_back;
    private TextView title_tx;
    private XListView recharge_List;
    private MyChongZhiAdapter chongZhiAdapter;
    /**
     * Rows behind the adapter. getqueryList replaces them all, and getqueryList1 adds to them,
     * creating the list first if it is still null.
     */
    private List<AccountTransDetail> lists;
    private TextView arrow_tx;
    private ImageView ima_arrow;
    /**
     * Used only to delay refresh and load-more by 2000 ms.
     */
    private Handler mHandler;
    /**
     * Current page number as a decimal string. It is reset to "1" on refresh, set by getqueryList1
     * to each page it loads, and read by onLoadMore to work out the next page.
     */
    private String pageNum;
    /**
     * Empty-state view. It is hidden when a first-page request succeeds with rows, and shown when
     * that request returns no rows or fails.
     */
    private RelativeLayout layout;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Account id taken from the launching intent's "accountId" extra and sent as accountNo in
     * every page request.
     */
    String accountNo;

    @Override
    public int bindLayout() {

        return R.layout.account_details_layout;
    }

    @Override
    public void initView() {
        accountNo = getIntent().getStringExtra("accountId");
        title_tx = (TextView) findViewById(R.id.title_textview);
        title_back = (LinearLayout) findViewById(R.id.title_back_btn);
        title_back.setOnClickListener(this);
        ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
        ima_arrow.setOnClickListener(this);
        arrow_tx = (TextView) findViewById(R.id.arrow_tx);
        recharge_List = (XListView) findViewById(R.id.recharge_List);
        // Both pull directions are enabled; their callbacks are onRefresh and onLoadMore below.
        recharge_List.setPullLoadEnable(true);
        recharge_List.setPullRefreshEnable(true);
        recharge_List.setXListViewListener(this);
        mHandler = new Handler();
        // The first page is requested as soon as the views exist, and later page numbers are
        // worked out from this string.
        pageNum = "1";
        getqueryList(accountNo, pageNum);

        recharge_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountTransDetail accountTransDetail = (AccountTransDetail) parent
                        .getItemAtPosition(position);
                // Copies the tapped row's amount, type, time, order id, payment name and checked
                // status into extras for MyAccountDetailActivity.
                Intent intent = new Intent(AccountDetailsActivity.this, MyAccountDetailActivity.class);
                intent.putExtra("jyje", accountTransDetail.getAmountReal());
                intent.putExtra("jylx", accountTransDetail.getTranType());
                intent.putExtra("jysj", accountTransDetail.getAddTime());
                intent.putExtra("jylsh", accountTransDetail.getOrderId());
                intent.putExtra("bz", accountTransDetail.getPayName());
                intent.putExtra("jyzt", accountTransDetail.getCheckedStatus());
                AccountDetailsActivity.this.startActivity(intent);

            }
        });
        layout = (RelativeLayout) findViewById(R.id.layout);
    }

    @Override
    public void doBusiness(Context mContext) {
        title_tx.setText("账户明细");

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "BaseActivity-->onPause()");
        // Closes the wait dialog so it does not stay open while the screen is paused, even if a
        // request has not answered yet.
        UmpHttpProgress.closeWaiteDialog(this);
    }

    @Override
    public void onClick(View v) {
        // ima_arrow is also registered with this listener, but its id falls into default and
        // nothing happens.
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @param accountId 账号id
     * @Description: 查询账户明细
     */
    private void getqueryList(String accountId, String page) {
        // Builds a page request of size 20. initView and onRefresh pass page "1", and this method
        // never changes pageNum.
        AccountTransDetailReqData req = new AccountTransDetailReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setAccountNo(accountId);
        req.setPage(page);
        req.setSize("20");
        req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
        try {
            // The sign is computed from req only after every other field is set. If signing
            // throws, the exception is only printed, the progress dialog is not shown and the
            // request is still posted.
            req.setSign(Signature.getSign(req));
            UmpHttpProgress.showProgress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.example/appService/account/transdetail", json,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        Log.i("/***/", data);
                        JsonRootBean bean = null;
                        // A body that cannot be parsed ends the callback after closing the dialog,
                        // so nothing on screen changes.
                        try {
                            bean = JsonUtils.stringToJsonBean(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);
                            return;
                        }
                        // base is decoded before the result check because the error branch reads
                        // its error text.
                        AccountTransDetailResData base = JsonUtils.fromJson(bean.getResponse(), AccountTransDetailResData.class);
                        if ("ok".equals(bean.getResult())) {
                            // The empty-state view is hidden first and shown again only when the
                            // new list is null or empty, so it matches the latest first page.
                            layout.setVisibility(View.GONE);

                            lists = base.getDataList();
                            // A new adapter replaces the old one, dropping any pages that
                            // load-more appended earlier.
                            chongZhiAdapter = new MyChongZhiAdapter(lists, AccountDetailsActivity.this);
                            recharge_List.setAdapter(chongZhiAdapter);
                            if (lists == null || lists.size() == 0) {
                                layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(AccountDetailsActivity.this, base.getErrorText());
                        }
                        UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);
                    }

                    @Override
                    public void onError(String meg) {
                        super.onError(meg);
                        Toast.makeText(AccountDetailsActivity.this, meg, 0).show();
                        UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);
                        // A failed first-page request shows the empty-state view over whatever
                        // rows are on screen.
                        layout.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Appends one page to the rows already shown. pageNum takes the requested page only once
     * the response reports success.
     */
    private void getqueryList1(String accountId, final String page) {
        // Same request as getqueryList, with the page number chosen by onLoadMore.
        AccountTransDetailReqData req = new AccountTransDetailReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setAccountNo(accountId);
        req.setPage(page);
        req.setSize("20");
        req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
        try {
            req.setSign(Signature.getSign(req));
            UmpHttpProgress.showProgress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.example/appService/account/transdetail", json,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        Log.i("/***/", data);
                        JsonRootBean bean = null;
                        try {
                            bean = JsonUtils.stringToJsonBean(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);
                            return;
                        }
                        AccountTransDetailResData base = JsonUtils.fromJson(bean.getResponse(), AccountTransDetailResData.class);
                        if ("ok".equals(bean.getResult())) {
                            // Because this runs only on "ok", a failed or rejected load leaves
                            // pageNum unchanged. For example, pageNum "2" asks for "3", and after
                            // an error the next pull-up asks for "3" again.
                            pageNum = page;
                            // An empty page still counts as loaded, so pageNum moves past it while
                            // the user sees the no-more-data toast.
                            if (base.getDataList() == null || base.getDataList().size() == 0) {
                                Toast.makeText(AccountDetailsActivity.this, "没有更多数据了", 0).show();
                            }
                            // lists is still null if no first page has succeeded yet, so it is
                            // created here before appending.
                            if (lists == null) {
                                lists = new ArrayList<AccountTransDetail>();
                            }
                            if (base.getDataList() != null) {
                                lists.addAll(base.getDataList());
                            }
                            chongZhiAdapter = new MyChongZhiAdapter(lists, AccountDetailsActivity.this);
                            recharge_List.setAdapter(chongZhiAdapter);
                            // Setting a new adapter resets the scroll, so the list is moved to its
                            // last position. For example, a count of 41 selects position 40.
                            int position = recharge_List.getCount();
                            recharge_List.setSelection(position - 1);
                        } else {
                            ToastUtils.showToast(AccountDetailsActivity.this, base.getErrorText());
                        }
                        UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);
                    }

                    @Override
                    public void onError(String meg) {
                        super.onError(meg);
                        // The empty-state view is not touched here, so rows from earlier pages
                        // stay visible.
                        Toast.makeText(AccountDetailsActivity.this, meg, 0).show();
                        UmpHttpProgress.closeWaiteDialog(AccountDetailsActivity.this);

                    }
                });

    }

    /**
     * Hides both pull indicators and labels the refresh time.
     */
    private void onLoad() {
        recharge_List.stopRefresh();
        recharge_List.stopLoadMore();
        recharge_List.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum is reset to "1" before the request, so the next load-more asks for page
                // 2.
                pageNum = "1";
                getqueryList(accountNo, pageNum);
                // onLoad runs right after the request is issued rather than from its callback, so
                // the indicator closes without waiting for the response.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("==============" + pageNum);
                // pageNum must hold a decimal string. For example, "4" becomes a request for page
                // "5".
                int i = Integer.parseInt(pageNum);
                i++;
                getqueryList1(accountNo, String.valueOf(i));
                onLoad();
            }
        }, 2000);

    }

}
