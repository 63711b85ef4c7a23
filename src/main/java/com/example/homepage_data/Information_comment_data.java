/*
 * Plain data holder for one comment entry with ten string fields. The fields are filled either all
 * at once by the ten-argument constructor or one by one through setters, and are read back through
 * getters. No value is checked or converted, and the no-argument constructor leaves every field
 * null. The fields have package access, so classes in the same package can also read them
 * directly.
 */
package com.example.homepage_data;

public class Information_comment_data {
	public Information_comment_data()
	{
		
	}
	/**
	 * Every argument is a String taken by position, so news_id, owner_id and relay_id at the end
	 * can be swapped without any compile error.
	 */
	public Information_comment_data(String title, String nickname, String create_tm, String who,
			String contents, String reply, String icon_url,String news_id,String owner_id,String relay_id) {
		super();
		this.title = title;
		this.nickname = nickname;
		this.create_tm = create_tm;
		this.who = who;
		this.contents = contents;
		this.reply = reply;
		this.icon_url = icon_url;
		this.news_id=news_id;
		this.owner_id=owner_id;
		this.relay_id=relay_id;
		
	}
	public String getRelay_id() {
		return relay_id;
	}
	public void setRelay_id(String relay_id) {
		this.relay_id = relay_id;
	}
	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
	/**
	 * This accessor pair keeps the lowercase field name after get/set, unlike the others, so
	 * callers must use this exact spelling.
	 */
	public String getnews_id() {
		return news_id;
	}
	public void setnews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getCreate_tm() {
		return create_tm;
	}
	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}
	public String getWho() {
		return who;
	}
	public void setWho(String who) {
		this.who = who;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	String title;
	String nickname;
	String create_tm;
	String who;
	String contents;
	String reply;
	String icon_url;
	String news_id;
	String owner_id;
	String relay_id;
}
