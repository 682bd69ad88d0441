/*
 * Drives the first registration step. The code-request tap asks the server whether the phone
 * number is already registered; only if it is not does the code check the number's format, request
 * an SMS code and start a 60-second resend countdown. The register tap sends the typed code for
 * verification, and a successful check opens RegisterActivity with the number. Network callbacks
 * and the countdown thread report back through two Handlers using integer message codes. The phone
 * field is the state shared between the taps and those handlers.
 */
package com.belberix.moban.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_getcode)
public class LoginCodeActivity extends Activity implements View.OnClickListener{
	/**
	 * The whole string must match: 11 digits, a leading 1, then 3, 4, 5, 7 or 8. "13812345678"
	 * passes, while "12812345678" and the 12-digit "138123456789" fail.
	 */
	private static final String RULE = "^1(3|5|7|8|4)\\d{9}";
	private static final String CODE = "86";
	private static final int RETRY_INTERVAL = 60;
	/**
	 * Seconds left on the resend countdown. The worker thread decrements it while the main thread
	 * reads it for the label, and message -8 restores it to RETRY_INTERVAL.
	 */
	private int time = RETRY_INTERVAL;

	/**
	 * Overwritten by each tap on either button, so the number forwarded to RegisterActivity is the
	 * one read at the last tap.
	 */
	String phone = null;	
	String urlStr = "";
	List<NameValuePair> params = null;
	JSONObject jsonObject = null;
	@ViewInject(R.id.getcode_username)
	private EditText etPhoneNum;
	@ViewInject(R.id.regist_get_code)
	private EditText etIdentifyNum;
	@ViewInject(R.id.tv_register_next)
	private Button tv_register;
	@ViewInject(R.id.tv_regist_code)
	private TextView tv_code;
	@ViewInject(R.id.getcode_textView1)
	private TextView title;
	private Dialog pd;
	private boolean ready;
	ImageView get_login_back;
	private BroadcastReceiver smsReceiver;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				checkPhoneNum(phone, CODE);
			} else if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "手机已被注册过！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ViewUtils.inject, which sets the content view from the ContentView
		// annotation; Android rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		// Fills the ViewInject fields, so init has to run after it.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title.setText("注册");
		etPhoneNum.setText("");
		get_login_back = (ImageView) findViewById(R.id.getcode_login_back);
		get_login_back.setOnClickListener(this);
	}

	@OnClick(R.id.tv_register_next)
	private void register(View view) {
		phone = etPhoneNum.getText().toString().trim();
		String verificationCode = etIdentifyNum.getText().toString().trim();
		//验证号码以及验证码合法性
		if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号");
		} else if (!TextUtils.isEmpty(verificationCode)) {
			// vt 0 is the same type value that sendCode sends; the result comes back on handler as
			// 2 (verified) or 3 (wrong code).
			SMSUtils.CheckCode("http://api.example/app/api1_0/user/cellmessageCheck", phone, 0, verificationCode, handler);
		} else {
			toast("请填写验证码");
		}
	}

	@OnClick(R.id.tv_regist_code)
	public void getCode(View view) {
		// Removes every whitespace character, so "138 1234 5678" becomes "13812345678" before the
		// server check.
		phone = etPhoneNum.getText().toString().trim().replaceAll("\\s*", "");
		//验证手机号是否已被注册过
		CheckPhoneNumber();
	}

	private void CheckPhoneNumber() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("mobile", phone);
		client.post("http://api.example/app/api1_0/User/CheckMobile", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(new String(responseBody));
					Message msg = handler1.obtainMessage(3);
					// The server's code string selects the message: "0" becomes what 0, "1"
					// becomes what 1, and any other string keeps the obtained value 3.
					if (jsonObject.getString("code")!=null) {
						String backMessage = jsonObject.getString("code");
						if ("0".equals(backMessage)) {
							msg.what = 0;
						}else if ("1".equals(backMessage)) {
							msg.what = 1;
						}
					}else {
						msg.what = 3;
					}
					handler1.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}

	private void checkPhoneNum(String phone, String code) {
		// A prefix such as "+86" is reduced to "86".
		if (code.startsWith("+")) {
			code = code.substring(1);
		}
		if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号");
		} else {
			Pattern p = Pattern.compile(RULE);
			Matcher m = p.matcher(phone);
			if (!m.matches()) {
				toast("请填写正确的手机号码");
			} else {
				sendCode(phone, code);
			}
		}
	}

	public void sendCode(String phone, String code) {
		Log.e("verification phone ==>>", phone);
		SMSUtils.sendCode("http://api.example/app/api1_0/user/cellmessageSend", phone.trim(), 0, handler);
		// Blocks new requests until the countdown thread sends -8.
		tv_code.setClickable(false);
        tv_code.setText("重新发送(" + time + ")");
		new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends one -9 per second, so the label goes 60, 59 and on down to 1 over roughly
                // a minute before -8 re-enables the button.
                for (; time > 0; time--) {
                    handler.sendEmptyMessage(-9);
                    if (time <= 0)
                        break;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
	}

	private void toast(String mssage) {
		Toast.makeText(getApplicationContext(), mssage, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Serves both the countdown (-9 and -8) and the SMS results from SMSUtils (0 and 1 from
	 * sending, 2 and 3 from checking); each value reaches a single branch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -9) {
				tv_code.setText("重新发送(" + time + ")");
                tv_code.setBackgroundColor(getResources().getColor(R.color.gray_d));
			} else if (msg.what == -8) {
				tv_code.setText("重新获取");
                tv_code.setClickable(true);
                time = RETRY_INTERVAL;
			}
			if (msg.what == 0) {
				toast("验证码已经发送");
			} else if (msg.what == 1) {
				toast("该号短信发送达到今日最高次数");
			} else if (msg.what == 2) {
				// Passes the verified number on to the next registration step and closes this
				// screen, so back does not return to it.
				Intent intent = new Intent(LoginCodeActivity.this,RegisterActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				LoginCodeActivity.this.finish();
			}
			if (msg.what == 3) {
				toast("验证码有误");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_login_back:
			finish();
			// Applied right after finish so the screen closes with the slide-right animations.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
