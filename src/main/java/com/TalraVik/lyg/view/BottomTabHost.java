/*
 * Builds MainActivity's bottom bar of three tabs, each with an inflated icon-and-label indicator
 * and a fragment shown in the activity's center_content container. The three arrays are matched by
 * tab index. After the tabs are added, each tab's click handler is replaced. The home tab posts a
 * scroll-to-top event when already selected, the scan tab calls the activity instead of switching,
 * and the mine tab switches directly. The activity layout must contain bottom_tabHost and
 * center_content.
 */
package com.TalraVik.lyg.view;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.MainActivity;
import com.TalraVik.lyg.fragment.HomeFragment;
import com.TalraVik.lyg.fragment.MineFragment;
import com.TalraVik.lyg.fragment.SaoMaFragment;

import org.greenrobot.eventbus.EventBus;

public class BottomTabHost {
	/**
	 * Fragment class for each tab, by tab index.
	 */
	public static Class[] mTabHostFragments = {HomeFragment.class, SaoMaFragment.class, MineFragment.class};
	
	private MainActivity mParent = null;
	private LayoutInflater mLayoutInflater = null;
	private FragmentTabHost mButtomTabHost = null;
	private int[] mTabHostImageIds = {R.drawable.sel_tab1_red, R.drawable.sel_tab2_red, R.drawable.sel_tab3_red};
	private int[] mTabHostTextIds = {R.string.shouye, R.string.saomachengche, R.string.wode};
	
	public BottomTabHost(final MainActivity parent){
		this.mParent = parent;
		this.mLayoutInflater = LayoutInflater.from(mParent);
		this.mButtomTabHost = (FragmentTabHost) mParent.findViewById(R.id.bottom_tabHost);
		// setup must run before addTab.
		this.mButtomTabHost.setup(mParent, mParent.getSupportFragmentManager(), R.id.center_content);
		this.mButtomTabHost.getTabWidget().setDividerDrawable(null);
		
		int tabSize = mTabHostImageIds.length;
		for(int i=0; i<tabSize; i++) {
			// The tab tag is the label text, and the fragment is created without arguments.
			this.mButtomTabHost.addTab(mButtomTabHost.newTabSpec(mParent.getString(mTabHostTextIds[i])).setIndicator(getTabItemView(i)), mTabHostFragments[i], null);
		}

        //此处是响应首页按钮的监听
		this.mButtomTabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already-selected home tab posts the "scollTop" string on the default
				// EventBus rather than reselecting it.
				if (mButtomTabHost.getCurrentTab() == 0) {
					EventBus.getDefault().post("scollTop");
				} else {
					setCurrentTab(0);
				}
			}
		});

        //响应扫一扫按钮的监听
		this.mButtomTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With this listener, tapping tab 1 never selects it; the activity handles the
				// tap.
				parent.scanCar();
			}
		});
		//响应我的按钮的监听
		this.mButtomTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(2);
			}
		});
	    
	}
	
	private View getTabItemView(int index) {
		View view = null;
		// Index 1 uses bottom_tab_item and indices 0 and 2 use bottom_tab_item1. Both layouts need
		// tab_image and tab_text.
		if (index % 2 == 0) {
			view = mLayoutInflater.inflate(R.layout.bottom_tab_item1, null);
		} else {
			view = mLayoutInflater.inflate(R.layout.bottom_tab_item, null);
		}
		
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
		imageView.setImageResource(mTabHostImageIds[index]);

		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTabHostTextIds[index]);
		
		return view;
	}
	
	public void setCurrentTab(int tabIndex) {
		this.mButtomTabHost.setCurrentTab(tabIndex);
	}
}
