/*
 * Immutable user-list row: nickname, icon, uuid and friend are strings, and relation_id is held as
 * an int.
 */
package com.example.homepage_data;

public class User_Idols_Fans {

	public User_Idols_Fans(String nickname, String icon, String uuid,
			String friend, int relation_id) {
		super();
		this.nickname = nickname;
		this.icon = icon;
		this.uuid = uuid;
		this.friend = friend;
		this.relation_id = relation_id;
	}

	public String getNickname() {
		return nickname;
	}
	public String getIcon() {
		return icon;
	}
	/**
	 * Returns uuid despite the mixed-case name.
	 */
	public String getUUid() {
		return uuid;
	}
	public String getFriend() {
		return friend;
	}
	public int getRelation_id() {
		return relation_id;
	}

	private String nickname;
	private String icon;
	private String uuid;
	private String friend;
	private int relation_id;
}
