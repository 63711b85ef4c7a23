/*
 * Serializable profile of ten strings, so it can travel in an Intent extra. EditinfoActivity reads
 * it under "user" to prefill its form.
 */
package com.example.homepage_data;

import java.io.Serializable;

public class User_info implements Serializable {

	/**
	 * Ten positional strings. sex and job hold codes that EditinfoActivity matches: "1" or "0" for
	 * sex, and "1" to "3", "0" or "99" for job.
	 */
	public User_info(String nickname, String job, String sex, String city,
			String birthday, String icon, String idol_num, String fans_num,
			String create_time, String introduction) {
		super();
		this.nickname = nickname;
		this.job = job;
		this.sex = sex;
		this.city = city;
		this.birthday = birthday;
		this.icon = icon;
		this.idol_num = idol_num;
		this.fans_num = fans_num;
		this.create_time = create_time;
		this.introduction = introduction;
	}

	public String getNickname() {
		return nickname;
	}
	public String getJob() {
		return job;
	}
	public String getSex() {
		return sex;
	}
	public String getCity() {
		return city;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getIcon() {
		return icon;
	}
	/**
	 * Counts are strings and are shown as received.
	 */
	public String getIdol_num() {
		return idol_num;
	}
	public String getFans_num() {
		return fans_num;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getIntroduction() {
		return introduction;
	}

	private String nickname;
	private String job;
	private String sex;
	private String city;
	private String birthday;
	private String icon;
	private String idol_num;
	private String fans_num;
	private String create_time;
	private String introduction;
}
