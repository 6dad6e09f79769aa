/*
 * Shows one message passed in under the "notify" extra and, when its read flag is "1", reports it
 * to the server as read. The title, content and time come straight from the bean, and the status
 * request's response and errors are both ignored.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.NotifycationBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;

import java.util.HashMap;
import java.util.Map;

/*
 *通知详情
 */
public class NotifyDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private TextView tv_noti_title, tv_noti_des, tv_noti_time;
    private String messageRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);

        tv_noti_title = getView(R.id.tv_noti_title);
        tv_noti_des = getView(R.id.tv_noti_des);
        tv_noti_time = getView(R.id.tv_noti_time);

        // NotificationActivity puts the bean here as a Serializable.
        NotifycationBean bean = (NotifycationBean) getIntent().getSerializableExtra("notify");
        tv_noti_title.setText(bean.getMeaasgetitle());
        tv_noti_des.setText(bean.getMaeeageContent());
        tv_noti_time.setText(bean.getMessageTime());

        messageRead = bean.getMessageRead();
        // Only a flag of exactly "1" triggers the update; any other value sends nothing.
        if (messageRead.equals("1")) {
            updateMessageStatus(bean.getId());
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title is left blank because the message title is shown in the page body.
        titleBar.setTitle("");
    }

    private void updateMessageStatus(String messageid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfo.getUserId());
        params.put("messageid", messageid);

        // Fire-and-forget: the screen does not change whether this succeeds or fails.
        HttpUtil.getDefault().doPostAsync(URLUtils.updateMessageStatus, params, new CallbackOk() {
            @Override
            public void onResponse(String json) throws Exception {
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {

            }
        });

    }
}
