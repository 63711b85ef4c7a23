/*
 * Shows the detail screen for one item whose id and owner id arrive as intent extras. initdata
 * posts the id, fills the header, the picture list and the collect and like states from the reply,
 * then hosts a comment list or a relay list fragment in R.id.frame. A scroll listener swaps the
 * fixed and floating bars and asks the current fragment for more rows. Users can comment (with a
 * reply target and @ picks returned by PersonActivity), relay through a dialog, collect, like,
 * follow the owner, delete their own item, or share through the WeChat, QQ and Weibo SDKs. The
 * fields id, ownerId, title and the two lists are set by initdata and read by these later actions.
 */
package com.example.honeycomb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.CustomView.MyImageView;
import com.example.Fragment.Comments_ListView_Fragment;
import com.example.Fragment.TranspondFragment;
import com.example.Utils.At_Utils;
import com.example.Utils.GetImage;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.Comments_data;
import com.example.weibo.AccessTokenKeeper;
import com.example.weibo.ThreadManager;
import com.fengchao.util.Time;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xinbo.utils.UILUtils;
import com.xinbo.widget.ListView4ScrollView;
import com.xinbo.widget.ScrollViewExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header views and for the share pop-up, dispatching on the
 * view id in onClick.
 */
public class FirstActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Shows the entries of url_list through MyAdapter; it holds nothing until initdata's reply has
	 * been parsed.
	 */
	private ListView4ScrollView listview_pic;

	/**
	 * initdata and add_delete update both buttons together, so setguanzhu can read only guanzhu1's
	 * text to choose between following and unfollowing.
	 */
	private Button guanzhu1, guanzhu2;// 关注按钮

	/**
	 * ediText1 sits in layout_bottom and ediText11 in layout_under. ediText111 is assigned only
	 * when zhuanfa builds the relay dialog, and is null before that.
	 */
	private EditText ediText1, ediText11, ediText111;

	/**
	 * image_load and tv_load make up the loading indicator. image_collect and image_zan are
	 * redrawn from the collect and zan flags.
	 */
	private ImageView image_load, image_collect, image_zan;
	private TextView tv_load, tv_content, tv_time, tv_title,
			tv_comments, tv_transpond, tv_comments_mun,
			tv_praise, owner_nickname;
	private TextView owner_nickname2;
	private ImageView owner_imageView, owner_imageView2;

	/**
	 * The loading animation started in initAnim. It is stopped only after initdata's reply has
	 * parsed without a JSONException.
	 */
	private AnimationDrawable drawable;
	/**
	 * layout_bottom and layout_under are swapped as the page scrolls. buxuanfu and xuanfukuan are
	 * swapped at a scroll offset of 165. layout_frame is the fragment container, and view2 to
	 * view4 are visibility probes for the scroll listener.
	 */
	private View layout_bottom, layout_under, buxuanfu, xuanfukuan, layout_frame,
			view2, view3, view4;
	private ScrollViewExtend scrollView;
	/**
	 * showPop creates a new pop-up on every call. The dismiss cases in onClick can only be reached
	 * from views inside that pop-up, so it already exists when they run.
	 */
	private PopupWindow popupWindow;
	private View contentView;

	private TextView comments_under_color, transpond_under_color;

	// 跳转传过来的id，发布者id，@的昵称；是否有文字，是否有图片
	private String id, ownerId, nameStr;
	/**
	 * Both flags start true, so sendMultiMessage attaches both a text object and an image object
	 * to every Weibo share.
	 */
	private boolean hasText = true, hasimage = true;

	// 阿里云路径集合
	private List<String> url_list;

	/**
	 * Set from collection_id in initdata, then flipped in onClick before collection() is posted.
	 */
	private int collect;// 1被收藏，0未被收藏
	/**
	 * 1 when liked and 0 when not. It is set from agree_id and flipped in onClick before praise()
	 * is posted.
	 */
	private int zan;
	/**
	 * Read from the detail reply. The relay request, the WeChat message, the QQ summary and the
	 * Weibo text all use it.
	 */
	private String title;

	/**
	 * Counts scroll events that happen while view4 is visible. More rows are requested when jishu
	 * % 10 == 0, which is the 1st, 11th, 21st and so on of those events.
	 */
	private int jishu;

	// 获取微信
	private IWXAPI api;

	/**
	 * The same id is passed to createWXAPI and to registerApp in initweixin.
	 */
	private static final String weixin_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Read only in qqShareListener.onCancel, where a value of 5 suppresses the cancel toast. With
	 * the value 1 set here, the toast is shown.
	 */
	private int shareType = 1;

	// 获取微博接口
	private IWeiboShareAPI mWeiboShareAPI;

	// 分享标志，为0表示正常分享
	private int mExtarFlag = 0;

	/**
	 * The fragment now in R.id.frame. It is a Comments_ListView_Fragment when biaoji is true and a
	 * TranspondFragment when it is false, and it stays null until the detail has loaded.
	 */
	private Fragment myFragment;

	/**
	 * Filled once by initdata. Each tab switch builds a new fragment around the same list
	 * instance.
	 */
	private List<Comments_data> Comments_list = new ArrayList<Comments_data>();
	private List<Comments_data> relay_list = new ArrayList<Comments_data>();

	// 回复提交接收
	private String relation_id, reply_owner_id;
	/**
	 * Set by Respond and consumed by the next btn_comment call, which sends reply_owner_id as
	 * "reply" and then clears the flag.
	 */
	private boolean Flag;

	// @提交接收
	private String selectedCids;
	/**
	 * Holds only the names from the latest picker result, while nameStr keeps appending every
	 * result.
	 */
	private String lastNameStr;
	/**
	 * Set after each @ pick. btn_comment then sends the joined uuid list as "arrat" and clears
	 * this flag.
	 */
	private boolean Flag_At;

	/**
	 * Cached in findview and passed to the fragment's addData calls.
	 */
	private String readUUID;

	/**
	 * Tells the scroll listener which fragment type to cast myFragment to. It must change together
	 * with myFragment in onClick.
	 */
	private boolean biaoji=true;

	/**
	 * Gets one UUID appended for each accepted picker result. btn_comment joins the entries with
	 * commas.
	 */
	private List<String> uuid = new ArrayList<String>();
	
	/**
	 * Maps each picked cid to its name. goAt sends the keys back to PersonActivity, and a cid
	 * picked twice keeps only its latest name.
	 */
	private Map<String, String> cidNameMap = new HashMap<String, String>();

	/**
	 * findview must run before initAnim because initAnim uses image_load, which findview looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_first);

		findview();
		initAnim();// 加载中动效
	}

	/**
	 * The drawable is fetched after setImageResource so that it can be cast to AnimationDrawable.
	 * The spinner and its text then stay visible until initdata's reply has been handled.
	 */
	private void initAnim() {
		// 动画
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();
	}

	/**
	 * Looks up the views, wires the listeners, reads the intent extras and then calls initdata. id
	 * must be read before initdata runs because the request sends it.
	 */
	private void findview() {
		scrollView = (ScrollViewExtend) findViewById(R.id.scrollView1);
		listview_pic = (ListView4ScrollView) findViewById(R.id.listView_pic);
		layout_bottom = findViewById(R.id.layout_comments_bottom);
		layout_under = findViewById(R.id.layout_comments_under);

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		guanzhu1 = (Button) findViewById(R.id.button1);
		guanzhu2 = (Button) findViewById(R.id.button01);

		image_load = (ImageView) findViewById(R.id.image_load);
		tv_load = (TextView) findViewById(R.id.tv_load);

		tv_comments_mun = (TextView) findViewById(R.id.tv_comments_mun);
		tv_praise = (TextView) findViewById(R.id.tv_praise);

		owner_nickname = (TextView) findViewById(R.id.owner_nickname);
		owner_nickname2 = (TextView) findViewById(R.id.owner_nickname2);
		owner_imageView = (ImageView) findViewById(R.id.owner_imageView);
		owner_imageView2 = (ImageView) findViewById(R.id.owner_imageView2);

		image_collect = (ImageView) findViewById(R.id.image_collect);
		image_zan = (ImageView) findViewById(R.id.image_zan);

		ediText1 = (EditText) findViewById(R.id.ediText1);
		ediText11 = (EditText) findViewById(R.id.ediText11);

		// Consumes Enter key events by returning true, so the field does not act on Enter. Editor
		// actions that come without a KeyEvent return false and keep their default handling.
		ediText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		ediText11.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		// MyInputFilter runs first and returns the typed text unchanged. After it, the length
		// filter caps the field at 140 characters.
		ediText1.setFilters(new InputFilter[] { new MyInputFilter(),
				new InputFilter.LengthFilter(140) });

		ediText11.setFilters(new InputFilter[] { new MyInputFilter(),
				new InputFilter.LengthFilter(140) });

		buxuanfu = findViewById(R.id.buxuanfu);

		// The bottom comment bar starts visible and the floating copy starts hidden.
		layout_under.setVisibility(View.GONE);
		xuanfukuan = findViewById(R.id.xuanfukuan);
		layout_frame = findViewById(R.id.frame);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		// Starts on the comments tab, which matches the fragment that initDefaultFragment
		// installs.
		biaoji=true;
		// 监听ScrollView滚动实现无返回键悬浮
		scrollView
				.setOnScrollChangedListener(new ScrollViewExtend.OnScrollChangedListener() {
					@Override
					public void onScrollChange(int scrollY) {

						// Focus is dropped from both comment fields on every scroll event.
						ediText1.clearFocus();
						ediText11.clearFocus();

						// The offset is compared in pixels. For example, scrollY 200 shows
						// xuanfukuan and hides buxuanfu, while scrollY 100 does the reverse.
						if (scrollY > 165) {

							buxuanfu.setVisibility(View.INVISIBLE);
							xuanfukuan.setVisibility(View.VISIBLE);

						} else {

							buxuanfu.setVisibility(View.VISIBLE);
							xuanfukuan.setVisibility(View.INVISIBLE);

						}

						// Each getLocalVisibleRect call below returns whether some part of that
						// view is currently on screen.
						Rect scrollBounds = new Rect();
						scrollView.getHitRect(scrollBounds);
						if (layout_frame
								.getLocalVisibleRect(scrollBounds)) {
							// 列表区域只要有一部分可见，就显示底部评论栏

							if (layout_under.getVisibility() == View.VISIBLE) {
								// Copies the draft from ediText11 into ediText1 before the
								// floating bar is hidden, so typed text carries over between the
								// two bars.
								ediText1.setText(ediText11.getText().toString());
							}
							layout_under.setVisibility(View.GONE);
							layout_bottom.setVisibility(View.VISIBLE);

						}
						// Shows layout_under when view2 is on screen and view3 is not.
						if (!view3
								.getLocalVisibleRect(scrollBounds)
								&& view2
										.getLocalVisibleRect(scrollBounds)) {

							if (layout_under.getVisibility() != View.VISIBLE) {
								// The reverse copy: the bottom field's draft moves into the
								// floating field before that field is shown.
								ediText11.setText(ediText1.getText().toString());
							}
							layout_under.setVisibility(View.VISIBLE);
							layout_bottom.setVisibility(View.GONE);

						}

						// 详情未加载成功时还没有列表
						if (myFragment != null && view4.getLocalVisibleRect(scrollBounds)) {
							// With view4 visible, the fragment is asked for the next rows on every
							// tenth event. The cast follows biaoji, so it matches the fragment
							// type that onClick installed.
							if (jishu % 10 == 0) {
								Log.e("jishu======", jishu + "");
								if(biaoji){
									Comments_ListView_Fragment m1 = (Comments_ListView_Fragment) myFragment;
									if ("关注".equals(guanzhu1.getText())) {
										m1.addData(id, readUUID,"FirstActivity");
									} else {
										m1.addData(id, readUUID,"FirstActivity");
									}
								}else{
									TranspondFragment m2= (TranspondFragment) myFragment;
									if ("关注".equals(guanzhu1.getText())) {
										m2.addData(id, readUUID,"FirstActivity");
									} else {
										m2.addData(id, readUUID,"FirstActivity");
									}
								}
							}
							// Increments only while myFragment exists and view4 is visible.
							jishu++;
						}
					}
				});

		// Tab labels, the collect and like icons, the settings button and the owner's avatar and
		// name all route to onClick.
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		tv_comments.setOnClickListener(this);
		tv_transpond = (TextView) findViewById(R.id.tv_transpond);
		tv_transpond.setOnClickListener(this);

		image_collect.setOnClickListener(this);
		image_zan.setOnClickListener(this);
		findViewById(R.id.im_Set).setOnClickListener(this);

		owner_nickname.setOnClickListener(this);
		owner_nickname2.setOnClickListener(this);
		owner_imageView.setOnClickListener(this);
		owner_imageView2.setOnClickListener(this);

		comments_under_color = (TextView) findViewById(R.id.comments_undercolor);
		transpond_under_color = (TextView) findViewById(R.id.transpond_undercolor);

		// Starts the page scrolled to the top.
		scrollView.smoothScrollTo(0, 0);

		// 取到news_id和uuid
		Intent intent = getIntent();
		id = intent.getStringExtra("HomePage3");
		ownerId = intent.getStringExtra("HomePage2");

		// Cached here for the addData calls made from the scroll listener.
		readUUID = SP_Utils.readUUID(this);

		initdata();
	}

	/**
	 * 联网获取新闻数据
	 */
	private void initdata() {
		// 联网获取细节评论
		String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
		// The detail request sends the item id and the current user's UUID.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("UUID", SP_Utils.readUUID(this));

		HTTPUtils.post(this, url, params, new VolleyListener() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("initdata", "json = " + json);

				try {
					// The reply is expected to have success equal to the string "true", and data
					// holding key "0" (the item), "comments", "relay", "collection_id" and
					// "agree_id". getString throws when a key is absent, which skips every step
					// after it inside this try.
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");

					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONObject dataObject = new JSONObject(data);

						String suju = dataObject.getString("0");
						JSONObject newsObject = new JSONObject(suju);
						title = newsObject.getString("title");
						String content = newsObject.getString("content");
						String comm_num = newsObject.getString("comm_num");
						String agree_num = newsObject.getString("agree_num");
						String relay_num = newsObject.getString("relay_num");
						String md5s = newsObject.getString("md5s");
						String create_tm = newsObject.getString("create_tm");
						String nickname = newsObject.getString("nickname");
						String icon = newsObject.getString("icon");

						// org.json's getString turns a JSON null into the text "null", which is
						// the value tested further down to choose the unfollowed state.
						relation_id = newsObject.getString("relation_id");

						String comments_suju = dataObject
								.getString("comments");

						JSONArray jsonArray = new JSONArray(comments_suju);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject commentObject = (JSONObject) jsonArray
									.get(i);
							String owner_id = commentObject
									.getString("owner_id");
							String contents = commentObject
									.getString("contents");
							String create_tm2 = commentObject
									.getString("create_tm");
							String nickname2 = commentObject
									.getString("nickname");
							String icon2 = commentObject.getString("icon");
							String reply = commentObject.getString("reply");

							// Comment avatars get the @100w_100h_70Q.jpg size suffix, while relay
							// avatars further down use the bare path.
							String url = "http://photo.example/"
									+ icon2 + "@100w_100h_70Q.jpg";

							// Each comment keeps its reply field. Relays are built with null in
							// that slot.
							Comments_list.add(new Comments_data(
									contents, url, owner_id, nickname2,
									create_tm2, reply));
						}

						String relay_suju = dataObject.getString("relay");

						JSONArray jsonArray2 = new JSONArray(relay_suju);

						for (int i = 0; i < jsonArray2.length(); i++) {
							JSONObject relayObject = (JSONObject) jsonArray2
									.get(i);
							String owner_id = relayObject
									.getString("owner_id");
							String contents = relayObject.getString("content");
							String create_tm2 = relayObject
									.getString("create_tm");
							String nickname2 = relayObject
									.getString("nickname");
							String icon2 = relayObject.getString("icon");

							String url = "http://photo.example/"
									+ icon2;

							relay_list.add(new Comments_data(
									contents, url, owner_id, nickname2,
									create_tm2, null));
						}

						String Collection_id = dataObject
								.getString("collection_id");
						// "0" means not collected. Any other id shows the filled icon and sets
						// collect to 1.
						if ("0".equals(Collection_id)) {
							image_collect
									.setImageResource(R.drawable.shoucang_action_bar);
							collect = 0;
						} else {
							image_collect
									.setImageResource(R.drawable.shoucang_on);
							collect = 1;
						}

						String Agree_id = dataObject.getString("agree_id");
						if ("0".equals(Agree_id)) {
							image_zan
									.setImageResource(R.drawable.dianzan_action_bar);
							zan = 0;
						} else {

							image_zan.setImageResource(R.drawable.dianzan_on);
							zan = 1;
						}

						// The follow buttons are hidden when the viewer owns the item, because
						// there is nobody else to follow.
						if (SP_Utils.readUUID(FirstActivity.this).equals(ownerId)) {
							guanzhu1.setVisibility(View.INVISIBLE);
							guanzhu2.setVisibility(View.INVISIBLE);
						} else {
							guanzhu1.setVisibility(View.VISIBLE);
							guanzhu2.setVisibility(View.VISIBLE);
						}

						// The "null" text means there is no follow relation, so both buttons show
						// the follow style. Otherwise they show the followed style.
						if ("null".equals(relation_id)) {
							guanzhu1.setText("关注");
							guanzhu1.setTextColor(Color.WHITE);
							guanzhu1.setBackground(getResources().getDrawable(
									R.drawable.button31_style));

							guanzhu2.setText("关注");
							guanzhu2.setTextColor(Color.WHITE);
							guanzhu2.setBackground(getResources().getDrawable(
									R.drawable.button31_style));
						} else {
							guanzhu1.setText("已关注");
							guanzhu1.setTextColor(Color.GRAY);
							guanzhu1.setBackground(getResources().getDrawable(
									R.drawable.biankuan_baise));

							guanzhu2.setText("已关注");
							guanzhu2.setTextColor(Color.GRAY);
							guanzhu2.setBackground(getResources().getDrawable(
									R.drawable.biankuan_baise));
						}

						// Tab labels carry the counts in full-width parentheses, for example 评论
						// （12）.
						tv_comments.setText("评论 （" + comm_num + "）");

						tv_transpond.setText("转发 （" + relay_num + "）");

						tv_content.setText(content);
						tv_title.setText(title);
						tv_comments_mun.setText(comm_num);
						tv_praise.setText(agree_num);
						owner_nickname.setText(nickname);
						owner_nickname2.setText(nickname);

						// The raw create_tm value is formatted by Time.getStrTime2 before display.
						tv_time.setText(Time.getStrTime2(create_tm));

						String icon_url = "http://photo.example/"
								+ icon + "@100w_100h_70Q.jpg";
						UILUtils.displayImage(icon_url, owner_imageView);
						UILUtils.displayImage(icon_url, owner_imageView2);

						// GetImage builds the picture URLs from md5s and create_tm. MyAdapter
						// appends a size suffix to each one.
						url_list = GetImage.getImage(md5s, create_tm);
					}
					// 数据填充

					MyAdapter adapter = new MyAdapter();
					listview_pic.setAdapter(adapter);

					// Runs after both lists are filled, because the fragment is built around the
					// Comments_list reference.
					initDefaultFragment();

					drawable.stop();
					image_load.setVisibility(View.INVISIBLE);
					tv_load.setVisibility(View.INVISIBLE);
				} catch (JSONException e) {
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only a toast is shown, and the spinner keeps running.
				ToastUtil.showToast(FirstActivity.this, "网络异常");
			}
		});
	}

	/**
	 * 初始化Fragment
	 */
	private void initDefaultFragment() {
		// Setting myFragment here is what allows the scroll listener to start requesting more
		// rows.
		myFragment = new Comments_ListView_Fragment(Comments_list);
		showFragment(myFragment);
	}

	/**
	 * 显示相应的页面
	 * 
	 * @param oneFragment 要显示的页面
	 */
	private void showFragment(Fragment oneFragment) {

		// replace removes whatever fragment was in R.id.frame. commit schedules the change rather
		// than applying it immediately.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.frame, oneFragment);
		ft.commit();
	}

	/**
	 * Joins the already picked cids with trailing spaces, for example keys 12 and 34 become "12 34
	 * " in HashMap order. The requestCode tells onActivityResult which field to fill: 1 for
	 * ediText1, 3 for ediText11 and 2 for ediText111.
	 */
	private void goAt(int requestCode) {
		StringBuffer tmp = new StringBuffer();
		for(Map.Entry<String, String> entry : cidNameMap.entrySet()) {
			tmp.append(entry.getKey() + " ");
		}
		
		Intent intent = new Intent(this,PersonActivity.class);
		intent.putExtra("selected", tmp.toString());
		startActivityForResult(intent ,requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick leaves every field unchanged.
		if(resultCode==RESULT_OK){
			super.onActivityResult(requestCode, resultCode, data);
			// cid and name arrive as space-separated lists that are paired by position, together
			// with one UUID.
			String tmpCidStr = data.getStringExtra("cid");
			String tmpNameStr = data.getStringExtra("name");
			String At_UUID = data.getStringExtra("UUID");
			uuid.add(At_UUID);
			
			// Cids without a matching name are skipped. For example, cids "7 8" with names "x"
			// store only 7→x.
			String[] tmpCids = tmpCidStr.split(" ");
			String[] tmpNames = tmpNameStr.split(" ");
			
			
			if (tmpCids != null && tmpCids.length > 0) {
				for (int i = 0; i < tmpCids.length; i++) {
					if (tmpNames.length > i) {
						cidNameMap.put(tmpCids[i], tmpNames[i]);
					}
				}
			}
			// New picks are appended with no separator, so "7" followed by "8" gives "78". nameStr
			// grows the same way.
			if (selectedCids == null) {
				selectedCids = tmpCidStr;
			} else {
				selectedCids += tmpCidStr;
			}

			if (nameStr == null) {
				nameStr = tmpNameStr;
			} else {
				nameStr += tmpNameStr;
			}
			
			lastNameStr = tmpNameStr;
			
			//更新编辑框@内容
			switch (requestCode) {
				// Codes 1 and 3 share one path and differ only in which bar's field is edited.
				case 1:
				case 3:
					//3为悬浮框
					EditText atEdit = requestCode == 3 ? ediText11 : ediText1;
					//当前EditText焦点位置
					int curIndex = atEdit.getSelectionStart();
					// The names go in at the cursor, and then the character just before the
					// cursor, the @ that opened the picker, is removed. For example, "hi @" with
					// the cursor at 4 and a name N becomes "hi N".
					atEdit.getText().insert(curIndex, lastNameStr);
					if (curIndex >= 1) {
						atEdit.getText().replace(curIndex - 1, curIndex, "");
					}
					//设置@内容
					At_Utils.setAtImageSpan(nameStr, atEdit,this);
					
					//设置@标志
					Flag_At=true;
					
					break;
				// The relay dialog field gets the same insertion. Here the @ being removed is the
				// one that tv_At inserted before calling goAt(2).
				case 2:
					int curIndex111 = ediText111.getSelectionStart();
					ediText111.getText().insert(curIndex111, lastNameStr);
					if (curIndex111 >= 1) {
						ediText111.getText().replace(curIndex111 - 1, curIndex111, "");
					}
					//设置@内容
					At_Utils.setAtImageSpan(nameStr, ediText111,this);
					
					//设置@标志
					Flag_At=true;
					
					break;
				default:
					break;
				}
		}
	}

	/**
	 * Builds a fresh pop-up anchored at v's screen position and wires its share, relay, delete and
	 * close rows.
	 */
	private void showPop(View v) {
		// 1.初始化popupwindow
		contentView = getLayoutInflater().inflate(
				R.layout.details_pop_zhuanfa, null);

		// The final true makes the window focusable, so it takes key and touch focus while it is
		// shown.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// 必须要添加背景色框后才能点击外界关闭，其原因不详
		popupWindow.setOutsideTouchable(true);

		Drawable background = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(background);
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// 2.设置popupwindow显示的位置
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - popupWindow.getHeight());

		View relativeLayout2 = contentView
				.findViewById(R.id.relativeLayout2);

		// The delete row is shown only when the viewer's UUID equals ownerId.
		if (SP_Utils.readUUID(this).equals(ownerId)) {
			relativeLayout2.setVisibility(View.VISIBLE);
		} else {
			relativeLayout2.setVisibility(View.GONE);
		}

		// 删除
		relativeLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The pop-up is closed before the confirmation dialog opens. deleteNews runs only
				// if the positive button is pressed.
				popupWindow.dismiss();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						FirstActivity.this);
				builder.setMessage("确认删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteNews();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();

			}
		});

		// 转发

		contentView.findViewById(R.id.tv_forwarding).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// zhuanfa dismisses the pop-up itself before opening the relay dialog.
						zhuanfa();

					}
				});

		// 空
		contentView.findViewById(R.id.rl_kong)
				.setOnClickListener(this);
		// 取消
		contentView.findViewById(R.id.rl_cancel).setOnClickListener(this);
		// 收起
		contentView.findViewById(R.id.shut_down)
				.setOnClickListener(this);
		// 微博分享
		contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
		// 微信界面
		contentView.findViewById(R.id.share_weixin).setOnClickListener(this);
		// QQ分享
		contentView.findViewById(R.id.share_qq).setOnClickListener(this);
		// 朋友圈
		contentView.findViewById(R.id.share_pengyouquan).setOnClickListener(this);

	}

	/**
	 * A single switch serves the header views and the pop-up rows, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_Set:
			showPop(layout_bottom);// 点击设置按钮弹出层

			break;
		case R.id.image_collect:// 收藏

			// The icon and flag change before the request is sent. The reply does not change them
			// back, so the screen keeps the new state.
			if (collect == 0) {

				image_collect.setImageResource(R.drawable.shoucang_on);
				collect = 1;

				collection("Collect");

			} else {

				image_collect
						.setImageResource(R.drawable.shoucang_action_bar);
				collect = 0;

				collection("unCollect");

			}

			break;
		case R.id.image_zan:// 点赞

			// Like works the same way as collect: the icon and zan flip first, and then praise
			// posts "like" or "unlike".
			if (zan == 0) {

				image_zan.setImageResource(R.drawable.dianzan_on);
				zan = 1;

				praise("like");

			} else {

				image_zan
						.setImageResource(R.drawable.dianzan_action_bar);
				zan = 0;

				praise("unlike");

			}

			break;
		// The avatar and nickname in both bars all open the owner's profile.
		case R.id.owner_imageView:
			chaxun();
			break;
		case R.id.owner_nickname:
			chaxun();
			break;
		case R.id.owner_imageView2:
			chaxun();
			break;
		case R.id.owner_nickname2:
			chaxun();
			break;
		case R.id.shut_down:// 收起
			popupWindow.dismiss();

			break;

		// 空的解释
		case R.id.rl_kong:
			popupWindow.dismiss();

			break;
		// 取消
		case R.id.rl_cancel:
			popupWindow.dismiss();

			break;

		// 弹出开始分享
		case R.id.share_weibo:// 微博分享
			popupWindow.dismiss();

			// A new Weibo API is created and registered on each share. It must exist before
			// weibo_share, because sendMultiMessage calls it.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
					"YOUR_WEIBO_APP_KEY");

			mWeiboShareAPI.registerApp();

			weibo_share();

			break;
		case R.id.share_weixin:// 微信分享
			popupWindow.dismiss();

			// initweixin must run first because wechatShare sends through the api field it sets.
			// The argument 0 sends to a chat.
			initweixin();
			wechatShare(0);

			break;
		case R.id.share_qq:// QQ分享
			popupWindow.dismiss();
			// mTencent is static, so it is created once and reused across later shares and
			// instances.
			if (mTencent == null) {
				String mAppid = "YOUR_QQ_APP_ID";
				mTencent = Tencent.createInstance(mAppid, this);
			}
			qq_share();

			break;

		case R.id.share_pengyouquan:// 朋友圈分享

			popupWindow.dismiss();

			initweixin();
			// The argument 1 makes wechatShare post to the timeline scene.
			wechatShare(1);

			break;

		case R.id.tv_comments:// 评论

			// biaoji is set together with a new Comments_ListView_Fragment so that the scroll
			// listener's cast matches.
			biaoji=true;
			
			myFragment = new Comments_ListView_Fragment(
					Comments_list);

			showFragment(myFragment);

			// Only the selected tab's underline is visible, and its label takes the selected
			// color.
			comments_under_color.setVisibility(View.VISIBLE);
			transpond_under_color.setVisibility(View.INVISIBLE);

			tv_comments.setTextColor(getResources().getColor(
					R.color.Text_Select));
			tv_transpond.setTextColor(getResources().getColor(
					R.color.Text_UnSelect));
			break;
		case R.id.tv_transpond:// 转发

			// false tells the scroll listener that myFragment is now a TranspondFragment.
			biaoji=false;
			
			myFragment = new TranspondFragment(relay_list);

			showFragment(myFragment);

			comments_under_color.setVisibility(View.INVISIBLE);
			transpond_under_color.setVisibility(View.VISIBLE);

			tv_comments.setTextColor(getResources().getColor(
					R.color.Text_UnSelect));
			tv_transpond.setTextColor(getResources().getColor(
					R.color.Text_Select));

			break;

		default:
			break;
		}

	}

	// 查询别人
	public void chaxun() {
		// Opens the profile screen for the item's owner, passing ownerId as UUID.
		Intent intent = new Intent(this, Other_person_infoActivity.class);
		intent.putExtra("UUID", ownerId);
		startActivity(intent);
	}

	// 收藏
	protected void collection(String type) {

		String url;
		// Any type other than "Collect" goes to the unCollect endpoint.
		if ("Collect".equals(type)) {
			url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=Collect&type=news";
		} else {
			url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unCollect&type=news";
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("UUID", SP_Utils.readUUID(this));
		params.put("res_id", id);

		Log.e("res_id ===========", id);

		// The reply is only parsed and logged. collect and the icon stay as onClick set them,
		// whatever success says.
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("shoucang", "json = " + json);
				JSONObject root;
				try {
					root = new JSONObject(json);
					String success = root.getString("success");

					if ("true".equals(success)) {

					} else {

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

	}

	// 转发
	private void zhuanfa() {
		
		// The share pop-up is closed before the relay dialog is built.
		popupWindow.dismiss();

		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is first shown with a plain EditText. Its window content is then swapped for
		// custom_dialog.
		EditText editText = new EditText(this);
		dlg.setView(editText);
		dlg.show();
		// 注意此处要放在show之后 否则会报异常
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout2 = inflater.inflate(R.layout.custom_dialog, null);
		Window window = dlg.getWindow();
		window.setContentView(layout2);

		// ediText111 is reassigned on every dialog, so onActivityResult case 2 writes into the
		// latest dialog's field.
		ediText111 = (EditText) layout2.findViewById(R.id.editText1);
		
		TextView tv_At =(TextView) layout2.findViewById(R.id.tv_At);
		tv_At.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts "@" at the cursor, which onActivityResult later removes when it inserts
				// the picked names.
				ediText111.getText().insert(ediText111.getSelectionStart(), "@");
				goAt(2);
			}
		});
		
		ediText111.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		TextView confirm = (TextView) layout2.findViewById(R.id.textView2);
		dlg.setView(layout2);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String content = ediText111.getText().toString();

				// An empty field shows a toast, and no request is made.
				if ("".equals(content) || content == null) {
					Toast.makeText(FirstActivity.this, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {

					// The relay post sends the user's UUID, the item id as relay_id, the typed
					// text and the item title.
					String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeRelay&type=news";
					Map<String, String> params = new HashMap<String, String>();
					params.put("UUID", SP_Utils.readUUID(FirstActivity.this));
					params.put("relay_id", id);
					params.put("content", content);
					params.put("title", title);

					HTTPUtils.post(FirstActivity.this, url, params, new VolleyListener() {

						@Override
						public void onResponse(String json) {
							Log.e("zhuanfa", "json = " + json);
							JSONObject root;
							try {
								root = new JSONObject(json);
								String success = root.getString("success");

								if ("true".equals(success)) {

									Toast.makeText(FirstActivity.this, "转发成功",
											Toast.LENGTH_SHORT).show();

									// The dialog closes only when success is "true". Otherwise it
									// stays open with the text kept.
									dlg.dismiss();

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});

				}
			}
		});
	}

	// 点赞
	private void praise(String type) {

		String url;
		// "like" selects the like endpoint, and any other type goes to unlike. The owner is sent
		// as "for".
		if ("like".equals(type)) {
			url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=like&type=news";
		} else {
			url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unlike&type=news";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(this));
		params.put("res_id", id);
		params.put("for", ownerId);

		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("dianzan", "json = " + json);
				JSONObject root;
				try {
					root = new JSONObject(json);
					String success = root.getString("success");

					if ("true".equals(success)) {

					} else {

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

	}

	/**
	 * Closes this screen.
	 */
	public void fanhui(View v) {
		this.finish();
	}

	// 回复某条评论
	public void Respond(String nickname, String reply_uuid, boolean flag) {
		
		// Builds a prefix such as "回复 @Ann: ", which is later drawn as a single image span.
		String replyText = "回复 @" + nickname + ": ";

		// Stored so that the next btn_comment sends reply_owner_id as "reply".
		Flag = flag;
		reply_owner_id = reply_uuid;
		
		//强制获取焦点
		ediText1.requestFocus();

		//当前EditText焦点位置
		int curIndex1 = ediText1.getSelectionStart();
		// Inserts the nickname at the cursor and drops the character before it, as the @ handling
		// does. setTextKeepState further down replaces the whole text afterwards.
		ediText1.getText().insert(curIndex1, nickname);
		if (curIndex1 >= 1) {
			ediText1.getText().replace(curIndex1 - 1, curIndex1, "");
		}

		if (replyText.endsWith("@") || replyText.endsWith("＠")) {
			replyText = replyText
					.substring(0, replyText.length());
		}
		
		String tmp = replyText;
		
		// tmp equals replyText, so the span covers the whole string. For "回复 @Ann: ", that is
		// indexes 0 to 9.
		SpannableString ss = new SpannableString(tmp);
		//把回复内容生成图片
		final Bitmap bmp =  At_Utils.getNameBitmap(tmp, this);
		
		ss.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
			public Drawable getDrawable() {
				// Each call wraps the same bitmap, with bounds set to its pixel size, for baseline
				// alignment.
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);

				drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
				return drawable;
			}
		}, tmp.indexOf(replyText), tmp.indexOf(replyText) + replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 用回复图片替换编辑框内容，光标移到末尾
		ediText1.setTextKeepState(ss);
		// Moves the cursor to the end, so typing continues after the reply image.
		ediText1.setSelection(ediText1.getText().length());
	}

	/**
	 * One row per entry in url_list. Each row loads its picture through UILUtils.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no view to recycle. The ViewHolder tag
			// avoids repeating findViewById.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.list_pic_item,
						null);
				holder.image = (MyImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Adds the @500w_70Q.jpg suffix to each base URL. position is always below getCount,
			// so get stays in range.
			UILUtils.displayImage(url_list.get(position) + "@500w_70Q.jpg", holder.image);

			return convertView;
		}

		@Override
		public long getItemId(int arg0) {
			// Rows are only drawn, never selected, so getItem and getItemId return fixed values.
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public int getCount() {
			// 请求未成功时没有图片列表
			return url_list == null ? 0 : url_list.size();
		}

	}

	/**
	 * Caches the image view of a recycled row.
	 */
	class ViewHolder {
		MyImageView image;
	}

	public void setguanzhu(View v) {
		// The label 关注 means the owner is not followed yet, so tapping sends addIdol. Any other
		// label sends deleteIdol.
		if ("关注".equals(guanzhu1.getText())) {
			add_delete(ownerId, guanzhu1, guanzhu2, "addIdol");
		} else {
			add_delete(ownerId, guanzhu1, guanzhu2, "deleteIdol");
		}
	}

	public void btn_comment(View v) {
		// Blank text only shows a toast.
		String content = ediText1.getText().toString();
		if ("".equals(content) || content == null) {
			Toast.makeText(FirstActivity.this, "内容不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {

			String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeComment&type=news";
			Map<String, String> params = new HashMap<String, String>();
			// The reply target is sent once, and the flag is cleared so later comments are plain.
			if (Flag) {
				params.put("reply", reply_owner_id);
				Flag = false;
			}
			
			if(Flag_At){
				String arrat="";
				Log.e("uuid", "uuid = " + uuid.size());
				// Joins the picked UUIDs with commas, for example ["a","b","c"] gives "a,b,c".
				for(int i=0;i<uuid.size();i++){
					String at_uuid=uuid.get(i);
					if(i!=0){
						arrat+=","+at_uuid;
					}else{
						arrat+=at_uuid;
					}
				}
				Flag_At=false;
				params.put("arrat", arrat);
			}
			
			// Every comment carries the user's UUID, the item id, the text and the owner as "for".
			params.put("UUID", SP_Utils.readUUID(this));
			params.put("res_id", id);
			params.put("contents", content);
			params.put("for", ownerId);
			Log.e("params", "params = " + params.toString());
			HTTPUtils.post(this, url, params, new VolleyListener() {

				@Override
				public void onResponse(String json) {
					Log.e("pinglun", "json = " + json);
					JSONObject root;
					try {
						root = new JSONObject(json);
						String success = root.getString("success");

						if ("true".equals(success)) {

							Toast.makeText(FirstActivity.this, "评论成功",
									Toast.LENGTH_SHORT).show();

							// On success the screen restarts itself with the same two extras and
							// finishes, so the detail and comments are fetched again. A fade
							// transition covers the swap.
							Intent intent = new Intent(FirstActivity.this,
									FirstActivity.class);
							intent.putExtra("HomePage3", id);

							intent.putExtra("HomePage2", ownerId);

							startActivity(intent);

							FirstActivity.this.finish();
							FirstActivity.this.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out); // 切换动画

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

		}
	}

	/**
	 * Opens the person picker whenever the single character @ or ＠ is typed.
	 */
	private class MyInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Only an insert that is exactly one @ triggers the picker. Pasted text such as "a@b"
			// does not match.
			if (source.toString().equalsIgnoreCase("@")
					||source.toString().equalsIgnoreCase("＠")
					) {
				// dest is compared by identity with ediText11's Editable to choose request code 3,
				// and any other field gets 1. source is returned unchanged so the @ still appears.
				goAt(dest == ediText11.getText() ? 3 : 1);
			}
			return source;
		}
	}
	
	/**
	 * 联网设置关注于取消关注
	 * 
	 * @param uuid
	 *            获取uuid
	 * @param btn_idol
	 *            关注按钮
	 * @param btn_idol2
	 *            悬浮栏关注按钮
	 * @param action
	 *            addIdol或deleteIdol
	 */
	private void add_delete(String uuid, final Button btn_idol,final Button btn_idol2,final String action) {
		// action is appended directly to the query as the endpoint name, either addIdol or
		// deleteIdol.
		String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=" + action;
		Map<String, String> Idol_state = new HashMap<String, String>();
		Idol_state.put("UUID", SP_Utils.readUUID(FirstActivity.this));
		Idol_state.put("idol", uuid);

		HTTPUtils.post(FirstActivity.this, url, Idol_state,
				new VolleyListener() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String json) { // 关注人服务器返回
						Log.e("addIdol", "json = " + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String success = jsonObject.getString("success");
							// On success both buttons get the matching style. The "Myidol" map in
							// SP_Utils is updated at key uuid (false after deleteIdol, true after
							// addIdol) and saved back.
							if ("true".equals(success)) {
								// 自定义关注按钮
								Drawable drawable = null;
								if ("deleteIdol".equals(action)) {
									btn_idol.setText("关注");
									btn_idol.setTextColor(Color.WHITE);
									drawable = getResources().getDrawable(
											R.drawable.button31_style);
									btn_idol.setBackground(drawable);
									
									btn_idol2.setText("关注");
									btn_idol2.setTextColor(Color.WHITE);
									drawable = getResources().getDrawable(
											R.drawable.button31_style);
									btn_idol2.setBackground(drawable);
									
									Map<String, Boolean> info = SP_Utils.readInfo(
											FirstActivity.this, "Myidol");
									info.put(uuid, false);
									// 存储修改过的idol_flag
									SP_Utils.saveInfo(FirstActivity.this, "Myidol",
											info);

								} else {
									btn_idol.setText("已关注");
									btn_idol.setTextColor(Color.GRAY);
									drawable = getResources().getDrawable(
											R.drawable.biankuan_baise);
									btn_idol.setBackground(drawable);
									
									btn_idol2.setText("已关注");
									btn_idol2.setTextColor(Color.GRAY);
									drawable = getResources().getDrawable(
											R.drawable.biankuan_baise);
									btn_idol2.setBackground(drawable);

									Map<String, Boolean> info = SP_Utils.readInfo(
											FirstActivity.this, "Myidol");
									info.put(uuid, true);
									// 存储修改过的idol_flag
									SP_Utils.saveInfo(FirstActivity.this, "Myidol",
											info);

								}

							} else {
								// A reply without success "true" only shows a toast, and the
								// buttons keep their old look.
								Toast.makeText(FirstActivity.this, "系统错误",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							Toast.makeText(FirstActivity.this, "异常", Toast.LENGTH_SHORT)
									.show();

						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(FirstActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void deleteNews() {
		Map<String, String> data = new HashMap<String, String>();
		// Sends the user's UUID and the item id. The screen finishes on success and shows a toast
		// on failure.
		String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=deleteNews";
		data.put("UUID", SP_Utils.readUUID(this));
		data.put("id", id);

		HTTPUtils.post(this, url, data, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("deleteNews", "json = " + json);
				JSONObject root;
				try {
					root = new JSONObject(json);
					String success = root.getString("success");

					if ("true".equals(success)) {

						FirstActivity.this.finish();

					} else {

						Toast.makeText(FirstActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

	}

	// /////////////////////////////////////////////////第三方分享//////////////////////////////////////////

	// ///////////////////////////////////////////////////////微信

	/**
	 * 对接到微信的API 第一步创建了一个IWXAPI的对象，该对象为具体的应用提供服务，可以向微信注册，分享消息到微信。
	 */
	private void initweixin() {

		// Creates the WeChat API with signature checking on and registers the app id. This runs
		// before every WeChat share.
		api = WXAPIFactory.createWXAPI(this, weixin_APP_ID, true);
		api.registerApp(weixin_APP_ID);

	}

	/**
	 * 微信网页分享，flag为0时分享给好友，否则分享到朋友圈。
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject(); // 1、创建网页对象，封装要分享的链接
		// The shared link is the web detail page for this item's id.
		webpage.webpageUrl = "http://api.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=" + id;

		WXMediaMessage msg = new WXMediaMessage(webpage); // 2、创建媒体消息

		msg.title = "《" + title+"》";

		msg.description = "我分享了蜂巢上的作品:"+"《" + title+"》"+"快来看看吧！"; // 3、填写文件描述

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.fc_icon); // 4、设置缩略图

		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req(); // 5、构造一个Req

		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求

		req.message = msg;

		// flag 0 selects the chat scene, and any other value selects the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送数据到微信

		api.sendReq(req);

	}
	
	///////////////////////////////////QQ///////////////////////////////////////////////////////////////////////////////////////////
	private static Tencent mTencent;

	private void qq_share() {
		Bundle params = new Bundle();

		// The bundle holds the QQ share fields: req_type 1, title, summary, the target page for
		// this id, an icon URL, the app name, and cflag taken from mExtarFlag.
		params.putInt("req_type", 1);

		params.putString("title", "蜂巢");

		params.putString("summary","我分享了蜂巢上的作品:"+"《" + title+"》"+"快来看看吧！");

		params.putString("targetUrl",
				"http://api.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=" + id);
			
		params.putString("imageUrl",
				"http://203.0.113.10/temp/FC_icon.png");

		params.putString("appName", "蜂巢");

		params.putInt("cflag", mExtarFlag);

		doShareToQQ(params);
	}

	/**
	 * Shows a toast for the QQ share result. onComplete includes the SDK's response and onError
	 * its message.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

			// Skips the cancel toast only when shareType is 5.
			if (shareType != 5) {

				Toast.makeText(FirstActivity.this, "取消",

				Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		public void onComplete(Object response) {

			Toast.makeText(FirstActivity.this,

			"onComplete: " + response.toString(),

			Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(FirstActivity.this,

			"onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();

		}
	};

	private void doShareToQQ(final Bundle params) {
		// The share is posted to the main handler so that shareToQQ runs on the UI thread, and
		// only when mTencent has been created.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {

					mTencent.shareToQQ(FirstActivity.this, params,
							qqShareListener);
				}

			}
		});

		new Thread() {
			public void run() {

			};
		}.run();
	}
	
	///////////////////////////////////////微博//////////////////////////////////////////

	/**
	 * 微博微博分享接口实例
	 */
	private void weibo_share() {
		// Passes the hasText and hasimage fields, which are both true, to sendMultiMessage.
		sendMultiMessage(hasText, hasimage);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage) {

		// 1. 初始化微博的分享消息

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// Text and image are added independently, so either one can be left out.
		if (hasText) {

			weiboMessage.textObject = getTextObj();

		}

		if (hasImage) {

			weiboMessage.imageObject = getImageObj();

		}

		// 2. 初始化从第三方到微博的消息请求

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();


		// 用transaction唯一标识一个请求

		request.transaction = String.valueOf(System.currentTimeMillis());

		// The transaction id is the current time in milliseconds, which tells requests apart.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面

		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"

				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"

				+ "follow_app_official_microblog," + "invitation_write");

		// A stored token is passed if one exists, and an empty string otherwise.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(this);

		String token = "";

		if (accessToken != null) {

			token = accessToken.getToken();

		}

		// onComplete parses a fresh token from the SDK bundle and stores it, so the next share can
		// pass it.
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onComplete(Bundle bundle) {

						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);

						AccessTokenKeeper.writeAccessToken(FirstActivity.this,
								newToken);

					}

					@Override
					public void onCancel() {

					}
				});

	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();

		// The Weibo text comes from getSharedText.
		textObject.text = getSharedText();

		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();

		// The share image is the bundled fc_icon bitmap, as in the WeChat thumbnail.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fc_icon);

		imageObject.setImageObject(bitmap);

		return imageObject;
	}

	private String getSharedText() {

		String wangzhi = "http://api.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id="
				+ id;

		// Uses the same message as the WeChat description and QQ summary, followed by the detail
		// page link.
		String text = "我分享了蜂巢上的作品:"+"《" + title+"》"+"快来看看吧！"+wangzhi;

		return text;

	}

}
