/*
 * Inflates its layout and returns it as the fragment's view, with no data loading and no
 * listeners.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.LicensePlateAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class NoLicensePlateFragment extends BaseFragment {
    private View view;
    private EasyRecyclerView mRecyclerView;
    private int pageIndex = 1;
    private LicensePlateAdapter licensePlateAdapter;

    /**
     * Factory that takes no arguments, so the fragment gets no Bundle.
     */
    public static NoLicensePlateFragment newInstance() {
        return new NoLicensePlateFragment();
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        // attachToRoot is false, so the returned view is attached to container by the caller.
        view = inflater.inflate(R.layout.fragment_no_licence, container, false);
        return view;
    }
}
