/*
 * Shows the shop's order page in a WebView, loading a shop URL built from the current user id.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.base.WebViewUtil;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.utils.URLUtils;

public class ShopOrderFragment extends BaseFragment {
    private WebView mWebView;
    private View view;
    private WebViewUtil webUtil;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_order, container, false);
        mWebView = (WebView) view.findViewById(R.id.pfWebView);
        webUtil = new WebViewUtil();
        // The user id goes into the query unencoded, followed by the fixed parameters
        // titleHeight=16 and isBack=0, the same as on the cart page.
        webUtil.ClientWebView(mWebView, URLUtils.SHOP_URL + "/order?userId=" + UserInfo.getUserId() + "&titleHeight=16&isBack=0", getActivity());
        return view;
    }

}
