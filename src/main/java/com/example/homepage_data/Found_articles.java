/*
 * Immutable holder for an article's title, contents and md5, plus its comment and agree counts,
 * which are kept as strings.
 */
package com.example.homepage_data;

public class Found_articles {

	public Found_articles(String title, String contents, String md5,
			String comm_num, String agree_num) {
		super();
		this.title = title;
		this.contents = contents;
		this.md5 = md5;
		this.comm_num = comm_num;
		this.agree_num = agree_num;
	}

	public String getTitle() {
		return title;
	}
	/**
	 * Returns the md5 string as stored; nothing here computes it.
	 */
	public String getmd5() {
		return md5;
	}
	public String getcomm_num() {
		return comm_num;
	}
	public String getagree_num() {
		return agree_num;
	}

	private String title;
	private String contents;
	private String md5;
	private String comm_num;
	private String agree_num;
}
