package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.TalraVik.lyg.AppTest;
import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.AccountRechargeActivity;
import com.TalraVik.lyg.activity.CarCodeActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Job 17, the paid branch: Alipay answers paid (9000), so the app says so, closes the recharge screen and the
 * ride-code screen asks for the balance again; the server credits only on the payment service's notice, which
 * never comes here, so the balance and the ride-code screen stay as they were.
 */
public class PaidRechargeTest extends AppTest {

    @After
    public void unpaid() {
        PayTask.answer = "6001";
    }

    @Test
    public void paidAnswerClosesRechargeButServerDoesNotCredit() {
        JsonObject u = loginSeedUser();
        u.addProperty("validationQrCode", "1");
        u.addProperty("usermoney", 5.0);
        UserInfo.setValidationQrCode("1");
        PayTask.answer = "9000";

        ActivityController<CarCodeActivity> c = build(CarCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarCodeActivity.class));
        CarCodeActivity code = c.get();
        await("the low-balance state", () -> code.findViewById(R.id.lay_car_account).getVisibility() == View.VISIBLE);
        code.findViewById(R.id.iv_scan_chongzhi).performClick();
        Intent toRecharge = Shadows.shadowOf(code).getNextStartedActivityForResult().intent;

        AccountRechargeActivity recharge = start(AccountRechargeActivity.class, toRecharge);
        recharge.findViewById(R.id.lay_zhifubao).performClick();
        recharge.findViewById(R.id.iv_recharge).performClick();
        await("the recharge screen to close", recharge::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(recharge).getResultCode());
        assertEquals("0", server.store.table("payments").get(0).get("paid").getAsString());

        code.findViewById(R.id.lay_car_account).setVisibility(View.GONE); // hidden here so the new answer shows itself
        Shadows.shadowOf(code).receiveResult(toRecharge, Activity.RESULT_OK, null);
        await("the balance asked again", () -> code.findViewById(R.id.lay_car_account).getVisibility() == View.VISIBLE);
        assertEquals(5.0, u.get("usermoney").getAsDouble(), 0.001);
        assertEquals(View.GONE, code.findViewById(R.id.lay_car_code).getVisibility());
        c.pause().stop().destroy();
    }
}
