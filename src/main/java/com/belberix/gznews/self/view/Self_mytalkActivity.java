/*
 * Shows the signed-in user's comment history from a paged server endpoint in a pull-to-refresh
 * list, and tapping a row opens the related news item in NewsContentActivity. The user id comes
 * from the "passwordFile" preferences, and no request is made when it is empty. The fields list,
 * mpage and isup are shared by every load: pulling down resets to page 1 and replaces the rows,
 * while pulling up moves to the next page and appends. Each request ends in onFinish, which stops
 * the refresh indicator whether the load worked or not.
 */
package com.belberix.gznews.self.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.R;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.self.adapter.MyTalkAdapter;
import com.belberix.gznews.self.bean.MyTalk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Self_mytalkActivity extends InpageActivity implements
		OnClickListener,OnRefreshListener2<ListView> {

	ImageView mytalk_back;
	ImageView mytalk_refresh;
	ProgressBar pb_mytalk_loading;
	PullToRefreshListView listView;
	SharedPreferences sp;
	/**
	 * The adapter keeps a reference to this same list, so every change here must be followed by
	 * notifyDataSetChanged for the rows to redraw.
	 */
	List<MyTalk> list=new ArrayList<MyTalk>();
	MyTalkAdapter adapter;
	AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * True when the current request came from a pull-up, which makes the response append to the
	 * list instead of replacing it.
	 */
	boolean isup=false;
	String userID;
	/**
	 * One-based page index sent as "page". Pull-down sets it back to 1, and pull-up adds one
	 * before requesting.
	 */
	int mpage=1;
	public static int PAGESIZE = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_self_mytalk);
		listView =(PullToRefreshListView) findViewById(R.id.self_mytalk_listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(Self_mytalkActivity.this,NewsContentActivity.class);
				// The pull-to-refresh list counts its loading header as position 0, so the first
				// data row arrives as position 1 and maps to list index 0.
				intent.putExtra("newsId", list.get(position - 1).getNewsId());
				startActivity(intent);
				
			}
		});
		mytalk_back = (ImageView) findViewById(R.id.mytalk_back);
		mytalk_back.setOnClickListener(this);
		pb_mytalk_loading = (ProgressBar) findViewById(R.id.pb_mytalk_loading);
		mytalk_refresh = (ImageView) findViewById(R.id.mytalk_refresh);
		mytalk_refresh.setOnClickListener(this);
		initListview();

		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		// An empty default means a user who has not signed in gets no request, and the list stays
		// empty.
		userID = sp.getString("userID", "");
		System.out.println("用户id"+userID);
		if (!TextUtils.isEmpty(userID)) {
			getMyTalk();
		}
	
		
	}

	

	private void initListview() {
		
		// BOTH enables pull-down and pull-up, so both refresh callbacks below can fire.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new MyTalkAdapter(this, list);
		listView.setAdapter(adapter);

	}

	/**
	 * Posts the access code, user id, current page and page size, then reads "code" from the JSON
	 * reply. Codes "444" and "445" go to RestLogin and leave the list unchanged. Any other code
	 * has its "Rows" array parsed into MyTalk items and merged into the list.
	 */
	public void getMyTalk() {

		RequestParams params = new RequestParams();
		// A persistent cookie store is attached before each post, so cookies saved by earlier
		// requests are sent with this one.
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		client.setCookieStore(cookieStore);
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("userid", userID);
		params.put("page", mpage);
		params.put("pageSize", PAGESIZE);
		client.post("http://news.example/app/api1_0/Comment/PersonCommentList", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);

							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if ("445".equals(backMessage)||"444".equals(backMessage)) {
								RestLogin();
							} else {

								if (!TextUtils.isEmpty(responseMsg)) {

									// 下拉刷新时替换列表，上拉加载时追加
									if (!isup) {
										list.clear();
									}
									// For example, a pull-up for page 2 that returns 10 rows takes
									// a 10-item list to 20. A pull-down clears it first, so it
									// holds only page 1.
									list.addAll(JsonTools.convert2MyTalk("Rows",responseMsg));
									adapter.notifyDataSetChanged();

									// This checks the whole list, not just the new page, so an
									// empty later page does not show the toast while earlier rows
									// remain.
									if (list.size() <= 0) {
										Toast toast = Toast
												.makeText(
														getApplicationContext(),
														"您没有任何收藏",
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									}
								}

							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish() {
						// Runs after both success and failure, so the list never stays stuck in
						// its refreshing state.
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytalk_back:

			this.finish();

			// Called right after finish so the closing screen uses these slide animations instead
			// of the default transition.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		
		default:
			break;
		}

	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Builds an abbreviated date-and-time label for "now" and shows it as the last-updated
		// text in the pull header.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		isup=false;
		mpage=1;
		getMyTalk();
		
	}



	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isup=true;
		// After the first load mpage is 1, so the first pull-up requests page 2. The counter is
		// raised before the call, whatever the result.
		mpage=mpage+1;
		getMyTalk();
		
	}
}
