/*
 * Shows one news item. It posts the newsId from the starting intent to the content endpoint and
 * fills the title and content views from the reply. A reply whose code is not "0", or a failed
 * request, only shows a load-failed toast and leaves the views as the layout set them.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.home.utils.JsonTools;

import org.apache.http.Header;

public class NewsContentActivity extends Activity {
	TextView news_title, news_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_news_content);
		news_title = (TextView) findViewById(R.id.news_title);
		news_content = (TextView) findViewById(R.id.news_content);
		findViewById(R.id.news_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		// The newsId extra comes from whoever starts this page, such as the push notification or a
		// tapped comment row.
		params.put("newsId", getIntent().getStringExtra("newsId"));
		client.post("http://news.example/app/api1_0/News/NewsContent", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The handler's callbacks arrive on the main thread, so setting view text
						// here is allowed.
						String responseMsg = new String(responseBody);
						if ("0".equals(JsonTools.convert2Message("code", responseMsg))) {
							news_title.setText(JsonTools.convert2Message("title", responseMsg));
							news_content.setText(JsonTools.convert2Message("content", responseMsg));
						} else {
							Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
