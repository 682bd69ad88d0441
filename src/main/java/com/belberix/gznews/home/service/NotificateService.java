/*
 * Started service that asks the news server for the newest pushed item and posts a notification
 * only when its newsId differs from the one stored as lastNewsId. The request is asynchronous, so
 * onStartCommand returns at once. The service stops itself in onFinish, which runs after success
 * or failure.
 */
package com.belberix.gznews.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.NewsContentActivity;

import org.apache.http.Header;

/**
 * 推送：取最新新闻，未通知过则发通知
 */
public class NotificateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final SharedPreferences sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		new AsyncHttpClient().post("http://news.example/app/api1_0/News/PushNews", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String responseMsg = new String(responseBody);
						String newsId = JsonTools.convert2Message("newsId", responseMsg);
						// Notifies only on code "0" and a newsId not seen before. A repeat of the
						// stored id, or a failed request, leaves both the preference and the
						// notification area untouched.
						if ("0".equals(JsonTools.convert2Message("code", responseMsg))
								&& !newsId.equals(sp.getString("lastNewsId", ""))) {
							// Stored before notifying, so the next start skips this same item.
							sp.edit().putString("lastNewsId", newsId).commit();
							showNotification(newsId, JsonTools.convert2Message("title", responseMsg));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					}

					@Override
					public void onFinish() {
						stopSelf();
					}
				});
		// The system does not restart the service if it is killed; each start makes one check.
		return START_NOT_STICKY;
	}

	private void showNotification(String newsId, String title) {
		Intent intent = new Intent(this, NewsContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification id 0 is fixed, so a newer item replaces the previous notification
		// instead of adding one. Tapping it opens NewsContentActivity with the newsId extra.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getString(R.string.app_name)).setContentText(title)
				.setContentIntent(pi).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
