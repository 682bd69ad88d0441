/*
 * Builds the settings screen. It registers the app with the WeChat SDK, shows and toggles the
 * notification setting, and shows and clears the cache size. It also checks the server for a newer
 * version, offering a download dialog, and shares an app link to WeChat. onCreate sets up sp,
 * alarmManager, api and the views that the click handlers use later. The notification flag in the
 * "passwordFile" preferences both sets the switch image and decides whether the repeating alarm
 * for NotificateService is scheduled or cancelled. Other entries open the about and
 * screen-brightness activities.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.belberix.gznews.R;
import com.belberix.gznews.base.util.DataCleanManager;
import com.belberix.gznews.home.service.NotificateService;
import com.belberix.gznews.home.utils.UpdateManager;
import com.zf.iosdialog.widget.AlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends Activity implements OnClickListener{



	RelativeLayout inform, autoshare, checknew, clean, share, saoyisao,wifi,textsize,liuliang,screenlight;
	TextView about,cachesize;
	ImageView iv_setting_receive_notificate_status;
	
	
	private AlarmManager alarmManager;
	private SharedPreferences sp;
	
	private IWXAPI api;
	ProgressBar show_bar;
	private String newver = null;
	private Handler handler;
	/**
	 * Creates the WeChat API object and registers the app id with it. onCreate calls this, so api
	 * exists before any share request is sent.
	 */
	private void regToWX(){
		//通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		 
		//将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_set);
		show_bar = (ProgressBar) this.findViewById(R.id.show_bar);
		regToWX();
		alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);// 获取一个闹钟管理器的实例
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);// 初始化一个偏好设置
		iv_setting_receive_notificate_status=(ImageView) findViewById(R.id.iv_setting_receive_notificate_status);
		// A missing key counts as enabled, so the switch shows "on" until the user first turns it
		// off.
		boolean isNotificate=sp.getBoolean("isNotificate", true);
		if (isNotificate==true) {
			iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_on);
		} else {
			
			iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_off);
		}
		
		
		findViewById(R.id.set_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		about = (TextView) findViewById(R.id.set_about);
		about.setOnClickListener(this);
        
        textsize= (RelativeLayout) findViewById(R.id.set_textsize);
        textsize.setOnClickListener(this);
			
        liuliang= (RelativeLayout) findViewById(R.id.set_liuliang);
        liuliang.setOnClickListener(this);
			
        screenlight= (RelativeLayout) findViewById(R.id.set_screenlight);
        screenlight.setOnClickListener(this);
        
        wifi= (RelativeLayout) findViewById(R.id.set_wifi);
        wifi.setOnClickListener(this);
		
		inform = (RelativeLayout) findViewById(R.id.set_inform);
		
		autoshare = (RelativeLayout) findViewById(R.id.set_autoshare);
		autoshare.setOnClickListener(this);
		
		checknew = (RelativeLayout) findViewById(R.id.set_checknew);
		checknew.setOnClickListener(this);
		
		clean = (RelativeLayout) findViewById(R.id.set_clean);
		clean.setOnClickListener(this);
		
		cachesize = (TextView) findViewById(R.id.textView20);
		// If the cache size cannot be computed, the error is only logged and the label keeps its
		// layout text.
		try {
			cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		share = (RelativeLayout) findViewById(R.id.set_share);
		share.setOnClickListener(this);
		
		saoyisao = (RelativeLayout) findViewById(R.id.set_saoyisao);
		saoyisao.setOnClickListener(this);
		
		
	}
	/**
	 * Flips the stored notification flag, updates the tapped switch image, and schedules or
	 * cancels the service alarm. Its single View parameter fits a layout android:onClick handler,
	 * and the view it receives is cast to ImageView.
	 */
	public void setIsNotificate(View view) {// 设置是否接收推送的内容

		ImageView iv_notificate_status = (ImageView) view;
		boolean isNotificate = sp.getBoolean("isNotificate", true);// 得到之前的设置值
		
		Editor editor = sp.edit();
		

		Intent intent = new Intent(this, NotificateService.class);
		// Uses the same request code and intent each time, so the PendingIntent built when turning
		// off matches the one scheduled when turning on, and cancel can remove it.
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		if (isNotificate) {
			// commit writes synchronously, so the new value is saved before the alarm changes.
			editor.putBoolean("isNotificate", false).commit();
			iv_notificate_status.setImageResource(R.drawable.log_switch_off);
			alarmManager.cancel(pi);
		} else {
			editor.putBoolean("isNotificate", true).commit();
			iv_notificate_status.setImageResource(R.drawable.log_switch_on);
			// A trigger time of 0 is already past, so the alarm fires at once and then every 60000
			// ms, which is one minute, waking the device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60000, pi);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_about:
			Intent intent = new Intent();
			intent.setClass(SetActivity.this, Set_about1Activity.class);
			startActivity(intent);
			break;
		case R.id.set_screenlight:
			startActivity(new Intent(SetActivity.this,Screen_LuminanceActivity.class));
					
			break;
			case R.id.set_checknew:
				getVersionSetting();
				break;
			case R.id.set_clean:
				// The size is read again after cleaning so the label reflects what is left.
				DataCleanManager.cleanInternalCache(getApplication());
				try {
					cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.set_share:
				showShareMenuDialog();
				break;
				
	      }
		}
	
	/**
	 * Posts the access code and version key, then acts on the JSON "code": 0 shows a
	 * parameter-error toast, 1 says the app is current, and 2 reads "adr" and offers the update.
	 * For example, a reply with code 2 and an "adr" url opens showDailog with that url. Other
	 * codes, or a body that is not JSON, show nothing. The progress bar is shown in onStart and
	 * hidden in onFinish.
	 */
	public void getVersionSetting() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("acccode", "YOUR_ACCESS_CODE");
		rp.put("versionkey", "YOUR_VERSION_KEY");
		client.post("http://dev.news.example/appio/checkversion", rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						show_bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String responseMsg=new String(responseBody);
						System.out.println("系统设置响应内容" + responseMsg);
						try {
							JSONObject jsonObject = new JSONObject(responseMsg);
							int backcode = jsonObject.optInt("code");
							if (backcode == 0) {
								Toast.makeText(getApplicationContext(),
										"参数异常", Toast.LENGTH_SHORT).show();
							} else if (backcode == 1) {
								Toast.makeText(getApplicationContext(),
										"已是最新版本", Toast.LENGTH_SHORT).show();
							} else if (backcode == 2) {
								// getString throws if "adr" is missing, and the catch below only
								// logs it, so no dialog appears.
								final String url = jsonObject.getString("adr");
								showDailog(url);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(SetActivity.this, "连接服务器失败",
								Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onFinish() {

						super.onFinish();
						
						show_bar.setVisibility(View.GONE);
					}

				});

	}


	/**
	 * Shows the update prompt. The cancel listener has an empty body, and confirming passes the
	 * url to UpdateManager and opens its download dialog.
	 */
	protected void showDailog(final String url) {

		
		new AlertDialog(this).builder().setTitle("更新提示")
				.setMsg("有新的版本，是否立即更新")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateManager manager = new UpdateManager(SetActivity.this,
								url);
						manager.showDownloadDialog();
					}
				}).show();

	}
	
	// 分享到微信
	public void showShareMenuDialog()
	{
		// The platform dialog builder is written out in full because AlertDialog in this file's
		// imports names the iosdialog class.
		android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(this);
		builder.setTitle("分享到");
		builder.setItems(getResources().getStringArray(R.array.shareItem), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{			
				// which is the tapped index in R.array.shareItem. Index 0 sends the share link to
				// a chat session and 1 to the timeline. The webpage and title are the same in
				// both, and only the scene differs.
				switch (which) {
				case 0:
					WXWebpageObject webpage1=new WXWebpageObject();
					webpage1.webpageUrl="http://news.example/APP/WebSite/Home/Share/YOUR_ACCESS_CODE";
					WXMediaMessage msg1=new WXMediaMessage();
					msg1.mediaObject=webpage1;
					msg1.title="分享应用："+getResources().getString(R.string.app_name);
					msg1.description="分享应用："+getResources().getString(R.string.app_name);
					SendMessageToWX.Req req1=new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction id that tells one
					// share request from another.
					req1.transaction =String.valueOf(System.currentTimeMillis());
					req1.message=msg1;
					req1.scene=SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req1);
					break;
				case 1:
					WXWebpageObject webpage2=new WXWebpageObject();
					webpage2.webpageUrl="http://news.example/APP/WebSite/Home/Share/YOUR_ACCESS_CODE";
					WXMediaMessage msg2=new WXMediaMessage();
					msg2.mediaObject=webpage2;
					msg2.title="分享应用："+getResources().getString(R.string.app_name);
					msg2.description="分享应用:"+getResources().getString(R.string.app_name);
					SendMessageToWX.Req req=new SendMessageToWX.Req();
					req.transaction =String.valueOf(System.currentTimeMillis());
					req.message=msg2;
					req.scene=SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
					break;
				
				default:
					break;
				
				}
			}
		});
		builder.create().show();
	}
	@Override
	  protected void onResume() {

	    // Runs on every return to this screen as well as after onCreate, so the cache size is
	    // refreshed after leaving, for example, to another screen that changed it.
	    try {
	        cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    super.onResume();
	}
	
	
}
