/*
 * Robolectric tests for the message hub InformationActivity: its comment, mention and
 * private-message tabs and their badges, plus the contact list that starts chats. Tests seed the
 * backend, play other users' actions through api(), which posts forms as the app does, and open
 * the hub from the home screen so it gets the same intent. reattach() detaches and reattaches the
 * shown fragment so its list reloads after new server data. pick() drives the @-picker and pauses
 * and resumes the hub around it. Chat results are read back from RongIM's instance.
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.CustomView.LetterSideBar;
import com.example.Fragment.ConversationList_Fragment;
import com.example.Fragment.Information_comment_Fragment;
import com.example.Fragment.MentionFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.rong.imkit.RongIM;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

public class MessagesTest extends AppTestBase {

	@Test
	public void hubTabsSwitchAndBadgesCountUnread() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", null), b = server.addUser("13800000002", "123456", "李四", null),
				c = server.addUser("13800000003", "123456", "王五", null);
		String mine = server.addPost(me, "日落", "", ""), hers = server.addPost(c, "山", "", "");
		// Seeds a comment on my post, a reply to me and a mention of me, plus a like and two
		// follows, so that each badge has something to count.
		api(b, "User/makeComment", "res_id", mine, "contents", "好看");
		api(c, "User/makeComment", "res_id", hers, "contents", "谢谢", "reply", me);
		api(b, "User/makeComment", "res_id", hers, "contents", "看", "arrat", me);
		api(b, "User/like", "res_id", mine);
		api(b, "User/addIdol", "idol", me);
		api(c, "User/addIdol", "idol", me);
		// the badges are read before the comment list (which marks comments read) is asked for
		ActivityController<InformationActivity> hc = hubFromHome(me).create();
		final InformationActivity hub = hc.get();
		// The unread listener is taken from RongIM's private field by reflection and fired with 3
		// new messages, as the IM connection would fire it.
		Field unread = RongIM.class.getDeclaredField("unreadCountListener");
		unread.setAccessible(true);
		((RongIM.OnReceiveUnreadCountChangedListener) unread.get(RongIM.getInstance())).onMessageIncreased(3);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "4".equals(text(hub, R.id.TextView01));
			}
		});
		assertEquals("3", text(hub, R.id.TextView03));
		for (int id : new int[] { R.id.ImageView01, R.id.ImageView02 }) { // a one-digit count has a round dot
			ViewGroup.LayoutParams lp = hub.findViewById(id).getLayoutParams();
			assertEquals(lp.height, lp.width);
		}
		assertEquals(View.VISIBLE, hub.findViewById(R.id.relativelayout2).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.relativelayout1).getVisibility());
		assertEquals("2", text(hub, R.id.textView4));
		// Only now is the hub started and shown, after the badge values were read.
		hc.start().resume().visible();
		idle();
		assertTrue(frame(hub) instanceof Information_comment_Fragment);
		click(hub, R.id.layou_mentioned);
		assertTrue(frame(hub) instanceof MentionFragment);
		// Each tab switch replaces the fragment in R.id.frame and moves the selection styling.
		assertTabSelected(hub, R.id.TextView02, R.id.mentioned_under_color, R.id.relativelayout2);
		click(hub, R.id.layout_private);
		assertTrue(frame(hub) instanceof ConversationList_Fragment);
		assertTabSelected(hub, R.id.textView3, R.id.private_under_color, R.id.relativelayout3);
		click(hub, R.id.layout_comment);
		assertTrue(frame(hub) instanceof Information_comment_Fragment);
		assertTabSelected(hub, R.id.textView2, R.id.comment_under_color, R.id.relativelayout1);
	}

	@Test
	public void commentsListOpenAndReplyWithAtPicks() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", null), b = server.addUser("13800000002", "123456", "李四", null),
				c = server.addUser("13800000003", "123456", "王五", null);
		String mine = server.addPost(me, "日落", "", ""), hers = server.addPost(c, "山", "", "");
		server.follow(me, b);
		server.follow(me, c);
		api(b, "User/makeComment", "res_id", mine, "contents", "好看");
		ActivityController<InformationActivity> hc = hubFromHome(me).setup();
		InformationActivity hub = hc.get();
		// At first the comment list has one row: 李四's comment.
		waitForRows(hub, 1);
		api(c, "User/makeComment", "res_id", hers, "contents", "谢谢", "reply", me);
		// The reply arrives after the list was loaded, so the fragment's view is rebuilt to fetch
		// it again.
		reattach(hub);
		ListView lv = waitForRows(hub, 2);
		// Positions 1 and 2 skip the header. The newer reply comes before the older comment.
		View reply = lv.getAdapter().getView(1, null, lv), comment = lv.getAdapter().getView(2, null, lv);
		assertEquals("山》中回复了你谢谢", text(reply, R.id.tv_title) + text(reply, R.id.textView4) + text(reply, R.id.tv_content));
		assertEquals("李四日落》中评论好看", text(comment, R.id.tv_nickname) + text(comment, R.id.tv_title)
				+ text(comment, R.id.textView4) + text(comment, R.id.tv_content));
		assertTrue(text(comment, R.id.tv_time).length() > 0);
		lv.performItemClick(comment, 2, 0);
		assertEquals(mine, shadowOf(hub).getNextStartedActivity().getStringExtra("HomePage3"));
		// Tapping the avatar opens the commenter's profile with their UUID.
		comment.findViewById(R.id.image_icon).performClick();
		assertEquals(b, shadowOf(hub).getNextStartedActivity().getStringExtra("UUID"));

		comment.findViewById(R.id.btn_reply).performClick();
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		EditText et = (EditText) dlg.findViewById(R.id.editText1);
		et.append("好的");
		// Picker row 1 is taken through the @ button and row 0 by typing "@". Each pick adds
		// "@name " in the order it was made.
		pick(hc, et, dlg.findViewById(R.id.tv_At), 1);
		pick(hc, et, null, 0);
		assertEquals("好的@王五 @李四 ", et.getText().toString());
		dlg.findViewById(R.id.textView2).performClick();
		waitForToast("回复成功");
		synchronized (server) {
			Backend.Comment sent = server.comments.get(server.comments.size() - 1);
			// A reply gets "回复 @nickname:" put in front of the typed text. It records the
			// replied-to user and the post, and lists its mentions in pick order.
			assertEquals("回复 @李四:好的@王五 @李四 ", sent.contents);
			assertEquals(b, sent.reply);
			assertEquals(mine, sent.postId);
			assertEquals(c + "," + b, sent.mentions.get(0) + "," + sent.mentions.get(1));
		}
		// a second reply, to the other comment, carries only its own pick
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_reply).performClick();
		idle();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		pick(hc, (EditText) dlg.findViewById(R.id.editText1), null, 0);
		dlg.findViewById(R.id.textView2).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return server.comments.size() == 4;
				}
			}
		});
		// Four comments now exist: the two seeded ones plus the two replies. The newest carries
		// only 李四's id.
		assertEquals("[" + b + "]", server.comments.get(3).mentions.toString());
		// picks in a reply box closed unsent go with no later reply
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_reply).performClick();
		idle();
		pick(hc, (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText1), null, 0);
		// The box is cancelled with a pick inside, so that pick must be discarded.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_reply).performClick();
		idle();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.editText1)).append("嗯");
		dlg.findViewById(R.id.textView2).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return server.comments.size() == 5;
				}
			}
		});
		assertEquals("[]", server.comments.get(4).mentions.toString());
		// As 李四, the same reply appears in their own comment list, with 日落 as its post.
		loginAs(b);
		View row = waitForRows(start(InformationActivity.class, new Intent()), 1).getAdapter().getView(1, null, null);
		assertEquals("日落》中回复了你回复 @李四:好的@王五 @李四 ", text(row, R.id.tv_title) + text(row, R.id.textView4) + text(row, R.id.tv_content));
	}

	@Test
	public void mentionsListLabelsAndOpenPosts() throws Exception {
		String me = server.addUser("13800000001", "123456", "我", null), b = server.addUser("13800000002", "123456", "李四", null),
				c = server.addUser("13800000003", "123456", "王五", null);
		String mine = server.addPost(me, "日落", "", ""), hers = server.addPost(c, "山", "", "");
		api(b, "User/makeRelay", "relay_id", mine, "content", "转了", "title", "日落");
		api(c, "User/makeComment", "res_id", hers, "contents", "看看", "arrat", me);
		InformationActivity hub = hubFromHome(me).setup().get();
		click(hub, R.id.layou_mentioned);
		waitForRows(hub, 2);
		api(b, "User/makeRelay", "relay_id", hers, "content", "好山", "title", "山", "arrat", me);
		String relay;
		synchronized (server) {
			// Index 2 is the first relay, made after the two seeded posts. The oldest mention row
			// opens it.
			relay = server.posts.get(2).id;
		}
		reattach(hub);
		ListView lv = waitForRows(hub, 3);
		// Rows are expected newest first, and the last one labels a relay of my post differently
		// from a mention.
		String[] want = { "李四山》中提到了你好山", "王五山》中提到了你看看", "李四日落》中转发了您的作品转了" };
		for (int i = 0; i < 3; i++) {
			View row = lv.getAdapter().getView(i + 1, null, lv);
			assertEquals(want[i], text(row, R.id.tv_nickname) + text(row, R.id.tv_title) + text(row, R.id.textView7) + text(row, R.id.tv_content));
		}
		lv.performItemClick(null, 3, 0);
		waitForStart(hub, First_zhuanfaActivity.class);
		Intent open = shadowOf(hub).getNextStartedActivity();
		// A relay row opens First_zhuanfaActivity with the original post under "HomePage" and the
		// relay under "HomePage3".
		assertEquals(mine + " " + relay, open.getStringExtra("HomePage") + " " + open.getStringExtra("HomePage3"));
		lv.performItemClick(null, 2, 0);
		open = shadowOf(hub).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(hers, open.getStringExtra("HomePage3"));
	}

	@Test
	public void privateMessagesContactsSortedSearchAndChat() throws Exception {
		final String me = server.addUser("13800000001", "123456", "我", null);
		String[] names = { "王五", "阿明", "赵", "李四" }, ids = new String[4];
		for (int i = 0; i < 4; i++) {
			// Phone numbers differ by their last digit so that each user is distinct.
			ids[i] = server.addUser("1390000000" + i, "123456", names[i], null);
			server.follow(me, ids[i]);
		}
		InformationActivity hub = hubFromHome(me).setup().get();
		click(hub, R.id.layout_private);
		// The private tab connects to the IM service as me. The wait ends only once the current
		// user is set to my id.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RongIM.getInstance().getCurrentUserInfo() != null && me.equals(RongIM.getInstance().getCurrentUserInfo().getUserId());
			}
		});
		assertEquals("我", RongIM.getInstance().getCurrentUserInfo().getName());
		click(hub, R.id.btn_messages);
		final MessaGesActivity contacts = follow(hub, MessaGesActivity.class);
		final ListView lv = (ListView) contacts.findViewById(R.id.listView1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 4;
			}
		});
		String shown = "";
		for (int i = 0; i < 4; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			shown += text(row, R.id.tv_catalog) + text(row, R.id.tv_nick) + " ";
		}
		// Contacts are sorted by the initial letter of their nickname, and each row shows that
		// letter as its section label.
		assertEquals("A阿明 L李四 W王五 Z赵 ", shown);
		LetterSideBar bar = (LetterSideBar) contacts.findViewById(R.id.letterSideBar1);
		// The sidebar is taken as 27 equal bands, with "Z" in band index 25. 25.5/27 of the height
		// is the centre of that band.
		float y = bar.getHeight() * 25.5f / 27; // "Z"
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", text(contacts, R.id.tv_overlay));
		// Touching "Z" shows the letter in the overlay and selects 赵's row, index 3.
		assertEquals(3, lv.getSelectedItemPosition());

		EditText search = (EditText) contacts.findViewById(R.id.edi_sixin);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching with empty text is refused with a toast and no list is shown.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search.setText("赵");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView found = (ListView) contacts.findViewById(R.id.list_seach);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1;
			}
		});
		found.performItemClick(null, 0, 0);
		// Tapping a search result opens a chat whose target id and title are that user's.
		assertEquals(ids[2] + " 赵", RongIM.getInstance().getLastChatTargetId() + " " + RongIM.getInstance().getLastChatTitle());
		lv.performItemClick(null, 1, 0);
		assertEquals(ids[3] + " 李四", RongIM.getInstance().getLastChatTargetId() + " " + RongIM.getInstance().getLastChatTitle());
		// Starting a chat finishes the contact list.
		assertTrue(contacts.isFinishing());
	}

	/** Types "@" in the reply box, or taps the @ button, which opens the picker (the hub stops meanwhile), and picks a followed user. */
	private void pick(ActivityController<InformationActivity> hc, EditText et, View atButton, final int row) {
		if (atButton == null) et.append("@"); else atButton.performClick();
		// peek leaves the intent in place so that follow() can still open the picker from it.
		Intent at = shadowOf(hc.get()).peekNextStartedActivity();
		assertEquals("NO2", at.getStringExtra("Adapte"));
		// The hub is paused and stopped as it would be behind the picker. It is restarted only
		// after the pick.
		hc.pause().stop();
		final ListView lv = (ListView) follow(hc.get(), PersonActivity.class).findViewById(R.id.lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both followed users must be listed before the given row is clicked.
				return lv.getAdapter().getCount() == 2;
			}
		});
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
		idle();
		// Running onRestart, onStart and onResume again is what delivers the pick into the open
		// reply box.
		hc.restart().start().resume();
		idle();
	}

	private ActivityController<InformationActivity> hubFromHome(String me) {
		loginAs(me);
		// The hub is opened by tapping the home screen's information entry, so it receives the
		// intent the app builds.
		HomePageActivity home = start(HomePageActivity.class, new Intent());
		click(home, R.id.rl_information);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), i.getComponent().getClassName());
		// The controller is returned without any lifecycle step, so callers choose create() alone
		// or a full setup().
		return Robolectric.buildActivity(InformationActivity.class, i);
	}

	private static ListView waitForRows(Activity a, final int n) {
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == n + 2; // header and footer of the pull-to-refresh list
			}
		});
		return lv;
	}

	/** Makes the shown list's view anew, as coming back to it does. */
	private static void reattach(InformationActivity hub) {
		Fragment f = (Fragment) frame(hub);
		// Detaching destroys the fragment's view, and attaching recreates it. commitNow runs each
		// step at once, so the list is requested again.
		hub.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		hub.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
	}

	private static Object frame(InformationActivity hub) {
		return hub.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private static void assertTabSelected(Activity hub, int label, int under, int badge) {
		int[][] tabs = { { R.id.textView2, R.id.comment_under_color }, { R.id.TextView02, R.id.mentioned_under_color },
				{ R.id.textView3, R.id.private_under_color } };
		for (int[] t : tabs) {
			// Only the selected tab uses the Text_Select colour and has a visible underline. The
			// others use Text_UnSelect and keep the underline INVISIBLE.
			int color = hub.getResources().getColor(t[0] == label ? R.color.Text_Select : R.color.Text_UnSelect);
			assertEquals(color, ((TextView) hub.findViewById(t[0])).getCurrentTextColor());
			assertEquals(t[1] == under ? View.VISIBLE : View.INVISIBLE, hub.findViewById(t[1]).getVisibility());
		}
		// The selected tab's badge is hidden.
		assertEquals(View.INVISIBLE, hub.findViewById(badge).getVisibility());
	}

	private static String text(Object v, int id) {
		// The lookup accepts either an Activity or a View, and it throws a ClassCastException if
		// the id is not a TextView.
		View view = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Posts to the backend as the app does (form body, through the proxy setting). */
	private static String api(String uuid, String ca, String... kv) throws Exception {
		// "User/makeComment" splits into controller User and action makeComment. type=news is
		// always added.
		String[] p = ca.split("/");
		// Unlike act(), this uses the default proxy selection, so the request takes the same route
		// as the app's requests.
		HttpURLConnection con = (HttpURLConnection) new URL("http://api.example/thinkphp_3/0.1031.php?m=Admin&c=" + p[0] + "&a=" + p[1]
				+ "&type=news").openConnection();
		con.setDoOutput(true);
		StringBuilder body = new StringBuilder("UUID=" + uuid);
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// The body is form-encoded, starting with UUID, and only the values are URL-encoded.
		con.getOutputStream().write(body.toString().getBytes("UTF-8"));
		InputStream in = con.getInputStream();
		String res = new String(in.readAllBytes(), "UTF-8");
		// Any answer without a success flag fails the test, with the response text as the message.
		assertTrue(res, res.contains("\"success\":true"));
		return res;
	}
}
