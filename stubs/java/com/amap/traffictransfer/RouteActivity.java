// Stand-in for the AMap transfer-planning screen com.amap.traffictransfer.RouteActivity (a module the code names, not shipped): shows the start and end it was given.
package com.amap.traffictransfer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lists the start and end it was started with (the extras mStartPointLat, mStartPointLong,
 * mEndPointLat, mEndPointLong, as strings), one per line.
 */
public class RouteActivity extends Activity {

    private static final String[] KNOWN = {"mStartPointLat", "mStartPointLong", "mEndPointLat", "mEndPointLong"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("路线规划");
        TextView text = new TextView(this);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setText(describe(getIntent() != null ? getIntent().getExtras() : null));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /** The start and end extras it was given, one "name: value" per line. */
    private static String describe(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        for (String key : KNOWN) {
            if (extras != null && extras.containsKey(key)) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(key).append(": ").append(extras.get(key));
            }
        }
        return sb.length() > 0 ? sb.toString() : "(无参数)";
    }
}
