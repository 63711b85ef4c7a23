/*
 * Immutable entry in a user's item list: type, title, image url, ids, a relay id and a second
 * owner id, all strings set once.
 */
package com.example.homepage_data;

public class persomal {

	public persomal(String type, String title, String image_url,
			String owner_id, String id, String iding, String relay_id,
			String owner_id2) {
		super();
		this.type = type;
		this.title = title;
		this.image_url = image_url;
		this.owner_id = owner_id;
		this.id = id;
		this.iding = iding;
		this.relay_id = relay_id;
		this.owner_id2 = owner_id2;
	}

	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getImage_url() {
		return image_url;
	}
	// 作品作者id (转播时为原作者)
	public String getnews_id() {
		// Note the name: this returns owner_id, not id; use getid for the item's own id.
		return owner_id;
	}
	public String getid() {
		return id;
	}
	public String getiding() {
		return iding;
	}
	public String getrelay_id() {
		return relay_id;
	}
	public String getowner_id2() {
		return owner_id2;
	}

	private String type;
	private String title;
	private String image_url;
	private String owner_id;
	private String id;
	private String iding;
	private String relay_id;
	private String owner_id2;
}
