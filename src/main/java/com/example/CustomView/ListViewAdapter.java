/*
 * Binds a list of HomePage posts to rows in one of two layouts, chosen by the str mode, and ties
 * every row action to the bound position: liking, favouriting, commenting, forwarding, opening
 * details or profiles, and sharing through WeChat, QQ or Weibo. Like, favourite, comment and
 * forward each post a request through HTTPUtils with the user UUID read by SP_Utils, and the like
 * and favourite toggles update the HomePage model and views before any response arrives. The
 * comment and forward dialogs share one text field, editText1, whose input filter opens
 * PersonActivity when @ is typed. The picked person comes back as a "guangbo" broadcast that
 * MyBroadcastReciver applies only for the adapter stored in the static asker: it inserts the name
 * and queues the UUID for the next send. The share popup built by showPop creates the SDK objects
 * the share methods then use, and unregister must be called when the adapter is discarded to drop
 * the receiver registered in the constructor.
 */
package com.example.CustomView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.Utils.At_Utils;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.HomePage;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.First_zhuanfaActivity;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.PersonActivity;
import com.example.honeycomb.R;
import com.example.teststaggeredgrid.MasonryAdapter2;
import com.example.weibo.AccessTokenKeeper;
import com.example.weibo.ThreadManager;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the popup's three close targets (rl_kong, rl_cancel, shut_down),
 * which showPop wires to this adapter, so one instance handles them for whichever popup it showed
 * last.
 */
public class ListViewAdapter extends BaseAdapter implements
		OnClickListener {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String weixin_APP_ID = "YOUR_WEIXIN_APP_ID";

	/** 控件部分 **/
	private Activity mContext;
	/**
	 * Text field of the comment or forward dialog opened most recently. comments and zhuanfa
	 * reassign it, and both the send handler and the @ broadcast receiver read from and write into
	 * whichever field it holds at that moment.
	 */
	private EditText editText1;
	/**
	 * Anchor view for the share popup. Every forward button passes this view to showPop, so the
	 * popup's position comes from it rather than from the button tapped.
	 */
	private View rl;
	// ****************************************** 微信相关 ********************************************************//
	private IWXAPI api;
	// ****************************************** QQ相关 ********************************************************//
	private static Tencent mTencent;
	// ****************************************** 新浪微博相关 ********************************************************//
	private IWeiboShareAPI mWeiboShareAPI;
	// ****************************************** 变量 ********************************************************//
	private boolean hasText = true;
	/**
	 * hasText and hasimage are passed by weibo_share into sendMultiMessage and decide whether the
	 * Weibo message carries the text object, the image object, or both; both start true.
	 */
	private boolean hasimage = true;
	/**
	 * Read only by qqShareListener.onCancel, where the value 5 suppresses the cancel toast; with
	 * the starting value 1 the toast is shown.
	 */
	private int shareType = 1;
	/**
	 * Passed unchanged as the "cflag" entry of the QQ share bundle.
	 */
	private int mExtarFlag = 0x00;
	/**
	 * True once at least one @ pick has been received for the open dialog. While it is set, send
	 * adds the comma-joined uuid list as "arrat" and then clears both. Opening either dialog
	 * resets it, so picks from a dialog closed without sending are dropped.
	 */
	private boolean Flag_At;
	/** 弹出列表的对象 **/
	private PopupWindow popupWindow;
	/** InterFace or User 页面类型 **/
	private String str;
	/** 帖子基本信息的数据源 **/
	private List<HomePage> HomePage_list = new ArrayList<HomePage>();
	/** 被@到的人的UUID **/
	private List<String> uuid = new ArrayList<String>();
	/** 布局 **/
	private View contentView;
	/** 打开@页面的适配器，@的结果只交给它 **/
	private static ListViewAdapter asker;
	/** @结果的广播接收者，页面销毁时注销 **/
	private MyBroadcastReciver reciver;

	
	/**
	 * str selects the row layout in getView ("InterFace" for post cards, anything else for the
	 * user list), and rl is the popup anchor. The list reference is stored as passed, so changes
	 * the caller makes to it show up after notifyDataSetChanged.
	 */
	public ListViewAdapter(Activity context, String str, View rl,
			List<HomePage> homePage_list) {
		this.mContext = context;
		this.str = str;
		this.rl = rl;
		this.HomePage_list = homePage_list;

		// *********************** 初始化 UniversalImageLoader ******************************//
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the singleton ImageLoader with a default configuration whenever an adapter
		// is built, before getView loads avatars through UILUtils.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		// ********************* 广播 *****************************//
		// //广播接收意图对象广播
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver; onReceive checks the same string
		// again before acting.
		intentFilter.addAction("guangbo"); // 只有持有相同的action的接受者才能接收此广播
		reciver = new MyBroadcastReciver();
		// The receiver is registered on the Activity passed in and stays registered until
		// unregister() is called. Each adapter has its own receiver, and the asker check in
		// onReceive lets only one of them act on a given result.
		context.registerReceiver(reciver, intentFilter);
		// 广播end **************************************//
	}

	/** 页面销毁或换用新适配器时调用，注销广播（只注销一次） **/
	public void unregister() {
		// Clearing the field after unregistering turns a second call into a no-op instead of
		// unregistering a receiver the Activity no longer holds, which would throw.
		if (reciver != null) {
			mContext.unregisterReceiver(reciver);
			reciver = null;
		}
	}

	@Override
	public int getCount() {
		// Row count follows the list size; for example, 10 posts give positions 0 to 9 in getView.
		return HomePage_list.size();// 返回需要显示的列表项数目;//有多少个控件，就返回几
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return HomePage_list.size();
	}

	///////// 获取View的方法 **********************************************************/
	@Override
	public View getView(final int positon, View convertView, ViewGroup parent) {

		// Any str other than "InterFace", null included, falls through to the user-list layout,
		// because the literal is the receiver of equals.
		if ("InterFace".equals(str)) { //在主界面。
			final ViewHolder holder;
			// Views are looked up once per inflated row and kept in the tag. Recycled rows reuse
			// the holder and only have their contents and listeners rebound below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item, parent, false);

				// 进行注册控件
				holder.rv = (MyRecyclerView) convertView
						.findViewById(R.id.card_recycler_view);
				holder.image_forwarding = (ImageView) convertView
						.findViewById(R.id.image_forwarding);
				holder.image_collection = (ImageView) convertView
						.findViewById(R.id.image_collection);
				holder.tv_comments = (TextView) convertView
						.findViewById(R.id.tv_comments);
				holder.image_comments = (ImageView) convertView
						.findViewById(R.id.image_comments);
				holder.tv_praise = (TextView) convertView
						.findViewById(R.id.tv_praise);
				holder.image_praise = (ImageView) convertView
						.findViewById(R.id.image_praise);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_owner_nickname = (TextView) convertView
						.findViewById(R.id.tv_owner_nickname);
				holder.textView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.tv_others = (TextView) convertView
						.findViewById(R.id.tv_others);
				holder.tv_forwardingcontent = (TextView) convertView
						.findViewById(R.id.tv_forwardingcontent);
				holder.owner_imageView = (ImageView) convertView
						.findViewById(R.id.owner_imageView);

				convertView.setTag(holder);

				// 用来控制RecyclerView相邻控件之间距离。
				SpacesItemDecoration decoration = new SpacesItemDecoration(2);
				// The spacing decoration is added only when the row is first inflated. Adding it
				// on every bind would stack one more decoration per reuse and widen the gaps each
				// time.
				holder.rv.addItemDecoration(decoration);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			///////////////// 以下是给控件设定参数 **************************************////////////////////////

			if (HomePage_list.size() - 1 == positon) {
				// Only the last row hides textView4. With 10 posts, position 9 hides it and
				// positions 0 to 8 show it. The else branch restores it because a recycled row may
				// have been the last one before.
				holder.textView4.setVisibility(View.GONE);
			} else {
				holder.textView4.setVisibility(View.VISIBLE);
			}

			// 获取转发信息，“0”代表非转发
			if ("0".equals(HomePage_list.get(positon).getrelay_id())) {
				// A relay_id of "0" marks an original post: the forwarding widgets are hidden and
				// tv_content shows the post's own content. Otherwise the row shows the forwarder's
				// comment from getContent in tv_forwardingcontent, the original author from
				// getnickname2 in tv_others, and the original text from getcontent2 in tv_content.
				holder.textView1.setVisibility(View.GONE);
				holder.tv_others.setVisibility(View.GONE);
				holder.tv_forwardingcontent.setVisibility(View.GONE);
				// Both branches set the nickname padding because recycled rows keep whatever
				// padding the previous post left.
				holder.tv_owner_nickname.setPadding(0, 10, 0, 0);

				// 显示评论内容
				holder.tv_content
						.setText(HomePage_list.get(positon).getContent());

			} else {
				// /************************** 转发帖子 ****************************/

				holder.textView1.setVisibility(View.VISIBLE);
				holder.tv_others.setVisibility(View.VISIBLE);
				holder.tv_forwardingcontent.setVisibility(View.VISIBLE);
				holder.tv_forwardingcontent.setText(HomePage_list
						.get(positon).getContent());// 转发评论
				holder.tv_others.setText(HomePage_list.get(positon)
						.getnickname2());// 原文作者昵称

				holder.tv_content.setText(HomePage_list.get(positon)
						.getcontent2());
				holder.tv_owner_nickname.setPadding(0, 0, 0, 0);
			}

			// 标题，评论数，点赞数，昵称等
			holder.tv_title.setText(HomePage_list.get(positon).getTitle());
			// Counts are stored as strings on HomePage and shown as they are. The like and comment
			// handlers parse them with Integer.valueOf, so they must hold decimal integers.
			holder.tv_comments.setText(HomePage_list.get(positon)
					.getCommNum());
			holder.tv_praise.setText(HomePage_list.get(positon).getAgreeNum());
			holder.tv_owner_nickname.setText(HomePage_list.get(positon)
					.getOwner_nickname());
			// 设置图片
			String icon = HomePage_list.get(positon).getIcon();
			// The avatar address is the icon name from the post placed between a fixed host prefix
			// and a fixed size suffix.
			String icon_url = "http://photo.appserver.example/"
					+ icon + "@100w_100h_70Q.jpg";
			UILUtils.displayImage(icon_url, holder.owner_imageView);

			// pos is a final copy of the position for the listeners created below. Listeners are
			// replaced on every bind, so a recycled row acts on the post it currently shows.
			final int pos = positon;

			// 返回的帖子网址
			List<String> url = HomePage_list.get(positon).getUrl();
			// With no image list, the placeholder textView2 is shown and the strip is made
			// INVISIBLE rather than GONE, so the row keeps the strip's space.
			if (url == null) {
				holder.textView2.setVisibility(View.VISIBLE);
				holder.rv.setVisibility(View.INVISIBLE);
			} else {
				holder.textView2.setVisibility(View.GONE);
				holder.rv.setVisibility(View.VISIBLE);

				// A new layout manager and MasonryAdapter2 are created on every bind, laying the
				// images out as a single horizontal row of a staggered grid.
				StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
						1, StaggeredGridLayoutManager.HORIZONTAL);
				holder.rv.setLayoutManager(layoutManager);

				MasonryAdapter2 adapter = new MasonryAdapter2(mContext, url);
				holder.rv.setAdapter(adapter);
				adapter.setOnItemClickLitener(new MasonryAdapter2.OnItemClickLitener() {

					@Override
					public void onItemClick(View view, int position) {
						// Any image in the strip opens the post detail for this row; the tapped
						// image's own position is not used.
						xiangqing(pos);
					}

					@Override
					public void onItemLongClick(View view, int position) {

					}
				});
			}

			// 点赞的方法
			final ImageView praise = holder.image_praise;
			final TextView praiseshu = holder.tv_praise;
			String collection_id = HomePage_list.get(positon)
					.getCollection_id();
			String agree_id = HomePage_list.get(positon).getAgree_id();
			// An empty collection_id or agree_id means not favourited or not liked. Any other
			// value, including the marker the click handlers store, draws the active icon.
			if ("".equals(collection_id)) {
				holder.image_collection.setImageResource(R.drawable.shoucang);
			} else {
				holder.image_collection
						.setImageResource(R.drawable.shoucang_on);
			}
			if ("".equals(agree_id)) {
				holder.image_praise.setImageResource(R.drawable.dianzan);
				praiseshu.setTextColor(mContext.getResources().getColor(
						R.color.Text_UnSelect));
			} else {
				holder.image_praise.setImageResource(R.drawable.dianzan_on);
				praiseshu.setTextColor(mContext.getResources().getColor(
						R.color.Text_zan));
			}

			// 点赞
			holder.image_praise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HomePage homePage = HomePage_list.get(pos);
					String agree_id = homePage.getAgree_id();
					String agreeNum = homePage.getAgreeNum();
					// The like count is parsed from the model, so "12" becomes 12; a like then
					// shows and stores "13", an unlike "11". The request is sent first, but the
					// icon, text and model change at once without waiting for its response.
					int shu = Integer.valueOf(agreeNum);
					if ("".equals(agree_id)) {
						praise(pos, "like");
						// 把图片改为点赞后的图片
						praise.setImageResource(R.drawable.dianzan_on);
						praiseshu.setText(shu + 1 + "");
						homePage.setAgreeNum((shu + 1) + "");
						// Setting a non-empty agree_id is what makes the next tap, and the next
						// bind of this row, take the unlike branch.
						homePage.setAgree_id("2134");
						praiseshu.setTextColor(mContext.getResources()
								.getColor(R.color.Text_zan));
					} else {
						praise(pos, "");
						// 把图片改为未点赞的图片
						praise.setImageResource(R.drawable.dianzan);
						praiseshu.setText(shu - 1 + "");
						homePage.setAgreeNum((shu - 1) + "");
						homePage.setAgree_id("");
						praiseshu.setTextColor(mContext.getResources()
								.getColor(R.color.Text_UnSelect));
					}
					// The same HomePage object is written back and the list redrawn, so getView
					// repaints the row from the updated model.
					HomePage_list.set(pos, homePage);
					notifyDataSetChanged();
				}
			});

			// 收藏
			final ImageView collection = holder.image_collection;
			holder.image_collection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HomePage homePage = HomePage_list.get(pos);
					String collection_id = homePage.getCollection_id();
					// Same toggle as the like button, keyed on collection_id; the request's
					// response only decides which toast appears.
					if ("".equals(collection_id)) {
						homePage.setCollection_id("2134");
						collection.setImageResource(R.drawable.shoucang_on);
						collection(pos, "like");
					} else {
						homePage.setCollection_id("");
						collection.setImageResource(R.drawable.shoucang);
						collection(pos, "");
					}
					HomePage_list.set(pos, homePage);
					notifyDataSetChanged();
				}
			});

			// 转发
			holder.image_forwarding.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is anchored on rl, not on the forward icon.
					showPop(rl, pos);
				}
			});

			// 评论
			final TextView tv_comments = holder.tv_comments;
			// Both the count text and the comment icon open the same dialog. The count view is
			// handed along so a successful comment can raise the number shown.
			holder.tv_comments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					comments(pos, tv_comments);
				}
			});

			holder.image_comments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					comments(pos, tv_comments);
				}
			});

			// 点击更多个人资料
			holder.tv_owner_nickname.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					// Nickname and avatar open the profile for getowner_id2, the author of this
					// row. tv_others below opens getOwnerId, the original author of a forwarded
					// post.
					String UUID = HomePage_list.get(pos).getowner_id2();
					intent.putExtra("UUID", UUID);
					mContext.startActivity(intent);
				}
			});
			holder.owner_imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					String UUID = HomePage_list.get(pos).getowner_id2();
					intent.putExtra("UUID", UUID);
					mContext.startActivity(intent);
				}
			});

			// 点击标题进入详情
			holder.tv_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					xiangqing(pos);
				}
			});

			// 点击显示内容进入详情
			holder.tv_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					xiangqing(pos);
				}
			});

			holder.tv_others.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					String UUID = HomePage_list.get(pos).getOwnerId();
					intent.putExtra("UUID", UUID);
					mContext.startActivity(intent);
				}
			});
		} else {
			/** 在用户界面 **/
			final ViewHolder2 holder;
			// The user-list layout shows only an avatar and a nickname, and both open the profile
			// for getOwnerId.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.user_item, parent, false);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			// **************************** 获取必要的参数 ******************************//
			holder.tv.setText(HomePage_list.get(positon).getOwner_nickname());
			String icon = HomePage_list.get(positon).getIcon();
			String icon_url = "http://photo.appserver.example/"
					+ icon + "@100w_100h_70Q.jpg";
			// **************************** 显示图片 *******************************//
			ImageLoader imageLoader = ImageLoader.getInstance();
			// In this layout the ImageLoader is initialised again on every bind, with the same
			// default configuration as in the constructor.
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			UILUtils.displayImage(icon_url, holder.iv);

			// **************************** 点到该item进入其他人的信息 *******************************//
			final int pos = positon;
			holder.tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					String UUID = HomePage_list.get(pos).getOwnerId();
					intent.putExtra("UUID", UUID);
					mContext.startActivity(intent);
				}
			});
			holder.iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					String UUID = HomePage_list.get(pos).getOwnerId();
					intent.putExtra("UUID", UUID);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/** 进入帖子详情 **/
	protected void xiangqing(int pos) {
		// Forwarded posts open First_zhuanfaActivity with the two extra ids it receives; original
		// posts open FirstActivity. Both get the author and post ids put below.
		Intent intent;
		if (!"0".equals(HomePage_list.get(pos).getrelay_id())) {
			intent = new Intent(mContext, First_zhuanfaActivity.class);
			intent.putExtra("HomePage", HomePage_list.get(pos).getId());//被转发贴id
			intent.putExtra("HomePage4", HomePage_list.get(pos).getowner_id2());//本帖子作者ID
		} else {
			intent = new Intent(mContext, FirstActivity.class);
		}
		intent.putExtra("HomePage2", HomePage_list.get(pos).getOwnerId());//原文的作者id（原创帖即本帖子作者）
		intent.putExtra("HomePage3", HomePage_list.get(pos).getiding());//本帖子id
		mContext.startActivity(intent);
	}

	/** 点赞与取消点赞的接口 **/
	private void praise(int pos, final String str) {
		// 发出Vollet请求获取数据，字符串形式
		String url = null;
		// "like" picks the like action. Any other value, including the empty string the click
		// handler passes, picks unlike.
		if ("like".equals(str)) {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=like&type=news";
		} else {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unlike&type=news";
		}

		// 获取资源id和被赞人id
		HomePage homePage = HomePage_list.get(pos);
		// The request carries the current user's UUID, the post id from getiding as res_id, and
		// the post author from getowner_id2 as "for".
		String Id = homePage.getiding();
		String ownerId = homePage.getowner_id2();
		// 创建map集合设置参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(mContext));
		params.put("res_id", Id);
		params.put("for", ownerId);

		// 访问网络，设置监听，在onResponse方法中获取数据
		HTTPUtils.post(mContext, url, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("dianzan", "json = " + json);
				// The reply is only logged and parsed here; the view was already updated by the
				// click handler.
				try {
					JSONObject object = new JSONObject(json);
					String success = object.getString("success");
					"true".equals(success);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

	}

	/** 收藏，取消收藏 **/
	private void collection(int pos, final String str) {
		// 发出Vollet请求获取数据，字符串形式
		String url = null;
		// As in praise, "like" selects the collect action and anything else the uncollect action.
		// Only the user UUID and res_id are sent.
		if ("like".equals(str)) {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=Collect&type=news";
		} else {
			url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unCollect&type=news";
		}

		// 设置参数
		HomePage homePage = HomePage_list.get(pos);
		String Id = homePage.getiding();
		// 创建map集合设置参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(mContext));
		params.put("res_id", Id);

		Log.e("res_id ===========", Id);

		// 访问网络，设置监听，在onResponse方法中获取数据
		HTTPUtils.post(mContext, url, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("shoucang", "json = " + json);
				try {
					JSONObject object = new JSONObject(json);
					String success = object.getString("success");
					// The toast appears only when the reply's success field is "true", and its
					// text follows the requested action. A reply without that field, or one that
					// is not JSON, throws JSONException, which is logged.
					if ("true".equals(success)) {
						if (!"like".equals(str)) {
							MyToastUtil.showToast(mContext, "取消收藏", 1000);
						} else {
							MyToastUtil.showToast(mContext, "收藏成功", 1000);
						}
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

	@Override
	/** 弹出列表的空出点击事件 **/
	public void onClick(View v) {
		// These ids are wired to this listener only inside showPop, so popupWindow already holds
		// the popup being closed.
		switch (v.getId()) {
		case R.id.rl_kong:
			popupWindow.dismiss();
			break;
		case R.id.rl_cancel:
			popupWindow.dismiss();
			break;
		case R.id.shut_down:
			popupWindow.dismiss();
			break;
		}
	}

	/** 评论 **/
	private void comments(int pos, final TextView tv_comments) {
		// The dialog is shown with a plain EditText and then its window content is replaced by the
		// custom layout, so the layout's views are the ones the user sees and uses.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		EditText editText = new EditText(mContext);
		dlg.setView(editText);
		dlg.show();
		// 新的输入框：之前未发出的@不再带上
		Flag_At = false;
		// Clearing the pending @ state here ties it to this dialog.
		uuid.clear();

		// 设置输入框弹出
		View layout2 = LayoutInflater.from(mContext).inflate(
				R.layout.custom_dialog_send, null);
		Window window = dlg.getWindow();
		window.setContentView(layout2);
		dlg.setView(layout2);

		// 监听回车键，防止在edittext里点击enter键也会推出
		editText1 = (EditText) layout2.findViewById(R.id.editText1);
		// MyInputFilter watches for @ in the comment text. It covers the @ button too, because the
		// button inserts through the same editable and its filters.
		editText1.setFilters(new InputFilter[] { new MyInputFilter() });
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true only for Enter key events, consuming them; other actions are left
				// to the default handling.
				return event.getKeyCode() == KeyEvent.KEYCODE_ENTER ? true
						: false;
			}
		});

		final TextView confirm = (TextView) layout2.findViewById(R.id.textView2);
		final TextView tv_At = (TextView) layout2.findViewById(R.id.tv_At);
		// ************************************** 点击发送的事件处理 *****************************************//
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText1.getText().toString();
				// Empty content stops here with a toast, and the dialog stays open.
				if ("".equals(content) || null == content) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// 获取资源id和被评论人id
				HomePage homePage = HomePage_list.get(pos);
				// The comment goes to this post's id from getiding, with its author from
				// getowner_id2 as "for". The user UUID is read fresh for each send.
				String ownerId = homePage.getowner_id2();
				String newsId = homePage.getiding();

				String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeComment&type=news";

				// 创建map集合设置参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("UUID", SP_Utils.readUUID(mContext));
				params.put("res_id", newsId);
				params.put("contents", content);
				params.put("for", ownerId);
				if (Flag_At) {
					String arrat = "";
					Log.e("uuid", "uuid = " + uuid.size());
					// Joins the queued UUIDs with commas and no trailing separator: ["u1","u2"]
					// gives "u1,u2" and ["u1"] gives "u1". The queue and flag are cleared before
					// the request is sent, so a failed send does not resend the same picks.
					for (int i = 0; i < uuid.size(); i++) {
						String at_uuid = uuid.get(i);
						if (i != 0) {
							arrat = arrat + "," + at_uuid;
						} else {
							arrat = arrat + at_uuid;
						}

					}
					Flag_At = false;
					uuid.clear();
					params.put("arrat", arrat);
				}

				// 访问网络，设置监听，在onResponse方法中获取数据
				HTTPUtils.post(mContext, url, params, new VolleyListener() {
					@Override
					public void onResponse(String json) {
						Log.e("pinglun", "json = " + json);
						try {
							JSONObject object = new JSONObject(json);
							String success = object.getString("success");
							if ("true".equals(success)) {
								Toast.makeText(mContext, "评论成功",
										Toast.LENGTH_SHORT).show();

								HomePage homePage = HomePage_list
										.get(pos);
								String commNum = homePage.getCommNum();
								// On success the count is parsed and raised by one, so "5" becomes
								// "6", in both the TextView passed in and the model, and then the
								// dialog is closed. If success is not "true", the dialog stays
								// open with its text.
								int commCount = Integer.valueOf(commNum);
								tv_comments.setText((commCount + 1) + "");
								homePage.setCommNum((commCount + 1) + "");

								HomePage_list.set(pos, homePage);
								notifyDataSetChanged();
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
		});

		// ************************************** 点击@的事件处理 *****************************************//
		tv_At.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserting @ at the cursor passes through MyInputFilter, so this button opens the
				// person picker the same way typing @ does.
				editText1.getText().insert(editText1.getSelectionStart(), "@");
			}
		});
	}

	/** 转发 **/
	private void zhuanfa(int pos) {
		// The share popup is dismissed before the forward dialog is built; this is reached only
		// from the popup's forward button, so popupWindow is set.
		popupWindow.dismiss();
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		EditText editText = new EditText(mContext);
		dlg.setView(editText);
		dlg.show();
		// 新的输入框：之前未发出的@不再带上
		Flag_At = false;
		uuid.clear();

		// 设置输入框弹出
		View layout2 = LayoutInflater.from(mContext).inflate(
				R.layout.custom_dialog, null);
		Window window = dlg.getWindow();
		window.setContentView(layout2);

		editText1 = (EditText) layout2.findViewById(R.id.editText1);
		editText1.setFilters(new InputFilter[] { new MyInputFilter() });

		// 监听回车键，防止在edittext里点击enter键也会推出
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return event.getKeyCode() == KeyEvent.KEYCODE_ENTER ? true
						: false;
			}
		});

		TextView confirm = (TextView) layout2.findViewById(R.id.textView2);
		dlg.setView(layout2);

		// ************************************** 点击发送的事件处理 *****************************************//
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText1.getText().toString();
				if ("".equals(content) || null == content) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				HomePage homePage = HomePage_list.get(pos);
				String newsId = homePage.getiding();
				String title = homePage.getTitle();

				String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeRelay&type=news";

				// 创建map集合设置参数
				Map<String, String> params = new HashMap<String, String>();
				// Builds "arrat" the same way as the comment send. Unlike a comment, a forward
				// leaves the comment count unchanged.
				if (Flag_At) {
					String arrat = "";
					Log.e("uuid", "uuid = " + uuid.size());
					for (int i = 0; i < uuid.size(); i++) {
						String at_uuid = uuid.get(i);
						if (i != 0) {
							arrat = arrat + "," + at_uuid;
						} else {
							arrat = arrat + at_uuid;
						}
					}
					Flag_At = false;
					uuid.clear();
					params.put("arrat", arrat);
				}

				// relay_id is the forwarded post's id from getiding, and the post's title is sent
				// along with the new content.
				params.put("UUID", SP_Utils.readUUID(mContext));
				params.put("relay_id", newsId);
				params.put("content", content);
				params.put("title", title);

				// 访问网络，设置监听，在onResponse方法中获取数据
				HTTPUtils.post(mContext, url, params, new VolleyListener() {
					@Override
					public void onResponse(String json) {
						Log.e("zhuanfa", "json = " + json);
						try {
							JSONObject object = new JSONObject(json);
							String success = object.getString("success");
							if ("true".equals(success)) {
								Toast.makeText(mContext, "转发成功",
										Toast.LENGTH_SHORT).show();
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
		});

		// ************************************** 点击@的事件处理 *****************************************//
		TextView tv_At = (TextView) layout2.findViewById(R.id.tv_At);
		tv_At.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText1.getText().insert(editText1.getSelectionStart(), "@");
			}
		});
	}

	// ****************************************** 微信分享 ***********************************************************
	// *************//
	private void initweixin() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(mContext, weixin_APP_ID, true);
		// A new WeChat API object is created and registered on each share tap, so api is set
		// before wechatShare uses it.
		api.registerApp(weixin_APP_ID);// 将该app注册到微信
	}

	/**
	 * 
	 * 分享网页 @param flag 0发送给朋友，1分享朋友圈 ， @param pos 帖子位置
	 */
	private void wechatShare(int flag, int pos) {
		// Both WeChat scenes share a webpage message that links the post's detail page by getId,
		// with the post title and a bitmap decoded from R.drawable.fc_icon as the thumbnail.
		WXWebpageObject webpage = new WXWebpageObject();
		String id = HomePage_list.get(pos).getId();
		String title = HomePage_list.get(pos).getTitle();

		// 这里是分享的网址
		webpage.webpageUrl = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=" + id;
		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// 这里是信息头，1.分享的标题 2.分享的内容 3.图片
		msg.title = "《" + title + "》";
		msg.description = "我分享了蜂巢上的作品:《" + title + "》快来看看吧！";
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.fc_icon);
		msg.setThumbImage(thumb);
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 3.发送到微信(0代表发送给朋友,1表示分享朋友圈)
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// flag 0 picks WXSceneSession and any other value picks WXSceneTimeline; the moments
		// button passes 1.
		api.sendReq(req);

	}

	// ****************************************** QQ分享 ***********************************************************
	// *************//
	IUiListener qqShareListener = new IUiListener() {
		// Reports the QQ share result as toasts; the cancel toast is skipped when shareType is 5.
		@Override
		public void onCancel() {
			if (shareType != 5) {
				Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(mContext, "onComplete: " + response.toString(),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(mContext, "onError: " + e.errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	};

	private void qq_share(int pos) {
		String id = HomePage_list.get(pos).getId();
		String title = HomePage_list.get(pos).getTitle();

		Bundle params = new Bundle();
		// The bundle carries a title, a summary containing the post title, the detail link by
		// getId, an icon URL, the app name and mExtarFlag as cflag, and is handed to doShareToQQ.
		params.putInt("req_type", 1);
		params.putString("title", "蜂巢");
		params.putString("summary", "我分享了蜂巢上的作品:《" + title
				+ "》快来看看吧！");
		params.putString("targetUrl", "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=" + id);
		params.putString("imageUrl",
				"http://203.0.113.10/temp/icon.png");
		params.putString("appName", "蜂巢");
		params.putInt("cflag", mExtarFlag);
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// shareToQQ is posted to the main thread's handler and does nothing while mTencent is
		// null. The QQ button in showPop creates mTencent before calling qq_share.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(mContext, params, qqShareListener);
				}
			}
		});
		new Thread().run();
	}

	// ****************************************** weibo分享 ***********************************************************
	// *************//
	private void weibo_share(int pos) {
		sendMultiMessage(hasText, hasimage, pos);
	}

	private void sendMultiMessage(boolean hasText, boolean hasImage, int pos) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
		// With hasText and hasimage both at their default true, the message carries the share text
		// from getSharedText and the icon bitmap from getImageObj.
		if (hasText) {
			weiboMessage.textObject = getTextObj(pos); // 设置文本
		}
		if (hasImage) {
			weiboMessage.imageObject = getImageObj(); // 设置图片
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The stored token is used when present; otherwise the empty string is sent. onComplete
		// below stores the new token the SDK returns, so later shares read it here.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		// mWeiboShareAPI is created and registered by the Weibo button in showPop just before
		// weibo_share is called, and this call depends on that order.
		mWeiboShareAPI.sendRequest(mContext, request, authInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(mContext, newToken);
						Toast.makeText(mContext,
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
	 * 
	 * @see {@link #sendMultiMessage}
	 */
	private TextObject getTextObj(int pos) {
		// Wraps the string from getSharedText for the Weibo message.
		TextObject textObject = new TextObject();
		textObject.text = getSharedText(pos);
		return textObject;
	}

	/**
	 * 
	 * @see {@link #sendMultiMessage}
	 */
	private ImageObject getImageObj() {
		// Decodes the icon resource on every call; no scaling is applied here.
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.fc_icon);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 微博分享的文本
	 * 
	 * @param pos
	 */
	private String getSharedText(int pos) {
		String title = HomePage_list.get(pos).getTitle();
		String id = HomePage_list.get(pos).getId();
		String wangzhi = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=" + id;
		
		// The share text is the post title inside a fixed sentence, followed directly by the
		// detail link built from getId.
		String text = "我分享了蜂巢上的作品:《" + title + "》快来看看吧！" + wangzhi;
		return text;
	}

	/** 显示弹出列表 **/
	private void showPop(View v, final int pos) {
		// A fresh content view and popup are built on every call and stored in the fields that
		// onClick and zhuanfa use to dismiss it.
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_zhuanfa, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// 点击外面界面消失
		popupWindow.setOutsideTouchable(true);
		// 背景透明
		Drawable background = new BitmapDrawable();
		// A non-null background is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(background);
		// 在v的位置上方显示
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - popupWindow.getHeight());

		/** 转发 **/
		contentView.findViewById(R.id.tv_forwarding).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The share buttons below dismiss the popup themselves; the forward button
						// leaves that to zhuanfa.
						zhuanfa(pos);
					}
				});

		/** 新浪微博 **/
		contentView.findViewById(R.id.share_weibo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// 创建微博分享接口实例
						mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
								mContext, "YOUR_WEIBO_APP_KEY");
						// 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
						mWeiboShareAPI.registerApp();
						// The Weibo API is created and registered first because sendMultiMessage
						// calls mWeiboShareAPI.
						weibo_share(pos);
					}
				});

		/** 微信朋友 **/
		contentView.findViewById(R.id.share_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();// 先影藏popupwindow
						initweixin();// 初始化微信
						wechatShare(0, pos);
					}
				});

		/** QQ好友 **/
		contentView.findViewById(R.id.share_qq).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// 初始化腾讯APPID
						if (null == mTencent) {
							// mTencent is static, so it is created once and then shared by every
							// adapter instance.
							String mAppid = QQ_APP_ID;
							mTencent = Tencent
									.createInstance(mAppid, mContext);
						}
						qq_share(pos);
					}
				});

		/** 微信朋友圈 **/
		contentView.findViewById(R.id.share_pengyouquan).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();// 先影藏popupwindow
						initweixin();// 初始化微信
						wechatShare(1, pos);
					}
				});

		// The three close targets use the adapter's own onClick, which dismisses this popup.
		contentView.findViewById(R.id.rl_kong).setOnClickListener(this);
		contentView.findViewById(R.id.rl_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.shut_down).setOnClickListener(this);
	}

	/** 把QQ分享的结果交给Tencent处理 **/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results on to the shared Tencent instance. This adapter method runs only if the
		// Activity calls it from its own onActivityResult.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	// ******************************** at 内容 ***************************************************

	/** 自定义过滤器过滤输入的内容 ***/
	private class MyInputFilter implements InputFilter {
		/**
		 * Fires only when the inserted text is exactly one @ or one full-width ＠, whether typed or
		 * inserted by the @ button; pasted text that holds @ among other characters does not open
		 * the picker. The source is returned unchanged, so the @ stays in the field until the
		 * receiver removes it.
		 */
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// 输入@或＠时进入@页面
			if (source.toString().equalsIgnoreCase("@")
					|| source.toString().equalsIgnoreCase("＠")) {
				goAt();
			}

			return source;
		}
	}

	/**
	 * selectedCids and nameStr collect every pick by plain concatenation, with no separator added;
	 * lastNameStr holds the name from the most recent pick.
	 */
	private String selectedCids;
	private String nameStr, lastNameStr;
	/**
	 * Maps each picked cid to its name, and a repeated cid keeps the latest name. Its keys become
	 * the "selected" extra of the next picker launch.
	 */
	private Map<String, String> cidNameMap = new HashMap<String, String>();

	/** @ 页面控制 **/
	private void goAt() {
		// Each key is followed by a space, so cids "a" and "b" give "a b " in HashMap iteration
		// order.
		StringBuffer tmp = new StringBuffer();
		for (Map.Entry<String, String> entry : cidNameMap.entrySet()) {
			tmp.append(entry.getKey() + " ");
		}
		Intent intent = new Intent(mContext, PersonActivity.class);
		/** 已经选中的人名和 **/
		intent.putExtra("selected", tmp.toString());
		intent.putExtra("Adapte", "NO");
		// asker is static, so only the adapter that launched the picker most recently accepts the
		// next "guangbo" result.
		asker = this;
		mContext.startActivity(intent);
	}

	/**
	 * Every registered adapter receives the broadcast, but only the one stored in asker applies
	 * it: it queues the UUID, records the cid-name pairs, writes the name into the open dialog's
	 * text and sets Flag_At.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// 根据不同的广播类型作出不同的应答
			if (intent.getAction().equals("guangbo") && asker == ListViewAdapter.this) {
				// Clearing asker first means a second broadcast for the same pick is ignored.
				asker = null;
				String tmpCidStr = intent.getStringExtra("cid");
				String tmpNameStr = intent.getStringExtra("name");
				String At_UUID = intent.getStringExtra("UUID");
				// One UUID is queued per broadcast, however many cids the broadcast carries.
				uuid.add(At_UUID);

				// The cid and name strings are space-separated and paired by index: "7 9" with
				// "Ann Bo" maps 7 to Ann and 9 to Bo. A cid without a matching name is skipped.
				String[] tmpCids = tmpCidStr.split(" ");
				String[] tmpNames = tmpNameStr.split(" ");
				// 记录id与名字的对应关系
				if (tmpCids != null && tmpCids.length > 0) {
					for (int i = 0; i < tmpCids.length; i++) {
						if (tmpNames.length > i) {
							cidNameMap.put(tmpCids[i], tmpNames[i]);
						}
					}
				}

				if (null == selectedCids) {
					selectedCids = tmpCidStr;
				} else {
					selectedCids += tmpCidStr;
				}

				if (null == nameStr) {
					nameStr = tmpNameStr;
				} else {
					nameStr += tmpNameStr;
				}

				lastNameStr = tmpNameStr;
				// The name is inserted at the cursor, and then the one character before the cursor
				// is removed. For example, "hi@" with the cursor at 3 and the name "Tom" becomes
				// "hi@Tom" and then "hiTom", which drops the @ that opened the picker. At the
				// start of the field nothing is removed.
				int curIndex = editText1.getSelectionStart();
				editText1.getText().insert(curIndex, lastNameStr);
				if (curIndex >= 1)
					editText1.getText().replace(curIndex - 1, curIndex, "");
				// 设置此字符串span属性
				At_Utils.setAtImageSpan(nameStr, editText1, mContext);
				// 标记本次发送需要带上被@的人
				Flag_At = true;
			}
		}
	}

	/**
	 * Holds the post-card views found once per inflated R.layout.list_item row.
	 */
	public static class ViewHolder {
		MyRecyclerView rv;
		ImageView image_forwarding;
		ImageView image_collection;
		ImageView image_comments;
		ImageView image_praise;
		TextView tv_title;
		TextView tv_content;
		TextView textView4;
		TextView tv_comments;
		TextView tv_praise;
		TextView tv_owner_nickname;
		public TextView textView1;
		public TextView tv_forwardingcontent;
		public TextView tv_others;
		ImageView owner_imageView;
		public TextView textView2;
	}

	/**
	 * Holds the nickname and avatar views of an R.layout.user_item row.
	 */
	public static class ViewHolder2 {
		TextView tv;
		ImageView iv;
	}

	/** ******************** 控制RecyclerView相邻item的距离 ***************************************************** **/
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		/**
		 * space is in pixels, as Rect offsets are; getView passes 2.
		 */
		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			// Every item gets space on its right and only the first item also gets it on its left.
			// With space 2, the strip has 2 pixels before the first item and between each pair of
			// items.
			outRect.right = space;
			if (parent.getChildAdapterPosition(view) == 0)
				outRect.left = space;
		}
	}
}
