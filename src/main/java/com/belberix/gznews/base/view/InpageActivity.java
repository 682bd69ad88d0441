/*
 * Base activity whose RestLogin handles an expired login: it removes the three stored login keys,
 * tells the user, opens SelfActivity and closes the current page.
 */
package com.belberix.gznews.base.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belberix.gznews.self.view.SelfActivity;

/**
 * 内页的基类
 */
public class InpageActivity extends Activity {
	// 登录已过期：清除保存的登录信息，回到登录页
	public void RestLogin() {
		getSharedPreferences("passwordFile", MODE_PRIVATE).edit().remove("userID")
				.remove("userName").remove("userPwd").commit();
		Toast.makeText(getApplicationContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, SelfActivity.class));
		finish();
	}
}
