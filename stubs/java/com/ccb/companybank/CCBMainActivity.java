// Stand-in for the China Construction Bank SDK screen (com.ccb.companybank.CCBMainActivity): no bank SDK here; it shows the address it was sent to open.
package com.ccb.companybank;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Started with the extra "posturl" (the bank page the app would open). Shows that address as
 * text; back closes it.
 */
public class CCBMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextIsSelectable(true);
        String url = getIntent().getStringExtra("posturl");
        text.setText(url == null ? "" : url);
        setContentView(text);
        setTitle("CCB");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
