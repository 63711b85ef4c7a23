/*
 * Holds a listed user's profile strings together with two item lists: Hot_news entries in goodlist
 * and HomePage posts in goodlist2. Only idol can change after construction, through setIdol.
 */
package com.example.homepage_data;

import java.util.List;

public class Hot_person {

	/**
	 * Nine positional arguments; the two lists are stored as passed, not copied.
	 */
	public Hot_person(String nickname, String job, String introduction,
			String fans_num, String uuid, List<Hot_news> goodlist,
			List<HomePage> goodlist2, String icon, String idol) {
		super();
		this.nickname = nickname;
		this.job = job;
		this.introduction = introduction;
		this.fans_num = fans_num;
		this.uuid = uuid;
		this.goodlist = goodlist;
		this.goodlist2 = goodlist2;
		this.icon = icon;
		this.idol = idol;
	}

	public String getNickname() {
		return nickname;
	}
	public String getJob() {
		return job;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getFans_num() {
		return fans_num;
	}
	public String getUUID() {
		return uuid;
	}
	public List<Hot_news> getgoodlist() {
		return goodlist;
	}
	public List<HomePage> getgoodlist2() {
		return goodlist2;
	}
	public String geticon() {
		return icon;
	}
	public String getIdol() {
		return idol;
	}
	/**
	 * idol is the only mutable field; this replaces the stored string in place.
	 */
	public void setIdol(String idol) {
		this.idol = idol;
	}

	private String nickname;
	private String job;
	private String introduction;
	private String fans_num;
	private String uuid;
	private List<Hot_news> goodlist;
	private List<HomePage> goodlist2;
	private String icon;
	private String idol;
}
