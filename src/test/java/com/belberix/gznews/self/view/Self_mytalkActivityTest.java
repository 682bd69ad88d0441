/*
 * Drives the my-comments page: opening it after login, paging with a pull up, reloading with a
 * pull down, handling an empty result, opening a tapped row's news, and treating an unknown stored
 * user as an expired login.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belberix.gznews.AppTestBase;
import com.belberix.gznews.R;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.self.bean.MyTalk;

import org.junit.Test;

public class Self_mytalkActivityTest extends AppTestBase {

	private Self_mytalkActivity openMyTalk() throws Exception {
		Self_mytalkActivity mytalk = open(login("reader", "123456"), R.id.self_mytalk);
		// The first load must hold ten comments.
		await(() -> mytalk.list.size() == 10);
		return mytalk;
	}

	/** A finger's pull from the top of view downwards. */
	private static void pullDown(View view) {
		long now = SystemClock.uptimeMillis();
		// Touches down at y 50, moves to 100, 120 and 700, then lifts at 700: a 650-pixel drag
		// from near the top, enough to start a pull-down reload.
		int[] ys = { 50, 100, 120, 700, 700 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, ys[i], 0));
		}
	}

	@Test
	public void listsTenCommentsThenNextPageThenReloads() throws Exception {
		Self_mytalkActivity mytalk = openMyTalk();
		assertEquals("老街变漂亮了", mytalk.list.get(0).getContent());
		// Called directly rather than by gesture. The next page adds two items for twelve in all,
		// and the adapter must report the same count.
		mytalk.onPullUpToRefresh(mytalk.listView);
		await(() -> mytalk.list.size() == 12);
		assertEquals(12, mytalk.adapter.getCount());
		pullDown(mytalk.listView);
		await(() -> mytalk.list.size() == 10);
	}

	@Test
	public void emptyFirstLoadCanStillBePulledToReload() throws Exception {
		// Stores user 2 directly instead of logging in. This user's list comes back empty, and the
		// page shows the no-items toast on both the first load and the reload.
		prefs().edit().putString("userID", "2").putString("userName", "writer").commit();
		Self_mytalkActivity mytalk = open(launch(), R.id.self_mytalk);
		awaitToast("您没有任何收藏");
		pullDown(mytalk.listView);
		awaitToast("您没有任何收藏");
	}

	@Test
	public void tapOnFirstRowOpensItsNews() throws Exception {
		Self_mytalkActivity mytalk = openMyTalk();
		MyTalk first = mytalk.list.get(0);
		ListView rows = mytalk.listView.getRefreshableView();
		// Passes the header count as the position, so the click lands on the first data row and
		// not on the refresh header.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		NewsContentActivity news = next(mytalk);
		assertEquals(first.getNewsId(), news.getIntent().getStringExtra("newsId"));
		await(() -> first.getTitle().equals(text(news, R.id.news_title)));
		assertEquals("历时一年的老街改造工程已全部完工，商户陆续回迁。", text(news, R.id.news_content));
	}

	@Test
	public void expiredLoginClearsItAndOpensSelfPage() throws Exception {
		// Stores an id the page treats as an expired login; it must clear the stored login and
		// open the self page, which then shows the not-logged-in label.
		prefs().edit().putString("userID", "999").putString("userName", "gone").commit();
		Self_mytalkActivity mytalk = open(launch(), R.id.self_mytalk);
		SelfActivity self = next(mytalk);
		assertNull(prefs().getString("userID", null));
		assertEquals("未登录", text(self, R.id.self_name));
	}
}
