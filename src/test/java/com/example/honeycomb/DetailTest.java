/*
 * Drives the post detail screens end to end against the Backend: FirstActivity for a post and
 * First_zhuanfaActivity for a relay. Each test seeds users, posts and comments, either directly or
 * by posting to the server through call. It then logs a user in, opens the screen, and checks both
 * the screen text and the server's sets and lists after taps. Helpers wrap the shared flows.
 * openFromFeed taps the first home feed row, and search, deliver and relay run the PersonActivity
 * picker and hand its result back. waitText, waitCount and has poll through waitFor, and server
 * data is read while holding the server's monitor.
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.Utils.SP_Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Backend;

public class DetailTest extends AppTestBase {

	@Test
	public void postDetailFromFeed() throws Exception {
		// addUser returns the new user's id, which is used below as the UUID and inside the
		// "user>target" keys of the server's sets.
		String a = server.addUser("13800000001", "pw", "作者甲", "1");
		String v = server.addUser("13800000002", "pw", "观众乙", "1");
		String c = server.addUser("13800000003", "pw", "评论丙", "1");
		server.follow(v, a);
		// The id returned by addImage becomes the post's single picture, so the picture list shows
		// one entry.
		String p = server.addPost(a, "晨雾", "山里的早上", server.addImage(new byte[] { 1, 2, 3 }));
		// Eleven comments, one more than the ten rows the first page shows, so scrolling to the
		// end has a second page to load.
		for (int i = 0; i < 11; i++) call("User&a=makeComment&type=news", "UUID", c, "res_id", p, "contents", "评论" + i);
		call("User&a=makeRelay&type=news", "UUID", c, "relay_id", p, "content", "转一下", "title", "晨雾");
		loginAs(v);
		FirstActivity d = openFromFeed(FirstActivity.class);
		waitText(d, R.id.tv_title, "晨雾");
		assertEquals("山里的早上", text(d, R.id.tv_content));
		assertEquals("作者甲", text(d, R.id.owner_nickname));
		assertEquals("评论 （11）", text(d, R.id.tv_comments));
		assertEquals("转发 （1）", text(d, R.id.tv_transpond));
		assertEquals(1, ((ListView) d.findViewById(R.id.listView_pic)).getAdapter().getCount());
		// The viewer follows the author on the server (see server.follow above), so the button
		// starts in the followed state.
		assertEquals("已关注", text(d, R.id.button1));
		// Sending with an empty box must only show this toast.
		send(d);
		waitForToast("内容不能为空");
		click(d, R.id.image_zan);
		click(d, R.id.image_collect);
		// Keys in likes, collections and follows are built as user id, ">", then target id.
		waitFor(has(server.likes, v + ">" + p, true));
		waitFor(has(server.collections, v + ">" + p, true));
		// reply before any scroll
		ListView list = (ListView) d.findViewById(R.id.listView_comments);
		// Before any scroll only the first page is loaded: 10 of the 11 comments.
		assertEquals(10, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_reply).performClick();
		EditText box = (EditText) d.findViewById(R.id.ediText1);
		// Tapping reply on row 0 prefills the box with a prefix naming that comment's author. The
		// stored comment then keeps that author's id as its reply target, checked below.
		assertEquals("回复 @评论丙: ", box.getText().toString());
		box.append("谢谢");
		send(d);
		waitForToast("评论成功");
		synchronized (server) {
			// The newest comment is the last element of the list.
			Backend.Comment last = server.comments.get(server.comments.size() - 1);
			assertEquals(v, last.ownerId);
			assertEquals(c, last.reply);
			assertEquals("回复 @评论丙: 谢谢", last.contents);
		}
		// A successful comment starts a fresh FirstActivity. Following it checks the reloaded
		// count, 11 + 1 = 12, and that the like and collect icons come back in their on state.
		d = follow(d, FirstActivity.class);
		waitText(d, R.id.tv_comments, "评论 （12）");
		assertEquals(R.drawable.dianzan_on, shadowOf(((ImageView) d.findViewById(R.id.image_zan)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.shoucang_on, shadowOf(((ImageView) d.findViewById(R.id.image_collect)).getDrawable()).getCreatedFromResId());
		// Scrolling to the end loads the rest, so all 12 comments are shown.
		scrollToEnd(d, R.id.listView_comments, 12);
		click(d, R.id.image_zan);
		click(d, R.id.image_collect);
		waitFor(has(server.likes, v + ">" + p, false));
		waitFor(has(server.collections, v + ">" + p, false));
		// Tapping the relay count switches the list to relays; row 0 is the single relay made
		// above.
		click(d, R.id.tv_transpond);
		list = (ListView) d.findViewById(R.id.listView_comments);
		assertEquals("转一下", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
		// both follow buttons, kept in "Myidol"
		click(d, R.id.button1);
		waitText(d, R.id.button01, "关注");
		waitFor(has(server.follows, v + ">" + a, false));
		assertEquals(false, SP_Utils.readInfo(d, "Myidol").get(a));
		click(d, R.id.button01);
		waitText(d, R.id.button1, "已关注");
		waitFor(has(server.follows, v + ">" + a, true));
		assertEquals(true, SP_Utils.readInfo(d, "Myidol").get(a));
		// not the author: no delete entry; share and relay
		View pop = openPop(d);
		// The viewer is not the author, so the delete entry stays hidden.
		assertEquals(View.GONE, pop.findViewById(R.id.relativeLayout2).getVisibility());
		pop.findViewById(R.id.share_qq).performClick();
		waitForToast("onComplete: {}");
		// Each share entry is reached by reopening the popup. Only the first share's outcome is
		// asserted; the other two must just not throw.
		openPop(d).findViewById(R.id.share_weibo).performClick();
		openPop(d).findViewById(R.id.share_weixin).performClick();
		idle();
		// The picker appends "@name " to the relay text, so the stored content ends with the name
		// and a trailing space.
		relay(d, "好图", "评论丙");
		synchronized (server) {
			Backend.Post r = server.posts.get(server.posts.size() - 1);
			// Owner, relayed post and content are joined into one string so a mismatch shows all
			// three together.
			assertEquals(v + " " + p + " 好图@评论丙 ", r.ownerId + " " + r.relayId + " " + r.content);
		}
		click(d, R.id.owner_imageView);
		// The avatar opens a profile for the author's id.
		assertEquals(a, shadowOf(d).getNextStartedActivity().getStringExtra("UUID"));
	}

	@Test
	public void relayDetailFromFeed() throws Exception {
		String a = server.addUser("13800000001", "pw", "作者甲", "1");
		String r = server.addUser("13800000002", "pw", "转发者丁", "1");
		String c = server.addUser("13800000003", "pw", "评论丙", "1");
		String p = server.addPost(a, "晨雾", "山里的早上", server.addImage(new byte[] { 1, 2, 3 }));
		call("User&a=makeRelay&type=news", "UUID", r, "relay_id", p, "content", "值得一看", "title", "晨雾");
		// Index 1 is the relay, added after the original at index 0. Its id, rp, is what this
		// screen's comments, likes and deletion use.
		String rp = server.posts.get(1).id;
		for (int i = 0; i < 11; i++) call("User&a=makeComment&type=news", "UUID", c, "res_id", rp, "contents", "评论" + i);
		loginAs(r);
		// openFromFeed taps the first feed row; with this data it must open the relay screen.
		First_zhuanfaActivity z = openFromFeed(First_zhuanfaActivity.class);
		waitText(z, R.id.tv_title, "晨雾");
		waitText(z, R.id.tv_zhuanfa_content, "值得一看");
		assertEquals("山里的早上", text(z, R.id.tv_content));
		// tv_others names the original author, while owner_nickname names the relay's author.
		assertEquals("作者甲", text(z, R.id.tv_others));
		assertEquals("转发者丁", text(z, R.id.owner_nickname));
		assertEquals("评论 （11）", text(z, R.id.tv_comments));
		assertEquals(1, ((ListView) z.findViewById(R.id.listView_pic)).getAdapter().getCount());
		// the relay's comments, loaded once and paged by the relay's id
		scrollToEnd(z, R.id.listView_comments, 11);
		click(z, R.id.image_zan);
		waitFor(has(server.likes, r + ">" + rp, true));
		click(z, R.id.owner_nickname);
		assertEquals(r, shadowOf(z).getNextStartedActivity().getStringExtra("UUID"));
		((View) z.findViewById(R.id.tv_others).getParent()).performClick();
		Intent orig = shadowOf(z).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), orig.getComponent().getClassName());
		assertEquals(p + " " + a, orig.getStringExtra("HomePage3") + " " + orig.getStringExtra("HomePage2"));
		relay(z, "再转", "评论丙");
		// Index 2 is the new relay. Its relayId is the original post p, not the relay rp, so
		// relaying a relay points back at the source.
		assertEquals(p + " 再转@评论丙 ", server.posts.get(2).relayId + " " + server.posts.get(2).content);
		// the relay's author deletes it
		View del = openPop(z).findViewById(R.id.relativeLayout2);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		idle();
		// Confirms the delete dialog; the activity then finishes once the server answers, which is
		// polled below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Activity zz = z;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return zz.isFinishing();
			}
		});
		// The server flags the relay itself as deleted.
		assertTrue(server.post(rp).deleted);
	}

	@Test
	public void atPickerMentionsInComment() throws Exception {
		String a = server.addUser("13800000001", "pw", "作者甲", "1");
		String v = server.addUser("13800000002", "pw", "观众乙", "1");
		String m = server.addUser("13800000003", "pw", "小明", "1");
		String h = server.addUser("13800000004", "pw", "小红", "1");
		server.follow(v, m);
		// An empty image string gives a post without pictures.
		String p = server.addPost(a, "晨雾", "山里的早上", "");
		loginAs(v);
		// Opened directly with the extras the feed uses: HomePage3 is the post id and HomePage2
		// its author.
		FirstActivity d = start(FirstActivity.class, new Intent().putExtra("HomePage3", p).putExtra("HomePage2", a));
		waitText(d, R.id.tv_title, "晨雾");
		EditText box = (EditText) d.findViewById(R.id.ediText1);
		// from the list of those one follows
		box.append("@");
		PersonActivity pick = follow(d, PersonActivity.class);
		final ListView idols = (ListView) pick.findViewById(R.id.lv);
		// The picker first lists the users the viewer follows. The viewer follows only one user,
		// so exactly one row appears.
		waitCount(idols, 1);
		assertEquals("小明", ((TextView) idols.getAdapter().getView(0, null, idols).findViewById(R.id.textView1)).getText().toString());
		idols.performItemClick(null, 0, 0);
		// deliver hands the picker's result back, and the detail appends "@name " to the box.
		deliver(d, pick);
		assertEquals("@小明 ", box.getText().toString());
		// from the search results
		box.append("@");
		pick = follow(d, PersonActivity.class);
		// The second user isn't followed, so it is reached through search instead.
		search(pick, "小红");
		deliver(d, pick);
		assertEquals("@小明 @小红 ", box.getText().toString());
		box.append("看这里");
		send(d);
		waitForToast("评论成功");
		synchronized (server) {
			// Mentions are stored in the order they were picked.
			assertEquals(m + "," + h, String.join(",", server.comments.get(0).mentions));
			int seen = 0;
			for (Backend.Notice n : server.notices) {
				// Counts type "7" notices for this post addressed to either mentioned user; one
				// each gives 2.
				if ("7".equals(n.type) && (n.to.equals(m) || n.to.equals(h)) && n.postId.equals(p)) seen++;
			}
			assertEquals(2, seen);
		}
	}

	@Test
	public void searchPickAnswersBroadcastCallers() throws Exception {
		server.addUser("13800000001", "pw", "小红", "1");
		loginAs(server.addUser("13800000002", "pw", "观众乙", "1"));
		// For each Adapte mode the picker sends the pick as a broadcast with the paired action,
		// carrying "@name " in the name extra.
		for (String[] mode : new String[][] { { "NO", "guangbo" }, { "NO2", "guangbo2" } }) {
			PersonActivity pick = start(PersonActivity.class, new Intent().putExtra("Adapte", mode[0]));
			search(pick, "小红");
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// The last broadcast recorded is the one from this round's pick.
			Intent b = sent.get(sent.size() - 1);
			assertEquals(mode[1], b.getAction());
			assertEquals("@小红 ", b.getStringExtra("name"));
		}
	}

	@Test
	public void commentBoxesKeepWhatIsTyped() throws Exception {
		String a = server.addUser("13800000001", "pw", "作者甲", "1");
		String r = server.addUser("13800000002", "pw", "转发者丁", "1");
		server.addUser("13800000003", "pw", "小明", "1");
		// Forty lines of content make the page long enough to scroll.
		String p = server.addPost(a, "晨雾", "山里的早上\n".repeat(40), "");
		call("User&a=makeRelay&type=news", "UUID", r, "relay_id", p, "content", "值得一看", "title", "晨雾");
		loginAs(r);
		FirstActivity d = start(FirstActivity.class, new Intent().putExtra("HomePage3", p).putExtra("HomePage2", a));
		waitText(d, R.id.tv_title, "晨雾");
		typeInBoxes(d);
		// On the relay screen, HomePage is the original post id, HomePage2 its author, HomePage3
		// the relay id and HomePage4 the relay's author.
		First_zhuanfaActivity z = start(First_zhuanfaActivity.class, new Intent().putExtra("HomePage", p).putExtra("HomePage2", a)
				.putExtra("HomePage3", server.posts.get(1).id).putExtra("HomePage4", r));
		waitText(z, R.id.tv_zhuanfa_content, "值得一看");
		typeInBoxes(z);
	}

	/**
	 * The 200dp-tall screen leaves the scroll view less room than its content, so it can scroll
	 * even after a failed load.
	 */
	@Test
	@Config(qualifiers = "h200dp")
	public void scrollAfterFailedLoad() {
		// With the server stopped before anything starts, every request from both screens fails.
		server.stop();
		for (Class<? extends Activity> c : java.util.Arrays.asList(FirstActivity.class, First_zhuanfaActivity.class)) {
			// Clearing the toasts keeps the first screen's error toast from satisfying the second
			// screen's wait at once.
			ShadowToast.reset();
			Activity d = start(c, new Intent().putExtra("HomePage", "1").putExtra("HomePage3", "1"));
			waitForToast("网络异常");
			ScrollView s = (ScrollView) d.findViewById(R.id.scrollView1);
			s.scrollTo(0, s.getChildAt(0).getHeight());
			idle();
			assertTrue(s.getScrollY() > 0);
		}
	}

	/** The keyboard's action key, @ in the box above the list, typing below and scrolling, then recreation. */
	private void typeInBoxes(Activity d) {
		// ediText1 is the box above the comment list, and ediText11 is the one below it.
		EditText box = (EditText) d.findViewById(R.id.ediText1), under = (EditText) d.findViewById(R.id.ediText11);
		// The action keys are fired on empty boxes; nothing is asserted beyond their not throwing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		under.onEditorAction(EditorInfo.IME_ACTION_DONE);
		under.append("@");
		PersonActivity pick = follow(d, PersonActivity.class);
		search(pick, "小明");
		deliver(d, pick);
		// The "@name " lands in the lower box, where "@" was typed, and the upper box stays empty.
		assertEquals("@小明 |", under.getText() + "|" + box.getText());
		under.setText("");
		box.append("你好");
		// The post has no comments, so the list must hold 0 rows; the text typed above must
		// survive the scroll.
		scrollToEnd(d, R.id.listView_comments, 0);
		assertEquals("你好", box.getText().toString());
		// Recreating the activity with text still in the box must not throw.
		d.recreate();
		idle();
	}

	/**
	 * Posts a form straight to the server, bypassing the app. kv alternates keys and values and
	 * must have even length, or kv[i + 1] runs past the end.
	 */
	private void call(String ca, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// Values are URL-encoded as UTF-8 and keys are used as they are. For example, ("contents",
		// "a b") gives "contents=a+b", and a second pair is prefixed with "&".
		for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/thinkphp_3/0.1031.php?m=Admin&c=" + ca).openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write(b.toString().getBytes("UTF-8"));
		// Opening the response stream waits until the server has handled the request, so the
		// seeded data exists before the test goes on.
		con.getInputStream().close();
	}

	private <T extends Activity> T openFromFeed(Class<T> cls) {
		HomePageActivity home = start(HomePageActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.listView1)).getRefreshableView();
		ListAdapter ad = list.getAdapter();
		// The pull-to-refresh list may wrap its adapter in a HeaderViewListAdapter. Unwrapping it
		// means getCount and getView see only feed rows.
		if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		final ListAdapter feed = ad;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feed.getCount() > 0;
			}
		});
		// Tapping row 0's title opens that item's detail screen.
		feed.getView(0, null, list).findViewById(R.id.tv_title).performClick();
		return follow(home, cls);
	}

	/** Scrolls the detail to its end and waits for the list to hold n rows. */
	private void scrollToEnd(Activity a, int listId, int n) {
		ScrollView s = (ScrollView) a.findViewById(R.id.scrollView1);
		// Scrolling to the child's full height reaches the bottom, which is what triggers the next
		// page load.
		s.scrollTo(0, s.getChildAt(0).getHeight());
		waitCount((ListView) a.findViewById(listId), n);
	}

	private void search(PersonActivity pick, String name) {
		final TextView et = (TextView) pick.findViewById(R.id.EditText01);
		et.setText(name);
		// The search key runs the lookup; exactly one match is expected, and tapping it must
		// finish the picker.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) pick.findViewById(R.id.listview_search);
		waitCount(found, 1);
		found.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
	}

	/** Writes a relay in the detail's relay dialog, adds someone with its @ button and sends it. */
	private void relay(Activity d, String text, String name) {
		openPop(d).findViewById(R.id.tv_forwarding).performClick();
		// The relay dialog is taken as the latest AlertDialog.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.getWindow().findViewById(R.id.editText1)).append(text);
		((EditText) dlg.getWindow().findViewById(R.id.editText1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// tv_At starts the picker, just as "@" does in the comment box.
		dlg.getWindow().findViewById(R.id.tv_At).performClick();
		PersonActivity pick = follow(d, PersonActivity.class);
		search(pick, name);
		deliver(d, pick);
		// textView2 sends the relay, and success is confirmed by the toast.
		dlg.getWindow().findViewById(R.id.textView2).performClick();
		waitForToast("转发成功");
	}

	private void deliver(Activity caller, PersonActivity pick) {
		// Uses the caller's recorded for-result request, so the result goes back with its matching
		// request code.
		Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Feeds the picker's own result code and intent into the caller as its activity result.
		shadowOf(caller).receiveResult(req, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		idle();
	}

	private static View openPop(Activity a) {
		// Each call reopens the popup through im_Set and returns the latest popup window's
		// content.
		click(a, R.id.im_Set);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w.getContentView();
	}

	/**
	 * The send button is picked by position, as the second child of the bottom comment bar.
	 */
	private static void send(Activity a) {
		((ViewGroup) a.findViewById(R.id.layout_comments_bottom)).getChildAt(1).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(final Activity a, final int id, final String t) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(text(a, id));
			}
		});
	}

	private static void waitCount(final ListView l, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null before the first load arrives.
				return l.getAdapter() != null && l.getAdapter().getCount() == n;
			}
		});
	}

	/**
	 * Builds a condition that holds when key's presence in set equals want. The set is read while
	 * holding the server's monitor.
	 */
	private Callable<Boolean> has(final java.util.Set<String> set, final String key, final boolean want) {
		return new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return set.contains(key) == want;
				}
			}
		};
	}
}
