/*
 * Wires the activity's FragmentTabHost. The constructor finds it, sets it up with the activity's
 * support fragment manager and content container, and adds one tab per entry of mTabHostFragments.
 * Index i pairs the fragment class with mTabHostTextIds[i] for both the tab tag and its label, so
 * both arrays must keep the same length and order. The activity's layout must already be set when
 * the constructor runs, since it uses findViewById.
 */
package com.TalraVik.lyg.view;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.fragment.ShopCarFragment;
import com.TalraVik.lyg.fragment.ShopHomeFragment;
import com.TalraVik.lyg.fragment.ShopMineFragment;
import com.TalraVik.lyg.fragment.ShopOrderFragment;

/**
 * Bottom tabs of the shop: home, cart, orders and mine, at 0 to 3. Like BottomTabHost it needs a
 * FragmentTabHost R.id.bottom_tabHost in the activity's layout, with the pages shown in
 * R.id.center_content.
 */
public class ShopTabHost {
    /**
     * The array order fixes the tab indexes that setCurrentTab takes.
     */
    public static Class[] mTabHostFragments = {ShopHomeFragment.class, ShopCarFragment.class,
            ShopOrderFragment.class, ShopMineFragment.class};

    private AppCompatActivity mParent;
    private LayoutInflater mLayoutInflater;
    private FragmentTabHost mTabHost;
    private int[] mTabHostTextIds = {R.string.view_shop_tab_home, R.string.view_shop_tab_car,
            R.string.view_shop_tab_order, R.string.view_shop_tab_mine};

    public ShopTabHost(AppCompatActivity parent) {
        this.mParent = parent;
        this.mLayoutInflater = LayoutInflater.from(mParent);
        this.mTabHost = (FragmentTabHost) mParent.findViewById(R.id.bottom_tabHost);
        this.mTabHost.setup(mParent, mParent.getSupportFragmentManager(), R.id.center_content);
        // A null divider drawable leaves no lines between the tabs.
        this.mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTabHostFragments.length; i++) {
            // The tab tag is the localized tab title, so the titles must differ from each other.
            this.mTabHost.addTab(mTabHost.newTabSpec(mParent.getString(mTabHostTextIds[i]))
                    .setIndicator(getTabItemView(i)), mTabHostFragments[i], null);
        }
    }

    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.view_shop_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.shop_tab_image);
        // Every tab shows the same icon resource, so only the text tells the tabs apart.
        imageView.setImageResource(R.drawable.view_shop_tab_icon);
        TextView textView = (TextView) view.findViewById(R.id.shop_tab_text);
        textView.setText(mTabHostTextIds[index]);
        return view;
    }

    public void setCurrentTab(int tabIndex) {
        // TabHost ignores an index outside 0 to 3, so the current tab stays unchanged.
        this.mTabHost.setCurrentTab(tabIndex);
    }
}
