/*
 * Robolectric tests for the home screen of a logged-in app, run against the in-process backend
 * `server`. Each test seeds users, posts, follows and notices on the server, then reaches
 * HomePageActivity and checks the tabs, the unread badge, the feed, row actions, the one-time
 * guide, the notification pop-up, and how failed or interrupted loads behave. The helpers let
 * another user call the server directly (act), count a pull-to-refresh list's data rows without
 * its header and footer, simulate finger drags, and wait on conditions because answers arrive
 * asynchronously. Reads of server collections are wrapped in synchronized (server).
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.Utils.SP_Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.Backend;

public class HomeFeedTest extends AppTestBase {

	/** Another user acts on the server, as their own app would. */
	private void act(String who, String ca, String... kv) throws Exception {
		// The query always carries m=Admin, the given controller/action pair and the acting user's
		// UUID. kv holds name/value pairs, so an odd length throws on the last name. Only the
		// values are URL-encoded. For example, act(b, "c=User&a=addIdol", "idol", me) builds
		// "m=Admin&c=User&a=addIdol&UUID=<b>&idol=<me>".
		StringBuilder q = new StringBuilder("m=Admin&" + ca + "&UUID=" + who);
		for (int i = 0; i < kv.length; i += 2) q.append("&" + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8"));
		// The connection is opened with Proxy.NO_PROXY, so these calls ignore the http.proxyPort
		// property that other tests redirect, and they always reach the backend's own port.
		URL url = new URL("http://127.0.0.1:" + server.port() + "/thinkphp_3/0.1031.php?" + q);
		((HttpURLConnection) url.openConnection(Proxy.NO_PROXY)).getInputStream().close();
	}

	/**
	 * The home screen is reached through SplashActivity, as at app launch, so whatever the splash
	 * does before handing over also runs in every test that uses this.
	 */
	private HomePageActivity home(String me) {
		loginAs(me);
		SplashActivity splash = start(SplashActivity.class, null);
		waitForStart(splash, HomePageActivity.class);
		return follow(splash, HomePageActivity.class);
	}

	private static ListView feed(HomePageActivity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.listView1)).getRefreshableView();
	}

	private static int rows(ListView lv) {
		// A list with no adapter yet counts as 0 instead of throwing. Subtracting the header and
		// footer views leaves only the data rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * The wait is for exact equality, so a caller expecting 3 rows keeps waiting if 4 arrive.
	 */
	private static void waitRows(final ListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == n;
			}
		});
	}

	private static View row(ListView lv, int i) {
		// The index is shifted by the header count, so row(lv, 0) is the first data row. With a
		// null convertView the adapter builds a fresh view, whose click listeners are wired but
		// which is not one of the list's on-screen children.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String next(Activity a) {
		// getNextStartedActivity consumes the recorded intent, so successive calls return
		// successive launches. If nothing was started, the chained call throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void waitShown(final View v, final int visibility) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == visibility;
			}
		});
	}

	/** Picks the first person in the @-picker that {@code pick} starts. */
	private void pickFirst(Intent pick) {
		// This fails fast if the intent does not open the person picker. It then waits for exactly
		// one candidate and clicks it.
		assertEquals(PersonActivity.class.getName(), pick.getComponent().getClassName());
		ListView people = (ListView) start(PersonActivity.class, pick).findViewById(R.id.lv);
		waitRows(people, 1);
		people.performItemClick(people.getChildAt(0), 0, 0);
		idle();
	}

	private static ListView popList() {
		// This reads the application's most recently shown PopupWindow, so it must be called right
		// after the pop-up opens.
		return ((PullToRefreshListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView1)).getRefreshableView();
	}

	private static int resOf(View row) {
		// This returns the resource id the row's icon drawable was created from, which lets tests
		// tell the read icon from the unread one.
		return shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	private static void tap(View v, int id) {
		v.findViewById(id).performClick();
		idle();
	}

	/** A finger drag over the pull-to-refresh list (dy > 0 pulls down). */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// A pull down starts 10 px below the top edge and a pull up starts 10 px above the bottom.
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Forty move events split dy evenly, 1 ms apart. With dy = 600, each step moves 15 px. The
		// up event at t+50 ends the gesture at y+dy.
		for (int i = 1; i <= 40; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
		idle();
	}

	@Test
	public void homeScreenShowsTabsEntriesAndUnreadBadge() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		String b = server.addUser("13800000002", "123456", "乙", "2");
		String p = server.addPost(me, "晨光", "海边", "a.png");
		act(b, "c=User&a=addIdol", "idol", me);
		act(b, "c=User&a=makeComment&type=news", "res_id", p, "contents", "好看", "for", me);
		HomePageActivity home = home(me);
		TextView badge = (TextView) home.findViewById(R.id.tv_badge);
		waitShown(badge, View.VISIBLE);
		assertEquals("2", badge.getText().toString()); // a comment and a new fan
		assertEquals("首页", text(home.getWindow().getDecorView(), R.id.tv_title));

		click(home, R.id.tv_search);
		assertEquals(SearchActivity.class.getName(), next(home));
		click(home, R.id.rl_information);
		assertEquals(InformationActivity.class.getName(), next(home));
		click(home, R.id.tv_publish);
		assertEquals(ArticleActivity.class.getName(), next(home));

		// all read: the next count (the hot tab asks for it) hides the badge
		synchronized (server) {
			// Marking every notice checked directly on the server, under its lock, is what makes
			// the next unread count come back empty.
			for (Backend.Notice n : server.notices) n.checked = true;
		}
		click(home, R.id.tv_hot);
		assertEquals("热门", text(home.getWindow().getDecorView(), R.id.tv_title));
		waitShown(badge, View.GONE);
		click(home, R.id.tv_found);
		assertEquals("发现", text(home.getWindow().getDecorView(), R.id.tv_title));
		click(home, R.id.tv_personal);
		assertEquals("我的", text(home.getWindow().getDecorView(), R.id.tv_title));
		click(home, R.id.tv_home);
		// Returning to the home tab must show the feed list again after the other tabs have
		// replaced the content.
		assertEquals(View.VISIBLE, home.findViewById(R.id.listView1).getVisibility());

		home.sendBroadcast(new Intent("finish2")); // logout in the settings
		idle();
		// The activity must finish on this broadcast without any other call.
		assertTrue(home.isFinishing());
	}

	@Test
	public void feedShowsFollowedAndOwnPostsNewestFirstAndPages() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		String b = server.addUser("13800000002", "123456", "乙", "2");
		String c = server.addUser("13800000003", "123456", "丙", "2");
		server.follow(me, b);
		String pb = server.addPost(b, "乙的作品", "乙的文字", "b1.png,b2.png");
		String pc = server.addPost(c, "丙的作品", "丙的文字", "c.png");
		server.addPost(me, "我的作品", "我的文字", "m.png");
		// This relay is made after all three posts, so it is the newest entry in the feed.
		act(b, "c=User&a=makeRelay&type=news", "relay_id", pc, "content", "转给大家", "title", "丙的作品");

		HomePageActivity home = home(me);
		ListView lv = feed(home);
		waitRows(lv, 3); // 丙's own post is not shown
		// Rows come newest first: the relay, then my own post, then 乙's post. 丙's post shows up
		// only inside 乙's relay.
		View relay = row(lv, 0);
		assertEquals("转给大家", text(relay, R.id.tv_forwardingcontent));
		assertEquals("丙", text(relay, R.id.tv_others));
		assertEquals("丙的文字", text(relay, R.id.tv_content));
		assertEquals("乙", text(relay, R.id.tv_owner_nickname));
		assertEquals("我的作品", text(row(lv, 1), R.id.tv_title));
		View rb = row(lv, 2);
		assertEquals("乙的作品", text(rb, R.id.tv_title));
		assertEquals("乙的文字", text(rb, R.id.tv_content));
		// 乙's post was seeded with two comma-separated images, so its card list has 2 items.
		assertEquals(2, ((android.support.v7.widget.RecyclerView) rb.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());

		tap(rb, R.id.tv_title);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), i.getComponent().getClassName());
		// The post id is passed to the detail screen under the "HomePage3" extra.
		assertEquals(pb, i.getStringExtra("HomePage3"));
		tap(relay, R.id.tv_content);
		assertEquals(First_zhuanfaActivity.class.getName(), next(home));
		tap(rb, R.id.owner_imageView);
		i = shadowOf(home).getNextStartedActivity();
		assertEquals(Other_person_infoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(b, i.getStringExtra("UUID"));

		// pull down reloads: a new post appears on top
		server.addPost(b, "新作", "刚发的", "n.png");
		View ptr = home.findViewById(R.id.listView1);
		// The pull down refetches the first page, so the count goes from 3 to 4 with the new post
		// on top.
		drag(ptr, 600);
		waitRows(lv, 4);
		assertEquals("新作", text(row(lv, 0), R.id.tv_title));
		// pull up loads the next 10
		for (int k = 0; k < 8; k++) server.addPost(b, "旧作" + k, "", "o.png");
		// Adding 8 posts gives 12 in the feed, but a reload brings back only the first 10.
		drag(ptr, 600);
		waitRows(lv, 10);
		final ListView list = lv; // scrolled to the end
		// A pull up needs the list scrolled to its last item, footer included. Each poll scrolls
		// down by one list height until that holds.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				list.scrollListBy(list.getHeight());
				return list.getLastVisiblePosition() == list.getCount() - 1;
			}
		});
		drag(ptr, -600);
		waitRows(lv, 12);
		// After the second page loads, all 12 rows are present and the oldest post, 乙's, is last.
		assertEquals("乙的作品", text(row(lv, 11), R.id.tv_title));
	}

	@Test
	public void guideShowsOnceAfterFirstFeedLoad() {
		String me = server.addUser("13800000001", "123456", "我", "1");
		// The guide flag starts unset in the preferences of a fresh application.
		assertFalse(SP_Utils.readGuide(RuntimeEnvironment.getApplication()));
		HomePageActivity home = home(me);
		waitForStart(home, GuideActivity.class);
		GuideActivity guide = follow(home, GuideActivity.class);
		click(guide, R.id.btn_know);
		assertTrue(guide.isFinishing());

		HomePageActivity again = home(me);
		waitShown(again.findViewById(R.id.tv_load), View.INVISIBLE); // the feed has loaded
		// On the second visit the feed has loaded but nothing is launched, which shows that the
		// first dismissal persisted the flag.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	/** Waits until a post row is (or no longer is) among the rows the list shows. */
	private static void waitRowShown(final ListView lv, final boolean shown) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				boolean any = false;
				// Only attached child views are checked, not the adapter count. A child counts as
				// a post row if it contains tv_title, so the header, footer and empty views are
				// ignored.
				for (int i = 0; i < lv.getChildCount(); i++) any |= lv.getChildAt(i).findViewById(R.id.tv_title) != null;
				return any == shown;
			}
		});
	}

	@Test
	public void feedAnswersThatFailEndLoadingAndLeaveNoRowsOfTheOldList() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		server.addPost(me, "晨光", "海边", "a.png");
		// An array is used because the anonymous handler can only capture final locals, yet the
		// status must be changed later in the test.
		final int[] status = {200}; // a server that answers "<" (not JSON), or an error
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				// Every answer declares a 1-byte body holding just '<', which fails JSON parsing
				// whatever the status is.
				x.sendResponseHeaders(status[0], 1);
				x.getResponseBody().write('<');
				x.close();
			}
		});
		bad.start();
		String good = System.getProperty("http.proxyPort"), badPort = String.valueOf(bad.getAddress().getPort());
		// Pointing the proxy port at `bad` sends the app's HTTP requests there. act is unaffected
		// because it uses NO_PROXY.
		System.setProperty("http.proxyPort", badPort);
		loginAs(me);
		// The activity is built directly rather than through the splash, so the first feed load
		// goes to `bad`.
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		waitShown(c.get().findViewById(R.id.tv_load), View.INVISIBLE);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

		// a reload that fails, on coming back (onStart) or on a pull down, shows none of the rows it dropped
		ListView lv = feed(c.get());
		View ptr = c.get().findViewById(R.id.listView1);
		// From here on `bad` answers with status 500.
		status[0] = 500;
		// Each round first loads real rows through the good port, then makes a reload fail. Round
		// 0 triggers the reload with a stop/restart cycle that reruns onStart, and round 1
		// triggers it with a pull down. Either way, no post row may remain.
		for (int k = 0; k < 2; k++) {
			System.setProperty("http.proxyPort", good);
			drag(ptr, 600);
			waitRowShown(lv, true);
			System.setProperty("http.proxyPort", badPort);
			if (k == 0) c.pause().stop().restart().start().resume();
			else drag(ptr, 600);
			waitRowShown(lv, false);
		}
		// Stopping with delay 0 frees the port at once.
		bad.stop(0);
	}

	@Test
	public void leavingHomeBeforeTheFeedArrivesNeitherCrashesNorLeavesItsReceiver() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		server.addPost(me, "晨光", "海边", "a.png");
		loginAs(me);
		// The activity is created, started, stopped and destroyed before its feed answer is
		// handled. After that, no receiver for "guangbo" may still be registered.
		Robolectric.buildActivity(HomePageActivity.class).create().start().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("guangbo")));
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		waitRows(feed(c.get()), 1); // the first answer has come meanwhile
		drag(c.get().findViewById(R.id.listView1), 600);
		c.pause().stop().destroy(); // left while the pull waits
		// The real-time sleep lets the pending pull's answer arrive after destroy, and idle then
		// runs its callbacks. The test passes if nothing throws.
		Thread.sleep(2000);
		idle();
	}

	@Test
	public void rowActionsLikeCollectCommentWithAtAndRelay() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		String b = server.addUser("13800000002", "123456", "乙", "2");
		server.follow(me, b);
		String p = server.addPost(b, "乙的作品", "乙的文字", "b.png");
		HomePageActivity home = home(me);
		ListView lv = feed(home);
		waitRows(lv, 1);
		View r = row(lv, 0);

		tap(r, R.id.image_praise);
		// The count updates on the row at once, while the server's like set is checked separately
		// by waiting.
		assertEquals("1", text(r, R.id.tv_praise));
		// The server's sets hold keys of the form user id, ">", post id.
		waitHolds(me + ">" + p, true, server.likes);
		tap(r, R.id.image_praise);
		assertEquals("0", text(r, R.id.tv_praise));
		waitHolds(me + ">" + p, false, server.likes);
		tap(r, R.id.image_collection);
		waitForToast("收藏成功");
		waitHolds(me + ">" + p, true, server.collections);

		// comment on a search result: empty text is refused; typing "@" opens the picker, whose pick
		// lands in this dialog only (the feed's list behind has no dialog open)
		click(home, R.id.tv_search);
		SearchActivity search = follow(home, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.EditText01);
		input.setText("乙的");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.list_seach);
		waitRows(found, 1);
		View sr = row(found, 0);
		tap(sr, R.id.tv_comments);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		EditText et = (EditText) dlg.getWindow().findViewById(R.id.editText1);
		// textView2 sends the comment. With empty text it is refused with a toast and nothing is
		// posted.
		dlg.getWindow().findViewById(R.id.textView2).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		et.append("@");
		idle();
		pickFirst(shadowOf(search).getNextStartedActivity());
		// The picked nickname replaces the typed "@" and is followed by a space.
		assertEquals("@乙 ", et.getText().toString());
		et.append("好看");
		dlg.getWindow().findViewById(R.id.textView2).performClick();
		waitForToast("评论成功");
		assertEquals("1", text(sr, R.id.tv_comments));
		synchronized (server) {
			assertEquals("@乙 好看", server.comments.get(0).contents);
			// The pick is sent as a mention of 乙's user id alongside the text.
			assertEquals(b, server.comments.get(0).mentions.get(0));
		}
		// a pick in a comment left unsent is not sent with the next comment
		tap(sr, R.id.tv_comments);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.getWindow().findViewById(R.id.editText1)).append("@");
		idle();
		pickFirst(shadowOf(search).getNextStartedActivity());
		// The dialog is closed without sending, so its pick must not carry over.
		dlg.dismiss();
		tap(sr, R.id.tv_comments);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.getWindow().findViewById(R.id.editText1)).append("再看");
		ShadowToast.reset();
		dlg.getWindow().findViewById(R.id.textView2).performClick();
		waitForToast("评论成功");
		synchronized (server) {
			assertTrue(server.comments.get(1).mentions.isEmpty());
		}

		// relay with a comment, then share to QQ through its stand-in
		tap(r, R.id.image_forwarding);
		// The forwarding pop-up's relay entry opens a dialog for the relay text.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_forwarding).performClick();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		et = (EditText) dlg.getWindow().findViewById(R.id.editText1);
		et.append("推荐");
		dlg.getWindow().findViewById(R.id.tv_At).performClick(); // the "@" button also asks the picker
		pickFirst(shadowOf(home).getNextStartedActivity());
		// The @ button appends the pick after the existing text without a typed "@".
		assertEquals("推荐@乙 ", et.getText().toString());
		dlg.getWindow().findViewById(R.id.textView2).performClick();
		waitForToast("转发成功");
		synchronized (server) {
			Backend.Post last = server.posts.get(server.posts.size() - 1);
			assertEquals(me, last.ownerId);
			// The relay is stored as a new post owned by me, pointing at 乙's post.
			assertEquals(p, last.relayId);
			assertEquals("推荐@乙 ", last.content);
			Backend.Notice n = server.notices.get(server.notices.size() - 1);
			assertEquals("8", n.type);
			assertEquals(b, n.to);
		}
		tap(r, R.id.image_forwarding);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_qq).performClick();
		// The share entry reports its completion, with an empty result, in a toast.
		waitForToast("onComplete: {}");
	}

	private void waitHolds(final String key, final boolean held, final java.util.Set<String> set) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					// The set is read under the server's lock. Waiting until membership equals
					// `held` serves both adding and removing.
					return set.contains(key) == held;
				}
			}
		});
	}

	@Test
	public void notificationPopUpListsFollowsAndLikesAndOpensThem() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", "1");
		String b = server.addUser("13800000002", "123456", "乙", "2");
		String c = server.addUser("13800000003", "123456", "丙", "2");
		String p = server.addPost(me, "晨光", "海边", "a.png");
		act(b, "c=User&a=addIdol", "idol", me);
		act(c, "c=User&a=like&type=news", "res_id", p, "for", me);
		HomePageActivity home = home(me);
		waitRows(feed(home), 1);

		click(home, R.id.tv_notify);
		ListView lv = popList();
		// Both notices, the follow and the like, are listed.
		waitRows(lv, 2);
		// The like came after the follow, so it is listed first. It shows the unread icon because
		// it has not been seen yet.
		View like = row(lv, 0);
		assertEquals("丙", text(like, R.id.tv_nickname));
		assertEquals("点赞了你", text(like, R.id.tv_type));
		assertEquals("作品标题：晨光", text(like, R.id.tv_title));
		assertEquals(R.drawable.tz_weidu, resOf(like));
		assertEquals("关注了你", text(row(lv, 1), R.id.tv_type));

		// Item positions start at 1 because position 0 is the list's header.
		lv.performItemClick(null, 1, 0);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(p, i.getStringExtra("HomePage3"));
		assertEquals(me, i.getStringExtra("HomePage2")); // the post's owner, not the liker
		lv.performItemClick(null, 2, 0);
		i = shadowOf(home).getNextStartedActivity();
		assertEquals(Other_person_infoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(b, i.getStringExtra("UUID"));

		// seen once, the next opening shows them read
		click(home, R.id.tv_notify);
		// Reopening builds a new pop-up, so its list must be fetched again.
		lv = popList();
		waitRows(lv, 2);
		assertEquals(R.drawable.tz_yidu, resOf(row(lv, 0)));
	}
}
