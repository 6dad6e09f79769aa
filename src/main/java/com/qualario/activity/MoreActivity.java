/*
 * Shows the "More" screen through the layout and setup hooks that BaseActivity calls. initView
 * sets the title, makes the back button finish the activity, routes taps on three rows to onClick,
 * and shows the app version after a "V" prefix. onClick opens the FAQ list for one row. The other
 * two rows open XieYActivity, passing a queryKey and a title as extras.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.com.activity.BaseActivity;

public class MoreActivity extends BaseActivity {
	
	private TextView version;
	
	private TextView title;
	
	private RelativeLayout more_aboutUs_btn,more_Fvsm_btn,more_problems_btn;

	@Override
	public int bindLayout() {
		return R.layout.tab_more;
	}

	@Override
	public void initView() {
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("更多");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoreActivity.this.finish();
			}
		});
		
		more_aboutUs_btn=(RelativeLayout) findViewById(R.id.more_aboutUs_btn);
		more_Fvsm_btn=(RelativeLayout) findViewById(R.id.more_Fvsm_btn);
		more_problems_btn=(RelativeLayout) findViewById(R.id.more_problems_btn);
		
		// Passing this works because the activity serves as the View.OnClickListener, so all three
		// rows land in the onClick switch below.
		more_aboutUs_btn.setOnClickListener(this);
		more_Fvsm_btn.setOnClickListener(this);
		more_problems_btn.setOnClickListener(this);
		
		
		version = (TextView) findViewById(R.id.version);
		// When the version cannot be read, getAppVersionName returns "" and the label shows only
		// "V". For example, "1.2.0" is shown as "V1.2.0".
		version.setText("V"+getAppVersionName(this));
		

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}
	
	public void onClick (View view){
		switch(view.getId()){
		 case R.id.more_problems_btn:
			 Intent intent_pro=new Intent(MoreActivity.this,MoreProblemsActivity.class);
			 startActivity(intent_pro);
			 break;
		 case R.id.more_aboutUs_btn:
			 // The about and legal rows share one screen and differ only in the queryKey
			 // ("about_us" or "legal") and the title extras.
			 Intent intent_about=new Intent(MoreActivity.this,XieYActivity.class);
			 intent_about.putExtra("queryKey", "about_us");
			 intent_about.putExtra("title", "关于我们");
			 startActivity(intent_about);
			 break;
		 case R.id.more_Fvsm_btn:
			 Intent intent_fv=new Intent(MoreActivity.this,XieYActivity.class);
			 intent_fv.putExtra("queryKey", "legal");
			 intent_fv.putExtra("title", "法律声明");
			 startActivity(intent_fv);
			 break;
			
		 default:
			 break;
				
		}
		
	}
	
	
	/** 
     * @Description: 获取版本号 
     * @param context 
     * @return 版本名称，获取不到时为空字符串
     */  
    public static String getAppVersionName(Context context) {  
        // Starts as "" so that any exception thrown below leaves an empty result instead of null.
        String versionName = "";  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            // Flags 0 asks for no extra package data, because only versionName is used.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionName = pi.versionName;  
            // A null or empty versionName is turned into "". The caller can therefore concatenate
            // the result without a null check.
            if (versionName == null || versionName.length() <= 0) {  
                return "";  
            }  
        } catch (Exception e) {  
          
        }  
        return versionName;  
    }  
    
}
