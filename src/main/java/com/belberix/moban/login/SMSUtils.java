/*
 * Static helpers that post to SMS endpoints with an account code and report the JSON "code" field
 * back to a caller's Handler as empty messages. sendCode maps code "1" to message 0 (sent) and "0"
 * to message 1 (daily limit reached). CheckCode maps "1" to 2 (code accepted) and "0" to 3 (code
 * wrong). Any other code, unparsable JSON or an HTTP failure sends nothing, so the caller's screen
 * stays as it was.
 */
package com.belberix.moban.login;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSUtils
{
	public static void sendCode(String url,String phone,int vt,final Handler handler)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("phone", phone);
		// vt is the type value; LoginCodeActivity passes 0 for both sending and checking.
		params.put("type", vt);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					//手机验证码发送成功
					if ("1".equals(jsonObject.optString("code", ""))) {
						handler.sendEmptyMessage(0);
					}
					//该号短信发送达到当天上限
					if ("0".equals(jsonObject.optString("code", ""))) {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.v("ZL","短信发送失败");
			}
		});
	}

	public static void CheckCode(String url,String phone,int vt,String vc,final Handler handler)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("phone", phone);
		params.put("type", vt);
		// vc is the code the user typed, sent as entered.
		params.put("code", vc);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					//验证码验证成功
					if ("1".equals(jsonObject.optString("code", ""))) {
						handler.sendEmptyMessage(2);
					}
					//验证码有误
					if ("0".equals(jsonObject.optString("code", ""))) {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.v("ZL","验证码验证返回信息失败"+statusCode);
			}
		});
	}
}
