package com.TalraVik.lyg.adapter;

import android.content.Context;

import java.util.List;

/**
 * The pictures of a goods detail, one row per picture address. It is UnusedDea under the name the
 * detail screens use.
 */
public class UnusedTaoDetailAdapter extends UnusedDea {

    public UnusedTaoDetailAdapter(Context context, List<String> imgUrls) {
        super(context, imgUrls);
    }
}
