/*
 * The self page shows the stored user name or a not-logged-in label and logs in against the user
 * endpoint. It also opens the registration, comments, password reset, settings and user-profile
 * pages. It shares the passwordFile preferences with InpageActivity and NotificateService: login
 * writes userID, userName and userPwd there, and the reset page is handed the stored id and
 * password.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.self.bean.User;
import com.belberix.moban.login.LoginCodeActivity;
import com.belberix.moban.login.ResetPwdActivity;

import org.apache.http.Header;

/**
 * 我的：登录及各项入口
 */
public class SelfActivity extends Activity implements OnClickListener {
	EditText self_username, self_password;
	TextView self_name;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_self);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		self_username = (EditText) findViewById(R.id.self_username);
		self_password = (EditText) findViewById(R.id.self_password);
		self_name = (TextView) findViewById(R.id.self_name);
		// The label reflects a login saved in an earlier session.
		self_name.setText(sp.getString("userName", "未登录"));
		// Each of these views is routed to onClick below, so an id added here needs a matching
		// case there.
		int[] ids = { R.id.self_login, R.id.self_register, R.id.self_mytalk, R.id.self_resetpwd,
				R.id.self_set, R.id.self_userpro };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_login:
			login();
			break;
		case R.id.self_register:
			startActivity(new Intent(this, LoginCodeActivity.class));
			break;
		case R.id.self_mytalk:
			startActivity(new Intent(this, Self_mytalkActivity.class));
			break;
		case R.id.self_resetpwd:
			Intent intent = new Intent(this, ResetPwdActivity.class);
			// Without a stored login, both extras are empty strings, not null.
			intent.putExtra("userId", sp.getString("userID", ""));
			intent.putExtra("oldPwd", sp.getString("userPwd", ""));
			startActivity(intent);
			break;
		case R.id.self_set:
			startActivity(new Intent(this, SetActivity.class));
			break;
		case R.id.self_userpro:
			startActivity(new Intent(this, UserProActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// Input is trimmed, so a field of spaces alone counts as empty and is rejected before any
		// request.
		String userName = self_username.getText().toString().trim();
		String userPwd = self_password.getText().toString().trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
			Toast.makeText(getApplicationContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("name", userName);
		params.put("password", userPwd);
		client.post("http://api.example/app/api1_0/User/Login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseMsg = new String(responseBody);
				// Only code "0" counts as success. Any other code, including a missing one, is
				// reported as a wrong name or password.
				if ("0".equals(JsonTools.convert2Message("code", responseMsg))) {
					User user = JsonTools.convert2user("target", responseMsg);
					// userID is stored as text, so readers use getString; for example, id 1 is
					// saved as "1".
					sp.edit().putString("userID", String.valueOf(user.getUserID())).commit();
					sp.edit().putString("userName", user.getUserName()).commit();
					sp.edit().putString("userPwd", user.getUserPwd()).commit();
					self_name.setText(user.getUserName());
				} else {
					Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a network failure, the toast shows the HTTP status code.
				Toast.makeText(getApplicationContext(), "网络异常" + statusCode, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
