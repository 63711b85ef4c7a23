/*
 * Shows a message screen with three tabs (comments, mentions, private messages), each opening its
 * own fragment, plus a red badge on each tab with an unread count. onCreate wires the tab views
 * and shows the comment tab first. It then posts the stored UUID to the user-info endpoint and
 * fills the badges from the comma-separated "notify" field of the reply. It also registers a
 * RongIM listener that stores the private-message unread count in unread_num, which the response
 * handler reads later. Tapping a tab swaps the fragment, moves the highlight to that tab and hides
 * its badge.
 */
package com.example.honeycomb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Fragment.ConversationList_Fragment;
import com.example.Fragment.Information_comment_Fragment;
import com.example.Fragment.MentionFragment;
import com.example.Utils.SP_Utils;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */
public class InformationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The *_color views are the underline markers under each tab, and textView2, TextView02 and
	 * textView3 are the comment, mention and private tab titles. pinlun_shu, tidao_shu and
	 * sixin_shu hold the badge numbers inside relativelayout1, relativelayout2 and
	 * relativelayout3.
	 */
	private TextView comment_color,private_color,mentioned_under_color,textView2,textView3,TextView02;
	/**
	 * Written only by the RongIM unread-count listener; it stays 0 until that listener fires.
	 */
	private int unread_num;
	private RelativeLayout relativelayout1,relativelayout2,relativelayout3;
	private TextView pinlun_shu,tidao_shu,sixin_shu;
	private ImageView imageView1,imageView2,imageView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// init must run before initData, because the network callback writes into the views that
		// init looks up.
		init();
		initData();
		// Only PRIVATE conversations are counted, so unread_num reflects private chats alone.
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
				new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
	}

	private void init() {
		findViewById(R.id.layout_comment).setOnClickListener(this);
		findViewById(R.id.layout_private).setOnClickListener(this);
		findViewById(R.id.layou_mentioned).setOnClickListener(this);
		comment_color = (TextView) findViewById(R.id.comment_under_color);
		private_color = (TextView) findViewById(R.id.private_under_color);
		mentioned_under_color = (TextView)findViewById(R.id.mentioned_under_color);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		TextView02 = (TextView)findViewById(R.id.TextView02);
		pinlun_shu = (TextView) findViewById(R.id.textView4);
		tidao_shu = (TextView)findViewById(R.id.TextView01);
		sixin_shu = (TextView)findViewById(R.id.TextView03);
		
		relativelayout1 = (RelativeLayout) findViewById(R.id.relativelayout1);
		relativelayout2 = (RelativeLayout) findViewById(R.id.relativelayout2);
		relativelayout3 = (RelativeLayout) findViewById(R.id.relativelayout3);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView)findViewById(R.id.ImageView01);
		imageView3 = (ImageView)findViewById(R.id.ImageView02);
		
		// The comment tab is the default content when the screen opens.
		showFragment(new Information_comment_Fragment());
	}
	/**
	 * replace() removes whatever fragment R.id.frame holds and puts a freshly created one in its
	 * place, so switching tabs never reuses an earlier instance.
	 */
	private void showFragment(Fragment myFragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame, myFragment);
		ft.commit();
	}
	/**
	 * Finishes the activity; the View parameter gives it the signature that a layout's onClick
	 * binding needs.
	 */
	public void fanhui(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each branch shows one underline, gives only that tab's title the Text_Select colour, and
		// hides that tab's badge container, so opening a tab clears its badge on screen.
		switch (v.getId()) {
		case R.id.layout_comment:
			showFragment(new Information_comment_Fragment());
			comment_color.setVisibility(View.VISIBLE);
			mentioned_under_color.setVisibility(View.INVISIBLE);
			private_color.setVisibility(View.INVISIBLE);
			textView2.setTextColor(getResources().getColor(R.color.Text_Select));
			textView3.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			TextView02.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			relativelayout1.setVisibility(View.INVISIBLE);
			break;
		case R.id.layou_mentioned:
			showFragment(new MentionFragment());
			comment_color.setVisibility(View.INVISIBLE);
			private_color.setVisibility(View.INVISIBLE);
			mentioned_under_color.setVisibility(View.VISIBLE);
			TextView02.setTextColor(getResources().getColor(R.color.Text_Select));
			textView2.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			textView3.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			relativelayout2.setVisibility(View.INVISIBLE);
			break;
		case R.id.layout_private:
			showFragment(new ConversationList_Fragment());
			comment_color.setVisibility(View.INVISIBLE);
			mentioned_under_color.setVisibility(View.INVISIBLE);
			private_color.setVisibility(View.VISIBLE);
			textView3.setTextColor(getResources().getColor(R.color.Text_Select));
			textView2.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			TextView02.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			relativelayout3.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	private void initData() {
		// Sends the stored UUID; the reply is JSON whose "notify" string carries the counts.
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
		Map<String, String> person_data = new HashMap<String, String>();
		person_data.put("UUID", SP_Utils.readUUID(InformationActivity.this));
		
		HTTPUtils.post(InformationActivity.this, url, person_data, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
			@Override
			public void onResponse(String json) {
				Log.e("userinfo", "json = " + json);
				// A JSONException is swallowed and network errors are ignored, so a bad reply
				// leaves every badge in its layout's default state.
				try {
					JSONObject jsonObject = new JSONObject(json);
					String notify = jsonObject.getString("notify");
					// Positions 2 to 6 of the split are read as integers; a shorter string or a
					// non-numeric field throws at runtime rather than being caught by the
					// JSONException handler.
					String[] split = notify.split(",");
					
					int comment = Integer.valueOf(split[2]);
					int reply = Integer.valueOf(split[3]);
					
					int mentioned = Integer.valueOf(split[4]);
					int like = Integer.valueOf(split[5]);
					// The last field has its final character removed before parsing. For example,
					// "5x" becomes 5.
					int fans = Integer.valueOf(split[6].substring(0,split[6].length() - 1));
				
					// The comment badge shows comment plus reply. For example, 7 + 5 = 12 is two
					// digits, so it gets redpoint_m and the text "12"; a sum of 150 shows "99".
					if (comment + reply > 0) {
						relativelayout1.setVisibility(View.VISIBLE);
						if (comment + reply < 10) {
							imageView1.setImageResource(R.drawable.redpoint_s);
						}else {
							imageView1.setImageResource(R.drawable.redpoint_m);
						}
						if (comment + reply > 99) {
							pinlun_shu.setText("99");
						}else {
							pinlun_shu.setText(comment + reply + "");
						}
					}else {
						relativelayout1.setVisibility(View.INVISIBLE);
					}
					
					// The mention badge sums mentioned, like and fans. Its width equals its height
					// for single digits and is 15 px wider from 10 upward, so a two-digit number
					// fits.
					if (mentioned + like + fans > 0) {
						relativelayout2.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
						int w = linearParams.height;// 红点的高度(像素)
						imageView2.setLayoutParams(linearParams);
						if (mentioned + like + fans < 10) {
							imageView2.setImageResource(R.drawable.redpoint_s);
							linearParams.width = w;
						}else {
							imageView2.setImageResource(R.drawable.redpoint_m);
							linearParams.width = w + 15;
						}
						if (mentioned + like + fans > 99) {
							tidao_shu.setText("99");
						}else {
							tidao_shu.setText(mentioned + like + fans + "");
						}
					}else {
						relativelayout2.setVisibility(View.INVISIBLE);
					}
					
					
					// Uses whatever unread_num held when the response arrived, with the same
					// sizing and 99 cap as the mention badge.
					if (unread_num > 0) {
						relativelayout3.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
						int w = linearParams.height;// 红点的高度(像素)
						imageView3.setLayoutParams(linearParams);
						if (unread_num < 10) {
							imageView3.setImageResource(R.drawable.redpoint_s);
							linearParams.width = w;
						}else {
							imageView3.setImageResource(R.drawable.redpoint_m);
							linearParams.width = w + 15;
						}
						if (unread_num > 99) {
							sixin_shu.setText("99");
						}else {
							sixin_shu.setText(unread_num + "");
						}
					}else {
						relativelayout3.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
				}
				}
		});
	}
	/**
	 * Receives RongIM unread-count changes for private conversations and only stores the value. It
	 * does not refresh the badge itself.
	 */
	private class MyReceiveUnreadCountChangedListener implements
			RongIM.OnReceiveUnreadCountChangedListener {

		@Override
		public void onMessageIncreased(int count) {
			unread_num = count;
		}
	}
	

}
