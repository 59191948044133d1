/*
 * Shows a splash screen, then hands off to the login screen. On tablets with a large welcome
 * layout configured, it uses that layout. Otherwise it uses the standard layout and sets its
 * background from the login info. Each resume posts a 500 ms delayed task, and the isFirst flag
 * lets only the first task that runs open LoginActivity and finish this activity.
 */
package com.sk.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sk.cfw.chenksoft.R;
import com.sk.customize.SKUtil;
import com.sk.util.DeviceInfo;

public class welcome  extends BaseActivity {
	private boolean isFirst = true;
	private RelativeLayout rl_welcome_bg;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        if (DeviceInfo.isPad(this) && SKUtil.r_welcome_large !=0) {
        	 setContentView(SKUtil.r_welcome_large);
		}else{
			setContentView(R.layout.welcome);
	        rl_welcome_bg = (RelativeLayout) findViewById(com.sk.customize.R.id.rl_welcome_bg);
	        rl_welcome_bg.setBackgroundResource(SKUtil.GetLoginInfo("chenksoft3").getWelcome_bg_id());
		}
       
    }
	@Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable(){  
            public void run() {  
            	//判断是否是第一次执行  
                if (isFirst == true) {  
                    //第一次执行时进入登录界面     
                	isFirst = false;
                	Intent intent = new Intent(); 
                	intent.setClass(welcome.this, LoginActivity.class); 
                	startActivity(intent); 
                	finish();

                } 
            }  
        }, 500); 
    }
}
