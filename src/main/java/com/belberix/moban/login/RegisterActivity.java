/*
 * Second registration step. It takes the phone number verified by LoginCodeActivity from the
 * Intent extra, validates the entered user name and password pair, and posts name, password and
 * number to the Register endpoint. The server's code field decides the outcome: "0" shows a
 * success toast and closes the screen, while "1" or an empty code shows a failure toast. A Handler
 * keyed on message codes can also parse a stored response, save the user's id, name and password
 * into the "passwordFile" preferences and open SelfActivity.
 */
package com.belberix.moban.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.self.bean.User;
import com.belberix.gznews.self.view.SelfActivity;

import java.io.ByteArrayOutputStream;

import org.apache.http.Header;

/**
 * 完成注册
 *
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	//注册界面的组件---返回键，完成注册，用户名，密码，确认密码
	ImageView register1_back;
	Button register_next;
	EditText reg_uname;
	EditText reg_pwd;
	EditText reg_pwdagain;
	String userPwd;
	String userName;
	String userPwd_again;
	String phone;
	SharedPreferences sp;
	String responseMsg=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.register);
		register1_back = (ImageView) findViewById(R.id.reg_back);
		register1_back.setOnClickListener(this);
		register_next = (Button) findViewById(R.id.reg_complete);
		register_next.setOnClickListener(this);
		reg_uname =  (EditText) findViewById(R.id.reg_username);
		reg_pwd = (EditText) findViewById(R.id.reg_password);
		reg_pwdagain = (EditText) findViewById(R.id.reg_passwordagain);
		// Null when the activity is started without the "phone" extra; it is sent as is in the
		// phonenum parameter.
		phone = getIntent().getStringExtra("phone");//获取注册界面跳入的用户注册手机号
		// Private preferences file that the Handler's success branch writes userID, userName and
		// userPwd into.
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}

	/**
	 * Message 0 interprets responseMsg. When its "return" field yields null, the "target" object
	 * is converted to a User, stored, and SelfActivity is opened; the two listed error strings
	 * show a toast. Messages 1 to 3 only show toasts.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
				switch (msg.what) {
				case 0:
					String backMessage = JsonTools.convert2Message("return",responseMsg);
					if (backMessage == null) {
						Intent intent = new Intent();
						User user = JsonTools.convert2user("target",responseMsg);
						// Each value is committed on its own editor, so three separate synchronous
						// writes happen before SelfActivity starts.
						sp.edit().putString("userID",String.valueOf(user.getUserID())).commit();
						sp.edit().putString("userName",user.getUserName()).commit();
						sp.edit().putString("userPwd",user.getUserPwd()).commit();
						intent.setClass(RegisterActivity.this,SelfActivity.class);
						startActivity(intent);
						finish();
					}else if(backMessage.equals("register failed")){
						Toast.makeText(getApplicationContext(), "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}else if (backMessage.equals("have mistake")) {
						Toast.makeText(getApplicationContext(), "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}
				break;
				case 1:
					Toast.makeText(getApplication(), "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
				case 2:
					Toast.makeText(getApplication(), "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
				case 3:
					Toast.makeText(getApplication(), "\ufffd\ufffd\ufffd\u9d71\u01f0\ufffd\ufffd\ufffd\u78e1", Toast.LENGTH_SHORT).show();
				break;
				default:
				break;
			}
		}
	};
	private void registerUser() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("name", userName);
		params.put("password", userPwd);
		params.put("phonenum", phone);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Decodes the bundled default avatar and writes it into the stream as a JPEG at quality
		// 100.
		BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_v1).compress(Bitmap.CompressFormat.JPEG, 100, stream);
		
		client.post("http://api.example/app/api1_0/User/Register", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with any other status code shows nothing.
				if (statusCode == 200) {
					String responseMsg = new String(responseBody);
					String backMessage = JsonTools.convert2Message("code",responseMsg);
					// An empty or missing code shows the failure toast; "0" means registered, "1"
					// means rejected, and any other value shows nothing.
					if (!TextUtils.isEmpty(backMessage)) {
						if ("0".equals(backMessage)){
							System.out.println("response:"+responseMsg);
							JsonTools.convert2user("target", responseMsg);
							Toast.makeText(getApplicationContext(), "注册成功,请登录！", Toast.LENGTH_SHORT).show();
							finish();
						}else if ("1".equals(backMessage)) {
							Toast.makeText(getApplicationContext(), "ע注册失败", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "网络异常"+statusCode, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮，结束此页面
		case R.id.reg_back:
			finish();
			break;
		// 点击完成，校验信息后提交注册
		case R.id.reg_complete:
				//获取用户名和密码
				userName = reg_uname.getText().toString().trim();
				System.out.println("userName:"+userName);
				// Values are trimmed first, so "  abc123  " counts as 6 characters and passes the
				// length checks.
				userPwd = reg_pwd.getText().toString().trim();
				userPwd_again = reg_pwdagain.getText().toString().trim();
				//验证用户名和密码的合法性
				if (userName == null || "" == userName || "".equals(userName)) {
					// The checks run in order: empty name, empty password, under 6 characters,
					// over 16 characters, then mismatch with the confirmation; only the first
					// failure is shown. For example, "abc12" stops at the length check, and
					// "abc123" with "abc124" stops at the mismatch.
					Toast.makeText(getApplication(), "用户名不能为空", Toast.LENGTH_SHORT).show();
				} else if (userPwd == null || "" == userPwd || "".equals(userPwd)) {
					Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (userPwd != null && (userPwd.length() < 6)) {
					Toast.makeText(getApplication(), "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
				} else if (userPwd.length() > 16) {
					Toast.makeText(getApplication(), "密码长度不能多于16位", Toast.LENGTH_SHORT).show();
				} else if (!userPwd.equals(userPwd_again)) {
					Toast.makeText(getApplication(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				} else {
					// Reached only with a non-empty name and a 6- to 16-character password equal
					// to its confirmation.
					registerUser();
				}
				break;
		}
	}
}
