/*
 * Shows a static page from its layout, and the back image closes the activity. onClick handles
 * only that id, and clicks from any other view do nothing.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.belberix.gznews.R;

public class UserProActivity extends Activity implements OnClickListener {
	
	ImageView userpro_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_user_pro);
		userpro_back=(ImageView) findViewById(R.id.userpro_back);
		userpro_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userpro_back:
			
			finish();
			break;

		default:
			break;
		}
		
	}

	

}
