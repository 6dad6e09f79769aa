package com.qualario.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualario.common.BaseActivityManage;

import java.util.Map;

/**
 * Base of the older screens, on the IBaseActivity contract: the layout from bindLayout, then
 * initView and doBusiness at creation, resume on each resume and destroy at the end. Clicks of the
 * views a screen registers go to its onClick.
 */
public abstract class BaseActivity extends BaseActivityManage implements IBaseActivity, View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        initView();
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * Opens cls with the given texts as extras (none for null); finish closes this screen.
     */
    public void jump2Activity(Activity from, Class<?> cls, Map<String, String> extras, boolean finish) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        from.startActivity(intent);
        if (finish) {
            from.finish();
        }
    }
}
