/*
 * Fragment that shows one WebView and loads the URL given to newInstance. The URL travels in the
 * arguments bundle under "url", so the framework keeps it when it recreates the fragment. When
 * createSubView runs, WebViewUtil.ClientWebView sets up the inflated WebView with that URL and the
 * hosting activity.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.base.WebViewUtil;

public class BaseWebViewFragment extends BaseFragment {

    private View view;
    private WebView mWebView;
    private WebViewUtil webUtil;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_webview, null);
        mWebView = (WebView) view.findViewById(R.id.pfWebView);
        webUtil = new WebViewUtil();
        webUtil.ClientWebView(mWebView, getArguments().getString("url"), getActivity());
        return view;
    }

    /**
     * Create the fragment through this method: createSubView reads the "url" argument, and a
     * fragment built without arguments has none.
     */
    public static BaseWebViewFragment newInstance(String url) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
