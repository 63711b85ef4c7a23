/*
 * Immutable holder of a title and a url, set by the constructor.
 */
package com.example.homepage_data;

public class Hot_news {

	public Hot_news(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	private String title;
	private String url;
}
