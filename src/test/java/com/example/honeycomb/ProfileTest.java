/*
 * Robolectric tests drive the profile screens against a local backend: they seed users, posts,
 * follows and collections on server, log in, build activities, then wait on view state, since
 * answers arrive after the calls that ask for them. myPage fills the shared fields home and mine,
 * which later lifecycle calls and view lookups depend on, so it must run before any test uses
 * them. Reads and direct writes of the server's collections hold the server's monitor, and follow
 * and collection entries are plain strings joined as "from>to". The helpers resolve text, the
 * first grid cell and list-row buttons, and fail by waiting rather than by throwing, except
 * rowButton when no row matches.
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.Fragment.PersonalFragment;
import com.example.Utils.SP_Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.Backend;

/** My page, someone else's page, editing my info and the follow lists, against the backend stand-in. */
public class ProfileTest extends AppTestBase {
	/**
	 * Controller of the home screen built by myPage or by the leaving test; null until one of them
	 * runs, and used afterwards to cycle that screen's lifecycle.
	 */
	private ActivityController<HomePageActivity> home;
	// the view of the 我的 tab (the other tabs stay in the page, hidden)
	private View mine;

	@Test
	public void myPageShowsInfoWorksCollectionsAndOpensSettings() {
		// Job "1" is what makes the page read 摄影师 below; the edit test shows "2" reads 模特.
		String me = server.addUser("13800000001", "pw", "小明", "1");
		String fan = server.addUser("13800000002", "pw", "小红", "2");
		server.follow(fan, me);
		String work = server.addPost(me, "我的作品", "内容", "");
		String other = server.addPost(fan, "收藏的作品", "内容", "");
		synchronized (server) {
			// A collection is stored as collector id, ">", post id, the same shape that
			// following() checks in follows.
			server.collections.add(me + ">" + other);
		}
		HomePageActivity h = myPage(me);
		assertEquals("摄影师", text(mine, R.id.tv_photographer));
		assertEquals("1个粉丝", text(mine, R.id.tv_fansman));
		assertEquals("关注0人", text(mine, R.id.tv_fans));
		assertEquals("简介:暂无个人简介", text(mine, R.id.tv_introduction));
		// One post of my own and one collected post give a count of 1 in each tab label.
		assertEquals("作品（1）", text(mine, R.id.textView111));
		assertEquals("收藏（1）", text(mine, R.id.textView112));
		// Clicking the first cell must open FirstActivity and pass the post id in the "HomePage3"
		// extra.
		waitGrid(mine, "我的作品").performClick();
		Intent detail = shadowOf(h).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(work, detail.getStringExtra("HomePage3"));
		// the work's relays tab outlives a recreation of its screen
		ActivityController<FirstActivity> d = Robolectric.buildActivity(FirstActivity.class, detail).setup();
		waitText(d.get().findViewById(R.id.tv_title), "我的作品");
		// Switching to the relays tab before recreating checks that the restored screen still
		// loads the work's title.
		click(d.get(), R.id.tv_transpond);
		d.recreate();
		waitText(d.get().findViewById(R.id.tv_title), "我的作品");
		// textView112 switches the same grid from works to collections, so its first cell becomes
		// the collected post.
		tap(mine, R.id.textView112);
		waitGrid(mine, "收藏的作品");
		tap(mine, R.id.im_Set);
		follow(h, SettingActivity.class);
		// back on my page while the collections can't come: no old cell is left to tap
		server.stop();
		// Cycling the screen back to resumed with the server down: the grid must end with zero
		// child views, not keep the collection cell from before.
		home.pause().stop().start().resume();
		idle();
		assertEquals(0, ((RecyclerView) mine.findViewById(R.id.card_recycler_view)).getChildCount());
	}

	@Test
	public void leavingBeforeMyInfoArrivesIsSafe() {
		loginAs(server.addUser("13800000001", "pw", "小明", "1"));
		SP_Utils.saveGuide(RuntimeEnvironment.getApplication(), true);
		home = Robolectric.buildActivity(HomePageActivity.class).setup();
		// the home tab's feed first, so that only my info is still to come
		final View feedLoading = home.get().findViewById(R.id.image_load);
		// Waits until the feed's loading image is no longer visible, so the request for my info is
		// the only one left outstanding.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feedLoading.getVisibility() != View.VISIBLE;
			}
		});
		// Holding the server's monitor while switching to the personal tab and destroying the
		// screen keeps any server code that locks the same object from answering in between, so my
		// info can only arrive after destruction.
		synchronized (server) {
			click(home.get(), R.id.tv_personal);
			home.pause().stop().destroy();
		}
		// The test has no assertion: it passes if nothing throws during two seconds of wall time
		// in which late callbacks can run.
		final long end = System.currentTimeMillis() + 2000;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	@Test
	public void pickedBackgroundShowsAndIsSavedOnTheServer() {
		String me = server.addUser("13800000001", "pw", "小明", "1");
		HomePageActivity h = myPage(me);
		tap(mine, R.id.img_bg);
		// The background tap starts an activity for result; its intent is reused both to open
		// PortraitActivity and, later, as the request handed back to home.
		Intent pick = shadowOf(h).getNextStartedActivityForResult().intent;
		PortraitActivity p = start(PortraitActivity.class, new Intent(pick));
		click(p, R.id.btn_take_photo);
		Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The 40 by 30 bitmap comes back in the "data" extra, as a camera answer carries a
		// thumbnail.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(p.isFinishing());
		// Forwards Portrait's result code and intent to the home screen, as the system would on
		// return.
		shadowOf(h).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		final Backend.User u = server.users.get(me);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					// The user's background stays empty until the upload is done, and afterwards
					// holds the key the image is stored under.
					return !u.background.isEmpty();
				}
			}
		});
		synchronized (server) {
			assertTrue(server.images.containsKey(u.background));
		}
		assertTrue(((ImageView) mine.findViewById(R.id.img_bg)).getDrawable() instanceof BitmapDrawable);
		// Destroying and rebuilding my page checks that the background now comes from the server,
		// not from the picked bitmap.
		home.pause().stop().destroy();
		myPage(me);
		final ImageView again = (ImageView) mine.findViewById(R.id.img_bg);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void editedInfoIsSavedAndShownOnMyPage() {
		String me = server.addUser("13800000001", "pw", "旧名", "1");
		HomePageActivity h = myPage(me);
		tap(mine, R.id.im_Editinfo);
		Intent edit = shadowOf(h).getNextStartedActivityForResult().intent;
		EditinfoActivity e = start(EditinfoActivity.class, new Intent(edit));
		EditText nickname = (EditText) e.findViewById(R.id.edi_nickname);
		RadioGroup job = (RadioGroup) e.findViewById(R.id.rg_job);
		assertEquals("旧名", nickname.getText().toString());
		// The user was created with job "1", which checks rb_camerist.
		assertEquals(R.id.rb_camerist, job.getCheckedRadioButtonId());
		nickname.setText("新名");
		((EditText) e.findViewById(R.id.edi_city)).setText("杭州");
		((EditText) e.findViewById(R.id.edi_introduction)).setText("爱拍照");
		((RadioGroup) e.findViewById(R.id.rg_sex)).check(R.id.rb_woman);
		job.check(R.id.rb_model);
		click(e, R.id.tv_save);
		waitForToast("保存成功");
		assertTrue(e.isFinishing());
		synchronized (server) {
			Backend.User u = server.users.get(me);
			// rb_woman must be saved as sex "0" and rb_model as job "2"; joining with spaces
			// checks all five fields in one assertion.
			assertEquals("新名 杭州 爱拍照 0 2", u.nickname + " " + u.city + " " + u.introduction + " " + u.sex + " " + u.job);
		}
		// The edit result goes back to home before the lifecycle cycle that lets my page refresh
		// from the server.
		shadowOf(h).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		home.pause().stop().start().resume();
		waitText(mine.findViewById(R.id.tv_name), "新名");
		assertEquals("模特", text(mine, R.id.tv_photographer));
		assertEquals("简介:爱拍照", text(mine, R.id.tv_introduction));
	}

	@Test
	public void otherPersonPageFollowsAndShowsWorksRelaysAndDetails() throws Exception {
		String me = server.addUser("13800000001", "pw", "小明", "2");
		String o = server.addUser("13800000002", "pw", "老王", "1");
		String work = server.addPost(o, "原创作品", "内容", "");
		long tm;
		synchronized (server) {
			Backend.User u = server.users.get(o);
			// Sex "1" must read 男 and the city 北京 on the details screen below.
			u.sex = "1";
			u.city = "北京";
			// Kept so the expected join date can be formatted from the same value.
			tm = u.createTm;
			Backend.Post r = new Backend.Post();
			r.id = "900";
			r.ownerId = o;
			r.title = "转发作品";
			r.content = r.md5s = "";
			// A post with relayId set counts as a relay of the work, so the page shows 转发（1）
			// beside 作品（1）.
			r.relayId = work;
			r.createTm = tm;
			server.posts.add(r);
		}
		loginAs(me);
		Other_person_infoActivity p = start(Other_person_infoActivity.class, new Intent().putExtra("UUID", o));
		waitText(p.findViewById(R.id.tv_name), "老王");
		assertEquals("摄影师", text(p, R.id.tv_photographer));
		// On this page the fan count sits in tv_fans, unlike my page, where tv_fansman holds it.
		assertEquals("0个粉丝", text(p, R.id.tv_fans));
		assertEquals("作品（1）", text(p, R.id.textView111));
		assertEquals("转发（1）", text(p, R.id.textView112));
		waitGrid(p, "原创作品");
		click(p, R.id.textView112);
		waitGrid(p, "转发作品");

		Button b = (Button) p.findViewById(R.id.button1);
		assertEquals("关注", b.getText().toString());
		b.performClick();
		waitText(b, "已关注");
		assertTrue(following(me, o));
		// The follow is mirrored locally in the "Myidol" map, keyed by the followed user's id.
		assertTrue(SP_Utils.readInfo(p, "Myidol").get(o));
		// A second page for the same person must load the new state from the server: one fan and
		// the button reading 已关注.
		Other_person_infoActivity again = start(Other_person_infoActivity.class, new Intent().putExtra("UUID", o));
		waitText(again.findViewById(R.id.tv_fans), "1个粉丝");
		Button b2 = (Button) again.findViewById(R.id.button1);
		assertEquals("已关注", b2.getText().toString());
		b2.performClick();
		waitText(b2, "关注");
		assertFalse(following(me, o));
		// Unfollowing from the second page flips the same "Myidol" entry to false.
		assertFalse(SP_Utils.readInfo(p, "Myidol").get(o));

		click(p, R.id.im_Editinfo);
		Other_person_detailsActivity d = follow(p, Other_person_detailsActivity.class);
		assertEquals("老王", text(d, R.id.edt_nickname));
		assertEquals("男", text(d, R.id.tv_sex));
		assertEquals("北京", text(d, R.id.tv_city));
		assertEquals("摄影师", text(d, R.id.tv_job));
		// createTm is in seconds, hence the factor of 1000; both sides format with this pattern in
		// the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tm * 1000)), text(d, R.id.textView19));
	}

	@Test
	public void otherPersonPageOutlivesRecreationAndWaitsForTheProfile() {
		String me = server.addUser("13800000001", "pw", "小明", "2");
		String o = server.addUser("13800000002", "pw", "老王", "1");
		server.addPost(o, "原创作品", "内容", "");
		loginAs(me);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Other_person_infoActivity.class).putExtra("UUID", o);
		ActivityController<Other_person_infoActivity> c = Robolectric.buildActivity(Other_person_infoActivity.class, i).setup();
		waitGrid(c.get(), "原创作品");
		c.recreate();
		// After recreation the grid must load again.
		waitGrid(c.get(), "原创作品");
		click(c.get(), R.id.textView112);
		c.recreate();
		// No relays are seeded, so a first cell titled 原创作品 after recreating on the relays tab
		// means the page showed works again.
		waitGrid(c.get(), "原创作品");
		// the profile failed to come: its details can't be opened
		server.stop();
		Other_person_infoActivity p = start(Other_person_infoActivity.class, new Intent(i));
		waitForToast("网络异常");
		click(p, R.id.im_Editinfo);
		// With no profile loaded, tapping the details button must start nothing.
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void ownFollowListsShowAndToggleTheRealState() {
		String me = server.addUser("13800000001", "pw", "小明", "1");
		String a = server.addUser("13800000002", "pw", "阿甲", "1");
		String b = server.addUser("13800000003", "pw", "阿乙", "2");
		String c = server.addUser("13800000004", "pw", "阿丙", "2");
		server.follow(me, a);
		server.follow(me, b);
		server.follow(a, me);
		server.follow(c, me);
		server.follow(a, c);
		HomePageActivity h = myPage(me);
		tap(mine, R.id.tv_fans);
		FansActivity idols = follow(h, FansActivity.class);
		assertEquals("关注", text(idols, R.id.tv_title));
		assertEquals("已关注", rowButton(idols, "阿甲", 2).getText().toString());
		Button bb = rowButton(idols, "阿乙", 2);
		assertEquals("已关注", bb.getText().toString());
		bb.performClick();
		// Unfollowing from this list first asks for confirmation; only the positive button goes
		// on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(bb, "关注");
		assertFalse(following(me, b));
		// A row freshly built from the adapter must also read 关注, so the adapter's data changed,
		// not only the button's label.
		assertEquals("关注", rowButton(idols, "阿乙", 2).getText().toString());

		tap(mine, R.id.tv_fansman);
		FansActivity fans = follow(h, FansActivity.class);
		assertEquals("粉丝", text(fans, R.id.tv_title));
		assertEquals("已关注", rowButton(fans, "阿甲", 2).getText().toString());
		Button cb = rowButton(fans, "阿丙", 2);
		assertEquals("关注", cb.getText().toString());
		// Following from the fans list needs no confirmation, unlike the unfollow above.
		cb.performClick();
		waitText(cb, "已关注");
		assertTrue(following(me, c));

		// 阿甲的关注列表: 我关注的人显示"已关注"
		Other_person_infoActivity p = start(Other_person_infoActivity.class, new Intent().putExtra("UUID", a));
		click(p, R.id.tv_fansman);
		FansActivity theirs = follow(p, FansActivity.class);
		assertEquals("关注", text(theirs, R.id.tv_title));
		assertEquals("已关注", rowButton(theirs, "阿丙", 2).getText().toString());
	}

	@Test
	public void followListsStopLoadingWhenTheNetworkFails() {
		String me = server.addUser("13800000001", "pw", "小明", "1");
		String a = server.addUser("13800000002", "pw", "阿甲", "1");
		server.follow(me, a);
		server.follow(a, me);
		loginAs(me);
		FansActivity idols = start(FansActivity.class, new Intent().putExtra("fans", "fans"));
		FansActivity fans = start(FansActivity.class, new Intent().putExtra("fans", "fansman"));
		// Both lists must first load their single row while the server is still up.
		rowButton(idols, "阿甲", 1);
		rowButton(fans, "阿甲", 1);
		server.stop();
		for (FansActivity f : new FansActivity[] { idols, fans }) {
			// Clearing toasts makes the later check see only the toast of this pull.
			ShadowToast.reset();
			final PullToRefreshListView ptr = (PullToRefreshListView) f.findViewById(R.id.listView1);
			// pull the list up past its end, as a finger does, to load more
			long t = SystemClock.uptimeMillis();
			// All events share the timestamp t; the finger goes down at y 300 and moves up in 10
			// pixel steps to -300, about 60 moves, far past the list's end.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
			for (int y = 290; y >= -300; y -= 10) {
				ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -300, 0));
			// The gesture must have started a refresh, which can only stop when the failed load
			// reports back.
			assertTrue(ptr.isRefreshing());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !ptr.isRefreshing();
				}
			});
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Logs in, opens the home screen, taps 我的 and waits for my info. */
	private HomePageActivity myPage(String me) {
		// The guide flag is saved before the home screen is built, and the screen is built fresh
		// each call, replacing home.
		loginAs(me);
		SP_Utils.saveGuide(RuntimeEnvironment.getApplication(), true);
		home = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity h = home.get();
		click(h, R.id.tv_personal);
		// Takes the view of the PersonalFragment; if none is found mine keeps its previous value,
		// which on a first call is null and fails below.
		for (Fragment f : h.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonalFragment) mine = f.getView();
		}
		final TextView name = (TextView) mine.findViewById(R.id.tv_name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty name is the sign that my info has arrived.
				return name.getText().length() > 0;
			}
		});
		return h;
	}

	private static String text(Activity a, int id) {
		// Looks the id up from the decor view, so any view in the window can be read.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		// Clicks, then lets queued main-thread work run before the caller goes on.
		idle();
	}

	private static void waitText(final View v, final String want) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The view is cast on every check, so any TextView subclass, buttons included, can
				// be awaited.
				return want.equals(((TextView) v).getText().toString());
			}
		});
	}

	/** Waits until the works grid shows a first item with this title; returns that item. */
	private static View waitGrid(Activity a, String title) {
		return waitGrid(a.getWindow().getDecorView(), title);
	}

	private static View waitGrid(final View a, final String title) {
		// The one-element array lets the callback hand the found cell back to the caller.
		final View[] item = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				RecyclerView grid = (RecyclerView) a.findViewById(R.id.card_recycler_view);
				// The grid may be absent or its first position not bound yet; both give null and
				// keep the wait going.
				RecyclerView.ViewHolder vh = grid == null ? null : grid.findViewHolderForAdapterPosition(0);
				item[0] = vh == null ? null : vh.itemView;
				return item[0] != null && title.equals(((TextView) item[0].findViewById(R.id.masonry_title)).getText().toString());
			}
		});
		return item[0];
	}

	/** Waits for the list to hold n rows; returns the button of the row with this nickname. */
	private static Button rowButton(Activity a, String nickname, final int n) {
		final ListView l = ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Header and footer views added by the pull-to-refresh list are subtracted, so n
				// counts data rows only.
				return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n;
			}
		});
		for (int i = 0; i < n; i++) {
			// Adapter positions include the headers, so data row i is at i plus the header count;
			// the row is built fresh, with no view to recycle.
			View row = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
			if (nickname.equals(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString())) {
				// Row layouts hold either btn_idol or btn_fans; whichever is present is returned.
				return (Button) row.findViewById(row.findViewById(R.id.btn_idol) != null ? R.id.btn_idol : R.id.btn_fans);
			}
		}
		throw new AssertionError("no row " + nickname);
	}

	private boolean following(String fan, String idol) {
		synchronized (server) {
			// Follow edges are stored as fan id, ">", idol id.
			return server.follows.contains(fan + ">" + idol);
		}
	}
}
