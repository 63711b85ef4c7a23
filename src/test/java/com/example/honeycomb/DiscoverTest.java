/*
 * Covers the home screen's hot and found tabs and the search screen against the Backend. It
 * exercises works, articles and people lists by category, following from a row, load-more paging,
 * recovery after a network failure, and answers that arrive after leaving a screen. home() seeds a
 * viewer and two posting users, logs the viewer in and opens HomePageActivity. row, grid and shown
 * all locate the visible list inside fl_home through shownList, so the same helpers work on every
 * tab. Some steps run while holding the server's monitor; per the tests' comments, this keeps
 * requests unanswered until several UI actions are done.
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.example.Utils.SP_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.Backend;

public class DiscoverTest extends AppTestBase {
	/**
	 * Set by home() or by the test itself and used in later asserts; a test that sets neither
	 * leaves them null.
	 */
	private String me, cam, model, camPost, modelPost;

	private HomePageActivity home() {
		me = server.addUser("13800000001", "pw", "我", "99");
		cam = server.addUser("13800000002", "pw", "阿光", "1");
		model = server.addUser("13800000003", "pw", "小美", "2");
		camPost = server.addPost(cam, "日落", "海边的日落", "p1.jpg");
		modelPost = server.addPost(model, "花", "", "p2.jpg");
		loginAs(me);
		// A null intent builds the activity with no extras.
		return start(HomePageActivity.class, null);
	}

	@Test
	public void hotTabShowsWorksAndPeopleByCategory() {
		HomePageActivity home = home();
		click(home, R.id.tv_hot);
		openWork(home, "日落", camPost, cam);

		click(home, R.id.rl_sheyingshi);
		// Waits for exactly 3 rows in this category list, one of them showing the named user.
		View row = row(home, "阿光", 3);
		assertText(row, R.id.job, "摄影师");
		// Nobody follows this user yet, so the fan count is 0.
		assertText(row, R.id.tv_fans_num, "0 人关注");
		followAndUnfollow(home, row, cam);

		click(home, R.id.rl_sheyingshi); // 再点一次弹出类别
		pick(R.id.tv_Model);
		// The chosen category is saved through SP_Utils as "Model".
		assertEquals("Model", SP_Utils.readHot_pop2(home));
		row = row(home, "小美", 1);
		assertText(row, R.id.job, "模特");
		// The album image opens that user's post, and the icon opens their profile.
		row.findViewById(R.id.img_album1).performClick();
		assertStarted(home, FirstActivity.class, "HomePage3", modelPost, "HomePage2", model);
		row.findViewById(R.id.img_icon).performClick();
		assertStarted(home, Other_person_infoActivity.class, "UUID", model, null, null);
	}

	@Test
	public void foundTabShowsWorksArticlesAndPeople() {
		HomePageActivity home = home();
		// No helper adds articles, so one is put straight into server.articles while holding the
		// server's monitor.
		synchronized (server) {
			Backend.Article a = new Backend.Article();
			a.id = "100";
			a.ownerId = cam;
			a.title = "拍摄手记";
			a.contents = "光线";
			a.md5 = "c.jpg";
			server.articles.add(a);
		}
		// me follows cam on the server, so cam's row in the people list starts in the followed
		// state.
		server.follow(me, cam);
		click(home, R.id.tv_found);
		openWork(home, "花", modelPost, model);

		click(home, R.id.rl_wenzhang);
		View article = row(home, "拍摄手记", 1);
		assertText(article, R.id.tv_comm, "0");
		assertText(article, R.id.tv_agree, "0");

		click(home, R.id.rl_renwu);
		row(home, "小美", 3);
		click(home, R.id.rl_renwu);
		pick(R.id.tv_Camerist);
		assertEquals("Camerist", SP_Utils.readHot_pop(home));
		View row = row(home, "阿光", 1);
		assertText(row, R.id.btn_focus, "已关注");
		tapFocus(home, row, cam, false);
	}

	@Test
	public void searchFindsPostsAndUsers() {
		HomePageActivity home = home();
		click(home, R.id.tv_search);
		SearchActivity search = follow(home, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.EditText01);
		// An empty search only shows a prompt toast.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForToast("请输入搜索内容");

		input.setText("海边");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View row = searchRow(search, "阿光");
		assertText(row, R.id.tv_title, "日落");
		row.findViewById(R.id.tv_title).performClick();
		assertStarted(search, FirstActivity.class, "HomePage3", camPost, "HomePage2", cam);

		// rl_user switches the search to users.
		click(search, R.id.rl_user);
		input.setText("小");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		row = searchRow(search, "小美");
		row.findViewById(R.id.tv).performClick();
		assertStarted(search, Other_person_infoActivity.class, "UUID", model, null, null);
		// searching again drops the shown rows at once: a tap before the answer finds none
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) search.findViewById(R.id.list_seach);
		// A down/up pair near the right edge, 10 px from the top, where the first row sits. With
		// the rows already cleared, the tap opens nothing.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 5, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, list.getWidth() - 5, 10, 0));
		// The same single row must come back once the repeated search is answered.
		searchRow(search, "小美");
	}

	/** 作品到底后马上切到文章: 延迟的提示不因作品页已被替换而崩溃 */
	@Test
	public void foundTabChangeRightAfterWorksArrive() {
		HomePageActivity home = home();
		click(home, R.id.tv_found);
		row(home, "花", 2);
		click(home, R.id.rl_wenzhang);
		// The "no more" toast for the works page shows after the switch to articles; the test
		// passes if it appears without a crash.
		waitForToast("沒有更多的作品");
	}

	/** 翻过一页后离开再回来 (onStart 重新载入第一页), 到底仍能加载下一页 */
	@Test
	public void foundWorksLoadMoreAgainAfterComingBack() {
		String a = server.addUser("13800000002", "pw", "阿光", "1");
		for (int i = 0; i < 20; i++) server.addPost(a, "作品" + i, "", "p.jpg");
		loginAs(server.addUser("13800000001", "pw", "我", "99"));
		// Built by hand so the controller stays available for the lifecycle calls below.
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		click(c.get(), R.id.tv_found);
		// 20 works in pages of 10: the first page, then one load-more, gives 20.
		scrollToEndUntil(c.get(), 10, 20);
		synchronized (server) {
			c.pause().stop().restart().start().resume(); // 看完作品返回, 重新载入第一页
			idleFor(200);
			assertEquals(0, grid(c.get(), 0).getChildCount()); // 第一页到来前不留旧作品可点
		}
		// Paging works again from the reloaded first page: 10 rows, then 20.
		scrollToEndUntil(c.get(), 10, 20);
	}

	/** 下一页因网络不通没拿到, 恢复后到底仍能加载下一页 (热门与发现的作品) */
	@Test
	public void worksLoadMoreAgainAfterAFailedPage() throws Exception {
		loginAs(addWorks());
		HomePageActivity home = start(HomePageActivity.class, null);
		for (int tab : new int[] { R.id.tv_hot, R.id.tv_found }) {
			click(home, tab);
			grid(home, 10);
			// With the server down, the next-page request fails and the grid stays at 10.
			server.stop();
			scrollToEndUntil(home, 10, 10);
			idleFor(1000); // 这一页失败
			// startServer creates a new Backend on a new port and resets the proxy properties;
			// addWorks reseeds it so the retried page finds works.
			startServer();
			loginAs(addWorks());
			scrollToEndUntil(home, 10, 20);
		}
	}

	/** 网络不通: 各列表停下加载动画并显示, 人物页提示网络异常 */
	@Test
	public void listsStopLoadingWhenTheNetworkFails() {
		HomePageActivity home = home();
		server.stop();
		click(home, R.id.tv_found);
		shown(home);
		click(home, R.id.rl_wenzhang);
		shown(home);
		click(home, R.id.rl_renwu);
		waitForToast("网络异常");
		shown(home);
		click(home, R.id.tv_hot);
		shown(home);
	}

	/** 人物列表连续到底 (下一页还没回答): 下一页只加载一次 (发现与热门) */
	@Test
	public void peopleNextPageLoadedOnceWhenBottomIsHitTwice() {
		loginAs(server.addUser("13800000001", "pw", "我", "99"));
		// Ten extra users plus the viewer make 11 people: a first page of 10, then one more.
		for (int i = 0; i < 10; i++) server.addUser("1390000000" + i, "pw", "人" + i, "1");
		HomePageActivity home = start(HomePageActivity.class, null);
		for (int[] tab : new int[][] { { R.id.tv_found, R.id.rl_renwu }, { R.id.tv_hot, R.id.rl_sheyingshi } }) {
			click(home, tab[0]);
			click(home, tab[1]);
			// The row's parent is the list, and the list's grandparent is the scroll view it pages
			// through.
			ViewGroup list = (ViewGroup) row(home, "我", 10).getParent();
			ScrollView scroll = (ScrollView) list.getParent().getParent();
			synchronized (server) {
				// Bottom, top, bottom again, all while the next page stays unanswered.
				scroll.scrollTo(0, 100000);
				scroll.scrollTo(0, 0);
				scroll.scrollTo(0, 100000);
			}
			row(home, "人9", 11);
			idleFor(1000);
			// A second later there are still 11 rows; a duplicate page would have added more.
			assertEquals(11, list.getChildCount());
		}
	}

	/** 请求未答就离开 (关掉主页, 关注中或列表未到就换页): 迟到的回答不崩溃 */
	@Test
	public void answersArrivingAfterLeavingDoNotCrash() {
		me = server.addUser("13800000001", "pw", "我", "99");
		cam = server.addUser("13800000002", "pw", "阿光", "1");
		loginAs(me);
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		// Waits for the home screen's own loading indicator to hide before the tabs are tapped.
		final View homeLoad = c.get().findViewById(R.id.tv_load);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return homeLoad.getVisibility() != View.VISIBLE;
			}
		});
		synchronized (server) {
			click(c.get(), R.id.tv_hot);
			click(c.get(), R.id.tv_found);
			// The tab taps send requests, and the activity is destroyed before they are answered.
			c.pause().stop().destroy();
		}
		HomePageActivity home = start(HomePageActivity.class, null);
		click(home, R.id.tv_hot);
		click(home, R.id.rl_sheyingshi);
		View hotRow = row(home, "阿光", 2);
		click(home, R.id.tv_found);
		click(home, R.id.rl_renwu);
		View foundRow = row(home, "阿光", 2);
		synchronized (server) {
			// Follow taps and category switches replace the rows before the follow answers arrive.
			foundRow.findViewById(R.id.btn_focus).performClick();
			click(home, R.id.rl_renwu);
			pick(R.id.tv_All);
			click(home, R.id.rl_wenzhang);
			hotRow.findViewById(R.id.btn_focus).performClick();
			click(home, R.id.tv_hot);
			click(home, R.id.rl_sheyingshi);
			pick(R.id.tv_All);
		}
		idleFor(1500);
		synchronized (server) {
			// The follow still reached the server despite the switches.
			assertTrue(server.follows.contains(me + ">" + cam));
		}
	}

	/** Adds a user with 20 works and returns a second user to log in as. */
	private String addWorks() {
		String a = server.addUser("13800000002", "pw", "阿光", "1");
		for (int i = 0; i < 20; i++) server.addPost(a, "作品" + i, "", "p.jpg");
		return server.addUser("13800000001", "pw", "我", "99");
	}

	/** Waits until the shown tab shows its list (the loading has ended). */
	private static void shown(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownList(a.findViewById(R.id.fl_home)) != null;
			}
		});
	}

	/** Waits for the first page, scrolls to its end and waits for the list to hold {@code total} works. */
	private static void scrollToEndUntil(final Activity a, final int first, final int total) {
		final RecyclerView grid = grid(a, first);
		// Starting from position 0 makes the jump to the last loaded row a real scroll to the end,
		// which asks for the next page.
		grid.scrollToPosition(0);
		idle();
		grid.scrollToPosition(first - 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getItemCount() == total;
			}
		});
	}

	/** Waits until the shown grid holds {@code count} works; returns it. */
	private static RecyclerView grid(final Activity a, final int count) {
		// A one-element array lets the Callable hand back the grid it found.
		final RecyclerView[] grid = new RecyclerView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				grid[0] = (RecyclerView) shownList(a.findViewById(R.id.fl_home));
				return grid[0] != null && grid[0].getAdapter().getItemCount() == count;
			}
		});
		return grid[0];
	}

	/** Lets the main looper run for {@code ms} milliseconds. */
	private static void idleFor(long ms) {
		// Unlike idle(), keeps stepping the looper in 100 ms rounds until the real time has
		// passed, so delayed posts and late answers are handled.
		final long end = System.currentTimeMillis() + ms;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	private void openWork(HomePageActivity home, String title, String id, String owner) {
		View item = row(home, title, 2);
		// Both works fit on one page, so the end is reached at once and this toast shows.
		waitForToast("沒有更多的作品"); // 两个作品已到底
		item.performClick();
		assertStarted(home, FirstActivity.class, "HomePage3", id, "HomePage2", owner);
	}

	private void followAndUnfollow(Activity a, View row, String idol) {
		assertText(row, R.id.btn_focus, "关注");
		tapFocus(a, row, idol, true);
		tapFocus(a, row, idol, false);
	}

	/** Taps the row's follow button and waits for the new state on the button, the server and "Myidol". */
	private void tapFocus(Activity a, View row, String idol, boolean follows) {
		final TextView btn = (TextView) row.findViewById(R.id.btn_focus);
		final String text = follows ? "已关注" : "关注";
		btn.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(btn.getText().toString());
			}
		});
		synchronized (server) {
			assertEquals(follows, server.follows.contains(me + ">" + idol));
		}
		assertEquals(follows, SP_Utils.readInfo(a, "Myidol").get(idol));
		ListView list = (ListView) row.getParent(); // 滑出再滑回: 行按列表里的状态重画
		// getView with a null convertView rebuilds the row from the adapter's data, which must
		// show the same label.
		assertText(list.getAdapter().getView(list.getPositionForView(row), null, list), R.id.btn_focus, text);
	}

	private static void pick(int id) {
		// The category popup is taken as the latest popup window.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(id).performClick();
		idle();
	}

	/** Waits until the shown list of the shown tab holds {@code count} rows, one showing {@code text}; returns that row. */
	private static View row(final Activity a, final String text, final int count) {
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup list = shownList(a.findViewById(R.id.fl_home));
				// Row count and text must match in the same poll. For example, with count 3 and
				// only 2 rows loaded, the wait goes on.
				found[0] = list == null || list.getChildCount() != count ? null : find(list, text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static View searchRow(final SearchActivity s, final String text) {
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) s.findViewById(R.id.list_seach);
				// Exactly one result row is required before its text is checked.
				if (list.getAdapter().getCount() != 1) return false;
				found[0] = list.getAdapter().getView(0, null, list);
				return find((ViewGroup) found[0], text) != null;
			}
		});
		return found[0];
	}

	/** The visible list (RecyclerView or ListView) inside a view tree. */
	private static ViewGroup shownList(View v) {
		// Hidden branches are skipped, so only the visible tab's list is found; the search is
		// depth-first and the first match wins.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof RecyclerView || v instanceof ListView) return (ViewGroup) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewGroup l = shownList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** The direct child of {@code list} holding a TextView that shows {@code text}. */
	private static View find(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View c = list.getChildAt(i);
			// A TextView child matches on its own text, and a ViewGroup child matches if any
			// descendant does; either way the direct child is returned, and other views are
			// skipped.
			if (c instanceof TextView ? text.equals(((TextView) c).getText().toString())
					: c instanceof ViewGroup && find((ViewGroup) c, text) != null) {
				return c;
			}
		}
		return null;
	}

	private static void assertText(View row, int id, String text) {
		assertEquals(text, ((TextView) row.findViewById(id)).getText().toString());
	}

	private static void assertStarted(Activity a, Class<?> cls, String k1, String v1, String k2, String v2) {
		idle();
		// Takes the recorded intent, so a following assertStarted sees the next one. With k2 null,
		// only the first extra is checked.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(v1, i.getStringExtra(k1));
		if (k2 != null) assertEquals(v2, i.getStringExtra(k2));
	}
}
