/*
 * Lets a user change their password. The user id and current password arrive as Intent extras, the
 * new password and its confirmation are validated on the completion tap, and a request to
 * ModifyPassword carries the id, old password and new password. A server code of "0" shows success
 * and closes the screen; "1", an empty code or a network failure shows the failure toast.
 */
package com.belberix.moban.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.home.utils.JsonTools;

import org.apache.http.Header;

public class ResetPwdActivity extends Activity {
	// 此页面显示重新设置密码界面
	private Button finishview;
	private EditText et_new_pass, et_new_confirm_pass;
	private String userId,oldPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.activity_reset_pwd);
		// Both extras are sent unchanged as id and oldPassword, so the caller must supply them; a
		// missing extra is null.
		userId = getIntent().getStringExtra("userId");
		oldPwd = getIntent().getStringExtra("oldPwd");
		findViewById(R.id.cp_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						ResetPwdActivity.this.finish();
					}
				});
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_confirm_pass = (EditText) findViewById(R.id.et_new_confirm_pass);
		finishview = (Button) findViewById(R.id.cp_complete);
		finishview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeReset();
			}
		});
	}
	public void completeReset() {
		String newPwd = et_new_pass.getText().toString().trim();
		String confirmPwd = et_new_confirm_pass.getText().toString().trim();
		// Either field empty shows the empty-password toast. Otherwise the same order as
		// registration applies: under 6 characters, over 16, then mismatch. For example,
		// "abcdefghijklmnopq" (17 characters) is rejected as too long.
		if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
			if (newPwd.length() < 6) {
				Toast.makeText(getApplication(), "密码长度不能少于6位",
						Toast.LENGTH_SHORT).show();
			} else if (newPwd.length() > 16) {
				Toast.makeText(getApplication(), "密码长度不能多于16位",
						Toast.LENGTH_SHORT).show();
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(getApplicationContext(), "两次输入不一致",
						Toast.LENGTH_SHORT).show();
			} else {
				resetPassword(newPwd);
			}
		} else {
			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}
	public void resetPassword(String newPwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		System.out.println("用户ID"+userId);
		params.put("id", userId);
		params.put("oldPassword", oldPwd);
		params.put("password", newPwd);
		client.post("http://api.example/app/api1_0/User/ModifyPassword", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						LogUtils.e("___________"+new String(responseBody));
						// Other status codes in the success callback show nothing.
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							String backMessage = JsonTools.convert2Message("code",responseMsg);
							// Only "0" closes the screen; non-empty codes other than "0" and "1"
							// show nothing.
							if (!TextUtils.isEmpty(backMessage)) {
								if ("0".equals(backMessage)){
									Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
									finish();
								}else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
								}
							}else {
								Toast.makeText(getApplication(), "修改失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
						Toast.makeText(getApplicationContext(), "修改失败",Toast.LENGTH_SHORT).show();
					}
				});
	}
}
