/*
 * Robolectric tests that drive the sign-up, login, profile, third-party sign-in and logout screens
 * against the backend held in server. Each test seeds users and follows through server, then
 * checks toasts, started intents, stored UUIDs and backend records. Helpers type into fields, wait
 * for and consume the next started activity, read SMS codes from the backend, and poll preferences
 * for followed users.
 */
package com.example.honeycomb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.Utils.SP_Utils;
import com.example.homepage_data.User;
import com.example.weibo.AccessTokenKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Backend;

public class AccountTest extends AppTestBase {
	/**
	 * A is seeded as an existing user in several tests, while B is only ever created by signing up
	 * through the app.
	 */
	private static final String A = "13800000001", B = "13800000008";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every test that uses the login form starts MainActivity through this helper.
	 */
	private MainActivity main() {
		MainActivity m = start(MainActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the form fades in
		return m;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
	 * exactly one start.
	 */
	private static Intent next(Activity from, Class<? extends Activity> cls) {
		waitForStart(from, cls);
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Polls until the "Myidol" map read through SP_Utils maps idol to TRUE, which shows the follow
	 * list has been loaded for this account.
	 */
	private void waitForIdol(final String idol) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.TRUE.equals(SP_Utils.readInfo(app, "Myidol").get(idol));
			}
		});
	}

	/**
	 * Types the phone number, requests a code, waits for the success toast, then types the code
	 * the backend issued for that number.
	 */
	private void getCode(MainActivity m, String phone) {
		type(m, R.id.edi_username, phone);
		click(m, R.id.btn_code);
		waitForToast("验证码发送成功");
		type(m, R.id.edi_code, server.smsCode(phone));
	}

	/**
	 * Checks the splash image is set, then waits for the splash screen to open cls.
	 */
	private void splashGoesTo(Class<? extends Activity> cls) {
		SplashActivity splash = start(SplashActivity.class, null);
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView1)).getDrawable());
		next(splash, cls);
	}

	@Test
	public void startScreen() {
		// Covers three cases in turn: a complete profile with a follow goes home and loads
		// follows, a user with no nickname or job returns to MainActivity, and an unknown UUID
		// does too.
		String me = server.addUser(A, "secret1", "小明", "1");
		String idol = server.addUser("13800000002", "secret2", "小红", "2");
		server.follow(me, idol);
		loginAs(me);
		splashGoesTo(HomePageActivity.class);
		waitForIdol(idol);
		loginAs(server.addUser("13800000003", "secret3", null, null));
		splashGoesTo(MainActivity.class);
		loginAs("NOBODY");
		splashGoesTo(MainActivity.class);
	}

	@Test
	public void smsCode() {
		MainActivity m = main();
		// Ten digits starting with 2 is rejected locally, before any request is made.
		type(m, R.id.edi_username, "2380000000");
		click(m, R.id.btn_code);
		assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
		getCode(m, A);
		Button b = (Button) m.findViewById(R.id.btn_code);
		// While the countdown runs, the button is disabled and reads as digits followed by 秒.
		// After 61 simulated seconds, it reverts to its original label.
		assertFalse(b.isEnabled());
		assertTrue(b.getText().toString().matches("\\d+秒"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", b.getText().toString());
	}

	@Test
	public void receiverReleased() {
		// Destroying MainActivity must unregister its receivers. The loop checks that none of the
		// remaining receivers is an inner class of MainActivity.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertNotSame(MainActivity.class, w.broadcastReceiver.getClass().getEnclosingClass());
		}
	}

	@Test
	public void isValidErrors() {
		MainActivity m = main();
		// Each row is phone, password and expected toast. A 5-character password is too short and
		// a 33-character one is too long.
		String[][] cases = { { "", "secret1", "请输入手机号码" }, { "1380000", "secret1", "输入的手机号不合法" },
				{ A, "", "请输入密码" }, { A, "12345", "密码太短" },
				{ A, "123456789012345678901234567890123", "密码太长" } };
		for (String[] c : cases) {
			type(m, R.id.edi_username, c[0]);
			type(m, R.id.edi_password, c[1]);
			click(m, R.id.but_registered);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No invalid submission may reach the backend, so the user map must stay empty. It is read
		// under the server's lock, as the other tests do.
		synchronized (server) {
			assertTrue(server.users.isEmpty());
		}
	}

	@Test
	public void register() {
		server.addUser("13800000009", "secret9", "老用户", "1");
		MainActivity m = main();
		getCode(m, B);
		String code = server.smsCode(B);
		// Picks a code that is guaranteed to differ from the real one, so the request fails on the
		// code.
		type(m, R.id.edi_code, code.equals("000000") ? "111111" : "000000");
		type(m, R.id.edi_password, "secret8");
		click(m, R.id.but_registered);
		waitForToast("验证码错误");
		type(m, R.id.edi_username, "13800000009");
		// The code field still holds the wrong code, so the expected duplicate-phone answer has to
		// come before the code check.
		click(m, R.id.but_registered);
		waitForToast("手机号码已注册");
		type(m, R.id.edi_username, B);
		type(m, R.id.edi_code, code);
		click(m, R.id.but_registered);
		// On success, the stored UUID, the backend's record and the UUID in the "user" extra must
		// all agree.
		Intent reg = next(m, RegisteredActivity.class);
		String uuid = SP_Utils.readUUID(app);
		assertEquals(server.userByPhone(B).uuid, uuid);
		assertEquals(uuid, ((User) reg.getSerializableExtra("user")).getUUID());
	}

	@Test
	public void completeProfile() {
		MainActivity m = main();
		getCode(m, B);
		type(m, R.id.edi_password, "secret8");
		click(m, R.id.but_registered);
		RegisteredActivity reg = start(RegisteredActivity.class, next(m, RegisteredActivity.class));
		// Submitting with an empty nickname is rejected before any request is made.
		click(reg, R.id.btn_submit);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edi_nickname, "小红");
		// rb_model and rb_woman map to job "2" and sex "0" in RegisteredActivity.submit, which the
		// backend check below expects.
		click(reg, R.id.rb_model);
		click(reg, R.id.rb_woman);
		click(reg, R.id.btn_submit);
		next(reg, HomePageActivity.class);
		assertTrue(reg.isFinishing());
		// MainActivity closes because of the "finish" broadcast that alterInfo sends on success.
		assertTrue(m.isFinishing());
		Backend.User u = server.userByPhone(B);
		synchronized (server) {
			assertEquals("小红 2 0", u.nickname + " " + u.job + " " + u.sex);
		}
		// With the profile now complete, the splash screen goes straight home.
		splashGoesTo(HomePageActivity.class);
	}

	@Test
	public void login() {
		String me = server.addUser(A, "secret1", "小明", "1");
		String idol = server.addUser("13800000002", "secret2", "小红", "2");
		server.follow(me, idol);
		String bare = server.addUser("13800000003", "secret3", null, null);
		MainActivity m = main();
		click(m, R.id.tv_login);
		type(m, R.id.edi_username, "13800000003");
		type(m, R.id.edi_password, "secret3");
		click(m, R.id.but_login);
		// A user without a profile who logs in is sent to RegisteredActivity, carrying their own
		// UUID.
		assertEquals(bare, ((User) next(m, RegisteredActivity.class).getSerializableExtra("user")).getUUID());
		type(m, R.id.edi_username, A);
		type(m, R.id.edi_password, "secret9");
		click(m, R.id.but_login);
		// A wrong password produces two toasts: the latest one is waited for, and the other is
		// found with showedToast.
		waitForToast("登录失败");
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		type(m, R.id.edi_password, "secret1");
		click(m, R.id.but_login);
		next(m, HomePageActivity.class);
		// A successful login stores the account's UUID and then loads its follows.
		assertEquals(me, SP_Utils.readUUID(app));
		waitForIdol(idol);
	}

	@Test
	public void forgottenPassword() {
		server.addUser(A, "oldpass1", "小明", "1");
		MainActivity m = main();
		click(m, R.id.tv_login);
		click(m, R.id.tv_forget);
		getCode(m, A);
		type(m, R.id.edi_password, "newpass1");
		// After the reset, the old password must fail and the new one must succeed.
		click(m, R.id.btn_change);
		waitForToast("修改密码成功");
		type(m, R.id.edi_username, A);
		type(m, R.id.edi_password, "oldpass1");
		click(m, R.id.but_login);
		waitForToast("登录失败");
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		type(m, R.id.edi_password, "newpass1");
		click(m, R.id.but_login);
		next(m, HomePageActivity.class);
	}

	@Test
	public void thirdPartySignIn() {
		MainActivity m = main();
		click(m, R.id.imag_weixin);
		// WeChat sign-in stops with a toast when the app is not available.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		String qq = signIn(m, R.id.imag_qq, "企鹅"), wb = signIn(m, R.id.imag_weibo, "围脖");
		String uid = AccessTokenKeeper.readAccessToken(app).getUid();
		assertFalse(uid.isEmpty());
		synchronized (server) {
			Backend.User q = server.users.get(qq), w = server.users.get(wb);
			assertEquals("企鹅", q.nickname);
			// Concatenating the two values checks that the Weibo account's openid is the stored
			// uid and that its nickname was saved, in one assert.
			assertEquals(uid + "围脖", w.openid + w.nickname);
		}
		// a returning user reaches the same account; the first tap signs the QQ session above out
		click(m, R.id.imag_qq);
		// A returning user signs in again without creating a new account, so each sign-in yields
		// the same UUID as before.
		assertEquals(qq, signIn(m, R.id.imag_qq, "企鹅"));
		assertEquals(wb, signIn(m, R.id.imag_weibo, "围脖"));
	}

	/** Signs in with QQ or Weibo, fills the form that follows and answers the account reached. */
	private String signIn(MainActivity m, int button, String nickname) {
		click(m, button);
		RegisteredActivity r = start(RegisteredActivity.class, next(m, RegisteredActivity.class));
		// No job or sex is chosen, so submit sends "99" and "1".
		type(r, R.id.edi_nickname, nickname);
		click(r, R.id.btn_submit);
		next(r, HomePageActivity.class);
		return SP_Utils.readUUID(app);
	}

	@Test
	public void logout() {
		String a = server.addUser(A, "secret1", "小明", "1"), x = server.addUser("13800000002", "secret2", "小红", "2");
		server.follow(a, x);
		loginAs(a);
		splashGoesTo(HomePageActivity.class);
		waitForIdol(x);
		HomePageActivity home = start(HomePageActivity.class, null);
		SettingActivity s = start(SettingActivity.class, null);
		click(s, R.id.btn_out);
		// Logging out clears the stored UUID to an empty string and reopens MainActivity.
		assertEquals("", SP_Utils.readUUID(app));
		next(s, MainActivity.class);
		assertTrue(s.isFinishing());
		// The home page, started before settings, must also be closing; its "finish2" receiver is
		// what closes it.
		assertTrue(home.isFinishing());
		// the next account, who follows nobody, doesn't see the first one's follows
		loginAs(server.addUser("13800000003", "secret3", "小刚", "1"));
		// Opens the profile of the first account's idol while signed in as the new account.
		Other_person_infoActivity p = start(Other_person_infoActivity.class, new Intent().putExtra("UUID", x));
		assertEquals("关注", ((Button) p.findViewById(R.id.button1)).getText().toString());
	}
}
