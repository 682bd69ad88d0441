/*
 * Shows the about screen: a title made from the app name and the installed version name prefixed
 * with "V", read from PackageManager. The back view closes the activity.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belberix.gznews.R;

public class Set_about1Activity extends Activity {
	TextView title,tvaboutty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_set_about);
		tvaboutty=(TextView) findViewById(R.id.set_about_type);
		title=(TextView) findViewById(R.id.textView1_about);
		title.setText("关于"+getResources().getString(R.string.app_name));
		try {
			// Looks up this app's own package. If the lookup fails, the error is only logged and
			// the version text keeps its layout default.
			String versionname=getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			tvaboutty.setText("V"+versionname);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.set_about_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	
	
}
