/*
 * Immutable record of one notification: owner and resource ids, type, checked flag, title,
 * nickname, icon url, creation time and who, all strings.
 */
package com.example.homepage_data;

public class Notification_data {

	public Notification_data(String owner_id, String res_id, String type,
			String checked, String title, String nickname, String icon_url,
			String create_tm, String who) {
		super();
		this.owner_id = owner_id;
		this.res_id = res_id;
		this.type = type;
		// checked is a string, so callers compare text, not a boolean.
		this.checked = checked;
		this.title = title;
		this.nickname = nickname;
		this.icon_url = icon_url;
		this.create_tm = create_tm;
		this.who = who;
	}

	public String getOwner_id() {
		return owner_id;
	}
	public String getType() {
		return type;
	}
	public String getWho() {
		return who;
	}
	public String getRes_id() {
		return res_id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getIcon_url() {
		return icon_url;
	}
	/**
	 * Lower-case name, unlike the other getters here.
	 */
	public String gettitle() {
		return title;
	}
	public String getChecked() {
		return checked;
	}

	private String owner_id;
	private String res_id;
	private String type;
	private String checked;
	private String title;
	private String nickname;
	private String icon_url;
	private String create_tm;
	private String who;
}
