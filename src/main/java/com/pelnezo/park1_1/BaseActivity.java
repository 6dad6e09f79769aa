/*
 * Base Activity that holds title-bar and tab view fields for subclasses to look up and assign. It
 * shows or hides a shared loading indicator through LoadingUtil.
 */
package com.pelnezo.park1_1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnezo.utils.LoadingUtil;
import com.pelnezo.utils.ResourceUtil;

public class BaseActivity extends Activity {
	
	TextView mTitle;
	ImageView mRightImg;
	View mBack;
	
	protected TextView tv_tab01, tv_tab02;
    protected View lin_tab_change;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	void showProgress() {
		// The message string id is resolved by its name "loading" at run time.
		LoadingUtil.show(this,
				ResourceUtil.getStringId(getApplicationContext(), "loading"));
	}

	void cancelProgress() {
		LoadingUtil.cancel();
	}	

}
