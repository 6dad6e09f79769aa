package com.TalraVik.lyg.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TalraVik.lyg.activity.CertificationActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.bean.UserInfo;

/**
 * Base of the app's fragments. onCreateView asks the subclass for its root view through
 * createSubView, keeps that root, and then calls initViews with it; getView(int) searches that
 * kept root, so it already works inside initViews, before onCreateView has returned. The root is
 * made once per fragment: when a tab host detaches and re-attaches the fragment, the kept root is
 * shown again (HomeFragment registers with EventBus in createSubView and never unregisters).
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    /**
     * Inflates and returns the fragment's root view.
     */
    protected abstract View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called right after createSubView with the view it returned. Does nothing here.
     */
    protected void initViews(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createSubView(inflater, container, savedInstanceState);
            if (mRootView != null) {
                initViews(mRootView);
            }
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Finds a view in the root made by createSubView, cast to the caller's type.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        if (mRootView == null) {
            return null;
        }
        return (T) mRootView.findViewById(id);
    }

    protected void launchActivity(Class<?> cls) {
        launchActivity(cls, null);
    }

    /**
     * Starts cls with the bundle's entries as intent extras.
     */
    protected void launchActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Returns true only for a user who is logged in and certified. Otherwise it has already
     * launched the login or the certification screen and returns false.
     */
    protected boolean checkCer() {
        if (!UserInfo.isLogin()) {
            launchActivity(LoginActivity.class);
            return false;
        }
        if (!UserInfo.isRzbz()) {
            launchActivity(CertificationActivity.class);
            return false;
        }
        return true;
    }
}
