// Stand-in for the RongCloud IM SDK, which can't be had here: no chat server to reach, so it keeps
// what it is told and sends nothing.
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	private static final RongIM instance = new RongIM();

	private boolean messageAttachedUserInfo;
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private UserInfo currentUserInfo;
	private String lastChatTargetId;
	private String lastChatTitle;
	private OnReceiveUnreadCountChangedListener unreadCountListener;
	private Conversation.ConversationType[] unreadCountTypes;

	public static RongIM getInstance() {
		return instance;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		lastChatTargetId = targetUserId;
		lastChatTitle = title;
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... conversationTypes) {
		unreadCountListener = listener;
		unreadCountTypes = conversationTypes;
	}

	public boolean isMessageAttachedUserInfo() {
		return messageAttachedUserInfo;
	}

	public UserInfo getUserInfo(String userId) {
		return userInfoCache.get(userId);
	}

	public UserInfo getCurrentUserInfo() {
		return currentUserInfo;
	}

	public String getLastChatTargetId() {
		return lastChatTargetId;
	}

	public String getLastChatTitle() {
		return lastChatTitle;
	}
}
