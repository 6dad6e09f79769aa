/*
 * Shows the shop's cart page in a WebView, loading a shop URL built from the current user id.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.BaseWebViewFragment;
import com.TalraVik.lyg.base.WebViewUtil;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.utils.URLUtils;

public class ShopCarFragment extends BaseWebViewFragment {
    private WebView mWebView;
    private View view;
    private WebViewUtil webUtil;

    /**
     * Builds its view in onCreateView itself instead of createSubView, as BaseWebViewFragment is
     * the parent here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_car, container, false);
        mWebView = (WebView) view.findViewById(R.id.pfWebView);
        webUtil = new WebViewUtil();
        // The user id goes into the query unencoded, followed by the fixed parameters
        // titleHeight=16 and isBack=0.
        webUtil.ClientWebView(mWebView, URLUtils.SHOP_URL + "/cars?userId=" + UserInfo.getUserId() + "&titleHeight=16&isBack=0", getActivity());
        return view;
    }
}
