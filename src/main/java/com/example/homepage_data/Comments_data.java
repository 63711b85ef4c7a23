/*
 * Immutable holder for one comment: text, url, owner id, nickname, creation time and reply, all
 * strings set once by the constructor.
 */
package com.example.homepage_data;

public class Comments_data {

	/**
	 * Six positional strings; swapping two still compiles, so keep call sites in this order.
	 */
	public Comments_data(String contents, String url, String owner_id,
			String nickname, String create_tm, String reply) {
		super();
		this.contents = contents;
		this.url = url;
		this.owner_id = owner_id;
		this.nickname = nickname;
		this.create_tm = create_tm;
		this.reply = reply;
	}

	public String getcontents() {
		return contents;
	}
	public String getUrl() {
		return url;
	}
	public String getowner_id() {
		return owner_id;
	}
	public String getnickname() {
		return nickname;
	}
	public String getcreate_tm() {
		return create_tm;
	}
	public String getReply() {
		return reply;
	}

	private String contents;
	private String url;
	private String owner_id;
	private String nickname;
	private String create_tm;
	private String reply;
}
