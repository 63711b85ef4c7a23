/*
 * Immutable record of one mention or message entry. Its ten strings, including type, who, res_id
 * and relay_id, are set once by the constructor and read through getters.
 */
package com.example.homepage_data;

public class Information_mention_data {

	/**
	 * Ten positional strings, so a swapped pair still compiles; icon and icon_url are separate
	 * arguments.
	 */
	public Information_mention_data(String type, String content, String title,
			String icon, String nickname, String create_tm, String icon_url,
			String who, String res_id, String relay_id) {
		super();
		this.type = type;
		this.content = content;
		this.title = title;
		this.icon = icon;
		this.nickname = nickname;
		this.create_tm = create_tm;
		this.icon_url = icon_url;
		this.who = who;
		this.res_id = res_id;
		this.relay_id = relay_id;
	}

	public String getType() {
		return type;
	}
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}
	public String getNickname() {
		return nickname;
	}
	public String getCreate_tm() {
		return create_tm;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public String getWho() {
		return who;
	}
	/**
	 * res_id and relay_id are separate values, each returned as given.
	 */
	public String getRes_id() {
		return res_id;
	}
	public String getRelay_id() {
		return relay_id;
	}

	private String type;
	private String content;
	private String title;
	private String icon;
	private String nickname;
	private String create_tm;
	private String icon_url;
	private String who;
	private String res_id;
	private String relay_id;
}
