package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.BaseFragment;

/**
 * 扫码乘车
 * The page of the bottom bar's scan tab. Tapping that tab opens the ride code directly, so this
 * page only shows when the home screen is opened on tab 1; its button does the same as the tab.
 */
public class SaoMaFragment extends BaseFragment {

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sao_ma, container, false);
        TextView tv_saoma_go = (TextView) view.findViewById(R.id.tv_saoma_go);
        tv_saoma_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).scanCar();
            }
        });
        return view;
    }
}
