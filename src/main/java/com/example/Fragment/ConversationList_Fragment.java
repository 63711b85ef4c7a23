package com.example.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.HomePage;
import com.example.homepage_data.User_info;
import com.example.honeycomb.MessaGesActivity;
import com.example.honeycomb.R;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationList_Fragment extends Fragment{
	
	private User_info user;
	
	private List<HomePage> mSearchData_user = new ArrayList<HomePage>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conversation_list,null);
		
		Button btn_messages = (Button)view.findViewById(R.id.btn_messages);
		btn_messages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),MessaGesActivity.class);
				startActivity(intent);
			}
		});
		
		// This UUID becomes the id of the UserInfo registered in initData, while the request body
		// reads the stored value again.
		final String UUID = SP_Utils.readUUID(getActivity());
		
		initData(UUID);
		
		RongIM.getInstance().setMessageAttachedUserInfo(true);// 设置消息体内是否携带用户信息。
		// Relies on the inflated conversation_list layout containing the child fragment with id
		// conversationlist.
		enterFragment();
		return view;
	}
	
	private void enterFragment() {
		// Looked up through the child fragment manager because the fragment is nested in this
		// fragment's layout; the cast assumes it is the library's ConversationListFragment.
		ConversationListFragment fragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);
		// The query keys are each type's getName value, paired with "true" or "false" for
		// aggregation, under the app package name and the conversationlist path.
		Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
				.build();  
		fragment.setUri(uri);
	}
	
	private void initData(final String UUID){
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
		Map<String, String> person_data = new HashMap<String, String>();
		person_data.put("UUID", SP_Utils.readUUID(getActivity()));
		
		HTTPUtils.post(getActivity(), url, person_data, new VolleyListener() {
		
			@Override
			public void onResponse(String json) {
				Log.e("userinfo", "json = "+json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// A missing data, nickname or icon key throws JSONException, which shows the
					// failure toast and leaves the IM user info unchanged.
					String data = jsonObject.getString("data");
					
					
					JSONObject userObj = new JSONObject(data);
					String nickname = userObj.getString("nickname");
					String icon = userObj.getString("icon");
					
					String avatarUrl = "http://img.app.example/"+icon;
					// The same name and avatar go to the cache and to the current user, and with
					// message-attached user info enabled in onCreateView, this is the info sent
					// along with the user's outgoing messages.
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(UUID,nickname,Uri.parse(avatarUrl)));
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(UUID,nickname,Uri.parse(avatarUrl)));
				} catch (JSONException e) {
					ToastUtil.showToast(getActivity(), "失败");
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure shows a toast only; no user info is registered and the
				// conversation list stays configured.
				ToastUtil.showToast(getActivity(), "网络异常");
			}
		});
	}
}
