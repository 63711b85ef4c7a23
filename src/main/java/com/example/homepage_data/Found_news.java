/*
 * Immutable holder for a news item's title, image url, owner id and id, all strings fixed at
 * construction.
 */
package com.example.homepage_data;

public class Found_news {

	public Found_news(String title, String image_url, String owner_id, String id) {
		super();
		this.title = title;
		this.image_url = image_url;
		this.owner_id = owner_id;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	public String getImage_url() {
		return image_url;
	}
	public String getowner_id() {
		return owner_id;
	}
	/**
	 * Returns the item's own id, not the owner's.
	 */
	public String getid() {
		return id;
	}

	private String title;
	private String image_url;
	private String owner_id;
	private String id;
}
