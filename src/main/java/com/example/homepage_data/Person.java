/*
 * Immutable contact entry of an id, a display name and an icon url, which PersonAdapter reads for
 * each row.
 */
package com.example.homepage_data;

public class Person {

	public Person(String id, String name, String icon) {
		super();
		this.id = id;
		this.name = name;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}

	private String id;
	private String name;
	private String icon;
}
