package com.TalraVik.lyg.activity;

import android.os.Bundle;

/**
 * 使用说明
 * The usage instructions of the ride code: the help text SpanTextActivity shows for helpFlag "6".
 */
public class InstructionsActivity extends SpanTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SpanTextActivity reads the flag from the intent in onCreate, so it is set before.
        if (getIntent().getStringExtra("helpFlag") == null) {
            getIntent().putExtra("helpFlag", "6");
        }
        super.onCreate(savedInstanceState);
    }
}
