/*
 * Shows one forwarded work and lets the reader act on it. Two detail requests fill the screen:
 * initdata loads the original work by id (title, text, picture list), and initdata_ing loads the
 * forwarding item by iding (forward text, counts, author, comment and forward lists, collect and
 * like state). On success, initdata_ing puts a comment fragment into the frame. The tabs swap
 * between comment and forward fragments, and scrolling asks the current fragment for more rows.
 * Typing @ opens a friend picker whose result comes back through onActivityResult and is sent with
 * the next comment. A popup offers forwarding, deleting your own work, and sharing to WeChat, QQ
 * or Weibo.
 */
package com.example.honeycomb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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
 * 蜂巢第二张界面
 * 
 */
public class First_zhuanfaActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 微信 */
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	private IWXAPI api;
	/**
	 * Used by initweixin for both createWXAPI and registerApp; wechatShare relies on api having
	 * been set by an earlier initweixin call.
	 */
	private static final String weixin_APP_ID = "YOUR_WEIXIN_APP_ID";
	/** qq */
	private static Tencent mTencent;
	/** 微博 */
	// 微博分享接口
	private IWeiboShareAPI mWeiboShareAPI;
	// 记录是否包含文本、图片
	private boolean hasText = true, hasimage = true;
	//是否点击至少别人一次标记
	private boolean Flag_At;
	/**
	 * Inflated again on every showPop call. popupWindow is dismissed by handlers in onClick and
	 * zhuanfa, so those paths only work after showPop has run at least once.
	 */
	private View contentView;
	private PopupWindow popupWindow;
	/**
	 * Read from the "HomePage" extra and used only by initdata, by chakanyuanzuo and by the
	 * restart after a comment; every other request uses iding.
	 */
	private String id;// 作品ID
	private String ownerId;// 作品作者ID
	/**
	 * Key for the forwarding item in the detail, collect, like, comment, forward and delete
	 * requests, and the id appended to every share link.
	 */
	private String iding;// 蜂巢新接口id
	/**
	 * Set by Respond and sent as the "reply" parameter only while Flag is true.
	 */
	private String reply_owner_id;// 评论对应作品作者id
	/**
	 * Compared with the reader's UUID to decide whether the delete entry is shown. It is also sent
	 * as "for" with likes and comments, and opened by chaxun.
	 */
	private String ownerId2;// 被点赞用户的UUID
	/**
	 * Read once in findview and passed to the fragments' addData; the other requests read the UUID
	 * again through SP_Utils.
	 */
	private String readUUID;// 我的uuid
	private String title;// 标题
	/**
	 * Stays null until initdata_ing succeeds, and the scroll listener checks for that. Its
	 * concrete type follows biaoji: true means Comments_ListView_Fragment and false means
	 * TranspondFragment, and the casts in the scroll listener depend on this pairing.
	 */
	private Fragment myFragment;// 评论，转发Fragment
	private ScrollViewExtend scrollView; // ScrollView
	/**
	 * selectedCids and nameStr grow by plain concatenation on each picker return, while
	 * lastNameStr holds only the names from the latest return for insertion at the cursor.
	 */
	private String selectedCids, nameStr, lastNameStr;
	private ImageView image_load;// 加载动画图片
	private TextView tv_load;// 加载中控件
	private AnimationDrawable drawable;// 图片动画控件
	//判断点击回复评论条目才赋值回复人ID
	private boolean Flag;
	private TextView owner_nickname, owner_nickname2;// 昵称
	private TextView tv_others, tv_others2;// 昵称
	private TextView tv_zhuanfa_content, tv_comments_mun, tv_praise;// 转发内容，评论数，点赞数
	private TextView tv_content, tv_time, tv_title;// 撰文
	private TextView comments_under_color, transpond_under_color;// 底部线条
	private EditText ediText1, ediText11, ediText111;// 写评论控件
	private ListView4ScrollView listview_pic;// 图片listview
	private ImageView owner_imageView, owner_imageView2;// 头像
	private ImageView image_collect,// 底部收藏控件
			image_zan;// 底部点赞控件
	/**
	 * view2, view3 and view4 act only as position markers: whether each is visible inside the
	 * scroll view decides which comment box is shown and when more data is loaded.
	 */
	private View view2, view3, view4, xuanfukuan, buxuanfu, layout_bottom,
			layout_under;// ScrollView滚动不同位置时候转换的控件
	private View layout_frame;// fragment布局
	//评论和转发
	private TextView tv_comments, tv_transpond;
	/**
	 * Sent as "cflag" in the QQ share bundle; nothing in this class changes it from 0.
	 */
	private int mExtarFlag = 0x00;// qq分享附加标记
	/**
	 * Each is 0 or 1. They are set from collection_id and agree_id in the detail response, then
	 * flipped locally by clicks before the matching request is sent.
	 */
	private int collect, zan;// collect：是否收藏,zan:是否点赞
	//底部分享标记
	private int shareType = 1;
	// fragment评论，转发标识，true,评论fragment，false转发fragment
	private boolean biaoji;
	/**
	 * Counts scroll events that happen while view4 is visible; more data is requested only when
	 * jishu % 10 == 0, so the counts 0, 10, 20 and so on trigger a load.
	 */
	private int jishu;// 刷新新数据计数
	/**
	 * Filled by initdata_ing; the same list object is handed to every Comments_ListView_Fragment
	 * this activity creates.
	 */
	private List<Comments_data> Comments_list = new ArrayList<Comments_data>();// 评论集合
	private List<Comments_data> relay_list = new ArrayList<Comments_data>();// 转发集合
	/**
	 * Null until initdata succeeds; MyAdapter is created only after this is assigned, so getCount
	 * can read it directly.
	 */
	private List<String> url_list;// 图片地址集合
	/**
	 * One UUID is appended per picker return, even if that return carries several names.
	 * btn_comment joins them with commas into "arrat".
	 */
	private List<String> uuid = new ArrayList<String>();// 标记朋友uuid
	/**
	 * Its keys are passed back to the picker by goAt as the already selected set.
	 */
	private Map<String, String> cidNameMap = new HashMap<String, String>();// 标记朋友uuid和昵称
	/**
	 * Read as a string from the detail response and compared with the text "null" in the scroll
	 * listener.
	 */
	private String relation_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two detail requests are started inside findview, before initAnim runs. Their
		// handlers call drawable.stop(), so they rely on initAnim having assigned drawable before
		// any response is delivered.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_zhuanfa);
		findview();
		initAnim();
	}

	private void initAnim() {
		// The cast below needs refreshing_animtaion to be an animation-list drawable; any other
		// drawable type would throw ClassCastException.
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = ((AnimationDrawable) image_load.getDrawable());
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();
	}

	/**
	 * Besides looking up views, this wires every listener and input filter, reads the intent
	 * extras, and starts both detail requests, so it must run after setContentView.
	 */
	private void findview() {
		// ScrollView对象
		scrollView = (ScrollViewExtend) findViewById(R.id.scrollView1);
		listview_pic = (ListView4ScrollView) findViewById(R.id.listView_pic);
		//底部三行功能区域
		layout_bottom = findViewById(R.id.layout_comments_bottom);
		//底部头像特效功能区域
		layout_under = findViewById(R.id.layout_comments_under);
		tv_content = (TextView) findViewById(R.id.tv_content);// 撰文
		tv_time = (TextView) findViewById(R.id.tv_time);// 时间
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题
		tv_others = (TextView) findViewById(R.id.tv_others);// 昵称
		tv_others2 = (TextView) findViewById(R.id.tv_others2);// 昵称
		image_load = (ImageView) findViewById(R.id.image_load);// 动画
		tv_load = (TextView) findViewById(R.id.tv_load);// 加载中
		tv_zhuanfa_content = (TextView) findViewById(R.id.tv_zhuanfa_content);// 转发
		tv_comments_mun = (TextView) findViewById(R.id.tv_comments_mun);// 评论数
		tv_praise = (TextView) findViewById(R.id.tv_praise);// 点赞数
		owner_nickname = (TextView) findViewById(R.id.owner_nickname);
		owner_nickname2 = (TextView) findViewById(R.id.owner_nickname2);
		//作者头像
		owner_imageView = (ImageView) findViewById(R.id.owner_imageView);
		owner_imageView2 = (ImageView) findViewById(R.id.owner_imageView2);
		//是否收藏、点赞
		image_collect = (ImageView) findViewById(R.id.image_collect);
		image_zan = (ImageView) findViewById(R.id.image_zan);
		// 评论编辑框
		ediText1 = (EditText) findViewById(R.id.ediText1);//最上部编辑框
		ediText11 = (EditText) findViewById(R.id.ediText11);//身体部分编辑框
		ediText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {					
				// Only a key event for Enter is consumed, which keeps the comment on one line; IME
				// actions with a null event fall through to the default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// 屏蔽回车键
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
					// 屏蔽回车键
					return true;
				}
				return false;
			}
		});
		// The filters run in array order. MyInputFilter opens the friend picker when a single @ is
		// typed, and the length filter then caps the box at 140 characters.
		ediText1.setFilters(new InputFilter[] { new MyInputFilter(),
				new InputFilter.LengthFilter(140) });
		ediText11.setFilters(new InputFilter[] { new MyInputFilter(),
				new InputFilter.LengthFilter(140) });
		//编辑框不悬浮
		buxuanfu = findViewById(R.id.buxuanfu);// 不悬浮区域
		// The inline comment area starts visible; the scroll listener then hands the comment box
		// back and forth between it and layout_bottom.
		layout_under.setVisibility(View.VISIBLE);
		//编辑框悬浮功能区域
		xuanfukuan = findViewById(R.id.xuanfukuan);// 悬浮框
		layout_frame = findViewById(R.id.frame);
		view3 = findViewById(R.id.view3);

		view2 = findViewById(R.id.view2);
		view4 = findViewById(R.id.view4);
		// True matches the Comments_ListView_Fragment that initDefaultFragment installs first.
		biaoji = true;
		//对于ScrollView的设置和悬浮窗的功能运用
		scrollView.setOnScrollChangedListener(new ScrollViewExtend.OnScrollChangedListener() {
					@Override
					public void onScrollChange(int scrollY) {

						// Focus is dropped on every scroll change, which closes editing before one
						// of the boxes may be hidden below.
						ediText1.clearFocus();
						ediText11.clearFocus();						

						// Threshold in pixels: a scrollY of 166 shows the floating box xuanfukuan,
						// while 165 or less shows the inline area buxuanfu.
						if (scrollY > 165) {
							buxuanfu.setVisibility(View.INVISIBLE);
							xuanfukuan.setVisibility(View.VISIBLE);
						} else {
							buxuanfu.setVisibility(View.VISIBLE);
							xuanfukuan.setVisibility(View.INVISIBLE);
						}
						// getLocalVisibleRect returns whether any part of the given view is on
						// screen; only that boolean is used by the checks below.
						Rect scrollBounds = new Rect();
						scrollView.getHitRect(scrollBounds);// 取ScrollView的可见区域
						// 将悬浮窗和底部三行功能切换
						if (layout_frame.getLocalVisibleRect(scrollBounds)) {

							// 身体部分编辑框收起时带上其中写的内容
							if (layout_under.getVisibility() == View.VISIBLE && ediText11.length() > 0) {
								ediText1.setText(ediText11.getText().toString());
							}
							layout_under.setVisibility(View.GONE);
							layout_bottom.setVisibility(View.VISIBLE);

						}
						// When view3 is off screen and view2 is on screen, the swap goes the other
						// way. The draft is copied down only if the inline area was hidden, so
						// text already shown there is not overwritten.
						if (!view3.getLocalVisibleRect(scrollBounds)
								&& view2.getLocalVisibleRect(scrollBounds)) {
							if (layout_under.getVisibility() != View.VISIBLE) {
								ediText11.setText(ediText1.getText().toString());
							}
							layout_under.setVisibility(View.VISIBLE);
							layout_bottom.setVisibility(View.GONE);
						}
						//实现新数据的刷新，作品未加载成功时还没有列表
						if (myFragment != null && view4.getLocalVisibleRect(scrollBounds)) {
							// Example: the first event that sees view4 has jishu 0 and loads; the
							// next nine events only count; the event with jishu 10 loads again.
							if (jishu % 10 == 0) {
								Log.e("jishu======", jishu + "");
								if (biaoji) {
									Comments_ListView_Fragment fm = (Comments_ListView_Fragment) myFragment;
									if ("null".equals(relation_id)) {
										fm.addData(iding, readUUID, "First_zhuanfaActivity");
									}else {
										fm.addData(iding, readUUID, "First_zhuanfaActivity");
									}
								} else {
									TranspondFragment fm = (TranspondFragment) myFragment;
									if ("null".equals(relation_id)) {
										fm.addData(iding, readUUID, "First_zhuanfaActivity");
									}else {
										fm.addData(iding, readUUID, "First_zhuanfaActivity");
									}
								}
							}
							// Incremented for every event in which view4 is visible, whether or
							// not a load fired.
							jishu++;
						}
					}
				});
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		tv_comments.setOnClickListener(this);
		tv_transpond = (TextView) findViewById(R.id.tv_transpond);
		tv_transpond.setOnClickListener(this);
		//收藏和点赞点击事件
		image_collect.setOnClickListener(this);
		image_zan.setOnClickListener(this);
		// Opens the share popup anchored to the bottom bar.
		findViewById(R.id.im_Set).setOnClickListener(this);

		owner_nickname.setOnClickListener(this);
		owner_nickname2.setOnClickListener(this);
		owner_imageView.setOnClickListener(this);
		owner_imageView2.setOnClickListener(this);
		comments_under_color = (TextView) findViewById(R.id.comments_undercolor);
		transpond_under_color = (TextView) findViewById(R.id.transpond_undercolor);
		// 滚动到顶部
		scrollView.smoothScrollTo(0, 0);
		// 初始化作品ID
		Intent intent = getIntent();
		// 作品ID
		id = intent.getStringExtra("HomePage");
		//原作作者ID，查看原作用
		ownerId = intent.getStringExtra("HomePage2");
		// 蜂巢新接口ID
		iding = intent.getStringExtra("HomePage3");
		// 被点赞用户的UUID
		ownerId2 = intent.getStringExtra("HomePage4");
		// 获取uuid
		readUUID = SP_Utils.readUUID(this);
		//加载作品数据
		initdata();
		// Both requests are in flight at once and both response handlers assign title, so the
		// title used by forwarding and sharing comes from whichever response arrives last.
		initdata_ing();
	}

	private void initdata_ing() {
		// Same detail endpoint as initdata, but keyed by iding; this response drives everything
		// except the original-work section.
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
		Map<String, String> params = new HashMap<String, String>();
		// 作品ID
		params.put("id", iding);
		// 个人UUID
		params.put("UUID", SP_Utils.readUUID(this));

		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			@SuppressLint("NewApi")
			public void onResponse(String json) {
				Log.e("initdata_ing", "json = " + json);
				try {
					// The payload is nested: "data" holds a JSON string, key "0" of that holds the
					// work itself, and "comments" and "relay" hold arrays. Any missing key makes
					// getString throw, which jumps to the catch that toasts and stops the
					// animation.
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// If success is not "true", nothing is filled and no fragment is created, so
					// myFragment stays null and the scroll listener never loads more. The
					// animation is still stopped below.
					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONObject dataObject = new JSONObject(data);
						String suju = dataObject.getString("0");
						JSONObject newsObject = new JSONObject(suju);
						//标题
						title = newsObject.getString("title");
						//撰文
						String content = newsObject.getString("content");
						//评论数量
						String comm_num = newsObject.getString("comm_num");
						//点赞数量
						String agree_num = newsObject.getString("agree_num");
						//转发数量
						String relay_num = newsObject.getString("relay_num");
						//图片MD5
						newsObject.getString("md5s");
						//时间
						String create_tm = newsObject.getString("create_tm");
						//昵称
						String nickname = newsObject.getString("nickname");
						//头像
						String icon = newsObject.getString("icon");
						// Kept only for the comparison with the text "null" in the scroll
						// listener.
						relation_id = newsObject.getString("relation_id");
						//得到评论信息
						String comments_suju = dataObject.getString("comments");
						// Each comment becomes a Comments_data that keeps the id of the person it
						// replies to. Rows parsed before a failing row stay in Comments_list.
						JSONArray jsonArray = new JSONArray(comments_suju);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject commentObject = (JSONObject) jsonArray.get(i);
							//评论人id
							String owner_id = commentObject.getString("owner_id");
							//评论内容
							String contents = commentObject.getString("contents");
							//评论时间
							String create_tm2 = commentObject.getString("create_tm");
							//评论人昵称
							String nickname2 = commentObject.getString("nickname");
							//评论对应人ID
							String reply = commentObject.getString("reply");
							//评论人头像
							String icon2 = commentObject.getString("icon");
							// Comment avatars get no size suffix, unlike the forward and owner
							// avatars built below.
							String url = "http://photos.appserver.example/" + icon2;
							//设置评论数据集合
							Comments_list.add(new Comments_data(contents, url,
									owner_id, nickname2, create_tm2, reply));
						}
						//得到转发数据，设置数据集合
						String relay_suju = dataObject.getString("relay");
						JSONArray jsonArray2 = new JSONArray(relay_suju);
						for (int i = 0; i < jsonArray2.length(); i++) {
							JSONObject relayObject = (JSONObject) jsonArray2.get(i);
							String owner_id = relayObject.getString("owner_id");
							String contents = relayObject.getString("content");
							String create_tm2 = relayObject.getString("create_tm");
							String nickname2 = relayObject.getString("nickname");
							String icon2 = relayObject.getString("icon");
							// Forward rows use a sized thumbnail suffix and pass null where
							// comments pass the reply id.
							String url = "http://photos.appserver.example/" + icon2 + "@100w_100h_70Q.jpg";
							relay_list.add(new Comments_data(contents, url,
									owner_id, nickname2, create_tm2, null));
						}
						//收藏状态
						String Collection_id = dataObject.getString("collection_id");
						// Only the exact string "0" counts as not collected; any other id marks
						// the work as collected. agree_id below is read the same way.
						if ("0".equals(Collection_id)) {
							image_collect.setImageResource(R.drawable.shoucang_action_bar);
							collect = 0;
						} else {
							image_collect.setImageResource(R.drawable.shoucang_on);
							collect = 1;
						}
						//点赞
						String Agree_id = dataObject.getString("agree_id");
						if ("0".equals(Agree_id)) {
							image_zan.setImageResource(R.drawable.dianzan_action_bar);
							zan = 0;
						} else {
							image_zan.setImageResource(R.drawable.dianzan_on);
							zan = 1;
						}
						//设置界面数据和标签
						tv_comments.setText("评论"+" （" + comm_num + "）");
						tv_transpond.setText("转发"+" （" + relay_num + "）");
						tv_zhuanfa_content.setText(content);
						tv_comments_mun.setText(comm_num);
						tv_praise.setText(agree_num);
						owner_nickname.setText(nickname);
						owner_nickname2.setText(nickname);
						// create_tm from the server is turned into display text by
						// Time.getStrTime2.
						tv_time.setText(Time.getStrTime2(create_tm));//处理日期
						String icon_url = "http://photos.appserver.example/" + icon + "@100w_100h_70Q.jpg";
						//使用UIL加载工具
						UILUtils.displayImage(icon_url, owner_imageView);
						UILUtils.displayImage(icon_url, owner_imageView2);
						//初始化fragment
						initDefaultFragment();

					}
					//停止加载动画
					drawable.stop();
					// Runs on both the success and the non-success paths, because it sits outside
					// the success check.
					image_load.setVisibility(View.INVISIBLE);
					tv_load.setVisibility(View.INVISIBLE);
				} catch (JSONException e) {
					ToastUtil.showToast(First_zhuanfaActivity.this, "网络异常");
					drawable.stop();
					image_load.setVisibility(View.INVISIBLE);
					tv_load.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// The error path only shows a toast; the loading animation keeps running.
				ToastUtil.showToast(First_zhuanfaActivity.this, "网络异常");

			}
		});

	}

	private void initdata() {
		// Fills only the original-work section. The picture list is built here, so MyAdapter is
		// attached only when this request succeeds.
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("UUID", SP_Utils.readUUID(this));

		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			@SuppressLint("NewApi")
			public void onResponse(String json) {
				Log.e("initdata", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONObject dataObject = new JSONObject(data);
						String suju = dataObject.getString("0");
						JSONObject newsObject = new JSONObject(suju);
						title = newsObject.getString("title");
						String content = newsObject.getString("content");
						String md5s = newsObject.getString("md5s");
						String create_tm = newsObject.getString("create_tm");
						String nickname = newsObject.getString("nickname");
						//显示原作内容
						tv_title.setText(title);
						tv_others.setText(nickname);
						tv_others2.setText(nickname);
						tv_content.setText(content);
						//根据md5得到图片地址集合
						url_list = GetImage.getImage(md5s,create_tm);
						MyAdapter adapter = new MyAdapter();
						listview_pic.setAdapter(adapter);
					}
				} catch (JSONException e) {
					ToastUtil.showToast(First_zhuanfaActivity.this, "网络异常");
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(First_zhuanfaActivity.this, "网络异常");
			}
		});
	}

	/**
	 * 初始化Fragment
	 */
	private void initDefaultFragment() {
		// Installs the comment tab as the default; called only after Comments_list has been
		// filled.
		myFragment = new Comments_ListView_Fragment(Comments_list);
		// 添加进入栈中
		showFragment(myFragment);
	}

	/**
	 * 显示视图
	 */
	private void showFragment(Fragment myFragment) {
		// replace removes whatever fragment is in R.id.frame. Nothing is added to the back stack,
		// so Back does not step between tabs. commit schedules the change rather than running it
		// at once.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame, myFragment);
		ft.commit();
	}

	/**
	 * 跳转到@界面
	 * 
	 * @param requestCode
	 *            标识
	 */
	private void goAt(int requestCode) {
		// Example: map keys a and b give "a b " with a trailing space. HashMap order is not
		// defined, so the order of the ids can vary.
		StringBuffer tmp = new StringBuffer();
		for (Map.Entry<String, String> entry : cidNameMap.entrySet()) {
			tmp.append(entry.getKey() + " ");
		}
		Intent intent = new Intent(this, PersonActivity.class);
		intent.putExtra("selected", tmp.toString());
		// The result returns to onActivityResult with this same code: 1 for the top box, 3 for the
		// inline box, 2 for the forward dialog.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and super is called only in that case. The code assumes data
		// is non-null and carries "cid" and "name".
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			String tmpCidStr = data.getStringExtra("cid");
			String tmpNameStr = data.getStringExtra("name");
			String At_UUID = data.getStringExtra("UUID");
			//评论需要添加@的朋友的uuid集合
			uuid.add(At_UUID);
			// cid and name are parallel space-separated lists, paired by index. Example: cid "a b"
			// with name "x" stores only a→x; extra ids without a name are skipped.
			String[] tmpCids = tmpCidStr.split(" ");
			String[] tmpNames = tmpNameStr.split(" ");
			if (tmpCids != null && tmpCids.length > 0) {
				for (int i = 0; i < tmpCids.length; i++) {
					if (tmpNames.length > i) {
						cidNameMap.put(tmpCids[i], tmpNames[i]);
					}
				}
			}

			// Both strings keep growing across returns with no separator added, and nameStr is
			// what the span helper later renders.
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
			switch (requestCode) {
			// Cases 1 and 3 share one path; atEdit picks the inline box for 3 and the top box
			// otherwise.
			case 1:			
			case 3:// 3为身体部分编辑框
				EditText atEdit = requestCode == 3 ? ediText11 : ediText1;
				// The @ that opened the picker sits just before the cursor. The names go in at the
				// cursor, and then the @ is removed. Example: "hi @" with the cursor at 4 and name
				// "Tom" gives "hi @Tom", then removing 3..4 gives "hi Tom".
				int curIndex = atEdit.getSelectionStart();
				atEdit.getText().insert(curIndex, lastNameStr);
				if (curIndex >= 1) {
					atEdit.getText().replace(curIndex - 1, curIndex, "");
				}
				At_Utils.setAtImageSpan(nameStr, atEdit, this);
				// Tells btn_comment to send the uuid list with the next comment.
				Flag_At = true;
				break;

			case 2:
				// Writes into whichever forward dialog zhuanfa opened most recently, since
				// ediText111 is reassigned each time that dialog opens.
				int curIndex111 = ediText111.getSelectionStart();
				ediText111.getText().insert(curIndex111, lastNameStr);
				if (curIndex111 >= 1) {
					ediText111.getText().replace(curIndex111 - 1, curIndex111,
							"");
				}
				At_Utils.setAtImageSpan(nameStr, ediText111, this);
				Flag_At = true;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 显示分享窗口
	 */
	private void showPop(View v) {
		// A new popup is built on each call. The background drawable is set because older platform
		// versions only dismiss a PopupWindow on outside touch when it has a background.
		contentView = getLayoutInflater().inflate(
				R.layout.details_pop_zhuanfa, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		Drawable background = new BitmapDrawable();
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(background);
		int[] location = new int[2];
		// 获取按钮在屏幕上的位置
		v.getLocationOnScreen(location);
		// 显示位置
		popupWindow.showAtLocation(v, android.view.Gravity.NO_GRAVITY,
				location[0], location[1] - popupWindow.getHeight());
		View relativeLayout2 = contentView.findViewById(R.id.relativeLayout2);
		//自己的作品才显示删除框
		if (SP_Utils.readUUID(this).equals(ownerId2)) {
			relativeLayout2.setVisibility(View.VISIBLE);
		} else {
			relativeLayout2.setVisibility(View.GONE);
		}
		// Deleting needs a second confirmation; only the positive button calls deleteNews, and the
		// negative button just closes the dialog.
		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						First_zhuanfaActivity.this);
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
		});//内部的一些点击事件
		// The forward entry opens the forward dialog, which also dismisses the popup.
		contentView.findViewById(R.id.tv_forwarding).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zhuanfa();
					}
				});
		// The remaining popup entries go to this activity's onClick, which tells them apart by
		// view id.
		contentView.findViewById(R.id.rl_kong).setOnClickListener(this);
		contentView.findViewById(R.id.rl_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.shut_down).setOnClickListener(this);
		contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
		contentView.findViewById(R.id.share_weixin).setOnClickListener(this);

		contentView.findViewById(R.id.share_qq).setOnClickListener(this);
		contentView.findViewById(R.id.share_pengyouquan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the page's own views and the popup's views. The popup ids can only be
		// clicked after showPop has created popupWindow.
		switch (v.getId()) {
		case R.id.im_Set:
			showPop(layout_bottom);
			break;
		// The icon and the flag change before the request is sent. collection ignores errors, so
		// the icon keeps its new state whatever the server answers. The like case below works the
		// same way.
		case R.id.image_collect:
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

		case R.id.image_zan:
			if (zan == 0) {
				image_zan
						.setImageResource(R.drawable.dianzan_on);
				zan = 1;
				praise("like");

			} else {
				image_zan
						.setImageResource(R.drawable.dianzan_action_bar);
				zan = 0;
				praise("unlike");
			}
			break;
		// Avatar and nickname views in both headers all open the same author profile.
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
		case R.id.shut_down://右上角的关闭X号
			popupWindow.dismiss();
			break;
		case R.id.rl_kong://关闭分享框
			popupWindow.dismiss();
			break;
		case R.id.rl_cancel://关闭分享框
			popupWindow.dismiss();
			break;
		// 微博分享
		case R.id.share_weibo:
			popupWindow.dismiss();
			// A Weibo API instance is created and registered on every tap, before the message is
			// sent.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
					"YOUR_WEIBO_APP_KEY");

			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端app

			weibo_share();

			break;

		case R.id.share_weixin:
			popupWindow.dismiss();

			// initweixin must run first so that api exists; 0 shares to a chat and 1 to the
			// timeline.
			initweixin();

			wechatShare(0);

			break;

		case R.id.share_qq:
			popupWindow.dismiss();

			// The Tencent instance is static and created lazily, so later visits to this activity
			// reuse the first one.
			if (mTencent == null) {
				String mAppid = "YOUR_QQ_APP_ID";
				mTencent = Tencent
						.createInstance(mAppid, this);
			}
			qq_share();

			break;
		case R.id.share_pengyouquan:
			popupWindow.dismiss();

			initweixin();

			wechatShare(1);

			break;
		case R.id.tv_comments:
			// biaoji must change together with myFragment, because the scroll listener casts
			// myFragment according to biaoji. A fresh fragment is built on every tap.
			biaoji = true;
			myFragment = new Comments_ListView_Fragment(Comments_list);
			// 添加进入栈中
			showFragment(myFragment);
			comments_under_color.setVisibility(View.VISIBLE);
			transpond_under_color.setVisibility(View.INVISIBLE);
			tv_comments.setTextColor(getResources().getColor(
					R.color.Text_Select));
			tv_transpond.setTextColor(getResources().getColor(
					R.color.Text_UnSelect));
			break;
		case R.id.tv_transpond:
			biaoji = false;
			// The forward tab gets relay_list, which has the same Comments_data shape with a null
			// reply id.
			myFragment = new TranspondFragment(relay_list);
			// 添加进入栈中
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

	public void chaxun() {

		// Opens the profile of ownerId2, the owner whose work this is, not of ownerId.
		Intent intent = new Intent(this, Other_person_infoActivity.class);
		intent.putExtra("UUID", ownerId2);
		startActivity(intent);
	}

	/**
	 * 收藏
	 */
	protected void collection(String type) {
		// Exactly "Collect" selects the collect URL; any other type unsets the collection. The
		// response is only logged.
		String url;
		if ("Collect".equals(type)) {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=Collect&type=news";
		} else {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unCollect&type=news";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(this));
		params.put("res_id", iding);
		Log.e("res_id ===========", iding);
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("shoucang", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {

					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * 转发
	 */
	private void zhuanfa() {

		// Setting an EditText before show lets the AlertDialog window accept the soft keyboard.
		// After show, the whole window content is replaced by custom_dialog.
		popupWindow.dismiss();
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(new EditText(First_zhuanfaActivity.this));
		dlg.show();
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout2 = inflater.inflate(R.layout.custom_dialog, null);
		Window window = dlg.getWindow();
		window.setContentView(layout2);

		// This box has no MyInputFilter, so typing @ here does not open the picker; only tv_At
		// does.
		ediText111 = (EditText) layout2.findViewById(R.id.editText1);
		TextView tv_At = (TextView) layout2.findViewById(R.id.tv_At);
		tv_At.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Inserts @ at the cursor first, so that onActivityResult case 2 can replace it
				// with the chosen names.
				ediText111.getText().insert(ediText111.getSelectionStart(), "@");
				goAt(2);
			}
		});

		ediText111.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// 屏蔽回车键
					return true;
				}
				return false;
			}
		});

		TextView confirm = (TextView) layout2.findViewById(R.id.textView2);
		dlg.setView(layout2);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Posts the forward with iding, the typed text and the current title. The dialog
				// closes only when the server answers success "true"; otherwise it stays open.
				String content = ediText111.getText().toString();
				if ("".equals(content) || content == null) {
					Toast.makeText(First_zhuanfaActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeRelay&type=news";
					Map<String, String> params = new HashMap<String, String>();
					params.put("UUID", SP_Utils.readUUID(First_zhuanfaActivity.this));
					params.put("relay_id", iding);
					params.put("content", content);
					params.put("title", title);
					HTTPUtils.post(First_zhuanfaActivity.this, url, params,
							new VolleyListener() {

								@Override
								public void onResponse(String json) {
									Log.e("zhuanfa", "json = " + json);
									try {
										JSONObject jsonObject = new JSONObject(json);
										String success = jsonObject
												.getString("success");
										if ("true".equals(success)) {
											Toast.makeText(
													First_zhuanfaActivity.this,
													"转发成功",
													Toast.LENGTH_SHORT).show();
											dlg.dismiss();

										}
									} catch (JSONException e) {
										e.printStackTrace();

									}
								}

								@Override
								public void onErrorResponse(VolleyError arg0) {

								}
							});
				}
			}
		});
	}

	private void praise(String type) {
		// Mirrors collection, but also sends the owner id as "for". Exactly "like" selects liking;
		// anything else unlikes.
		String url;
		if ("like".equals(type)) {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=like&type=news";
		} else {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unlike&type=news";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(this));
		// 作品id
		params.put("res_id", iding);
		// 作品拥有者ID
		params.put("for", ownerId2);
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("dianzan", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {

					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * One row per picture URL. getView inflates a new row on every call and ignores the recycled
	 * view, and each URL gets a width suffix before loading.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return url_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View layout = getLayoutInflater().inflate(R.layout.list_pic_item, null);
			MyImageView imageview = (MyImageView) layout
					.findViewById(R.id.imageView1);
			UILUtils.displayImage(url_list.get(position) + "@1080w_70Q.jpg",
					imageview);
			return layout;
		}

	}

	/**
	 * 返回事件
	 */
	public void fanhui(View v) {
		// Back handler wired from the layout; it just closes this screen.
		finish();
	}

	/**
	 * 对评论进行回复响应
	 * 
	 * @param nickname
	 *            回复人昵称
	 * @param reply_uuid
	 *            回复人ID
	 * @param flag
	 *            是否是评论而非转发界面的点击
	 */
	public void Respond(String nickname, String reply_uuid,boolean flag) {
		// Example: nickname Ann gives the prefix "回复 @Ann: ". flag records whether the tap came
		// from the comment list, and btn_comment uses it to decide whether to send reply_owner_id.
		String replyText = "回复 @" + nickname+": ";
		Flag = flag;
		reply_owner_id = reply_uuid;
		// 设置焦点
		ediText1.requestFocus();
		// setTextKeepState below replaces the whole content with ss, so the box ends up holding
		// only the reply prefix.
		int curIndex = ediText1.getSelectionStart();
		// 向 EditText 控件中插入昵称
		ediText1.getText().insert(curIndex, nickname);
		if (curIndex >= 1) {
			ediText1.getText().replace(curIndex - 1, curIndex, "");
		}
		if ((replyText.endsWith("@")) || (replyText.endsWith("＠"))) {
			replyText = replyText.substring(0, replyText.length());
		}
		final String tmp = replyText;
		SpannableString ss = new SpannableString(tmp);
		// tmp equals replyText, so the span runs from 0 to the full length. The whole prefix is
		// drawn as one bitmap chip from At_Utils, which cannot be edited character by character.
		final Bitmap bmp = At_Utils.getNameBitmap(tmp, this);
		ss.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
			public Drawable getDrawable() {
				BitmapDrawable drawable = new BitmapDrawable(
						getResources(), bmp);
				drawable.setBounds(0, 0, bmp.getWidth(),
						bmp.getHeight());
				return drawable;
			}

		}, tmp.indexOf(replyText), tmp.indexOf(replyText) + replyText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ediText1.setTextKeepState(ss);
		// Moves the cursor past the chip so typed text follows the prefix.
		ediText1.setSelection(ediText1.getText().length());
	}

	/**
	 * Watches input without changing it: returning source keeps the text as typed. Only input that
	 * is exactly one half-width or full-width @ opens the picker, so a pasted "a@" does not.
	 */
	private class MyInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.toString().equalsIgnoreCase("@")
					|| source.toString().equalsIgnoreCase("＠")) {
				// dest is compared by identity with the inline box's Editable to choose request
				// code 3; any other box, here ediText1, gets 1.
				goAt(dest == ediText11.getText() ? 3 : 1);
			}
			return source;
		}
	}

	/**
	 * 跳转查看原作
	 */
	public void chakanyuanzuo(View v) {
		// Opens the original work, passing id under "HomePage3" and ownerId under "HomePage2".
		Intent intent = new Intent(this, FirstActivity.class);
		intent.putExtra("HomePage3", id);
		intent.putExtra("HomePage2", ownerId);
		startActivity(intent);
	}

	// 底部发布评论按钮
	public void btn_comment(View v) {
		// The reply id is attached only when Respond set Flag, and Flag is cleared once it has
		// been used, so later comments are plain comments.
		String content = ediText1.getText().toString();
		if ("".equals(content) || content == null) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeComment&type=news";
			Map<String, String> params = new HashMap<String, String>();

			if (Flag) {
				params.put("reply", reply_owner_id);
				Flag = false;
			}
			//at更多人，字段一起提交
			if (Flag_At) {
				// Example: uuid ["u1","u2"] gives "u1,u2". Flag_At is cleared after sending, so
				// the list goes only with the next comment.
				String arrat = "";
				Log.e("uuid", "uuid = " + uuid.size());
				for (int i = 0; i < uuid.size(); i++) {
					String at_uuid = uuid.get(i);

					if (i != 0) {
						arrat += "," + at_uuid;
					} else {
						arrat += at_uuid;
					}
				}
				Flag_At = false;
				params.put("arrat", arrat);
			}
			params.put("UUID", SP_Utils.readUUID(this));
			params.put("res_id", iding);
			params.put("contents", content);
			params.put("for", ownerId2);
			HTTPUtils.post(this, url, params, new VolleyListener() {

				@Override
				public void onResponse(String json) {
					Log.e("pinglun", "json = " + json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String success = jsonObject.getString("success");
						if ("true".equals(success)) {
							Toast.makeText(First_zhuanfaActivity.this, "评论成功",
									Toast.LENGTH_SHORT).show();
							// On success the activity starts a new copy of itself with the same
							// four extras and finishes. That reloads both detail requests and
							// rebuilds the lists from the server.
							Intent intent = new Intent(
									First_zhuanfaActivity.this, First_zhuanfaActivity.class);
							intent.putExtra("HomePage", id);
							intent.putExtra("HomePage4", ownerId2);
							intent.putExtra("HomePage2", ownerId);
							intent.putExtra("HomePage3", iding);
							startActivity(intent);
							finish();
							// 设置淡入淡出切换动画
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});
		}
	}
	//删除作品
	protected void deleteNews() {
		// On success "true" the screen closes; any other success value shows a toast, and network
		// errors are ignored.
		Map<String, String> data = new HashMap<String, String>();
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=deleteNews";
		data.put("UUID", SP_Utils.readUUID(this));
		data.put("id", iding);
		HTTPUtils.post(this, url, data, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("deleteNews", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						finish();
					} else {
						Toast.makeText(First_zhuanfaActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/* 微信，QQ，微博分享功能 */
	private void initweixin() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, weixin_APP_ID, true);

		// 将应用的appId注册到微信
		api.registerApp(weixin_APP_ID);
	}

	/**
	 * flag 0 selects WXSceneSession and any other value selects WXSceneTimeline. The transaction
	 * is the current time in milliseconds, and the thumbnail is the app icon.
	 */
	private void wechatShare(int flag) {
		//分享网页
		WXWebpageObject webpage = new WXWebpageObject();
		//蜂巢服务器上面的网页链接，把作品ID转换过去
		webpage.webpageUrl = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id="+iding;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "《"+title+"》";
		msg.description = "我分享了蜂巢上的作品:《"+title+"》快来看看吧！";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.fc_icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	// qq分享方法
	private void qq_share() {
		// The keys and req_type 1 are the bundle the Tencent SDK reads for a share; the summary
		// and link are built from title and iding.
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		//标题
		params.putString("title", "蜂巢");
		//概述
		params.putString("summary", "我分享了蜂巢上的作品:《"+title+"》快来看看吧！");
		//分享的网页地址
		params.putString("targetUrl", "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id="+iding);
		//图片的网络链接，标准格式
		params.putString("imageUrl","http://203.0.113.10/temp/FC_icon.png");
		//应用的名称
		params.putString("appName", "蜂巢");
		//QQ分享附加标记
		params.putInt("cflag", mExtarFlag);
		doShareToQQ(params);
	}

	/**
	 * The share call is posted to the main handler, and the null check skips the share if no
	 * Tencent instance exists.
	 */
	private void doShareToQQ(final Bundle params) {
		// QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(First_zhuanfaActivity.this, params, qqShareListener);
				}
			}
		});
		new Thread().run();
	}

	/**
	 * Toasts the outcome of the QQ share. onCancel stays silent only when shareType is 5, and
	 * shareType is 1 here.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			if (shareType != 5) {
				Toast.makeText(First_zhuanfaActivity.this, "取消", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onComplete(Object response) {

			Toast.makeText(First_zhuanfaActivity.this,
					"onComplete: " + response.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(First_zhuanfaActivity.this,
					"onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();
		}
	};

	// 微博
	private void weibo_share() {
		// Both fields start true, so a Weibo share carries both text and the icon image.
		sendMultiMessage(hasText, hasimage);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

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
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// An empty token is passed when none is stored. onComplete then parses the new token from
		// the bundle, saves it through AccessTokenKeeper and shows it in a toast.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(this, request, authInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper
								.writeAccessToken(First_zhuanfaActivity.this, newToken);
						Toast.makeText(First_zhuanfaActivity.this,
								"onAuthorizeComplete token = "
										+ newToken.getToken(),
								Toast.LENGTH_SHORT).show();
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
		// Uses getSharedText, so the text includes the title and the work link.
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		// The image is always the bundled app icon, never a picture from the work.
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.fc_icon);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 获取分享的文本模板。
	 * 
	 * @return 分享的文本模板。
	 */
	private String getSharedText() {
		// Example: title T gives 我分享了蜂巢上的作品:《T》快来看看吧！ followed directly by the detail link ending
		// in the iding value.
		String wangzhi =  "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id="+iding;
		String text = "我分享了蜂巢上的作品:《" + title + "》快来看看吧！" + wangzhi;
		return text;
	}
}
