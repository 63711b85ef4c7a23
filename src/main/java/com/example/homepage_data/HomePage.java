/*
 * Holds one feed post as strings plus a list of urls, with fields set by either constructor. The
 * comment and agree counts and the collection and agree ids have setters, so a shown post can be
 * updated in place. The other fields stay fixed.
 */
package com.example.homepage_data;

import java.util.List;

public class HomePage {

	/**
	 * Seventeen positional arguments, most of them strings, so a swapped pair still compiles; keep
	 * call sites in declared order.
	 */
	public HomePage(String id, String owner_id, String photo, String iding,
			String title, String content, String comm_num, String agree_num,
			String nickname2, String content2, String owner_id2,
			List<String> url, String owner_nickname, String icon,
			String collection_id, String agree_id, String relay_id) {
		super();
		this.id = id;
		this.owner_id = owner_id;
		this.photo = photo;
		this.iding = iding;
		this.title = title;
		this.content = content;
		this.comm_num = comm_num;
		this.agree_num = agree_num;
		this.nickname2 = nickname2;
		this.content2 = content2;
		this.owner_id2 = owner_id2;
		// The list is stored as passed, not copied, so later changes made by the caller show
		// through getUrl.
		this.url = url;
		this.owner_nickname = owner_nickname;
		this.icon = icon;
		this.collection_id = collection_id;
		this.agree_id = agree_id;
		this.relay_id = relay_id;
	}

	/**
	 * Short form: every field other than id, owner_id, title and url stays null, so their getters
	 * return null.
	 */
	public HomePage(String id, String owner_id, String title, List<String> url) {
		super();
		this.id = id;
		this.owner_id = owner_id;
		this.title = title;
		this.url = url;
	}

	public String getId() {
		return id;
	}
	public String getOwnerId() {
		return owner_id;
	}
	public String getiding() {
		return iding;
	}
	public String getowner_id2() {
		return owner_id2;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getnickname2() {
		return nickname2;
	}
	public String getcontent2() {
		return content2;
	}
	/**
	 * Counts are strings, so a caller that increments one has to parse and write back the text,
	 * turning "12" into "13".
	 */
	public String getCommNum() {
		return comm_num;
	}
	public void setCommNum(String comm_num) {
		this.comm_num = comm_num;
	}
	public String getAgreeNum() {
		return agree_num;
	}
	public void setAgreeNum(String agree_num) {
		this.agree_num = agree_num;
	}
	public String getCollection_id() {
		return collection_id;
	}
	public void setCollection_id(String collection_id) {
		this.collection_id = collection_id;
	}
	public String getAgree_id() {
		return agree_id;
	}
	public void setAgree_id(String agree_id) {
		this.agree_id = agree_id;
	}
	public String getrelay_id() {
		return relay_id;
	}
	public String getOwner_nickname() {
		return owner_nickname;
	}
	public String getIcon() {
		return icon;
	}
	public List<String> getUrl() {
		return url;
	}

	private String id;
	private String owner_id;
	private String photo;
	private String iding;
	private String title;
	private String content;
	private String comm_num;
	private String agree_num;
	private String nickname2;
	private String content2;
	private String owner_id2;
	private List<String> url;
	private String owner_nickname;
	private String icon;
	private String collection_id;
	private String agree_id;
	private String relay_id;
}
